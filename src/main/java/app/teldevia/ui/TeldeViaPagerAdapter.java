/*
 * Supplies two fragment pages about a post's interactions, and each page gets the post id. Page 0
 * shows a likes fragment when the like count and the view count are both zero or less. Otherwise
 * page 0 shows an interactions fragment for the given interaction type. Page 1 always shows a
 * likes fragment, and getItem treats every position other than 0 as that page.
 */
package app.teldevia.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.garrivik.milestone.teldevia.BaseTeldeViaFragment;
import com.garrivik.milestone.teldevia.likes.LikesFragment;
import com.garrivik.milestone.teldevia.views.PostInteractionsFragment;

import org.jetbrains.annotations.NotNull;

public final class TeldeViaPagerAdapter  extends FragmentStatePagerAdapter {
    private final String postId;
    private final String channelId;
    private final String interactionType;
    private final int likeCount;
    private final int viewCount;

    @Override
    public int getCount() {
        // Fixed at two pages, matching the two branches in getItem.
        return 2;
    }

    @Override
    @NotNull
    public Fragment getItem(int position) {
        BaseTeldeViaFragment result;
        if(position == 0) {
            // Example: likeCount 0 and viewCount 0 picks the likes fragment, while likeCount 0 and
            // viewCount 3 picks the interactions fragment.
            if(likeCount <= 0 && viewCount <= 0) {
                result = LikesFragment.Companion.newInstance();
                result.setContentId(postId);
                result.setChannelId(channelId);
            } else {
                BaseTeldeViaFragment fragment = PostInteractionsFragment.Companion.newInstance(interactionType);
                fragment.setContentId(postId);
                result = fragment;
                // The channel id is set only when it is non-null; either way this same fragment is
                // returned.
                if(channelId != null) {
                    fragment.setChannelId(channelId);
                    return fragment;
                }
            }
        } else {
            result = LikesFragment.Companion.newInstance();
            result.setContentId(postId);
            result.setChannelId(channelId);
        }

        return result;
    }

    /**
     * The counts only affect which fragment page 0 shows.
     */
    public TeldeViaPagerAdapter(@NotNull String postId, @NotNull String channelId, @NotNull String interactionType, @NotNull FragmentManager fragmentManager, int likeCount, int viewCount) {
        super(fragmentManager);
        this.postId = postId;
        this.channelId = channelId;
        this.interactionType = interactionType;
        this.likeCount = likeCount;
        this.viewCount = viewCount;
    }
}

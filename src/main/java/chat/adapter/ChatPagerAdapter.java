/*
 * Supplies a two-page pager: position 0 is a chat list and position 1 a group chat list, and each
 * page is titled from the same index of the given titles array.
 */
package chat.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.garrivik.milestone.fragments.ChatListFragment;
import com.garrivik.milestone.home.chats.groups.fragments.ChatGroupListFragment;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Objects;

public final class ChatPagerAdapter extends FragmentStatePagerAdapter {
    @NotNull
    private final String[] titles;

    /**
     * The manager is declared nullable, but requireNonNull throws a NullPointerException at once
     * if it is null; the titles array needs at least two entries or getPageTitle fails with an
     * index error.
     */
    public ChatPagerAdapter(@Nullable FragmentManager fragmentManager, @NotNull String[] mTitles) {
        super(Objects.requireNonNull(fragmentManager));
        titles = mTitles;
    }

    @NotNull
    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return titles[0];
            case 1:
                return titles[1];
            default:
                throw new IllegalArgumentException("position " + position + " not supported for getPageTitle");
        }
    }

    @NotNull
    @Override
    public Fragment getItem(int position) {
        // A fresh fragment is created on each call, and any position other than 0 or 1 throws
        // IllegalArgumentException.
        switch (position) {
            case 0:
                return new ChatListFragment();
            case 1:
                return new ChatGroupListFragment();
            default:
                throw new IllegalArgumentException("position " + position + " not supported for getItem");
        }
    }

    @Override
    public int getCount() {
        // This fixed count must stay in step with the two cases handled in getItem and
        // getPageTitle.
        return 2;
    }
}

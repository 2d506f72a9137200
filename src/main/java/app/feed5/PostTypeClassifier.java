/*
 * Picks a feed view-type number for a post from its type, its template and, in some cases, its
 * attachments, generic data or sponsored data. It also keeps a synchronized set of post ids, so it
 * can report whether an id has been seen before. The helper checks are public, so subclasses and
 * callers can use them directly.
 */
package app.feed5;

import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.SponsoredData;
import com.garrivik.milestone.utils.ObjectHelper;

import kotlin.text.StringsKt;
import app.extensions.AttachmentTypeExtKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Maps a post to the view type used to show it in the feed.
 */
public abstract class PostTypeClassifier {

    /**
     * The type is compared case-sensitively, while every template comparison ignores case; the
     * first matching branch wins.
     */
    @Nullable
    public Integer resolveViewType(@NotNull Post post) {
        Intrinsics.checkNotNullParameter(post, "post");
        String type = post.getType();
        if (ObjectHelper.isEmpty(type) || Intrinsics.areEqual(type, "NORMAL")) {
            if (StringsKt.equals(post.getTemplate(), "GENERIC", true)) {
                // For example, a GENERIC template whose generic feed data holds three items gives
                // 8, while missing data or a single item gives 6.
                return (post.getGenericFeedData() == null || post.getGenericFeedData().getData().size() <= 1) ? 6 : 8;
            }
            if (StringsKt.equals("LINK", post.getTemplate(), true)) {
                return 1;
            }
            // For a plain post, hasImageAttachment is tested first and gives 15, then
            // hasVideoAttachment gives 16, and 0 is the fallback.
            return Integer.valueOf(hasImageAttachment(post) ? 15 : hasVideoAttachment(post) ? 16 : 0);
        }
        if (Intrinsics.areEqual(type, "SPONSORED")) {
            // The sponsored checks run in this order: PROMOTED_POST gives 9 with a non-empty link
            // or 5 without; then NEWS 3, BADGE 4, ANNOUNCEMENT or EVENT 5, APPROVAL or CARD 18, a
            // poll 22, and 2 otherwise.
            return Integer.valueOf(StringsKt.equals(post.getTemplate(), "PROMOTED_POST", true) ? (ObjectHelper.isNotEmpty(post.getTemplateData()) && ObjectHelper.isNotEmpty(post.getTemplateData().getLinkData()) && ObjectHelper.isNotEmpty(post.getTemplateData().getLinkData().getLink())) ? 9 : 5 : StringsKt.equals(post.getTemplate(), "NEWS", true) ? 3 : StringsKt.equals(post.getTemplate(), "BADGE", true) ? 4 : (StringsKt.equals(post.getTemplate(), "ANNOUNCEMENT", true) || StringsKt.equals(post.getTemplate(), "EVENT", true)) ? 5 : (StringsKt.equals("APPROVAL", post.getTemplate(), true) || StringsKt.equals("CARD", post.getTemplate(), true)) ? 18 : hasPoll(post) ? 22 : 2);
        }
        // Any other type gets no view type.
        return null;
    }

    public boolean hasPoll(@NotNull Post post) {
        Intrinsics.checkNotNullParameter(post, "post");
        SponsoredData sponsoredData = post.getSponsoredData();
        // This is true only when sponsored data exists, its app name equals POLL ignoring case,
        // and it carries a poll.
        return sponsoredData != null && StringsKt.equals("POLL", post.getSponsoredData().getAppName(), true) && post.getSponsoredData().getPoll() != null;
    }

    public boolean hasVideoAttachment(@NotNull Post post) {
        Intrinsics.checkNotNullParameter(post, "post");
        return post.getAttachments().size() > 0 && AttachmentTypeExtKt.isPostFile(post);
    }

    public boolean hasImageAttachment(@NotNull Post post) {
        Intrinsics.checkNotNullParameter(post, "post");
        return post.getAttachments().size() > 0 && AttachmentTypeExtKt.isPostVideo(post);
    }

    /**
     * Ids of the sponsored posts whose action state has been asked for once.
     */
    private final Set<String> actionStateFetched = Collections.synchronizedSet(new HashSet<>());

    /**
     * True when the post's action state was already asked for; the first call for a post records
     * it and returns false, so each post's state is fetched once.
     */
    public boolean isActionStateFetched(@NotNull Post post) {
        // Set.add returns false for an id already present. Because the set is synchronized, only
        // one of two concurrent first calls for an id gets false, and posts with a null id share
        // one entry.
        return !actionStateFetched.add(post.getId());
    }

    public boolean isExcluded(@NotNull Post post) {
        // This records the id as a side effect, so a second call for the same post returns true.
        return isActionStateFetched(post);
    }
}

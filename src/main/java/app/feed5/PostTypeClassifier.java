package app.feed5;

import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.SponsoredData;
import com.garrivik.milestone.utils.ObjectHelper;

import en.g_2;
import app.extensions.AttachmentTypeExtKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.util2.l_2;

/**
 * Maps a post to the view type used to show it in the feed.
 */
public abstract class PostTypeClassifier {

    /**
     * Returns null for any type other than empty, NORMAL or SPONSORED.
     */
    @Nullable
    public Integer resolveViewType(@NotNull Post post) {
        l_2.f(post, "post");
        String type = post.getType();
        // An empty type is handled the same as NORMAL.
        if (ObjectHelper.isEmpty(type) || l_2.a(type, "NORMAL")) {
            if (g_2.t(post.getTemplate(), "GENERIC", true)) {
                // A GENERIC post gives 6 when its data is null or has at most one item, and 8
                // otherwise.
                return (post.getGenericFeedData() == null || post.getGenericFeedData().getData().size() <= 1) ? 6 : 8;
            }
            if (g_2.t("LINK", post.getTemplate(), true)) {
                return 1;
            }
            // The image check runs first, so a post that passes both checks gets 15.
            return Integer.valueOf(hasImageAttachment(post) ? 15 : hasVideoAttachment(post) ? 16 : 0);
        }
        if (l_2.a(type, "SPONSORED")) {
            // Templates are tried in order and the first match wins. PROMOTED_POST gives 9 only
            // when template data, link data and link are all non-empty, and 5 otherwise. If
            // nothing matches, the result is 2.
            return Integer.valueOf(g_2.t(post.getTemplate(), "PROMOTED_POST", true) ? (ObjectHelper.isNotEmpty(post.getTemplateData()) && ObjectHelper.isNotEmpty(post.getTemplateData().getLinkData()) && ObjectHelper.isNotEmpty(post.getTemplateData().getLinkData().getLink())) ? 9 : 5 : g_2.t(post.getTemplate(), "NEWS", true) ? 3 : g_2.t(post.getTemplate(), "BADGE", true) ? 4 : (g_2.t(post.getTemplate(), "ANNOUNCEMENT", true) || g_2.t(post.getTemplate(), "EVENT", true)) ? 5 : (g_2.t("APPROVAL", post.getTemplate(), true) || g_2.t("CARD", post.getTemplate(), true)) ? 18 : hasPoll(post) ? 22 : 2);
        }
        return null;
    }

    public boolean hasPoll(@NotNull Post post) {
        l_2.f(post, "post");
        SponsoredData sponsoredData = post.getSponsoredData();
        return sponsoredData != null && g_2.t("POLL", post.getSponsoredData().getAppName(), true) && post.getSponsoredData().getPoll() != null;
    }

    public boolean hasVideoAttachment(@NotNull Post post) {
        l_2.f(post, "post");
        // Throws NullPointerException if getAttachments returns null.
        return post.getAttachments().size() > 0 && AttachmentTypeExtKt.isPostFile(post);
    }

    public boolean hasImageAttachment(@NotNull Post post) {
        l_2.f(post, "post");
        return post.getAttachments().size() > 0 && AttachmentTypeExtKt.isPostVideo(post);
    }
}

package app.events;

import org.jetbrains.annotations.NotNull;

/**
 * Both urls must be non-null. They are stored as given, with no format check, and events compare
 * by identity.
 */
public final class AttachmentUrlsEvent {
    @NotNull
    private String url;
    @NotNull
    private String thumbnailUrl;

    public AttachmentUrlsEvent(@NotNull String url, @NotNull String thumbnailUrl) {
        wm.l_2.f(url, "url");
        wm.l_2.f(thumbnailUrl, "thumbnailUrl");
        this.url = url;
        this.thumbnailUrl = thumbnailUrl;
    }

    @NotNull
    public final String getThumbnailUrl() {
        return thumbnailUrl;
    }

    @NotNull
    public final String getUrl() {
        return url;
    }

}

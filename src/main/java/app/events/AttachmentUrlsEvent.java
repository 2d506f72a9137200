/*
 * Holds two non-null strings, a url and a thumbnail url, delivered together as one event.
 */
package app.events;

import org.jetbrains.annotations.NotNull;
import kotlin.jvm.internal.Intrinsics;

public final class AttachmentUrlsEvent {
    @NotNull
    private String url;
    @NotNull
    private String thumbnailUrl;

    public AttachmentUrlsEvent(@NotNull String url, @NotNull String thumbnailUrl) {
        // The two checks run in order, url first, so a null url is the one reported even when
        // thumbnailUrl is also null.
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(thumbnailUrl, "thumbnailUrl");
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

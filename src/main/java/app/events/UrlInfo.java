/*
 * Immutable pair of a required url and an optional title, readable through getters and compared by
 * identity.
 */
package app.events;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class UrlInfo {
    @NotNull
    private final String url;
    @Nullable
    private final String title;

    public UrlInfo(@NotNull String url, @Nullable String title) {
        // Only url is checked; a null title is kept as null.
        Intrinsics.checkNotNullParameter(url, "url");
        this.url = url;
        this.title = title;
    }

    @NotNull
    public final String getUrl() {
        return url;
    }

    @Nullable
    public final String getTitle() {
        return title;
    }
}

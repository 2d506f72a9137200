/*
 * Holds one URL string, checked for null at construction and read through getUrl. It has no
 * equality methods.
 */
package app.events;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class UrlContainer {

    public UrlContainer(@NotNull String url) {
        super();
        Intrinsics.checkNotNullParameter(url, "url");
        this.url = url;
    }

    @NotNull
    public final String getUrl() {
        return this.url;
    }

    private String url;
}

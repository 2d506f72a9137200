package app.events;

import org.jetbrains.annotations.NotNull;

import app.util2.l_2;

/**
 * Wraps a non-null url; equality and hash remain Object identity.
 */
public final class UrlContainer {

    public UrlContainer(@NotNull String url) {
        super();
        l_2.f(url, "url");
        this.url = url;
    }

    @NotNull
    public final String getUrl() {
        return this.url;
    }

    private String url;
}

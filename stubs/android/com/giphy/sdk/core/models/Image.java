// Stand-in for the Giphy SDK's Image model (com.giphy.sdk is not served): one rendition's GIF URL,
// size in bytes and dimensions in pixels.
package com.giphy.sdk.core.models;

public class Image {
    private final String gifUrl;
    private final long gifSize;
    private final int width;
    private final int height;

    public Image(String gifUrl, long gifSize, int width, int height) {
        this.gifUrl = gifUrl;
        this.gifSize = gifSize;
        this.width = width;
        this.height = height;
    }

    public String getGifUrl() {
        return gifUrl;
    }

    public long getGifSize() {
        return gifSize;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}

// Stand-in for the Giphy SDK's Media model (com.giphy.sdk is not served): a picked GIF with its
// renditions; the app reads only the fixed-width one.
package com.giphy.sdk.core.models;

public class Media {
    private final Images images;

    public Media(Images images) {
        this.images = images;
    }

    public Images getImages() {
        return images;
    }
}

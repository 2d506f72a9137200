// Stand-in for the Giphy SDK's Images model (com.giphy.sdk is not served): the renditions of a
// Media; only the fixed-width one is read.
package com.giphy.sdk.core.models;

public class Images {
    private final Image fixedWidth;

    public Images(Image fixedWidth) {
        this.fixedWidth = fixedWidth;
    }

    public Image getFixedWidth() {
        return fixedWidth;
    }
}

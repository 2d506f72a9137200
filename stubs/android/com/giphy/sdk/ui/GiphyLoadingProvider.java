// Stand-in for the Giphy SDK's GiphyLoadingProvider (com.giphy.sdk is not served): supplies the
// placeholder drawable a grid cell shows while it loads.
package com.giphy.sdk.ui;

import android.graphics.drawable.Drawable;

public interface GiphyLoadingProvider {
    Drawable getLoadingDrawable(int position);
}

// Stand-in for the Giphy SDK's GiphyGridView (com.giphy.sdk is not served; the Giphy service is
// not reachable): a plain view that keeps the content and grid settings it is given and tells its
// callback when the content changes. It shows no results of its own.
package com.giphy.sdk.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.giphy.sdk.ui.GiphyLoadingProvider;
import com.giphy.sdk.ui.pagination.GPHContent;

public class GiphyGridView extends FrameLayout {
    private GPHContent content;
    private GPHGridCallback callback;
    private GiphyLoadingProvider giphyLoadingProvider;
    private int spanCount = 2;
    private int direction;
    private int cellPadding;
    private boolean fixedSizeCells;
    private boolean showViewOnGiphy;
    private boolean showCheckeredBackground;

    public GiphyGridView(Context context) {
        super(context);
    }

    public GiphyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContent(GPHContent content) {
        this.content = content;
        if (callback != null) {
            callback.contentDidUpdate(0);
        }
    }

    public GPHContent getContent() {
        return content;
    }

    public GPHGridCallback getCallback() {
        return callback;
    }

    public void setCallback(GPHGridCallback callback) {
        this.callback = callback;
    }

    public GiphyLoadingProvider getGiphyLoadingProvider() {
        return giphyLoadingProvider;
    }

    public void setGiphyLoadingProvider(GiphyLoadingProvider giphyLoadingProvider) {
        this.giphyLoadingProvider = giphyLoadingProvider;
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setCellPadding(int cellPadding) {
        this.cellPadding = cellPadding;
    }

    public void setFixedSizeCells(boolean fixedSizeCells) {
        this.fixedSizeCells = fixedSizeCells;
    }

    public void setShowViewOnGiphy(boolean showViewOnGiphy) {
        this.showViewOnGiphy = showViewOnGiphy;
    }

    public void setShowCheckeredBackground(boolean showCheckeredBackground) {
        this.showCheckeredBackground = showCheckeredBackground;
    }
}

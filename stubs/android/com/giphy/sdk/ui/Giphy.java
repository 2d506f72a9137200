// Stand-in for the Giphy SDK's Giphy entry object (com.giphy.sdk is not served; the Giphy service is
// not reachable): configure keeps the application context and settings it is given, nothing more.
package com.giphy.sdk.ui;

import android.content.Context;

public final class Giphy {
    public static final Giphy INSTANCE = new Giphy();

    private Context context;
    private String apiKey;
    private boolean verificationMode;
    private long frescoDiskCacheSize;

    private Giphy() {
    }

    public void configure(Context context, String apiKey, boolean verificationMode, long frescoDiskCacheSize) {
        this.context = context.getApplicationContext();
        this.apiKey = apiKey;
        this.verificationMode = verificationMode;
        this.frescoDiskCacheSize = frescoDiskCacheSize;
    }
}

// Stand-in for the Ralnolia SDK's entry point (the SDK is not served). The app only starts it
// with its Application; this stand-in keeps that context and does nothing else.
package ralnolia;

import android.content.Context;

public final class Ralnolia {
    private static Context context;

    private Ralnolia() {
    }

    public static void create(Context appContext) {
        context = appContext.getApplicationContext();
    }
}

package app.config2;

import android.content.Context;

/**
 * Holds the application context for code that has none at hand. GarriVikApplication sets it first
 * thing in onCreate; every getter hands back the same application context.
 */
public final class AppContext {
    public static Context context;

    private AppContext() {
    }

    public static void setContext(Context appContext) {
        context = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
    }

    public static Context get() {
        return context;
    }

    public static Context getContext() {
        return context;
    }

    public static Context getInstance() {
        return context;
    }

    public static Context getAppContext() {
        return context;
    }
}

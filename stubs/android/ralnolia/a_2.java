// Stand-in for the Ralnolia SDK's startup component (the SDK is not served) that its androidx.startup
// Initializer, ralnolia.RalnoliaInitializer, builds from the application context.
package ralnolia;

import android.content.Context;

public class a_2 {
    private final Context context;

    public a_2(Context context) {
        this.context = context;
    }
}

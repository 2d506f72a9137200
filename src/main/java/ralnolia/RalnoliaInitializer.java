/*
 * AndroidX Startup initializer with no dependencies that creates an a_2 from the given context;
 * Startup calls create and keeps the returned instance.
 */
package ralnolia;

import android.content.Context;

import androidx.startup.Initializer;

import java.util.Collections;
import java.util.List;

public class RalnoliaInitializer implements Initializer<a_2> {
    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        return Collections.emptyList();
    }

    @Override
    public a_2 create(Context context) {
        return new a_2(context);
    }
}

package app.lifecycle;

import android.app.Application;
import android.content.ComponentCallbacks2;

import androidx.lifecycle.d_2;

/**
 * Combines activity lifecycle and component callbacks, so a single object can be registered for
 * both.
 */
public interface AppLifecycleCallbacks extends Application.ActivityLifecycleCallbacks, ComponentCallbacks2, d_2 {
}

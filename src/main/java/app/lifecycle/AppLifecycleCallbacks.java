/*
 * Combines activity lifecycle callbacks, configuration and memory callbacks, and lifecycle-owner
 * events into one listener type, adding no members.
 */
package app.lifecycle;

import android.app.Application;
import android.content.ComponentCallbacks2;

import androidx.lifecycle.DefaultLifecycleObserver;

public interface AppLifecycleCallbacks extends Application.ActivityLifecycleCallbacks, ComponentCallbacks2, DefaultLifecycleObserver {
}

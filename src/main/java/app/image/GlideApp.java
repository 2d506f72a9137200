/*
 * Gets Glide's request manager for a context or activity and casts it to AppRequestManager. The
 * cast throws ClassCastException unless Glide is set up to create that subclass.
 */
package app.image;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

public final class GlideApp {

    public static AppRequestManager withContext(Context context) {
        return (AppRequestManager) com.bumptech.glide.Glide.with(context);
    }

    public static AppRequestManager withFragmentActivity(FragmentActivity activity) {
        return (AppRequestManager) com.bumptech.glide.Glide.with(activity);
    }

}

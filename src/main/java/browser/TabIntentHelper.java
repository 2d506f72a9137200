package browser;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Prepares the intent of a custom tab before it is launched.
 */
public final class TabIntentHelper {

    private TabIntentHelper() {
    }

    /**
     * Names this app as the referrer of the page the tab opens.
     */
    public static void prepare(Context context, Intent intent) {
        intent.putExtra(Intent.EXTRA_REFERRER, Uri.parse("android-app://" + context.getPackageName()));
    }
}

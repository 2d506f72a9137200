/*
 * Copies text to the system clipboard as a plain-text clip with no label. It does nothing for null
 * text, and logs a warning instead of throwing when the clipboard call fails.
 */
package clipboard;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.Log;

/**
 * The clipboard helper.
 */
public final class ClipboardHelper {
	// //////////////////////////////////
	//
	// Constants
	//
	// //////////////////////////////////

	private static final String LOG_TAG = "a";

	// //////////////////////////////////
	//
	// Methods
	//
	// //////////////////////////////////

	public static void copyToClipboard(final CharSequence text, final Context context) {
		// The try covers both the service lookup and setPrimaryClip, so a null manager from
		// getSystemService ends in the NullPointerException branch.
		if (text != null) try {
			final ClipboardManager clipboard = getClipboardManager(context);
			final ClipData data = ClipData.newPlainText(null, text);
			clipboard.setPrimaryClip(data);
		} catch (final NullPointerException | IllegalStateException e)
		{
			Log.w(LOG_TAG, "Clipboard bug", e);
		}
	}

	private static ClipboardManager getClipboardManager(final Context context) {
		return (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
	}

}

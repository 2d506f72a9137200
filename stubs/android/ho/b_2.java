// Stand-in for the shortcut-provider interface of the Shortbread library (not served), which its
// generated *_Shortcuts classes implement: the app shortcuts a class offers and the ids it disables.
package ho;

import android.content.Context;
import android.content.pm.ShortcutInfo;

import java.util.List;

public interface b_2 {
    List<ShortcutInfo> getShortcuts(Context context);

    List<String> getDisabledShortcutIds();
}

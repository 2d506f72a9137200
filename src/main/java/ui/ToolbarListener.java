package ui;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Implemented by the host activity that owns the toolbar and the fragment container.
 */
public interface ToolbarListener {

    int getContainerId();

    void onSubtitleUpdated(boolean success, String subtitle, Drawable drawable);

    void onImageUpdated(boolean success, View avatarView);
}

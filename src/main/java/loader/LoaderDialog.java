/*
 * Shows a bare progress spinner in a dialog: the title bar is dropped at construction, and
 * onCreate sets the spinner as content on a transparent window.
 */
package loader;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * A borderless dialog that shows only a spinning progress indicator while a request runs.
 */
public class LoaderDialog extends Dialog {

    public LoaderDialog(Context context) {
        super(context);
        // Window features must be requested before content is set, which happens later in
        // onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new ProgressBar(getContext()));
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}

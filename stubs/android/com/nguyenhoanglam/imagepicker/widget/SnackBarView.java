// Stand-in for the image picker library's widget SnackBarView (com.nguyenhoanglam.imagepicker, not served):
// a plain view the picker layouts bind.
package com.nguyenhoanglam.imagepicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SnackBarView extends RelativeLayout {
    public SnackBarView(Context context) {
        super(context);
    }

    public SnackBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

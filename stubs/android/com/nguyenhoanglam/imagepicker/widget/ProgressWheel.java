// Stand-in for the image picker library's widget ProgressWheel (com.nguyenhoanglam.imagepicker, not served):
// a plain view the picker layouts bind.
package com.nguyenhoanglam.imagepicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ProgressWheel extends View {
    public ProgressWheel(Context context) {
        super(context);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

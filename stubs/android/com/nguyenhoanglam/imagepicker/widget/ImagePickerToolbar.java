// Stand-in for the image picker library's widget ImagePickerToolbar (com.nguyenhoanglam.imagepicker, not served):
// a plain view the picker layouts bind.
package com.nguyenhoanglam.imagepicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ImagePickerToolbar extends RelativeLayout {
    public ImagePickerToolbar(Context context) {
        super(context);
    }

    public ImagePickerToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

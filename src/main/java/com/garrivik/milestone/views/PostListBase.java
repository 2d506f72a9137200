/*
 * FrameLayout base that only forwards the context and XML attributes to its parent;
 * SpotBotEntryView builds on it.
 */
package com.garrivik.milestone.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class PostListBase extends FrameLayout {

    public PostListBase(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

}

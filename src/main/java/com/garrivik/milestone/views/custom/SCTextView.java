package com.garrivik.milestone.views.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.garrivik.milestone.R;

import app.theme.ThemeColors;

/**
 * The app's text view. A layout's app:themeColor colours the text with that spot theme colour
 * (server theme first, the app's colour resource otherwise).
 */
public class SCTextView extends AppCompatTextView {

    public SCTextView(Context context) {
        super(context);
    }

    public SCTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyThemeColor(attrs);
    }

    public SCTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyThemeColor(attrs);
    }

    private void applyThemeColor(AttributeSet attrs) {
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.SCTextView);
        try {
            if (array.hasValue(R.styleable.SCTextView_themeColor)) {
                int themeType = array.getInt(R.styleable.SCTextView_themeColor, 0);
                setTextColor(ThemeColors.getInstance(getContext()).getThemeColor(themeType, isInEditMode()));
            }
        } finally {
            array.recycle();
        }
    }

    /** Shows the text on one line, ended with an ellipsis when it does not fit (file names in replies). */
    public void setSingleLineEllipsis() {
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.END);
    }
}

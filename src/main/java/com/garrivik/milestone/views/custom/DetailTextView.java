/*
 * Shows one text child inside a vertical LinearLayout. After inflation it applies theme colours to
 * that child, and each time text is set it rewrites the text's URL spans into LinkSpan and
 * EmailSpan objects. The child is found in onFinishInflate, so setText and the styling setters
 * need inflation to have finished, while getText returns an empty string before then. The
 * colour-range methods add spans on top of whatever text is currently set.
 */
package com.garrivik.milestone.views.custom;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.views.span.EmailSpan;
import com.garrivik.milestone.views.span.LinkSpan;

import app.res.ViewIds;

import app.theme.ThemeColors;

public class DetailTextView extends LinearLayout {

    private static final String TAG = DetailTextView.class.getSimpleName();
    protected TextView textView;

    public DetailTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Tries four child ids in a fixed order and keeps the first match, then gives it the theme's
     * dark text colour and the primary colour for links.
     */
    private void findTextView() {
        textView = findViewById(ViewIds.expandable_text);
        if (textView == null) {
            textView = findViewById(ViewIds.expandable_text_secondary);
        }

        if (textView == null) {
            textView = findViewById(ViewIds.detail_text);
        }

        if(textView == null){
            textView = findViewById(ViewIds.detail_text_secondary);
        }

        ColoriseUtil.coloriseText(textView, ThemeColors.getInstance(getContext()).getTextDarkColor());
        textView.setLinkTextColor(ThemeColors.getInstance(getContext()).getPrimaryColor());
    }


    /**
     * Drops any LinkSpan already present, so the second pass sees only plain URLSpans. Each URL
     * containing "://" becomes a LinkSpan over the same range, and each non-empty URL containing
     * "mailto:" becomes an EmailSpan wrapping the original span. Other URLSpans stay as they are,
     * and a "mailto:" URL has no "://", so it reaches the second branch.
     */
    private void setWebUrlSpans(SpannableString s) {
        URLSpan[] spans = s.getSpans(0, s.length(), LinkSpan.class);
        for (URLSpan span : spans) {
            s.removeSpan(span);
        }
        spans = s.getSpans(0, s.length(), URLSpan.class);
        for (URLSpan span : spans) {
            if (span.getURL().contains("://")) {
                int start = s.getSpanStart(span);
                int end = s.getSpanEnd(span);
                s.removeSpan(span);
                span = new LinkSpan(span.getURL());
                s.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (!ObjectHelper.isEmpty(span.getURL()) && span.getURL().contains("mailto:")) {          // For Email
                int start = s.getSpanStart(span);
                int end = s.getSpanEnd(span);
                s.removeSpan(span);
                s.setSpan(new EmailSpan(span), start, end, 0);
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        // Children exist only once inflation has finished, so the text child is looked up here
        // rather than in the constructor.
        findTextView();
        super.onFinishInflate();
    }

    @Override
    public void setOrientation(int orientation) {
        if (LinearLayout.HORIZONTAL == orientation)
            throw new IllegalArgumentException("ExpandableTextView only supports Vertical Orientation.");
        super.setOrientation(orientation);
    }

    public CharSequence getText() {
        if (textView == null) {
            return "";
        }
        return textView.getText();
    }


    public void setText(CharSequence text) {
        textView.setText(text);
        // The stored text is cast to SpannableString so its URL spans can be rewritten in place.
        setWebUrlSpans((SpannableString) textView.getText());
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // Follows setMovementMethod, which can make the TextView focusable again.
        textView.setFocusable(false);
        // Goes through super, so null or empty text hides this layout while the child's own
        // visibility is left unchanged.
        super.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    @Override
    public void setVisibility(int visibility) {
        // Mirrors the visibility onto the text child once it has been found; before
        // onFinishInflate only the layout changes.
        super.setVisibility(visibility);
        if (this.textView != null)
            this.textView.setVisibility(visibility);
    }

    public void setMovementMethod(MovementMethod movementMethod) {
        textView.setMovementMethod(movementMethod);
    }

    public void setTextColor(int textColor) {
        ColoriseUtil.coloriseText(textView, textColor);
    }

    public void setTextSize(int size) {
        // The size is taken as scaled pixels.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }


    /**
     * Colours the range only when the text is a SpannableString, both indices are non-negative and
     * endIndex is within the text. For text of length 10, (2, 5) colours characters 2 to 4 and (2,
     * 11) is ignored.
     */
    public void applyForegroundColor(int startIndex, int endIndex, int color) {
        if (textView.getText() instanceof SpannableString) {
            SpannableString s = (SpannableString) textView.getText();
            if (startIndex > -1 && endIndex > -1 && endIndex <= textView.getText().length()) {
                s.setSpan(new ForegroundColorSpan(color), startIndex,
                        endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * Same bounds rules as applyForegroundColor, adding a background colour span instead.
     */
    public void applyBackgroundColor(int startIndex, int endIndex, int color) {
        if (textView.getText() instanceof SpannableString) {
            SpannableString s = (SpannableString) textView.getText();
            if (startIndex > -1 && endIndex > -1 && endIndex <= textView.getText().length()) {
                s.setSpan(new BackgroundColorSpan(color), startIndex,
                        endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }
}

/*
 * Shows text in a vertical LinearLayout with a toggle child, clamping the text to a line limit and
 * animating the layout's height between the clamped and full sizes. The constructor reads the
 * limit and the starting state and hides the layout. onFinishInflate finds the children, and
 * setText installs the text and flags the next measure. That measure shows the toggle only when
 * the text exceeds the limit, and records both heights. A toggle click either reports to a
 * listener or flips expanded and runs ExpandAnimation, intercepting touches until it ends.
 */
package com.garrivik.milestone.views.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.views.span.EmailSpan;
import com.garrivik.milestone.views.span.LinkSpan;

import app.res.DrawableRes;
import app.res.ResourceStyleables;
import res.StringIds;
import app.res.ViewIds;

import app.theme.ThemeColors;

/**
 * Expand/Collapse animation for TextView
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {

    private static final String TAG = ExpandableTextView.class.getSimpleName();
    /**
     * Line limit used when the layout attribute does not set one.
     */
    private static final int MAX_COLLAPSED_LINES = 4;
    /**
     * With this behaviour a toggle click flips expanded and animates; with either callback value
     * the click only notifies the listener and the state stays as it is.
     */
    public static int BEHAVIOR_EXPAND_COLLAPSE = 0;
    public static int BEHAVIOR_CALLBACK = 1;
    public static int BEHAVIOR_CALLBACK_TOGGLE = 2;
    private boolean emailLinkClickable = true;
    private int behavior = BEHAVIOR_EXPAND_COLLAPSE;
    private int maxCollapsedLines, animationDuration;
    private float baseAlpha;
    /**
     * True from a toggle click until its animation ends; while set, every touch is intercepted.
     */
    private boolean animating;
    /**
     * needsMeasure is set by setText and cleared by the next onMeasure that runs the line-count
     * pass.
     */
    private boolean expanded, needsMeasure;
    /**
     * collapsedHeight is the layout height measured with the text clamped, or computed on the
     * first click while still 0. fullTextHeight is the unclamped text height including compound
     * padding.
     */
    private int collapsedHeight, fullTextHeight, position;
    /**
     * Layout height minus text height; ExpandAnimation subtracts it so the text's max height
     * leaves room for the rest of the layout.
     */
    private int bottomOffset;
    private Drawable expandDrawable, collapseDrawable;
    protected TextView textView;
    protected SCTextView toggleView;
    private SparseBooleanArray expandedStates;
    private OnExpandStateChangeListener expandStateListener;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    /**
     * Finds the text and toggle children, each by either of two ids, colours them from the theme
     * and registers this view as the toggle's listener. The label is expand_label when expanded is
     * true and empty otherwise.
     */
    private void initViews() {
        textView = findViewById(ViewIds.expandable_text);
        if(textView == null) {
            textView = findViewById(ViewIds.expandable_text_secondary);
        }
        ColoriseUtil.coloriseText(textView,ThemeColors.getInstance(getContext()).getTextDarkColor());
        textView.setLinkTextColor(ThemeColors.getInstance(getContext()).getPrimaryColor());
        toggleView = findViewById(ViewIds.expand_collapse);
        if(toggleView == null) {
            toggleView = findViewById(ViewIds.expand_collapse_secondary);
        }
        toggleView.setTextColor(ThemeColors.getInstance(getContext()).getPrimaryColor());
        toggleView.setTypeface(toggleView.getTypeface(), Typeface.BOLD);
        toggleView.setText(expanded ? getContext().getString(StringIds.expand_label) : "");
        toggleView.setOnClickListener(this);
    }

    private static Drawable loadDrawable(Context context, int drawableId) {
        return ResourcesCompat.getDrawable(context.getResources(), drawableId, context.getTheme());
    }

    /**
     * getLineTop(lineCount) is the bottom of the last line, so six 20-pixel lines with 4 pixels of
     * padding above and below give 128. Needs a laid-out TextView, which super.onMeasure provides
     * before the call.
     */
    private static int getFullTextHeight(TextView textView) {
        int vPadding = textView.getCompoundPaddingTop() + textView.getCompoundPaddingBottom();
        return textView.getLayout().getLineTop(textView.getLineCount()) + vPadding;
    }

    /**
     * Reads maxCollapsedLines (default 4) and expanded (default true); the finally block recycles
     * the TypedArray even if a read throws. Starting GONE keeps the layout hidden until setText
     * receives non-empty text.
     */
    private void readAttributes(AttributeSet attrs) {
        final TypedArray a = (getContext().getTheme())
                .obtainStyledAttributes(attrs, ResourceStyleables.ExpandableTextView, 0, 0);
        try {
            maxCollapsedLines = a.getInt(ResourceStyleables.ExpandableTextView_maxCollapsedLines, MAX_COLLAPSED_LINES);
            expanded = a.getBoolean(ResourceStyleables.ExpandableTextView_expanded, true);
        } finally {
            a.recycle();
        }
        animationDuration = 500;
        baseAlpha = 0.7f;

        if (null == this.expandDrawable) {
            this.expandDrawable = loadDrawable(this.getContext(), DrawableRes.expand_collapse_icon);
        }

        if (null == this.collapseDrawable) {
            this.collapseDrawable = loadDrawable(this.getContext(), DrawableRes.expand_collapse_icon);
        }
        setOrientation(LinearLayout.VERTICAL);
        setVisibility(GONE);
    }

    /**
     * Removes existing LinkSpans, then turns each URLSpan with "://" into a LinkSpan and each
     * non-empty "mailto:" URL into an EmailSpan carrying the current emailLinkClickable flag.
     * Changing that flag therefore affects only text set afterwards.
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
                s.setSpan(new EmailSpan(span,emailLinkClickable), start, end, 0);
            }
        }
    }

    public CharSequence getText() {
        if (textView == null) {
            return "";
        }
        return textView.getText();
    }

    @Override
    public void onClick(View view) {
        // A hidden toggle means the text fit within the line limit, so there is nothing to expand
        // or collapse.
        if (toggleView.getVisibility() != View.VISIBLE) {
            return;
        }
        // Both callback behaviours pass the negation of expanded but leave it unchanged, so
        // repeated clicks report the same value.
        if (behavior == BEHAVIOR_CALLBACK || behavior == BEHAVIOR_CALLBACK_TOGGLE) {

            if (expandStateListener != null) {
                expandStateListener.onExpandStateChanged(textView, !expanded);
            }
            return;
        }
        // toggle expanded state
        expanded = !expanded;
        toggleView.setText(expanded ? getContext().getString(StringIds.expand_label) : "");
        if (expandedStates != null) {
            expandedStates.put(position, expanded);
        }
        // Set before the animation starts so touches are captured from its first frame.
        animating = true;

        ExpandAnimation expandAnimation;
        // Fallback when no clamped measurement exists: line height times the smaller of the limit
        // and the line count, adjusted by the layout's padding. With 20-pixel lines, a limit of 4
        // and 10 lines with no padding, the result is 80.
        if (collapsedHeight == 0) {
            int paddingTop = 0;
            int paddingBottom = 0;
            if (textView.getLayout() != null) {
                paddingTop = textView.getLayout().getTopPadding();
                paddingBottom = textView.getLayout().getBottomPadding();
            }
            collapsedHeight = (textView.getLineHeight() *
                    Math.min(maxCollapsedLines, textView.getLineCount())) +
                    -paddingTop + paddingBottom;
        }
        // With expanded now true the layout animates to collapsedHeight; otherwise it grows by the
        // text's hidden part. For example, a 120-pixel layout holding an 80-pixel text with a
        // 200-pixel full height goes to 240.
        if (expanded) {
            expandAnimation = new ExpandAnimation(ExpandableTextView.this,
                    getHeight(), collapsedHeight);
        } else {
            expandAnimation = new ExpandAnimation(ExpandableTextView.this,
                    getHeight(), getHeight() + fullTextHeight - textView.getHeight());
        }
        expandAnimation.setFillAfter(true);
        expandAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                applyAlpha(textView, baseAlpha);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                clearAnimation();
                animating = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Cancels any running animation so only the new one drives the height.
        clearAnimation();
        startAnimation(expandAnimation);
    }

    @Override
    protected void onFinishInflate() {
        initViews();
        super.onFinishInflate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure normally unless new text has been set and the view is shown
        if (!needsMeasure || getVisibility() == GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // Default to not visible, will switch to visible if there
        // are enough lines found in the measure to warrant expanding/collapsing
        needsMeasure = false;
        toggleView.setVisibility(GONE);
        // Measure the full text first
        textView.setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (textView.getLineCount() <= maxCollapsedLines) {
            return;
        }
        // Enough lines to collapse: remember the full height and measure the collapsed state
        fullTextHeight = getFullTextHeight(textView);
        textView.setMaxLines(maxCollapsedLines);
        toggleView.setVisibility(VISIBLE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Heights are valid only after layout, so the offset is computed in a posted task.
        textView.post(this::updateBottomOffset);
        // This clamped measurement includes the now visible toggle.
        collapsedHeight = getMeasuredHeight();
        // With expanded false the text is measured again unclamped, so every line shows; with it
        // true the clamped measurement stands.
        if (!expanded) {
            textView.setMaxLines(Integer.MAX_VALUE);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Read when an ExpandAnimation is constructed, so it applies from the next toggle click.
     */
    public void setAnimationDuration(int animationDuration) {
        this.animationDuration = animationDuration;
    }

    @Override
    public void setOrientation(int orientation) {
        if (LinearLayout.HORIZONTAL == orientation) {
            throw new IllegalArgumentException("ExpandableTextView only supports Vertical Orientation.");
        }
        super.setOrientation(orientation);
    }

    public void setText(CharSequence text) {
        // Set before the new text so the next onMeasure runs the line-count pass; null or empty
        // text hides the layout.
        needsMeasure = true;
        textView.setText(text);
        setWebUrlSpans((SpannableString) textView.getText());
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }


    private static void applyAlpha(View view, float alpha) {
        view.setAlpha(alpha);
    }

    /**
     * Height of everything in the layout besides the text, such as the toggle and padding.
     */
    private void updateBottomOffset() {
        bottomOffset = (getHeight() - textView.getHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While an animation is taking place, intercept (capture)
        // all touch events (stops children from receiving anything)
        return animating;
    }


    public void setBehavior(int behavior) {
        this.behavior = behavior;
    }

    public void setEmailLinkClickable(boolean emailLinkClickable) {
        this.emailLinkClickable = emailLinkClickable;
    }

    /**
     * Takes effect at the next measure after setText, or in the click fallback while
     * collapsedHeight is 0.
     */
    public void setMaxCollapsedLines(int maxCollapsedLines) {
        this.maxCollapsedLines = maxCollapsedLines;
    }

    public void setOnExpandStateChangeListener(OnExpandStateChangeListener listener) {
        this.expandStateListener = listener;
    }

    public void setTextColor(int textColor) {
        ColoriseUtil.coloriseText(textView,textColor);
    }

    /**
     * Called only under the callback behaviours, with the text child and the state a toggle would
     * have produced.
     */
    public interface OnExpandStateChangeListener {
        void onExpandStateChanged(TextView textView, boolean isExpanded);
    }


    /**
     * Animates targetView's layout height linearly between two values, taking animationDuration at
     * construction.
     */
    class ExpandAnimation extends Animation {
        private final int startHeight;
        private final int endHeight;
        private final View targetView;

        public ExpandAnimation(View targetView, int startHeight, int endHeight) {
            this.targetView = targetView;
            this.startHeight = startHeight;
            this.endHeight = endHeight;
            setDuration(animationDuration);
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
        }

        @Override
        public boolean willChangeBounds() {
            return true;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Each frame interpolates the height, caps the text at that height minus bottomOffset
            // and fades alpha toward 1, unless baseAlpha is exactly 1. Going from 240 to 80, time
            // 0.5 gives a height of 160, and with baseAlpha 0.7 the alpha is 0.85.
            int newHeight = (int) (startHeight + (endHeight - startHeight) * interpolatedTime);
            textView.setMaxHeight(newHeight - bottomOffset);
            if (Float.compare(baseAlpha, 1f) != 0) {
                applyAlpha(textView, baseAlpha + interpolatedTime * (1 - baseAlpha));
            }
            // Writing the layout params and requesting layout on each frame is what actually
            // resizes the view.
            targetView.getLayoutParams().height = newHeight;
            targetView.requestLayout();
        }

    }

}

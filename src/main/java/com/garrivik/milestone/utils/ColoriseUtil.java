/*
 * Static helpers that apply colours to views and drawables, mostly by changing the existing
 * background or drawable in place rather than replacing it. The shape helpers act only on a
 * GradientDrawable background, or on a ColorDrawable for the fill alone, so callers such as the
 * card view set a suitable background first. Several helpers cast the background directly, so each
 * one depends on the view having the drawable type it expects.
 */
package com.garrivik.milestone.utils;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.CompoundButtonCompat;

import app.theme.ThemeColors;

import com.garrivik.milestone.views.custom.LoadingButton;
import com.garrivik.milestone.views.custom.SCTabLayout;
import com.garrivik.milestone.views.custom.SCTextInputLayout;

public class ColoriseUtil {

    private ColoriseUtil() {
    }

    public static void coloriseProgressDrawable(ProgressBar progressBar, int color) {
        // mutate gives this drawable its own state, so the filter doesn't reach other users of the
        // same resource. SRC_IN keeps the drawable's alpha shape and replaces its colour.
        Drawable drawable = (progressBar.isIndeterminate()
                ? progressBar.getIndeterminateDrawable()
                : progressBar.getProgressDrawable()).mutate();
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        progressBar.setProgressDrawable(drawable);
    }

    public static GradientDrawable coloriseShapeDrawable(View view, int fillColor, int strokeColor, int strokeWidth)   {
        Drawable drawable = view.getBackground();
        return coloriseShapeDrawableWithBg(drawable, fillColor, strokeColor, strokeWidth);
    }

    /**
     * The GradientDrawable is returned so callers can chain calls such as setCornerRadius. A
     * ColorDrawable gets only the fill and null is returned. Any other type is left untouched and
     * also returns null.
     */
    public static GradientDrawable coloriseShapeDrawableWithBg(Drawable drawable, int fillColor, int strokeColor, int strokeWidth) {
        if (drawable instanceof GradientDrawable) {
            ((GradientDrawable) drawable).setStroke(strokeWidth, strokeColor);
            ((GradientDrawable) drawable).setColor(fillColor);
            return (GradientDrawable) drawable;
        } else if (drawable instanceof ColorDrawable) {
            ((ColorDrawable) drawable).setColor(fillColor);
        }
        return null;
    }

    public static void coloriseViewBackground(View view, int bgColor) {
        // A tint list colours the existing background without replacing the drawable.
        ViewCompat.setBackgroundTintList(view, ColorStateList.valueOf(bgColor));
    }

    /**
     * Precondition: drawable must be a GradientDrawable, or the cast throws ClassCastException.
     */
    public static void coloriseDrawable(Drawable drawable, int bgColor) {
        ((GradientDrawable) drawable).setColor(bgColor);
    }

    public static void coloriseBackgroundView(View view, int bgColor){
        view.setBackgroundColor(bgColor);
    }

    public static void coloriseText(TextView text, int textColor){
        text.setTextColor(textColor);
    }

    public static void coloriseEditText(EditText text, int textColor){
        text.setTextColor(textColor);
    }

    public static void coloriseRBText(RadioButton text, int textColor){
        text.setTextColor(textColor);
    }

    public static void coloriseLoadingButton(LoadingButton button, int buttonColor){
        if (button != null) {
            button.setButtonColor(buttonColor);
        }
    }

    public static void coloriseLoadingButtonText(LoadingButton button, int textColor){
        button.setTextColor(textColor);
    }

    public static void coloriseImageView(ImageView imageView, int tint){
        // SRC_ATOP paints the tint only over the image's opaque pixels, so transparent areas stay
        // transparent.
        imageView.setColorFilter(tint, PorterDuff.Mode.SRC_ATOP);
    }

    public static void setCheckBoxTint(CheckBox checkBox, int tintColor){
        CompoundButtonCompat.setButtonTintList(checkBox, ColorStateList.valueOf(tintColor));
    }

    public static void coloriseViewSelectorwithRadius(float radius, View view, int fillColor, int strokeColor, int strokeWidth) {
        // Each call recolours the same first child, so the second call only adds the gradient
        // radius to the drawable the first call already set up.
        coloriseViewSelector(view, fillColor, strokeColor, strokeWidth).setCornerRadius(radius);
        coloriseViewSelector(view, fillColor, strokeColor, strokeWidth).setGradientRadius(radius);
    }

    public static void coloriseShapeDrawablewithRadius(float radius,View view, int fillColor, int strokeColor, int strokeWidth) {
        // Chaining on the result needs a GradientDrawable background; for any other type the
        // result is null.
        coloriseShapeDrawable(view, fillColor, strokeColor, strokeWidth).setCornerRadius(radius);
    }

    /**
     * The background must be a StateListDrawable whose first child is a GradientDrawable, or a
     * cast fails. Only child 0 is recoloured; the drawables for other states keep their colours.
     */
    public static GradientDrawable coloriseViewSelector(View view, int fillColor, int strokeColor, int strokeWidth)    {

        StateListDrawable drawable = (StateListDrawable)view.getBackground();
        DrawableContainer.DrawableContainerState drawableContainerState = (DrawableContainer.DrawableContainerState) drawable.getConstantState();
        Drawable[] children = drawableContainerState.getChildren();
        GradientDrawable gradientDrawableEnabled = (GradientDrawable)children[0];

        gradientDrawableEnabled.setColor(fillColor);
        gradientDrawableEnabled.setStroke(strokeWidth, strokeColor);
        return gradientDrawableEnabled;
    }

    public static void coloriseViewDrawable(View view, int tint){
        view.getBackground().setColorFilter(tint, PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Only alpha is scaled. For 0x80FF0000 (alpha 128) and ratio 0.5, alpha becomes 64 and red,
     * green and blue are unchanged.
     */
    public static int getColorWithAlpha(int color, float ratio) {
        int newColor;
        int alpha = (int) (Color.alpha(color) * ratio);
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        newColor = Color.argb(alpha, r, g, b);
        return newColor;
    }

    public static Drawable getTintedDrawable(Resources res, int drawableId, int colorId) {
        Drawable drawable = ResourcesCompat.getDrawable(res, drawableId, null);
        // colorId is used directly as the colour value of the filter, not looked up as a resource.
        drawable.setColorFilter(colorId, PorterDuff.Mode.SRC_ATOP);
        return drawable;
    }

    /**
     * The box stroke gets color directly. For the hint, ColorStateList uses the first state set
     * the view matches: a pressed or focused field gets the primary colour, an enabled idle field
     * gets color, and a field matching no other entry falls to the empty last entry, which is also
     * color.
     */
    public static void setTextInputLayoutColor(SCTextInputLayout textInputLayout, int color) {
        textInputLayout.setBoxStrokeColor(color);

        int[][] states = new int[][]{
                new int[]{android.R.attr.state_pressed}, // pressed
                new int[]{android.R.attr.state_focused}, // focused
                new int[]{android.R.attr.state_enabled}, // enabled
                new int[]{android.R.attr.state_focused, android.R.attr.state_pressed}, // pressed and focused
                new int[]{} // default state, must be last
        };

        int[] colors = new int[] {
                ThemeColors.getInstance(textInputLayout.getContext()).getPrimaryColor(),
                ThemeColors.getInstance(textInputLayout.getContext()).getPrimaryColor(),
                color,
                ThemeColors.getInstance(textInputLayout.getContext()).getPrimaryColor(),
                color,
        };

        ColorStateList myList = new ColorStateList(states, colors);
        textInputLayout.setHintTextColor(myList);
    }

    public static void coloriseTabLayout(SCTabLayout tabLayout, int selectedTabColor, int unSelectedTabColor, int indicatorColor, int backgroundSelectorColor) {
        tabLayout.applyTheme(selectedTabColor, unSelectedTabColor, indicatorColor, backgroundSelectorColor);
    }
}

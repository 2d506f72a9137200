/*
 * Shows the empty-feed placeholder: it inflates its layout into itself, loads the no_post_yet
 * string, renders it as HTML into the text view and tints it with the theme's dark color.
 */
package com.garrivik.milestone.views.custom.postCardViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.text.HtmlCompat;

import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.views.custom.SCTextView;

import app.res.LayoutIds;
import res.StringRes;
import app.res.ViewIds;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.theme.ThemeColors;

public final class EmptyPostView extends RelativeLayout {
    public EmptyPostView(@NotNull Context context, @Nullable AttributeSet attrs, @NotNull ThemeColors appTheme) {
        super(context, attrs);
        View rootView = LayoutInflater.from(context).inflate(LayoutIds.empty_post_view,this);

        SCTextView notPostYet = rootView.findViewById(ViewIds.not_post_yet_text);
        String msg = context.getResources().getString(StringRes.no_post_yet);
        // Flag 0 is HtmlCompat's legacy mode, so HTML tags in the string become styled spans
        // instead of literal text.
        notPostYet.setText(HtmlCompat.fromHtml(msg,0));
        ColoriseUtil.coloriseText(notPostYet,appTheme.getDarkColor());
    }
}

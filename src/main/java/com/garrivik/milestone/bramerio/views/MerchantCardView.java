/*
 * Inflates a card layout into this view and fills it from a Post. setMerchantCard sets the post
 * text, applies optional size and weight styling read from the first action of the first generic
 * feed item, then gives the card a background and tints the card and text with theme colours. The
 * constructor runs initViews first, so the fields that setMerchantCard uses are already assigned.
 * An exception anywhere in binding is caught and ignored, so styling already applied before it
 * stays in place.
 */
package com.garrivik.milestone.bramerio.views;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import app.res.DimenRes;
import app.res.DrawableRes;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.theme.ThemeColors;

import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.bramerio.models.TeldeRelActionData;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.views.custom.SCTextView;

public class MerchantCardView extends LinearLayout {

    LinearLayout rootLayout;
    SCTextView messageText;
    RelativeLayout cardLayout;

    public MerchantCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }


    private void initViews() {
        // With a non-null root, inflate attaches the layout to this view and returns that root, so
        // rootLayout is this LinearLayout and the cast holds.
        rootLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(LayoutIds.merchant_card_view, this);
        messageText = rootLayout.findViewById(ViewIds.merchant_card_text);
        cardLayout = rootLayout.findViewById(ViewIds.merchant_card_layout);
    }

    /**
     * Only the first data item and its first action are read. A post without them (a plain text
     * reply has no generic feed data) keeps its text style and still gets the background and
     * colouring.
     */
    public void setMerchantCard(Post post) {
        try {
            messageText.setText(post.getText());
            // The checks run left to right and stop at the first failing one, so each get(0) below
            // is reached only after the guard on that same list has passed.
            if (post.getGenericFeedData() != null && !ObjectHelper.isEmpty(post.getGenericFeedData().getData())
                    && post.getGenericFeedData().getData().get(0).getActions() != null
                    && !ObjectHelper.isEmpty(post.getGenericFeedData().getData().get(0).getActions().getData())
                    && !ObjectHelper.isEmpty(post.getGenericFeedData().getData().get(0).getActions().getData().get(0).getStyle())
                     && !ObjectHelper.isEmpty(post.getGenericFeedData().getData().get(0).getActions().getData().get(0).getStyle().getResponse())) {
                TeldeRelActionData actionData = post.getGenericFeedData().getData().get(0).getActions().getData().get(0);
                // A positive size goes to setTextSize(float), which TextView reads as sp, so 18
                // gives 18sp. Zero or less falls back to the dimension resource, which
                // getDimension returns already in pixels, hence COMPLEX_UNIT_PX.
                if (actionData.getStyle().getResponse().getSize() > 0) {
                    messageText.setTextSize(actionData.getStyle().getResponse().getSize());
                } else {
                    messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(DimenRes.default_text_size));
                }
                // The weight is matched case-insensitively, so "bold" also gives bold.
                // setTypeface(null, style) derives from the default typeface. Underline is ORed
                // into the existing paint flags so the others survive. Any other value leaves the
                // text as it is.
                if (!ObjectHelper.isEmpty(actionData.getStyle().getResponse().getWeight())) {
                    if ("BOLD".equalsIgnoreCase(actionData.getStyle().getResponse().getWeight())) {
                        messageText.setTypeface(null, Typeface.BOLD);
                    } else if ("ITALIC".equalsIgnoreCase(actionData.getStyle().getResponse().getWeight())) {
                        messageText.setTypeface(null, Typeface.ITALIC);
                    } else if ("UNDERLINE".equalsIgnoreCase(actionData.getStyle().getResponse().getWeight())) {
                        messageText.setPaintFlags(messageText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    }
                }
            }

            // A fresh background is set first because coloriseShapeDrawable recolours whatever
            // getBackground returns. Fill and stroke both use the secondary light colour, with a 1
            // px stroke.
            cardLayout.setBackground(ContextCompat.getDrawable(getContext(), DrawableRes.card_background));
            ColoriseUtil.coloriseShapeDrawable(cardLayout, ThemeColors.getInstance(getContext()).getSecondaryLightColor(),
                    ThemeColors.getInstance(getContext()).getSecondaryLightColor(), 1);
            ColoriseUtil.coloriseText(messageText, ThemeColors.getInstance(getContext()).getTextDarkColor());
        } catch (Exception e) {

        }
    }
}

/*
 * Renders content items as stacked inflated rows. Non-PDF attachments become images sized from the
 * stored width. PDF attachments become tappable bold labels with an icon that post the item's URL
 * as an event. Other items with text become styled labels. setContents stores the width, sorts the
 * list, clears old rows and adds one row per item; addContent reads that width, so it must come
 * after setContents. The isFirst and isLast flags apply to every item in one call and choose the
 * margins and whether the divider shows.
 */
package com.garrivik.milestone.bramerio.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.garrivik.milestone.bramerio.models.TeldeRelContent;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.DisplayUtils;
import com.garrivik.milestone.utils.GlideUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.views.custom.SCTextView;

import app.events.SharedComponentHolder;
import app.events.UrlContainer;
import app.res.ColorRes;
import app.res.DrawableRes;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.theme.ThemeColors;

import java.util.Collections;
import java.util.List;

public class TeldeRelContentView extends LinearLayout {

    private final String attachmentType = "ATTACHMENT";
    private final String imageType = "IMG";
    private final String pdfType = "PDF";
    private final String titleType = "TITLE";
    private final String textType = "TEXT";
    private final String leftAlign = "LEFT";
    private final String rightAlign = "RIGHT";
    private final String centerAlign = "CENTER";
    private final String stopAnimationKey = "stopAnimation";
    /**
     * Width passed to setContents; attachment images are sized from it.
     */
    int width;

    public TeldeRelContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Builds one row from an inflated item and matches the item type ignoring case. An item that
     * is neither an attachment nor has non-empty text still adds an empty row.
     */
    public void addContent(final TeldeRelContent content, boolean isFirst, boolean isLast) {
        // The item is inflated with a null parent, so its root gets default LinearLayout params
        // when added at the end.
        final LinearLayout inflatedLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(LayoutIds.bot_post_content_item, null, false);
        if (attachmentType.equalsIgnoreCase(content.getType())) {
            // Any attachment type other than PDF, compared ignoring case, is treated as an image.
            if (!content.getAttachment_type().equalsIgnoreCase(pdfType)) {
                ImageView imageView = inflatedLayout.findViewById(ViewIds.content_image);
                int w = width;
                // Integer division comes first and keeps roughly 16:9. Width 1000 gives 1000 / 16
                // = 62, then 62 * 9 = 558, a little below the exact 562.
                int h = w / 16 * 9;
                imageView.getLayoutParams().height = h;
                // The view is made 5% wider than the given width (1000 becomes 1050), while the
                // image is requested at w by h.
                imageView.getLayoutParams().width = (int) (w * 1.05);
                imageView.requestLayout();
                imageView.setVisibility(View.VISIBLE);
                GlideUtils.loadImage(content.getUrl(), w, h, imageView);
            }

            // This condition is the exact complement of the image branch above, so each attachment
            // takes exactly one of the two branches.
            if (content.getAttachment_type().equalsIgnoreCase(pdfType)) {
                SCTextView label = inflatedLayout.findViewById(ViewIds.content_text);
                label.setVisibility(View.VISIBLE);
                label.setText(content.getTextContent());
                label.setTypeface(null, Typeface.BOLD);
                // The second setTypeface replaces the first, so the label ends up bold italic.
                label.setTypeface(null, Typeface.BOLD_ITALIC);
                label.setTextSize(18);
                LayoutParams layoutParams = (LayoutParams) label.getLayoutParams();
                // These margins and the padding below are raw pixel values, unlike the
                // dp-converted margins used for text rows.
                layoutParams.setMargins(20, 5, 5, 20);
                layoutParams.setMarginStart(20);
                layoutParams.setMarginEnd(20);
                label.setLayoutParams(layoutParams);
                label.setBackgroundColor(ContextCompat.getColor(getContext(), ColorRes.attachment_background));
                label.setTextColor(ContextCompat.getColor(getContext(), ColorRes.attachment_text));
                label.setGravity(Gravity.CENTER);
                if (titleType.equalsIgnoreCase(content.getType())) {
                    View divider = inflatedLayout.findViewById(ViewIds.divider);
                    divider.setVisibility(View.VISIBLE);
                    ColoriseUtil.coloriseBackgroundView(divider, ThemeColors.getInstance(getContext()).getPrimaryColor());
                }
                label.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), DrawableRes.pdf_icon), null, null, null);
                label.setPaddingRelative(10, 0, 0, 0);

                label.requestLayout();
                // Tapping the PDF label posts its URL through openContent.
                label.setOnClickListener(v -> openContent(content, v));
            }
        } else if (content.getTextContent() != null && !content.getTextContent().isEmpty()) {
            SCTextView label = inflatedLayout.findViewById(ViewIds.content_text);
            label.setVisibility(View.VISIBLE);
            label.setText(content.getTextContent());
            // The weight from the style object wins. The item's own weight is used only when the
            // style or its weight is empty, and unknown weights change nothing.
            if (!ObjectHelper.isEmpty(content.getStyle()) && !ObjectHelper.isEmpty(content.getStyle().getWeight())) {
                if ("BOLD".equalsIgnoreCase(content.getStyle().getWeight())) {
                    label.setTypeface(null, Typeface.BOLD);
                } else if ("ITALIC".equalsIgnoreCase(content.getStyle().getWeight())) {
                    label.setTypeface(null, Typeface.ITALIC);
                } else if ("UNDERLINE".equalsIgnoreCase(content.getStyle().getWeight())) {
                    label.setPaintFlags(label.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                }
            } else if (!ObjectHelper.isEmpty(content.getWeight())) {
                if ("BOLD".equalsIgnoreCase(content.getWeight())) {
                    label.setTypeface(null, Typeface.BOLD);
                } else if ("ITALIC".equalsIgnoreCase(content.getWeight())) {
                    label.setTypeface(null, Typeface.ITALIC);
                } else if ("UNDERLINE".equalsIgnoreCase(content.getWeight())) {
                    label.setPaintFlags(label.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                }
            }

            // Size falls back in order: style size if positive, then the item's size if positive,
            // then 16.
            if (!ObjectHelper.isEmpty(content.getStyle()) && content.getStyle().getSize() > 0) {
                label.setTextSize(content.getStyle().getSize());
            } else if (content.getSize() > 0) {
                label.setTextSize(content.getSize());
            } else {
                label.setTextSize(16);
            }

            if (!ObjectHelper.isEmpty(content.getColor())) {
                // Color.parseColor throws IllegalArgumentException for an unparseable color.
                // In that case the inflated default color is kept.
                try {
                    label.setTextColor(Color.parseColor(content.getColor()));
                } catch (IllegalArgumentException ignored) {
                }
            }

            // Alignment matches CENTER, LEFT or RIGHT ignoring case. LEFT and RIGHT map to START
            // and END, which flip in right-to-left layouts.
            if (!ObjectHelper.isEmpty(content.getText_align())) {
                if (centerAlign.equalsIgnoreCase(content.getText_align())) {
                    label.setGravity(Gravity.CENTER);
                } else if (leftAlign.equalsIgnoreCase(content.getText_align())) {
                    label.setGravity(Gravity.START);
                } else if (rightAlign.equalsIgnoreCase(content.getText_align())) {
                    label.setGravity(Gravity.END);
                }
            }

            // Title rows get new MATCH_PARENT params with dp margins. At the first or last
            // position they get no bottom margin and no divider. Otherwise they get an 8 dp bottom
            // margin, a 16 dp end margin and a visible divider.
            if (titleType.equalsIgnoreCase(content.getType())) {
                MarginLayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                View divider = inflatedLayout.findViewById(ViewIds.divider);
                ColoriseUtil.coloriseBackgroundView(divider, ThemeColors.getInstance(getContext()).getPrimaryColor());
                if (isFirst || isLast) {
                    params.setMargins(DisplayUtils.getInstance().convertDpToPixel(12), DisplayUtils.getInstance().convertDpToPixel(8), DisplayUtils.getInstance().convertDpToPixel(12), DisplayUtils.getInstance().convertDpToPixel(0));
                    params.setMarginStart(DisplayUtils.getInstance().convertDpToPixel(12));
                    params.setMarginEnd(DisplayUtils.getInstance().convertDpToPixel(12));
                    divider.setVisibility(View.GONE);
                } else {
                    divider.setVisibility(View.VISIBLE);
                    params.setMargins(DisplayUtils.getInstance().convertDpToPixel(12), DisplayUtils.getInstance().convertDpToPixel(8), DisplayUtils.getInstance().convertDpToPixel(12), DisplayUtils.getInstance().convertDpToPixel(8));
                    params.setMarginStart(DisplayUtils.getInstance().convertDpToPixel(12));
                    params.setMarginEnd(DisplayUtils.getInstance().convertDpToPixel(16));
                }
                label.setLayoutParams(params);
                // A title takes the theme primary colour only when no colour was given, so a
                // parsed custom colour is not overwritten. If a colour is set but cannot be
                // parsed, the inflated default stays.
                if (ObjectHelper.isEmpty(content.getColor())) {
                    ColoriseUtil.coloriseText(label, ThemeColors.getInstance(getContext()).getPrimaryColor());
                }
            } else {
                // Non-title text rows keep their inflated layout params, except at the first or
                // last position. There they get 12 dp side and 8 dp vertical margins, and the
                // divider is hidden.
                View divider = inflatedLayout.findViewById(ViewIds.divider);
                ColoriseUtil.coloriseBackgroundView(divider, ThemeColors.getInstance(getContext()).getPrimaryColor());
                if (isFirst || isLast) {
                    LayoutParams paramsNa = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                    paramsNa.setMargins(DisplayUtils.getInstance().convertDpToPixel(12), DisplayUtils.getInstance().convertDpToPixel(8), DisplayUtils.getInstance().convertDpToPixel(12), DisplayUtils.getInstance().convertDpToPixel(8));
                    paramsNa.setMarginStart(DisplayUtils.getInstance().convertDpToPixel(12));
                    paramsNa.setMarginEnd(DisplayUtils.getInstance().convertDpToPixel(12));
                    label.setLayoutParams(paramsNa);
                    divider.setVisibility(View.GONE);
                } else {
                    divider.setVisibility(View.VISIBLE);
                }
            }
        }
        // This runs for every item, even when no branch filled the row.
        addView(inflatedLayout);
    }

    /**
     * The width is stored before any rows are built because addContent reads it. The sort reorders
     * the caller's list in place.
     */
    public void setContents(List<TeldeRelContent> contents, int width, boolean isFirst, boolean isLast) {
        this.width = width;
        Collections.sort(contents);
        removeAllViews();
        for (TeldeRelContent content : contents) {
            addContent(content, isFirst, isLast);
        }
    }

    /**
     * The URL is not opened here; it is posted as a UrlContainer event on the shared component
     * bus.
     */
    private static void openContent(TeldeRelContent content, View v) {
        final String url = content.getUrl();
        SharedComponentHolder.getComponent().post(new UrlContainer(url));
    }
}

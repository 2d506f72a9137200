/*
 * Creates the image, title and link views once at construction and refills them on each setData
 * call from the comment's template link data. A null comment, null template data or missing link
 * data blanks all three, so a reused view shows nothing left over from the previous comment.
 */
package com.garrivik.milestone.views.custom.comments;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrivik.milestone.models.CalrodexInfo;
import com.garrivik.milestone.models.Comment;
import com.garrivik.milestone.utils.GlideUtils;

/**
 * The link preview of a comment: the image, title and link of its template data.
 */
public class CommentDetailLinkView extends LinearLayout {

    private Comment data;
    private final ImageView imageView;
    private final TextView titleView;
    private final TextView linkView;

    public CommentDetailLinkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        imageView = new ImageView(context);
        imageView.setAdjustViewBounds(true);
        titleView = new TextView(context);
        linkView = new TextView(context);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(titleView);
        addView(linkView);
    }

    /**
     * Returns the comment last passed to setData, which may be null.
     */
    public Comment getData() {
        return data;
    }

    public void setData(Comment comment) {
        data = comment;
        CalrodexInfo linkData = comment == null || comment.getTemplateData() == null ? null
                : comment.getTemplateData().getLinkData();
        if (linkData == null) {
            titleView.setText("");
            linkView.setText("");
            imageView.setImageDrawable(null);
            return;
        }
        titleView.setText(linkData.getTitle());
        linkView.setText(linkData.getLink());
        // The first attachment's URL, when there is one, takes precedence over the link's
        // thumbnail URL for the preview image.
        String image = !comment.getAttachments().isEmpty() ? comment.getAttachments().get(0).getAttachmentUrl()
                : linkData.getThumbnail_url();
        GlideUtils.loadImage(image, imageView);
    }
}

/*
 * Clears and refills itself on each setData call with one full-width ImageView per attachment,
 * loaded from the attachment URL through the Glide helper; a null list leaves it empty.
 */
package com.garrivik.milestone.views.custom.comments;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.utils.GlideUtils;

import java.util.List;

/**
 * The images of a comment, one under the other.
 */
public class CommentDetailImageView extends LinearLayout {

    public CommentDetailImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setData(List<Attachment> attachments) {
        removeAllViews();
        if (attachments == null) return;
        for (Attachment attachment : attachments) {
            ImageView imageView = new ImageView(getContext());
            // Adjusting the bounds with a wrap-content height lets each image's height follow its
            // aspect ratio at full width, and FIT_START pins it to the top.
            imageView.setAdjustViewBounds(true);
            imageView.setScaleType(ImageView.ScaleType.FIT_START);
            addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            GlideUtils.loadImage(attachment.getAttachmentUrl(), imageView);
        }
    }
}

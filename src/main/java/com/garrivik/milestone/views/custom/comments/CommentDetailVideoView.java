/*
 * Rebuilds one full-width snapshot image per attachment on each setData call. Tapping an image
 * posts an AttachmentUrlsEvent with that attachment's URL and snapshot URL on the shared
 * component.
 */
package com.garrivik.milestone.views.custom.comments;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.utils.GlideUtils;

import java.util.List;

import app.events.AttachmentUrlsEvent;
import app.events.SharedComponentHolder;

/**
 * The video of a comment as its snapshot; a tap asks the screen to play it.
 */
public class CommentDetailVideoView extends LinearLayout {

    public CommentDetailVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setData(List<Attachment> attachments) {
        removeAllViews();
        if (attachments == null) return;
        for (final Attachment attachment : attachments) {
            ImageView imageView = new ImageView(getContext());
            imageView.setAdjustViewBounds(true);
            addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            GlideUtils.loadImage(attachment.getSnapshotUrl(), imageView);
            imageView.setOnClickListener(view -> SharedComponentHolder.getComponent().post(
                    new AttachmentUrlsEvent(String.valueOf(attachment.getAttachmentUrl()), attachment.getSnapshotUrl())));
        }
    }
}

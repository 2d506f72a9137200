/*
 * Rebuilds its children on every setData call: one single-line TextView per attachment name, with
 * a width cap that the reply flag decides.
 */
package com.garrivik.milestone.views.custom.comments;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrivik.milestone.models.Attachment;

import java.util.List;

/**
 * The files of a comment, one name a line; a reply's card is narrower.
 */
public class CommentDetailFileView extends LinearLayout {

    private boolean isReply;

    public CommentDetailFileView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Only records the flag, so rows already shown keep their width until the next setData.
     */
    public void setMaxWidth(boolean isReply) {
        this.isReply = isReply;
    }

    public void setData(List<Attachment> attachments) {
        removeAllViews();
        if (attachments == null) return;
        // Reply rows get half the screen width and other rows three quarters: on a 1080 px screen,
        // 540 or 810 px. Multiplying before dividing avoids early truncation.
        int maxWidth = getResources().getDisplayMetrics().widthPixels * (isReply ? 2 : 3) / 4;
        for (Attachment attachment : attachments) {
            TextView fileName = new TextView(getContext());
            fileName.setMaxWidth(maxWidth);
            fileName.setSingleLine(true);
            fileName.setText(attachment.getFileName());
            addView(fileName);
        }
    }
}

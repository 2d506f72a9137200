/*
 * A row view for one document attachment that shows a type icon and a file name. It has a remove
 * icon that reports the attachment to the listener given in bind. applyColors and a click both
 * read the stored attachment, so bind must run first; bind itself calls applyColors after storing
 * the attachment.
 */
package app.attachment;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.FileUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.views.custom.SCTextView;

import app.res.LayoutIds;
import app.res.ViewIds;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.theme.ThemeColors;

public final class DocumentAttachmentView extends AttachmentView implements View.OnClickListener {

    /**
     * Set by bind; applyColors dereferences it directly.
     */
    private Attachment attachment;
    @Nullable
    private AttachmentView.AttachmentListener attachmentClickListener;
    private ImageView ivRemove;
    private ImageView thumbnail;
    private SCTextView tvDocumentName;

    public DocumentAttachmentView(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Unlike CommentUploadView, this layout is attached directly to this view.
        LayoutInflater.from(context).inflate(LayoutIds.document_attachment, this, true);
        thumbnail = (ImageView) findViewById(ViewIds.document_thumbnail);
        tvDocumentName = (SCTextView) findViewById(ViewIds.tv_document_name);
        ivRemove = (ImageView) findViewById(ViewIds.iv_remove);
        ivRemove.setOnClickListener(this);
    }

    public final void bind(@NotNull Attachment attachment, @NotNull AttachmentView.AttachmentListener attachmentClickListener) {
        this.attachment = attachment;
        this.attachmentClickListener = attachmentClickListener;
        applyColors();
        // The icon is chosen by FileUtils from the attachment's MIME type.
        FileUtils.Companion.getInstance().setDocumentIcon(thumbnail, attachment.getMimeType());
        File file = new File(attachment.getAttachmentUrl());
        // The stored file name is used first. When ObjectHelper reports it empty, the last path
        // segment of the attachment URL is used instead, so a URL ending in /docs/report.pdf gives
        // report.pdf.
        String fileName = !ObjectHelper.isEmpty(attachment.getFileName()) ? attachment.getFileName() : file.getName();
        tvDocumentName.setText(fileName);
    }

    public final void applyColors() {
        int removeColor;
        // Red is used when the file or its thumbnail is in state 308, the same test countFailedAttachments applies in CommentUploadView.
        if (attachment.getFileState() == 308) {
            removeColor = Color.RED;
        } else {
            if (attachment.getThumbnailFileState() == 308) {
                removeColor = Color.RED;
            } else {
                removeColor = ThemeColors.getInstance(ivRemove.getContext()).getPrimaryColor();
            }
        }
        ColoriseUtil.coloriseImageView(ivRemove, removeColor);
        // The name text takes the theme's dark text colour, whichever colour the remove icon gets.
        ColoriseUtil.coloriseText(tvDocumentName, ThemeColors.getInstance(tvDocumentName.getContext()).getTextDarkColor());
    }

    @Override
    public void onClick(@Nullable View v) {
        AttachmentView.AttachmentListener attachmentListener;
        // Only the remove icon is wired to this listener in the constructor, and a null listener
        // makes the tap a no-op.
        if (v != null && v.getId() == ViewIds.iv_remove && (attachmentListener = attachmentClickListener) != null) {
            attachmentListener.onAttachmentRemoved(attachment);
        }
    }
}

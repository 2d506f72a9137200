/*
 * Shows a list of attachments in a RecyclerView, choosing an image-style or document-style row
 * from each attachment's type string. Each bound row gets this adapter as its listener, so taps
 * and remove requests come back here. They are matched to a list position by equality and passed
 * on to the optional AttachmentActionListener. The adapter keeps the caller's list reference and
 * changes it directly when removing, clearing or appending, with a RecyclerView notification for
 * each change.
 */
package app.adapters;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.attachment.AttachmentView;
import app.attachment.DocumentAttachmentView;
import app.attachment.SelectedAttachmentImageView;

import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.utils.ExcludeGenerated;

import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Iterator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AttachmentPreviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AttachmentView.AttachmentListener {
    @NotNull
    private ArrayList<Attachment> attachments;
    @Nullable
    private final AttachmentActionListener listener;
    @NotNull
    private final Context context;
    /**
     * Stays at its default 0, and the constructor derives fileType as 1 and previewType as 2 from
     * it, so the three view-type codes are distinct.
     */
    private int imageType;
    private final int fileType;
    private final int previewType;

    public AttachmentPreviewAdapter(@NotNull ArrayList<Attachment> attachments, @Nullable AttachmentActionListener listener, @NotNull Context context) {
        super();
        this.attachments = attachments;
        this.listener = listener;
        this.context = context;
        this.fileType = this.imageType + 1;
        this.previewType = this.fileType + 1;
    }

    @Override
    public int getItemViewType(int position) {
        Attachment attachment = this.attachments.get(position);
        // Matching ignores case: "FILE" gives fileType (1), "image" gives imageType (0),
        // "image_preview" gives previewType (2), and any other string falls back to imageType.
        return StringsKt.equals(attachment.getAttachmentType(), "file", true) ? this.fileType : (StringsKt.equals(attachment.getAttachmentType(), "image", true) ? this.imageType : (StringsKt.equals(attachment.getAttachmentType(), "image_preview", true) ? this.previewType : this.imageType));
    }

    @Override
    @NotNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        // Image and preview types share the image row view, and any other code gets the document
        // view; parent is not used when building either view.
        if (viewType != this.imageType && viewType != this.previewType) {

            DocumentAttachmentView view = this.createFileView();
            return new FileViewHolder(view);
        } else {

            SelectedAttachmentImageView view = this.createImageView();
            return new ImageViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position) {
        Attachment attachment = this.attachments.get(position);
        // Passing this adapter as the callback routes the row's select and remove events to
        // onAttachmentSelected and onAttachmentRemoved.
        if (holder instanceof ImageViewHolder) {
            ((ImageViewHolder) holder).getImageView().setData(attachment, this);
        } else if (holder instanceof FileViewHolder) {
            ((FileViewHolder) holder).getFileView().bind(attachment, this);
        }

    }

    @Override
    public int getItemCount() {
        return this.attachments.size();
    }

    @Override
    public void onAttachmentSelected(@NotNull Attachment attachment) {
        // indexOf relies on Attachment.equals, so an attachment no longer in the list gives -1 and
        // the click is dropped.
        int position = this.attachments.indexOf(attachment);
        if (position > -1) {
            AttachmentActionListener currentListener = this.listener;
            if (currentListener != null) {
                AttachmentActionListener listener = currentListener;
                listener.onAttachmentClicked(position, attachment);
            }
        }

    }

    @Override
    public void onAttachmentRemoved(@NotNull Attachment removeAttachment) {
        // Finds the index of the first equal attachment; if none matches, the loop runs off the
        // end and position equals the size, e.g. 3 for a three-item list.
        Iterator<Attachment> iterator = this.attachments.iterator();
        int position = 0;

        while (iterator.hasNext()) {
            Attachment attachment = iterator.next();
            if (attachment.equals(removeAttachment)) {
                break;
            }
            ++position;
        }

        if (position == this.attachments.size()) {
            return;
        }

        // The listener receives the position before the list changes, so the index still refers to
        // the item it names.
        AttachmentActionListener currentListener = this.listener;
        if (currentListener != null) {
            AttachmentActionListener listener = currentListener;
            listener.onAttachmentRemoved(position, removeAttachment);
        }

        this.notifyItemRemoved(position);
        // remove(Object) drops the first equal element, which is the one whose index was found
        // above.
        this.attachments.remove(removeAttachment);
    }

    /**
     * Items always go on the end, but the notified range is used as given, so callers pass the old
     * size and the added count, e.g. positionStart 3 and itemCount 2 when two items join three.
     */
    public final void addAttachments(@NotNull ArrayList<Attachment> attachments, int positionStart, int itemCount) {
        this.attachments.addAll(attachments);
        this.notifyItemRangeInserted(positionStart, itemCount);
    }

    @ExcludeGenerated
    @NotNull
    public final DocumentAttachmentView createFileView() {
        return new DocumentAttachmentView(this.context, null);
    }

    @ExcludeGenerated
    @NotNull
    public final SelectedAttachmentImageView createImageView() {
        return new SelectedAttachmentImageView(this.context, null);
    }

    public final void clearAttachments() {
        this.attachments.clear();
        this.notifyDataSetChanged();
    }

    /**
     * Removes by equality and notifies the index the caller supplies, without telling the
     * listener.
     */
    public final void removeAttachmentItem(@NotNull Attachment attachment, int postition) {
        this.attachments.remove(attachment);
        this.notifyItemRemoved(postition);
    }

    public interface AttachmentActionListener {
        void onAttachmentRemoved(int position, @NotNull Attachment attachment);

        void onAttachmentClicked(int position, @NotNull Attachment attachment);
    }

    /**
     * Keeps a typed reference to its root view so binding needs no cast.
     */
    public static final class FileViewHolder extends RecyclerView.ViewHolder {
        @NotNull
        private final DocumentAttachmentView fileView;

        public FileViewHolder(@NotNull DocumentAttachmentView selectedAttachmentFileView) {
            super(selectedAttachmentFileView);
            this.fileView = selectedAttachmentFileView;
        }

        @NotNull
        public final DocumentAttachmentView getFileView() {
            return this.fileView;
        }
    }

    public static final class ImageViewHolder extends RecyclerView.ViewHolder {
        @NotNull
        private final SelectedAttachmentImageView imageView;

        public ImageViewHolder(@NotNull SelectedAttachmentImageView selectedAttachmentImageView) {
            super(selectedAttachmentImageView);
            this.imageView = selectedAttachmentImageView;
        }

        @NotNull
        public final SelectedAttachmentImageView getImageView() {
            return this.imageView;
        }
    }
}

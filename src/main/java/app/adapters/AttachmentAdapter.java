package app.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.views.AttachmentItemView;

import java.util.List;

import app.res.ViewIds;

/**
 * The full list of a post's documents, one attachment row each. The download button shows only
 * when downloads were allowed as the list was built.
 */
public final class AttachmentAdapter extends RecyclerView.Adapter<AttachmentAdapter.AttachmentHolder> {

    private final Context context;
    private final List<Attachment> attachments;
    private final Post post;
    private final boolean downloadAllowed;

    public AttachmentAdapter(Context context, List<Attachment> attachments, Post post, boolean downloadAllowed) {
        this.context = context;
        this.attachments = attachments;
        this.post = post;
        this.downloadAllowed = downloadAllowed;
    }

    @Override
    public AttachmentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AttachmentHolder(new AttachmentItemView(context));
    }

    @Override
    public void onBindViewHolder(AttachmentHolder holder, int position) {
        holder.attachmentView.bind(post, attachments.get(position), position, null);
        View downloadButton = holder.itemView.findViewById(ViewIds.downloadButton);
        if (downloadButton != null) {
            downloadButton.setVisibility(downloadAllowed ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return attachments != null ? attachments.size() : 0;
    }

    static final class AttachmentHolder extends RecyclerView.ViewHolder {
        final AttachmentItemView attachmentView;

        AttachmentHolder(AttachmentItemView attachmentView) {
            // The row on screen is the view's inflated root, as the post cards add it.
            super(attachmentView.getRootView());
            this.attachmentView = attachmentView;
        }
    }
}

/*
 * Shows a list of ContentApp items in a RecyclerView. onCreateViewHolder builds a ContentAppView
 * through createContentView and wraps it in a ContentViewHolder. onBindViewHolder then fills that
 * view from the item at the position and routes its clicks to the optional ContentAppListener.
 */
package app.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.milestone.models.ContentApp;
import com.garrivik.milestone.utils.ExcludeGenerated;
import com.garrivik.milestone.views.ContentAppView;

import app.listeners.ContentAppListener;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Adapter used to show given list of app content on the screen
 *
 */
public final class ContentAppAdapter extends RecyclerView.Adapter<ContentAppAdapter.ContentViewHolder> {
    @NotNull
    private final List<ContentApp> contentApps;
    @Nullable
    private final ContentAppListener listener;

    public ContentAppAdapter(@NotNull List<? extends ContentApp> mContentApps, @Nullable ContentAppListener listener) {
        // The cast keeps the caller's list object itself rather than a copy, so the item count and
        // bound data follow any later change to it.
        contentApps = (List<ContentApp>) mContentApps;
        this.listener = listener;
    }

    /**
     * Binds view to data
     *
     * @param contentItemViewHolder holder
     * @param position position
     */
    @Override
    public void onBindViewHolder(@NotNull ContentViewHolder contentItemViewHolder, int position) {
        final ContentApp contentApp = contentApps.get(position);
        contentItemViewHolder.getContentView().setViewData(contentApp);
        // The click handler is set again on every bind because holders are recycled, and each
        // lambda captures the item of this position rather than the holder.
        contentItemViewHolder.getContentView().setOnClickListener(v -> onContentClicked(ContentAppAdapter.this, contentApp, v));
    }

    @NotNull
    @Override
    public ContentViewHolder onCreateViewHolder(@NotNull ViewGroup viewGroup, int viewType) {
        ContentAppView view = createContentView(viewGroup);
        return new ContentViewHolder(view);
    }

    private static void onContentClicked(@NotNull ContentAppAdapter this$0,
                                         @NotNull ContentApp contentApp,
                                         View v) {
        // With no listener, clicks on an item are ignored.
        if (null != this$0.listener) {
            this$0.listener.onContentAppSelected(contentApp);
        }
    }

    @Override
    public int getItemCount() {
        return contentApps.size();
    }

    @ExcludeGenerated
    @NotNull
    public ContentAppView createContentView(@NotNull ViewGroup viewGroup) {
        return new ContentAppView(viewGroup.getContext(), viewGroup);
    }

    /**
     * Content item view holder
     *
     */
    public static final class ContentViewHolder extends RecyclerView.ViewHolder {
        @NotNull
        private ContentAppView contentView;

        public ContentViewHolder(@NotNull View itemView) {
            super(itemView);
            // itemView must be a ContentAppView or this cast throws ClassCastException;
            // onCreateViewHolder always passes one made by createContentView.
            contentView = (ContentAppView) itemView;
        }

        // get view
        @NotNull
        public ContentAppView getContentView() {
            return contentView;
        }
    }
}

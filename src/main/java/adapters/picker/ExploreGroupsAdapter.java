package adapters.picker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.res.R;

import com.garrivik.milestone.logger.Logger;
import com.garrivik.milestone.models.response.Groups;
import com.garrivik.milestone.utils.ExcludeGenerated;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.views.ExploreGroupCardView;
import com.garrivik.milestone.views.custom.SCTextView;
import com.garrivik.milestone.views.custom.postCardViews.ProgressCardView;

import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;

import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Adapter for the explore-groups list. Adapter position 0 is always the search card, and group
 * index i is shown at position i + 1. A null entry in the list marks the loading row.
 */
public final class ExploreGroupsAdapter extends RecyclerView.Adapter<ExploreGroupsAdapter.ItemViewHolder> {
    @NotNull
    public static final Companion companion = new Companion();

    /**
     * Besides groups, this list may hold at most one null at its end, added by showLoadingItem and
     * removed by hideLoadingItem. Every adapter position is its index plus one, to leave room for
     * the search card.
     */
    @NotNull
    private final CopyOnWriteArrayList<Groups> groups;
    @Nullable
    private final SearchClickListener listener;
    @NotNull
    private final Context context;

    /**
     * Used as view type for search card view
     */
    private static final int ID_CARD_SEARCH = 0;

    /**
     * Used as view type for progress card view
     */
    private static final int ID_CARD_LOADING = 2;

    /**
     * Used as view type for default card view
     */
    private static final int ID_CARD_GROUP = 1;

    public ExploreGroupsAdapter(@Nullable SearchClickListener searchClickListener, @NotNull Context context) {
        this.listener = searchClickListener;
        this.context = context;
        this.groups = new CopyOnWriteArrayList();
    }

    /**
     * With no listener attached, a click on the search card is only logged.
     */
    private static final void onSearchClicked(ExploreGroupsAdapter adapter, View view) {
        Logger.debug("Search clicked");
        SearchClickListener listener = adapter.listener;
        if (listener == null) {
            Logger.debug("Listener not attached");
        } else {
            listener.onSearchClick();
        }
    }

    /**
     * Show progress item
     */
    public final void showLoadingItem() {
        // The loading row is added only when the list is non-empty and does not already end in a
        // placeholder. An empty list never gets one, and repeated calls add no second null.
        int index = CollectionsKt.getLastIndex(this.groups);
        if (index != -1 && this.groups.get(index) != null) {
            this.groups.add(null);
            // After the append, the size equals the placeholder's adapter position. With 3 groups,
            // the null goes to index 3, the size becomes 4, and position 4 is inserted.
            notifyItemInserted(ObjectHelper.getSize(groups));
        }
    }

    /**
     * Bind data to view which is defined by {@param position} with {@param holder}
     */
    @Override
    public void onBindViewHolder(@NotNull ItemViewHolder holder, int position) {
        CopyOnWriteArrayList<Groups> groups = this.groups;
        if (groups != null && holder instanceof ExploreCardViewHolder) {
            // Shift by one for the search card at position 0. Only group cards reach this line, so
            // position is at least 1 here.
            Groups group = this.groups.get(position - 1);
            // Every group is pushed into the card, a member's too (the card shows it as joined), as
            // a recycled card still holds the group it showed before. The null placeholder is not.
            if (group != null) {
                ((ExploreCardViewHolder) holder).getExploreCardView().setExploreCardView(group);
            }
        }
    }

    /**
     * Creates and returns not null item view holder for current view type
     */
    @Override
    @NotNull
    public ItemViewHolder onCreateViewHolder(@NotNull ViewGroup viewGroup, int i) {
        ItemViewHolder defaultExploreCardViewHolder;
        // View type 0 gets the search card and 2 gets the progress card. Any other value gets a
        // group card.
        if (i != ID_CARD_SEARCH) {
            if (i != ID_CARD_LOADING) {
                ExploreGroupCardView view = createExploreCardView();
                defaultExploreCardViewHolder = new ExploreCardViewHolder(view);
            } else {
                ProgressCardView progressView = createProgressCardView();
                defaultExploreCardViewHolder = new ProgressViewHolder(progressView);
            }
        } else {
            View inflate = LayoutInflater.from(this.context).inflate(R.layout.card_search, viewGroup, false);
            View findViewById = inflate.findViewById(R.id.search_text);
            ((SCTextView) findViewById).setText(R.string.search_hint);
            inflate.setOnClickListener(view -> onSearchClicked(this, view));
            defaultExploreCardViewHolder = new SearchViewHolder(inflate);
        }
        return defaultExploreCardViewHolder;
    }

    /**
     * Remove progress item if available
     */
    public final void hideLoadingItem() {
        // Removes the trailing null only. A list that ends in a real group is left untouched.
        int index = CollectionsKt.getLastIndex(this.groups);
        if (index != -1 && this.groups.get(index) == null) {
            this.groups.remove(index);
            // The removed row sat one past the new size. With 3 groups plus the placeholder, index
            // 3 is removed, the size drops to 3, and position 4 is removed.
            notifyItemRemoved(ObjectHelper.getSize(this.groups) + 1);
        }
    }

    /**
     * Replaces existing data with given groups data
     *
     * @param groups Set of groups
     */
    public final void setGroups(@Nullable List<Groups> groups) {
        // The input is copied first, so later changes to the caller's list do not reach the
        // adapter. A null list makes this copy constructor throw NullPointerException.
        List groups2 = new CopyOnWriteArrayList(groups);
        // A full refresh is signalled only when some element is present in one list and absent
        // from the other, as compared by Groups.equals.
        if (!this.groups.containsAll(groups2) || !groups2.containsAll(this.groups)) {
            this.groups.clear();
            this.groups.addAll(groups2);
            notifyDataSetChanged();
        } else if (!this.groups.equals(groups2)) {
            // Reached when both lists hold the same elements but differ in order or repeat count.
            // The contents are replaced and observers are notified.
            this.groups.clear();
            this.groups.addAll(groups2);
            notifyDataSetChanged();
        }
    }

    /**
     * Finds the group which is already present with the same id
     * as the given one and updates its status and join date
     *
     * @param group Group which carries the new status
     */
    public final void updateGroup(@NotNull Groups group) {
        CopyOnWriteArrayList<Groups> groups = this.groups;
        int index;
        int result = -1;
        if (groups != null) {
            int size = groups.size();
            for (index = 0; index < size; index++) {
                Groups groups1 = this.groups.get(index);
                // Only the first group whose id matches is updated. Its status is copied from the
                // argument, and its join date is set to the current time.
                if (StringsKt.equals(groups1 != null ? groups1.getId() : null, group.getId(), true)) {
                    result = index;
                    Groups groups2 = this.groups.get(index);
                    if (groups2 != null) {
                        groups2.setStatus(group.getStatus());
                    }
                    Groups groups3 = this.groups.get(index);
                    if (groups3 != null) {
                        groups3.setJoinedAt(new Date());
                    }
                    break;
                }

            }
        }

        // A match refreshes its single row, shifted by one for the search card. With no match, the
        // whole list is refreshed.
        if (result != -1) {
            notifyItemChanged(result + 1);
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * Returns item count which has been added with group array
     *
     * @return Total count
     */
    @Override
    public int getItemCount() {
        // One extra row for the search card. With no groups the count is 1.
        return ObjectHelper.getSize(this.groups) + 1;
    }

    /**
     * Returns item view type for {@code position} position
     * which will be used after inflating a new layout
     */
    @Override
    public int getItemViewType(int position) {
        // Position 0 is the search card. A null slot is the loading row, and every other position
        // is a group card.
        int defaultViewType = ExploreGroupsAdapter.ID_CARD_GROUP;
        if (position == 0) {
            defaultViewType = ExploreGroupsAdapter.ID_CARD_SEARCH;
        } else if (ObjectHelper.getSize(groups) > 0 && groups.get(position - 1) == null) {
            defaultViewType = ExploreGroupsAdapter.ID_CARD_LOADING;
        }
        return defaultViewType;
    }

    /**
     * Card views are built with the adapter's context and no attribute set.
     */
    @ExcludeGenerated
    @NotNull
    public final ExploreGroupCardView createExploreCardView() {
        return new ExploreGroupCardView(this.context, null);
    }

    @ExcludeGenerated
    @NotNull
    public final ProgressCardView createProgressCardView() {
        return new ProgressCardView(this.context, null);
    }

    /////////////////////////////////////
    ///////////.INNER CLASSES.///////////
    ///////////////////////////////////


    public static final class Companion {
        private Companion() {
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public ItemViewHolder(@NotNull View itemView) {
            super(itemView);
        }
    }

    public final class SearchViewHolder extends ItemViewHolder {
        public SearchViewHolder(@NotNull View itemView) {
            super(itemView);
        }
    }

    public final class ProgressViewHolder extends ItemViewHolder {
        public ProgressViewHolder(@NotNull View itemView) {
            super(itemView);
        }
    }

    public final class ExploreCardViewHolder extends ItemViewHolder {
        @NotNull
        private ExploreGroupCardView exploreCardView;

        @NotNull
        public final ExploreGroupCardView getExploreCardView() {
            return exploreCardView;
        }

        public ExploreCardViewHolder(@NotNull ExploreGroupCardView exploreCardView) {
            super(exploreCardView);
            this.exploreCardView = exploreCardView;
        }
    }

    public interface SearchClickListener {
        void onSearchClick();
    }

    /**
     * Called by RecyclerView when it starts observing this Adapter.
     * <p>
     * Keep in mind that same adapter may be observed by multiple RecyclerViews.
     *
     * @param recyclerView The RecyclerView instance which started observing this adapter.
     * @see #onDetachedFromRecyclerView(RecyclerView)
     */
    @Override
    public void onAttachedToRecyclerView(@NotNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }


}

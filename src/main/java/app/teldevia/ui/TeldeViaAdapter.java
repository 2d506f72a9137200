/*
 * RecyclerView adapter for a list of TeldeViaData. Items whose item type is 12 become progress
 * cards, and all other items become item views bound to their data. setItems replaces the list and
 * refreshes the whole view. getItemViewType maps each item to 12 or 0, and onCreateViewHolder
 * builds the matching holder. onBindViewHolder binds data only into ExploreCardHolder, so progress
 * cards receive no data.
 */
package app.teldevia.ui;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.postcard.holders.ProgressCardHolder;

import com.garrivik.milestone.views.custom.postCardViews.ProgressCardView;
import com.garrivik.milestone.teldevia.models.response.TeldeViaData;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.views.useritem.TeldeViaItemView;

public final class TeldeViaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    @NotNull
    public static final Companion companion = new Companion();
    @NotNull
    private final ArrayList<TeldeViaData> items = new ArrayList<>();

    /**
     * Callers must pass a list: addAll on null throws NullPointerException, and by that point the
     * old items are already cleared.
     */
    public final void setItems(@Nullable List<? extends TeldeViaData> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position) {
        TeldeViaData teldeViaData;
        if (items != null) {
            teldeViaData = items.get(position);
            // Holders of any other type, such as the progress card holder, are left as they are.
            if (holder instanceof ExploreCardHolder) {
                ((ExploreCardHolder) holder).getExploreCardView().bind(teldeViaData);
            }
        }
    }

    @Override
    @NotNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // view type 12 is shown as a progress card
        if (viewType == 12) {
            ProgressCardView progressCardView = new ProgressCardView(parent.getContext(), null);
            holder = new ProgressCardHolder(progressCardView);


        } else {
            TeldeViaItemView itemView = new TeldeViaItemView(parent.getContext());
            holder = new ExploreCardHolder(itemView);
        }

        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: an item whose getItemType() is 12 yields 12; any other value, such as 3, yields
        // 0, which selects the item view in onCreateViewHolder.
        return items == null || items.get(position).getItemType() != 12 ? 0 : 12;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Inner holder that keeps its TeldeViaItemView so onBindViewHolder can bind item data straight
     * into it.
     */
    public final class ExploreCardHolder extends RecyclerView.ViewHolder {
        @NotNull
        private TeldeViaItemView exploreCardView;


        public ExploreCardHolder(@NotNull TeldeViaItemView exploreCardView) {
            super(exploreCardView);
            this.exploreCardView = exploreCardView;
        }

        @NotNull
        public final TeldeViaItemView getExploreCardView() {
            return this.exploreCardView;
        }
    }

    public static final class Companion {
        private Companion() {
        }
    }
}

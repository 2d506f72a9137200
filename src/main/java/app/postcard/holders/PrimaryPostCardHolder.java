/*
 * Holds a SpotBotEntryView in a RecyclerView row; the view passed in becomes both the base class
 * itemView and the typed field getView returns.
 */
package app.postcard.holders;

import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.milestone.views.SpotBotEntryView;

import org.jetbrains.annotations.NotNull;

public final class PrimaryPostCardHolder extends RecyclerView.ViewHolder {

    @NotNull
    private SpotBotEntryView view;

    public PrimaryPostCardHolder(@NotNull SpotBotEntryView spotBotEntryView) {
        super(spotBotEntryView);
        view = spotBotEntryView;
    }

    @NotNull
    public final SpotBotEntryView getView() {
        return view;
    }
}

package spot.bots.holders;

import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.milestone.bramerio.views.TeldeRelListView;

/**
 * Holder that exposes the wrapped TeldeRelListView as botView for binding.
 */
public class SpotBotViewHolder extends RecyclerView.ViewHolder {
    public TeldeRelListView botView;
    public SpotBotViewHolder(TeldeRelListView botView) {
        super(botView);
        this.botView=botView;
    }
}

/*
 * RecyclerView holder wrapping a TeldeRelCardView, exposed as the public botView field so binding
 * code can reach it without a cast.
 */
package spot.bots.holders;

import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.milestone.bramerio.views.TeldeRelCardView;

public class SpotBotItemHolder extends RecyclerView.ViewHolder {
    public TeldeRelCardView botView;
    public SpotBotItemHolder(TeldeRelCardView botView) {
        super(botView);
        this.botView=botView;
    }
}

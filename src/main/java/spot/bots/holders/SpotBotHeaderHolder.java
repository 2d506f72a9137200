/*
 * RecyclerView holder wrapping a TeldeRelCardView, exposed in the public botView field so binding
 * code can reach it without a cast.
 */
package spot.bots.holders;

import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.milestone.bramerio.views.TeldeRelCardView;

public class SpotBotHeaderHolder extends RecyclerView.ViewHolder {
    public TeldeRelCardView botView;
    public SpotBotHeaderHolder(TeldeRelCardView botView) {
        super(botView);
        this.botView=botView;
    }
}

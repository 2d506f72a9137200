/*
 * RecyclerView holder wrapping a MerchantCardView, exposed in the public botView field so binding
 * code can reach it without a cast.
 */
package spot.bots.holders;

import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.milestone.bramerio.views.MerchantCardView;

public class SpotBotFooterHolder extends RecyclerView.ViewHolder {
    public MerchantCardView botView;
    public SpotBotFooterHolder(MerchantCardView botView) {
        super(botView);
        this.botView=botView;
    }
}

/*
 * A card view whose bottom padding grows with a count passed to setMerchantCard.
 */
package com.garrivik.milestone.views.custom.postCardViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.garrivik.milestone.utils.DisplayUtils;

import app.res.LayoutIds;
import app.res.ViewIds;

public class ProgressCardView extends BasePostCardView {
    Context context;
    RelativeLayout cardContainer;

    public ProgressCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(LayoutIds.progressCardView, this);
        cardContainer = (RelativeLayout) findViewById(ViewIds.progressCardContainer);
    }

    /**
     * Bottom padding is 8dp when size is below 19 and 24dp otherwise, converted to pixels. For
     * example, 18 gives 8dp and 19 gives 24dp. The other three paddings are reset to 0.
     */
    public void setMerchantCard(int size) {
        int sizeInDp = (size < 19) ? DisplayUtils.getInstance().convertDpToPixel(8.0F) : DisplayUtils.getInstance().convertDpToPixel(24.0F);
        cardContainer.setPaddingRelative(0, 0, 0, sizeInDp);
    }

}

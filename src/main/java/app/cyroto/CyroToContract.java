package app.cyroto;

import android.content.Context;

import attachment.AttachmentPresenter;

import com.garrivik.milestone.home.CyroToUtilsMemoryCache;
import com.garrivik.milestone.models.Tab;

import java.util.List;

/**
 * Data is the spot type given to bindSpot; tab positions and types refer to the list that
 * buildTabs produced.
 */
public interface CyroToContract<Data> extends AttachmentPresenter {
    int getTabTypeAt(int position);

    List<Tab> buildTabs();

    void refreshSpot();

    int getTabIndex(int tabType);

    List<Tab> getTabs();

    CyroToUtilsMemoryCache getMemoryCache();

    void bindSpot(Context context, Data spot);
}

package app.cyroto;

import android.content.Context;

import attachment.AttachmentPresenter;
import attachment.AttachmentView;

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

    // The names CyroToFragment calls the presenter hooks by: destroy() registers the presenter on
    // the bus and resume() unregisters it.
    default void attachView(AttachmentView view) {
        setView(view);
    }

    default void start() {
        destroy();
    }

    default void release() {
        resume();
    }
}

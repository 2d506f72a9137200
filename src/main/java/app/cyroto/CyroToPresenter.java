/*
 * Presents a tabbed screen for one spot: it holds the bound Spot and a shared memory cache, builds
 * the tab list through a TabBuilder, and reacts to scan and refresh events posted on the shared
 * bus. bindSpot must run before the tab methods, because getSpot only returns a spot that bindSpot
 * stored; getTabBuilder then creates a builder for it on first use. create() registers the
 * presenter with the bus through destroy(), resume() unregisters it, and pause() detaches the view
 * so the scan handlers do nothing.
 */
package app.cyroto;

import android.content.Context;

import app.alerts2.AlertsApi;
import app.alerts2.AlertsCallback;
import app.events.LaunchQRCodeScanningEvent;
import app.events.LaunchWebScanningEvent;
import app.events.RefreshSpotInfoEvent;
import app.events.SharedComponentHolder;

import attachment.AttachmentView;
import attachment.BasePresenter;

import com.garrivik.milestone.core.spot.models.Spot;
import com.garrivik.milestone.home.CyroToUtilsMemoryCache;
import com.garrivik.milestone.logger.Logger;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.Tab;
import com.garrivik.milestone.utils.ObjectHelper;

import com.squareup.otto.Subscribe;

import java.util.List;

public class CyroToPresenter extends BasePresenter implements CyroToContract<Spot> {
    CyroToUtilsMemoryCache memoryCache;
    Spot spot;
    TabBuilder tabBuilder;
    CyroToView view;
    /**
     * Set here and again lazily by getSpotBus; onRefreshSpotInfo reads the field directly and
     * relies on this initializer.
     */
    AlertsCallback spotBus = AlertsApi.getInstance();

    private Spot getSpot() {
        // findSpot always returns null, so the spot stays null until bindSpot stores one.
        if (!hasSpot()) spot = findSpot("");
        return spot;
    }

    private TabBuilder getTabBuilder() {
        // Rebuilds when no builder exists or when the bound spot's ID differs, ignoring case, from
        // the builder's spot; with no spot the builder is left as it was, possibly null.
        if (tabBuilder == null || (getSpot() != null && !tabBuilder.spot.getId().equalsIgnoreCase(getSpot().getId())))
            createTabBuilder();
        return tabBuilder;
    }

    private void createTabBuilder() {
        if (getSpot() != null) {
            tabBuilder = new TabBuilder(getSpot());
            tabBuilder.setMemoryCache(getMemoryCache());
        }
    }

    private void fetchSpotInfo() {
        Spot spot = getMemoryCache().getSpot();
        String spotId = getMemoryCache().getSpotId();
        // Joins the bus channel for the spot ID held in the memory cache, not the one in the spot
        // field.
        getSpotBus().joinChannel(spotId);
        if (spot != null && getMemoryCache().getSpot().getConcrete() != null) {
            boolean isConcrete = getMemoryCache().getSpot().getConcrete();
        }
    }

    @Override
    public int getTabTypeAt(int position) {
        // With no bound spot no builder exists, so this falls back to type 0 and getTabs to null.
        if (getTabBuilder() != null)
            return getTabBuilder().getTabTypeAt(position);
        return 0;
    }

    @Override
    public void destroy() {
        super.destroy();
        try {
            // Registering here lets the @Subscribe methods receive events; a failure is only
            // logged.
            SharedComponentHolder.getComponent().register(this);
        } catch (Exception e) {
            SCLogsManager.getInstance().warnThrowable(e);
        }
    }

    @Override
    public void create() {
        super.create();
        // startPresenter leads to destroy(), which is where bus registration happens.
        startPresenter();
    }

    @Override
    public void resume() {
        super.resume();
        try {
            // Unregistering stops event delivery; a failure is logged rather than thrown.
            SharedComponentHolder.getComponent().unregister(this);
        } catch (Exception e) {
            SCLogsManager.getInstance().warnThrowable(e);
        }
    }

    @Override
    public List<Tab> getTabs() {
        if (getTabBuilder() != null)
            return getTabBuilder().getTabs();
        return null;
    }

    @Override
    public CyroToUtilsMemoryCache getMemoryCache() {
        // Used only while bindSpot has not yet replaced the cache with getInstance().
        if (memoryCache == null)
            memoryCache = CyroToUtilsMemoryCache.getInstanceSafe();
        return memoryCache;
    }

    /**
     * Runs only while registered on the bus; with no attached view the request is dropped.
     */
    @Subscribe
    public void launchQrCodeScan(LaunchQRCodeScanningEvent event) {
        if (isViewAttached()) {
            view.showQrScanner(event.isAllowGallery());
        }
    }

    @Subscribe
    public void launchWebScan(LaunchWebScanningEvent event) {
        if (isViewAttached()) {
            view.openWebScan(event.getScannedBarcodes());
        }
    }

    @Subscribe
    public void onRefreshSpotInfo(RefreshSpotInfoEvent event) {
        // Skips only when a view is attached and reports being in the background; with no view the
        // fetch still runs.
        if (isViewAttached() && view.isInBackground()) {
            Logger.i("Not refreshing the spot on coming from background.");
            return;
        }
        String spotId = getMemoryCache().getSpotId();
        // Nothing is fetched when the cached spot ID is empty.
        if (!ObjectHelper.isEmpty(spotId))
            spotBus.fetchChannel(spotId);
    }

    public AlertsCallback getSpotBus() {
        if (spotBus == null) spotBus = AlertsApi.getInstance();
        return spotBus;
    }

    @Override
    public void bindSpot(Context context, Spot spot) {
        this.spot = spot;
        // The cache is swapped for getInstance() before updateSpot, so the spot is written to that
        // instance.
        initMemoryCache();
        getMemoryCache().updateSpot(spot);
    }

    private void initMemoryCache() {
        this.memoryCache = CyroToUtilsMemoryCache.getInstance();
    }

    private Spot findSpot(String spotId) {
        return null;
    }

    private void startPresenter() {
        destroy();
    }

    private boolean hasSpot() {
        return spot != null;
    }

    @Override
    public List<Tab> buildTabs() {
        // Unlike getTabs there is no null check here, so a spot must be bound first; getTabIndex
        // has the same requirement.
        return getTabBuilder().buildTabs();
    }

    @Override
    public void setView(AttachmentView attachmentView) {
        // The view passed in must implement CyroToView, or the cast throws ClassCastException.
        this.view = (CyroToView) attachmentView;
    }

    @Override
    public void refreshSpot() {
        // execute comes from BasePresenter and receives fetchSpotInfo as the work to run.
        execute(this::fetchSpotInfo);
    }

    @Override
    public int getTabIndex(int tabType) {
        return getTabBuilder().getTabIndex(tabType);
    }

    @Override
    public void pause() {
        // With the view cleared, isViewAttached is false and later scan events are ignored.
        this.view = null;
    }

    public boolean isViewAttached() {
        return view != null;
    }
}

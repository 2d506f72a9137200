package webapps;

import android.view.View;

import com.garrivik.milestone.core.webapps.model.WebAppInfo;
import com.garrivik.milestone.home.CyroToUtilsMemoryCache;
import com.garrivik.milestone.quick_action.model.QuickActions;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import app.events.QuickActionsEvent;
import app.events.SharedComponentHolder;
import milestone.callbacks.WebAppsCallback;
import quickactions.QuickActionsApi;

/**
 * Sends action searches through {@link QuickActionsApi} and hands the matching quick actions, and
 * their apps, to the attached view.
 */
public class WebAppsPresenter implements WebAppsContract {

    private final QuickActionsApi quickActionsApi;
    private WebAppsCallback view;
    private boolean registered;

    public WebAppsPresenter(QuickActionsApi quickActionsApi) {
        this.quickActionsApi = quickActionsApi;
    }

    public void setView(WebAppsCallback view) {
        this.view = view;
        if (!registered) {
            SharedComponentHolder.getComponent().register(this);
            registered = true;
        }
    }

    @Override
    public void onMessage(String query) {
        quickActionsApi.searchActions(CyroToUtilsMemoryCache.getInstance().getSpotId(), query);
    }

    @Override
    public void pause() {
        if (registered) {
            SharedComponentHolder.getComponent().unregister(this);
            registered = false;
        }
    }

    @Subscribe
    public void onQuickActionsUpdated(QuickActionsEvent event) {
        if (view == null) {
            return;
        }
        List<QuickActions> actions = event.getQuickActionsList();
        List<WebAppInfo> apps = new ArrayList<>();
        for (QuickActions action : actions) {
            apps.add(action.getApp());
        }
        view.onWebAppsUpdated(apps);
        view.onPageChanged(View.VISIBLE, View.GONE);
        view.onQuickActionsLoaded(actions);
    }
}

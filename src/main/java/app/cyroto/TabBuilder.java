/*
 * Builds the ordered tab list for a spot from the app's appearance type, whether the spot has
 * apps, and the chat and groups flags. buildTabs writes a fresh list into the tabs field; getTabs,
 * getTabIndex and getTabTypeAt read that list, so buildTabs must run first. The spot comes from
 * the constructor or, when that was null, from the memory cache given through setMemoryCache.
 */
package app.cyroto;

import app.prefs.AppSettings;
import app.res.Drawables;
import app.res.Strings;

import com.garrivik.milestone.core.spot.models.Spot;
import com.garrivik.milestone.home.CyroToUtilsMemoryCache;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.Tab;
import com.garrivik.milestone.utils.ObjectHelper;

import java.util.ArrayList;
import java.util.List;

public class TabBuilder {
    List<Tab> tabs;
    protected Spot spot;
    private CyroToUtilsMemoryCache memoryCache;

    public TabBuilder(Spot spot) {
        this.spot = spot;
    }

    /**
     * Used for the ACTIVITY appearance when apps exist: web app tab first, then posts or feed,
     * then chat; the posts-or-feed choice reads the cache singleton's groups flag, not
     * groupsEnabled.
     */
    private void addDefaultTabs(boolean groupsEnabled, boolean chatEnabled) {
        tabs.add(createWebAppTab());
        if (!CyroToUtilsMemoryCache.getInstanceSafe().isGroupsEnabled())
            tabs.add(createPostsTab());
        else
            tabs.add(createFeedTab());
        if (chatEnabled) tabs.add(createChatTab());
    }

    private Spot getSpot() {
        if (!isSpotSet())
            if (getMemoryCache() != null)
                spot = getMemoryCache().getSpot();
        return spot;
    }

    private boolean isGroupsEnabled() {
        // A missing spot, preferences object or flag counts as enabled; only an explicit false
        // turns groups off.
        return getSpot() == null || getSpot().getPreferences() == null || getSpot().getPreferences().getGroupsEnabled() == null || getSpot().getPreferences().getGroupsEnabled();
    }

    private boolean isChatEnabled() {
        // Same rule as isGroupsEnabled: null anywhere in the chain means chat is on.
        return getSpot() == null || getSpot().getPreferences() == null || getSpot().getPreferences().getChatEnabled() == null || getSpot().getPreferences().getChatEnabled();
    }

    protected Tab createTab(int tabType, int tabName, int tabDrawable) {
        Tab tab = new Tab();
        tab.setTabType(tabType);
        tab.setTabName(tabName);
        tab.setTabDrawabale(tabDrawable);
        return tab;
    }

    public List buildTabs() {
        boolean groupsEnabled = isGroupsEnabled();
        boolean chatEnabled = isChatEnabled();
        boolean appsAvailable = hasApps();
        boolean isHomeScreen = ObjectHelper.isSame(AppSettings.getAppearanceType(), "ACTIVITY");
        // Each call replaces the list, so lists returned earlier by getTabs keep their old
        // contents.
        tabs = new ArrayList<>();
        // Worked cases: MICROAPPS or MICROAPPS_ONLY give a single tab of type 23; ACTIVITY with
        // apps, groups on in the cache and chat on gives 21, 24, 17; any other appearance with
        // apps, groups off and chat off gives 15, 18.
        if (ObjectHelper.isSame(AppSettings.getAppearanceType(), "MICROAPPS") || ObjectHelper.isSame(AppSettings.getAppearanceType(), "MICROAPPS_ONLY")) {
            tabs.add(createHomeTab());
        } else if (isHomeScreen && appsAvailable) {
            addDefaultTabs(groupsEnabled, chatEnabled);
        } else {
            addTabs(groupsEnabled, chatEnabled, appsAvailable);
        }
        return tabs;
    }

    protected void addTabs(boolean groupsEnabled, boolean chatEnabled, boolean appsEnabled) {
        if (!CyroToUtilsMemoryCache.getInstanceSafe().isGroupsEnabled()) {
            tabs.add(createPostsTab());
        } else {
            tabs.add(createFeedTab());
        }
        if (chatEnabled) tabs.add(createChatTab());
        // Reached with apps only when the appearance is not ACTIVITY, so this web app tab is
        // always type 18.
        if (appsEnabled) tabs.add(createWebAppTab());
    }

    int getTabIndex(int tabType) {
        int index = 0;
        List<Tab> tabs = new ArrayList<>();
        try {
            tabs = getTabs();
        } catch (Exception e) {
            SCLogsManager.getInstance().warnThrowable(e);
        }
        // Linear search for the first matching type; with no match the result equals the list
        // size, e.g. types 15, 17, 18 searched for 24 give 3.
        for (Tab tab : tabs) {
            if (tab.getTabType() == tabType) {
                break;
            }
            index++;
        }
        return index;
    }

    int getTabTypeAt(int position) {
        List<Tab> tabs = new ArrayList<>();
        try {
            tabs = getTabs();
        } catch (Exception e) {
            SCLogsManager.getInstance().warnThrowable(e);
        }
        // position must lie inside the built list, or List.get throws IndexOutOfBoundsException.
        return tabs.get(position).getTabType();
    }

    Tab createWebAppTab() {
        // ACTIVITY gets the scrolling variant of type 21; every other appearance gets type 18.
        if (ObjectHelper.isSame(AppSettings.getAppearanceType(), "ACTIVITY"))
            return createTab(21, Strings.tab_apps, Drawables.ic_tab_web_apps_scroll);
        else
            return createTab(18, Strings.tab_apps, Drawables.ic_tab_apps);
    }

    private CyroToUtilsMemoryCache getMemoryCache() {
        return memoryCache;
    }

    private boolean hasApps() {
        // Needs getApps() to return a list; an empty list means no apps tab.
        return getSpot() != null && !getSpot().getApps().isEmpty();
    }

    private boolean isSpotSet() {
        return spot != null;
    }

    Tab createChatTab() {
        return createTab(17, Strings.tab_chat, Drawables.ic_tab_chat);
    }

    Tab createFeedTab() {
        return createTab(24, Strings.tab_feed, Drawables.ic_tab_feed);
    }

    public List<Tab> getTabs() {
        return tabs;
    }

    Tab createHomeTab() {
        // Shares the apps label and icon with type 18 but carries its own type, 23.
        return createTab(23, Strings.tab_apps, Drawables.ic_tab_apps);
    }

    Tab createPostsTab() {
        return createTab(15, Strings.tab_posts, Drawables.ic_tab_feed);
    }

    public void setMemoryCache(CyroToUtilsMemoryCache memoryCache) {
        this.memoryCache = memoryCache;
    }
}

/*
 * Hosts the home screen: a ViewPager of tab fragments built by a presenter, plus a bottom
 * navigation bar that the host HomeActivity creates. currentTabType holds the active tab's type,
 * which is also its menu item id. Pager, menu and the visibility forwarding in onHiddenChanged all
 * rely on it. Lifecycle order matters. onCreateView creates or reuses the presenter and binds the
 * spot, onViewCreated builds the tabs, and onStart starts the presenter. Otto events, registered
 * in onResume and unregistered in onDestroyView, switch tabs through runOnUi. The open* methods
 * push other screens through FragmentUtils.
 */
package com.garrivik.milestone.home;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;
import com.garrivik.milestone.activities.HomeActivity;
import com.garrivik.milestone.base.BaseFragment;
import com.garrivik.milestone.core.spot.models.Spot;
import com.garrivik.milestone.fragments.FeedDetailFragment;
import com.garrivik.milestone.fragments.FeedTabFragment;
import com.garrivik.milestone.fragments.WebAppScrollFragment;
import com.garrivik.milestone.home.chats.ChatFragment;
import com.garrivik.milestone.home.chats.tabs.fragments.ChatTabFragment;
import com.garrivik.milestone.home.feedslist.ActivityPostListFragment;
import com.garrivik.milestone.home.groups.joined.JoinListFragment;
import com.garrivik.milestone.home.webapp.fragment.WebappListFragment;
import com.garrivik.milestone.logger.Logger;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.SpotPreferences;
import com.garrivik.milestone.models.Tab;
import com.garrivik.milestone.scanner.WebScanningFragment;
import com.garrivik.milestone.bramerio.fragments.SpotBotListFragment;
import com.garrivik.milestone.utils.ClearInfoUtil;
import com.garrivik.milestone.utils.DisplayUtils;
import com.garrivik.milestone.utils.FragmentUtils;
import com.garrivik.milestone.utils.NotificationUtils;

import app.res.ViewIds;
import app.res.LayoutIds;
import app.res.StringIds;

import attachment.AttachmentPresenter;

import java.util.List;

import app.callback.TabSelectionCallback;

import org.jetbrains.annotations.NotNull;

import app.events.MarkerEvent;
import app.events.SyncEvent;
import app.events.StopEvent;
import app.events.SelectGroupTabEvent;
import app.events.SelectFeedTabEvent;
import app.events.SelectFirstTabEvent;
import app.events.SharedComponentHolder;
import events.ContentSharingEvent;

import app.cyroto.CyroToView;
import app.cyroto.CyroToContract;
import app.cyroto.CyroToPresenter;
import app.cyroto.TabPagerAdapter;

import app.prefs.AppSettings;

import app.theme.ThemeColors;
import app.config2.AppContext;

/**
 * Spot home fragment which contains support fragments.
 * This acts as ascending views such as posts, chat tabs
 */
public class CyroToFragment extends com.garrivik.milestone.base.BaseFragment
    implements CyroToView, TabSelectionCallback, NavigationBarView.OnItemSelectedListener {

  /**
   * Returned by HomeActivity during initTabs and set to null in onDestroyView; updateTabBadge and
   * onNavigationItemSelected skip their work while it is null.
   */
  private BottomNavigationView bottomNavigation;
  /**
   * Created once and kept across view recreation; onDestroyView only pauses it, and onDetach
   * releases it.
   */
  private CyroToContract tabManager;
  /**
   * Set in onAttach only when the host implements SpotChangeListener; loadCurrentSpot skips the
   * callback otherwise.
   */
  private SpotChangeListener homeListener;
  /**
   * Matches both the bottom menu item id and the key onHiddenChanged switches on, e.g. 17 chats,
   * 16 groups, 24 feed.
   */
  public int currentTabType;
  /**
   * True between onResume and onPause; the scanner screens open only while it is true.
   */
  public boolean resumed;

  /**
   * The user's own preference comes first, then the spot's preference, then a default of true. For
   * example, a null user value with a spot value of false returns false.
   */
  private boolean isUgcEnabled() {
    SpotPreferences spotPreferences = CyroToUtilsMemoryCache.getInstanceSafe().getUserSpotPreferences();
    if (spotPreferences != null && spotPreferences.getUgcEnabled() != null) {
      return spotPreferences.getUgcEnabled();
    } else {
      Spot spot = getCurrentSpot();
      if (spot != null && spot.getPreferences() != null && spot.getPreferences().getUgcEnabled() != null) {
        return spot.getPreferences().getUgcEnabled();
      } else {
        return true;
      }
    }
  }
  private Spot getCurrentSpot() {
    return CyroToUtilsMemoryCache.getInstanceSafe().getSpot();
  }

  /**
   * Init bottomNavigation tabs as per tabs
   *
   * @param tabs to create tabs
   */
  private void initBottomNavigation(final List<Tab> tabs) {
    // The cast requires the host activity to be a HomeActivity.
    bottomNavigation =
        ((HomeActivity) getActivity()).setupBottomNavigation(tabs);

    //a single home navigation tab (type 23) becomes the current tab type
    if (tabs.size() == 1 && tabs.get(0).getTabType() == 23) {
      // With exactly one tab, no item listener is attached whatever its type; only multi-tab
      // setups react to taps.
      currentTabType = 23;
    } else if (tabs.size() != 1) {
      //set navigation click listener
      bottomNavigation.setOnItemSelectedListener(this);
    }
  }

  /**
   * Init presenter to interact with tabs config
   */
  private void initPresenter() {
    // Reuses the presenter after the view is recreated, so create() runs once per fragment
    // instance, while attachView binds each new view.
    if (tabManager == null) {
      tabManager = new CyroToPresenter();
      tabManager.create();
    }
    tabManager.attachView(this);
  }

  /**
   * Setup viewPager for tabs
   *
   * @param parentView to get viewPager instance
   */
  private void setupViewPager(final View parentView) {
    final ViewPager viewPager =
        parentView.findViewById(ViewIds.homeViewPager);
    // Keeps up to four pages on each side of the current one alive, so switching among nearby tabs
    // does not rebuild their fragments.
    viewPager.setOffscreenPageLimit(4);
    setupPagerAdapter();
  }

  /**
   * Setup pager adapter to setup tabs
   */
  private void setupPagerAdapter() {
    // Uses the child fragment manager, so the tab fragments belong to this fragment and are
    // included in getChildFragmentManager().getFragments() in onHiddenChanged.
    TabPagerAdapter pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), getTabManager());
    if (getView() == null) {
      return;
    }

    ((ViewPager) getView().findViewById(
        ViewIds.homeViewPager)).setAdapter(pagerAdapter);
  }

  /**
   * Initialise tabs as per tab builder configuration
   */
  private void initTabs(final View parentView) {
    // The pager is set up before the bottom bar. The list must not be empty, because the first
    // entry's type becomes the starting currentTabType.
    final List<Tab> tabs = getTabManager().buildTabs();
    setupViewPager(parentView);
    initBottomNavigation(tabs);
    // This overrides whatever initBottomNavigation set, so the first tab's type always wins here.
    currentTabType = tabs.get(0).getTabType();
  }

  /**
   * allowGallery is stored in the bundle alongside the scan-QR flag for WebScanningFragment to
   * read.
   */
  private void openQrScanner(final boolean allowGallery) {
    if (resumed) {
      DisplayUtils.getInstance().hideKeyboard(bottomNavigation);
      final Bundle bundle = new Bundle();
      bundle.putBoolean("BUNDLE_KEY_SCAN_QRCODES", true);
      bundle.putBoolean("BUNDLE_KEY_ALLOW_GALLERY", allowGallery);
      FragmentUtils.getInstance()
          .loadFragmentWithTagForAdd(getActivity(), WebScanningFragment.class, bundle, true,
              false);
    }
  }

  /**
   * Passes the scanned text to WebScanningFragment under its own bundle key instead of opening the
   * camera.
   */
  private void showScannedBarcodes(final String data) {
    if (resumed) {
      DisplayUtils.getInstance().hideKeyboard(bottomNavigation);
      final Bundle bundle = new Bundle();
      bundle.putString("BUNDLE_KEY_SCANNED_BARCODES", data);
      FragmentUtils.getInstance()
          .loadFragmentWithTagForAdd(getActivity(), WebScanningFragment.class, bundle, true,
              false);
    }
  }

  /**
   * Activate tab with given tab type
   *
   * @param tabType natural tab type
   */
  private void selectTabById(final int tabType) {
    // Any failure, for example a menu item missing for this type making findItem return null, is
    // logged and the selection is dropped.
    try {
      // Maps the tab type to its pager index through the presenter.
      final int tabPosition = getTabManager().getTabIndex(tabType);
      currentTabType = tabType;
      if (getView() != null) {
        final ViewPager viewPager =
            getView().findViewById(ViewIds.homeViewPager);
        if (viewPager != null) {
          // Pops pushed screens first, so the chosen tab is not left behind a detail screen.
          popFragmentBackStack();
          // The false argument switches pages without the smooth-scroll animation.
          viewPager.setCurrentItem(tabPosition, false);
          bottomNavigation.getMenu().findItem(tabType).setChecked(true);
        }
      }
    } catch (Exception e) {
      Logger.errorThrowable(e);
    }
  }

  /**
   * Activate tab at given position
   *
   * @param position position of the tab in the pager
   */
  private void selectTabByPosition(final int position) {
    // The reverse of selectTabById: the position decides the type, and the back stack is left
    // alone.
    try {
      if (getView() != null) {
        currentTabType = getTabManager().getTabTypeAt(position);
        final ViewPager viewPager =
            getView().findViewById(ViewIds.homeViewPager);

        if (viewPager != null) {
          viewPager.setCurrentItem(position, false);
          bottomNavigation.getMenu().findItem(currentTabType).setChecked(true);
        }
      }
    } catch (Exception e) {
      Logger.errorThrowable(e);
    }
  }

  public CyroToContract getTabManager() {
    return tabManager;
  }

  //util function to update tab in the UI
  public void selectChatTab() {
    selectTab(17);
  }

  /**
   * OnSelectAppTabEvent notify to select app tab
   *
   * @param syncEvent event
   */
  @com.squareup.otto.Subscribe
  public void onSelectAppTabEvent(SyncEvent syncEvent) {
    // A SyncEvent selects tab type 18 (web apps).
    selectTab(18);
  }

  /**
   * OnSelectBotTabEvent notify to select bot tab
   *
   * @param botStopEvent event
   */
  @com.squareup.otto.Subscribe
  public void onSelectBotTabEvent(StopEvent botStopEvent) {
    // A StopEvent selects tab type 19 (bots).
    selectTab(19);
  }

  /**
   * OnSelectFirstTabEvent notify to select first tab
   *
   * @param markerTabEvent event
   */
  @com.squareup.otto.Subscribe
  public void onSelectFirstTabEvent(SelectFirstTabEvent markerTabEvent) {
    // Uses a pager position, not a tab type, so it always picks the leftmost tab.
    selectTabLater(0);
  }

  /**
   * OnSelectGroupTabEvent notify to select group tab
   *
   * @param groupEvent event
   */
  @com.squareup.otto.Subscribe
  public void onSelectGroupTabEvent(SelectGroupTabEvent groupEvent) {
    selectTab(16);
  }

  @Override
  public void onAttach(@NotNull Context context) {
    super.onAttach(context);
    // Only hosts that implement the listener get spot-change callbacks.
    if (context instanceof SpotChangeListener) {
      homeListener = (HomeActivity) context;
    }
  }

  @com.squareup.otto.Subscribe
  public void onContentShared(MarkerEvent onContentShared) {
    // UGC is checked through the same user, then spot, then default-true order as isUgcEnabled.
    if (!isUgcEnabled()) {
      Toast.makeText(getContext(), getString(StringIds.ugcPermissionMissing), Toast.LENGTH_SHORT).show();
      SCLogsManager.getInstance().debug("CONTENT_SHARING_LOG_TAG", "UGC Permission are not there for the user");
    } else {
      if (getActivity() != null) {
        // The activity's share handler opens the share screen with the items of its intent.
        SharedComponentHolder.getComponent().post(new ContentSharingEvent());
      } else {
        SCLogsManager.getInstance().debug("CONTENT_SHARING_LOG_TAG", "Feed Fragment is Loaded");
      }
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Clearing these flags keeps the window inside the screen bounds and stops it drawing the
    // system bar backgrounds itself.
    getActivity().getWindow()
        .clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    getActivity().getWindow()
        .clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

    logLifecycle("onCreate");
    Logger.debugChunked("Notification: ", "cyroto onCreate");
    // Needs the activity, so it relies on onAttach having run, which the fragment lifecycle
    // ensures before onCreate.
    setHasOptionsMenu(true);
    adjustSoftInput();
    ClearInfoUtil.clearCookies();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The presenter must exist before loadCurrentSpot, which binds the spot through it.
    initPresenter();
    loadCurrentSpot();
    // The spot refresh is skipped when the activity was launched for content sharing.
    if (!isInBackground()) {
      getTabManager().refreshSpot();
    }
    final View view =
        inflater.inflate(LayoutIds.fragmentCyroTo, container,
            false);
    logLifecycle("onCreateView");
    // Clears the first-visit flag, so it reads true only on the first home visit.
    if (AppSettings.isFirstVisitHome()) {
      AppSettings.setFirstVisitHome(false);
    }

    return view;
  }

  @Override
  public void onDestroyView() {
    //pause the presenter
    final AttachmentPresenter attachmentPresenter = this.tabManager;
    if (attachmentPresenter != null) {
      attachmentPresenter.pause();
    }
    if (bottomNavigation != null) {
      bottomNavigation = null;
    }
    // Clearing the adapter lets the pager drop its references to the child tab fragments along
    // with the view.
    if (getView() != null && getView()
        .findViewById(ViewIds.homeViewPager) != null) {
      ((ViewPager) getView()
          .findViewById(ViewIds.homeViewPager)).setAdapter(null);
    }
    //unregister event bus here
    SharedComponentHolder.getComponent().unregister(this);
    super.onDestroyView();
  }

  @Override
  public void onDetach() {
    // Release is the final teardown, paired with create() in initPresenter.
    if (getTabManager() != null) getTabManager().release();
    logLifecycle("onDetach");
    super.onDetach();
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    try {
      // Each branch forwards the change only to child fragments matching currentTabType; types
      // without a case are ignored.
      if (hidden) {
        if (!getChildFragmentManager().getFragments().isEmpty()) {
          switch (currentTabType) {
            case 23: // home navigation
              for (final Fragment fragment : getChildFragmentManager().getFragments()) {
                if (fragment instanceof WebappListFragment) {
                  ((WebappListFragment) fragment).onHiddenChanged(hidden);
                }
              }
              break;
            case 15: // activity posts
              for (final Fragment fragment : getChildFragmentManager().getFragments()) {
                if (fragment instanceof ActivityPostListFragment) {
                  ((ActivityPostListFragment) fragment).onTabVisibilityChanged(hidden);
                }
              }
              break;
            case 24: // feed tab
              for (final Fragment fragment : getChildFragmentManager().getFragments()) {
                if (fragment instanceof FeedTabFragment) {
                  ((FeedTabFragment) fragment).handleVisibilityChange(hidden);
                }
              }
              break;
            case 16: // groups
              for (final Fragment fragment : getChildFragmentManager().getFragments()) {
                if (fragment instanceof JoinListFragment) {
                  ((JoinListFragment) fragment).onHiddenStateChanged(hidden);
                }
              }
              break;
          }
        }
      } else {
        if (!getChildFragmentManager().getFragments().isEmpty()) {
          switch (currentTabType) {
            case 23: // home navigation
              for (final Fragment fragment : getChildFragmentManager().getFragments()) {
                if (fragment instanceof WebappListFragment) {
                  ((WebappListFragment) fragment).onHiddenChanged(hidden);
                }
              }
              break;
            case 17: // chats
              for (final Fragment fragment : getChildFragmentManager().getFragments()) {
                // Showing the chat tab resumes the chat fragment and unregisters the activity-post
                // list from its event bus.
                if (fragment instanceof ChatTabFragment) {
                  ((ChatTabFragment) fragment).onFragmentResumed();
                }
                if (fragment instanceof ActivityPostListFragment) {
                  ((ActivityPostListFragment) fragment).unregisterEventBus();
                }
              }
              break;
            case 19: // bots
              for (final Fragment fragment : getChildFragmentManager().getFragments()) {
                if (fragment instanceof SpotBotListFragment) {
                  ((SpotBotListFragment) fragment).requestReload();
                }
              }
              break;
            case 18: // web apps
              for (final Fragment fragment : getChildFragmentManager().getFragments()) {
                if (fragment instanceof WebappListFragment) {
                  ((WebappListFragment) fragment).onFragmentResumed();
                }
              }
              break;
            case 21: // web app scroll
              for (final Fragment fragment : getChildFragmentManager().getFragments()) {
                if (fragment instanceof WebAppScrollFragment) {
                  ((WebAppScrollFragment) fragment).onFragmentResumed();
                }
              }
              break;
            case 15: // activity posts
              for (final Fragment fragment : getChildFragmentManager().getFragments()) {
                if (fragment instanceof ActivityPostListFragment) {
                  ((ActivityPostListFragment) fragment).onTabVisibilityChanged(hidden);
                }
              }
              break;
            case 24: // feed tab
              for (final Fragment fragment : getChildFragmentManager().getFragments()) {
                if (fragment instanceof FeedTabFragment) {
                  ((FeedTabFragment) fragment).handleVisibilityChange(hidden);
                }
              }
              break;
            case 16: // groups
              for (final Fragment fragment : getChildFragmentManager().getFragments()) {
                // Showing groups resumes the list, reloads its first page, and then passes the
                // visibility state, in that order.
                if (fragment instanceof JoinListFragment) {
                  ((JoinListFragment) fragment).onFragmentResumed();
                  ((JoinListFragment) fragment).loadInitialPage();
                  ((JoinListFragment) fragment).onHiddenStateChanged(hidden);
                }
              }
              break;
          }
        }
      }
    } catch (Exception e) {
      // Failures in child callbacks are logged as warnings so a hide or show still completes.
      SCLogsManager.getInstance().warnThrowable(e);
    }
  }

  @Override
  public void onPause() {
    logLifecycle("onPuase");
    // From here on, scanner requests are ignored until the next onResume.
    resumed = false;
    super.onPause();
  }

  @Override
  public void onResume() {
    logLifecycle("onResume");
    invalidateMenu();
    resumed = true;
    // Otto subscriptions start here, so tab-switch events posted while the fragment was not
    // registered are not received.
    SharedComponentHolder.getComponent().register(this);
    super.onResume();
  }

  @com.squareup.otto.Subscribe
  public void onSelectFeedTabEvent(SelectFeedTabEvent e) {
    // The same rule as openFeedTab: without groups, feed means the activity-post list (15);
    // otherwise the feed tab (24).
    if (!CyroToUtilsMemoryCache.getInstanceSafe().isGroupsEnabled()) {
      selectTab(15);
    } else {
      selectTab(24);
    }
  }

  @Override
  public void onStart() {
    // The presenter is non-null here because onCreateView always runs before onStart.
    getTabManager().start();
    super.onStart();
  }

  @Override
  public void onViewCreated(@NotNull View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Tabs are built only once the view exists, since the pager is found in it.
    initTabs(getView());
    if (getActivity() != null) {
      //cancel notification on spot home load
      NotificationUtils.getInstance().cancelNotification(CyroToUtilsMemoryCache.getInstanceSafe().getSpotId().hashCode());
    }
  }

  /**
   * Panning moves the window so the focused input stays visible, instead of resizing the layout
   * and pushing up the bottom bar.
   */
  private void adjustSoftInput() {
    getActivity().getWindow()
        .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
  }

  /**
   * The event comes back to onSelectFeedTabEvent, but only while this fragment is registered.
   */
  private static void postFeedTabEvent() {
    SharedComponentHolder.getComponent().post(new SelectFeedTabEvent());
  }

  private void logLifecycle(final String log) {
    // Including toString() lets log lines from different fragment instances be told apart.
    Logger.debugChunked("SPOTHOMEINSTANCE", toString() + "  " + log);
  }

  private void selectTabLater(final int position) {
    runOnUi(
        () -> selectTabByPosition(position));
  }

  @Override
  public void onStop() {
    super.onStop();
  }

  @Override
  public boolean isInBackground() {
    // Reads the content-sharing flag from the launching intent; with no activity or intent it
    // reports false.
    if (getActivity() != null && getActivity().getIntent() != null) {
      return getActivity().getIntent().getBooleanExtra("IS_FROM_CONTENT_SHARING", false);
    }
    return false;
  }

  /**
   * Waits 300 ms on the UI handler, then posts the feed-tab event through the bus.
   */
  public void scheduleFeedTabEvent() {
    getUiHandler().postDelayed(
        CyroToFragment::postFeedTabEvent, 300);
  }

  /**
   * The argument is passed on as a tab type, not a pager position.
   */
  public void selectTab(final int position) {
    runOnUi(
        () -> selectTabById(position));
  }

  @Override
  public void openWebScan(String result) {
    // Hops to the UI thread; the screen then opens only if the fragment is resumed.
    runOnUi(() -> {
      showScannedBarcodes(result);
    });
  }

  /**
   * The openFromAddService flag becomes the scanner's allowGallery option.
   */
  @Override
  public void showQrScanner(boolean openFromAddService) {
    runOnUi(() -> {
      openQrScanner(openFromAddService);
    });
  }

  @Override
  public boolean onNavigationItemSelected(MenuItem item) {
    if (getView() != null && bottomNavigation != null) {
      // The tapped item's id is the tab type, so the presenter turns it into a pager index. Unlike
      // selectTabById, the pager animates here and the back stack is not popped.
      currentTabType = item.getItemId();
      ((ViewPager) getView().findViewById(ViewIds.homeViewPager)).setCurrentItem(
          getTabManager().getTabIndex(item.getItemId()));
      bottomNavigation.getMenu().findItem(item.getItemId()).setChecked(true);
    }
    return false;
  }

  /**
   * Load spot bot fragment
   */
  public void openBrameRio() {
    if (getActivity() != null) {
      FragmentUtils.getInstance()
          .loadFragmentWithTagForAdd(getActivity(), SpotBotListFragment.class, null, true,
              true);
    }
  }

  /**
   * Open chat tab
   */
  public void openChatTab() {
    if (getActivity() != null) {
      FragmentUtils.getInstance()
          .loadFragmentWithTagForAdd(getActivity(), ChatTabFragment.class, null, true,
              true);
    }
  }

  /**
   * Open Chat Fragment
   */
  public void openChat(String targetUserId, String groupId, String chatId,
      boolean isFromNotification, String navigateData) {
    // Keys must match what ChatFragment reads; navigateData is stored under groupName.
    if (getActivity() != null) {
      final Bundle bundle = new Bundle();
      bundle.putString("chatId", chatId);
      bundle.putString("targetUsersId", targetUserId);
      bundle.putString("groupId", groupId);
      bundle.putString("groupName", navigateData);
      bundle.putBoolean("from_notification", isFromNotification);
      FragmentUtils.getInstance().loadFragment(getActivity(), ChatFragment.class, bundle, true);
    }
  }

  /**
   * Open Feed detail fragment
   *
   * @param postId to get post of given postId
   */
  public void openFeedDetail(final String postId,
      final boolean notification) {
    // Opens the post with STATE set to 0 and the notification flag attached.
    if (getActivity() != null) {
      final Bundle bundle = new Bundle();
      bundle.putString("post_id", postId);
      bundle.putBoolean("from_notification", notification);
      bundle.putInt("STATE", 0);
      FragmentUtils.getInstance()
          .loadFragmentWithTagForAdd(getActivity(), FeedDetailFragment.class, bundle, true,
              true);
    }
  }

  /**
   * Open feed tab fragment
   */
  public void openFeedTab() {
    if (getActivity() != null) {
      // Without groups, the feed opens as the plain activity-post list.
      if (!CyroToUtilsMemoryCache.getInstanceSafe().isGroupsEnabled()) {
        openActivityPosts();
      } else {
        FragmentUtils.getInstance()
            .loadFragmentWithTagForAdd(getActivity(), FeedTabFragment.class, null, true,
                true);
      }
    }
  }

  /**
   * Load ActivityPost fragment. It is a list of posts
   */
  public void openActivityPosts() {
    if (getActivity() != null) {
      FragmentUtils.getInstance()
          .loadFragmentWithTagForAdd(getActivity(), ActivityPostListFragment.class, null, true,
              true);
    }
  }

  /**
   * Open groups fragment
   */
  public void openGroups() {
    if (getActivity() != null) {
      FragmentUtils.getInstance()
          .loadFragmentWithTagForAdd(getActivity(), JoinListFragment.class, null, true,
              true);
    }
  }

  /**
   * Update tab badge counter in bottom navigation view
   *
   * @param count Count of the notifications
   * @param type Type of the tab
   */
  public void updateTabBadge(final String count, final int type) {
    // The type doubles as the menu item id that the badge is attached to.
    Logger.debugCaller("homeactivity tab type: " + type);
    if (bottomNavigation == null) {
      SCLogsManager.getInstance().debugCaller("Returning because bottom sheet is null");
      return;
    }
    // A badge is fetched or created before the count is checked, then removed again if the count
    // turns out not to be positive.
    final BadgeDrawable badge = bottomNavigation.getOrCreateBadge(type);
    int badgeCount = 0;
    try {
      // Non-numeric text is logged and counted as 0. For example, "5" shows 5 in the accent color,
      // while "0", "-2" or "abc" remove the badge.
      badgeCount = Integer.parseInt(count);
    } catch (NumberFormatException e) {
      SCLogsManager.getInstance().warnThrowable(e);
    }
    if (badgeCount > 0) {
      badge.setNumber(badgeCount);
      badge.setBackgroundColor(
          ThemeColors.getInstance(AppContext.getContext())
              .getAccentColor());
    } else {
      badge.setNumber(0);
      bottomNavigation.removeBadge(type);
    }
  }

  /**
   * Runs on every onCreateView. When arguments exist, the spot stored under current_channel is
   * reported to the host listener and bound to the presenter.
   */
  private void loadCurrentSpot() {
    final Bundle bundle = getArguments();
    if (bundle != null) {
      final Spot spot = bundle.getParcelable("current_channel");
      if (homeListener != null) {
        homeListener.onSpotChanged(spot);
      }
      Logger.debugChunked("CurrentSpotId", spot.getId());
      logLifecycle("Save currentSpot id");
      getTabManager().bindSpot(getActivity(), spot);
    }
  }

  /**
   * Implemented by the host activity to learn which spot this home screen shows each time its view
   * is created.
   */
  public interface SpotChangeListener {
    void onSpotChanged(final Spot spot);
  }

}

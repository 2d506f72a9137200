/*
 * Hosts the chat screen: a two-tab pager of chat lists with a tab bar, an options menu, and
 * handling for the floating action button. onCreate registers with the shared event bus and
 * enables the menu, onViewCreated binds the views and the tab listener, and onActivityCreated
 * attaches the pager adapter. A press on the HomeActivity FAB or a FabPressedEvent leads to
 * showChatOptions. That method picks between the options sheet, group creation and the user
 * directory. The first tab carries an unread badge, shown only while the second tab is selected.
 */
package com.garrivik.milestone.home.chats.tabs.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;

import chat.adapter.ChatPagerAdapter;
import com.squareup.otto.Subscribe;
import app.callback.FabCallback;
import app.callback.FragmentCallback;
import app.callback.ScrollCallback;
import app.callback.SearchCallback;
import app.config2.AppContext;
import app.events.BottomNavDoubleClickEvent;
import app.events.FabPressedEvent;
import app.events.ScrollToTopEvent;
import app.events.SharedComponentHolder;
import app.prefs.AppSettings;
import app.res.ColorRes;
import app.res.LayoutIds;
import app.res.MenuIds;
import res.StringIds;
import app.res.ViewIds;
import app.theme.ThemeColors;

import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.garrivik.milestone.BaseApplication;
import com.garrivik.milestone.activities.HomeActivity;
import com.garrivik.milestone.alert.AlertFragment;
import com.garrivik.milestone.base.BaseFragment;
import com.garrivik.milestone.core.spot.models.Spot;
import com.garrivik.milestone.fragments.ChatListFragment;
import com.garrivik.milestone.home.CyroToUtilsMemoryCache;
import com.garrivik.milestone.home.groups.fragments.GroupCreateFragment;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.user.directory.UserDirectoryFragment;
import com.garrivik.milestone.utils.DisplayUtils;
import com.garrivik.milestone.utils.FragmentUtils;
import com.garrivik.milestone.views.GarrivikViewPager;
import com.garrivik.milestone.views.custom.SCTabLayout;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import screentype.HiddenToolbarScreen;
import screentype.SidebarScreen;

public class ChatTabFragment extends BaseFragment implements FabCallback, FragmentCallback, ScrollCallback, SearchCallback, HiddenToolbarScreen, SidebarScreen {

	// region Instance variables

	private SCTabLayout mTabLayout;
	private ChatPagerAdapter mPagerAdapter;
	private GarrivikViewPager mViewPager;
	/**
	 * Written by the tab listener and read by updateBadge to decide whether the badge may be
	 * shown.
	 */
	private int selectedTab = 0;
	/**
	 * Cleared while the fragment is hidden; FabPressedEvent is ignored unless it is true.
	 */
	private boolean isTabVisible = true;
	// endregion

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		return inflater.inflate(LayoutIds.fragmentChatTab, container, false);
	}

	@Override
	public void onResume() {

		super.onResume();
		// Only the pager tab the user can see takes over the title and the FAB.
		if (getUserVisibleHint()) {
			onFragmentResumed();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
		// Runs after onViewCreated, so mViewPager and mTabLayout are already bound when the tabs
		// are set up.
		setupTabs();
	}

	@Override
	public void onViewCreated(@NotNull View view, Bundle savedInstanceState) {

		super.onViewCreated(view, savedInstanceState);

		this.mTabLayout = view.findViewById(ViewIds.tabLayout);
		this.mViewPager = view.findViewById(ViewIds.viewPager);
		if (getUserVisibleHint()) {
			onFragmentResumed();
		}


		// The tab layout must be bound before the listener is attached; it was bound just above.
		setupTabListener();
	}

	private void showChatOptions() {

		Spot spot = CyroToUtilsMemoryCache.getInstanceSafe().getSpot();

		// There are three outcomes. With group rights and chat enabled (null counts as enabled),
		// the sheet offers both actions. With group rights only, group creation opens directly.
		// Without group rights but with chat enabled, the directory opens. Otherwise nothing
		// happens.
		if (CyroToUtilsMemoryCache.getInstanceSafe().canManipulateGroupsFromApp() && spot != null &&
				(spot.getPreferences() != null) && (spot.getPreferences().getChatEnabled() == null || spot.getPreferences().getChatEnabled())) {

			ChatOptionsBottomSheet bottomSheet = new ChatOptionsBottomSheet();
			if (getActivity() != null) {

				bottomSheet.show(getActivity().getSupportFragmentManager(), bottomSheet.getTag());
			}
		} else if (CyroToUtilsMemoryCache.getInstanceSafe().canManipulateGroupsFromApp()) {

			Bundle bundle = new Bundle();
			bundle.putInt("groupStyle", 11);
			FragmentUtils.getInstance().loadFragmentWithTagForAdd(getActivity(),
					GroupCreateFragment.class, bundle,
					true, false);
		} else if (spot != null && (spot.getPreferences() != null)) {

			if (spot.getPreferences().getChatEnabled() == null || spot.getPreferences().getChatEnabled()) {

				Bundle bundle = new Bundle();
				bundle.putString("FROM_WHERE", "FROM_CHAT");
				FragmentUtils.getInstance().loadFragmentWithTagForAdd(getActivity(),
						UserDirectoryFragment.class, bundle,
						true, false);
			}
		}
	}

	private void setupTabListener() {

		this.mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

			@Override
			public void onTabSelected(TabLayout.Tab tab) {

				ChatTabFragment.this.selectedTab = tab.getPosition();
				// Selecting the second tab shows the stored unread count on the first tab. Any
				// other tab passes "0", which removes the badge.
				if (ChatTabFragment.this.selectedTab == 1) {

					updateBadge(AppSettings.getUnreadCount(CyroToUtilsMemoryCache.getInstanceSafe().getSpotId()));
				} else {
					updateBadge("0");
				}
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {

			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}
		});
	}

	private void setupTabs() {

		// The adapter is built once and reused if the view is recreated. setAdapter still runs
		// each time because the pager is a new view.
		if (this.mPagerAdapter == null) {
			String tab1Title = getString(StringIds.firstTabTitle);
			String tab2Title = getString(StringIds.secondTabTitle).toUpperCase();
			String[] tabTitles = {tab1Title, tab2Title};
			ChatPagerAdapter pagerAdapter = new ChatPagerAdapter(getChildFragmentManager(), tabTitles);
			this.mPagerAdapter = pagerAdapter;
		}
		this.mViewPager.setAdapter(this.mPagerAdapter);
		this.mTabLayout.setupWithViewPager(this.mViewPager);
		if (getActivity() == null) {

			return;
		}
		this.mTabLayout.applyTheme(
				ThemeColors.getInstance(getActivity()).getPrimaryDarkColor(),
				ThemeColors.getInstance(getActivity()).getTextLightColor(),
				ColorUtils.setAlphaComponent(ThemeColors.getInstance(getActivity()).getTextLightColor(), 148),
				ThemeColors.getInstance(getActivity()).getTextLightColor());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		// Paired with the unregister call in onDestroy, so the fragment receives bus events for
		// its whole lifetime.
		SharedComponentHolder.getComponent().register(this);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(MenuIds.chatTabMenu, menu);
		MenuItem alerts = menu.findItem(ViewIds.alertsItem);
		MenuItem item = menu.findItem(ViewIds.searchItem);
		Drawable drawable = item.getIcon();
		drawable.setTint(getResources().getColor(ColorRes.menuIconTint));
		// The alerts item uses an action view, so its clicks go to this listener instead of
		// onOptionsItemSelected.
		alerts.getActionView().setOnClickListener(this::openAlerts);
	}

	private void openAlerts(View view) {
		logFirebaseEvent("alert_open");
		if (getActivity() != null) {
			FragmentUtils.getInstance().loadFragmentWithTagForAdd(getActivity(), AlertFragment.class, null, true, false);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();
		if (id == ViewIds.searchItem) {
			logFirebaseEvent("home_search_open");
			if (getActivity() != null) {
				Bundle bundle = new Bundle();
				bundle.putString("FROM_WHERE", "FROM_CHAT");
				FragmentUtils.getInstance().loadFragmentWithTagForAdd(getActivity(),
						UserDirectoryFragment.class, bundle,
						true, false);
			}
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onDestroy() {

		SharedComponentHolder.getComponent().unregister(this);

		super.onDestroy();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {

		super.onHiddenChanged(hidden);

		// When the provider is disabled, isTabVisible keeps its previous value, so FAB events are
		// handled as before.
		if (!BaseApplication.userAgentProvider.isEnabled()) {
			return;
		}
		isTabVisible = !hidden;
		// Showing the spot home again unhides every tab; only the pager's tab shown takes the screen.
		if (!hidden && getUserVisibleHint()) {
			onFragmentResumed();
		}
	}

	@Override
	public void onFragmentResumed() {

		try {

			// Sets the home title before super runs its own resume steps.
			openHomeWithMessage(getString(StringIds.chatTitle));
			super.onFragmentResumed();
			if (getActivity() instanceof HomeActivity && getUserVisibleHint()) {
				FloatingActionButton fab = ((HomeActivity) getActivity()).getFab();
				// HomeActivity's FAB is re-pointed at this fragment on every resume while it is the
				// pager's tab shown (the apps home's own FAB has the same id).
				fab.setOnClickListener(this::onFabClicked);
			}
		} catch (Exception e) {

			SCLogsManager.getInstance().errorThrowable(e);
		}
	}

	@Subscribe
	public void floatingActionButtonPressedEventReceived(FabPressedEvent event) {

		if (this.isTabVisible) {

			runOnUi(this::showChatOptions);
		}
	}

	public void updateBadge(String messageCount) {

		if (this.mTabLayout == null) {
			SCLogsManager.getInstance().debugCaller("Returning because either tab layout is null or first tab is selected");
			return;
		}
		// A badge is created up front; the zero paths below remove it again.
		BadgeDrawable badge = this.mTabLayout.getTabAt(0).getOrCreateBadge();
		if (this.selectedTab == 0) {

			badge.setNumber(0);
			this.mTabLayout.getTabAt(0).removeBadge();
			return;
		}
		int count = 0;
		try {

			// A value that is not a number leaves count at 0, so the badge is removed. "5" shows
			// 5.
			count = Integer.parseInt(messageCount);
		} catch (NumberFormatException e) {

			SCLogsManager.getInstance().warnThrowable(e);
		}
		if (count > 0) {
			badge.setNumber(count);
			// Shifts the badge 10dp left and 10dp down, in pixels for this display.
			badge.setHorizontalOffset(DisplayUtils.getInstance().convertDpToPixel(-10.0F));
			badge.setVerticalOffset(DisplayUtils.getInstance().convertDpToPixel(10.0F));
			badge.setBackgroundColor(ThemeColors.getInstance(AppContext.getContext()).getAccentColor());
		} else {
			badge.setNumber(0);
			this.mTabLayout.getTabAt(0).removeBadge();
		}
	}

	private void onFabClicked(View view) {

		showChatOptions();
	}

	public void selectTab(int index) {
		if (mViewPager != null) {
			mViewPager.setCurrentItem(index);
		}
	}

	@Subscribe
	public void bottomNavDoubleTapEvent(BottomNavDoubleClickEvent event) {
		// For this tab type, a double tap posts a scroll-to-top event for the list on the selected
		// tab. Positions other than 0 and 1 post nothing.
		if (event.getTabType() == 17) {
			int pos = mTabLayout.getSelectedTabPosition();
			if (pos == 0) {
				SharedComponentHolder.getComponent().post(new ScrollToTopEvent(27));
			} else if (pos == 1) {
				SharedComponentHolder.getComponent().post(new ScrollToTopEvent(28));
			}
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {

		super.setUserVisibleHint(isVisibleToUser);
		// The pager may call this before the fragment is attached; isAdded skips that case.
		if (isAdded() && isVisibleToUser) {
			refreshVisibleChats();
		}
	}

	private void refreshVisibleChats() {

		((HomeActivity) getActivity()).setAppBarEnabled(false);
		onFragmentResumed();
		// Reloads every ChatListFragment the pager currently holds as a child.
		if (getChildFragmentManager().getFragments().size() > 0) {
			List<Fragment> fragmentList = getChildFragmentManager().getFragments();
			for (Fragment fragment : fragmentList) {
				if (fragment instanceof ChatListFragment) {
					ChatListFragment chatListFragment = (ChatListFragment) fragment;
					chatListFragment.refreshList();
				}
			}
		}
	}
}

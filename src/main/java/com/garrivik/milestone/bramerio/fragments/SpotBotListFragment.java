/*
 * Lists the available bots, filters them through a search field and opens a bot chat. A fetch runs
 * on a background thread. When a GetBotListEvent arrives on the shared bus, onBotListEvent passes
 * it to handleBotList on the UI thread, which refills the list shared with the adapter. If exactly
 * one bot comes back while the tab is visible, a SpotBotInfoEvent is posted and
 * startChatBotActivity opens that chat at once. Coming back from that chat with request code 7
 * posts a reload. Bus subscriptions run from onCreate or onResume until onPause.
 */
package com.garrivik.milestone.bramerio.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.squareup.otto.Subscribe;

import com.garrivik.milestone.base.BaseFragment;
import com.garrivik.milestone.logger.Logger;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.bramerio.models.SpotBotInfo;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.DisplayUtils;
import com.garrivik.milestone.utils.FragmentUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.thread.background.GarriVikBackgroundThread;
import com.garrivik.milestone.views.RecycleEmptyErrorView;
import com.garrivik.milestone.views.custom.SCTextView;

import app.res.LayoutIds;
import app.res.MenuIds;
import res.StringIds;
import app.res.ViewIds;

import app.callback.ChatBotFormCallback;
import app.callback.Refreshable;

import events.BotChatResultEvent;
import events.ChannelBootEvent;
import events.ChannelResumeEvent;
import app.events.GetBotListEvent;
import app.events.SharedComponentHolder;
import app.events.SpotBotInfoEvent;

import app.bramerio.channel.SpotBotChannelClient;

import app.theme.ThemeColors;

import bramerio.SpotBotSearchAdapter;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SpotBotListFragment extends BaseFragment implements Refreshable, ChatBotFormCallback {
  private RecycleEmptyErrorView listView;
  private SCTextView emptyView;
  private SearchView searchView;
  private View loadingView;
  private SpotBotSearchAdapter adapter;
  /**
   * The same list instance is handed to the adapter in onCreateView and refilled in place by
   * handleBotList.
   */
  private List<SpotBotInfo> bots = new ArrayList<>();
  /**
   * Tracks the last setUserVisibleHint value while added; bus-driven refetches happen only when it
   * is true.
   */
  private boolean visible;
  
  /**
   * Static so it can be passed as a method reference to the background runner; it only asks the
   * channel client for the bot list.
   */
  private static void fetchBots() {
    SpotBotChannelClient.getInstance().postChannelBotUser();
  }
  
  /**
   * Changes views, so it must run on the UI thread. The loading view is hidden first, so it goes
   * away even for a null list.
   */
  private void handleBotList(GetBotListEvent event) {
    try {
      loadingView.setVisibility(View.GONE);
  
      List<SpotBotInfo> botsFetched = event.getSpotBotInfoList();
      // Do not continue with wrong response
      if (botsFetched == null) {
        SCLogsManager.getInstance().infoCaller("No bot list found");
        setMenuVisibility(false);
        return;
      }
  
      // Search is offered only when the count is not exactly 1; with a single bot its chat is
      // opened directly instead.
      if (ObjectHelper.getSize(botsFetched) == 1) {
        setMenuVisibility(false);
      } else {
        setMenuVisibility(true);
      }
  
      // Example: one bot while the tab is visible posts SpotBotInfoEvent with index 1, which
      // startChatBotActivity turns into a chat launch.
      if (ObjectHelper.getSize(botsFetched) == 1 && getUserVisibleHint()) {
        SharedComponentHolder.getComponent()
            .post(new SpotBotInfoEvent(botsFetched.get(0), 1));
      }
  
      // Cleared and refilled rather than replaced, so the adapter keeps pointing at the same list.
      bots.clear();
      bots.addAll(botsFetched);
      adapter.setBots(bots);
      listView.setEmptyView(emptyView);
    } catch (Exception e) {
      Logger.errorThrowable(e);
      SCLogsManager.getInstance().errorThrowable(e);
    }
  }
  
  /**
   * Static so onActivityResult can post it through the UI handler as a method reference.
   */
  public static void requestReload() {
    SharedComponentHolder.getComponent().post(new BotChatResultEvent());
  }
  
  /**
   * Uses a single space as the title message while the search field is open.
   */
  private void onSearchOpened(View view) {
    SpotBotListFragment.this.openHomeWithMessage(" ");
  }
  
  /**
   * Restores the screen title; returning false leaves SearchView to carry out its default close
   * behaviour.
   */
  private boolean onSearchClosed() {
    SpotBotListFragment.this.openHomeWithMessage(getString(StringIds.brameRioTitle));
    return false;
  }
  
  private void runInBackground(Runnable runnable) {
    GarriVikBackgroundThread.runHeavyWeightTask(runnable);
  }
  
  @Override
  public void refresh() {
    // The keyboard is hidden before popping, so it does not stay open over the previous screen.
    DisplayUtils.getInstance().hideKeyboard(searchView);
    if (getActivity() != null) {
      popBackStackSafely();
    }
  }
  
  /**
   * Called from both onCreate and onResume; any exception from the bus is logged as a warning
   * instead of being thrown.
   */
  public void registerBus() {
    try {
      SharedComponentHolder.getComponent().register(this);
    } catch (Exception e) {
      SCLogsManager.getInstance().warnThrowable(e);
    }
  }
  
  @Subscribe
  public void channelJoinOnBootUp(ChannelBootEvent event) {
    // Refetches only while the tab is shown to the user.
    if (visible) {
      showLoadingAndFetch();
    }
  }
  
  /**
   * The loading view stays visible until handleBotList hides it.
   */
  private void showLoadingAndFetch() {
    // Show progress
    loadingView.setVisibility(View.VISIBLE);
    // Fetch all bots
    runInBackground(SpotBotListFragment::fetchBots);
  }
  
  @Subscribe
  public void channelJoinOnResumeOrInternetChange(ChannelResumeEvent event) {
    if (visible) {
      showLoadingAndFetch();
    }
  }
  
  /**
   * Exceptions from the bus are logged as warnings, as in registerBus.
   */
  public void unregisterBus() {
    try {
      SharedComponentHolder.getComponent().unregister(this);
    } catch (Exception e) {
      SCLogsManager.getInstance().warnThrowable(e);
    }
  }
  
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // 7 is the request code used when loading the bot chat
    if ((resultCode == Activity.RESULT_OK || resultCode == Activity.RESULT_CANCELED)
        && requestCode == 7 && bots.size() == 1) {
      // Reloads only when the list held exactly one bot, the case where the chat is opened without
      // a tap; the reload is posted on the UI handler with a 1 ms delay.
      getUiHandler().postDelayed(SpotBotListFragment::requestReload, 1);
    }
  }
  
  @SuppressWarnings("unused")
  @Subscribe
  public void onBotListEvent(GetBotListEvent event) {
    // Without an activity there is no current fragment to update, so the event is dropped.
    if (getActivity() == null) return;
    final BaseFragment currentFragment =
        FragmentUtils.getInstance().getCurrentFragment(getActivity());
    if (currentFragment != null) {
      currentFragment.dismissProgressSafely();
    }
    // handleBotList touches views, so it is run through runOnUi.
    runOnUi(() -> handleBotList(event));
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    registerBus();
    setHasOptionsMenu(true);
    // The menu stays hidden until a list with a count other than one arrives.
    setMenuVisibility(false);
  }
  
  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    // Inflate the menu; this adds items to the action bar if it is present.
    inflater.inflate(MenuIds.searchMenu, menu);
  
    final MenuItem search = menu.findItem(ViewIds.actionSearch);
    searchView = (SearchView) search.getActionView();
    if (searchView != null) {
      // Both submit and each text change start an asynchronous filter; returning false keeps
      // SearchView's default handling.
      searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String s) {
          adapter.searchAsync(s);
          return false;
        }
      
        @Override
        public boolean onQueryTextChange(String s) {
          adapter.searchAsync(s);
          return false;
        }
      });
      searchView.setOnSearchClickListener(this::onSearchOpened);
      searchView.setOnCloseListener(this::onSearchClosed);
    }
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle args) {
    final View view = inflater.inflate(LayoutIds.fragmentSpotBotList, container, false);
  
    ColoriseUtil.coloriseBackgroundView(view, ThemeColors.getInstance(view.getContext())
        .getTertiaryLightColor());
    listView = view.findViewById(ViewIds.botListView);
    loadingView = view.findViewById(ViewIds.botListProgress);
    emptyView = view.findViewById(ViewIds.botListEmptyText);
    ColoriseUtil.coloriseText(emptyView,
        ThemeColors.getInstance(emptyView.getContext()).getTextDarkColor());
  
    listView.setLayoutManager(new LinearLayoutManager(getActivity()));
    adapter = new SpotBotSearchAdapter(getActivity(), bots);
    listView.setAdapter(adapter);
  
    return view;
  }
  
  @Override
  public void onDestroyView() {
    // Detaches the adapter when the view goes; onCreateView builds a new one next time.
    if (listView != null) {
      listView.setAdapter(null);
    }
    super.onDestroyView();
  }
  
  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    // Showing a hidden fragment resets the title and toolbar just as a resume does.
    if (!hidden) {
      onFragmentResumed();
    }
  }
  
  @Override
  public void onPause() {
    // Unregistered before the superclass pause, so no bus event is handled while paused.
    unregisterBus();
    super.onPause();
  }
  
  @Override
  public void onResume() {
    super.onResume();
    // Registers again after onPause; the first registration happens in onCreate.
    registerBus();
    if (getUserVisibleHint()) {
      onFragmentResumed();
    }
  }
  
  @Override
  public void onViewCreated(@NotNull View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The first fetch starts as soon as the view exists, whether or not the tab is visible.
    showLoadingAndFetch();
  }
  
  @Override
  public void setUserVisibleHint(boolean visible) {
    super.setUserVisibleHint(visible);
    Logger.debugCaller("---");
    // Before the fragment is added, the flag stays false and nothing is fetched.
    if (isAdded() && visible) {
      this.visible = true;
      onFragmentResumed();
  
      // With no bots yet this fetches; with exactly one it reopens that bot's chat through the
      // bus; with more it leaves the list as it is.
      if (ObjectHelper.isEmpty(bots)) {
        showLoadingAndFetch();
      } else if (ObjectHelper.getSize(bots) == 1) {
        SharedComponentHolder.getComponent()
            .post(new SpotBotInfoEvent(bots.get(0), 1));
      }
    } else {
      this.visible = false;
    }
  }
  
  @Subscribe
  public void startChatBotActivity(SpotBotInfoEvent event) {
    try {
      final Bundle bundle = new Bundle();
      // Keys "spotInfo" and "size" carry the bot and the event's index; request code 7 is the code
      // onActivityResult checks before reloading.
      bundle.putParcelable("spotInfo", event.getSpotBotInfo());
      bundle.putInt("size", event.getIndex());
      FragmentUtils.getInstance().loadBotChat(getActivity(), bundle, true, this, 7);
    } catch (Exception e) {
      Logger.errorThrowable(e);
      SCLogsManager.getInstance().errorThrowable(e);
    }
  }
  
  @Override
  public void onFragmentResumed() {
    // The title is set before the superclass resume runs, then the tab toolbar is applied and the
    // drawer disabled.
    openHomeWithMessage(getString(StringIds.brameRioTitle));
    super.onFragmentResumed();
    // apply tab toolbar
    applyTabToolbar();
    // Drawer
    setDrawerEnabled(false);
  }
}

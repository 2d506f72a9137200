/*
 * Base class for the app's fragments that gathers screen chrome, loader, navigation and link
 * handling in one place. onFragmentResumed reads marker interfaces on the subclass to pick the
 * toolbar, drawer, sidebar and footer state, and the toolbar paths end in applyToolbarBackground,
 * which also tints the status bar. The loader is shared state: showProgress creates one dialog,
 * arms a single 60 second timeout and a 5 second waiting logger, and dismissProgressSafely tears
 * all three down. In embedded mode, back navigation and footer or screen-view changes go out as
 * events through SharedComponentHolder instead of touching the activity's fragment stack.
 */
package com.garrivik.milestone.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.garrivik.core.concurrency.DefaultCoroutineContextProvider;
import com.garrivik.core.concurrency.interfaces.ICoroutineContextProvider;
import com.garrivik.milestone.BaseApplication;
import com.garrivik.milestone.activities.HomeActivity;
import com.garrivik.milestone.activities.PlayYoutubeVideoActivity;
import com.garrivik.milestone.auth.TalkLoginFragment;
import com.garrivik.milestone.fragments.ChatListFragment;
import com.garrivik.milestone.fragments.FeedDetailFragment;
import com.garrivik.milestone.fragments.FeedTabFragment;
import com.garrivik.milestone.fragments.UserPostsListFragment;
import com.garrivik.milestone.home.CyroToFragment;
import com.garrivik.milestone.home.CyroToUtilsMemoryCache;
import com.garrivik.milestone.home.chats.ChatFragment;
import com.garrivik.milestone.home.chats.groups.fragments.ChatGroupListFragment;
import com.garrivik.milestone.home.chats.tabs.fragments.ChatTabFragment;
import com.garrivik.milestone.home.feed.create.FeedCreateFragment;
import com.garrivik.milestone.home.feedslist.ActivityPostListFragment;
import com.garrivik.milestone.home.feedslist.group.GroupPostListFragment;
import com.garrivik.milestone.home.groups.fragments.GroupCreateFragment;
import com.garrivik.milestone.home.groups.joined.JoinListFragment;
import com.garrivik.milestone.home.webapp.fragment.WebappListFragment;
import com.garrivik.milestone.logger.Logger;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.SpotUser;
import com.garrivik.milestone.permision.FragmentManagePermission;
import com.garrivik.milestone.search.SearchHomeFragment;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.DateTimeUtils;
import com.garrivik.milestone.utils.FireBaseUtil;
import com.garrivik.milestone.utils.FragmentUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.ObjectUtils;
import com.garrivik.milestone.views.custom.SCTextView;

import app.res.AttrIds;
import app.res.DrawableRes;
import app.res.LayoutIds;
import res.StringIds;
import app.res.ViewIds;

import app.theme.ThemeColors;

import app.prefs.AppSettings;

import app.events.InsideNavCompleteEvent;
import app.events.LoaderTimeOutEvent;
import events.NavigateBackEvent;
import app.events.SharedComponentHolder;
import app.events.ShowHideFooterView;
import app.events.ToggleFloatingActionButton;
import app.events.UrlInfo;
import app.events.UserFeedRefreshEvent;

import app.callback.ChatBotFormCallback;
import screentype.FooterScreen;
import screentype.HiddenToolbarScreen;
import screentype.SecondaryToolbarScreen;
import screentype.SidebarScreen;
import screentype.VideoUploadListener;

import attachment.AttachmentView;

import browser.CustomTabLauncher;
import browser.TabIntentHelper;

import ui.ToolbarListener;

import loader.LoaderDialog;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import overlay.OverlayListener;

public class BaseFragment extends FragmentManagePermission implements AttachmentView {

    /**
     * Created lazily by createProgressDialog and set back to null by dismissProgressDialog, so
     * each show after a dismissal builds a new dialog.
     */
    private LoaderDialog progressDialog = null;
    /**
     * Bound to the main looper by getUiHandler; onStop drops whatever was posted through it.
     */
    private Handler uiHandler;
    /**
     * The host activity when it implements ToolbarListener, otherwise null; cleared again in
     * onDestroy.
     */
    protected ToolbarListener activityHelper;
    /**
     * Subclasses can set this to false so applyStatusBarColor leaves the window untouched.
     */
    protected boolean statusBarTintEnabled = true;
    protected boolean viewReady = false;
    /**
     * Public, so callers can swap in a different coroutine context provider.
     */
    public ICoroutineContextProvider coroutineContextProvider = new DefaultCoroutineContextProvider();
    /**
     * Logs the loader wait every 5 seconds; restarted on each show and cancelled on dismiss.
     */
    private Timer progressTimer = null;
    /**
     * Written from the Timer's own thread, not the UI thread.
     */
    private int progressSeconds = 0;
    /**
     * Non-null exactly while a loader timeout is pending on timerHandler; this is what stops a
     * second show from arming a second timeout.
     */
    private Runnable progressTimeoutRunnable = null;
    /**
     * Created without a looper argument, so it uses the looper of the thread that constructs the
     * fragment.
     */
    private Handler timerHandler = new Handler();
    private AlertDialog alertDialog = null;
    /**
     * Reset in onCreate, so sendScreenViewOnce posts at most once per created instance.
     */
    private Boolean screenViewSent = false;

    /**
     * Outside embedded mode this is always false; in embedded mode it reads the isSecondaryPage
     * argument, defaulting to false when there are no arguments.
     */
    private Boolean isSecondaryPage() {
        if (BaseApplication.userAgentProvider.isEmbedded()) {
            Bundle bundle = getArguments();
            if (bundle != null) {
                return bundle.getBoolean("isSecondaryPage", false);
            }
        }
        return false;
    }

    /**
     * The HomeActivity subtitle is set in any mode. In embedded mode the listener is told too,
     * with an empty status reported as hidden. This needs activityHelper to have been set in
     * onAttach.
     */
    public void setUserStatus(String status) {
        if (getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).setSubtitle(status);
        }

        if (BaseApplication.userAgentProvider.isEmbedded()) {
            if (ObjectHelper.isEmpty(status)) {
                activityHelper.onSubtitleUpdated(false, "", null);
            } else {
                activityHelper.onSubtitleUpdated(true, status, null);
            }
        }
    }

    /**
     * viewReady records whether the view existed when the visibility hint last changed, not
     * whether the fragment is visible.
     */
    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        viewReady = getView() != null;
    }

    private void enableHomeNav() {
        // Enable home component
        if (getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).setHomeNavEnabled(true);
        }
    }

    private void disableHomeNav() {
        // Disable home component
        if (getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).setHomeNavEnabled(false);
        }
    }

    /**
     * Creates progress dialog.
     */
    private void createProgressDialog() {
        // Reuses an existing dialog, so repeated calls while one exists create nothing new.
        if (progressDialog != null) {
            return;
        }

        progressDialog = new LoaderDialog(getContext());

        if (progressDialog.getWindow() != null) {
            progressDialog.getWindow().setGravity(Gravity.CENTER);
            // The loader cannot be dismissed by the user; only dismissProgressSafely or the 60
            // second timeout closes it.
            progressDialog.setCancelable(false);
        }
    }

    /**
     * Embedded mode leaves the fragment stack alone and only posts NavigateBackEvent. Otherwise it
     * pops one entry when the stack is not empty and logs any exception the fragment manager
     * throws, for example after state has been saved.
     */
    public void popBackStackSafely() {
        if (getActivity() == null) {
            return;
        }

        if (BaseApplication.userAgentProvider.isEmbedded()) {
            SharedComponentHolder.getComponent().post(new NavigateBackEvent());
            return;
        }

        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        if (fragmentManager != null) {
            try {
                int backStackEntryCount = fragmentManager.getBackStackEntryCount();
                if (backStackEntryCount != 0) {
                    fragmentManager.popBackStack();
                }
            } catch (Exception e) {
                SCLogsManager.getInstance().warnThrowable(e);
            }
        }
    }

    /**
     * Cancels the pending progress timeout.
     */
    public void cancelTimeoutSearch() {
        // Removes only the pending timeout; the dialog and the waiting timer are left as they are.
        if (progressTimeoutRunnable != null) {
            SCLogsManager.getInstance().infoCaller("clearTimeOutToSearch");
            timerHandler.removeCallbacks(progressTimeoutRunnable);
            progressTimeoutRunnable = null;
        }
    }

    /**
     * Navigates back after a short delay.
     */
    protected void postDelayedDialogDismiss() {
        // A fresh handler on the calling thread's looper, used only for this one delayed back
        // navigation.
        Handler handler = new Handler();
        // Delay the execution by 500 ms
        handler.postDelayed(() -> handleBackDelayed(handler), 500);
    }

    /**
     * Goes through onBackPressedCompat, so embedded mode posts an event instead of pressing back
     * on the activity.
     */
    private void handleBackDelayed(Handler handler) {
        onBackPressedCompat(getActivity());
        // Remove all callbacks from handler
        handler.removeCallbacksAndMessages(null);
    }

    public Handler getUiHandler() {
        if (uiHandler == null) {
            uiHandler = new Handler(Looper.getMainLooper());
        }
        return uiHandler;
    }

    /**
     * Null when the host is not a BaseActivity, including while the fragment is detached.
     */
    public ActionBar getSupportActionBarCompat() {
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            return ((BaseActivity) getActivity()).getSupportActionBar();
        }

        return null;
    }

    /**
     * Asks the activity to build its views when it has no toolbar yet, so a toolbar can be
     * returned before the activity has set one up.
     */
    public Toolbar getToolbar() {
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            if (((BaseActivity) getActivity()).getToolbar() == null) {
                ((BaseActivity) getActivity()).initViews();
            }
            return ((BaseActivity) getActivity()).getToolbar();
        }

        return null;
    }

    protected SCTextView getHomeTitleView() {
        if (getActivity() instanceof HomeActivity) {
            return ((HomeActivity) getActivity()).getTitleView();
        }
        return null;
    }

    protected SCTextView getHomeSubtitleView() {
        if (getActivity() instanceof HomeActivity) {
            return ((HomeActivity) getActivity()).getSubtitleView();
        }
        return null;
    }

    /**
     * A clickType of 101 opens that user's post list; every other value opens the profile.
     */
    public void handleUserClick2(String userID, String userName, int clickType) {
        Logger.debugCaller("handleUserClick() called with: userId = [" + userID + "], userName = [" + userName + "], handleType = [" + clickType + "]");
        //Check for click type
        if (clickType != 101) {
            // Show the profile for this user
            openUserProfile(userID, userName);
        } // Show all posts / feeds of this user
        else {
            openUserPosts(userID, userName);
        }
    }

    /**
     * The toolbar is shown through applyDrawerMode(true) on HomeActivity; other hosts only get the
     * color.
     */
    protected void applyTabToolbar() {
        enableHomeNav();
        applyToolbarColor();
        setHomeToolbarVisible(true);
    }

    /**
     * A loader already on screen makes this a no-op, and so does a finishing activity. Calls from
     * a background thread are moved to the UI thread before the dialog is touched.
     */
    public void showProgress(String showText) {
        // Create progress dialog
        createProgressDialog();
        // Check if progress dialog not null and if progrss is not shown
        if (progressDialog != null && !progressDialog.isShowing()) {
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }

            if (ObjectUtils.getInstance().isMainThread()) {
                showProgressDialog(showText);
            } else {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> showProgressOnUi(showText));
                }
            }
        }
    }

    /**
     * Used as the lambda target so showProgress can hand the work to runOnUiThread.
     */
    private void showProgressOnUi(String showText) {
        showProgressDialog(showText);
    }

    /**
     * Every call restarts the waiting logger, but a timeout already pending keeps its original
     * deadline. For example, a second show 20 seconds after the first still times out 40 seconds
     * later, not 60.
     */
    private void showProgressDialog(String showText){

        SCLogsManager.getInstance().infoCaller("showProgressDialog " + showText);

        // When the runnable fires 60 000 ms later with the dialog still up, it dismisses it and
        // posts LoaderTimeOutEvent carrying the same label, so listeners can tell which request
        // stalled.
        if (progressTimeoutRunnable == null) {
            progressTimeoutRunnable = new Runnable() {
                @Override
                public void run() {
                    SCLogsManager.getInstance().infoCaller(String.format("progressDialog.isShowing() %s %s", progressDialog.isShowing(), showText));
                    if (progressDialog.isShowing()) {
                        dismissProgressSafely();
                        SharedComponentHolder.getComponent().post(new LoaderTimeOutEvent(showText));
                    }
                }
            };
            SCLogsManager.getInstance().infoCaller("timerHandler.postDelayed " + showText);
            timerHandler.postDelayed(progressTimeoutRunnable, 60000);
        } else {
            SCLogsManager.getInstance().warnCaller("showProgressDialog loader is already running");
        }



        // Log the waiting time every 5 seconds
        if (progressTimer != null) {
            // Cancelling first keeps only one logger running; a cancelled Timer cannot be
            // rescheduled, so a new one is created.
            progressTimer.cancel();
        }
        progressTimer = new Timer();
        progressSeconds = 0;
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // Counts elapsed wait: after 15 seconds three ticks have run and the log says 15.
                progressSeconds += 5;

                SCLogsManager.getInstance().infoCaller(String.format(Locale.ENGLISH, "Waiting response of %s since %d seconds", showText, progressSeconds));
            }
        };
        // First tick after 5 000 ms, then every 5 000 ms until the timer is cancelled.
        progressTimer.scheduleAtFixedRate(timerTask, 5 * 1000, 5 * 1000);

        progressDialog.show();
    }


    /**
     * The waiting logger is stopped first, even when no dialog is showing. A visible dialog is
     * dismissed on the UI thread; otherwise only a pending timeout is removed.
     */
    public void dismissProgressSafely() {
        // Stop the waiting time logger
        if (progressTimer != null) {
            progressTimer.cancel();
        }

        // Check if progress dialog not null and progress is still visible
        if (progressDialog != null && progressDialog.isShowing()) {
            // Safe way to dispose of progress dialog
            if (ObjectUtils.getInstance().isMainThread()) {
                dismissProgressDialog();
            } else {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> dismissProgressDialog());
                }
            }
        } else {
            // Covers a loader that was never shown or is already gone, so a leftover timeout
            // cannot fire later.
            cancelTimeoutSearch();
        }
    }

    /**
     * A detached fragment dismisses nothing, and the dialog and timeout fields stay as they are.
     */
    private void dismissProgressDialog() {
        if (getActivity() == null) {
            return;
        }

        if (progressDialog != null) {
            // Dismissing also removes the timeout, so a dismissed loader never posts
            // LoaderTimeOutEvent.
            progressDialog.dismiss();

            String logMessage = "dismissProgressDialog ";

            if (progressTimeoutRunnable != null) {
                timerHandler.removeCallbacks(progressTimeoutRunnable);
                progressTimeoutRunnable = null;
                logMessage =  "$message timerHandler.removeCallbacks";
            }

            SCLogsManager.getInstance().infoCaller(logMessage);
            // Dropping the reference makes the next showProgress build a fresh dialog.
            progressDialog = null;
        }
    }

    /**
     * Gets progress showing.
     *
     * @return the progress showing
     */
    public boolean isProgressShowing() {
        return progressDialog != null && progressDialog.isShowing();
    }

    /**
     * Passes the theme's primary dark color to applyToolbarBackground. The status bar gets a
     * darkened copy and the collapsing toolbar gets the color as is.
     */
    protected void applyToolbarColor() {

        View toolbarObj = getToolbar();
        if (toolbarObj != null) {
            applyToolbarBackground(ThemeColors.getInstance(toolbarObj.getContext()).getPrimaryDarkColor());
        } else {
            SCLogsManager.getInstance().debugCaller("Toolbar is null");
        }
    }

    /**
     * Hides the up arrow and locks the drawer. The cast assumes the host is an AppCompatActivity.
     */
    protected void applySecondaryToolbar() {
        enableHomeNav();
        applyToolbarColor();

        if (getActivity() != null) {
            if (((AppCompatActivity)getActivity()).getSupportActionBar() != null) {
                ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            }
        }

        setDrawerEnabled(false);
    }

    /**
     * Hides the toolbar through applyDrawerMode(false), then rebuilds the options menu so the
     * action items match.
     */
    protected void applyHiddenToolbar() {
        enableHomeNav();
        applyToolbarColor();
        setHomeToolbarVisible(false);
        invalidateMenu();
    }

    protected void applyDefaultToolbar() {
        enableHomeNav();
        // Called for its side effect: getToolbar makes the activity build its views if the toolbar
        // does not exist yet.
        getToolbar();
        applyToolbarColor();
    }

    protected void removeViewTopPadding() {
        if (getView() != null) {
            View view = getView();
            // Only the bottom padding is reset to 0; the top padding is passed back unchanged.
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), 0);
        }
    }

    private void setHomeBottomBarVisible(boolean visible) {
        if (getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).setBottomBarVisible(visible);
        }
    }

    protected void setHomeToolbarVisible(boolean visible) {
        if (getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).applyDrawerMode(visible);
        }
    }

    private void showAlertDialog(String message) {
        if (getActivity() == null) {
            return;
        }

        // Uses the shared header layout with the subtitle hidden, so the message shows as a 16sp
        // title.
        View dialogView = LayoutInflater.from(getActivity()).inflate(LayoutIds.dialogHeader, null, false);

        SCTextView headerTitleView = (SCTextView) dialogView.findViewById(ViewIds.headerTitle);
        SCTextView headerSubTitleView = (SCTextView) dialogView.findViewById(ViewIds.headerSubtitle);
        headerSubTitleView.setVisibility(View.GONE);
        headerTitleView.setText(message);
        headerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        ColoriseUtil.coloriseText(headerTitleView, ThemeColors.getInstance(headerTitleView.getContext()).getTextDarkColor());

        AlertDialog.Builder pdialogBuilder = new AlertDialog.Builder(getActivity());
        pdialogBuilder.setView(dialogView);
        // The OK button only dismisses; the dialog can also be cancelled with back or an outside
        // touch.
        pdialogBuilder.setPositiveButton(StringIds.ok,(dialog, which) -> dismissDialogClick(dialog, which));
        pdialogBuilder.setCancelable(true);

        //Get the builder in the form of dialog and show
        AlertDialog alertDialog = pdialogBuilder.create();
        alertDialog.show();
        // The button exists only after show(), which is why it is colored after the dialog is on
        // screen.
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ThemeColors.getInstance(dialogView.getContext()).getPrimaryColor());
    }

    /**
     * Works from any thread; nothing happens if the fragment is detached when called.
     */
    public void showAlertDialogAsync(String message){
        runOnUi(() -> showAlertDialog(message));
    }

    private static void dismissDialogClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    public void showToastResAsync(int resId){
        runOnUi(() -> showToastRes(resId));
    }

    private void showToastRes(int resId){
        if (getActivity() != null) {
            Toast.makeText(getActivity(), getString(resId), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Does nothing once the fragment is detached, because runOnUi needs an activity.
     */
    @Override
    public void showMessage(String message){
        runOnUi(()-> showToast2(message));
    }

    /**
     * A presenter's request is done: the loader goes away.
     */
    @Override
    public void show() {
        // Called when the request is done, so it dismisses the loader, its timeout and its logger.
        dismissProgressSafely();
    }

    /**
     * A presenter's request is running: the content waits behind the loader.
     */
    @Override
    public void hide() {
        // The class's simple name becomes the loader label used in the wait logs and in
        // LoaderTimeOutEvent.
        showProgress(getClass().getSimpleName());
    }

    private void showToast2(String message) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only HomeActivity is told; it gets true for the list screens checked in isListFragment and
     * false for all other fragments.
     */
    private void updateHomeNavState() {
        if (getActivity() instanceof HomeActivity && isListFragment()) {
            ((HomeActivity) getActivity()).setListScreenActive(true);
        } else if (getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).setListScreenActive(false);
        }
    }

    /**
     * Also decides, together with embedded mode, whether onViewCreated removes the view's bottom
     * padding.
     */
    private boolean isListFragment() {
        return this instanceof CyroToFragment ||
                this instanceof ActivityPostListFragment ||
                this instanceof ChatTabFragment ||
                this instanceof WebappListFragment ||
                this instanceof JoinListFragment ||
                this instanceof ChatListFragment ||
                this instanceof FeedTabFragment ||
                this instanceof ChatGroupListFragment;
    }

    private void updateHomeTabState() {
        if (getActivity() instanceof HomeActivity && isHomeTabFragment()) {
            ((HomeActivity) getActivity()).setCollapsingToolbarVisible(true);
        } else if (getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).setCollapsingToolbarVisible(false);
        }
    }

    /**
     * Both branches require a HomeActivity host; the result is true only for post-list and
     * feed-tab fragments.
     */
    public boolean isHomeTabFragment() {
        return (getActivity() instanceof HomeActivity && this instanceof ActivityPostListFragment) || (getActivity() instanceof HomeActivity && this instanceof FeedTabFragment);
    }

    /**
     * The checks below run in order, and a fragment that implements several marker interfaces gets
     * only the first matching toolbar branch. For example, a SecondaryToolbarScreen that is also a
     * HiddenToolbarScreen gets the secondary toolbar with the drawer locked.
     */
    public void onFragmentResumed() {

        Logger.debugCaller("current fragment: " + this);

        updateHomeNavState();
        updateHomeTabState();

        if (getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).setVideoUploadActive(this instanceof VideoUploadListener);
        }

        if (this instanceof SecondaryToolbarScreen) {
            applySecondaryToolbar();
        } else if (this instanceof ChatBotFormCallback) {
            applyTabToolbar();
            // Disable drawer state for fragments with tab toolbar
            setDrawerEnabled(false);
        } else if (this instanceof HiddenToolbarScreen) {
            applyHiddenToolbar();
            // Enable drawer state for fragments with hidden toolbar
            setDrawerEnabled(true);
        } else {
            // Fragments without a marker turn off home navigation and lock the drawer.
            disableHomeNav();
            setDrawerEnabled(false);
        }

        if (this instanceof SidebarScreen) {
            setHomeSidebarState(true);
        } else {
            setHomeSidebarState(false);
        }

        // Footer visibility is only reported in embedded mode: true for FooterScreen fragments,
        // false for all others.
        if (BaseApplication.userAgentProvider.isEmbedded()) {
            if (this instanceof FooterScreen) {
                postFeedState(true);
            } else {
                postFeedState(false);
            }
        }
    }

    protected void postFeedState(boolean show) {
        SharedComponentHolder.getComponent().post(new ShowHideFooterView(show));
    }

    protected void logFirebaseEvent(String name) {
        FireBaseUtil.getInstance().triggerEvent(name);
    }

    /**
     * Only activities implementing OverlayListener take part; other hosts are ignored.
     */
    protected void setDrawerEnabled(boolean enabled) {
        if (getActivity() != null && getActivity() instanceof OverlayListener) {
            ((OverlayListener) getActivity()).setDrawerLockEnabled(enabled);
        }
    }

    /**
     * The event is posted in every mode and for any host, not only HomeActivity.
     */
    protected void setHomeSidebarState(boolean enabled) {
        if (getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).setFabState(enabled);
        }

        SharedComponentHolder.getComponent().post(new ToggleFloatingActionButton(enabled));
    }

    /**
     * Darkens each RGB channel to 80% and keeps alpha. For example, red 200, green 100, blue 50
     * become 160, 80 and 40. Nothing happens when tinting is disabled or in embedded mode. The
     * window flags are set so the window draws the bar and it is not translucent.
     */
    public void applyStatusBarColor(int color) {
        if (!statusBarTintEnabled) {
            return;
        }

        if (BaseApplication.userAgentProvider.isEmbedded()) {
            return;
        }

        int alpha = Color.alpha(color);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);

        red = Math.round(red * 0.8f);
        green = Math.round(green * 0.8f);
        blue = Math.round(blue * 0.8f);

        red = Math.min(red, 255);
        green = Math.min(green, 255);
        blue = Math.min(blue, 255);

        int statusBarColor = Color.argb(alpha, red, green, blue);

        Window window = getActivity().getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(statusBarColor);
    }

    /**
     * The status bar gets the darkened color, while the collapsing toolbar's background and
     * content scrim get the exact color, so the collapsed state matches the expanded one.
     */
    protected void applyToolbarBackground(int color) {
        applyStatusBarColor(color);

        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            CollapsingToolbarLayout coordinatorToolbarLayout = ((BaseActivity) getActivity()).getCollapsingToolbar();

            if (coordinatorToolbarLayout != null) {
                coordinatorToolbarLayout.setBackgroundColor(color);
                coordinatorToolbarLayout.setContentScrimColor(color);
            }
        }
    }

    /**
     * Android calls onPrepareOptionsMenu again after this, which is how the notification badge
     * gets refreshed.
     */
    protected void invalidateMenu() {
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
    }

    /**
     * Updates the unread alerts badge of the given menu item.
     *
     * @param item the menu item holding the badge
     */
    private void updateNotificationBadge(MenuItem item) {
        // Check if view not null
        if (item != null && item.getActionView() != null && item.getActionView().findViewById(ViewIds.badgeCount) != null) {
            // Get the text view from view
            SCTextView notificationBadgeView = (SCTextView) item.getActionView().findViewById(ViewIds.badgeCount);
            // Get unread alerts count
            int unreadCount = CyroToUtilsMemoryCache.getInstanceSafe().getUnreadAlertsCount();
            // Set the text to the view
            String badgeText = "";
            // Counts of 0 or below leave the text empty and hide the badge. 1 to 99 are shown as
            // they are. 100 or more show 99+, so 150 appears as 99+.
            if (unreadCount > 0 && unreadCount < 100) {
                badgeText = String.valueOf(unreadCount);
            } else if (unreadCount >= 100) {
                // we need to show 99+
                badgeText = "99+";
            }
            // Check if badge text is not empty
            if (ObjectHelper.isEmpty(badgeText)) {
                // Hide the badge on action bar
                notificationBadgeView.setVisibility(View.INVISIBLE);
            } else {
                // The text is set only when visible; a hidden badge keeps its old text but cannot
                // be seen.
                notificationBadgeView.setText(badgeText);
                // make text visible
                notificationBadgeView.setVisibility(View.VISIBLE);
                // Colorise the badge background
                ColoriseUtil.coloriseViewDrawable(notificationBadgeView, ThemeColors.getInstance(notificationBadgeView.getContext()).getAccentColor());
                //Colorise the text
                ColoriseUtil.coloriseText(notificationBadgeView, ThemeColors.getInstance(notificationBadgeView.getContext()).getTextLightColor());
            }

            // The accessibility description uses the raw count, so 150 is announced as 150 even
            // though 99+ is displayed.
            item.getActionView().findViewById(ViewIds.badgeContainer).setContentDescription(getString(StringIds.notificationCountDescription, unreadCount));
        }
    }

    /* Plays a YouTube link in the video player, other links open in a custom tab */

    public void handleYoutubeLink(UrlInfo urlInfo) {
        // A video id is taken from the title when one is given. Otherwise the pattern captures the
        // path after youtu.be/ or after youtube.com/ followed by watch?v=, v/, embed/ or user/
        // path segments, and it stops at &, #, ?, ] or a newline. No id sends the url to a custom
        // tab, and any exception is logged instead of thrown.
        try {
            String videoId = null;
            String url = urlInfo.getUrl();
            String title = urlInfo.getTitle();

            // Extract the video id from the url when none is given
            if (ObjectHelper.isEmpty(title)) {

                String regex = "http(?:s)?://(?:www\\.)?youtu(?:\\.be/|be\\.com/(?:watch\\?v=|v/|embed/|user/(?:[\\w\u200C\u200B#]+/)+))([^&#?\\]\\n]+)";

                // Create a Pattern object
                Pattern r = Pattern.compile(regex);

                // Now create matcher object.
                Matcher m = r.matcher(url);
                if (m.find()) {
                   videoId = m.group(1);
                } else {
                   videoId = null;
                }
            } else {
                videoId = title;
            }

            if (ObjectHelper.isNotEmpty(videoId)) {

                // The flag is written to the host activity's own intent, not to the player intent,
                // before leaving for another screen.
                requireActivity().getIntent().putExtra("skipBackgroundCheck", true);

                Intent intent = new Intent(requireActivity(), PlayYoutubeVideoActivity.class);
                intent.putExtra("videoId", videoId);
                startActivity(intent);
            } else {
                /* open url into browser */
                openUrlInCustomTab(url);
            }
        } catch (Exception exception) {
            SCLogsManager.getInstance().errorThrowable(exception);
        }
    }

    /**
     * Saves the post's modification time plus 2 seconds as the feed's last-modified value.
     * Calendar is lenient, so 58 seconds plus 2 rolls over into the next minute. A group post
     * updates both the group's value and the overall value for the current spot.
     */
    protected void addPostToCalendar(Post post) {

        if (ObjectHelper.isEmpty(post)) {
            return;
        }

        Calendar cal = Calendar.getInstance();
        cal.setTime(post.getModifiedAt());
        cal.set(Calendar.SECOND, cal.get(Calendar.SECOND) + 2);

        String spotId = CyroToUtilsMemoryCache.getInstanceSafe().getSpotId();
        String modifiedAt = DateTimeUtils.getInstance().dateAsString(cal.getTime());

        // Check if group id is not null
        if (ObjectHelper.isEmpty(post.getGroupId())) {
            // Save the modified at to preferenc
            AppSettings.setFeedLastModified(modifiedAt, spotId);
        } else {
            // Save the modified at to preference
            AppSettings.setFeedLastModifiedFor(modifiedAt, spotId, post.getGroupId());
            // Save even overall feed modified also
            AppSettings.setFeedLastModified(modifiedAt, spotId);
        }
    }

    /**
     * A url without a scheme is replaced by URLUtil's guess only when the original is non-empty,
     * does not start with http, and the guess does. The close button uses the tab icon, the
     * toolbar uses the primary dark color, and the share item and page title are shown.
     */
    public void openUrlInCustomTab(String url) {

        //handle no scheme case and assign http scheme with default url
        Uri requestUri = Uri.parse(url);
        if (ObjectHelper.isEmpty(requestUri.getScheme())) {
            String fenceUrl = URLUtil.guessUrl(url);
            Logger.debugCaller(url + " guess url: " + fenceUrl);
            if (ObjectHelper.isNotEmpty(url) && !url.startsWith("http") && fenceUrl.startsWith("http")) {
               url = fenceUrl;
          }
        }

        Bitmap icon = BitmapFactory.decodeResource(
                getResources(),
                DrawableRes.tabIcon
        );

        // Used without a null check, so this must only be called while the fragment is attached.
        Activity activity = getActivity();

        // Skip the background check
        activity.getIntent().putExtra("skipBackgroundCheck", true);

        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder()
                .addDefaultShareMenuItem()
                .setShowTitle(true)
                .setToolbarColor(ThemeColors.getInstance(activity).getPrimaryDarkColor())
                .setCloseButtonIcon(icon)
                .build();

        Uri uri = Uri.parse(url);
        TabIntentHelper.prepare(activity, customTabsIntent.intent);
        // The callback given to the launcher opens the uri with a plain ACTION_VIEW intent.
        CustomTabLauncher.open(activity, customTabsIntent, uri, (ctx, requestURL) -> openInBrowser(ctx, requestURL));
    }


    private static void openInBrowser(Activity activity, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        activity.startActivity(intent);
    }



    /**
     * The bundle must not be null, since it is written before the activity check. The Firebase
     * event is logged even when nothing is opened.
     */
    public void openCreatePost(Bundle bundle) {
        bundle.putBoolean("is_edit", false);
        bundle.putInt("STATE", 0);
        if (getActivity() != null) {
            FragmentUtils.getInstance().loadFragmentWithTagForAdd(getActivity(), FeedCreateFragment.class, bundle, true, false);
        }
        logFirebaseEvent("create_post");
    }

    /**
     * The group create screen is added with groupStyle set to 10.
     */
    public void openCreateGroup() {
        // Create a bundle for create group screen
        Bundle bundle = new Bundle();
        bundle.putInt("groupStyle", 10);
        FragmentUtils.getInstance().loadFragmentWithTagForAdd(getActivity(), GroupCreateFragment.class, bundle, true, true);
    }

    /**
     * If a user post list is already on screen, it is refreshed through UserFeedRefreshEvent
     * instead of opening another. From the home, group feed, chat or feed detail screens the list
     * is added on top, so those screens stay underneath; from anywhere else it replaces the
     * current screen.
     */
    private void openUserPosts(String userID, String userName) {
        Bundle bundle = new Bundle();
        bundle.putString("user_id", userID);
        bundle.putString("user_name", userName);
        if (getActivity() != null) {
            BaseFragment currentFragment = FragmentUtils.getInstance().getCurrentFragment(getActivity());
            if (currentFragment instanceof UserPostsListFragment) {
                SharedComponentHolder.getComponent().post(new UserFeedRefreshEvent(userID, userName));
            } else if (currentFragment instanceof CyroToFragment || currentFragment instanceof GroupPostListFragment || currentFragment instanceof ChatFragment || currentFragment instanceof FeedDetailFragment) {
                FragmentUtils.getInstance().loadFragmentWithTagForAdd(getActivity(), UserPostsListFragment.class, bundle, true, true);
            } else {
                FragmentUtils.getInstance().loadFragmentWithTagForReplace(getActivity(), UserPostsListFragment.class, bundle, true);
            }
        }
    }

    /**
     * Only the id and username are filled in. The context is cast to Activity, so the fragment
     * must be attached to one.
     */
    private void openUserProfile(String userID, String userName) {
        // Create a dummy user object and pass it to profile screen
        SpotUser spotUser = new SpotUser();
        spotUser.setId(userID);
        spotUser.setUsername(userName);
        // Start the profile screen
        Bundle extras = new Bundle();
        extras.putParcelable("extra_user_info", spotUser);
        // Launch user profile fragment
        FragmentUtils.getInstance().loadUserProfile((Activity) getContext(), extras);
    }

    /**
     * commitAllowingStateLoss lets this run after the activity has saved state, at the cost of the
     * transaction not surviving a restore.
     */
    public void addFragmentToStack(Fragment fragment) {
        if (getActivity() == null) {
            return;
        }

        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.setCustomAnimations(AttrIds.enterAnim, AttrIds.exitAnim);
        ft.add(FragmentUtils.getInstance().getFragmentContainerId(getActivity()), fragment);
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }

    /**
     * Flag 1 is POP_BACK_STACK_INCLUSIVE, so popping up to and including the oldest entry clears
     * this fragment manager's whole back stack.
     */
    public void popFragmentBackStack() {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null && fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack(fragmentManager.getBackStackEntryAt(0).getId(), 1);
        }
    }

    /**
     * Every fragment is removed, each in its own transaction, before the login screen is loaded.
     */
    public void navigateToLogin() {
        if (getActivity() == null) {
            return;
        }

        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        List<Fragment> fragmentList = fragmentManager.getFragments();

        for (Fragment fragment : fragmentList) {
            if (fragment != null) {
                fragmentManager.beginTransaction().remove(fragment).commit();
            }
        }

        FragmentUtils.getInstance().loadFragmentWithTagForReplace(getActivity(), TalkLoginFragment.class, null, false);
    }

    /**
     * Subclasses override this to consume the back key; returning true stops the event there.
     */
    protected boolean handleBackPress() {
        // Return false by default
        return false;
    }

    /**
     * The activity is read once. The runnable then goes through runOnUiThread twice, and the
     * second call runs it right away because it is already on the UI thread.
     */
    public void runOnUi(Runnable runnable){
        Activity activity = new WeakReference<>(getActivity()).get();
        if (activity != null) {
            activity.runOnUiThread(()-> runOnActivityUi(activity, runnable));
        }
    }

    private static void runOnActivityUi(Activity activity, Runnable runnable){
        activity.runOnUiThread(runnable);
    }

    /**
     * Skipped entirely while chat selection mode is on. From the home, group feed, chat, feed
     * detail or user post screens the search is added on top; elsewhere it replaces the current
     * screen.
     */
    public void openSearch(String searchString) {

        if(AppSettings.isChatSelectionMode()) {
            return;
        }

        if (getActivity() != null) {
            Bundle bundle = new Bundle();
            bundle.putString("search_string", searchString);
            bundle.putInt("tab_selection", 2);
            BaseFragment currentFragment = FragmentUtils.getInstance().getCurrentFragment(getActivity());
            // Check if clicked from home screen or search results and open
            if (currentFragment instanceof CyroToFragment || currentFragment instanceof GroupPostListFragment || currentFragment instanceof ChatFragment || currentFragment instanceof FeedDetailFragment || currentFragment instanceof UserPostsListFragment) {
                FragmentUtils.getInstance().loadFragmentWithTagForAdd(getActivity(), SearchHomeFragment.class, bundle, true, true);
            } else {
                FragmentUtils.getInstance().loadFragmentWithTagForReplace(getActivity(), SearchHomeFragment.class, bundle, true);
            }
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Refreshes the badge every time the menu is prepared; a menu without the notifications
        // item passes null, which updateNotificationBadge ignores.
        updateNotificationBadge(menu.findItem(ViewIds.notificationsItem));
    }

    protected void setMenuItemVisible(MenuItem item, boolean visible){
        if (item != null) {
            item.setVisible(visible);
        }
    }

    /**
     * Only secondary pages in embedded mode report the finished navigation, and only once until
     * onCreate runs again.
     */
    public void sendScreenViewOnce(String screenName) {
        if (!screenViewSent && isSecondaryPage()) {
            SharedComponentHolder.getComponent().post(new InsideNavCompleteEvent(screenName, this.getClass().getSimpleName()));
            screenViewSent = true;
        }
    }

    protected void logScreenView(String screenName) {
        FireBaseUtil.getInstance().triggerScreenView(getActivity(), screenName);
    }

    /**
     * Only direct child fragments are searched; the isEmpty check just skips the loop when there
     * are none.
     */
    public void notifyFeedTabs(String count) {
        if (!getChildFragmentManager().getFragments().isEmpty()) {
            for (Fragment fragment : getChildFragmentManager().getFragments()) {
                if (fragment instanceof FeedTabFragment) {
                    ((FeedTabFragment) fragment).updateBadgeCount(count);
                }
            }
        }
    }

    public void notifyChatTabs(String count) {
        if (!getChildFragmentManager().getFragments().isEmpty()) {
            for (Fragment fragment : getChildFragmentManager().getFragments()) {
                if (fragment instanceof ChatTabFragment) {
                    ((ChatTabFragment) fragment).updateBadge(count);
                }
            }
        }
    }

    /**
     * Nothing happens when the fragment is detached or no fragment is registered under that tag.
     */
    public void updateCyroToTitle(String title) {
        FragmentManager fragmentManager = getActivity() != null ? getActivity().getSupportFragmentManager() : null;
        // CyroToFragment is looked up by its simple class name used as the tag. Nothing happens
        // if none is found.
        Fragment fragment = fragmentManager != null ? fragmentManager.findFragmentByTag(CyroToFragment.class.getSimpleName()) : null;
        if (fragment != null) {
            if (getActivity() != null) {
                ((CyroToFragment) fragment).updateTabBadge(title, 17);
            }
        }
    }

    public void updateCyroToCount(String announcement) {
        // String.valueOf turns a null announcement into the text null rather than throwing.
        String announcement2 = String.valueOf(announcement);
        FragmentManager fragmentManager = getActivity() != null ? getActivity().getSupportFragmentManager() : null;
        Fragment fragment = fragmentManager != null ? fragmentManager.findFragmentByTag(CyroToFragment.class.getSimpleName()) : null;
        if (fragment != null) {
            if (getActivity() != null) {
                ((CyroToFragment) fragment).updateTabBadge(announcement2, 24);
            }
        }
    }

    public void setToolbarTitle(String title) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).setTitleText(title);
        }
    }

    /**
     * The direct visibility change runs after setBottomBarVisible(false), so the bottomBar view
     * ends up visible. The screen view is sent first, in every host.
     */
    public void openHomeWithMessage(String title) {
        sendScreenViewOnce(title);
        if (getActivity() instanceof HomeActivity) {
            setHomeBottomBarVisible(false);
            getActivity().findViewById(ViewIds.bottomBar).setVisibility(View.VISIBLE);
            ((HomeActivity) getActivity()).setTitleText(title);
        }
    }

    /**
     * On attach.
     *
     * @param context the context
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The instanceof check already rules out the cast failure; a host without ToolbarListener
        // leaves activityHelper null.
        if (context instanceof ToolbarListener) {
            try {
                activityHelper = (ToolbarListener) context;
            } catch (ClassCastException e) {
                SCLogsManager.getInstance().debugCaller("Context is not instanceOf ActivityHelper. " + e.getMessage());
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        screenViewSent = false;
    }

    /**
     * On destroy.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        activityHelper = null;
        // Tears down the loader, its timeout and its logger so none of them fire after the
        // fragment is gone.
        dismissProgressSafely();
    }

    @Override
    public void onDestroyView() {
        if (getView() != null) {
            // Unhooks the back key listener set in onViewCreated before the view is released.
            getView().setOnKeyListener(null);
        }

        super.onDestroyView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow goes through the same back path as onBackPressedCompat.
        if (item.getItemId() == android.R.id.home) {
            onHomeUpPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    private void onHomeUpPressed() {
        onBackPressedCompat(getActivity());
    }

    /**
     * Embedded mode posts NavigateBackEvent; otherwise the activity handles back as usual, and a
     * null activity is ignored.
     */
    protected void onBackPressedCompat(Activity activity) {
        if (BaseApplication.userAgentProvider.isEmbedded()) {
            SharedComponentHolder.getComponent().post(new NavigateBackEvent());
        } else if (activity != null) {
            activity.onBackPressed();
        }
    }

    // Delegates back key release events to #handleBackPress
    private boolean onKeyBack(View v, int keyCode, KeyEvent event) {
        boolean lIsEventProcessed = false;

        // Only the key release is passed to handleBackPress; the press itself is never consumed,
        // so by default the activity still sees the back key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            lIsEventProcessed = handleBackPress();
        }

        return lIsEventProcessed;
    }

    /**
     * On stop.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (uiHandler != null) {
            // Only callbacks posted through getUiHandler are cleared; the loader timeout on
            // timerHandler is not.
            uiHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getView() != null) {
            if (view.getBackground() instanceof ColorDrawable) {
                // A solid view background also tints the status bar, darkened as in
                // applyStatusBarColor.
                applyStatusBarColor(((ColorDrawable) view.getBackground()).getColor());
            }

            // The view must be focusable and focused, or it will not receive the back key events
            // sent to the listener.
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            getView().setOnKeyListener((v, keyCode, event) -> onKeyBack(v, keyCode, event));

            if (shouldShowHomeChrome()) {
                removeViewTopPadding();
            }
        }
    }

    /**
     * True only for list fragments in embedded mode; it gates the bottom padding removal in
     * onViewCreated.
     */
    private boolean shouldShowHomeChrome() {
        return BaseApplication.userAgentProvider.isEmbedded() && isListFragment();
    }
}

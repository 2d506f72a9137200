/*
 * Runs the install or update of one web app, named by a URL in the fragment arguments, as a
 * WorkManager download job, and reports an integer result code before leaving the screen. onCreate
 * reads the arguments into fields, and onViewCreated styles the toolbar and buttons, picks a
 * message, and either starts the download at once or waits for a click. startDownload enqueues a
 * request, observes its WorkInfo on the view lifecycle, and posts a 30 s main-thread timeout that
 * cancels the work. The observer removes that timeout when the work succeeds or fails. The body
 * layout shows during a download, the footer on error and the header while waiting, and the clicks
 * retry, skip or continue.
 */
package com.garrivik.milestone.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import app.binding.ToolbarButtonsBinding;
import app.events.LaunchWebAppUpdateEvent;
import app.events.SharedComponentHolder;
import res.ColorResources;
import res.StringResources;
import app.theme.ThemeColors;

import com.garrivik.milestone.base.BaseFragment;
import com.garrivik.milestone.core.webapps.model.WebAppResponse;
import com.garrivik.milestone.core.webapps.workers.WebAppsDownloadWorker;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.NetworkUtils;
import com.garrivik.milestone.utils.WebAppUtils;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Listens for its own clicks: setupButtons registers this fragment on two buttons and two text
 * views, and onClick tells them apart by comparing the view with each binding field.
 */
public final class WebAppUpdateFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Web app URL from the arguments. It stays null when there are no arguments, and startDownload
     * treats null like an empty string and finishes with 6791.
     */
    private String launchUrl;
    /**
     * Looked up through the URL's unique identifier. When it is null, setupButtons sets no message
     * and starts nothing, so only a click moves the screen on.
     */
    @Nullable
    private WebAppResponse webAppResponse;
    /**
     * Compared, ignoring case, against INSTALL_APP and UPDATE_APP in setupButtons. The default
     * NORMAL_LAUNCH matches neither.
     */
    @NotNull
    private String launchType = "NORMAL_LAUNCH";
    /**
     * Shown as the toolbar title in setupHeader. It is empty when the argument is absent.
     */
    @NotNull
    private String appName = "";
    /**
     * Set in onCreateView. Every access checks it and throws an uninitialized-property exception
     * named mBinding if the view has not been created yet.
     */
    private ToolbarButtonsBinding binding;

    /**
     * Runs from onCreate, before any view exists, so these fields are filled before setupButtons
     * reads them. Each getString has a default, so a bundle that lacks a key yields that default
     * instead of null.
     */
    private final void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            String string = bundle.getString("BUNDLE_WEB_APP_URL", "");
            Intrinsics.checkNotNullExpressionValue(string, "bundle.getString(WebAppB\u2026s.BUNDLE_WEB_APP_URL, \"\")");
            this.launchUrl = string;
            // Depends on launchUrl having been assigned on the line above, because the identifier
            // is derived from it.
            this.webAppResponse = WebAppUtils.Companion.getInstance().getWebAppFromUrl(WebAppUtils.Companion.getInstance().getUniqueIdentifier(this.launchUrl));
            String string2 = bundle.getString("APP_LAUNCH_TYPE", "NORMAL_LAUNCH");
            Intrinsics.checkNotNullExpressionValue(string2, "bundle.getString(WebAppB\u2026gConstants.NORMAL_LAUNCH)");
            this.launchType = string2;
            String string3 = bundle.getString("BUNDLE_WEB_APP_NAME", "");
            Intrinsics.checkNotNullExpressionValue(string3, "bundle.getString(WebAppB\u2026.BUNDLE_WEB_APP_NAME, \"\")");
            this.appName = string3;

            SCLogsManager.getInstance().info("Launch Url  ", this.launchUrl);
            // Logs null when no web app matched the URL.
            SCLogsManager.getInstance().info("Web App Response Url ",
                    this.webAppResponse != null ? this.webAppResponse.getAppUrl() : null);
            SCLogsManager.getInstance().info("App Launch Type  ", this.launchType);
        }
    }

    /**
     * Styles the texts and buttons, routes four views' clicks to onClick, then picks the action
     * message and decides whether the download begins without user input. It is called from
     * onViewCreated, after setupHeader.
     */
    private final void setupButtons() {
        ToolbarButtonsBinding toolbarButtonsBinding = this.binding;
        if (toolbarButtonsBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            toolbarButtonsBinding = null;
        }
        ColoriseUtil.coloriseText(toolbarButtonsBinding.captionText,
                ThemeColors.getInstance(getActivity()).getTextDarkColor());
        ToolbarButtonsBinding toolbarButtonsBinding3 = this.binding;
        if (toolbarButtonsBinding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            toolbarButtonsBinding3 = null;
        }
        ColoriseUtil.coloriseText(toolbarButtonsBinding3.subtitleText,
                ThemeColors.getInstance(getActivity()).getTextDarkColor());
        ToolbarButtonsBinding toolbarButtonsBinding4 = this.binding;
        if (toolbarButtonsBinding4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            toolbarButtonsBinding4 = null;
        }
        ColoriseUtil.coloriseText(toolbarButtonsBinding4.bodyText, ThemeColors.getInstance(getActivity()).getPrimaryColor());
        ToolbarButtonsBinding toolbarButtonsBinding5 = this.binding;
        if (toolbarButtonsBinding5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            toolbarButtonsBinding5 = null;
        }
        ColoriseUtil.coloriseText(toolbarButtonsBinding5.titleText, ThemeColors.getInstance(getActivity()).getPrimaryColor());
        ToolbarButtonsBinding toolbarButtonsBinding6 = this.binding;
        if (toolbarButtonsBinding6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            toolbarButtonsBinding6 = null;
        }
        toolbarButtonsBinding6.primaryButton.setBackgroundTintList(
                ContextCompat.getColorStateList(requireActivity(), ColorResources.buttonTint));
        ToolbarButtonsBinding toolbarButtonsBinding7 = this.binding;
        if (toolbarButtonsBinding7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            toolbarButtonsBinding7 = null;
        }
        toolbarButtonsBinding7.secondaryButton.setBackgroundTintList(
                ContextCompat.getColorStateList(requireActivity(), ColorResources.buttonTint));
        ToolbarButtonsBinding toolbarButtonsBinding8 = this.binding;
        if (toolbarButtonsBinding8 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            toolbarButtonsBinding8 = null;
        }
        toolbarButtonsBinding8.primaryButton.setOnClickListener(this);
        ToolbarButtonsBinding toolbarButtonsBinding9 = this.binding;
        if (toolbarButtonsBinding9 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            toolbarButtonsBinding9 = null;
        }
        toolbarButtonsBinding9.secondaryButton.setOnClickListener(this);
        ToolbarButtonsBinding toolbarButtonsBinding10 = this.binding;
        if (toolbarButtonsBinding10 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            toolbarButtonsBinding10 = null;
        }
        toolbarButtonsBinding10.bodyText.setOnClickListener(this);
        ToolbarButtonsBinding toolbarButtonsBinding11 = this.binding;
        if (toolbarButtonsBinding11 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            toolbarButtonsBinding11 = null;
        }
        toolbarButtonsBinding11.titleText.setOnClickListener(this);
        // The message depends on the case. A first update shows the install message. Otherwise, a
        // non-null result from getNeedToDownloadWebAppUrls shows the update message, and anything
        // else shows the dependencies message.
        if (this.webAppResponse != null) {
            if (WebAppUtils.Companion.getInstance().isFirstUpdate(this.webAppResponse)) {
                ToolbarButtonsBinding toolbarButtonsBinding12 = this.binding;
                if (toolbarButtonsBinding12 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                    toolbarButtonsBinding12 = null;
                }
                toolbarButtonsBinding12.actionText.setText(getString(StringResources.webAppInstallMessage));
            } else if (WebAppUtils.Companion.getInstance().getNeedToDownloadWebAppUrls(this.launchUrl) != null) {
                ToolbarButtonsBinding toolbarButtonsBinding13 = this.binding;
                if (toolbarButtonsBinding13 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                    toolbarButtonsBinding13 = null;
                }
                toolbarButtonsBinding13.actionText.setText(getString(StringResources.webAppUpdateMessage));
            } else {
                ToolbarButtonsBinding toolbarButtonsBinding14 = this.binding;
                if (toolbarButtonsBinding14 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                    toolbarButtonsBinding14 = null;
                }
                toolbarButtonsBinding14.actionText.setText(getString(StringResources.webAppDependenciesMessage));
            }
            // The download starts at once when this is a first update, when launchType is
            // INSTALL_APP or UPDATE_APP in any letter case, or when the response forces an update.
            // For example, launchType "update_app" on a non-first update skips the inner block and
            // reaches the showRetryState and startDownload calls below.
            if (!WebAppUtils.Companion.getInstance().isFirstUpdate(this.webAppResponse)) {
                if (!StringsKt.equals("INSTALL_APP", this.launchType, true)) {
                    if (!StringsKt.equals("UPDATE_APP", this.launchType, true)) {
                        WebAppResponse webAppResponse = this.webAppResponse;
                        if (webAppResponse == null || !webAppResponse.getForceUpdate()) {
                            // No automatic download applies here, so only the header layout shows
                            // until the user clicks.
                            showLoadingState();
                            return;
                        } else {
                            showRetryState();
                            startDownload();
                            return;
                        }
                    }
                }
            }
            showRetryState();
            startDownload();
        }
    }

    /**
     * Puts the app name in the toolbar, colours the toolbar and its title from ThemeColors, and
     * wires the icon to onBackIconClick.
     */
    private final void setupHeader() {
        ToolbarButtonsBinding toolbarButtonsBinding = this.binding;
        ToolbarButtonsBinding toolbarButtonsBinding2 = null;
        if (toolbarButtonsBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            toolbarButtonsBinding = null;
        }
        toolbarButtonsBinding.statusText.setText(this.appName);
        ToolbarButtonsBinding toolbarButtonsBinding3 = this.binding;
        if (toolbarButtonsBinding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            toolbarButtonsBinding3 = null;
        }
        ColoriseUtil.coloriseText(toolbarButtonsBinding3.statusText, ThemeColors.getInstance(getActivity()).getTextLightColor());
        ToolbarButtonsBinding toolbarButtonsBinding4 = this.binding;
        if (toolbarButtonsBinding4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            toolbarButtonsBinding4 = null;
        }
        ColoriseUtil.coloriseBackgroundView(toolbarButtonsBinding4.toolbar,
                ThemeColors.getInstance(getActivity()).getPrimaryDarkColor());
        ToolbarButtonsBinding toolbarButtonsBinding5 = this.binding;
        if (toolbarButtonsBinding5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
        } else {
            toolbarButtonsBinding2 = toolbarButtonsBinding5;
        }
        toolbarButtonsBinding2.iconImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                WebAppUpdateFragment.onBackIconClick(WebAppUpdateFragment.this, view);
            }
        });
    }

    /**
     * Static bridge called by the icon listener, with the fragment passed explicitly as this$0. It
     * navigates back through onBackPressedCompat.
     */
    private static final void onBackIconClick(WebAppUpdateFragment this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.onBackPressedCompat(this$0.getActivity());
    }

    /**
     * Logs the code, posts a LaunchWebAppUpdateEvent carrying it on the shared component, then
     * navigates back. In this class, 6790 follows a complete download or a skip with no missing
     * dependencies, 6791 follows an empty URL or missing dependencies, and 6792 follows a back
     * press.
     */
    private final void finishWithResult(int i) {
        SCLogsManager.getInstance().infoObject("Finish Result", i);
        SharedComponentHolder.getComponent().post(new LaunchWebAppUpdateEvent(i));
        onBackPressedCompat(getActivity());
    }

    /**
     * Error, retry and loading states each leave exactly one of footerLayout, bodyLayout and
     * headerLayout visible. Here only footerLayout shows.
     */
    private final void showErrorState() {
        ToolbarButtonsBinding toolbarButtonsBinding = this.binding;
        ToolbarButtonsBinding toolbarButtonsBinding2 = null;
        if (toolbarButtonsBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            toolbarButtonsBinding = null;
        }
        toolbarButtonsBinding.headerLayout.setVisibility(View.GONE);
        ToolbarButtonsBinding toolbarButtonsBinding3 = this.binding;
        if (toolbarButtonsBinding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            toolbarButtonsBinding3 = null;
        }
        toolbarButtonsBinding3.footerLayout.setVisibility(View.VISIBLE);
        ToolbarButtonsBinding toolbarButtonsBinding4 = this.binding;
        if (toolbarButtonsBinding4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
        } else {
            toolbarButtonsBinding2 = toolbarButtonsBinding4;
        }
        toolbarButtonsBinding2.bodyLayout.setVisibility(View.GONE);
    }

    /**
     * Shows only bodyLayout. Every call site calls it immediately before startDownload, so this is
     * the layout shown during a download.
     */
    private final void showRetryState() {
        ToolbarButtonsBinding toolbarButtonsBinding = this.binding;
        ToolbarButtonsBinding toolbarButtonsBinding2 = null;
        if (toolbarButtonsBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            toolbarButtonsBinding = null;
        }
        toolbarButtonsBinding.headerLayout.setVisibility(View.GONE);
        ToolbarButtonsBinding toolbarButtonsBinding3 = this.binding;
        if (toolbarButtonsBinding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            toolbarButtonsBinding3 = null;
        }
        toolbarButtonsBinding3.footerLayout.setVisibility(View.GONE);
        ToolbarButtonsBinding toolbarButtonsBinding4 = this.binding;
        if (toolbarButtonsBinding4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
        } else {
            toolbarButtonsBinding2 = toolbarButtonsBinding4;
        }
        toolbarButtonsBinding2.bodyLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Shows only headerLayout. setupButtons uses it when no download starts by itself.
     */
    private final void showLoadingState() {
        ToolbarButtonsBinding toolbarButtonsBinding = this.binding;
        ToolbarButtonsBinding toolbarButtonsBinding2 = null;
        if (toolbarButtonsBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            toolbarButtonsBinding = null;
        }
        toolbarButtonsBinding.headerLayout.setVisibility(View.VISIBLE);
        ToolbarButtonsBinding toolbarButtonsBinding3 = this.binding;
        if (toolbarButtonsBinding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            toolbarButtonsBinding3 = null;
        }
        toolbarButtonsBinding3.footerLayout.setVisibility(View.GONE);
        ToolbarButtonsBinding toolbarButtonsBinding4 = this.binding;
        if (toolbarButtonsBinding4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
        } else {
            toolbarButtonsBinding2 = toolbarButtonsBinding4;
        }
        toolbarButtonsBinding2.bodyLayout.setVisibility(View.GONE);
    }

    /**
     * Each call builds a new request, Handler, timeout runnable and observer. The request carries
     * the URL under the same BUNDLE_WEB_APP_URL key that is used for the arguments.
     */
    private final void startDownload() {
        SCLogsManager.getInstance().infoCaller("Web App Download Started");
        // A null or empty URL ends the screen with 6791 before any work is enqueued or any timeout
        // is posted.
        if (TextUtils.isEmpty(this.launchUrl)) {
            finishWithResult(6791);
            return;
        }
        // Uses the main looper, so the timeout runs on the UI thread, where showErrorState can
        // safely change view visibility.
        Handler handler = new Handler(Looper.getMainLooper());
        // requireActivity throws if the fragment is no longer attached, so this must run while the
        // fragment is attached.
        WorkManager workManagerInstance = WorkManager.getInstance(requireActivity().getApplicationContext());
        Intrinsics.checkNotNullExpressionValue(workManagerInstance, "getInstance(requireActivity().applicationContext)");
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(WebAppsDownloadWorker.class).setInputData(new Data.Builder().putString("BUNDLE_WEB_APP_URL", this.launchUrl).build()).build();
        final DownloadTimeoutTask downloadTimeoutTask = new DownloadTimeoutTask(workManagerInstance, request, this);
        // The same instance is posted and later removed once the download succeeds
        Runnable timeoutRunnable = new Runnable() {
            @Override
            public final void run() {
                WebAppUpdateFragment.runDownloadTimeout(downloadTimeoutTask);
            }
        };
        workManagerInstance.enqueue(request);
        // Observing with the view lifecycle owner stops LiveData deliveries once the view is
        // destroyed. FunctionObserver adapts WorkStateCallback to the Observer interface.
        workManagerInstance.getWorkInfoByIdLiveData(request.getId()).observe(getViewLifecycleOwner(), new FunctionObserver(new WorkStateCallback(handler, timeoutRunnable, this)));
        SCLogsManager.getInstance().infoCaller("Download Timeout Handler Started");
        // The timeout is posted only after the work is enqueued and observed, and it fires after
        // 30000 ms (30 s). A SUCCEEDED or FAILED state removes it.
        handler.postDelayed(timeoutRunnable, 30000L);
    }

    /**
     * Static helper called by the timeout runnable. It only invokes the given function, which here
     * is the DownloadTimeoutTask built in startDownload.
     */
    private static final void runDownloadTimeout(Function0 downloadTimeoutCallback) {
        Intrinsics.checkNotNullParameter(downloadTimeoutCallback, "$tmp0");
        downloadTimeoutCallback.invoke();
    }

    /**
     * Posts 6792 and navigates back through finishWithResult, then still returns whatever the base
     * class's handleBackPress returns.
     */
    @Override
    protected boolean handleBackPress() {
        SCLogsManager.getInstance().infoCaller("Activity Back Press");
        finishWithResult(6792);
        return super.handleBackPress();
    }

    /**
     * Checks the clicked view against primaryButton, secondaryButton, bodyText and titleText in
     * that order. The first match handles the click and returns, and any other view does nothing.
     */
    @Override
    public void onClick(@NotNull View v) {
        Intrinsics.checkNotNullParameter(v, "v");
        ToolbarButtonsBinding toolbarButtonsBinding = this.binding;
        ToolbarButtonsBinding toolbarButtonsBinding2 = null;
        if (toolbarButtonsBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            toolbarButtonsBinding = null;
        }
        // The primary and secondary buttons act the same way. Without a network they show a short
        // toast and stay on the screen, and otherwise they restart the download.
        if (Intrinsics.areEqual(v, toolbarButtonsBinding.primaryButton)) {
            SCLogsManager.getInstance().infoCaller("App Update Button Clicked");
            if (!NetworkUtils.Companion.getInstance().isNetworkConnected()) {
                SCLogsManager.getInstance().infoCaller("No Network Available");
                Toast.makeText(getActivity(), getString(StringResources.noNetworkMessage), Toast.LENGTH_SHORT).show();
                return;
            }
            showRetryState();
            startDownload();
            return;
        }
        ToolbarButtonsBinding toolbarButtonsBinding3 = this.binding;
        if (toolbarButtonsBinding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            toolbarButtonsBinding3 = null;
        }
        if (Intrinsics.areEqual(v, toolbarButtonsBinding3.secondaryButton)) {
            SCLogsManager.getInstance().infoCaller("App Try Again Button Clicked");
            if (!NetworkUtils.Companion.getInstance().isNetworkConnected()) {
                SCLogsManager.getInstance().infoCaller("No Network Available");
                Toast.makeText(getActivity(), getString(StringResources.noNetworkMessage), Toast.LENGTH_SHORT).show();
                return;
            }
            showRetryState();
            startDownload();
            return;
        }
        ToolbarButtonsBinding toolbarButtonsBinding4 = this.binding;
        if (toolbarButtonsBinding4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            toolbarButtonsBinding4 = null;
        }
        // When dependencies are missing and a network is up, bodyText switches the message to the
        // dependencies text and downloads again. When they are missing and there is no network, it
        // finishes with 6791. When none are missing, it finishes with 6790.
        if (Intrinsics.areEqual(v, toolbarButtonsBinding4.bodyText)) {
            SCLogsManager.getInstance().infoCaller("App Skip Button Clicked");
            if (WebAppUtils.Companion.getInstance().isDependentFoldersMissing(this.launchUrl)) {
                SCLogsManager.getInstance().infoCaller("Downloading Dependencies");
                if (!NetworkUtils.Companion.getInstance().isNetworkConnected()) {
                    finishWithResult(6791);
                    return;
                }
                ToolbarButtonsBinding toolbarButtonsBinding5 = this.binding;
                if (toolbarButtonsBinding5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                } else {
                    toolbarButtonsBinding2 = toolbarButtonsBinding5;
                }
                toolbarButtonsBinding2.actionText.setText(getString(StringResources.webAppDependenciesMessage));
                showRetryState();
                startDownload();
                return;
            }
            finishWithResult(6790);
            return;
        }
        ToolbarButtonsBinding toolbarButtonsBinding6 = this.binding;
        if (toolbarButtonsBinding6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            toolbarButtonsBinding6 = null;
        }
        // titleText never starts a download. It finishes with 6791 when dependencies are missing
        // and 6790 otherwise.
        if (Intrinsics.areEqual(v, toolbarButtonsBinding6.titleText)) {
            SCLogsManager.getInstance().infoCaller("App Skip and Continue Button Clicked");
            if (WebAppUtils.Companion.getInstance().isDependentFoldersMissing(this.launchUrl)) {
                finishWithResult(6791);
            } else {
                finishWithResult(6790);
            }
        }
    }

    /**
     * Reads the arguments here, when the fragment instance is created, rather than each time its
     * view is recreated.
     */
    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        SCLogsManager.getInstance().infoCaller("Web App Update Fragment Loaded");
        readArguments();
    }

    /**
     * Inflates with attachToRoot false because the fragment framework adds the returned root to
     * the container itself.
     */
    @Override
    @NotNull
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        ToolbarButtonsBinding inflate = ToolbarButtonsBinding.inflate(inflater, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(inflater, container, false)");
        // Stored before returning so that setupHeader and setupButtons, called from onViewCreated,
        // find it set.
        this.binding = inflate;
        if (inflate == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            inflate = null;
        }
        LinearLayout root = inflate.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "mBinding.root");
        return root;
    }

    /**
     * The header is set up before the buttons. setupButtons may start a download, which needs
     * getViewLifecycleOwner, and that owner is available only after onCreateView has returned a
     * view.
     */
    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        setupHeader();
        setupButtons();
    }

    // Cancels the download work and shows the error state when the timeout fires
    static final class DownloadTimeoutTask extends Lambda<Unit> implements Function0<Unit> {
        /**
         * Holds the WorkManager and the request so that the timeout cancels exactly this request
         * by its id.
         */
        final OneTimeWorkRequest request;
        final WorkManager workManager;
        final WebAppUpdateFragment fragment;

        DownloadTimeoutTask(WorkManager workManagerInstance, OneTimeWorkRequest request, WebAppUpdateFragment fragment) {
            super(0);
            this.workManager = workManagerInstance;
            this.request = request;
            this.fragment = fragment;
        }

        /**
         * Cancelling moves the work to CANCELLED, which WorkStateCallback ignores, so the error
         * layout shown here stays on screen and no result code is posted.
         */
        public final void runTimeout() {
            SCLogsManager.getInstance().infoCaller("Download Timeout Handler Called");
            this.workManager.cancelWorkById(this.request.getId());
            this.fragment.showErrorState();
        }

        /**
         * Adapts the task to Function0 so that runDownloadTimeout can call it.
         */
        @Override
        public Unit invoke() {
            runTimeout();
            return Unit.INSTANCE;
        }
    }

    /**
     * Receives every WorkInfo update for one request, and acts only on its end states.
     */
    static final class WorkStateCallback extends Lambda<Unit> implements Function1<WorkInfo, Unit> {
        final Handler handler;
        /**
         * The same Runnable instance that startDownload posted. removeCallbacks matches only that
         * exact instance.
         */
        final Runnable timeoutTask;
        final WebAppUpdateFragment fragment;

        WorkStateCallback(Handler handler, Runnable timeoutTask, WebAppUpdateFragment fragment) {
            super(1);
            this.handler = handler;
            this.timeoutTask = timeoutTask;
            this.fragment = fragment;
        }

        /**
         * Only SUCCEEDED and FAILED lead to action. ENQUEUED, RUNNING, BLOCKED and CANCELLED are
         * logged and otherwise ignored.
         */
        public final void onWorkStateChanged(WorkInfo workInfo) {
            SCLogsManager.getInstance().info("Web Apps Download Callback Work State  ", workInfo.getState().name());
            if (workInfo.getState() == WorkInfo.State.SUCCEEDED) {
                // The timeout is removed first, so it cannot later cancel the work or replace the
                // outcome with the error layout.
                this.handler.removeCallbacks(this.timeoutTask);
                // SUCCEEDED alone is not enough: allDownloadsCompleted must also hold for the
                // fragment's URL. Otherwise the error layout shows and no result code is posted.
                if (WebAppUtils.Companion.getInstance().allDownloadsCompleted(this.fragment.launchUrl)) {
                    SCLogsManager.getInstance().infoCaller("Downloading All Web Apps Completed");
                    this.fragment.finishWithResult(6790);
                } else {
                    SCLogsManager.getInstance().infoCaller("Downloading All Web Apps Failed");
                    this.fragment.showErrorState();
                }
            } else if (workInfo.getState() == WorkInfo.State.FAILED) {
                // On failure the timeout is removed too, and the footer layout shows with no
                // result code, leaving the retry to the user.
                this.handler.removeCallbacks(this.timeoutTask);
                this.fragment.showErrorState();
            }
        }

        @Override
        public Unit invoke(WorkInfo workInfo) {
            onWorkStateChanged(workInfo);
            return Unit.INSTANCE;
        }
    }

    /**
     * Adapts a Function1 to the LiveData Observer interface, and exposes the wrapped function
     * through FunctionAdapter.
     */
    private static final class FunctionObserver implements Observer, FunctionAdapter {
        private final Function1 callback;

        FunctionObserver(Function1 function) {
            Intrinsics.checkNotNullParameter(function, "function");
            this.callback = function;
        }

        /**
         * Passes each delivered value to the callback unchanged. Here that value is the WorkInfo
         * for the observed request.
         */
        @Override
        public final void onChanged(Object value) {
            this.callback.invoke(value);
        }

        @Override
        @NotNull
        public final Function<?> getFunctionDelegate() {
            return this.callback;
        }

        /**
         * Two adapters count as equal when they wrap equal functions, and hashCode uses the same
         * delegate, so equality follows the callback rather than the adapter instance.
         */
        @Override
        public final boolean equals(@Nullable Object obj) {
            if ((obj instanceof Observer) && (obj instanceof FunctionAdapter)) {
                return Intrinsics.areEqual(getFunctionDelegate(), ((FunctionAdapter) obj).getFunctionDelegate());
            }
            return false;
        }

        @Override
        public final int hashCode() {
            return getFunctionDelegate().hashCode();
        }
    }
}

/*
 * Embeds an Apache Cordova web view in a fragment. onCreate reads config.xml into preferences,
 * plugin entries and a launch URL, which a "url" argument replaces when arguments exist. It also
 * applies window fullscreen flags and creates the CordovaInterfaceImpl whose messages are routed
 * to handleCordovaMessage. onCreateView builds the web view once through initCordova and loads the
 * launch URL. Lifecycle, menu, permission and activity-result callbacks are forwarded to the web
 * view, its plugin manager or the interface, so onCreate must run before any of them. Page load
 * failures arrive as "onReceivedError" messages and end in either a configured error page or a
 * blocking dialog.
 */
package com.garrivik.milestone.home.actions;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.garrivik.milestone.base.BaseFragment;
import com.garrivik.milestone.logger.SCLogsManager;

import java.util.ArrayList;
import java.util.Locale;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewEngine;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.LOG;
import org.apache.cordova.PluginEntry;
import org.apache.cordova.PluginManager;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class CordovaFragment extends BaseFragment {
    public static String TAG = "CordovaFragment";

    protected CordovaWebView webView;
    protected CordovaPreferences preferences;

    protected ArrayList<PluginEntry> pluginEntries;
    /**
     * Read from the "KeepRunning" preference on every loadUrl and passed to handleResume; it stays
     * true until the first load.
     */
    protected boolean keepRunning = true;

    /**
     * Created in onCreate. initCordova, onActivityResult, onSaveInstanceState,
     * onRequestPermissionsResult and startActivityForResult dereference it without a null check,
     * so they depend on onCreate having run first.
     */
    protected CordovaInterfaceImpl cordovaInterface;

    /**
     * Cached web view root; once set, later onCreateView calls return this same view instead of
     * creating another Cordova web view.
     */
    private View rootView;

    /**
     * Taken from config.xml in loadConfig, then overwritten in onCreate when the fragment has
     * arguments.
     */
    protected String launchUrl;

    /**
     * Finishes the host activity only for dialogs created with exit set; otherwise the button just
     * closes the dialog.
     */
    private void onErrorDialogButtonClicked(boolean finish, DialogInterface dialog, int which) {
        dialog.dismiss();

        if (finish) {
            getActivity().finish();
        }
    }

    /**
     * The dialog is not cancelable, so back presses and outside touches cannot close it and the
     * button is the only way out. If building or showing it throws, the activity is finished
     * instead.
     */
    private void showErrorDialog(CordovaFragment cordovaFragment, String message, String title, String button, boolean exit) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(cordovaFragment.getActivity());
            builder.setMessage(message);
            builder.setTitle(title);
            builder.setCancelable(false);

            builder.setPositiveButton(button, (dialog, which) -> CordovaFragment.this.onErrorDialogButtonClicked(exit, dialog, which));

            builder.create();
            builder.show();
        } catch (Exception unused) {
            getActivity().finish();
        }
    }

    /**
     * Loads errorUrl into the current web view; the only caller posts this to the UI thread after
     * checking that webView is not null.
     */
    private static void showErrorPage(CordovaFragment cordovaFragment, String errorUrl) {
        cordovaFragment.webView.showWebPage(errorUrl, false, true, null);
    }

    /**
     * Called from initCordova right after the web view is created and before init. The view fills
     * its parent frame, and the background color is applied only when the BackgroundColor
     * preference is present.
     */
    protected void configureWebView() {
        webView.getView().setId(100);
        webView.getView().setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        if (this.preferences.contains("BackgroundColor")) {
            int i = this.preferences.getInteger("BackgroundColor", Color.BLACK);
            webView.getView().setBackgroundColor(i);
        }
        webView.getView().requestFocusFromTouch();
    }

    /**
     * Display a dialog box.
     *
     * @param title         String title for the dialog
     * @param message       String description
     * @param button        Button labelled by this String (the button dismisses the dialog).
     * @param exit          whether the activity is finished when the button is pressed
     */
    public void showAlert(String title, String message, String button, boolean exit) {

        // Without an attached activity there is neither a dialog context nor a UI thread to post
        // to, so the alert is dropped.
        if (getActivity() == null) {

            return;
        }

        // Posting to the UI thread lets showAlert be called from any thread while the dialog is
        // still built on the UI thread.
        final Runnable runnable = () -> showErrorDialog(CordovaFragment.this, message, title, button, exit);

        getActivity().runOnUiThread(runnable);
    }

    /**
     * Order matters here. createWebView builds the engine from preferences, so loadConfig must
     * have run. configureWebView styles the view before init, init is skipped for an already
     * initialized web view, and onCordovaInit hands the plugin manager to the interface created in
     * onCreate.
     */
    protected void initCordova() {
        this.webView = createWebView();
        configureWebView();
        if (!this.webView.isInitialized()) {
            this.webView.init(this.cordovaInterface, this.pluginEntries, this.preferences);
        }
        this.cordovaInterface.onCordovaInit(this.webView.getPluginManager());

        // Wire the hardware volume controls to control media if desired.
        String volumePref = preferences.getString("DefaultVolumeStream", "").toLowerCase(Locale.ENGLISH);
        // The preference is lowercased with an English locale, so "Media" or "MEDIA" also routes
        // the volume keys to the music stream; the empty default and any other value leave the
        // activity's stream unchanged.
        if ("media".equals(volumePref)) {
            getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
        }
    }

    /**
     * Load the configuration from config.xml. Override this when you want to use custom configuration
     */
    protected void loadConfig() {
        // Intent extras are attached as a preference bundle on top of the config.xml values. The
        // preferences and plugin entries set here are read later by onCreate, createWebViewEngine
        // and initCordova.
        ConfigXmlParser parser = new ConfigXmlParser();
        parser.parse(getActivity());
        preferences = parser.getPreferences();
        preferences.setPreferencesBundle(getActivity().getIntent().getExtras());
        this.launchUrl = parser.getLaunchUrl();
        pluginEntries = parser.getPluginEntries();

    }

    /**
     * Load the url into the webview.
     *
     * @param url
     */
    public void loadUrl(String url) {
        // Creates the web view on demand when called before onCreateView has done so; this still
        // needs cordovaInterface from onCreate.
        if (this.webView == null) {
            initCordova();
        }
        this.keepRunning = this.preferences.getBoolean("KeepRunning", true);

        this.webView.loadUrlIntoView(url, true);
    }

    /**
     * Handles messages sent through the Cordova interface; page load errors are reported to the user.
     */
    public Object handleCordovaMessage(String type, Object e) {

        // For "onReceivedError" the payload must be a JSONObject with errorCode, description and
        // url; a missing or mistyped key logs the JSONException and nothing is shown. Every other
        // message type is ignored and null is returned.
        if ("onReceivedError".equals(type)) {
            JSONObject jSONObject = (JSONObject) e;
            try {
                this.handleReceivedError(jSONObject.getInt("errorCode"), jSONObject.getString("description"), jSONObject.getString("url"));
            } catch (JSONException e2) {
                SCLogsManager.getInstance().warnThrowable(e2);
            }
        } else {
            "exit".equals(type);
        }
        return null;
    }

    public void handleReceivedError(int errorCode, String description, String url) {
        // Returns early when detached, since both branches below post to the activity's UI thread.
        if (getActivity() == null) {
            return;
        }
        String errorUrl = this.preferences.getString("errorUrl", null);
        // The error page is used only when configured and when the failing URL is not the error
        // page itself. If the error page fails to load, the dialog branch runs instead of loading
        // it yet again.
        if (errorUrl != null && !url.equals(errorUrl) && this.webView != null) {
            getActivity().runOnUiThread(() -> CordovaFragment.showErrorPage(CordovaFragment.this, errorUrl));
            return;
        }
        getActivity().runOnUiThread(()->showErrorIfNeeded(errorCode != -2, CordovaFragment.this, description, url));

    }

    /**
     * Hides the web view and shows a dialog whose button finishes the activity, since showDialog is true
     * whenever the dialog is shown.
     */
    private static void showErrorIfNeeded(boolean showDialog, CordovaFragment cordovaFragment, String description, String url) {
        if (showDialog) {
            cordovaFragment.webView.getView().setVisibility(View.GONE);
            cordovaFragment.showAlert("Application Error", description + " (" + url + ")", "OK", showDialog);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LOG.d(TAG, "Incoming Result. Request code = " + requestCode);

        super.onActivityResult(requestCode, resultCode, data);
        cordovaInterface.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onConfigurationChanged(@NotNull Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Configuration changes can arrive before initCordova has created the web view, hence both
        // null checks.
        CordovaWebView cordovaWebView = this.webView;
        if (cordovaWebView != null) {
            PluginManager pluginManager = cordovaWebView.getPluginManager();
            if (pluginManager != null) {
                pluginManager.onConfigurationChanged(configuration);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LOG.i(TAG, "Apache Cordova native platform version 12.0.0 is starting");
        LOG.d(TAG, "CordovaActivity.onCreate()");

        // loadConfig runs before super.onCreate and before the fullscreen checks below, because
        // those checks read preferences.
        loadConfig();
        if (getArguments()!=null) {
            // Bundle.getString returns null for a missing key, so arguments without "url" clear
            // the launch URL taken from config.xml.
            this.launchUrl = getArguments().getString("url");
        }

        SCLogsManager.getInstance().debugCaller(" launchURL : " + this.launchUrl);

        // SetFullscreen is checked before Fullscreen; when neither is true the window is forced
        // out of fullscreen.
        if (preferences.getBoolean("SetFullscreen", false)) {
            SCLogsManager.getInstance().debugCaller("The SetFullscreen configuration is deprecated in favor of Fullscreen, and will be removed in a future version.");
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else if (preferences.getBoolean("Fullscreen", false)) {
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }

        super.onCreate(savedInstanceState);

        // Created after super.onCreate; a saved state bundle is handed to it so it can restore
        // what onSaveInstanceState stored.
        cordovaInterface = createCordovaInterface();
        if (savedInstanceState != null) {
            cordovaInterface.restoreInstanceState(savedInstanceState);
        }
    }

    protected CordovaInterfaceImpl createCordovaInterface() {
        // The host activity must be an AppCompatActivity, or this cast throws ClassCastException.
        // Messages the interface receives are answered by handleCordovaMessage.
        return new CordovaInterfaceImpl((AppCompatActivity) getActivity()) {
            @Override
            public Object onMessage(String id, Object data) {
                return CordovaFragment.this.handleCordovaMessage(id,data);
            }
        };
    }

    @Override
    public void onCreateOptionsMenu(@NotNull Menu menu, @NotNull MenuInflater inflater) {
        // Menu events reach plugins only once the web view exists; before that they are dropped.
        if (this.webView != null) {
            this.webView.getPluginManager().postMessage("onCreateOptionsMenu", menu);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The first call creates and initializes the web view; later calls reuse rootView.
        if (rootView == null) {
            initCordova();
            rootView = this.webView.getView();
        }

        // loadUrl runs on every onCreateView, so a reused view reloads the launch URL.
        loadUrl(launchUrl);
        return rootView;
    }

    @Override
    public void onDestroy() {
        LOG.d(TAG, "CordovaActivity.onDestroy()");
        // super.onDestroy is called only while an activity is attached; the web view is torn down
        // either way.
        if (getActivity() != null) {
            super.onDestroy();
        }
        if (webView != null) {
            webView.handleDestroy();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (this.webView != null) {
            this.webView.getPluginManager().postMessage("onOptionsItemSelected", item);
        }
        // Returns true for every item after plugins have been notified, so the selection is always
        // reported as handled.
        return true;
    }

    @Override
    public void onPrepareOptionsMenu(@NotNull Menu menu) {
        if (this.webView != null) {
            this.webView.getPluginManager().postMessage("onPrepareOptionsMenu", menu);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NotNull String[] permissions, int[] grantResults) {
        try {
            // A JSONException from the interface is logged and otherwise swallowed.
            cordovaInterface.onRequestPermissionResult(requestCode, permissions, grantResults);
        } catch (JSONException e) {
            LOG.d(TAG, "JSONException: Parameters fed into the method are not valid");
            SCLogsManager.getInstance().warnThrowable(e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LOG.d(TAG, "Resumed the activity.");

        // Skipped until the web view exists, as in onStart and onStop; the keepRunning passed
        // below is the value from the last loadUrl.
        if (this.webView == null) {
            return;
        }
        // Force window to have focus, so application always
        // receive user input.
        getActivity().getWindow().getDecorView().requestFocus();

        // Send resume event to JavaScript
        this.webView.handleResume(this.keepRunning);

    }

    @Override
    public void onSaveInstanceState(@NotNull Bundle bundle) {
        // The interface writes its state into the bundle before super does; onCreate reads it back
        // through restoreInstanceState.
        cordovaInterface.onSaveInstanceState(bundle);
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void onStart() {
        super.onStart();
        LOG.d(TAG, "Started the activity.");

        if (this.webView == null) {
            return;
        }
        // Send start event to JavaScript
        this.webView.handleStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        LOG.d(TAG, "Stopped the activity.");

        if (this.webView == null) {
            return;
        }
        // Send stop event to JavaScript
        this.webView.handleStop();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // The request code is recorded on the interface before the activity is launched, so it is
        // already set when onActivityResult forwards the result.
        this.cordovaInterface.setActivityResultRequestCode(requestCode);
        super.startActivityForResult(intent, requestCode);
    }

    /**
     * Overridable. The engine comes from CordovaWebViewImpl.createEngine using the loaded
     * preferences, so loadConfig must have run first.
     */
    protected CordovaWebViewEngine createWebViewEngine() {
        return CordovaWebViewImpl.createEngine(getActivity(), preferences);
    }

    protected CordovaWebView createWebView() {
        return new CordovaWebViewImpl(this.createWebViewEngine());
    }

}

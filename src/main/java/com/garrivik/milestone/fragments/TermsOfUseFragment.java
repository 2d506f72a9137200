/*
 * Shows the terms of use page in a WebView, with a label that switches between the app info text
 * and the user id when tapped. onCreateView configures the WebView and starts the load. While an
 * activity is attached, it also installs a client that keeps http and https links in the WebView,
 * hands other schemes to the system, and shows and dismisses progress on the current fragment
 * around each page. The defaultTheme flag is read from the arguments in onViewCreated.
 * onFragmentResumed uses it to colour the toolbar and set the title, and it runs from
 * onViewCreated, from onResume and when the fragment is unhidden.
 */
package com.garrivik.milestone.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.content.ContextCompat;

import com.garrivik.milestone.BaseApplication;
import com.garrivik.milestone.base.BaseFragment;
import com.garrivik.milestone.core.user.UserRepository;
import com.garrivik.milestone.logger.Logger;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.utils.FragmentUtils;
import com.garrivik.milestone.utils.SCDeviceUtil;
import com.garrivik.milestone.views.custom.SCTextView;

import app.res.ColorRes;
import app.res.LayoutIds;
import res.StringRes;
import app.res.ViewIds;

import app.callback.ChatBotFormCallback;

import app.theme.ThemeColors;

import org.jetbrains.annotations.NotNull;

public class TermsOfUseFragment extends BaseFragment implements View.OnClickListener,
        ChatBotFormCallback {

    private SCTextView userIdText;
    /**
     * Stays false unless the arguments carry "default_theme" set to true; it chooses the toolbar
     * colour in onFragmentResumed.
     */
    private boolean defaultTheme = false;

    // Toggles the label between the app info text and the user id
    @Override
    public void onClick(View v) {
        // Any label text that does not equal the current user id is treated as the app info state
        // and is replaced by the id.
        if(userIdText.getText().equals(UserRepository.getSharedInstance().getUserId())) {
            userIdText.setText(BaseApplication.Companion.getAppInfoText());
        } else {
            userIdText.setText(UserRepository.getSharedInstance().getUserId());
            SCLogsManager.getInstance().infoCaller("User viewed his userId: " + UserRepository.getSharedInstance().getUserId());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SCLogsManager.getInstance().infoCaller("Loading TermsofUseFragment: ");
        final View view = inflater.inflate(LayoutIds.fragmentTermsOfUse, container, false);
        final WebView webview = view.findViewById(ViewIds.termsWebView);
        userIdText = view.findViewById(ViewIds.userIdText);
        // A custom user agent, DOM storage for the page's scripts and LOAD_DEFAULT caching, which
        // follows the response's HTTP cache headers.
        webview.getSettings().setUserAgentString(SCDeviceUtil.getUserAgentString());
        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webview.loadUrl("https://www.company.example/terms-of-use");
        // Without an attached activity, no client is installed, and the label gets neither its
        // click listener nor its initial text.
        if(getActivity() != null)  {
            webview.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning false lets the WebView load web links itself instead of leaving
                    // the page.
                    if (url.startsWith("http:") || url.startsWith("https:")) {
                        return false;
                    }
                    // Otherwise allow the OS to handle it
                    try {
                        // Non-web schemes such as mailto: or tel: go to the system via
                        // ACTION_VIEW. If no app can handle the URL, the exception is logged, and
                        // true is still returned so the WebView does not try to load it.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        view.getContext().startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        Logger.infoCaller("shouldOverrideUrlLoading Exception:" + e);
                        return true;
                    }
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    Logger.debugCaller("User agent: " + view.getSettings().getUserAgentString());
                    // Page callbacks can arrive after the fragment has detached, so the activity
                    // is checked before the current fragment is looked up.
                    if(getActivity() != null)
                    {
                        final BaseFragment fragment = FragmentUtils.getInstance().getCurrentFragment(getActivity());
                        if(fragment != null)
                        {
                            fragment.showProgress(url);
                        }
                    }
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    // This runs for every page that finishes loading in this WebView, including
                    // pages reached through links, so the screen view can be logged more than
                    // once.
                    logScreenView("menu_term_of_use_viewed");
                    SCLogsManager.getInstance().infoCaller("TermsOfuse page viewed: ");
                    if(getActivity() != null)
                    {
                        final BaseFragment fragment = FragmentUtils.getInstance().getCurrentFragment(getActivity());
                        if(fragment != null)
                        {
                            fragment.dismissProgressSafely();
                        }
                    }
                }
            });
            userIdText.setOnClickListener(this);
            userIdText.setText(BaseApplication.Companion.getAppInfoText());
        }
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            View view = getView();
            // Unhiding before a view exists skips the refresh; onViewCreated performs it later.
            if (view == null) return;
            onFragmentResumed();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        onFragmentResumed();
    }

    @Override
    public void onViewCreated(@NotNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Bundle arguments = getArguments();
        if (arguments != null) {
            defaultTheme = arguments.getBoolean("default_theme", false);
        }
        // This hook runs only after the theme flag is read, so the first toolbar colour matches
        // the arguments.
        onFragmentResumed();
    }

    @Override
    public void onFragmentResumed() {
        super.onFragmentResumed();
        // The default theme uses the fixed default colour resource; otherwise the theme's primary
        // dark colour is used.
        if (defaultTheme) {
            applyToolbarBackground(ContextCompat.getColor(getActivity(), ColorRes.defaultThemeColor));
        } else {
            applyToolbarBackground(ThemeColors.getInstance(getActivity()).getPrimaryDarkColor());
        }
        openHomeWithMessage(getString(StringRes.termsOfUseTitle));
    }
}

package com.garrivik.milestone.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garrivik.milestone.base.BaseFragment;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.utils.SCDeviceUtil;

import res.R;

/**
 * Shows the privacy policy page in a WebView, opened from App settings the way the terms of use
 * are; links stay in the WebView.
 */
public class PrivacyPolicyFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SCLogsManager.getInstance().infoCaller("Loading PrivacyPolicyFragment: ");
        final WebView webview = new WebView(inflater.getContext());
        webview.getSettings().setUserAgentString(SCDeviceUtil.getUserAgentString());
        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webview.setWebViewClient(new WebViewClient());
        webview.loadUrl("https://www.company.example/privacy-policy");
        return webview;
    }

    /** Titles the title bar, as the terms of use screen does. */
    @Override
    public void onResume() {
        super.onResume();
        openHomeWithMessage(getString(R.string.privacy_policy));
    }
}

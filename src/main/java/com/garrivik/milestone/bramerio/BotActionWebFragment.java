/*
 * Shows a bot action's web page in a WebView and keeps the current fragment's progress indicator
 * in step with page loads. The URL comes from the "url" argument, and its host is kept in host.
 * onPageStarted shows progress for each load. The first onPageFinished only dismisses that
 * progress. Each later one dismisses it and then pops this fragment off the back stack if the
 * page's host differs from the starting one. The progressDismissed flag is what separates the
 * first finish from the later ones.
 */
package com.garrivik.milestone.bramerio;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garrivik.milestone.base.BaseFragment;
import com.garrivik.milestone.logger.Logger;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.utils.FragmentUtils;
import com.garrivik.milestone.utils.SCDeviceUtil;

import app.res.LayoutIds;
import app.res.ViewIds;

public class BotActionWebFragment extends BaseFragment {
    final String logTag = "botActionWeb";
    WebView webView;
    /**
     * False until the first onPageFinished sets it, so every later finish goes to the host-check
     * branch.
     */
    boolean progressDismissed = false;
    /**
     * Host of the starting URL, set once in onCreateView and compared with the host of each later
     * finished page; null if parsing threw.
     */
    String host = null;

    private String parseHost(String url) {
        try {
            int start = url.indexOf("//") + 2;
            int end = start;
            while (end < url.length() && "/?#".indexOf(url.charAt(end)) < 0) {
                end++;
            }
            return url.substring(start, end);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        SCLogsManager.getInstance().infoCaller("Loading web based bot action: ");

        View rootView = inflater.inflate(LayoutIds.fragmentBotActionWeb, container, false);
        // The caller must supply arguments holding a "url" string; getArguments() returning null
        // would throw here.
        String url = getArguments().getString("url");
        webView = rootView.findViewById(ViewIds.botActionWebView);
        webView.getSettings().setUserAgentString(SCDeviceUtil.getUserAgentString());
        webView.loadUrl(url);
        host = parseHost(url);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                try {
                    if (!progressDismissed) {
                        // first request
                        progressDismissed = true;
                        final BaseFragment currentFragment;
                        if (BotActionWebFragment.this.getActivity() == null)
                            return;
                        currentFragment = FragmentUtils.getInstance().getCurrentFragment(
                                BotActionWebFragment.this.getActivity());
                        if (currentFragment != null) {
                            currentFragment.dismissProgressSafely();
                        }
                        SCLogsManager.getInstance().debug(logTag, "onPageFinished dismissProgressDialog" + progressDismissed);
                    } else {
                        // second request
                        if (BotActionWebFragment.this.getActivity() == null)
                            return;
                        BaseFragment currentFragment = FragmentUtils.getInstance().getCurrentFragment(
                                BotActionWebFragment.this.getActivity());
                        // The progress shown by onPageStarted for this load is dismissed before
                        // the host check runs.
                        if (currentFragment != null) {
                            currentFragment.dismissProgressSafely();
                            // finish this fragment when the page left the original host
                            try {
                                // The comparison ignores case, so "A.B" and "a.b" are the same
                                // host. If host is null this throws, the inner catch logs it and
                                // the fragment stays.
                                if (!host.equalsIgnoreCase(parseHost(url))) {
                                    // host is different
                                    popBackStackSafely();
                                }
                                SCLogsManager.getInstance().debug(
                                        logTag,
                                        "onPageFinished finishCurrentFragment"
                                                + progressDismissed);
                            } catch (Exception e) {
                                SCLogsManager.getInstance().errorThrowable(e);
                            }
                        } else {
                            // With no current fragment there is nothing to dismiss and the host
                            // check is skipped.
                            SCLogsManager.getInstance().debug(logTag,
                                    "onPageFinished dont finishCurrentFragment"
                                            + progressDismissed);
                        }
                    }
                } catch (Exception e) {
                    // Any failure inside the callback is only logged as a warning.
                    SCLogsManager.getInstance().warnThrowable(e);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Logger.debugCaller("User agent: " + view.getSettings().getUserAgentString());
                final BaseFragment currentFragment;
                if (BotActionWebFragment.this.getActivity() == null)
                    return;
                currentFragment = FragmentUtils.getInstance().getCurrentFragment(
                        BotActionWebFragment.this.getActivity());
                if (currentFragment != null) {
                    // Shown on every page start; the matching onPageFinished dismisses it.
                    currentFragment.showProgress(url);
                }
            }
        });
        return rootView;
    }
}

/*
 * Shows a web page inside a card, with a shimmer placeholder covering the time before the page
 * finishes loading. The constructor inflates the layout and starts the shimmer. setCardValue
 * resets the view to that loading state and calls setupWebView, which loads the URL and installs a
 * WebViewClient whose onPageFinished swaps the shimmer for the page. A null URL hides both the web
 * view and the shimmer.
 */
package app.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.garrivik.milestone.logger.Logger;
import com.garrivik.milestone.utils.NetworkUtils;
import com.garrivik.milestone.utils.SCDeviceUtil;

import app.res.LayoutIds;
import app.res.ViewIds;

public class WebContentView extends FrameLayout {

    WebView webView;
    ShimmerFrameLayout shimmerLayout;;
    Context context;

    public WebContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // context must be stored before initViews runs, because initViews inflates with
        // this.context.
        this.context = context;
        initViews();
    }

    private void setupWebView(String webUrl) {
        if(webUrl != null) {
            // DOM storage is turned on so pages that use localStorage or sessionStorage can run.
            WebSettings webSettings = webView.getSettings();
            webSettings.setDomStorageEnabled(true);
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

            // When offline, cached copies are used even if expired, falling back to the network
            // only when nothing is cached.
            if (!NetworkUtils.getInstance().isNetworkConnected()) {
                webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            }

            webView.loadUrl(webUrl);

            // Each call installs a new client, replacing the previous one on this WebView.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // The page becomes visible only here; until then the shimmer stays up and the
                    // web view stays hidden.
                    webView.setVisibility(View.VISIBLE);
                    shimmerLayout.setVisibility(GONE);
                    shimmerLayout.stopShimmer();
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    Logger.debugCaller("User agent: " + view.getSettings().getUserAgentString());
                }

                @Override
                public void onLoadResource(WebView view, String url) {
                    super.onLoadResource(view, url);
                }

            });
        } else{
            webView.setVisibility(GONE);
            shimmerLayout.setVisibility(GONE);
        }
    }

    public void initViews() {
        // With this as root, the layout is attached to this view and the root is returned, so
        // findViewById searches the inflated children. A second call would inflate another copy.
        View view = LayoutInflater.from(context).inflate(LayoutIds.web_content_view, this);
        webView = view.findViewById(ViewIds.web_view);
        shimmerLayout = view.findViewById(ViewIds.shimmer_layout);

        webView.setVisibility(GONE);
        String userAgent = SCDeviceUtil.getUserAgentString();
        // Set once at construction; onPageStarted logs this string back.
        webView.getSettings().setUserAgentString(userAgent);

        shimmerLayout.setVisibility(VISIBLE);
        shimmerLayout.startShimmer();
    }

    public void showLoading() {
        webView.setVisibility(GONE);
        shimmerLayout.setVisibility(VISIBLE);
        shimmerLayout.startShimmer();
    }

    public void setCardValue(String url) {
        webView.setVisibility(GONE);
        shimmerLayout.setVisibility(VISIBLE);
        shimmerLayout.startShimmer();
        // Drops the previous page and its back history before the new URL is loaded.
        webView.clearHistory();
        webView.clearView();
        setupWebView(url);
    }
}

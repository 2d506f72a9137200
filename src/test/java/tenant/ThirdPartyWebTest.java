/*
 * Opens web apps through FragmentUtils after saving their WebAppInfo to the repository, then works
 * the screen's WebView client directly through Robolectric shadows. One test checks three things:
 * the app's session cookie reaches CookieManager for the tenant's domain, an https link stays in
 * the WebView, and a mailto link starts an ACTION_VIEW activity. The other test feeds load errors
 * and checks that only an error for the app's own page shows the offline view. The activity field
 * lets the @After step close whatever screens the test opened.
 */
package tenant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.prefs.AppSettings;
import app.res.ViewIds;
import app.webapps.WebAppRepository;

import com.garrivik.milestone.activities.HomeActivity;
import com.garrivik.milestone.core.webapps.model.WebAppInfo;
import com.garrivik.milestone.fragments.ThirdPartyWebFragment;
import com.garrivik.milestone.models.SessionCookie;
import com.garrivik.milestone.utils.FragmentUtils;

import java.lang.reflect.Proxy;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An external web app opens with its session cookie set for the tenant; other links go to the browser; load errors. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyWebTest {

    private HomeActivity activity;

    @After
    public void tearDown() {
        // Runs after every test, passing the activity the test left in the field.
        BotJobsTest.closeScreens(activity);
    }

    @Test
    public void externalAppGetsItsCookieAndSendsOtherLinksToTheBrowser() throws Exception {
        activity = SpotHome.signIn(TenantServer.shared(), "Gil");
        SessionCookie cookie = new SessionCookie();
        cookie.setName("app_sid");
        cookie.setValue("s-42");
        cookie.setExpiry(3600);
        WebAppInfo app = new WebAppInfo();
        app.set_id("wiki-id");
        app.setName("Wiki");
        app.setUrl("https://wiki.example/home");
        app.setSessionCookie(cookie);
        // The cookie reaches the screen only through this saved record, since the loader below is
        // given just the URL, id and name.
        WebAppRepository.getInstance().saveWebListIntoDB(List.of(app));

        FragmentUtils.getInstance().loadThirdPartWebActivity(activity, app.getUrl(), app.get_id(), app.getName());

        ThirdPartyWebFragment screen = (ThirdPartyWebFragment) SpotHome.waitForScreen(activity, ThirdPartyWebFragment.class);
        WebView webView = screen.requireView().findViewById(ViewIds.VIEW_ID_WEB_APP_CONTAINER);
        // until polls until the shadow's last loaded URL equals the app's URL.
        BotJobsTest.until("app not loaded", () -> "https://wiki.example/home".equals(shadowOf(webView).getLastLoadedUrl()));
        // The cookie is Secure: the stand-in tenant is plain http, so it is read as https would send it.
        String tenant = AppSettings.getVanityDomain().replace("http://", "https://");
        // The 3600 expiry keeps the cookie live for the check. getCookie returns the name=value
        // pairs sent to that URL.
        assertTrue(CookieManager.getInstance().getCookie(tenant).contains("app_sid=s-42"));
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // false keeps the https link inside the WebView. true means the client handled the mailto
        // link itself, which shows up as the next started activity.
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://wiki.example/page2"));
        assertTrue(client.shouldOverrideUrlLoading(webView, "mailto:help@wiki.example"));
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("mailto:help@wiki.example", browser.getDataString());
    }

    /**
     * Builds a WebResourceRequest as a dynamic proxy. getUrl returns the given URL, each boolean
     * method returns false and all others return null. Because isForMainFrame is false for every
     * request, the screen can tell the app page apart only by its URL.
     */
    private static WebResourceRequest request(String url) {
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) ->
                        method.getName().equals("getUrl") ? Uri.parse(url) : method.getReturnType() == boolean.class ? false : null);
    }

    @Test
    public void onlyAFailedAppPageShowsTheOfflineScreen() throws Exception {
        activity = SpotHome.signIn(TenantServer.shared(), "Jo");
        WebAppInfo app = new WebAppInfo();
        app.set_id("news-id");
        app.setName("News");
        app.setUrl("https://news.example/today");
        WebAppRepository.getInstance().saveWebListIntoDB(List.of(app));
        FragmentUtils.getInstance().loadThirdPartWebActivity(activity, app.getUrl(), app.get_id(), app.getName());
        ThirdPartyWebFragment screen = (ThirdPartyWebFragment) SpotHome.waitForScreen(activity, ThirdPartyWebFragment.class);
        WebView webView = screen.requireView().findViewById(ViewIds.VIEW_ID_WEB_APP_CONTAINER);
        BotJobsTest.until("app not loaded", () -> app.getUrl().equals(shadowOf(webView).getLastLoadedUrl()));
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // The same host-lookup error goes to both calls below, so the URL is the only thing that
        // differs between them.
        WebResourceError failed = new WebResourceError() {
            @Override public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
            @Override public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        };
        View offline = screen.requireView().findViewById(ViewIds.VIEW_ID_NO_INTERNET_LAYOUT);

        // An error for a sub-resource must leave the offline view gone. The same error for the
        // app's own URL shows that view and hides the WebView.
        client.onReceivedError(webView, request("https://cdn.example/logo.png"), failed);
        assertEquals(View.GONE, offline.getVisibility());
        client.onReceivedError(webView, request(app.getUrl()), failed);
        assertEquals(View.VISIBLE, offline.getVisibility());
        assertEquals(View.GONE, webView.getVisibility());
    }
}

/*
 * Drives the SCHelper plugin's readBarcode and readQRcode calls through a Cordova PluginManager in
 * a signed-in home activity. The manager is built on proxy versions of the Cordova interface and
 * web view. Each call opens a WebScanningFragment, and the test then types codes into it or feeds
 * it a detection. Every plugin answer that reaches the web view proxy's sendPluginResult is kept
 * in replies as "callbackId:status:message". tearDown clears the delegate's instance and closes
 * the screens so later tests do not meet them.
 */
package tenant;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import androidx.fragment.app.Fragment;

import barcode.BarcodeResult;

import com.garrivik.milestone.activities.HomeActivity;
import com.garrivik.milestone.scanner.WebScanningFragment;
import com.garrivik.milestone.views.custom.LoadingButton;
import com.garrivik.plugins.SCHelperDelegate;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginManager;
import org.apache.cordova.PluginResult;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import res.R;

import source.BarcodeSource;

/** A micro-app's readBarcode / readQRcode opens the scanner over the spot home, and what it reads comes back to it. */
@RunWith(RobolectricTestRunner.class)
public class WebScanningTest {

    /**
     * Filled by the web view proxy's sendPluginResult, one entry per answer in the order they
     * arrive; the tests expect exactly one.
     */
    private final List<String> replies = new ArrayList<>();
    private SCHelperDelegate delegate;
    private HomeActivity activity;

    @After
    public void tearDown() {
        // The delegate is still null when a test fails before bridge runs.
        if (delegate != null) delegate.clearInstance();
        BotJobsTest.closeScreens(activity);
    }

    /** The micro-app's bridge in the signed-in activity: SCHelper calls, with the callbacks' answers kept in replies. */
    private PluginManager bridge(HomeActivity activity) {
        // Any getter returns the activity, which serves calls such as getActivity and getContext.
        // getThreadPool is excluded because its return type is not the activity's, so returning
        // the activity would fail the proxy's cast. All other methods return null.
        CordovaInterface cordova = (CordovaInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{CordovaInterface.class}, (proxy, method, args) ->
                        method.getName().startsWith("get") && !method.getName().equals("getThreadPool") ? activity : null);
        CordovaWebView webView = (CordovaWebView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{CordovaWebView.class}, (proxy, method, args) -> {
                    // For sendPluginResult, args[0] is the result and args[1] is the callback id.
                    if (method.getName().equals("sendPluginResult")) {
                        PluginResult result = (PluginResult) args[0];
                        replies.add(args[1] + ":" + result.getStatus() + ":" + result.getStrMessage());
                    }
                    // Methods returning a primitive boolean need a non-null value, or the proxy
                    // would throw on unboxing; all other methods get null.
                    return method.getReturnType() == boolean.class ? false : null;
                });
        delegate = new SCHelperDelegate(webView, cordova);
        ConfigXmlParser config = new ConfigXmlParser();
        // Reads the plugin entries from the app's Cordova config.xml, which lets PluginManager map
        // the service name "SCHelper" to its plugin class.
        config.parse(activity);
        return new PluginManager(webView, cordova, config.getPluginEntries());
    }

    /** The scanner opened last that was not open before (stale bridges of earlier tests may open more). */
    private static WebScanningFragment newScanner(HomeActivity activity, List<Fragment> before) {
        WebScanningFragment found = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Skips any scanner that was present before the call, or that is not resumed yet. The
            // loop keeps the last match in the manager's fragment order.
            if (fragment instanceof WebScanningFragment && !before.contains(fragment) && fragment.isResumed()) {
                found = (WebScanningFragment) fragment;
            }
        }
        return found;
    }

    private static String message(String reply) throws Exception {
        // Parses the text from the first '{' to the end as JSON and returns its "message" field.
        // It throws if there is no '{' or no such field.
        return new JSONObject(reply.substring(reply.indexOf('{'))).getString("message");
    }

    @Test
    public void barcodesAddedInTheScannerReturnToTheMicroApp() throws Exception {
        activity = SpotHome.signIn(TenantServer.shared(), "Hal");
        PluginManager plugins = bridge(activity);

        // "111" is passed as a code the scanner already holds when it opens; the answer goes to
        // callback id cb1.
        plugins.exec("SCHelper", "readBarcode", "cb1", "[\"111\"]");
        WebScanningFragment scanner = (WebScanningFragment) SpotHome.waitForScreen(activity, WebScanningFragment.class);
        ((EditText) scanner.requireView().findViewById(R.id.enter_barcode_edit_text)).setText("222");
        ((LoadingButton) scanner.requireView().findViewById(R.id.add_button)).getButton().performClick();
        ((LoadingButton) scanner.requireView().findViewById(R.id.done_button)).getButton().performClick();
        // Runs the main looper's pending tasks so the answer sent on Done reaches replies before
        // the assertions.
        ShadowLooper.idleMainLooper();

        assertEquals(1, replies.size());
        // The typed "222" comes first, then the "111" passed in the call.
        assertEquals("222,111", message(replies.get(0)));
    }

    @Test
    public void aQrCodeScanReturnsTheFirstCodeReadAndCloses() throws Exception {
        activity = SpotHome.signIn(TenantServer.shared(), "Ida");
        PluginManager plugins = bridge(activity);
        // Snapshot taken before the call, so newScanner finds only the scanner this call opens.
        List<Fragment> before = new ArrayList<>(activity.getSupportFragmentManager().getFragments());

        plugins.exec("SCHelper", "readQRcode", "cb2", "[{\"allowGallery\":false}]");
        BotJobsTest.until("no scanner", () -> newScanner(activity, before) != null);
        WebScanningFragment scanner = newScanner(activity, before);
        // Feeds a detection straight to the scanner, without a camera. The format and value-type
        // numbers are passed as they stand.
        scanner.onBarcodeDetected(new BarcodeResult(new BarcodeSource() {
            @Override public String getRawValue() { return "https://spot.example/check-in"; }
            @Override public int getFormat() { return 256; }
            @Override public String getDisplayValue() { return "https://spot.example/check-in"; }
            @Override public int getValueType() { return 8; }
        }));

        // A QR read closes the scanner on its own; the test waits until the fragment is removed.
        BotJobsTest.until("scanner still open", () -> !scanner.isAdded());
        assertEquals(1, replies.size());
        // The part before ":{" holds the callback id and the status ordinal, so the answer must go
        // to cb2 with status OK.
        assertEquals("cb2:" + PluginResult.Status.OK.ordinal(), replies.get(0).substring(0, replies.get(0).indexOf(":{")));
        assertEquals("https://spot.example/check-in", message(replies.get(0)));
    }
}

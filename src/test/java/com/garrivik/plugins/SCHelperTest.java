/*
 * Checks that a Cordova PluginManager built from the app's config.xml routes SCHelper calls to
 * their plugin and that the answers come back in call order. Two dynamic proxies take the place of
 * the Cordova host and web view. The web view proxy records each plugin result as
 * "callbackId:message". The test runs setCache and then getCache on one key, drains the main
 * looper and compares the recorded replies.
 */
package com.garrivik.plugins;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginManager;
import org.apache.cordova.PluginResult;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import device.ManifestProviders;

/** A micro-app's SCHelper call reaches the plugin that config.xml names, and SCHelperDelegate answers it. */
@RunWith(RobolectricTestRunner.class)
public class SCHelperTest {

    @Test
    public void cacheActionsRoundTripThroughTheBridge() throws Exception {
        ManifestProviders.start(RuntimeEnvironment.getApplication());
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<String> replies = new ArrayList<>();
        // Returns the activity for every getter except getThreadPool, and null for every other
        // method.
        CordovaInterface cordova = (CordovaInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{CordovaInterface.class}, (proxy, method, args) ->
                        method.getName().startsWith("get") && !method.getName().equals("getThreadPool") ? activity : null);
        CordovaWebView webView = (CordovaWebView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{CordovaWebView.class}, (proxy, method, args) -> {
                    if (method.getName().equals("sendPluginResult")) {
                        // The message is appended after the callback id, so the list shows which
                        // call each reply answers.
                        replies.add(args[1] + ":" + ((PluginResult) args[0]).getStrMessage());
                    }
                    // Methods that return a primitive boolean get false, because a null return
                    // would fail when Java unboxes it.
                    return method.getReturnType() == boolean.class ? false : null;
                });
        new SCHelperDelegate(webView, cordova);
        ConfigXmlParser config = new ConfigXmlParser();
        // Cordova's parser reads the activity's config.xml, and the plugin entries it yields
        // decide which class handles "SCHelper".
        config.parse(activity);
        PluginManager plugins = new PluginManager(webView, cordova, config.getPluginEntries());

        plugins.exec("SCHelper", "setCache", "cb1", "[{\"cacheKey\":\"draft\",\"cacheData\":\"hello\"}]");
        plugins.exec("SCHelper", "getCache", "cb2", "[\"draft\"]");
        // Replies may be posted to the main thread, so the looper is drained before the assertion.
        shadowOf(Looper.getMainLooper()).idle();

        // An empty message confirms the write, and "hello" proves the read found the value the
        // write stored.
        assertEquals(List.of("cb1:", "cb2:hello"), replies);
    }
}

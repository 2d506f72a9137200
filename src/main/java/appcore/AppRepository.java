/*
 * Lazily created singleton that builds JSON requests for version checks, channel app lists, app
 * info and app-open analytics, and sends them through the inherited socket handler. Most senders
 * build a body, register a response parser for the endpoint, register this singleton as the
 * endpoint's listener, set the POST flag and only then dispatch. Replies return through
 * parseSuccess and parseError, which give the parser this object as its callback. showMessage,
 * setLoading and showError turn callbacks into events posted on the SharedComponentHolder
 * component, while refreshApps sends a fresh list request.
 */
package appcore;

import app.crypto.AesGcmDecryptor;
import app.events.FlexibleAppUpdateEvent;
import app.events.GetWebAppListEvent;
import app.events.GetWebAppListRefreshUserSessionEvent;
import app.events.SharedComponentHolder;
import app.network.ResponseParser;
import app.network.SocketMessageHandler;
import app.network.SocketResponseListener;
import app.prefs.AppSettings;
import app.service.handlers.RefreshSessionHandler;
import app.service.handlers.UpgradeRequiredHandler;
import app.service.handlers.WebAppListHandler;

import com.garrivik.milestone.home.CyroToUtilsMemoryCache;
import com.garrivik.milestone.utils.SCDeviceUtil;

import com.google.gson.JsonObject;

import java.util.Map;

public class AppRepository extends SocketMessageHandler implements AppCallbacks {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built object to
     * other threads.
     */
    private static volatile AppRepository instance = null;

    private AppRepository() {

    }

    public static AppRepository getInstance() {

        // The first check skips the lock once the instance exists; the second, inside the lock,
        // stops two threads that both saw null from each building one.
        if (null == instance) {

            synchronized (AppRepository.class) {

                if (null == instance) {
                    instance = new AppRepository();
                }
            }
        }
        return instance;
    }

    /**
     * Writes into the static handlers map shared by every SocketMessageHandler user; the first
     * handler for an endpoint wins, and later calls for that endpoint change nothing.
     */
    public void registerEndpoint(String endpoint, AppCallbacks handler) {

        Map<String, SocketResponseListener> subjects = SocketMessageHandler.handlers;

        //If subscription already exists, return
        if (subjects.containsKey(endpoint)) {
            return;
        }

        subjects.put(endpoint, handler);
    }

    public void checkAppVersion(boolean result) {

        JsonObject input = new JsonObject();

        // Only when result is true does the body carry the _app and secret fields; otherwise it
        // holds just the user agent.
        if (result) {
            input.addProperty("_app", AesGcmDecryptor.decryptString(""));
            input.addProperty("secret", AesGcmDecryptor.decryptString(""));
        }

        input.add("user_agent", toJsonRequest(SCDeviceUtil.getUserData()));

        String endpoint = "/app/version/check";
        JsonObject request = buildRequest(endpoint, input, 0, false);

        // Parser and listener are registered before dispatch, so the reply already has a handler
        // waiting.
        UpgradeRequiredHandler parser = UpgradeRequiredHandler.obtainInstance();
        registerParser(endpoint, parser);

        registerEndpoint(endpoint, getInstance());

        addRestFlag(request, "POST");

        dispatchRequest(request);

    }

    @Override
    public Object parseSuccess(ResponseParser parser, JsonObject request, JsonObject response) {
        // Passing this lets the parser report back through the AppCallbacks methods of this class.
        return parser.parseWithRequest(response, request, this);
    }

    @Override
    public Object parseError(ResponseParser parser, JsonObject response) {
        // The error path gets only the response, not the original request.
        return parser.parse(response, this);
    }

    @Override
    public void showError(String endpoint) {
        SharedComponentHolder.getComponent().post(new GetWebAppListRefreshUserSessionEvent(endpoint));
    }

    @Override
    public void showMessage(String message) {
        SharedComponentHolder.getComponent().post(new GetWebAppListEvent(message));
    }

    @Override
    public void setLoading(boolean result) {
        SharedComponentHolder.getComponent().post(new FlexibleAppUpdateEvent(result));
    }

    @Override
    public void refreshApps() {

        JsonObject input = newRequest(CyroToUtilsMemoryCache.getInstanceSafe().getSpotId());

        String endpoint = "/v3/channel/apps/list";
        JsonObject request = buildRequest(endpoint, input, 0, true);

        WebAppListHandler parser = WebAppListHandler.obtainInstance();
        registerParser(endpoint, parser);

        registerEndpoint(endpoint, getInstance());

        addRestFlag(request, "POST");

        dispatchRequest(request);

    }

    /**
     * Same endpoint and body as refreshApps; the only difference is that RefreshSessionHandler is
     * registered as the parser instead of WebAppListHandler.
     */
    public void loadChannelApps() {

        JsonObject input = newRequest(CyroToUtilsMemoryCache.getInstanceSafe().getSpotId());

        String endpoint = "/v3/channel/apps/list";
        JsonObject request = buildRequest(endpoint, input, 0, true);

        RefreshSessionHandler parser = RefreshSessionHandler.obtainInstance();
        registerParser(endpoint, parser);

        registerEndpoint(endpoint, getInstance());

        addRestFlag(request, "POST");

        dispatchRequest(request);

    }

    public void loadAppInfo(JsonObject response) {

        // The body is built from the current spot id and the caller's response through
        // addCommonFields.
        JsonObject input = addCommonFields(CyroToUtilsMemoryCache.getInstanceSafe().getSpotId(), response);

        String endpoint = "/apps/info";
        JsonObject request = buildRequest(endpoint, input, 0, true);

        WebAppListHandler parser = WebAppListHandler.obtainInstance();
        registerParser(endpoint, parser);

        registerEndpoint(endpoint, getInstance());

        addRestFlag(request, "POST");

        dispatchRequest(request);

    }


    /**
     * Unlike the other senders, this builds a bare envelope, writes user, channel, app id, name,
     * url and app token onto the envelope itself, registers no parser and marks the request with
     * setPostType instead of addRestFlag.
     */
    public void trackAppOpen(String id, String name, String url) {

        String channel_id = CyroToUtilsMemoryCache.getInstanceSafe().getSpotId();

        JsonObject input = newRequest(channel_id);

        String endpoint = "/analytics/event/app/open";
        JsonObject request = buildEnvelope(endpoint, input, 0);

        putUser(request);
        putChannel(request, channel_id);

        request.addProperty("_app", id);
        request.addProperty("name", name);
        request.addProperty("url", url);
        request.addProperty("token", AppSettings.getAppToken());

        registerEndpoint(endpoint, getInstance());

        setPostType(request);

        dispatchRequest(request);
    }

}

/*
 * Singleton socket client that sends two POST requests about spot bots: one fetching the channel's
 * bot list and one sending a bot action. Each request is built from the cached spot id and its
 * action path, gets a parser and a listener registered under that path, is flagged as a REST POST
 * and then dispatched. Replies come back through parseSuccess and parseError, which hand them to
 * the registered parser with this singleton as the callback target. Its onBotsLoaded and
 * onPostsLoaded callbacks republish the results as events on the shared component, so screens
 * receive them as events, not from this client.
 */
package app.bramerio.channel;

import app.events.FetchBotChatEvent;
import app.events.GetBotListEvent;
import app.events.SharedComponentHolder;
import app.network.ResponseParser;
import app.network.SocketMessageHandler;
import app.parsing.PostListParser;
import app.parsing.SpotBotListParser;

import com.garrivik.milestone.home.CyroToUtilsMemoryCache;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.bramerio.models.ActionControlData;
import com.garrivik.milestone.bramerio.models.SpotBotInfo;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;

public class SpotBotChannelClient extends SocketMessageHandler implements SpotBotListener {

    /**
     * volatile makes the instance written inside the lock visible to threads that read it without
     * locking.
     */
    private static volatile SpotBotChannelClient instance = null;

    private SpotBotChannelClient() {

    }

    /**
     * Double-checked locking: the lock is taken only while the instance is null, and the second
     * check inside stops two threads from each creating one.
     */
    public static SpotBotChannelClient getInstance() {
        if (instance == null) {
            synchronized (SpotBotChannelClient.class) {
                if (instance == null)
                    instance = new SpotBotChannelClient();
            }
        }
        return instance;
    }

    //SpotBotLiseners
    public void registerBot(String identifier, SpotBotListener botClient) {
        // The first registration for an identifier wins; later calls with the same key are
        // ignored, so the listener for an action is never replaced.
        if (!handlers.containsKey(identifier)) {
            handlers.put(identifier, botClient);
        }
    }

    @Override
    public void onBotsLoaded(List<SpotBotInfo> botinfo) {
        SharedComponentHolder.getComponent().post(new GetBotListEvent(botinfo));
    }

    @Override
    public Object parseSuccess(ResponseParser parser, JsonObject request, JsonObject reply) {
        // The parser gets both the original request and the reply, with the singleton as the
        // listener it calls back.
        return parser.parseWithRequest(reply, request, SpotBotChannelClient.getInstance());
    }

    @Override
    public Object parseError(ResponseParser parser, JsonObject reply) {
       // Error replies are parsed without the request, with the same singleton as listener.
       return parser.parse(reply,SpotBotChannelClient.getInstance());
    }

    public void postChannelBotUser() {
        String spotId = CyroToUtilsMemoryCache.getInstanceSafe().getSpotId();
        String action = "/channel/user/channelbot";
        // The request is scoped to the spot id taken from the memory cache at call time.
        JsonObject request = this.newRequest(spotId);
        request = this.buildRequest(action, request, 0, true);
        // Parser and listener are registered before dispatchRequest, so they are already in place
        // when the reply for this action comes back.
        registerParser(action, SpotBotListParser.getOrCreate());
        registerBot(action, SpotBotChannelClient.getInstance());
        this.addRestFlag(request, "POST");
        dispatchRequest(request);
    }

    //SpotBotListeners

    @Override
    public void onPostsLoaded(List<Post> posts) {
        SharedComponentHolder.getComponent().post(new FetchBotChatEvent(posts));
    }

    public void postBotAction(String channelBotId, HashMap<String, Object> customData, List<ActionControlData> actionControls) {
        String spotId = CyroToUtilsMemoryCache.getInstanceSafe().getSpotId();
        JsonObject request = newRequest(spotId);
        request.addProperty("channelBotId", channelBotId);
        // When customData is null or empty, the request carries no customData key at all.
        if (customData != null && customData.size() > 0) {
            JsonObject jtemplateData = new JsonObject();
            for (String s : customData.keySet()) {
                // Each value (a field's text, a select's value, a list of uploads) goes as JSON.
                jtemplateData.add(s, getGson().toJsonTree(customData.get(s)));
            }
            request.add("customData", jtemplateData);
        }

        // The controls are serialised with the shared Gson and turned back into a JSON tree, so
        // they nest under actionData as an element rather than as a string.
        JsonElement json = toJsonElement(getGson().toJson(actionControls));
        request.add("actionData", json);

        String action = "/bot/action";
        request = this.buildRequest(action, request, 0, true);
        // Both actions register the same singleton as listener; only the parser differs.
        registerParser(action, PostListParser.getOrCreate());
        registerBot(action, SpotBotChannelClient.getInstance());
        this.addRestFlag(request, "POST");
        dispatchRequest(request);
    }
}

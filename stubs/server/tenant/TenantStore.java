// Stand-in for the tenant server's data and request handling (the real host can't be had here):
// it keeps what the app sends and what a test or the start command puts in, and answers each
// request path from that store in the server's envelope: {success, result} or
// {success: false, error: {code, msg}}, plus "errors" for missing parameters.
package tenant;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class TenantStore {

    /** One answer: HTTP status for REST, the JSON body or a file, and cookies to set. */
    public static final class Reply {
        public final int status;
        public final JsonObject body;
        public final Map<String, String> cookies = new LinkedHashMap<>();
        /** A file's bytes, sent in place of the JSON body (a micro-app bundle, for one). */
        public byte[] file;

        Reply(int status, JsonObject body) {
            this.status = status;
            this.body = body;
        }
    }

    /** One request path of the server. */
    public interface Endpoint {
        Reply handle(JsonObject request);
    }

    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final List<JsonObject> received = new ArrayList<>();

    final Map<String, JsonObject> spots = new LinkedHashMap<>();
    final Map<String, JsonObject> users = new LinkedHashMap<>();
    /** Access tokens of the sign-in service, each standing for one user id. */
    final Map<String, String> accessTokens = new HashMap<>();
    /** App tokens handed out at login, each standing for one user id. */
    final Map<String, String> sessions = new HashMap<>();
    /** spot id -> (user id -> membership status) */
    final Map<String, Map<String, String>> members = new HashMap<>();
    final Map<String, String> csrfTokens = new HashMap<>();
    String minAppVersion = "";

    public TenantStore() {
        SessionEndpoints.register(this);
    }

    public synchronized void route(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    /** Answers one request; the request is kept, whatever its path. */
    public synchronized Reply handle(String path, JsonObject request) {
        received.add(copyWithPath(path, request));
        Endpoint endpoint = endpoints.get(path);
        if (endpoint == null) {
            return error(404, 404, "No such path: " + path);
        }
        return endpoint.handle(request);
    }

    // What a test or the start command puts in

    public synchronized JsonObject addSpot(String name) {
        JsonObject spot = new JsonObject();
        spot.addProperty("_id", newId());
        spot.addProperty("name", name);
        spot.addProperty("registration", "OPEN");
        spot.addProperty("security", "OFF");
        spots.put(spot.get("_id").getAsString(), spot);
        members.put(spot.get("_id").getAsString(), new HashMap<>());
        return spot;
    }

    /** A user of the sign-in service who holds accessToken and is a member of spot. */
    public synchronized JsonObject addUser(String firstName, String lastName, String accessToken, JsonObject spot) {
        JsonObject user = new JsonObject();
        String id = newId();
        user.addProperty("_id", id);
        user.addProperty("firstName", firstName);
        user.addProperty("lastName", lastName);
        user.addProperty("name", firstName + " " + lastName);
        user.addProperty("lastActiveChannel", spot.get("_id").getAsString());
        users.put(id, user);
        accessTokens.put(accessToken, id);
        members.get(spot.get("_id").getAsString()).put(id, "JOINED");
        return user;
    }

    public synchronized void setMinAppVersion(String version) {
        minAppVersion = version;
    }

    // What the app sent

    public synchronized List<JsonObject> received(String path) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject request : received) {
            if (path.equals(request.get("p").getAsString())) list.add(request);
        }
        return list;
    }

    public synchronized String userIdOfSession(String appToken) {
        return appToken == null ? null : sessions.get(appToken);
    }

    public synchronized JsonObject user(String id) {
        return users.get(id);
    }

    // Helpers for the endpoints

    static String newId() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 24);
    }

    /** A field of the request: at the top level, else in its "d" payload. */
    static String field(JsonObject request, String name) {
        JsonElement value = request.get(name);
        if ((value == null || value.isJsonNull()) && request.has("d") && request.get("d").isJsonObject()) {
            value = request.getAsJsonObject("d").get(name);
        }
        return value == null || value.isJsonNull() || !value.isJsonPrimitive() ? null : value.getAsString();
    }

    /** The user of the request's app token, or null. */
    String sessionUser(JsonObject request) {
        String token = field(request, "token");
        return token == null ? null : sessions.get(token);
    }

    static Reply ok(JsonElement result) {
        JsonObject body = new JsonObject();
        body.addProperty("success", true);
        body.add("result", result);
        return new Reply(200, body);
    }

    static Reply error(int status, int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("msg", message);
        JsonObject body = new JsonObject();
        body.addProperty("success", false);
        body.add("error", error);
        return new Reply(status, body);
    }

    /** The answer to a request that lacks a parameter the path needs. */
    static Reply missing(String name) {
        JsonObject item = new JsonObject();
        item.addProperty("code", 400);
        item.addProperty("msg", name + " is required");
        Reply reply = error(400, 400, "Missing or invalid parameters");
        com.google.gson.JsonArray errors = new com.google.gson.JsonArray();
        errors.add(item);
        reply.body.add("errors", errors);
        return reply;
    }

    static JsonObject copy(JsonObject object) {
        return JsonParser.parseString(object.toString()).getAsJsonObject();
    }

    private static JsonObject copyWithPath(String path, JsonObject request) {
        JsonObject copy = copy(request);
        copy.addProperty("p", path);
        return copy;
    }
}

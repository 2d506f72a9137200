// Stand-in tenant server, start path endpoints: security tokens, sign-in with the parent app's
// access token, the user by app token and its update, the spot (channel), the app version check,
// logout and the search of the spot's users (a chat's mention list).
// Each answers from TenantStore only.
package tenant;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;

final class SessionEndpoints {

    private SessionEndpoints() {
    }

    static void register(TenantStore store) {
        store.route("/csrf", request -> csrf(store));
        store.route("/mobile/custom/login", request -> login(store, request));
        store.route("/v3/groupe/user/bytoken", request -> userByToken(store, request));
        store.route("/user/update", request -> updateUser(store, request));
        store.route("/v6/channel", request -> channel(store, request));
        store.route("/app/version/check", request -> versionCheck(store, request));
        store.route("/groupe/logout", request -> logout(store, request));
        store.route("/search/user", request -> searchUsers(store, request));
    }

    /** Issues a CSRF cookie and an XSRF cookie, which the result names, and the CDN's signed cookie. */
    private static TenantStore.Reply csrf(TenantStore store) {
        String csrfName = "_csrf";
        String xsrfName = "XSRF-TOKEN";
        store.csrfTokens.put(csrfName, UUID.randomUUID().toString());
        store.csrfTokens.put(xsrfName, UUID.randomUUID().toString());
        JsonObject result = new JsonObject();
        result.addProperty("csrf", csrfName);
        result.addProperty("xsrf", xsrfName);
        TenantStore.Reply reply = TenantStore.ok(result);
        for (Map.Entry<String, String> token : store.csrfTokens.entrySet()) {
            reply.cookies.put(token.getKey(), token.getValue());
        }
        reply.cookies.put("Cloud-CDN-Cookie", UUID.randomUUID().toString());
        return reply;
    }

    /** Trades the sign-in service's access token for a new app token of that user. */
    private static TenantStore.Reply login(TenantStore store, JsonObject request) {
        String accessToken = TenantStore.field(request, "access_token");
        if (accessToken == null) return TenantStore.missing("access_token");
        String userId = store.accessTokens.get(accessToken);
        if (userId == null) return TenantStore.error(400, 15038, "Invalid access token");
        String appToken = UUID.randomUUID().toString();
        store.sessions.put(appToken, userId);
        JsonObject user = store.users.get(userId);
        if (request.has("user_agent")) user.add("user_agent", request.get("user_agent"));
        JsonObject result = new JsonObject();
        result.addProperty("token", appToken);
        result.add("_channel", user.get("lastActiveChannel"));
        return TenantStore.ok(result);
    }

    private static TenantStore.Reply userByToken(TenantStore store, JsonObject request) {
        String userId = store.sessionUser(request);
        if (userId == null) return TenantStore.error(401, 401, "Unauthorized");
        return TenantStore.ok(TenantStore.copy(store.users.get(userId)));
    }

    /** Keeps the fields the app sends for its user (device token, language, ...); the id stays. */
    private static TenantStore.Reply updateUser(TenantStore store, JsonObject request) {
        String userId = store.sessionUser(request);
        if (userId == null) return TenantStore.error(401, 401, "Unauthorized");
        JsonObject fields = request.has("d") ? request.getAsJsonObject("d") : request;
        JsonObject user = store.users.get(userId);
        for (String key : fields.keySet()) {
            if (!key.equals("_id") && !key.equals("token") && !key.equals("i") && !key.equals("p")) {
                user.add(key, fields.get(key));
            }
        }
        return TenantStore.ok(TenantStore.copy(user));
    }

    /** The spot with the caller's membership in it. */
    private static TenantStore.Reply channel(TenantStore store, JsonObject request) {
        String userId = store.sessionUser(request);
        if (userId == null) return TenantStore.error(401, 401, "Unauthorized");
        String spotId = TenantStore.field(request, "_channel");
        if (spotId == null) return TenantStore.missing("_channel");
        JsonObject spot = store.spots.get(spotId);
        if (spot == null) return TenantStore.error(404, 404, "Channel not found");
        String status = store.members.get(spotId).get(userId);
        JsonObject result = TenantStore.copy(spot);
        result.addProperty("member", status != null);
        result.addProperty("userStatus", status == null ? "" : status);
        store.users.get(userId).addProperty("lastActiveChannel", spotId);
        return TenantStore.ok(result);
    }

    /** Refuses with 426 an app older than the minimum version set on the store. */
    private static TenantStore.Reply versionCheck(TenantStore store, JsonObject request) {
        String version = "";
        JsonObject userAgent = request.has("user_agent") ? request.getAsJsonObject("user_agent") : null;
        if (userAgent != null && userAgent.has("app") && userAgent.getAsJsonObject("app").has("version")) {
            version = userAgent.getAsJsonObject("app").get("version").getAsString();
        }
        if (!store.minAppVersion.isEmpty() && compareVersions(version, store.minAppVersion) < 0) {
            return TenantStore.error(400, 426, "Upgrade required");
        }
        return TenantStore.ok(new JsonObject());
    }

    private static TenantStore.Reply logout(TenantStore store, JsonObject request) {
        String token = TenantStore.field(request, "token");
        if (token == null || store.sessions.remove(token) == null) {
            return TenantStore.error(401, 401, "Unauthorized");
        }
        JsonObject result = new JsonObject();
        result.addProperty("message", "Logged out");
        return TenantStore.ok(result);
    }

    /** The members of the request's spot whose name holds the search text. */
    private static TenantStore.Reply searchUsers(TenantStore store, JsonObject request) {
        String text = String.valueOf(TenantStore.field(request, "searchText")).toLowerCase();
        Map<String, String> members = store.members.get(TenantStore.field(request, "_channel"));
        JsonArray found = new JsonArray();
        if (members == null) return TenantStore.ok(found);
        for (String id : members.keySet()) {
            JsonObject user = store.users.get(id);
            if (user.get("name").getAsString().toLowerCase().contains(text)) found.add(TenantStore.copy(user));
        }
        return TenantStore.ok(found);
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0;
            int q = i < y.length ? parse(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static int parse(String part) {
        try {
            return Integer.parseInt(part.replaceAll("\\D.*", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

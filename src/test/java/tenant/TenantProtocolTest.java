package tenant;

import static org.junit.Assert.assertEquals;

import com.garrivik.milestone.core.spot.models.Spot;
import com.garrivik.milestone.models.SCError;
import com.garrivik.milestone.utils.ContentService;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.socket.client.IO;
import io.socket.client.Socket;

import java.net.URI;
import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's REST interface (ContentService), socket client and models against the stand-in tenant
 * server, until the app's own request classes compile (then SignInTest covers this path).
 */
public class TenantProtocolTest {

    private final TenantServer server = new TenantServer();

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void signInOverRestThenSpotOverTheSocket() throws Exception {
        server.start();
        JsonObject spot = server.store().addSpot("Riverside");
        server.store().addUser("Ann", "Lee", "oauth-ann", spot);
        URI vanity = URI.create(server.vanityUrl());
        String domain = vanity.getScheme() + "://" + vanity.getRawAuthority();
        ContentService rest = new Retrofit.Builder().baseUrl(domain)
                .addConverterFactory(GsonConverterFactory.create()).build().create(ContentService.class);

        Response<JsonObject> csrf = rest.callGetApi(vanity.getPath() + "/core-svc/csrf", Collections.emptyMap()).execute();
        assertEquals(2, csrf.headers().values("Set-Cookie").size());
        JsonObject login = new JsonObject();
        login.addProperty("access_token", "oauth-ann");
        String appToken = rest.callPostApi(vanity.getPath() + "/core-svc/mobile/custom/login", Collections.emptyMap(), login)
                .execute().body().getAsJsonObject("result").get("token").getAsString();
        Response<JsonObject> unknown = rest.callPostApi(vanity.getPath() + "/core-svc/no/such/path", Collections.emptyMap(), login).execute();
        SCError error = new Gson().fromJson(JsonParser.parseString(unknown.errorBody().string()).getAsJsonObject().get("error"), SCError.class);
        assertEquals(404, error.getCode());

        IO.Options options = new IO.Options();
        options.path = vanity.getPath() + "/core-svc/socket.io";
        options.transports = new String[] {"websocket"};
        Socket socket = IO.socket(domain, options);
        BlockingQueue<Object> replies = new LinkedBlockingQueue<>();
        socket.on("d", args -> replies.add(args[0]));
        socket.on("connect", args -> socket.emit("q", channelRequest(spot.get("_id").getAsString(), appToken)));
        socket.connect();
        Object reply = replies.poll(15, TimeUnit.SECONDS);
        socket.close();

        JsonObject body = JsonParser.parseString(String.valueOf(reply)).getAsJsonObject();
        assertEquals("/v6/channel", body.get("p").getAsString());
        Spot loaded = new Gson().fromJson(body.get("result"), Spot.class);
        assertEquals("Riverside", loaded.getName());
        assertEquals("JOINED", loaded.getUserStatus());
    }

    private static JSONObject channelRequest(String spotId, String appToken) {
        try {
            return new JSONObject().put("p", "/v6/channel").put("i", "1")
                    .put("d", new JSONObject().put("_channel", spotId).put("token", appToken));
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}

/*
 * Reads a spot and a post in the server's JSON shape, then checks that SpotJsonMapper's stored
 * form reads back equal. The spot goes through the app's shared Gson and the post through
 * PostDeserializer. Each mapper check is a write followed by a parse of its own output.
 */
package json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.network.ResponseUtils;

import com.garrivik.milestone.core.spot.models.Spot;
import com.garrivik.milestone.deserialiser.PostDeserializer;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.SpotPreferences;
import com.garrivik.milestone.models.SpotUser;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A spot, a user and a post as the server sends them, read into the models and written back as stored. */
@RunWith(RobolectricTestRunner.class)
public class ServerModelsTest {

    @Test
    public void spotUserAndPostReadFromServerJsonAndStoredBack() {
        SpotJsonMapper mapper = new SpotJsonMapper();
        Spot spot = ResponseUtils.getGson().fromJson("{\"_id\":\"s1\",\"name\":\"Dock\","
                + "\"preferences\":{\"chat_enabled\":true,\"groups_enabled\":false}}", Spot.class);
        assertEquals("s1", spot.getId());
        assertEquals("Dock", spot.getName());
        // Converting to JSON and back proves the snake_case server keys map onto the preference
        // getters and survive storage.
        SpotPreferences preferences = mapper.parseSpotPreferences(mapper.spotPreferencesToJson(spot.getPreferences()));
        assertEquals(true, preferences.getChatEnabled());
        assertEquals(false, preferences.getGroupsEnabled());

        // The deserializer is called directly with a null context, and it takes the nested "_user"
        // object as the post's SpotUser.
        Post post = new PostDeserializer().deserialize(JsonParser.parseString("{\"_id\":\"p1\",\"_channel\":\"s1\",\"text\":\"Hi\","
                + "\"_user\":{\"_id\":\"u1\",\"name\":\"ann\",\"modifiedAt\":\"2024-03-01T10:00:00.000Z\"}}"), Post.class, null);
        assertEquals("p1", post.getId());
        assertEquals("Hi", post.getText());
        SpotUser user = post.getUser();
        assertEquals("ann", user.getUsername());
        // The expected milliseconds are the Z timestamp read as UTC, so the value must not shift
        // with the machine's time zone.
        assertEquals(1709287200000L, user.getModifiedAt().getTime());
        assertEquals(user, mapper.parseSpotUser(mapper.spotUserToJson(user)));
        // The stored form keeps the server key "_id", so a stored user reads like one from the
        // server.
        assertTrue(mapper.spotUserToJson(user).contains("\"_id\":\"u1\""));
    }
}

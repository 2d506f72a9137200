package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.SCError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The shapes of a failed response the error path reads. */
@RunWith(RobolectricTestRunner.class)
public class ResponseUtilsTest {

    @Test
    public void textErrorMissingErrorAndInvalidParams() {
        assertEquals(new SCError(0, "Blocked"), ResponseUtils.getError(ResponseUtils.parse("{\"success\":false,\"error\":\"Blocked\"}")));
        assertEquals(SCError.getDefaultError(), ResponseUtils.getError(ResponseUtils.parse("{\"success\":false}")));
        assertEquals("name required, 7", ResponseErrorUtils.getMissingParamError(ResponseUtils.parse(
                "{\"success\":false,\"errors\":[{\"code\":1,\"msg\":\"name required\"},7]}")));
    }

    /** A SkipField field (a bot reply's card) is read from the server, and not sent back. */
    @Test
    public void skipFieldsAreReadButNotSent() {
        Post post = ResponseUtils.getGson().fromJson("{\"text\":\"Hi\",\"genericFeedData\":{\"name\":\"Helpdesk\"}}", Post.class);
        assertEquals("Helpdesk", post.getGenericFeedData().getName());
        assertFalse(ResponseUtils.getGson().toJson(post).contains("genericFeedData"));
    }
}

/*
 * Captures List<? extends SpamTypeResponse> so the spam-type handler can parse the "result" array
 * with its element type.
 */
package app.feed.response;

import com.google.gson.reflect.TypeToken;
import com.garrivik.milestone.models.request.SpamTypeResponse;

import java.util.List;

public final class SpamTypeListToken extends TypeToken<List<? extends SpamTypeResponse>> {
    SpamTypeListToken() {}
}

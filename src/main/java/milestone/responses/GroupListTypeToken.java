/*
 * Captures the List of Groups type so Gson can deserialize a JSON array of groups.
 */
package milestone.responses;

import com.garrivik.milestone.models.response.Groups;

import java.util.List;

import com.google.gson.reflect.TypeToken;

public final class GroupListTypeToken extends TypeToken<List<? extends Groups>> {
    GroupListTypeToken() {
    }
}

/*
 * Supplies List of SpotUser as a full generic Type for Gson deserialization.
 */
package app.responses;

import com.google.gson.reflect.TypeToken;
import com.garrivik.milestone.models.SpotUser;

import java.util.List;

public final class SpotUserListTypeToken extends TypeToken<List<? extends SpotUser>> {
    SpotUserListTypeToken() {
    }
}

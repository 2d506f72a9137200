/*
 * Supplies ArrayList of SpotUser as a full generic Type for Gson deserialization.
 */
package app.responses;

import com.google.gson.reflect.TypeToken;
import com.garrivik.milestone.models.SpotUser;

import java.util.ArrayList;

public final class UserSearchTypeToken extends TypeToken<ArrayList<SpotUser>> {
    UserSearchTypeToken() {
    }
}

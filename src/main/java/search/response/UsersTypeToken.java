/*
 * Carries the generic type of a list of SpotUser so Gson can build a typed list.
 */
package search.response;

import com.google.gson.reflect.TypeToken;
import com.garrivik.milestone.models.SpotUser;

import java.util.List;

public final class UsersTypeToken extends TypeToken<List<? extends SpotUser>> {
  UsersTypeToken() {
  }
}

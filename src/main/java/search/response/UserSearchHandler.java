/*
 * Turns socket responses for user searches into results. parse hands the response straight to
 * ResponseUtils. parseWithRequest reads the "result" array as a list of SpotUser with Gson, pushes
 * it to the SearchContract callback, then returns it. One shared instance is created lazily with
 * double-checked locking on the class object, and the volatile field makes it visible to other
 * threads.
 */
package search.response;

import com.google.gson.JsonObject;
import app.network.BaseSocketHandler;
import app.network.ResponseParser;
import app.network.ResponseUtils;

import com.garrivik.core.extensions.ExtensionsKt;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.SpotUser;

import java.lang.reflect.Type;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import search.api.SearchContract;

public final class UserSearchHandler extends BaseSocketHandler implements ResponseParser<SearchContract> {

  private static volatile UserSearchHandler instance;

  @Override
  public Object parse(@NotNull JsonObject responseObject, @NotNull SearchContract iSearchService) {
    return ResponseUtils.parseResponse(responseObject);
  }

  @Override
  public Object parseWithRequest(@Nullable JsonObject request, @NotNull JsonObject responseObject,
                                 @NotNull SearchContract service) {
    List<SpotUser> users;
    try {
      final Type type = new UsersTypeToken().getType();
      // Any exception thrown while reading or converting the array is logged and leaves users
      // null. That null is still passed to onUsersResult and returned.
      users = (List<SpotUser>) getClient().fromJson(ExtensionsKt.optJsonArray(responseObject, "result"), type);
    } catch (Exception e) {
      SCLogsManager.getInstance().errorThrowable(e);
      users = null;
    }
    service.onUsersResult(users);
    return users;
  }

  public static final class Companion {
    private Companion() {
    }

    public final UserSearchHandler getInstance() {
      // The second null check inside the lock stops two threads that both passed the first check
      // from each creating an instance.
      if (getInstanceOrNull() == null) {
        synchronized (UserSearchHandler.class) {
          if (getInstanceOrNull() == null) {
            setInstance(new UserSearchHandler());
          }
        }
      }

      UserSearchHandler instance = getInstanceOrNull();
      return instance;
    }
  }
  private UserSearchHandler() {
  }
  public static final UserSearchHandler getInstanceOrNull() {
    return instance;
  }
  /**
   * This setter is public, so it can replace or clear the shared instance; after a clear,
   * getInstance builds a new one.
   */
  public static final void setInstance(UserSearchHandler instance) {
    UserSearchHandler.instance = instance;
  }

  @NotNull
  public static final Companion Companion = new Companion();

  @NotNull
  public static final UserSearchHandler getInstance() {
    return Companion.getInstance();
  }
}

/*
 * Decodes the "result" array of a socket response into a list of Post objects, hands the list to
 * the listener's onPostsLoaded, and returns it. One lazily created instance is shared through
 * getOrCreate. Double-checked locking on the volatile instance field means concurrent first calls
 * build only one parser.
 */
package app.parsing;

import com.google.gson.JsonObject;
import app.network.BaseSocketHandler;
import app.network.ResponseParser;
import app.network.ResponseUtils;
import app.bramerio.channel.SpotBotListener;

import com.garrivik.core.extensions.ExtensionsKt;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.Post;

import java.lang.reflect.Type;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PostListParser extends BaseSocketHandler implements ResponseParser<SpotBotListener> {

  @Override
  @NotNull
  public Object parse(@NotNull JsonObject responseObject, @NotNull SpotBotListener spotBotListener) {
    // Plain parse skips Post decoding and passes the whole response to ResponseUtils.toResult.
    return ResponseUtils.toResult(responseObject);
  }

  @Nullable
  private static volatile PostListParser instance;
  @NotNull
  public static final Companion Companion = new Companion();

  @Override
  @Nullable
  public Object parseWithRequest(@Nullable JsonObject request, @NotNull JsonObject responseObject, @NotNull SpotBotListener service) {
    List<Post> list = null;
    try {
      Type type = new PostListType().getType();
      // The request argument is ignored; only the response's "result" array is read, using the
      // element type from PostListType.
      list = getClient().fromJson(ExtensionsKt.optJsonArray(responseObject, "result"), type);
      service.onPostsLoaded(list);
    } catch (Exception e) {
      // Failures are logged, not rethrown. A decoding failure leaves the returned list null, while
      // a failure inside onPostsLoaded still returns the decoded list.
      SCLogsManager.getInstance().warnThrowable(e);

    }
    return list;
  }

  @Nullable
  public final static PostListParser getOrCreate() {
    return Companion.ensureInstance();
  }

  private PostListParser() {
  }

  // Make the instance creation thread safe
  public static final class Companion {
    @Nullable
    public PostListParser ensureInstance() {
      if (getInstance() == null) {
        synchronized (PostListParser.class) {
          if (getInstance() == null) {
            setInstance(new PostListParser());
          }
        }
      }
      return getInstance();
    }

    private Companion() {
    }
  }

  @Nullable
  public final static PostListParser getInstance() {
    return instance;
  }

  /**
   * Passing null makes the next getOrCreate build a fresh parser.
   */
  public final static void setInstance(@Nullable PostListParser feedParser) {
    instance = feedParser;
  }
}

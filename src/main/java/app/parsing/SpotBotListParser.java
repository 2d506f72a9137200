/*
 * Decodes the "result" array of a socket response into SpotBotInfo objects, reports them through
 * the listener's onBotsLoaded, and returns the list. A single shared instance comes from
 * getOrCreate, which uses double-checked locking on a volatile field so racing first callers still
 * get one parser.
 */
package app.parsing;

import com.google.gson.JsonObject;
import app.network.BaseSocketHandler;
import app.network.ResponseParser;
import app.network.ResponseUtils;
import app.bramerio.channel.SpotBotListener;

import com.garrivik.core.extensions.ExtensionsKt;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.bramerio.models.SpotBotInfo;

import java.lang.reflect.Type;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SpotBotListParser extends BaseSocketHandler implements ResponseParser<SpotBotListener> {

  @Override
  @NotNull
  public Object parse(@NotNull JsonObject responseObject, @NotNull SpotBotListener iBotService) {
    // Plain parse does no bot decoding and delegates the response to ResponseUtils.toResult.
    return ResponseUtils.toResult(responseObject);
  }

  @Nullable
  private static volatile SpotBotListParser instance;
  @NotNull
  public static final Companion Companion = new Companion();

  @Override
  @Nullable
  public Object parseWithRequest(@Nullable JsonObject request, @NotNull JsonObject responseObject, @NotNull SpotBotListener service) {
    List<SpotBotInfo> list = null;
    try {
      Type type = new SpotBotListType().getType();
      // Only the "result" array is read, typed by SpotBotListType; the request argument plays no
      // part.
      list = getClient().fromJson(ExtensionsKt.optJsonArray(responseObject, "result"), type);
      service.onBotsLoaded(list);
    } catch (Exception e) {
      // Exceptions are logged and swallowed. The result is null if decoding threw, but it is the
      // decoded list if onBotsLoaded threw.
      SCLogsManager.getInstance().warnThrowable(e);

    }
    return list;
  }

  @Nullable
  public final static SpotBotListParser getOrCreate() {
    return Companion.ensureInstance();
  }

  private SpotBotListParser() {
  }

  // Make the instance creation thread safe
  public static final class Companion {
    @Nullable
    public SpotBotListParser ensureInstance() {
      if (getInstance() == null) {
        synchronized (SpotBotListParser.class) {
          if (getInstance() == null) {
            setInstance(new SpotBotListParser());
          }
        }
      }
      return getInstance();
    }

    private Companion() {
    }
  }

  @Nullable
  public final static SpotBotListParser getInstance() {
    return instance;
  }

  /**
   * Setting null here causes the next getOrCreate to construct a new parser.
   */
  public final static void setInstance(@Nullable SpotBotListParser feedParser) {
    instance = feedParser;
  }
}

/*
 * Gson TypeToken subclass that keeps List<? extends SpotBotInfo> at runtime for
 * SpotBotListParser's decoding.
 */
package app.parsing;

import com.google.gson.reflect.TypeToken;
import com.garrivik.milestone.bramerio.models.SpotBotInfo;

import java.util.List;

public final class SpotBotListType extends TypeToken<List<? extends SpotBotInfo>> {

  SpotBotListType() {
  }
}

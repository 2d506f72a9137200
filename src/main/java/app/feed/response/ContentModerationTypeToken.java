/*
 * Type token carrying ContentModerationModel, used by the moderation handler's call to the
 * client's fromJson.
 */
package app.feed.response;

import com.google.gson.reflect.TypeToken;
import com.garrivik.milestone.models.ContentModerationModel;

public final class ContentModerationTypeToken extends TypeToken<ContentModerationModel> {
    ContentModerationTypeToken() {}
}

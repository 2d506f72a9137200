/*
 * Turns a DeeplinkModel into a URL query payload and back, and routes clicked URLs. encodeDeeplink
 * serializes the model to JSON with Gson, Base64-encodes it and URL-encodes the result, and
 * buildDeeplinkUrl appends that as the payload parameter. decodeDeeplink runs the same steps in
 * reverse. handleUrlClick uses it to post a StringPair of post id and channel id, or hands the URL
 * to the fallback when no model can be recovered. One shared instance is reached through
 * getInstance or Companion.
 */
package deeplink;

import android.net.Uri;

import app.events.SharedComponentHolder;
import app.events.StringPair;

import com.google.gson.Gson;
import com.garrivik.milestone.deeplink.DeeplinkModel;
import com.garrivik.milestone.logger.Logger;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.StringUtils;

import java.io.UnsupportedEncodingException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The private constructor leaves sInstance as the only instance.
 */
public final class DeeplinkManager {

    @NotNull
    private static final DeeplinkManager sInstance = new DeeplinkManager();
    @NotNull
    public static final Companion Companion = new Companion();

    private DeeplinkManager() {
    }

    @NotNull
    public static final DeeplinkManager getInstance() {
        return Companion.getInstance();
    }

    @NotNull
    public final String buildDeeplinkUrl(@NotNull DeeplinkModel deeplinkModel, @NotNull String baseUrl) throws UnsupportedEncodingException {
        // The payload arrives already URL-encoded from encodeDeeplink, so it is appended as is.
        return baseUrl + "?payload=" + encodeDeeplink(deeplinkModel);
    }

    public final void handleUrlClick(@NotNull String clickedUrl, @NotNull Function1<? super String, Unit> fallback) {
        String payload = Uri.parse(clickedUrl).getQueryParameter("payload");
        // A missing or empty payload skips decoding and goes to the fallback at the end of the
        // method.
        if (payload != null && ObjectHelper.isNotEmpty(payload)) {
            DeeplinkModel it;
            try {
                // getQueryParameter has already URL-decoded the value, so it is encoded again
                // before decodeDeeplink URL-decodes it.
                it = sInstance.decodeDeeplink(StringUtils.Companion.getInstance().urlEncode(payload));
            } catch (Throwable throwable) {
                // Any decoding failure, including one rethrown from decodeDeeplink, is logged and
                // handled like a missing model.
                Logger.errorThrowable(throwable);
                it = null;
            }
            if (it != null) {
                // The model's post id goes first in the pair and the channel id second.
                SharedComponentHolder.getComponent().post(new StringPair(it.getPostId(), it.getChannelId()));
                return;
            } else {
                fallback.invoke(clickedUrl);
                return;
            }
        }
        fallback.invoke(clickedUrl);
    }

    @Nullable
    public final DeeplinkModel decodeDeeplink(@NotNull String payload) {
        try {
            StringUtils.Companion stringUtils = StringUtils.Companion;
            // The order reverses encodeDeeplink: URL-decode, then Base64-decode, before the JSON
            // is parsed.
            String decodedBase64Str = stringUtils.getInstance().decodeBase64(stringUtils.getInstance().urlDecode(payload));
            Logger.debugCaller("decoded deeplink data: " + decodedBase64Str);
            DeeplinkModel deeplinkModel = null;
            // A JSON parse error is logged and leaves the model null instead of failing the call.
            try {
                deeplinkModel = new Gson().fromJson(decodedBase64Str, DeeplinkModel.class);
            } catch (Exception e) {
                Logger.errorThrowable(e);
            }
            Logger.debugCaller("deeplink model: " + deeplinkModel);
            return deeplinkModel;
        } catch (Throwable throwable) {
            // Errors from the URL or Base64 step escape to the caller unwrapped.
            throw sneakyThrow(throwable);
        }
    }

    @NotNull
    public final String encodeDeeplink(@NotNull DeeplinkModel payload) throws UnsupportedEncodingException {
        Gson mapper = new Gson();
        String json = mapper.toJson(payload);
        Logger.debugCaller("json : " + json);
        StringUtils.Companion stringUtils = StringUtils.Companion;
        // The Base64 text is URL-encoded so that characters reserved in a query string survive the
        // round trip.
        String urlEncoded = stringUtils.getInstance().urlEncode(stringUtils.getInstance().encodeBase64(json));
        Logger.debugCaller("url encoded: " + urlEncoded);
        return urlEncoded;
    }

    // Rethrows the original throwable unwrapped, including checked exceptions this method does not declare.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static final class Companion {

        private Companion() {
        }

        @NotNull
        public final DeeplinkManager getInstance() {
            return DeeplinkManager.sInstance;
        }
    }
}

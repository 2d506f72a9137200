package app.network;

import com.garrivik.core.extensions.ExtensionsKt;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.SCError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Modifier;

import json.JsonResponse;

/**
 * Reads the envelope of socket and REST messages: "p" the path, "i" the request id, "d" the
 * request data, "success", "result" and "error" ({code, msg}), and holds the shared Gson instances.
 */
public final class ResponseUtils {

    /**
     * The server-facing Gson: fields marked SkipField stay on the device (they are not sent; what
     * the server sends in them is read).
     */
    private static final Gson gson = new GsonBuilder()
            .excludeFieldsWithModifiers(Modifier.TRANSIENT, Modifier.STATIC)
            .addSerializationExclusionStrategy(new FieldExclusionStrategy())
            .create();

    /**
     * Stores upload models in the offline queue with their local-only fields.
     */
    private static final Gson uploadGson = new GsonBuilder()
            .excludeFieldsWithModifiers(Modifier.TRANSIENT, Modifier.STATIC)
            .create();

    private ResponseUtils() {
    }

    public static Gson getGson() {
        return gson;
    }

    public static Gson getInstance() {
        return gson;
    }

    public static Gson getJsonMapper() {
        return gson;
    }

    public static Gson getUploadGson() {
        return uploadGson;
    }

    public static Gson getSerializer() {
        return uploadGson;
    }

    // Parsing text

    public static JsonElement parseElement(String text) {
        return JsonParser.parseString(text);
    }

    /**
     * Text that is not a JSON object throws.
     */
    public static JsonObject parseObject(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }

    public static JsonObject parse(String text) {
        return parseObject(text);
    }

    public static JsonObject parseJson(String text) {
        return parseObject(text);
    }

    public static JsonObject parseJsonObject(String text) {
        return parseObject(text);
    }

    public static JsonObject toJsonResponse(String text) {
        return parseObject(text);
    }

    // Envelope fields

    public static String getPath(JsonObject response) {
        return ExtensionsKt.optString(response, "p");
    }

    public static String getUrl(JsonObject response) {
        return getPath(response);
    }

    public static String getRequestUrl(JsonObject response) {
        return getPath(response);
    }

    public static String getEventType(JsonObject response) {
        return getPath(response);
    }

    public static String getUniqueId(JsonObject response) {
        return ExtensionsKt.optString(response, "i");
    }

    public static String getMessageId(JsonObject response) {
        return getUniqueId(response);
    }

    public static String getRequestId(JsonObject response) {
        return getUniqueId(response);
    }

    public static String getResponseId(JsonObject response) {
        return getUniqueId(response);
    }

    /**
     * The post id of pin and unpin requests travels as the request id.
     */
    public static String getPostId(JsonObject response) {
        return getUniqueId(response);
    }

    public static JsonObject getData(JsonObject response) {
        return ExtensionsKt.optJsonObject(response, "d");
    }

    public static boolean isSuccess(JsonObject response) {
        return ExtensionsKt.optBoolean(response, "success");
    }

    public static boolean isSuccessCode(JsonObject response) {
        return isSuccess(response);
    }

    // Errors

    /**
     * The "error" member as an SCError: an object is read as {code, msg}, a text as the message;
     * a response without one gives the default error.
     */
    public static SCError getError(JsonObject response) {
        JsonElement error = response == null ? null : response.get("error");
        try {
            if (error != null && error.isJsonObject()) {
                SCError scError = gson.fromJson(error, SCError.class);
                if (scError != null) {
                    return scError;
                }
            } else if (error != null && error.isJsonPrimitive()) {
                return new SCError(0, error.getAsString());
            }
        } catch (Exception e) {
            SCLogsManager.getInstance().warnThrowable(e);
        }
        return SCError.getDefaultError();
    }

    public static SCError parseError(JsonObject response) {
        return getError(response);
    }

    public static SCError toError(JsonObject response) {
        return getError(response);
    }

    public static SCError toSCError(JsonObject response) {
        return getError(response);
    }

    public static SCError unwrap(JsonObject response) {
        return getError(response);
    }

    public static SCError toSpotError(JsonObject response) {
        return getError(response);
    }

    public static SCError toResult(JsonObject response) {
        return getError(response);
    }

    public static SCError toResult(JsonResponse response) {
        return getError(response == null ? null : response.getJsonObject());
    }

    public static SCError extract(JsonObject response) {
        return getError(response);
    }

    public static SCError parseResponse(JsonObject response) {
        return getError(response);
    }
}

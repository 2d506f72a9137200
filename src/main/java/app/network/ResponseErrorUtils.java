package app.network;

import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.SCError;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Errors of failed responses: the request's missing or invalid parameters, listed under "errors"
 * ({code, msg} each), and the response's own "error".
 */
public final class ResponseErrorUtils {

    private ResponseErrorUtils() {
    }

    /**
     * The messages of the "errors" list, joined; empty when the response lists none.
     */
    public static String getMissingParamError(JsonObject response) {
        StringBuilder text = new StringBuilder();
        JsonElement errors = response == null ? null : response.get("errors");
        if (errors != null && errors.isJsonArray()) {
            for (JsonElement error : errors.getAsJsonArray()) {
                String message = error.isJsonObject() && error.getAsJsonObject().has("msg")
                        ? error.getAsJsonObject().get("msg").getAsString() : error.toString();
                text.append(text.length() == 0 ? "" : ", ").append(message);
            }
        }
        return text.toString();
    }

    /**
     * Logs the response's error and returns it.
     */
    public static SCError handleError(JsonObject response) {
        SCError error = ResponseUtils.getError(response);
        SCLogsManager.getInstance().error("SOCKET_ERROR", ResponseUtils.getPath(response) + " : " + error.getCode() + " " + error.getMessage());
        return error;
    }
}

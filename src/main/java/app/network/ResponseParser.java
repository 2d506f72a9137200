package app.network;

import com.google.gson.JsonObject;

/**
 * Parser for socket responses, used by the {@link SocketResponseListener} it is registered for.
 */

public interface ResponseParser<T extends SocketResponseListener> {

    /**
     * Returns the parsed value for the listener it is registered for.
     */
    Object parse(JsonObject response, T listener);
    /**
     * Also receives the request that was sent, for responses that depend on it.
     */
    Object parseWithRequest(JsonObject response, JsonObject request, T listener);
}

package app.network;

import hc.n_2;

/**
 * Parser for socket responses, used by the {@link SocketResponseListener} it is registered for.
 */

public interface ResponseParser<T extends SocketResponseListener> {

    /**
     * Returns the parsed value for the listener it is registered for.
     */
    Object parse(n_2 response, T listener);
    /**
     * Also receives the request that was sent, for responses that depend on it.
     */
    Object parseWithRequest(n_2 response, n_2 request, T listener);
}

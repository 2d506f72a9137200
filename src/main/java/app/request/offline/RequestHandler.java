/*
 * Declares register and two static shared maps: type id to name, and name to handler.
 */
package app.request.offline;

import java.util.HashMap;
import java.util.Map;

public interface RequestHandler {

    Map<Integer, String> typeNames = new HashMap<>();

    Map<String, RequestHandler> handlersByName = new HashMap<>();

    void register();
}

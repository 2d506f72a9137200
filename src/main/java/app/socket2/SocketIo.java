/*
 * Builds a Socket from a URI, keeping one shared Manager per parsed id unless the options or an
 * already open namespace call for a new one. The static map holds these Managers across calls. The
 * URI's query fills opts.query when that is unset. The chosen Manager then creates the socket for
 * the URI's path.
 */
package app.socket2;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SocketIo {

    private static final Logger logger = Logger.getLogger(SocketIo.class.getName());

    private static final ConcurrentHashMap<String, Manager> managers = new ConcurrentHashMap<String, Manager>();

    public static int reconnectionAttempts = 5;

    public static class Options extends Manager.EngineOptions {
        public boolean forceNew;
        public boolean multiplex = true;
    }


    public static Socket socket(URI uri, Options opts) {
        if (opts == null) {
            opts = new Options();
        }
        final UrlParser.Parsed parsed = UrlParser.parse(uri);

        final URI parsedUri = parsed.uri;
        final String id = parsed.id;

        ConcurrentHashMap<String, Manager> managers = SocketIo.managers;
        // True when a cached Manager for this id already has a namespace at this path, so a second
        // socket there gets its own Manager.
        boolean sameNamespace = managers.containsKey(id)
                && managers.get(id).nsps.containsKey(parsedUri.getPath());

        boolean newConnection = opts.forceNew || !opts.multiplex || sameNamespace;

        String query = parsedUri.getQuery();
        if (query != null) {
            // A non-empty query already set in the options wins over the one in the URI.
            if (opts.query == null || opts.query.isEmpty()) {
                opts.query = query;
            }
        }

        Manager io;
        if (newConnection) {
            if (logger.isLoggable(Level.FINE)) {
                logger.fine(String.format("ignoring socket cache for %s", parsedUri));
            }
            io = new Manager(parsedUri, opts);
        } else {
            if (!managers.containsKey(id)) {
                if (logger.isLoggable(Level.FINE)) {
                    logger.fine(String.format("new io instance for %s", parsedUri));
                }
                // If two threads race here, putIfAbsent followed by get leaves exactly one Manager
                // per id, and the other thread's Manager is never stored.
                managers.putIfAbsent(id, new Manager(parsedUri, opts));
            }
            io = managers.get(id);
        }
        return io.socket(parsedUri.getPath(), opts);
    }


    public static Socket socket(String uri, Options opts) throws URISyntaxException {
        return socket(new URI(uri), opts);
    }

    private SocketIo() {
    }
}

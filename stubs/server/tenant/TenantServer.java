// Stand-in for the tenant server host (vanity domain) that the app reaches over REST under
// "<vanity path>/core-svc" and over Socket.IO on "<vanity path>/core-svc/socket.io": Jetty on
// 127.0.0.1 at a free port, with the served Socket.IO server (protocol v5, Engine.IO v4) for the
// socket channel. Both hand each request to TenantStore. Started by the tests and the start command.
package tenant;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.socket.engineio.server.EngineIoServer;
import io.socket.engineio.server.EngineIoServerOptions;
import io.socket.engineio.server.JettyWebSocketHandler;
import io.socket.socketio.server.SocketIoServer;
import io.socket.socketio.server.SocketIoSocket;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.servlet.MultipartConfigElement;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.Part;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.util.thread.QueuedThreadPool;
import org.eclipse.jetty.websocket.servlet.WebSocketServlet;
import org.eclipse.jetty.websocket.servlet.WebSocketServletFactory;
import org.json.JSONException;
import org.json.JSONObject;

public class TenantServer {

    /** The tenant's path on the host, as in its vanity URL. */
    public static final String VANITY_PATH = "/tenant";
    private static final String API_PATH = VANITY_PATH + "/core-svc";

    private static TenantServer shared;

    private final TenantStore store = new TenantStore();
    private final Server server = new Server(daemonThreads());
    private final EngineIoServer engineIoServer;

    public TenantServer() {
        engineIoServer = new EngineIoServer(EngineIoServerOptions.newFromDefault().setCorsHandlingDisabled(true));
        SocketIoServer socketIoServer = new SocketIoServer(engineIoServer);
        socketIoServer.namespace("/").on("connection", args -> {
            SocketIoSocket socket = (SocketIoSocket) args[0];
            socket.on("q", request -> onSocketRequest(socket, request));
        });
    }

    /**
     * One server for all tests of a run: the app keeps its REST client and socket for the process,
     * so they keep reaching the same address.
     */
    public static synchronized TenantServer shared() throws Exception {
        if (shared == null) {
            shared = new TenantServer().start();
        }
        return shared;
    }

    public TenantServer start() throws Exception {
        ServerConnector connector = new ServerConnector(server);
        connector.setHost("127.0.0.1");
        server.addConnector(connector);
        ServletContextHandler context = new ServletContextHandler(ServletContextHandler.NO_SESSIONS);
        context.setContextPath("/");
        context.addServlet(new ServletHolder(new SocketServlet()), API_PATH + "/socket.io/*");
        ServletHolder rest = new ServletHolder(new RestServlet());
        rest.getRegistration().setMultipartConfig(new MultipartConfigElement(System.getProperty("java.io.tmpdir")));
        context.addServlet(rest, "/*");
        server.setHandler(context);
        server.start();
        return this;
    }

    public void stop() throws Exception {
        server.stop();
        engineIoServer.shutdown();
    }

    public TenantStore store() {
        return store;
    }

    /** Daemon threads, so a server left running does not keep the test JVM alive. */
    private static QueuedThreadPool daemonThreads() {
        QueuedThreadPool threads = new QueuedThreadPool();
        threads.setDaemon(true);
        return threads;
    }

    /** The URL the app takes as its vanity URL, e.g. "http://127.0.0.1:41234/tenant". */
    public String vanityUrl() {
        return "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + VANITY_PATH;
    }

    /** A socket request {p, i, d, ...} is answered on event "d" with the reply, tagged with p and i. */
    private void onSocketRequest(SocketIoSocket socket, Object[] args) {
        JsonObject request = JsonParser.parseString(args[0].toString()).getAsJsonObject();
        String path = TenantStore.field(request, "p");
        JsonObject body = store.handle(path == null ? "" : path, request).body;
        body.addProperty("p", path);
        if (request.has("i")) body.add("i", request.get("i"));
        try {
            socket.send("d", new JSONObject(body.toString()));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Socket.IO: a WebSocket upgrade goes to Engine.IO's Jetty adapter, polling to Engine.IO itself. */
    private final class SocketServlet extends WebSocketServlet {
        @Override
        public void configure(WebSocketServletFactory factory) {
            factory.setCreator((request, response) -> new JettyWebSocketHandler(engineIoServer));
        }

        @Override
        protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
            engineIoServer.handleRequest(request, response);
        }

        @Override
        protected void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException {
            engineIoServer.handleRequest(request, response);
        }
    }

    /**
     * REST: the path after "/core-svc" is the request path; the JSON body (none for GET) the request,
     * or for a multipart form each part's text (a file part's content) under its name; for a file put to
     * a signed upload URL, its length.
     */
    private final class RestServlet extends HttpServlet {
        @Override
        protected void service(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
            String uri = request.getRequestURI();
            int at = uri.indexOf("/core-svc");
            String path = at < 0 ? uri : uri.substring(at + "/core-svc".length());
            JsonObject body = new JsonObject();
            if (String.valueOf(request.getContentType()).startsWith("multipart/form-data")) {
                for (Part part : request.getParts()) {
                    body.addProperty(part.getName(), new String(part.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
                }
            } else {
                byte[] bytes = request.getInputStream().readAllBytes();
                String text = new String(bytes, StandardCharsets.UTF_8);
                try {
                    if (!text.isBlank()) body = JsonParser.parseString(text).getAsJsonObject();
                } catch (RuntimeException notJson) { // a file's bytes
                    body.addProperty("length", bytes.length);
                }
            }
            TenantStore.Reply reply = store.handle(path, body);
            for (Map.Entry<String, String> cookie : reply.cookies.entrySet()) {
                response.addHeader("Set-Cookie", cookie.getKey() + "=" + cookie.getValue() + "; Max-Age=3600; Path=/");
            }
            response.setStatus(reply.status);
            response.setContentType(reply.file == null ? "application/json" : "application/octet-stream");
            response.getOutputStream().write(reply.file == null ? reply.body.toString().getBytes(StandardCharsets.UTF_8) : reply.file);
        }
    }
}

/*
 * Keeps a single Socket.IO client socket to the configured vanity domain and records its
 * connection state as an int code. Each change to that code is also posted as a SocketStateEvent
 * on the shared event component. getInstance lazily builds both the manager and the socket.
 * connectSocket attaches the listeners and connects only when the network is up and the recorded
 * state allows it. The listener callbacks update the state, incoming "d" messages go to
 * SocketResponseHandler on a background thread, and sendRequest emits requests on "q".
 * disconnectSocket closes the socket and resets the state to 0, so the next connectSocket
 * registers the listeners again.
 */
package app.socket;

import app.events.SharedComponentHolder;
import app.events.WorkManagerLauncher;
import app.netstats.TrafficStats;
import app.network.ResponseUtils;
import app.prefs.AppSettings;

import com.garrivik.milestone.BaseApplication;
import com.garrivik.milestone.logger.Logger;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.utils.NetworkUtils;
import com.garrivik.milestone.utils.ObjectHelper;

import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

public class SocketManager {
  private static final String TAG = "l";
  /**
   * Volatile so that the double-checked locking in getInstance never hands out a partly built
   * instance.
   */
  private static volatile SocketManager instance;
  //primary properties
  private Socket socket;
  // connection state code, the same value that is posted in SocketStateEvent
  private int state = 0;
  //Socket EventListeners
  private final Emitter.Listener connectListener = args -> onSocketConnected(args);
  private final Emitter.Listener connectErrorListener = args -> onSocketConnectionError(args);
  private final Emitter.Listener disconnectListener = args -> onSocketDisconnect(args);
  //Manager EventListeners
  private final Emitter.Listener reconnectAttemptListener = args -> onSocketReconnectAttempt(args);
  private final Emitter.Listener reconnectedListener = args -> onSocketReconnected(args);
  private final Emitter.Listener reconnectErrorListener = args -> onSocketReconnectError(args);
  private final Emitter.Listener reconnectFailedListener = args -> onSocketReconnectFailed(args);

  /**
   * Receives server pushes on the "d" event.
   */
  private final Emitter.Listener messageListener = args -> onSocketMessage(args);

  private SocketManager() {
    socket = null;
  }

  /**
   * Sets a 10 second connect timeout, allows up to 10 reconnection attempts, appends
   * "/core-svc/socket.io" to the vanity path, and uses only the websocket transport. With an empty
   * URL the socket stays null, and a later getInstance call tries again. A malformed URL is logged
   * and rethrown unchecked.
   */
  private void createSocket() {
    try {
      String serverUrl = AppSettings.getVanityDomain();
      Logger.debugCaller("server url: " + serverUrl);
      if (ObjectHelper.isNotEmpty(serverUrl)) {
        IO.Options opts = new IO.Options();
        opts.timeout = 10000L;
        // forceNew gives this socket its own Manager instead of reusing a cached one for the same
        // URL.
        opts.forceNew = true;
        opts.reconnection = true;
        opts.reconnectionAttempts = 10;
        opts.path = AppSettings.getVanityPath() + "/core-svc/socket.io";
        opts.transports = new String[] {"websocket"};
        socket = IO.socket(serverUrl, opts);
      } else {
        SCLogsManager.getInstance()
            .warnCaller("Server url is null or empty, cannot create socket instance.");
      }
    } catch (URISyntaxException e) {
      SCLogsManager.getInstance().errorThrowable(e);
      throw new RuntimeException(e);
    }
  }

  /**
   * Each call, not only the first, rebuilds the socket if it is still null.
   */
  public static SocketManager getInstance() {
    if (instance == null) {
      synchronized (SocketManager.class) {
        if (instance == null) {
          instance = new SocketManager();
        }
      }
    }

    // Socket creation runs under the class lock so that two threads cannot both build a socket.
    synchronized (SocketManager.class) {
      if (instance.socket == null) {
        instance.createSocket();
      }
    }
    return instance;
  }

  /**
   * Excludes connected (1), reconnected (4) and reconnecting (7), where the client is already
   * connected or still retrying on its own.
   */
  private boolean shouldReinitSocket() {
    // default, disconnected, connect error, connect timeout, reconnect error or reconnect failed
    boolean initNewSocket =
        state == 0 || state == 8 || state == 2 || state == 3 || state == 5 || state == 6;
    SCLogsManager.getInstance().debug(TAG, "initNewSocket : " + initNewSocket);
    return initNewSocket;
  }

  /**
   * The connect event is the point where background work is started, once the state has been set
   * to 1.
   */
  private void onSocketConnected(final Object[] args) {
    SCLogsManager.getInstance().info(TAG, "Connected to socket " + AppSettings.getVanityUrl());
    state = 1;

    SharedComponentHolder.getComponent().post(
        new SocketStateEvent(1));
    WorkManagerLauncher.startWorkManager(SCLogsManager.getInstance());
  }

  /**
   * This handler and the next five each store their own code in state and post the same code, so
   * state and the last posted event agree.
   */
  private void onSocketConnectionError(Object[] args) {
    SCLogsManager.getInstance().error(TAG,
        "onConnectionError " + ObjectHelper.getString(args) + " " + AppSettings.getVanityUrl());
    state = 2;
    SharedComponentHolder.getComponent().post(
        new SocketStateEvent(2));
  }

  private void onSocketDisconnect(Object[] args) {
    SCLogsManager.getInstance().error(TAG,
        "onDisconnect " + ObjectHelper.getString(args) + " " + AppSettings.getVanityUrl());
    state = 8;
    SharedComponentHolder.getComponent().post(
        new SocketStateEvent(8));
  }

  private void onSocketReconnectAttempt(final Object[] args) {
    SCLogsManager.getInstance().info(TAG,
        "onReconnectAttempt " + ObjectHelper.getString(args) + " " + AppSettings.getVanityUrl());
    state = 7;
    SharedComponentHolder.getComponent().post(
        new SocketStateEvent(7));
  }

  private void onSocketReconnected(final Object[] args) {
    SCLogsManager.getInstance().info(TAG,
        "onSocketReconnected " + ObjectHelper.getString(args) + " " + AppSettings.getVanityUrl());
    state = 4;
    SharedComponentHolder.getComponent().post(
        new SocketStateEvent(4));
  }

  private void onSocketReconnectError(final Object[] args) {
    SCLogsManager.getInstance().error(TAG,
        "onSocketReconnectError " + ObjectHelper.getString(args) + " " + AppSettings.getVanityUrl());
    state = 5;
    SharedComponentHolder.getComponent().post(
        new SocketStateEvent(5));
  }

  private void onSocketReconnectFailed(final Object[] args) {
    SCLogsManager.getInstance().error(TAG,
        "onSocketReconnectionFailed " + ObjectHelper.getString(args) + " " + AppSettings.getVanityUrl());
    state = 6;
    SharedComponentHolder.getComponent().post(
        new SocketStateEvent(6));
  }

  /**
   * The received byte count is the length of the first argument's string form in the platform
   * default charset.
   */
  private static void onSocketMessage(Object[] args) {
    if (args != null)
    {
      TrafficStats.getInstance().addReceivedBytes(args[0].toString().getBytes().length);
      SocketResponseHandler.dispatchInBackground(ResponseUtils.parse(args[0].toString()));
    }
    else
    {
      SCLogsManager.getInstance()
          .error("SOCKET_MESSAGE", "response from socket is null");
    }
  }

  /**
   * Disconnect connected socket and close emitters
   */
  public void disconnectSocket() {
    // off() removes every listener, which is why connectSocket must register them again
    // afterwards.
    if (socket != null) {
      socket.disconnect();
      socket.close();
      socket.off();
    }
    // 0 is one of the codes shouldReinitSocket accepts, so a later connectSocket can reconnect.
    state = 0;
  }

  /**
   * Does nothing while the network is down. Without a connection, only the
   * "/v3/groupe/user/bytoken" request is still emitted, all others are dropped, and a reconnect is
   * started.
   */
  public void sendRequest(JSONObject request) {
    if (NetworkUtils.getInstance().isNetworkConnected()) {
      if (socket == null) {
        SCLogsManager.getInstance().warnCaller("Socket is not initialised yet");
        return;
      }

      if (isSocketConnected()) {
        TrafficStats.getInstance().addSentBytes(request.toString().getBytes().length);
        socket.emit("q", request);
        SCLogsManager.getInstance().debugCaller("Socket connected - Request sent");
      } else {
        String path = request.optString("p");
        if (path.equalsIgnoreCase("/v3/groupe/user/bytoken")) {
          socket.emit("q", request);
        } else {
          SCLogsManager.getInstance().debugCaller("skip the api request");
        }
        SCLogsManager.getInstance().debugCaller("Socket not connected - Initializing socket again");
        connectSocket();
      }

      try {
        // The info log uses a copy with "d" removed, so the payload appears only in the debug log
        // and the caller's request is left unchanged.
        String p = request.optString("p", "path_not_found");
        Logger.debugChunked("SOCKET_MESSAGE", "Request : " + p + " : " + request + " socket status " + isSocketConnected() + "\n ");
        JSONObject object = new JSONObject(request.toString());
        object.remove("d");
        SCLogsManager.getInstance().info("SOCKET_MESSAGE", "Request : " + p + " : " + object + " socket status " + isSocketConnected() + "\n ");
      } catch (JSONException e) {
        SCLogsManager.getInstance().warnThrowable(e);
      }
    }
  }

  /**
   * When REST is in use and forced for debugging, the socket is shut down instead of connected.
   */
  public void connectSocket() {
    SCLogsManager.getInstance().info(TAG, "initSocketConnection socket connected " + isSocketConnected());
    SCLogsManager.getInstance().info(TAG, "initSocketConnection socket connection status " + getStateDescription(state));
    SCLogsManager.getInstance()
            .info(TAG, "initSocketConnection network connected " + NetworkUtils.getInstance().isNetworkConnected());
    if (NetworkUtils.getInstance().isNetworkConnected())
    {
      if (BaseApplication.Companion.shouldUseRest() && AppSettings.isForceRestDebug()) {
        disconnectSocket();
        return;
      }
      if(socket == null) {
        SCLogsManager.getInstance().warnCaller("Socket is not initialised yet");
      }
      else if(!isSocketConnected() && (shouldReinitSocket() || getStateDescription(state).equals("Default"))) {
        // Clears the listeners from any earlier call before adding them back, so each event has
        // one handler.
        socket.off();
        socket.on("connect", connectListener);
        socket.on("connect_error", connectErrorListener);
        socket.on("disconnect", disconnectListener);
        // Reconnect events are registered on the object returned by io(), not on the socket itself.
        socket.io().off("reconnect_attempt", reconnectAttemptListener);
        socket.io().off("reconnect", reconnectedListener);
        socket.io().off("reconnect_error", reconnectErrorListener);
        socket.io().off("reconnect_failed", reconnectFailedListener);
        socket.io().on("reconnect_attempt", reconnectAttemptListener);
        socket.io().on("reconnect", reconnectedListener);
        socket.io().on("reconnect_error", reconnectErrorListener);
        socket.io().on("reconnect_failed", reconnectFailedListener);
        socket.on("d", messageListener);
        socket.connect();
        SCLogsManager.getInstance().info(TAG, "socket connection " + isSocketConnected());
      }
      else if(isSocketConnected()){
        SCLogsManager.getInstance().info(TAG, "SocketConnectionEvent posted with ACTION_SOCKET_CONNECTED");
        SharedComponentHolder.getComponent().post(
            new SocketStateEvent(1));
      }
      else{
        SCLogsManager.getInstance().info(TAG,"unable to connect");
      }
    }
    else {
      SCLogsManager.getInstance().infoCaller("No Internet " + TAG);
      // The no-network code 12 is posted but not stored in state.
      SharedComponentHolder.getComponent().post(
          new SocketStateEvent(12));
    }
  }

  /**
   * Any code without a case, including 0 and 4, maps to "Default", which connectSocket also tests
   * for.
   */
  private String getStateDescription(int state){

    switch (state){
      case 1:
        return "Socket is Connected";

      case 2:
        return "Error in socket connection";

      case 3:
        return "Socket Connection is Timed out";

      case 5:
        return "Error in socket reconnect";

      case 6:
        return "Socket reconnect is failed";

      case 7:
        return "Socket is reconnecting";

      case 8:
        return "Socket is DisConnected";

      case 11:
        return "Socket is attempting Reconnect";

      default:
        return "Default";

    }
  }

  /**
   * Asks the client directly, whereas isConnected reports only whether the last recorded state is
   * 1.
   */
  private boolean isSocketConnected() {
    return socket != null && socket.connected();
  }

  public boolean isConnected() {
    return state == 1;
  }
}

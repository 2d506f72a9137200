/*
 * Moves each parsed socket message onto a heavy-weight background task. The task logs the event
 * type, message id and UTF-8 size, offers the message to the request-response matcher, and then
 * routes it. Messages go to the parser registered for their event type, or to the workflow handler
 * when no parser is registered.
 */
package app.socket;

import app.network.ResponseUtils;
import app.network.SocketMessageHandler;
import app.network.SocketResponseListener;
import com.google.gson.JsonObject;
import app.workflow.WorkflowMessageHandler;

import com.garrivik.milestone.core.RequestResponseMatcher;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.utils.thread.background.GarriVikBackgroundThread;

import kotlin.text.Charsets;

import org.jetbrains.annotations.NotNull;

public final class SocketResponseHandler {
  @NotNull public static final SocketResponseHandler INSTANCE = new SocketResponseHandler();

  private SocketResponseHandler() {
  }

  /**
   * Returns at once; the processing runs later on the background task.
   */
  public static final void dispatchInBackground(@NotNull final JsonObject response) {
    GarriVikBackgroundThread.runHeavyWeightTask(() -> processMessage(response));
  }

  private static final void processMessage(JsonObject response) {
    String eventType = ResponseUtils.getEventType(response);
    SCLogsManager.getInstance().info("SOCKET_MESSAGE",
        "onMessage " + eventType + " | i: " + ResponseUtils.getMessageId(response) + " | Response (bytes): " +
            response.toString().getBytes(Charsets.UTF_8).length);
    // The result is not used, so parser lookup runs whether or not the matcher handled the
    // message.
    RequestResponseMatcher.INSTANCE.isResponseHandled(response);
    SocketResponseListener responseListener = SocketMessageHandler.getParser(eventType);
    if (responseListener != null) {
      SCLogsManager.getInstance().debugCaller("Starting response parsing for " + eventType);
      responseListener.onMessage(response);
      return;
    }
    // no parser registered for this event, hand it to the workflow handler
    WorkflowMessageHandler.getInstance().onMessage(response);
  }
}

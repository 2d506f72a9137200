/*
 * Immutable event carrying one connection-state code posted by SocketManager, for example 1
 * connected, 8 disconnected, 12 no network.
 */
package app.socket;

import org.jetbrains.annotations.NotNull;

public final class SocketStateEvent {
  @NotNull public static final Companion Companion = new Companion();

  private final int state;

  public SocketStateEvent(final int state) {
    this.state = state;
  }

  public final int getState() {
    return state;
  }

  public static final class Companion {
    private Companion() {
    }
  }
}

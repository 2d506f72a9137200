/*
 * Registers a listener on an emitter for one event and returns a handle whose destroy removes that
 * same listener from that same event.
 */
package app.socket2;

import io.socket.emitter.Emitter;

public class SocketEvents {

    public interface Handle {
        void destroy();
    }

    public static Handle on(final Emitter emitter, final String event, final Emitter.Listener fn) {
        emitter.on(event, fn);
        return new Handle() {
            @Override
            public void destroy() {
                emitter.off(event, fn);
            }
        };
    }

}

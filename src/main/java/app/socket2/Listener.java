/*
 * Declares a callback that receives any number of untyped arguments.
 */
package app.socket2;

public interface Listener {
    void call(Object... args);
}

package app.callback;

/**
 * A web apps screen that can reload its list; screens without a reload of their own do nothing.
 */
public interface AppActionCallback {

    default void reload() {
    }
}

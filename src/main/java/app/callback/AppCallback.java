package app.callback;

/**
 * Told when a web apps list has finished loading.
 */
public interface AppCallback {

    default void onListLoaded() {
    }
}

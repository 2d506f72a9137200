package app.callback;

/**
 * Marks the screen that holds the spot home tabs.
 */
public interface TabSelectionCallback {
}

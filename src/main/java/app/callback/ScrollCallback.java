package app.callback;

/**
 * Marks a tab screen whose list scrolls under the tab bar.
 */
public interface ScrollCallback {
}

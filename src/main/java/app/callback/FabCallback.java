package app.callback;

/**
 * Marks a tab screen that owns a floating action button.
 */
public interface FabCallback {
}

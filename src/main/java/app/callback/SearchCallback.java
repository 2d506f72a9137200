package app.callback;

/**
 * Marks a tab screen that offers a search.
 */
public interface SearchCallback {
}

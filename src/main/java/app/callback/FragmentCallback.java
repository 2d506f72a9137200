package app.callback;

/**
 * Marks a screen hosted as a tab fragment.
 */
public interface FragmentCallback {
}

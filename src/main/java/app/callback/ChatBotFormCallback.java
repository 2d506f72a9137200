package app.callback;

/**
 * Marker for screens shown under the tab toolbar: BaseFragment gives them that toolbar and turns
 * the drawer off.
 */
public interface ChatBotFormCallback {
}

/*
 * Socket response listener that adds hooks for messages, loading state, errors and app-list
 * refreshes.
 */
package appcore;

import app.network.SocketResponseListener;

public interface AppCallbacks extends SocketResponseListener {

    void showMessage(String message);

    void setLoading(boolean isLoading);

    void refreshApps();

    void showError(String endpoint);
}

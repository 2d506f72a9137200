/*
 * Callback contract for quick actions: a load request keyed by an id, and two notifications
 * carrying a QuickActions list.
 */
package quickactions;

import app.network.SocketResponseListener;

import com.garrivik.milestone.quick_action.model.QuickActions;

import java.util.List;

public interface QuickActionsListener extends SocketResponseListener {

    void loadActions(String postId);

    void onActionsLoaded(List<QuickActions> quickActions);

    void onActionsUpdated(List<QuickActions> quickActions);
}

/*
 * Holds a list of QuickActions given at construction and returns it unchanged from
 * getQuickActions.
 */
package quickaction.model;

import com.garrivik.milestone.quick_action.model.QuickActions;

import java.util.List;

public class QuickActionList {


    List<QuickActions> quickActions;

    public QuickActionList(List<QuickActions> quickActions) {
        // The list is kept by reference and may be null.
        this.quickActions = quickActions;

    }


    public List<QuickActions> getQuickActions() {
        return quickActions;
    }
}

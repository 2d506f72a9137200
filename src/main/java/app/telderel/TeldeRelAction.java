/*
 * Pairs action data with a map of named parameters; both are stored as passed in and returned by
 * getters, so the map is shared with the caller, not copied.
 */
package app.telderel;

import com.garrivik.milestone.bramerio.models.TeldeRelActionData;

import java.util.HashMap;

public class TeldeRelAction {
    TeldeRelActionData actionData;
    HashMap<String, Object> params;

    public TeldeRelAction(TeldeRelActionData actionData, HashMap<String, Object> params) {
        this.actionData = actionData;
        this.params = params;
    }

    public TeldeRelActionData getActionData() {
        return actionData;
    }

    public HashMap<String, Object> getParams() {
        return params;
    }
}

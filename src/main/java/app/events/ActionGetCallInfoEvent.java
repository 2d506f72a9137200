/*
 * A value holder with no setters that pairs the JSON result of a get call info action with an id
 * and an action id. equals, hashCode and toString all use the three fields.
 */
package app.events;

import com.google.gson.JsonObject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

/**
 * Event carrying the result of a get call info action
 */

public final class ActionGetCallInfoEvent {


    @NotNull
    private JsonObject result;

    @NotNull
    private String id;

    @NotNull
    private String actionId;

    /**
     * All three arguments are required; a null one fails fast with an exception before any field
     * is set.
     */
    public ActionGetCallInfoEvent(@NotNull JsonObject result, @NotNull String id, @NotNull String actionId) {
        Intrinsics.checkNotNullParameter(result, "result");
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(actionId, "actionId");
        this.result = result;
        this.id = id;
        this.actionId = actionId;
    }

    @NotNull
    public final String getActionId() {
        return this.actionId;
    }

    @NotNull
    public final String getId() {
        return this.id;
    }

    @NotNull
    public final JsonObject getResult() {
        return this.result;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this != o) {
            if (o instanceof ActionGetCallInfoEvent) {
                ActionGetCallInfoEvent other = (ActionGetCallInfoEvent)o;
                // Two events match only when all three fields are equal, and Gson's JsonObject
                // compares by content.
                if (Intrinsics.areEqual(this.result, other.result) && Intrinsics.areEqual(this.id, other.id) && Intrinsics.areEqual(this.actionId, other.actionId)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        JsonObject result = this.result;
        int idHash = 0;
        int hash;
        if (result != null) {
            hash = result.hashCode();
        } else {
            hash = 0;
        }

        hash *= 31;
        String id = this.id;
        if (id != null) {
            idHash = id.hashCode();
        }

        // Combines the fields as (result * 31 + id) * 31 + actionId. With hashes 1, 2 and 3 this
        // gives (31 + 2) * 31 + 3 = 1026.
        return (hash + idHash) * 31 + this.actionId.hashCode();
    }

    @Override
    @NotNull
    public String toString() {
        JsonObject result = this.result;
        String id = this.id;
        String actionId = this.actionId;
        // The printed label is ActionGetCallInfo, without the Event suffix.
        return "ActionGetCallInfo(result=" + result + ", id=" + id + ", actionId=" + actionId + ")";
    }
}

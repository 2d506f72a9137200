package app.events;

import hc.n_2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.util2.l_2;

/**
 * Event carrying the result of a get call info action
 */

public final class ActionGetCallInfoEvent {


    @NotNull
    private n_2 result;

    @NotNull
    private String id;

    @NotNull
    private String actionId;

    public ActionGetCallInfoEvent(@NotNull n_2 result, @NotNull String id, @NotNull String actionId) {
        l_2.f(result, "result");
        l_2.f(id, "id");
        l_2.f(actionId, "actionId");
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
    public final n_2 getResult() {
        return this.result;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this != o) {
            if (o instanceof ActionGetCallInfoEvent) {
                ActionGetCallInfoEvent other = (ActionGetCallInfoEvent)o;
                if (l_2.a(this.result, other.result) && l_2.a(this.id, other.id) && l_2.a(this.actionId, other.actionId)) {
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
        n_2 result = this.result;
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

        // The hash is (result*31 + id)*31 + actionId. Example: a result hashing to 0, id "a" (97)
        // and actionId "b" (98) give 97*31 + 98 = 3105.
        return (hash + idHash) * 31 + this.actionId.hashCode();
    }

    @Override
    @NotNull
    public String toString() {
        n_2 result = this.result;
        String id = this.id;
        String actionId = this.actionId;
        // The printed prefix is ActionGetCallInfo, without "Event".
        return "ActionGetCallInfo(result=" + result + ", id=" + id + ", actionId=" + actionId + ")";
    }
}

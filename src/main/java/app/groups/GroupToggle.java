/*
 * Holds one enabled flag that is fixed at construction.
 */
package app.groups;

public final class GroupToggle {
    private final boolean enabled;

    public GroupToggle(boolean enabled) {
        this.enabled = enabled;
    }
}

/*
 * Holds one boolean set at construction, with no other members.
 */
package app.events;

public final class FlagEvent {
    private boolean flag;

    public FlagEvent(boolean flag) {
        this.flag = flag;
    }
}

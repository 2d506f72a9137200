/*
 * Contract for switching enabled and visible state and for reacting to dismissal.
 */
package app.listeners;

public interface ToggleListener {
    void setEnabled(boolean enabled);

    void setVisible(boolean visible);

    void onDismissed();
}

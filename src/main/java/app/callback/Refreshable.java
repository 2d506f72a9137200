/*
 * Declares a single no-argument refresh callback for any implementer to define.
 */
package app.callback;

public interface Refreshable {

    void refresh();
}

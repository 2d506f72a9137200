/*
 * Field-less, non-final event type; it inherits equals, so instances compare by identity.
 */
package app.events;

public class OnUserProfileUpdateSuccessEvent {

}

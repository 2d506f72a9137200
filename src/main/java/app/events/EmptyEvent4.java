/*
 * Has no fields or methods; only the type itself distinguishes instances.
 */
package app.events;

public final class EmptyEvent4 {
}

package app.events;

/**
 * The user's permissions changed, so the splash screen signs in again with the token.
 */
public final class UserPermissionChangeEvent {
}

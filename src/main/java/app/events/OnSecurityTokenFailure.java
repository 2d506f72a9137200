package app.events;

/**
 * Getting the security token failed.
 */
public final class OnSecurityTokenFailure {
}

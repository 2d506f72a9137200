package translation;

/**
 * Posted when a translation request fails; the feed list view models subscribe to it.
 */
public final class TranslateFailureEvent {
}

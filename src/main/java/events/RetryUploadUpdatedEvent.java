package events;

/**
 * A bot chat upload was set up for retry.
 */
public final class RetryUploadUpdatedEvent {
}

package events;

/**
 * The bot button color was received; the ask-bot prompt is dismissed.
 */
public final class BotButtonColorEvent {
}

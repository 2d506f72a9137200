package events;

/**
 * The last bot chat was closed.
 */
public final class BotChatClosedEvent {
}

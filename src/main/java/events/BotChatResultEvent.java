package events;

/**
 * Asks the bot list to reload.
 */
public final class BotChatResultEvent {
}

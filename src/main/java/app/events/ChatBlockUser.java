package app.events;

/**
 * Tells the group detail screen that a chat user was blocked.
 */
public class ChatBlockUser {
}

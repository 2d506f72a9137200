package events;

import app.events.ChatBlockUser;

/**
 * Posted when the server has blocked a chat's user (the reply to /chat/blockuser), so it reaches the
 * subscribers of ChatBlockUser.
 */
public final class ChatsRefreshEvent extends ChatBlockUser {
}

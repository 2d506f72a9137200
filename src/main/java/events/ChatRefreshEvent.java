package events;

import app.events.ChatUnblockUser;

/**
 * Posted when the server has unblocked a chat's user (the reply to /chat/unblockuser), so it reaches
 * the subscribers of ChatUnblockUser.
 */
public final class ChatRefreshEvent extends ChatUnblockUser {
}

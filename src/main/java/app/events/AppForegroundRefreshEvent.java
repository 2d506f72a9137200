package app.events;

/**
 * Posted after AppForegroundEvent, once the unread counts were requested.
 */
public final class AppForegroundRefreshEvent {
}

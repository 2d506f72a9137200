package events;

/**
 * The feed channel was joined again on resume or when the connection came back.
 */
public final class ChannelResumeEvent {
}

package events;

/**
 * The feed channel was joined at boot-up.
 */
public final class ChannelBootEvent {
}

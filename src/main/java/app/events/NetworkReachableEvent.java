package app.events;

/**
 * Posted when the network becomes reachable again.
 */
public final class NetworkReachableEvent {
}

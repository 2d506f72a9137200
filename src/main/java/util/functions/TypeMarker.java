package util.functions;

/**
 * Marker interface carrying a single type parameter.
 */
public interface TypeMarker<T> {
}

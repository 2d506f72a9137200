package util.functions;

/**
 * Function whose {@code apply} may throw an {@link Exception}.
 *
 * @param <T> type of the argument.
 * @param <R> type of the result.
 */
public interface ThrowingFunction<T, R> {
    /**
     * Checked exceptions reach the caller directly, without being wrapped.
     */
    R apply(T value) throws Exception;
}

package util.functions;

/**
 * Consumer whose {@code accept} may throw an {@link Exception}.
 *
 * @param <T> type of the consumed value.
 */
public interface ThrowingConsumer<T> {
    /**
     * Checked exceptions reach the caller directly, without being wrapped.
     */
    void accept(T value) throws Exception;
}

package nm;

import org.jetbrains.annotations.NotNull;

import kotlin.coroutines.CoroutineContext;

/**
 * Exposes a CoroutineContext and accepts a result as an untyped Object.
 */
public interface Continuation<T> {
    @NotNull
    CoroutineContext getContext();

    void resumeWith(@NotNull Object result);
}

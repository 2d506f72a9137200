package nm;

import org.jetbrains.annotations.NotNull;

import kotlin.coroutines.CoroutineContext;

/**
 * Exposes a CoroutineContext and accepts a result as an untyped Object.
 */
public interface d_2<T> {
    @NotNull
    CoroutineContext getContext();

    void resumeWith(@NotNull Object result);
}

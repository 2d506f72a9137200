package nm;

import org.jetbrains.annotations.NotNull;

/**
 * Exposes a g_2 context and accepts a result as an untyped Object.
 */
public interface d_2<T> {
    @NotNull
    g_2 getContext();

    void resumeWith(@NotNull Object result);
}

package nm;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Key for context elements that may be registered under a base key.
 */
public abstract class AbstractCoroutineContextKey<B extends CoroutineContext.Element, E extends B
        > implements CoroutineContext.Key<E> {

    @NotNull private final Function1<CoroutineContext.Element, E> g;

    // top-most key of the base key chain
    @NotNull private final CoroutineContext.Key<?> n;

    public AbstractCoroutineContextKey(@NotNull CoroutineContext.Key<B> baseKey, @NotNull Function1<? super CoroutineContext.Element,
    ? extends E> safeCast) {
        super();
        Intrinsics.checkNotNullParameter(baseKey, "baseKey");
        Intrinsics.checkNotNullParameter(safeCast, "safeCast");
        // This is an unchecked cast. safeCast may yield null for elements of another type, which
        // is why b is @Nullable.
        this.g = (Function1<CoroutineContext.Element, E>) (Function1) safeCast;
        // Chains are flattened: when the base key is itself an AbstractCoroutineContextKey, its top-most key is stored, so
        // a key derived from a derived key still matches the root.
        this.n = baseKey instanceof AbstractCoroutineContextKey ? ((AbstractCoroutineContextKey) baseKey).n : baseKey;
    }

    /**
     * Checks whether the given key is either this key or the top-most base key.
     */
    public final boolean a(@NotNull CoroutineContext.Key<?> key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return key == this || n == key;
    }

    /**
     * Applies the safe cast to the given element.
     */
    @Nullable
    public final E b(@NotNull CoroutineContext.Element element) {
        Intrinsics.checkNotNullParameter(element, "element");
        return g.invoke(element);
    }
}

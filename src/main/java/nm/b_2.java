package nm;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import vm.l_2;

/**
 * Key for context elements that may be registered under a base key.
 */
public abstract class b_2<B extends g_2.b_2, E extends B
        > implements g_2.c_2<E> {

    @NotNull private final l_2<g_2.b_2, E> g;

    // top-most key of the base key chain
    @NotNull private final g_2.c_2<?> n;

    public b_2(@NotNull g_2.c_2<B> baseKey, @NotNull l_2<? super g_2.b_2,
    ? extends E> safeCast) {
        super();
        wm.l_2.f(baseKey, "baseKey");
        wm.l_2.f(safeCast, "safeCast");
        // This is an unchecked cast. safeCast may yield null for elements of another type, which
        // is why b is @Nullable.
        this.g = (l_2<g_2.b_2, E>) (l_2) safeCast;
        // Chains are flattened: when the base key is itself a b_2, its top-most key is stored, so
        // a key derived from a derived key still matches the root.
        this.n = baseKey instanceof b_2 ? ((b_2) baseKey).n : baseKey;
    }

    /**
     * Checks whether the given key is either this key or the top-most base key.
     */
    public final boolean a(@NotNull g_2.c_2<?> key) {
        wm.l_2.f(key, "key");
        return key == this || n == key;
    }

    /**
     * Applies the safe cast to the given element.
     */
    @Nullable
    public final E b(@NotNull g_2.b_2 element) {
        wm.l_2.f(element, "element");
        return (E) g.invoke(element);
    }
}

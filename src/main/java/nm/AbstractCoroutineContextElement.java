/*
 * Base class for a coroutine context element keyed by the key it is built with. getKey returns
 * that key, and the other context operations use the standard Element defaults, with lookup and
 * removal comparing against getKey.
 */
package nm;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

/**
 * Holds its key. The methods get, minusKey, fold and plus pass this element on to CoroutineContext.Element.DefaultImpls.
 */
public abstract class AbstractCoroutineContextElement implements CoroutineContext.Element {

    @NotNull private final CoroutineContext.Key<?> g;

    public AbstractCoroutineContextElement(@NotNull CoroutineContext.Key<?> key) {
        // The key is checked for null at construction, so getKey never returns null.
        Intrinsics.checkNotNullParameter(key, "key");
        this.g = key;
    }

    @Override
    @Nullable
    public <E extends CoroutineContext.Element> E get(@NotNull CoroutineContext.Key<E> key) {
        // Returns this element when key equals getKey, otherwise null.
        return CoroutineContext.Element.DefaultImpls.get(this, key);
    }

    @Override
    @NotNull
    public CoroutineContext minusKey(@NotNull CoroutineContext.Key<?> key) {
        // Yields the empty context when key equals getKey, otherwise this element unchanged.
        return CoroutineContext.Element.DefaultImpls.minusKey(this, key);
    }

    @Override
    public <R> R fold(R r, @NotNull Function2<? super R, ? super CoroutineContext.Element, ? extends R> operation) {
        // Applies operation once, to r and this element.
        return CoroutineContext.Element.DefaultImpls.fold(this, r, operation);
    }

    @Override
    @NotNull
    public CoroutineContext.Key<?> getKey() {
        return g;
    }


    @Override
    @NotNull
    public CoroutineContext plus(@NotNull CoroutineContext context) {
        // Combines this element with context; entries of context with the same key replace this
        // one.
        return CoroutineContext.Element.DefaultImpls.plus(this, context);
    }
}

/*
 * Supplies the main, IO and default coroutine dispatchers as CoroutineContext values through the
 * provider interface. Each dispatcher is fetched from Dispatchers only on the first call to its
 * getter, and the same object is returned after that.
 */
package com.garrivik.core.concurrency;

import com.garrivik.core.concurrency.interfaces.ICoroutineContextProvider;

import kotlinx.coroutines.Dispatchers;

import kotlin.Lazy;
import kotlin.LazyKt;

import kotlin.coroutines.CoroutineContext;

public final class DefaultCoroutineContextProvider implements ICoroutineContextProvider {
    /**
     * LazyKt.lazy with only an initializer uses synchronized initialization, so concurrent first
     * calls still produce one value.
     */
    private final Lazy main$delegate = LazyKt.lazy(() -> Dispatchers.getMain());

    private final Lazy io$delegate = LazyKt.lazy(() -> Dispatchers.getIO());

    private final Lazy default$delegate = LazyKt.lazy(() -> Dispatchers.getDefault());


    public DefaultCoroutineContextProvider() {
    }

    @Override
    public CoroutineContext getDefault() {
        return (CoroutineContext) this.default$delegate.getValue();
    }

    @Override
    public CoroutineContext getIo() {
        return (CoroutineContext) this.io$delegate.getValue();
    }

    @Override
    public CoroutineContext getMain() {
        return (CoroutineContext) this.main$delegate.getValue();
    }
}

package com.garrivik.core.concurrency;

import com.garrivik.core.concurrency.interfaces.ICoroutineContextProvider;

import fn.Dispatchers;

import jm.Lazy;
import jm.LazyKt;

import coroutines.context.CoroutineContext;

/**
 * Each context is resolved through a Lazy delegate, so the Dispatchers call runs only when its
 * getter is first used rather than at construction.
 */
public final class DefaultCoroutineContextProvider implements ICoroutineContextProvider {
    private final Lazy main$delegate = LazyKt.lazy(() -> fn.Dispatchers.c());

    private final Lazy io$delegate = LazyKt.lazy(() -> Dispatchers.b());

    private final Lazy default$delegate = LazyKt.lazy(() -> Dispatchers.a());


    public DefaultCoroutineContextProvider() {
    }

    @Override
    public CoroutineContext getDefault() {
        // The cast is unchecked; the delegate's value must be a CoroutineContext or this throws
        // ClassCastException.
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

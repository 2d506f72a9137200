/*
 * Declares the default, IO and main coroutine contexts that callers obtain through a provider.
 */
package com.garrivik.core.concurrency.interfaces;

import kotlin.coroutines.CoroutineContext;

public interface ICoroutineContextProvider {

    public CoroutineContext getDefault();

    public CoroutineContext getIo();

    public CoroutineContext getMain();
}

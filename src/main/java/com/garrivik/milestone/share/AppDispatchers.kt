package com.garrivik.milestone.share

import com.garrivik.core.concurrency.DefaultCoroutineContextProvider
import com.garrivik.core.concurrency.interfaces.ICoroutineContextProvider

/**
 * The coroutine contexts the share screen switches to (main for view updates, io for lookups).
 */
object AppDispatchers : ICoroutineContextProvider by DefaultCoroutineContextProvider()

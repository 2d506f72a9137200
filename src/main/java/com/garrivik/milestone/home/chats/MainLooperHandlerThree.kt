/*
 * Each call returns a new Handler bound to the main thread's Looper.
 */
package com.garrivik.milestone.home.chats

import android.os.Handler
import android.os.Looper

internal object MainLooperHandlerThree : Function0<Handler> {
    override fun invoke(): Handler = Handler(Looper.getMainLooper())
}

/*
 * Builds a main-looper coroutine dispatcher on an asynchronous Handler, whose messages are not
 * held by synchronization barriers. createHandler picks the construction route by API level.
 */
package app.state

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher

object MainHandlers : Any() {

    @Volatile
    private var choreographer: Choreographer? = null

     /**
      * Any failure while building the handler, such as a reflection error, leaves this null.
      */
     val mainHandler: HandlerDispatcher? = try {
        // Dispatcher backed by an async handler on the main looper; null if it cannot be created
        createHandler(Looper.getMainLooper(), true).asCoroutineDispatcher();
    } catch (t: Throwable) {
        null
    }
}

fun createHandler(looper: Looper, async: Boolean): Handler {
    if (async) {
        // API 28+ calls the static createAsync reflectively. Older versions use the three-argument
        // constructor with async true, or a plain Handler if that constructor is absent.
        if (Build.VERSION.SDK_INT >= 28) {
            val factory = Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java);
            return (factory.invoke(null, looper)) as Handler;
        } else {
            val constructor = try{ Handler::class.java.getDeclaredConstructor(Looper::class.java, Handler.Callback::class.java, Boolean::class.javaPrimitiveType); } catch (e: NoSuchMethodException) {
                return Handler(looper);
            }

            return (constructor.newInstance(looper, null, true) as Handler);
        }
    }

    return Handler(looper);
}

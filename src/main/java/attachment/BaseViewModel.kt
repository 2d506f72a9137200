package attachment

import androidx.lifecycle.ViewModel
import app.events.SharedComponentHolder
import kotlinx.coroutines.channels.Channel

/**
 * Base of the screens' view models: registers them on the app's event bus and hands the events
 * they post to the screen through one channel, in order.
 */
abstract class BaseViewModel : ViewModel() {

    private val eventChannel = Channel<Any>(Channel.UNLIMITED)

    private var registered = false

    fun getEventFlow(): Channel<Any> = eventChannel

    fun postEvent(event: Any) {
        eventChannel.trySend(event)
    }

    fun register() {
        SharedComponentHolder.getComponent().register(this)
        registered = true
    }

    fun unregister() {
        SharedComponentHolder.getComponent().unregister(this)
        registered = false
    }

    /** True between register() and unregister(). */
    fun isRegistered(): Boolean = registered
}

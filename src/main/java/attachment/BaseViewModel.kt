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

    fun getEventFlow(): Channel<Any> = eventChannel

    fun postEvent(event: Any) {
        eventChannel.trySend(event)
    }

    fun register() {
        SharedComponentHolder.getComponent().register(this)
    }

    fun unregister() {
        SharedComponentHolder.getComponent().unregister(this)
    }
}

package flow.channels

import `in`.d_2
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.cancelConsumed
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.ChannelAsFlow

suspend fun <T> FlowCollector<T>.emitAll(channel: ReceiveChannel<T>) = emitAllImpl(channel, true)

private suspend fun <T> FlowCollector<T>.emitAllImpl(channel: ReceiveChannel<T>, consume: Boolean) {
    d_2.c(this)
    var cause: Throwable? = null
    try {
        while (true) {
            val result = channel.receiveCatching()
            if (result.isClosed) {
                // A close with a cause rethrows it; a plain close just ends emission.
                result.exceptionOrNull()?.let { throw it }
                break
            }
            emit(result.getOrThrow())
        }
    } catch (e: Throwable) {
        cause = e
        throw e
    } finally {
        // emitAll always passes true, so the channel is cancelled with any caught cause on every
        // exit.
        if (consume) {
            channel.cancelConsumed(cause)
        }
    }
}

fun <T> ReceiveChannel<T>.asChannelFlow(): Flow<T> = ChannelAsFlow(this, consume = true)

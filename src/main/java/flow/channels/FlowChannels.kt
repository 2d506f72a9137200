/*
 * Forwards every element of a channel to a flow collector, ending normally on a clean close and
 * rethrowing the close cause otherwise. asChannelFlow exposes a channel as a single-use flow.
 */
package flow.channels

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

suspend fun <T> FlowCollector<T>.emitAll(channel: ReceiveChannel<T>) = emitAllImpl(channel, true)

private suspend fun <T> FlowCollector<T>.emitAllImpl(channel: ReceiveChannel<T>, consume: Boolean) {
    currentCoroutineContext().ensureActive()
    var cause: Throwable? = null
    try {
        while (true) {
            val result = channel.receiveCatching()
            if (result.isClosed) {
                result.exceptionOrNull()?.let { throw it }
                break
            }
            emit(result.getOrThrow())
        }
    } catch (e: Throwable) {
        cause = e
        throw e
    } finally {
        // On any exit the channel is cancelled. A failure that is not already a
        // CancellationException is wrapped in one as its cause.
        if (consume) {
            channel.cancelConsumed(cause)
        }
    }
}

fun <T> ReceiveChannel<T>.asChannelFlow(): Flow<T> = consumeAsFlow()

private fun ReceiveChannel<*>.cancelConsumed(cause: Throwable?) =
    cancel(cause?.let { it as? CancellationException ?: CancellationException("Channel was consumed, consumer had failed", it) })

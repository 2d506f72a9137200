package app.teldevia

import app.events.ReactionCountReceivedEvent
import com.garrivik.milestone.teldevia.models.response.TeldeViaData

/**
 * What the likes screen's view model tells the screen: the reaction totals, the loaded list, and
 * whether the list is empty.
 */
sealed class TeldeViaEvents {
    class ReactionCountEvent(val reactionMessage: ReactionCountReceivedEvent) : TeldeViaEvents()
    class ListEvent(val teldeViaDataList: List<TeldeViaData>) : TeldeViaEvents()
    class EmptyStateEvent(val show: Boolean) : TeldeViaEvents()
}

package uievents

import app.events.OnViewsDataReceived
import com.garrivik.milestone.teldevia.models.response.TeldeViaData

/**
 * What the views screen's view model tells the screen.
 */
sealed class ViewsDataEvents {
    /**
     * The list gathered so far, with the page that just arrived.
     */
    class DataEvent(
        val teldeViaDataList: List<TeldeViaData>,
        val onViewsDataReceived: OnViewsDataReceived
    ) : ViewsDataEvents()
}

package app.state

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Holds the device's signal-strength level that NetworkUtils reports (0 poor, 1 good,
 * 2 excellent); -1 until a level is known.
 */
class ActivityListStateManager private constructor() {

    val signalStrength = MutableStateFlow(-1)

    companion object {
        private val instance = ActivityListStateManager()

        @JvmStatic
        fun getInstance(): ActivityListStateManager = instance
    }
}

/*
 * Reads the view model's event channel and passes each event to the fragment's consumeData. A null
 * view model means nothing is read.
 */
package com.garrivik.milestone.fragments

import attachment.BaseViewModel
import kotlinx.coroutines.channels.consume
import kotlinx.coroutines.withContext

internal class ConsumeDataCoroutine(val groupDetailFragment: GroupDetailFragment) {
    suspend operator fun invoke() {
        var baseViewModel: BaseViewModel? = groupDetailFragment.viewModel
        baseViewModel?.getEventFlow()?.run {
            /** consuming the emitted events, each one handled on the main context */
            consume {
                for (event in this) {
                    withContext(groupDetailFragment.contextProvider.main) {
                        groupDetailFragment.consumeData(event)
                    }
                }
            }
        }
    }
}

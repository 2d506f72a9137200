/*
 * Shows a long Snackbar over the activity's content view with the delete event's error text; an
 * event without an error shows nothing.
 */
package com.garrivik.milestone.fragments

import app.events.DeletePostEvent
import com.google.android.material.snackbar.Snackbar

internal fun FeedDetailFragment.showPostDeletedSnackbar(event: DeletePostEvent) {
    event.error?.let {
        Snackbar.make(
            requireActivity().window.decorView
                .findViewById(android.R.id.content), it,
            Snackbar.LENGTH_LONG
        )
            .show()
    }
}

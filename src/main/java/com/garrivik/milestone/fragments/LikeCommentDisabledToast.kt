/*
 * Shows the given message as a short toast on the activity.
 */
package com.garrivik.milestone.fragments

import android.app.Activity
import android.widget.Toast

fun showLikeCommentDisabledToast(activity: Activity, message: String) {
    Toast.makeText(
        activity,
        message,
        Toast.LENGTH_SHORT
    ).show()
}

/*
 * Shows a short toast with the image insertion error text, formatted with an empty argument.
 */
package com.garrivik.milestone.fragments

import android.widget.Toast
import com.garrivik.milestone.R

internal suspend fun FeedDetailFragment.imageInsertionErrorCoroutine() {
    Toast.makeText(activity, String.format(getString(R.string.err_image_insertion), ""), Toast.LENGTH_SHORT).show()
}

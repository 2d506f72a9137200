/*
 * Handles the result of loading one user's profile bitmap into a search row. On success it hides
 * the initials and shows the picture untinted, with rounded corners. On failure it shows the
 * user's initial over a placeholder tint, using a color from the adapter's context.
 */
package app.feed

import android.graphics.Bitmap
import android.view.View
import androidx.core.content.ContextCompat
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.target.Target
import com.google.android.material.imageview.ShapeableImageView
import com.garrivik.milestone.models.SpotUser
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.views.custom.SCTextView
import app.extensions.getInitial
import app.res.ColorRes
import app.res.DimenRes
import app.image.ResourceLoadListener

internal class ProfileImageListener(
    private val initialsView: SCTextView?,
    private val user: SpotUser,
    private val profileImage: ShapeableImageView?,
    private val adapter: UserSearchAdapter
) : ResourceLoadListener<Bitmap>() {
    override fun onResourceReady(
        resource: Bitmap,
        model: Any,
        target: Target<Bitmap>,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        super.onResourceReady(resource, model, target, dataSource, isFirstResource)
        // Both views are asserted non-null here and in onLoadFailed, so a listener built with a
        // null view throws when the load finishes.
        initialsView!!.visibility = View.GONE
        // Row views are reused, so a tint left by onLoadFailed or by the adapter's no-picture
        // branch would otherwise dim the loaded bitmap.
        profileImage!!.clearColorFilter()
        DisplayUtils.getInstance()
            .addRoundedCorner(profileImage, DimenRes.corner_radius)
        // Returning false lets Glide place the bitmap into its target as usual.
        return false
    }

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Bitmap>,
        isFirstResource: Boolean
    ): Boolean {
        // Fall back to the initial on a tinted placeholder
        initialsView!!.visibility = View.VISIBLE
        initialsView.text = getInitial(user.name)
        profileImage!!.visibility = View.VISIBLE
        profileImage.setDrawingCacheBackgroundColor(
            ContextCompat.getColor(adapter.getContext2(), ColorRes.profile_placeholder)
        )
        profileImage.setColorFilter(
            ContextCompat.getColor(
                adapter.getContext2(), ColorRes.profile_placeholder
            )
        )
        return super.onLoadFailed(e, model, target, isFirstResource)
    }
}

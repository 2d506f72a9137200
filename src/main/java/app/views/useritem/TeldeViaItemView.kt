/*
 * A list row that shows one user's name, optional job title, a relative time or a contact detail,
 * and either a profile photo or the user's initial on a tinted placeholder. The constructor
 * inflates the layout and caches its child views, and bind then fills them from one TeldeViaData.
 * When the data has a usable image URL, loadProfileImage fetches it through GlideUtils and, on
 * failure, switches to the same initial fallback that bind uses. Tapping the photo or the
 * placeholder opens the profile screen, with the user parcelled under "extra_user_info".
 */
package app.views.useritem

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.target.Target
import com.google.android.material.imageview.ShapeableImageView
import com.garrivik.milestone.home.CyroToUtilsMemoryCache
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.SpotUser
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DateTimeUtils
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.GlideUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.views.custom.SCTextView
import com.garrivik.milestone.teldevia.models.response.TeldeViaData

import java.util.Date

import app.res.DimenRes
import app.res.DrawableRes
import app.res.LayoutIds
import app.res.ViewIds

import app.extensions.getInitial
import app.image.ResourceLoadListener
import app.theme.ThemeColors

/**
 * The non-null assertion on context throws if a null context is passed, so callers must always
 * supply one.
 */
class TeldeViaItemView(context: Context?) : FrameLayout(context!!, null) {
    /**
     * All eight references are assigned in init from the inflated layout, so they are usable as
     * soon as construction finishes.
     */
    var individualName: SCTextView
    var individualNamePhoto: ShapeableImageView
    var userPhoto: ShapeableImageView
    var userContact: SCTextView
    var timediff: SCTextView
    var userName: SCTextView
    var userDesignation: SCTextView
    var dotSeperator: View

    init {
        // Full width and content height are set on this view itself before the layout is inflated
        // into it.
        val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams = params
        // Passing this as the root attaches the inflated children here, so the findViewById calls
        // below resolve inside this row.
        LayoutInflater.from(context).inflate(LayoutIds.VIEWS_LIKES_ITEM_VIEW, this)

        timediff = findViewById(ViewIds.VIEWS_LIKES_ITEM_TV_TIMEDIFF)
        userContact = findViewById(ViewIds.VIEWS_LIKES_ITEM_TV_USER_CONTACT)
        dotSeperator = findViewById(ViewIds.VIEWS_LIKES_ITEM_VIEW_DOT_SEPERATOR)
        userDesignation = findViewById(ViewIds.VIEWS_LIKES_ITEM_TV_USER_DESIGNATION)
        userName = findViewById(ViewIds.VIEWS_LIKES_ITEM_TV_USER_NAME)
        individualName = findViewById(ViewIds.VIEWS_LIKES_ITEM_TV_INDIVIDUAL_NAME)
        individualNamePhoto = findViewById(ViewIds.VIEWS_LIKES_ITEM_SV_INDIVIDUAL_PICTURE)
        userPhoto = findViewById(ViewIds.VIEWS_LIKES_ITEM_SV_USER_PICTURE)
        // The initial stays hidden until bind decides whether a photo or the fallback is shown.
        individualName.visibility = View.GONE
    }

    /**
     * The context is cast to Activity, so this throws if the view was built with a non-Activity
     * context.
     */
    private fun openUserProfile(data: TeldeViaData, itemView: TeldeViaItemView, view: View) {
        val bundle: Bundle = Bundle()
        bundle.putParcelable("extra_user_info", data._user)
        FragmentUtils.getInstance().loadUserProfile(itemView.context as Activity, bundle)
    }

    /**
     * Builds the same bundle under the same key and opens the same profile screen as
     * openUserProfile.
     */
    private fun openIndividualProfile(data: TeldeViaData, itemView: TeldeViaItemView, view: View) {
        val bundle: Bundle = Bundle()
        bundle.putParcelable("extra_user_info", data._user)
        FragmentUtils.getInstance().loadUserProfile(itemView.context as Activity, bundle)
    }

    /**
     * A null argument leaves every view as it was.
     */
    fun bind(data: TeldeViaData?) {
        if (data != null) {
            val date: Date? = data.createdAt
            if (date != null) {
                timediff.visibility = View.VISIBLE
                // The Date is passed as epoch milliseconds to produce the relative-time label.
                timediff.text = DateTimeUtils.instance.getTimeDiffText(date.time)
            } else {
                timediff.visibility = View.GONE
            }

            // The dot separator is toggled together with the designation, so it only appears when
            // a job title follows it.
            if (ObjectHelper.isEmpty(data._user.jobTitle)) {
                dotSeperator.visibility = View.GONE
                userDesignation.visibility = View.GONE
            } else {
                userDesignation.text = data._user.jobTitle
                dotSeperator.visibility = View.VISIBLE
                userDesignation.visibility = View.VISIBLE
            }

            // Contact details are only shown for entries without a timestamp
            if (data._user != null && date == null) {
                // Email wins over mobile number. Each is shown only if it is non-empty and the
                // memory cache's display flag allows it; if neither qualifies, the contact line is
                // hidden.
                userContact.visibility = View.VISIBLE
                if (ObjectHelper.isNotEmpty(data._user.email) && CyroToUtilsMemoryCache.getInstance().isEmailDisplayed()){
                    userContact.text = data._user.email
                } else if (ObjectHelper.isNotEmpty(data._user.mobileNumber) && CyroToUtilsMemoryCache.getInstance().isMobileNumberDisplayed()) {
                    userContact.text = data._user.mobileNumber
                } else {
                    userContact.visibility = View.GONE
                }
            } else {
                userContact.visibility = View.GONE
            }

            val user: SpotUser = data._user
            userName.text = user.username
            val imageUrl: String? = user._profileImg


            // A URL equal to "null" in any letter case counts as missing, so "NULL" falls through
            // to the initial fallback.
            if(!imageUrl.isNullOrEmpty() && !imageUrl.equals("null",true)){
                // INVISIBLE rather than GONE keeps the initial's space in the layout while the
                // photo is shown.
                individualName.visibility = View.INVISIBLE
                individualNamePhoto.visibility = View.GONE
                userPhoto.visibility = View.VISIBLE

                loadProfileImage(data, imageUrl)
            } else {

                // The photo is made INVISIBLE rather than GONE, so its slot keeps its size under
                // the placeholder.
                userPhoto.visibility = View.INVISIBLE
                individualName.visibility = View.VISIBLE
                individualName.setText(getInitial(user.username))
                ColoriseUtil.coloriseText(individualName, ThemeColors.getInstance(individualName.context).primaryDarkColor)
                individualNamePhoto.visibility = View.VISIBLE
                individualNamePhoto.setColorFilter(ThemeColors.getInstance(individualNamePhoto.context).secondaryColor)
            }

            // The listeners are replaced on every bind, so a reused row always opens the profile
            // of the data bound last.
            userPhoto.setOnClickListener {
                openUserProfile(data, this, it)
            }

            individualNamePhoto.setOnClickListener {
                openIndividualProfile(data, this, it)
            }
        }
    }

    /**
     * Glide shows the loader drawable while fetching and delivers the result through the listener
     * below into userPhoto.
     */
    fun loadProfileImage(teldeViaData: TeldeViaData, imageUrl: String?) {

        GlideUtils.loadImage(imageUrl,DrawableRes.PROFILE_PHOTO_LOADER,object : ResourceLoadListener<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, model: Any, target: Target<Bitmap>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {


                    super.onResourceReady(resource, model, target, dataSource, isFirstResource)
                    // Any color filter is cleared so the loaded bitmap shows untinted, and the
                    // rounded corners are then applied to it.
                    userPhoto.clearColorFilter()
                    DisplayUtils.getInstance().addRoundedCorner(userPhoto, DimenRes.CORNER_RADIUS_SMALL)
                    // Returning false lets Glide go on to set the bitmap on the target view.
                    return false
                }

                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>, isFirstResource: Boolean): Boolean {
                    // The failure is logged, and the row then falls back to the same initial and
                    // tinted placeholder as bind's no-URL branch.
                    SCLogsManager.getInstance().warnThrowable(e)
                    userPhoto.visibility = View.INVISIBLE
                    individualName.visibility = View.VISIBLE
                    individualName.setText(getInitial(teldeViaData._user.username))
                    ColoriseUtil.coloriseText(individualName, ThemeColors.getInstance(individualName.context).primaryDarkColor)
                    individualNamePhoto.visibility = View.VISIBLE
                    // Unlike bind's fallback, this path also removes the placeholder's background.
                    individualNamePhoto.background = null
                    individualNamePhoto.setColorFilter(ThemeColors.getInstance(individualNamePhoto.context).secondaryColor)
                    // The return value is left to the base listener, which decides whether Glide
                    // still runs its own error handling on the target.
                    return super.onLoadFailed(e, model, target, isFirstResource)
                }
            }, userPhoto)
    }
}

/*
 * Builds the side-menu overlay for the current user and spot. It shows the user's initial or
 * profile picture, the spot's name and logo, an app-update row, admin and debug rows, and a
 * sign-out flow. Views are bound by id after inflation, then click listeners, guards and theme
 * tints are applied in that order. An OverlayPresenter is fed through the SpotDetailView callbacks
 * and drives admin visibility, profile refresh and sign-out. Update state is persisted in
 * AppSettings as 0–3 and mirrored into the update row's labels. onClick later compares against
 * those labels, so the labels act as the row's state.
 */
package com.garrivik.milestone.fragments

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.google.android.material.imageview.ShapeableImageView
import com.garrivik.locale.LocaleManager
import com.garrivik.milestone.BaseApplication
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.core.spot.models.Spot
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.home.CyroToUtilsMemoryCache
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.SpotUser
import com.garrivik.milestone.models.response.UserProfileModel
import com.garrivik.milestone.notifications.NotificationSettingsFragment
import com.garrivik.milestone.user.directory.UserDirectoryFragment
import com.garrivik.milestone.utils.ClearInfoUtil
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DateTimeUtils
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.GlideUtils
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.GarriVikCacheUtils
import com.garrivik.milestone.utils.thread.background.GarriVikBackgroundThread
import com.garrivik.milestone.views.custom.SCTextView
import res.R
import app.binding.ScrollFormBinding
import app.alerts2.AlertsApi
import app.user.api.UserRequestManager
import app.inappupdate.UpdateStatus
import app.events.CompleteAppUpdateEvent
import app.events.SharedComponentHolder
import app.events.StartAppUpdate
import app.events.UpdateProfileFromServerEvent
import app.prefs.AppSettings
import app.theme.ThemeColors
import app.image.GlideApp
import app.image.ResourceLoadListener
import app.presenters.OverlayPresenter
import app.presenters.SpotChannelView
import app.presenters.SpotDetailView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.target.Target

/**
 * Tapping any menu row goes to onClick, which switches on the view id. Presenter results arrive
 * through the SpotDetailView overrides and are pushed to the UI through runOnUi.
 */
class OverlayFragment : BaseFragment, View.OnClickListener, SpotDetailView {
    /**
     * Set in onCreateView and read by every later step, so nothing here may run before the view is
     * inflated.
     */
    private lateinit var fragmentMenuBinding: ScrollFormBinding
    /**
     * Null until initPresenter and again after onDestroy. Every call goes through ?. so calls
     * outside that window do nothing.
     */
    private var presenter: OverlayPresenter? = null

    /**
     * Kept so showSignOutDialog can tell whether a sign-out dialog is already on screen and avoid
     * stacking a second one.
     */
    private var alertDialog3: AlertDialog? = null

    private lateinit var tvUpdate: SCTextView
    private lateinit var ivAppUpdate: ImageView
    protected lateinit var layoutNotificationSetting: ConstraintLayout
    protected lateinit var layoutSignout: ConstraintLayout
    protected lateinit var layoutDebug: ConstraintLayout
    protected lateinit var tvSignout: SCTextView
    lateinit var tvViewProfile: SCTextView
    private lateinit var tvAppUpdate: TextView
    private lateinit var layoutUpdate: ConstraintLayout
    lateinit var individualName: SCTextView
    protected lateinit var spotLogo: ImageView
    protected lateinit var spotName: SCTextView
    lateinit var profilePicEditerImageView: ShapeableImageView
    private lateinit var tvUserName: SCTextView
    protected lateinit var tvUserDirectory: SCTextView
    private lateinit var tvUserDesignation: SCTextView
    protected lateinit var layoutUserDirectory: ConstraintLayout
    protected lateinit var layoutAdminSetting: ConstraintLayout
    protected lateinit var layoutAppScanner: ConstraintLayout
    protected lateinit var layoutCurrentSpot: ConstraintLayout
    protected lateinit var divider: View

    /**
     * Nullable because Bundle arguments may be absent. Visibility code treats null like false,
     * since only an exact true shows the admin row.
     */
    private var isAdmin: Boolean? = false
    /**
     * The spot last themed for. updateCurrentSpot compares against it to decide whether the
     * colours must be re-applied.
     */
    private var spotId: String? = null

    /**
     * Fragments are re-created by the framework through a public no-argument constructor, so this
     * one must stay.
     */
    constructor()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        fragmentMenuBinding = ScrollFormBinding.inflate(inflater,
            container,
            false)
        return fragmentMenuBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        SCLogsManager.getInstance().infoCaller("Loading Menu overlay: ")
        // The presenter is created and given this view before anything else, so the
        // fetchAdminDetails call at the end has a target.
        initPresenter()
        // A missing bundle leaves both spotId and isAdmin null. A bundle without the key gives
        // getBoolean's default of false.
        spotId = arguments?.getString("spot_id")
        isAdmin = arguments?.getBoolean("isAdmin")
        SCLogsManager.getInstance().debugCaller("spot Id: $spotId")

        this.view?.let {
            // The order matters: listeners, enablement and tinting all touch lateinit views that
            // only bindViews assigns.
            bindViews(it)
            setupClickListeners()
            // Re-arms the single-tap guards that onClick clears when a row opens another fragment.
            enableMenuItems()
            applyColorTheme()

            if (isAdmin == true) {
                layoutAdminSetting.visibility = View.VISIBLE
            } else {
                layoutAdminSetting.visibility = View.GONE
            }

            // The result comes back later through setFollowed or showSpotDetails. That may
            // override the admin visibility chosen from the arguments just above.
            presenter?.fetchAdminDetails()
        }
    }

    /**
     * startPresenter runs in both onStart and onResume, so presenter.destroy() is called twice on a
     * normal start and must tolerate repeats.
     */
    override fun onStart() {
        super.onStart()
        startPresenter()
    }

    override fun onResume() {
        super.onResume()
        startPresenter()
    }

    /**
     * pausePresenter calls presenter.resume(), not pause(). onDestroyView is where pause() is
     * called.
     */
    override fun onPause() {
        super.onPause()
        pausePresenter()
    }

    /**
     * Shows the initial first, then swaps in a picture if one is found. Returns at once when there
     * is no user name, so nothing is drawn.
     */
    fun loadProfilePic() {
        if (UserRepository.getInstance().getUserName() == null) {
            return
        }
        // Cache reads run on the IO dispatcher, and each view change is switched back to the main
        // dispatcher.
        CoroutineScope(coroutineContextProvider.io).launch {
            withContext(coroutineContextProvider.main){
                setUserInitial(UserRepository.getInstance().getUserName())
            }
            var url: String? = ""
            val profilePics = GarriVikCacheUtils.getProfilePicWithImageObject()
            if (profilePics != null) {
                // The loop does not stop at a match. With three entries where entries 1 and 3 have
                // a usable first file, url ends as entry 3's, so the last match wins.
                for (infoModel in profilePics) {
                    if (!ObjectHelper.isEmpty(infoModel.imageFilePathsList)
                        && !ObjectHelper.isEmpty(infoModel.imageFilePathsList[0])
                    ) {
                        url = infoModel.imageFilePathsList[0].url
                    }
                }
            }

            SCLogsManager.getInstance().infoCaller("user image url: " + DateTimeUtils.instance.getTimeFromFile(url))

            if (url.isNullOrEmpty()) {
                // Falls back to the stored server URL when the cache gave nothing. If that is
                // empty too, only the initial stays visible.
                url = AppSettings.getProfilePicServerUrl()
            }
            withContext(coroutineContextProvider.main) {
                if (!ObjectHelper.isEmpty(url)) {
                    profilePicEditerImageView.clearColorFilter()
                    individualName.visibility = View.GONE
                    loadProfileImage(profilePicEditerImageView, url)
                }
                // Rounded corners are applied whether or not an image is loaded, so the initial
                // badge gets the same shape.
                DisplayUtils.getInstance().addRoundedCorner(profilePicEditerImageView, R.dimen.profile_pic_corner_radius)
            }
        }
    }

    /**
     * Called with the admin result worked out by the presenter or by updateCurrentSpot. When it
     * matches the current isAdmin, only the field is kept. Otherwise the row visibility is changed
     * through runOnUi. Example: isAdmin false and hasAdminRole true shows the admin row.
     */
    override fun setFollowed(hasAdminRole: Boolean?) {
        SCLogsManager.getInstance().debugCaller("has admin role: $hasAdminRole")
        if (isAdmin == hasAdminRole) {
            isAdmin = hasAdminRole
        } else {
            runOnUi { applyAdminVisibility(this, hasAdminRole) }
        }
    }

    private fun initPresenter() {
        // Creates the presenter only once per fragment instance. setView runs on every call, so a
        // re-created view is attached to the same presenter.
        if (presenter == null) {
            presenter = OverlayPresenter(UserRequestManager.getInstance(),
                AlertsApi.getInstance())
        }
        presenter?.setView(this)
    }

    private fun bindViews(view: View) {
        // Every view field is assigned here. Any method reading these lateinit fields before this
        // runs throws.
        individualName = view.findViewById(R.id.tv_initial_name)
        tvViewProfile = view.findViewById(R.id.tv_view_profile)
        tvUserName = view.findViewById(R.id.tv_user_name)
        profilePicEditerImageView = view.findViewById(R.id.iv_profile_pic)
        tvUserDirectory = view.findViewById(R.id.tv_user_directory)
        tvAppUpdate = view.findViewById(R.id.tv_update)
        spotLogo = view.findViewById(R.id.iv_spot_logo)
        spotName = view.findViewById(R.id.tv_spot_name)
        tvUserDesignation = view.findViewById(R.id.tv_user_designation)
        tvUpdate = view.findViewById(R.id.update)
        layoutUpdate = view.findViewById(R.id.layout_app_update)
        ivAppUpdate = view.findViewById(R.id.iv_right_arrow)
        layoutUserDirectory = view.findViewById(R.id.layout_user_directory)
        layoutAdminSetting = view.findViewById(R.id.layout_admin_setting)
        layoutAppScanner = view.findViewById(R.id.layout_app_scanner)
        layoutNotificationSetting = view.findViewById(R.id.layout_notification_setting)
        layoutCurrentSpot = view.findViewById(R.id.current_spot)
        divider = view.findViewById(R.id.divider_app_settings)
        tvSignout = view.findViewById(R.id.tv_signout)
        layoutSignout = view.findViewById(R.id.layout_signout)
        layoutDebug = view.findViewById(R.id.layout_debug_socket)

        // The debug socket row and firstRow (which holds toggle_appnotif) appear only in debug
        // builds.
        if (BaseApplication.isDebugMode()) {
            layoutDebug.visibility = View.VISIBLE
            fragmentMenuBinding.firstRow.visibility = View.VISIBLE
        } else {
            layoutDebug.visibility = View.GONE
            fragmentMenuBinding.firstRow.visibility = View.GONE
        }

        // A marquee only scrolls when the text is single-line and the view is selected, so all
        // three settings are needed for long names.
        tvUserName.ellipsize = TextUtils.TruncateAt.MARQUEE
        tvUserName.setSingleLine()
        tvUserName.isSelected = true

        spotName.ellipsize = TextUtils.TruncateAt.MARQUEE
        spotName.setSingleLine()
        spotName.isSelected = true

        // The initial is shown at once, before any profile picture arrives.
        setUserInitial(UserRepository.getInstance().getUserName())

        SCLogsManager.getInstance().infoCaller("Menu opened")
        showMenuItems()
        refreshUserName()
        refreshUpdateState()
    }

    /**
     * Restores the update row from the persisted state: 0 none, 1 available, 2 in progress, 3
     * downloaded. Any other value leaves the row as the layout declared it. The label text set
     * here is what onClick later compares against.
     */
    fun refreshUpdateState() {
        if (AppSettings.getAppUpdate() == 1) {
            SCLogsManager.getInstance().debugCaller("Update Available")
            layoutUpdate.visibility = View.VISIBLE
            tvAppUpdate.visibility = View.VISIBLE
            tvUpdate.visibility = View.VISIBLE
            ivAppUpdate.visibility = View.VISIBLE
            tvAppUpdate.setText(R.string.update_available)
            tvUpdate.setText(R.string.update)
        } else if (AppSettings.getAppUpdate() == 0) {
            SCLogsManager.getInstance().debugCaller("No Update Available")
            layoutUpdate.visibility = View.GONE
        } else if (AppSettings.getAppUpdate() == 2) {
            SCLogsManager.getInstance().debugCaller("Update In progress")
            layoutUpdate.visibility = View.VISIBLE
            tvAppUpdate.visibility = View.VISIBLE
            tvAppUpdate.setText(R.string.update_in_progress)
            tvUpdate.visibility = View.GONE
            ivAppUpdate.visibility = View.GONE
        } else if (AppSettings.getAppUpdate() == 3) {
            SCLogsManager.getInstance().debugCaller("Downloaded, install")
            layoutUpdate.visibility = View.VISIBLE
            tvAppUpdate.visibility = View.VISIBLE
            tvUpdate.visibility = View.VISIBLE
            ivAppUpdate.visibility = View.VISIBLE
            tvAppUpdate.setText(R.string.update_downloaded)
            tvUpdate.setText(R.string.install)
        }
    }

    /**
     * Takes the first character of the trimmed name and upper-cases it. Example: " bob " gives
     * "B". A null or empty name gives a blank badge. The circle is tinted with the primary colour
     * and the letter with the dark primary.
     */
    fun setUserInitial(userName: String?) {
        try {
            val userInitial: String = if (userName != null && !ObjectHelper.isEmpty(userName)) {
                // If trimming leaves nothing, indexing throws. The catch below logs it and the
                // badge keeps its previous state.
                userName.trim()[0].toString()
            } else {
                ""
            }
            individualName.visibility = View.VISIBLE
            individualName.text = userInitial.uppercase()
            profilePicEditerImageView.visibility = View.VISIBLE
            profilePicEditerImageView.clearColorFilter()
            profilePicEditerImageView.setColorFilter(ThemeColors.getInstance(profilePicEditerImageView.context)
                .primaryColor)
            ColoriseUtil.coloriseText(individualName,
                ThemeColors.getInstance(individualName.context)
                    .primaryDarkColor)
        } catch (e: Exception) {
            SCLogsManager.getInstance().warnThrowable(e)
        }
    }

    /**
     * Runs from onDestroyView before super, while the view is still attached. The lookups rely on
     * that: casting a null lookup to a non-null type throws.
     */
    private fun clearViewListeners() {
        (view?.findViewById<SCTextView>(R.id.tv_view_profile) as SCTextView).setOnClickListener(null)
        (view?.findViewById<ShapeableImageView>(R.id.iv_profile_pic) as ShapeableImageView).setOnClickListener(null)
        (view?.findViewById<SCTextView>(R.id.tv_update) as SCTextView).setOnClickListener(null)
        (view?.findViewById<ConstraintLayout>(R.id.layout_app_settings) as ConstraintLayout)
            .setOnClickListener(null)
        layoutNotificationSetting.setOnClickListener(null)
        layoutAdminSetting.setOnClickListener(null)
        layoutUserDirectory.setOnClickListener(null)
        layoutUpdate.setOnClickListener(null)
        layoutSignout.setOnClickListener(null)
        fragmentMenuBinding.secondRow.setOnClickListener(null)
    }

    private fun setupClickListeners() {
        // The picture gets a listener but is then disabled, so it does not deliver clicks.
        profilePicEditerImageView.setOnClickListener(this)
        profilePicEditerImageView.isEnabled = false
        tvViewProfile.setOnClickListener(this)
        layoutUpdate.setOnClickListener(this)
        layoutAdminSetting.setOnClickListener(this)
        layoutUserDirectory.setOnClickListener(this)
        layoutNotificationSetting.setOnClickListener(this)
        layoutAppScanner.setOnClickListener(this)
        layoutSignout.setOnClickListener(this)
        (view?.findViewById<SwitchCompat>(R.id.toggle_appnotif) as SwitchCompat).isChecked =
            AppSettings.isForceRestDebug()
        (view?.findViewById<SwitchCompat>(R.id.toggle_appnotif) as SwitchCompat)
            .setOnCheckedChangeListener { button, isChecked ->
                onAppNotificationToggled(this, button, isChecked)
            }
        // Same order as the toggle above: show the stored value first, then listen for user
        // changes.
        fragmentMenuBinding.notificationSwitch.isChecked = AppSettings.isForceBundleFromLocal()
        fragmentMenuBinding.notificationSwitch.setOnCheckedChangeListener { button, isChecked ->
            setAdminSettingToggle(
                button, isChecked
            )
        }
        view?.findViewById<View>(R.id.current_spot)?.setOnClickListener(this)
        (view?.findViewById<ConstraintLayout>(R.id.layout_app_settings) as ConstraintLayout)
            .setOnClickListener(this)
        // The help row needs no network check here because onClick is not involved; it opens the
        // help page directly.
        fragmentMenuBinding.secondRow.setOnClickListener { view ->
            openHelpPage(this, view)
        }
    }

    override fun onClick(view: View?) {
        // The update row is handled before the connectivity check. The action is chosen from the
        // label currently shown. Example: a label of update_downloaded triggers startAppUpdate,
        // while update_available or update_in_progress triggers checkForUpdate.
        when (view?.id) {
            R.id.layout_app_update -> {
                SCLogsManager.getInstance().debugCaller("btn label: " + tvAppUpdate.text)
                if (tvAppUpdate.text.toString() == getString(R.string.update_available)) {
                    checkForUpdate()
                } else if (tvAppUpdate.text.toString() == getString(R.string.update_in_progress)) {
                    checkForUpdate()
                } else if (tvAppUpdate.text.toString() == getString(R.string.update_downloaded)) {
                    startAppUpdate()
                } else if (tvUpdate.text.toString() == getString(R.string.install)) {
                    startAppUpdate()
                }
            }
        }

        // This gate covers every id in the second switch. Offline, none of those rows open
        // anything.
        if (!NetworkUtils.instance.isNetworkConnected()) {
            Toast.makeText(activity, R.string.no_internet_connection, Toast.LENGTH_SHORT)
                .show()
            return
        }

        when (view?.id) {
            R.id.tv_view_profile -> {
                logFirebaseEvent("menu_view_profile_click")
                val userInfo = SpotUser()
                // The !! throws if no user id is stored. A missing user name becomes an empty
                // string instead.
                userInfo.id = UserRepository.getInstance().getUserId()!!
                userInfo._profileImg = AppSettings.getProfilePicServerUrl()
                userInfo.username = UserRepository.getInstance().getUserName() ?: ""
                val bundle = Bundle()
                bundle.putParcelable("extra_user_info", userInfo)
                FragmentUtils.getInstance().loadUserProfile(requireActivity(), bundle)
            }

            R.id.layout_user_directory -> {
                // The row is disabled before opening the directory, so a second tap before
                // enableMenuItems runs again is ignored.
                if (activity != null && layoutUserDirectory.isEnabled) {
                    layoutUserDirectory.isEnabled = false
                    logFirebaseEvent("menu_user_directory_click")
                    FragmentUtils.getInstance().loadFragmentWithTagForAdd(activity,
                        UserDirectoryFragment::class.java,
                        null,
                        true,
                        false)
                }
            }

            R.id.layout_signout -> {
                logFirebaseEvent("menu_signout_click")
                // Checked again even though the general check above has passed, so the dialog is
                // only shown while a connection is reported.
                if (NetworkUtils.instance.isNetworkConnected()) {
                    logFirebaseEvent("app_signout_opened")
                    showSignOutDialog()
                } else {
                    Toast.makeText(activity, R.string.no_internet_connection, Toast.LENGTH_SHORT)
                        .show()
                }
            }

            R.id.layout_admin_setting -> {
                // Same single-tap guard as the directory row, here for the admin settings screen.
                if (layoutAdminSetting.isEnabled) {
                    layoutAdminSetting.isEnabled = false
                    openAdminSettings()
                }
            }

            R.id.layout_notification_setting -> {
                // Same guard again. openNotificationSettings still does its own network check
                // after the row is disabled.
                if (layoutNotificationSetting.isEnabled) {
                    layoutNotificationSetting.isEnabled = false
                    logFirebaseEvent("spot_notif_click")
                    openNotificationSettings()
                    SCLogsManager.getInstance().infoCaller("Clicked notification setting in menu")
                }
            }

            R.id.layout_app_settings -> {
                if (activity != null) {
                    // Same single-tap guard; enableMenuItems re-enables it as thirdRow.
                    if ((this.view?.findViewById<ConstraintLayout>(R.id.layout_app_settings) as ConstraintLayout).isEnabled) {
                        (this.view?.findViewById<ConstraintLayout>(R.id.layout_app_settings) as ConstraintLayout).isEnabled =
                            false
                        logFirebaseEvent("app_setting_click")
                        FragmentUtils.getInstance().loadFragmentWithTagForAdd(activity,
                            AppSettingsFragment::class.java,
                            null,
                            true,
                            false)
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        // Listeners are dropped while the views still exist, then the presenter is told via pause
        // that the view is going away.
        clearViewListeners()
        presenter?.pause()
        super.onDestroyView()
    }

    override fun onDestroy() {
        SCLogsManager.getInstance().infoCaller("Main Menu colLapsed")
        // After pausePresenter, the presenter is dropped. A later initPresenter on this instance
        // builds a fresh one.
        pausePresenter()
        presenter = null
        super.onDestroy()
    }

    /**
     * posts an event to start the app update
     */
    private fun checkForUpdate() {
        if (activity != null) {
            // Only posts while attached to an activity. The event's handling happens elsewhere in
            // the app.
            SharedComponentHolder.getComponent().post(StartAppUpdate(0))
        }
    }

    /**
     * Turns the single-tap guards back on. thirdRow is the binding's reference to the app-settings
     * row.
     */
    fun enableMenuItems() {
        layoutUserDirectory.isEnabled = true
        layoutAdminSetting.isEnabled = true
        layoutCurrentSpot.isEnabled = true
        layoutNotificationSetting.isEnabled = true
        fragmentMenuBinding.thirdRow.isEnabled = true
    }

    /**
     * Only an exact true shows the row; false and null both hide it. The value is stored so later
     * calls to setFollowed can compare against it.
     */
    fun setAdminVisibility(hasAdminRole: Boolean?) {
        if (hasAdminRole == true) {
            layoutAdminSetting.visibility = View.VISIBLE
        } else {
            layoutAdminSetting.visibility = View.GONE
        }
        isAdmin = hasAdminRole
    }

    /**
     * notifies UI layout to display the new app update available.
     */
    fun onUpdateAvailable(currentStatus: UpdateStatus) {
        if (currentStatus.isUpdateAvailable) {
            AppSettings.setAppUpdate(1)
            SCLogsManager.getInstance().debugCaller("Update Available")
            layoutUpdate.visibility = View.VISIBLE
            tvAppUpdate.visibility = View.VISIBLE
            tvUpdate.visibility = View.VISIBLE
            ivAppUpdate.visibility = View.VISIBLE
            tvAppUpdate.setText(R.string.update_available)
            tvUpdate.setText(R.string.update)
        }
    }

    /**
     * notifies UI Layout when the app update is in progress, or downloaded
     */
    fun onUpdateInProgress(currentStatus: UpdateStatus) {
        AppSettings.setAppUpdate(2)
        SCLogsManager.getInstance().debugCaller("Update In Progress")
        layoutUpdate.visibility = View.VISIBLE
        tvAppUpdate.visibility = View.VISIBLE
        tvUpdate.visibility = View.GONE
        ivAppUpdate.visibility = View.GONE
        tvAppUpdate.setText(R.string.update_in_progress)
        if (currentStatus.isDownloaded) {
            AppSettings.setAppUpdate(3)
            tvAppUpdate.setText(R.string.update_downloaded)
            tvUpdate.visibility = View.VISIBLE
            ivAppUpdate.visibility = View.VISIBLE
            tvUpdate.setText(R.string.install)
            SCLogsManager.getInstance().debugCaller("Update Downloaded. Install")
        }
    }

    /**
     * Posts the completion event only while attached. onClick reaches this once the label reports
     * a finished download.
     */
    fun startAppUpdate() {
        if (activity != null) {
            SharedComponentHolder.getComponent().post(CompleteAppUpdateEvent())
        }
    }

    /**
     * Does no connectivity check of its own; onClick's general check covers it.
     */
    fun openAdminSettings() {
        FragmentUtils.getInstance().loadFragmentWithTagForAdd(activity,
            AdminSettingsFragment::class.java,
            null,
            true,
            false)
    }

    private fun openNotificationSettings() {
        // The toast here uses a long duration and a different string from the general offline
        // toast in onClick.
        if (!NetworkUtils.instance.isNetworkConnected()) {
            Toast.makeText(activity, getString(R.string.no_network_connection), Toast.LENGTH_LONG).show()
            return
        }

        FragmentUtils.getInstance().loadFragmentWithTagForAdd(activity,
            NotificationSettingsFragment::class.java,
            null,
            true,
            false)

    }

    /**
     * Sign-out confirmation. "Yes" hands off to the presenter through onSignOutConfirmed; "No"
     * only dismisses the dialog.
     */
    protected fun showSignOutDialog() {
        // Returns if a dialog from an earlier tap is still showing, so repeated taps never stack
        // dialogs.
        if (alertDialog3 != null && alertDialog3?.isShowing == true) {
            return
        }

        val dialogLayout =
            LayoutInflater.from(activity).inflate(R.layout.dialog_warning_error, null, false)
        val tv_title = dialogLayout.findViewById<SCTextView>(R.id.tv_alert_title)
        val tv_body = dialogLayout.findViewById<SCTextView>(R.id.tv_alert_message)

        ColoriseUtil.coloriseText(tv_title, ThemeColors.getInstance(tv_title.context).textDarkColor)

        tv_title.setText(R.string.sign_out)
        tv_body.setText(R.string.sign_out_confirmation)

        val al = AlertDialog.Builder(requireActivity())
        al.setView(dialogLayout)

        al.setPositiveButton(R.string.yes) { dialog, which ->
            onSignOutConfirmed(this, dialog, which)
        }

        al.setNegativeButton(R.string.no) { dialog, which ->
            dismissDialog(dialog, which)
        }

        // Not cancelable, so back presses and outside taps leave it open. Only the two buttons
        // close it.
        al.setCancelable(false)

        alertDialog3 = al.create()
        alertDialog3?.show()

        // AlertDialog buttons exist only once the dialog is shown, so the colours are set after
        // show(). The ?. covers a missing button.
        alertDialog3?.getButton(AlertDialog.BUTTON_POSITIVE)
            ?.setTextColor(ThemeColors.getInstance(dialogLayout.context).primaryColor)
        alertDialog3?.getButton(AlertDialog.BUTTON_NEGATIVE)
            ?.setTextColor(ThemeColors.getInstance(dialogLayout.context).textDarkGrayColor)
    }

    /**
     * Hands performSignOut to runOnUi, since the presenter callback that triggers it may arrive
     * off the main thread.
     */
    fun requestSignOut() {
        runOnUi {
            performSignOut(this)
        }
    }

    fun startPresenter() {
        presenter?.destroy()
    }

    fun pausePresenter() {
        presenter?.resume()
    }

    /**
     * This fragment uses the SpotDetailView hideProgress callback as the point where sign-out
     * actually begins.
     */
    override fun hideProgress() {
        requestSignOut()
    }

    /**
     * The message goes to runOnUi, which shows a short toast.
     */
    override fun showError(message: String) {
        runOnUi { showToast(this, message) }
    }

    /**
     * Tints the header, the text, the icons and the dividers from ThemeColors. Lookups through
     * view?.findViewById pass null when an id is absent from the layout.
     */
    fun applyColorTheme() {
        val colors = ThemeColors.getInstance(requireContext())
        ColoriseUtil.coloriseBackgroundView(fragmentMenuBinding.headerContainer, colors.tertiaryLightColor)
        ColoriseUtil.coloriseText(tvSignout,
            ContextCompat.getColor(tvSignout.context, R.color.c_Error))
        ColoriseUtil.coloriseImageView(view?.findViewById<ImageView>(R.id.img_menu_signout),
            ContextCompat.getColor(tvSignout.context, R.color.c_Error))
        ColoriseUtil.coloriseImageView(view?.findViewById<ImageView>(R.id.img_menu_admin_setting),
            ContextCompat.getColor(tvSignout.context, R.color.c_Error_Red))
        ColoriseUtil.coloriseBackgroundView(layoutUpdate,
            ThemeColors.getInstance(layoutUpdate.context).primaryDarkColor)
        ColoriseUtil.coloriseText(individualName,
            ThemeColors.getInstance(individualName.context).primaryDarkColor)
        ColoriseUtil.coloriseText(tvViewProfile,
            ThemeColors.getInstance(tvViewProfile.context).textLightColor)
        ColoriseUtil.coloriseText(tvUserDirectory,
            ThemeColors.getInstance(tvUserDirectory.context).textDarkColor)
        ColoriseUtil.coloriseText(tvUserName,
            ThemeColors.getInstance(tvUserName.context).textLightColor)
        ColoriseUtil.coloriseBackgroundView(view?.findViewById<View>(R.id.divider_line_4),
            ThemeColors.getInstance(view?.context).lightColor)
        ColoriseUtil.coloriseText(spotName,
            ThemeColors.getInstance(spotName.context).tertiaryLightColor)
        ColoriseUtil.coloriseText(tvUserDesignation,
            ThemeColors.getInstance(tvUserDesignation.context).textLightColor)
        ColoriseUtil.coloriseViewSelector(tvViewProfile,
            ThemeColors.getInstance(tvViewProfile.context).primaryColor,
            ThemeColors.getInstance(tvViewProfile.context).lightColor,
            0)

        ColoriseUtil.coloriseBackgroundView(view?.findViewById<View>(R.id.divider_current_spot),
            ThemeColors.getInstance(view?.context).darkColor)
        ColoriseUtil.coloriseText(tvAppUpdate,
            ThemeColors.getInstance(tvAppUpdate.context).textLightColor)
        ColoriseUtil.coloriseText(tvUpdate,
            ThemeColors.getInstance(tvUpdate.context).textLightColor)
        ColoriseUtil.coloriseImageView(ivAppUpdate,
            ThemeColors.getInstance(ivAppUpdate.context).lightColor)
        ColoriseUtil.coloriseText(view?.findViewById<TextView>(R.id.tv_menu_admin_setting),
            ThemeColors.getInstance(view?.context).textDarkColor)
        ColoriseUtil.coloriseText(view?.findViewById<TextView>(R.id.tv_notification_setting),
            ThemeColors.getInstance(view?.context).textDarkColor)
        ColoriseUtil.coloriseText(view?.findViewById<TextView>(R.id.tv_user_directory),
            ThemeColors.getInstance(view?.context).textDarkColor)
        ColoriseUtil.coloriseText(view?.findViewById<TextView>(R.id.tv_menu_debug),
            ThemeColors.getInstance(view?.context).textDarkColor)
        ColoriseUtil.coloriseImageView(view?.findViewById<ImageView>(R.id.ic_menu_notification_setting),
            ThemeColors.getInstance(view?.context).darkColor)
        ColoriseUtil.coloriseImageView(view?.findViewById<ImageView>(R.id.img_menu_scanner),
            ThemeColors.getInstance(view?.context).darkColor)
        ColoriseUtil.coloriseImageView(view?.findViewById<ImageView>(R.id.img_menu_admin_setting),
            ThemeColors.getInstance(view?.context).darkColor)
        ColoriseUtil.coloriseImageView(view?.findViewById<ImageView>(R.id.ic_app_settings),
            ThemeColors.getInstance(view?.context).darkColor)
        ColoriseUtil.coloriseImageView(fragmentMenuBinding.iconImage,
            ThemeColors.getInstance(fragmentMenuBinding.iconImage.context).darkColor)
        ColoriseUtil.coloriseText(fragmentMenuBinding.titleText,
            ThemeColors.getInstance(fragmentMenuBinding.titleText.context).textDarkColor)
    }

    /**
     * An empty name leaves the previous text in place rather than blanking it.
     */
    fun refreshUserName() {
        val userName = UserRepository.getInstance().getUserName()
        if (!ObjectHelper.isEmpty(userName)) {
            tvUserName.text = userName
        }
    }

    /**
     * Refreshes spot name and logo, then derives admin status from the cached admin detail's
     * permissions. Each missing permission counts as false.
     */
    fun updateCurrentSpot(currentSpotId: String) {
        // re-apply the theme only when the spot has changed
        if (!ObjectHelper.isExactlySame(currentSpotId, this.spotId)) {
            this.spotId = currentSpotId
            applyColorTheme()
        }

        updateSpotInfo(CyroToUtilsMemoryCache.ensureInstance().spot)
        val adminDetail = CyroToUtilsMemoryCache.ensureInstance().adminDetail

        val chatAdmin = adminDetail?.consolidatedPermissions?.users?.show ?: false

        val brandingAdmin = adminDetail?.consolidatedPermissions?.spot?.branding?.view ?: false

        val socialViewAdmin = adminDetail?.consolidatedPermissions?.spot?.social?.view ?: false

        // Any one of the three grants is enough. Example: users.show false and branding.view true
        // makes hasAdminRole true.
        val hasAdminRole = chatAdmin || brandingAdmin || socialViewAdmin

        if (hasAdminRole) {
            setFollowed(true)
        } else {
            setFollowed(false)
        }
    }

    fun showMenuItems() {
        layoutCurrentSpot.visibility = View.VISIBLE
        layoutNotificationSetting.visibility = View.VISIBLE
        layoutUserDirectory.visibility = View.VISIBLE
    }

    /**
     * The arrow shows only once the memory cache is initialized. Otherwise all compound drawables
     * are cleared.
     */
    public fun updateViewProfileIcon() {
        if (CyroToUtilsMemoryCache.ensureInstance().isInitialized) {
            tvViewProfile.setCompoundDrawablesWithIntrinsicBounds(null,
                null,
                ColoriseUtil.getTintedDrawable(resources,
                    R.drawable.ic_right_arrow,
                    ThemeColors.getInstance(context).textLightColor),
                null)
        } else {
            tvViewProfile.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
        }
    }

    /**
     * A null event or a null profile is ignored, so the current header stays as it is.
     */
    override fun showSpotDetails(event: UpdateProfileFromServerEvent?) {
        if (event != null) {
            val userProfileModel = event.userProfileModel
            if (userProfileModel != null) {
                runOnUi { applyUserProfile(userProfileModel, this) }
            }
        }
    }

    /**
     * Returns the presenter typed as SpotChannelView. onSignOutConfirmed reaches the presenter
     * through this.
     */
    fun getPresenter(): SpotChannelView? {
        return presenter
    }

    /**
     * Once the bitmap is ready, the tint is removed and the initial is hidden. Until then the
     * initial badge stays visible. Returning false does not mark the load as consumed.
     */
    private fun loadProfileImage(shapeImageView: ShapeableImageView, url: String?) {
        SCLogsManager.getInstance().infoCaller("user profile image url: " +DateTimeUtils.instance.getTimeFromFile(url))
        GlideUtils.loadImage(url, object : ResourceLoadListener<Bitmap>() {
            override fun onResourceReady(
                resource: Bitmap,
                model: Any,
                target: Target<Bitmap>,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                super.onResourceReady(resource, model, target, dataSource, isFirstResource)
                SCLogsManager.getInstance().debugCaller("Image loaded")
                shapeImageView.clearColorFilter()
                individualName.visibility = View.GONE
                return false
            }
        }, shapeImageView)
    }

    /**
     * Shows the name, then the logo. An empty logo, or a failed logo load, ends with the rounded
     * placeholder drawable.
     */
    private fun updateSpotInfo(spot: Spot?) {
        spotName.visibility = View.VISIBLE
        val logo: String? = spot?.logo
        spotName.text = spot?.name

        spotLogo.visibility = View.VISIBLE
        ColoriseUtil.coloriseText(spotName,
            ThemeColors.getInstance(spotName.context).tertiaryLightColor)

        if (ObjectHelper.isEmpty(logo)) {
            // With a null model and no fallback or error drawable set, Glide shows the
            // placeholder. This draws the default logo with the same rounded-corner transform.
            GlideApp.withContext(spotLogo.context)
                .asBitmap()
                .transform(CenterCrop(),
                    RoundedCorners(resources.getDimension(R.dimen.spot_logo_placeholder_radius).toInt())
                )
                .placeholder(R.drawable.ic_spot_placeholder)
                .load(null as String?)
                .into(spotLogo)
        } else {
            GlideUtils.loadImageRoundedCorner(logo,
                resources.getDimension(R.dimen.spot_logo_corner_radius).toInt(), object : ResourceLoadListener<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        model: Any,
                        target: Target<Bitmap>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Clears any background so nothing shows behind the loaded logo.
                        spotLogo.background = null
                        return super.onResourceReady(resource, model, target, dataSource, isFirstResource)
                    }

                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Bitmap>,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Glide does not allow starting a new load into a target from inside its
                        // own request callback, so the placeholder request is posted to run
                        // afterwards.
                        spotLogo.post {
                            GlideApp.withContext(spotLogo.context)
                                .asBitmap()
                                .transform(CenterCrop(),
                                    RoundedCorners(resources.getDimension(R.dimen.spot_logo_placeholder_radius).toInt())
                                )
                                .placeholder(R.drawable.ic_spot_placeholder)
                                .load(null as String?)
                                .into(spotLogo)
                        }
                        // The failure is handled here because the placeholder request has already
                        // been queued.
                        return true
                    }
                }, spotLogo)
        }
    }

    companion object {
        /**
         * Applies a server profile update to the header. The stored picture URLs are replaced only
         * when the profile's id matches the signed-in user's id.
         */
        private fun applyUserProfile(
            userProfileModel: UserProfileModel,
            fragment: OverlayFragment
        ) {
            SCLogsManager.getInstance().infoCaller("Received user information")
            AppSettings.setChannelUpdatedTime(System.currentTimeMillis())
            val userId = userProfileModel.id
            val userInfo = UserRepository.getInstance().getUserInfo()

            if (ObjectHelper.isExactlySame(userId, userInfo?.id)) {
                AppSettings.setProfilePicUrl(userProfileModel.profileImage)
                AppSettings.setProfilePicThumbnailUrl(userProfileModel.thumbNailImage)
            }
            // The initial is drawn first. A non-empty image URL then hides it again while the
            // picture loads.
            fragment.setUserInitial(UserRepository.getInstance().getUserName())

            if (!ObjectHelper.isEmpty(userProfileModel.profileImage)) {
                fragment.profilePicEditerImageView.clearColorFilter()
                fragment.individualName.visibility = View.GONE
                fragment.loadProfileImage(fragment.profilePicEditerImageView, userProfileModel.profileImage)
            }
            fragment.tvUserName.text = UserRepository.getInstance().getUserName()
        }

        /**
         * Data clearing runs on a background thread, while the token is cleared at once.
         * Navigation to login happens only while the fragment is still attached.
         */
        private fun performSignOut(fragment: OverlayFragment) {
            SCLogsManager.getInstance().debugCaller("On SignOut Starting ClearData Task")
            GarriVikBackgroundThread.runHeavyWeightTask { clearAppData() }
            AppSettings.setAppToken(null)
            if (fragment.activity != null) {
                fragment.navigateToLogin()
            }
        }

        private fun dismissDialog(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }

        /**
         * Dismisses the dialog and hands the request to the presenter. Sign-out itself continues
         * when hideProgress is called.
         */
        private fun onSignOutConfirmed(fragment: OverlayFragment, dialog: DialogInterface, i: Int) {
            dialog.dismiss()
            fragment.getPresenter()?.onChannelLoaded()
        }

        private fun clearAppData() {
            ClearInfoUtil.clearData()
        }

        private fun showToast(fragment: OverlayFragment, message: String) {
            Toast.makeText(fragment.context, message, Toast.LENGTH_SHORT).show()
        }

        /**
         * Picks one of two help URLs. The choice depends on whether the cached spot's
         * parentProduct matches the product code, and each URL uses its own locale code. The page
         * opens through an ACTION_VIEW intent.
         */
        private fun openHelpPage(fragment: OverlayFragment, view: View) {
            val spot = CyroToUtilsMemoryCache.ensureInstance().spot
            val url: String
            if (ObjectHelper.isSame(spot?.parentProduct, "PRO")) {
                url = "https://help.example/help/" + LocaleManager.getInstance().helpLanguageCode + "/Talk/user/Default.htm"
            } else {
                url = "https://help-portal.example/help/" + LocaleManager.getInstance().dimHelpLanguageCode + "/Default.htm#cshid=TalkLanding"
            }
            val webpage: Uri = Uri.parse(url)
            val intent = Intent(Intent.ACTION_VIEW, webpage)
            fragment.startActivity(intent)
        }

        private fun onAppNotificationToggled(
            fragment: OverlayFragment,
            buttonView: CompoundButton?,
            isChecked: Boolean
        ) {
            // Stores the ForceRestDebug flag, whatever the method name suggests, and confirms the
            // change with a toast.
            AppSettings.setForceRestDebug(isChecked)
            Toast.makeText(fragment.activity,
                R.string.debug_setting_updated,
                Toast.LENGTH_SHORT).show()
        }

        private fun setAdminSettingToggle(buttonView: CompoundButton?, isChecked: Boolean) {
            // Only stores the ForceBundleFromLocal flag; no UI change follows.
            AppSettings.setForceBundleFromLocal(isChecked)
        }

        /**
         * A static helper for setFollowed's runOnUi call that forwards to setAdminVisibility.
         */
        private fun applyAdminVisibility(fragment: OverlayFragment, hasAdminRole: Boolean?) {
            fragment.setAdminVisibility(hasAdminRole)
        }
    }
}

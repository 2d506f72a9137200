/*
 * Runs the app settings screen: it inflates a scroll layout, binds its rows, colours them from the
 * theme and routes each row tap to another screen, the store, a log export activity or a sign out
 * dialog. Lifecycle callbacks drive the setup order: onViewCreated creates the presenter, binds
 * views, reads the arguments, attaches click listeners and colours the screen, and onDestroyView
 * detaches the listeners again. Sign out is a round trip: confirming the dialog calls onDataLoaded
 * on the presenter, and the hideLoading callback on this view then clears stored data and opens
 * the login screen. The defaultTheme flag is shared state: it comes from the arguments, picks the
 * toolbar and dialog colours, and is passed on to every child screen.
 */
package com.garrivik.milestone.fragments

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat

import com.garrivik.milestone.BaseApplication
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.logger.SaveLogToFileActivity
import com.garrivik.milestone.managedevice.ManageDeviceFragment
import com.garrivik.milestone.utils.ClearInfoUtil
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.thread.background.GarriVikBackgroundThread
import com.garrivik.milestone.views.custom.SCTextView

import res.R

import app.binding.ScrollLayoutBinding

import app.callback.ChatBotFormCallback

import app.user.api.UserRequestManager

import app.alerts2.AlertsApi

import app.presenters.AppSettingsPresenter
import app.presenters.SpotListView
import app.presenters.SpotPostsView

import app.prefs.AppSettings
import app.prefs.SecurePrefs

import app.theme.ThemeColors

/**
 * Acts as the view for the settings presenter and as the single click listener for every row, so
 * onClick tells rows apart only by view id.
 */
open class AppSettingsFragment : BaseFragment(), ChatBotFormCallback, View.OnClickListener, SpotPostsView {
    /**
     * Read from the "default_theme" argument in readArguments; stays false when the fragment has
     * no arguments or the key is absent.
     */
    private var defaultTheme = false

    /**
     * Set in onCreateView, so it must not be read before the view exists; removeClickListeners
     * uses it for the layoutOne row.
     */
    private lateinit var fragmentAppSettingsBinding: ScrollLayoutBinding

    private lateinit var versionNumber: SCTextView
    private lateinit var layoutManageDevice: ConstraintLayout
    private lateinit var layoutChangeLanguage: ConstraintLayout
    /**
     * Rows and groups marked protected are left open to subclasses, which may show, hide or rewire
     * them.
     */
    protected lateinit var layoutRateApp: ConstraintLayout
    protected lateinit var layoutTroubleshoot: ConstraintLayout
    private lateinit var layoutTermsOfUse: ConstraintLayout
    private lateinit var layoutPrivacyPolicy: ConstraintLayout
    private lateinit var layoutSignout: ConstraintLayout
    private lateinit var layoutAppVersion: ConstraintLayout
    private lateinit var tvSignout: SCTextView

    /**
     * Kept so that showSignOutDialog can see whether a sign out dialog is already on screen and
     * skip building a second one.
     */
    private var alertDialog2: AlertDialog? = null

    /**
     * Assigned in bindViews from the inflated layout, so none of these may be touched before
     * onViewCreated has run.
     */
    protected lateinit var groupManageDevice: Group
    protected lateinit var grpChangeLanguage: Group
    private lateinit var layoutWMScanner: ConstraintLayout
    protected lateinit var groupWorkspace: Group

    /** Taps on the app version row; every third tap shows the manifest versions */
    private var tapCount = 0

    /**
     * Built lazily by initPresenter and set back to null in onDestroy, so a later view creation
     * builds a fresh one.
     */
    private var presenter: AppSettingsPresenter? = null

    /**
     * Applies the theme colours to the settings views
     */
    private fun applyColors() {
        // Reads tvSignout and the row layouts, so this must run after bindViews has assigned them,
        // as onViewCreated does.
        ColoriseUtil.coloriseText(tvSignout, ContextCompat.getColor(tvSignout.context, R.color.signoutText))

        ColoriseUtil.coloriseBackgroundView(
            view?.findViewById(R.id.headerView),
            ThemeColors.getInstance(view?.context).tertiaryLightColor
        )

        ColoriseUtil.coloriseBackgroundView(view?.findViewById(R.id.contentRoot), ContextCompat.getColor(tvSignout.context, R.color.settingsBackground))

        ColoriseUtil.coloriseText(view?.findViewById(R.id.tvItemOne), ThemeColors.getInstance(view?.context).textDarkColor)
        ColoriseUtil.coloriseText(view?.findViewById(R.id.tvItemTwo), ThemeColors.getInstance(view?.context).textDarkColor)
        ColoriseUtil.coloriseText(view?.findViewById(R.id.tvItemThree), ThemeColors.getInstance(view?.context).textDarkColor)
        ColoriseUtil.coloriseText(view?.findViewById(R.id.tvItemFour), ThemeColors.getInstance(view?.context).textDarkColor)
        ColoriseUtil.coloriseText(view?.findViewById(R.id.tvItemFive), ThemeColors.getInstance(view?.context).textDarkColor)
        ColoriseUtil.coloriseText(view?.findViewById(R.id.tvItemSix), ThemeColors.getInstance(view?.context).textDarkColor)
        ColoriseUtil.coloriseText(view?.findViewById(R.id.tvItemSeven), ThemeColors.getInstance(view?.context).textLightGrayColor)

        ColoriseUtil.coloriseText(view?.findViewById(R.id.tv_version), ThemeColors.getInstance(view?.context).textLightGrayColor)

        // The let block runs only while the fragment has a view with a context; otherwise no row
        // background is changed.
        view?.context?.getColor(R.color.settingsBackground)?.let {
            ColoriseUtil.coloriseBackgroundView(layoutChangeLanguage, it)
            ColoriseUtil.coloriseBackgroundView(layoutManageDevice, it)
            ColoriseUtil.coloriseBackgroundView(layoutRateApp, it)
            ColoriseUtil.coloriseBackgroundView(layoutTermsOfUse, it)
            ColoriseUtil.coloriseBackgroundView(layoutPrivacyPolicy, it)
            ColoriseUtil.coloriseBackgroundView(layoutAppVersion, it)
            ColoriseUtil.coloriseBackgroundView(layoutSignout, it)
        }
    }

    /* Creates the presenter if needed and attaches this view to it */
    private fun initPresenter() {
        // Reuses the presenter across view recreations and only builds one when onDestroy has
        // cleared it or none was made yet.
        if (null == presenter) {
            val requestManager = UserRequestManager.getInstance()
            presenter = AppSettingsPresenter(requestManager, AlertsApi.getInstance())
        }
        // The view is attached again on every call, so the presenter points at this fragment even
        // when it was kept from an earlier view.
        presenter?.setView(this)
    }

    private fun bindViews(view: View) {
        layoutChangeLanguage = view.findViewById(R.id.layout_language)
        layoutRateApp = view.findViewById(R.id.layout_rate_app)
        versionNumber = view.findViewById(R.id.tv_version)
        tvSignout = view.findViewById(R.id.tv_signout)
        layoutTermsOfUse = view.findViewById(R.id.layout_terms_of_use)
        layoutPrivacyPolicy = view.findViewById(R.id.layout_privacy_policy)
        layoutTroubleshoot = view.findViewById(R.id.layout_troubleshoot)
        layoutSignout = view.findViewById(R.id.layout_signout)
        layoutAppVersion = view.findViewById(R.id.layout_app_version)
        grpChangeLanguage = view.findViewById(R.id.grp_change_language)
        groupManageDevice = view.findViewById(R.id.grp_manage_device)
        layoutWMScanner = view.findViewById(R.id.layout_wm_dev)
        groupWorkspace = view.findViewById(R.id.grp_workspace)
        layoutManageDevice = view.findViewById(R.id.layout_manage_device)

        // The version row shows the name reported by the application's user agent provider, not a
        // value from the layout.
        versionNumber.text = BaseApplication.userAgentProvider.versionName()

        SCLogsManager.getInstance().infoCaller("app setting opened")

        // Runs here so the language group is set up at first binding; onResume calls it again on
        // each return to the screen.
        updateLanguageGroupVisibility()

        tvSignout.setText(R.string.sign_out)
    }

    private fun openPlayStore() {
        // Builds a store URI for this app's own package; the market scheme is handled only when a
        // store app is installed.
        val uri = Uri.parse("market://details?id=${BaseApplication.userAgentProvider.packageName()}")
        val goToMarket = Intent(Intent.ACTION_VIEW, uri)
        //keep the store page out of the history stack
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)

        // Together with FLAG_ACTIVITY_NEW_DOCUMENT, this makes Android open the store page in a
        // new task of its own instead of on top of this app.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)

        // When no activity handles the market URI, startActivity throws ActivityNotFoundException;
        // the catch logs it and opens the same page over HTTP in a browser instead.
        try {
            startActivity(goToMarket)
        } catch (e: ActivityNotFoundException) {
            SCLogsManager.getInstance().errorThrowable(e)
            startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=${BaseApplication.userAgentProvider.packageName()}"))
            )
        }
    }

    /**
     * Mirrors setClickListeners row for row, so a row added to one list must be added to the other
     * as well.
     */
    private fun removeClickListeners() {
        layoutTermsOfUse.setOnClickListener(null)
        layoutTroubleshoot.setOnClickListener(null)
        layoutRateApp.setOnClickListener(null)
        layoutPrivacyPolicy.setOnClickListener(null)
        layoutManageDevice.setOnClickListener(null)
        layoutChangeLanguage.setOnClickListener(null)
        layoutSignout.setOnClickListener(null)
        layoutWMScanner.setOnClickListener(null)
        fragmentAppSettingsBinding.layoutOne.setOnClickListener(null)
    }

    /**Function for apply the click listeners in the fragment*/
    private fun setClickListeners() {
        layoutTermsOfUse.setOnClickListener(this)
        layoutTroubleshoot.setOnClickListener(this)
        layoutRateApp.setOnClickListener(this)
        layoutPrivacyPolicy.setOnClickListener(this)
        layoutChangeLanguage.setOnClickListener(this)
        layoutManageDevice.setOnClickListener(this)
        layoutSignout.setOnClickListener(this)
        layoutWMScanner.setOnClickListener(this)
        fragmentAppSettingsBinding.layoutOne.setOnClickListener(this)
    }

    /* Opens the terms of use or the privacy policy screen, chosen by the given key */
    private fun openScreen(title: String, defaultTheme: Boolean) {
        // A detached fragment has no activity to host the new screen, so nothing is opened then.
        if (activity != null) {
            val bundle = Bundle()
            bundle.putBoolean("default_theme", defaultTheme)
            // Matches the key exactly: "toc" and "privacy" each add their screen with the theme
            // flag in the bundle, while "devScanner" and any other key do nothing.
            when (title) {
                "toc" -> {
                    FragmentUtils.getInstance().loadFragmentWithTagForAdd(activity as Activity, TermsOfUseFragment::class.java, bundle, true, false)
                }
                "privacy" -> {
                    FragmentUtils.getInstance().loadFragmentWithTagForAdd(activity as Activity, PrivacyPolicyFragment::class.java, bundle, true, false)
                }
                "devScanner" -> {
                    //no screen is opened for this key
                }
            }
        }
    }

    /**
     * Hides the workspace group and shows the Change Language option only when language options exist
     */
    open fun updateLanguageGroupVisibility() {
        // Both groups start from a fixed state; the language group is then set again below from
        // the string array.
        grpChangeLanguage.visibility = View.VISIBLE
        groupWorkspace.visibility = View.GONE

        // Yields null while the fragment has no context, which the check below treats as having no
        // languages.
        val languageArr = context?.resources?.getStringArray(R.array.languages)

        // For example, an array with three languages keeps the group visible, while an empty or
        // missing array hides it.
        if (languageArr != null && languageArr.isNotEmpty()) {
            grpChangeLanguage.visibility = View.VISIBLE
        } else {
            grpChangeLanguage.visibility = View.GONE
        }
    }

    /** Function to read the arguments passed to the fragments when its created*/
    fun readArguments() {
        val args: Bundle? = arguments
        // Without arguments, defaultTheme keeps its current value, which is false unless set
        // before.
        if (args != null) {
            defaultTheme = args.getBoolean("default_theme")
        }
    }

    /**
     * Showing Sign Out Alert Dialog
     */
    protected fun showSignOutDialog(defaultTheme: Boolean) {
        // A second tap while the dialog is still showing returns here, so taps never stack several
        // sign out dialogs.
        if (alertDialog2 != null && alertDialog2?.isShowing == true) {
            return
        }
        val view: View = LayoutInflater.from(activity).inflate(R.layout.alert_dialog, null, false)
        val tvAlertTitle = view.findViewById<SCTextView>(R.id.tv_alert_title)
        val tvAlertMessage: TextView = view.findViewById<SCTextView>(R.id.tv_alert_message)

        //Colorise the dialog elements
        ColoriseUtil.coloriseText(tvAlertTitle, ThemeColors.getInstance(tvAlertTitle.context).textDarkColor)
        tvAlertTitle.setText(R.string.sign_out)
        tvAlertMessage.setText(R.string.sign_out_message)

        // The dialog needs an attached activity; requireActivity throws if the fragment is
        // detached at this point.
        val builder: AlertDialog.Builder = AlertDialog.Builder(requireActivity())
        builder.setView(view)
        builder.setPositiveButton(R.string.sign_out_confirm
        ) { dialog, _ -> dialog.dismiss()
            getPresenter()?.onDataLoaded()
        }
        builder.setNegativeButton(R.string.sign_out_cancel
        ) { dialog, _ -> dialog.dismiss() }
        // Back presses and taps outside do not close it, so the user must pick confirm or cancel.
        builder.setCancelable(false)
        alertDialog2 = builder.create()
        alertDialog2?.show()
        // The button colours are set after show() because AlertDialog creates its buttons only
        // when it is shown, so getButton returns null before that.
        if (defaultTheme) {
            alertDialog2?.getButton(DialogInterface.BUTTON_POSITIVE)
                ?.setTextColor(ContextCompat.getColor(tvAlertTitle.context,
                    R.color.positiveButton
                ))
        } else {
            alertDialog2?.getButton(DialogInterface.BUTTON_POSITIVE)
                ?.setTextColor(ThemeColors.getInstance(tvAlertTitle.context).primaryColor)
        }
        alertDialog2?.getButton(DialogInterface.BUTTON_NEGATIVE)
            ?.setTextColor(ContextCompat.getColor(tvAlertTitle.context,
                R.color.negativeButton
            ))
    }

    /* Click listener on the view provided, it performs the click action on the variety of views */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.layout_app_version -> {
                // Counts taps across calls; for example, the first and second taps do nothing, the
                // third shows both stored manifest versions and resets the count to 0, so the
                // sixth tap shows them again.
                tapCount++
                if (tapCount >= 3) {
                    val xmlVersion = SecurePrefs.getString("actions-MANIFEST_DEPLOYED_VERSION", "")
                    val nativeXmlVersion = SecurePrefs.getString("WEB_APP_BUNDLE_MANIFEST_VERSION", "")
                    val devModeMessage = getString(R.string.manifest_version_label) + " $xmlVersion\n" + getString(
                        R.string.web_bundle_version_label
                    ) + " $nativeXmlVersion"
                    Toast.makeText(requireContext(), devModeMessage, Toast.LENGTH_SHORT).show()
                    // Resetting here means each toast needs three fresh taps.
                    tapCount = 0
                }
            }
            R.id.layout_language -> {
                SCLogsManager.getInstance().infoCaller("Clicked Change Language Menu Option")
                // Checked because a click can arrive while the fragment is leaving, and
                // FragmentUtils needs the host activity to add the language screen.
                if (isAdded && activity != null) {
                    val bundle = Bundle()
                    bundle.putBoolean("default_theme", defaultTheme)
                    FragmentUtils.getInstance()
                        .loadFragmentWithTagForAdd(activity,
                            LanguageOptionFragment::class.java,
                            bundle,
                            true,
                            false)
                }
            }
            R.id.layout_signout -> {
                logFirebaseEvent("menu_signout_click")

                // The sign out dialog opens only while a network is connected; offline, a no
                // network toast is shown instead.
                if (NetworkUtils.instance.isNetworkConnected()) {
                    logFirebaseEvent("app_signout_opened")
                    showSignOutDialog(defaultTheme)
                } else {
                    Toast.makeText(activity,
                        R.string.no_network,
                        Toast.LENGTH_SHORT).show()
                }
            }

            R.id.layout_manage_device -> {
                logFirebaseEvent("menu_manage_device_click")
                if (NetworkUtils.instance.isNetworkConnected()) {
                    logFirebaseEvent("menu_manage_device_click")
                    if (isAdded && activity != null) {
                        val bundle = Bundle()
                        bundle.putBoolean("default_theme", defaultTheme)
                        FragmentUtils.getInstance()
                            .loadFragmentWithTagForAdd(activity,
                                ManageDeviceFragment::class.java,
                                bundle,
                                true,
                                false)
                    }
                } else {
                    Toast.makeText(activity,
                        R.string.no_network,
                        Toast.LENGTH_SHORT).show()
                }
            }
        }

        // The terms, log export, privacy and rate rows are handled only while connected; when
        // offline, this else branch shows the no network toast.
        if (NetworkUtils.instance.isNetworkConnected()) {
            when (view?.id) {
                R.id.layout_terms_of_use -> {
                    SCLogsManager.getInstance().infoCaller("Clicked Terms of use in app setting")
                    openScreen("toc", defaultTheme)
                }
                R.id.layout_troubleshoot -> {
                    SCLogsManager.getInstance().infoCaller("Clicked Share Logs in app setting")
                    startActivity(Intent(activity, SaveLogToFileActivity::class.java))
                }
                R.id.layout_privacy_policy -> {
                    SCLogsManager.getInstance().infoCaller("Clicked Privacy policy in app setting")
                    openScreen("privacy", defaultTheme)
                }
                R.id.layout_rate_app -> {
                    logFirebaseEvent("app_rate_click")
                    SCLogsManager.getInstance().infoCaller("Clicked Rate the app in app setting")
                    openPlayStore()
                }
            }
        } else {
            Toast.makeText(activity, R.string.no_network, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflating with attachToRoot false leaves adding the root view to the fragment manager.
        fragmentAppSettingsBinding = ScrollLayoutBinding.inflate(inflater, container,false)
        return fragmentAppSettingsBinding.root
    }

    override fun onDestroy() {
        SCLogsManager.getInstance().infoCaller("Main Menu colLapsed")
        // The presenter is stopped before the reference is dropped, so it no longer holds this
        // fragment as its view.
        stopPresenter()
        // Clearing the reference makes initPresenter build a new presenter if this instance
        // creates a view again.
        presenter = null
        super.onDestroy()
    }

    /** @Override BaseFragment
     * Called when a fragment have their view destroyed
     * removes the click listeners and pauses the presenter
     */
    override fun onDestroyView() {
        // Listeners hold this fragment, so they are removed while the views still exist, before
        // super tears the view down.
        removeClickListeners()
        presenter?.pause()
        super.onDestroyView()
    }

    /**
     * Refreshes the toolbar when the fragment becomes visible again
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            // A fragment can be shown again without a view; onFragmentResumed needs a context and
            // the toolbar, so it is skipped then.
            if (view == null) return
            onFragmentResumed()
        }
    }

    /** Stops the presenter when the fragment is paused */
    override fun onPause() {
        super.onPause()
        stopPresenter()
    }

    /**
     * Called when [AppSettingsFragment] is active in foreground
     */
    override fun onResume() {
        super.onResume()
        // Runs again on each resume, so a changed languages array takes effect without recreating
        // the view.
        updateLanguageGroupVisibility()
        onFragmentResumed()
        startPresenter()
    }

    override fun onStart() {
        super.onStart()
        startPresenter()
    }

    /** @Override BaseFragment
     * Lifecycle callback for finally view has been created
     * Init the Presenter & bind views on the view
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        SCLogsManager.getInstance().infoCaller("Loading App Setting: ")
        // The presenter is set up before views are bound, so it already exists once click
        // listeners are attached below.
        initPresenter()
        val rootView: View? = getView()

        // getView returns the view just created here, so this check passes in the normal case.
        if (rootView != null) {
            bindViews(rootView)
            // Must come before onFragmentResumed below, since defaultTheme picks the toolbar
            // colour there.
            readArguments()
            setClickListeners()

            // Colours go on only after bindViews, because applyColors reads the lateinit views it
            // assigns.
            applyColors()
            onFragmentResumed()
        }
    }

    override fun onFragmentResumed() {
        super.onFragmentResumed()
        // With the default theme the toolbar takes a fixed colour resource; otherwise it takes the
        // primary dark colour from ThemeColors.
        if (defaultTheme) {
            applyToolbarBackground(ContextCompat.getColor(requireContext(), R.color.defaultThemeBackground))
        } else {
            applyToolbarBackground(ThemeColors.getInstance(requireContext()).primaryDarkColor)
        }
        // Sets the toolbar title to the settings screen name each time the fragment becomes
        // visible.
        openHomeWithMessage(getString(R.string.app_settings_title))
    }

    /*
    * Getter to find the presenter reference held by the view
    */
    open fun getPresenter(): SpotListView? {
        // The sign out confirm button calls through this getter, so a subclass that overrides it
        // changes what confirming sign out does.
        return presenter
    }

    /** Implementing SpotPostsView
     * Callback from the Presenter that starts the sign out
     */
    override fun hideLoading() {
        signOut()
    }
    /** Implementing SpotPostsView
     * Message Callback when Presenter wants to show a Toast
     */
    override fun showMessage2(message: String) {
        runOnUi {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }
    }

    /** sign out the user, clears the stored data and resets the app token */
    open fun signOut() {
        runOnUi {
            // The debug log records the start of sign out before the data clearing is handed to
            // the background thread helper.
            SCLogsManager.getInstance().debugCaller("On SignOut Starting ClearData Task")
            GarriVikBackgroundThread.runHeavyWeightTask{
                ClearInfoUtil.clearData()
            }
            // The app token is reset here, right after the clearing task is handed off, without
            // waiting for clearData to return.
            AppSettings.setAppToken(null)

            // Navigation needs a host activity, so a detached fragment only clears data and the
            // token.
            if (activity != null) {
                navigateToLogin()
            }
        }
    }

    /** Start the Presenter for this view */
    fun startPresenter() {
        presenter?.destroy()
    }

    fun stopPresenter() {
        presenter?.resume()
    }

}

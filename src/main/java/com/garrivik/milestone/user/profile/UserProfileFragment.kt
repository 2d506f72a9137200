/*
 * Shows one member's profile: the SpotUser passed in the arguments is painted at once from its
 * cached fields, and UserProfileViewModel is asked to load the full profile. Results come back as
 * ProfileEvent values that consumeData reads and hands, on the main dispatcher, to bindProfile or
 * showError. bindProfile drops any response whose id differs from the current user. It then fills
 * the email, mobile, external id, custom field and online rows, each shown by its own rule
 * (whether the viewer owns the profile, flags in CyroToUtilsMemoryCache, or non-empty values).
 * Chat menu visibility lives in chatMenuVisible and is applied only in onPrepareOptionsMenu, so
 * every change to it is followed by invalidateOptionsMenu. initViewModel must run before
 * consumeData and before any loadProfile call.
 */
package com.garrivik.milestone.user.profile

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.text.util.Linkify
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.target.Target

import com.garrivik.milestone.attributedtextview.LinkRule
import com.garrivik.milestone.attributedtextview.LinkableTextView
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.complete.profile.CompleteProfileFragment
import com.garrivik.milestone.core.spot.models.CustomFieldDetails
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.home.CyroToUtilsMemoryCache
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.CustomUserdetails
import com.garrivik.milestone.models.SpotUser
import com.garrivik.milestone.models.response.UserProfileModel
import app.profile.ProfileEvent
import app.profile.UserProfileViewModel
import app.profile.UserProfileViewModelFactory
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DateTimeUtils
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.GlideUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.views.custom.SCTextView

import app.res.R

import app.binding.ScrollContentBinding

import app.callback.ChatBotFormCallback

import app.image.ResourceLoadListener

import app.user.api.UserRequestManager

import app.events.SharedComponentHolder
import app.events.StringTriple

import app.theme.GenericSpotTheme
import app.theme.ThemeColors

import java.lang.ref.WeakReference

import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class UserProfileFragment : BaseFragment(), View.OnClickListener, ChatBotFormCallback {
    /**
     * Looked up in the activity's layout, not this fragment's binding, so it outlives this view;
     * that is why it is hidden on destroy, when hidden, and on errors.
     */
    private var onlineStatusView: ImageView? = null
    private lateinit var binding: ScrollContentBinding
    /**
     * Set from the arguments in onViewCreated; its id is the key bindProfile uses to reject
     * responses meant for another profile.
     */
    private var user: SpotUser? = null
    /**
     * Last name given to bindNameAndTitle; openChat sends it along with the id and image URL.
     */
    private var displayName: String = ""
    /**
     * URL of the image last loaded; bindProfile compares against it so the same image is not
     * fetched twice.
     */
    private var profileImageUrl: String? = null
    private lateinit var userProfileViewModel: UserProfileViewModel
    /**
     * Read only in onPrepareOptionsMenu; whoever changes it must also invalidate the options menu
     * for the change to show.
     */
    private var chatMenuVisible = false
    private var chatMenuItem: MenuItem? = null
    private var hiddenMenuItem: MenuItem? = null
    private val mediumTypeface: Typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)

    override fun onClick(view: View) {
        when (view.id) {
            R.id.backButton -> {
                if (activity != null) {
                    popBackStackSafely()
                }
            }
            R.id.editProfileButton -> {
                // The edit screen receives the cached spot and a marker saying it was opened from
                // this profile.
                val bundle = Bundle()
                bundle.putParcelable("current_channel", CyroToUtilsMemoryCache.getInstance().spot)
                bundle.putString("extra_from", "from_edit_profile")
                FragmentUtils.getInstance()
                    .loadFragmentWithTagForAdd(activity, CompleteProfileFragment::class.java, bundle, true, true)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu and onPrepareOptionsMenu are never called for this
        // fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_home_actions, menu)
        super.onCreateOptionsMenu(menu, inflater)
        // Both items are kept so later code can change their visibility; either may be null if the
        // menu lacks that id.
        chatMenuItem = menu.findItem(R.id.action_chat)
        hiddenMenuItem = menu.findItem(R.id.action_hidden)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ScrollContentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // The indicator belongs to the activity, so it would stay visible after this view is gone
        // unless hidden here.
        onlineStatusView?.visibility = View.GONE
        setUserStatus("")
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            // Coming back from hidden re-applies name and menu, then reloads the profile for the
            // same user id.
            onFragmentResumed()
            userProfileViewModel.loadProfile(user?.id)
        } else {
            onlineStatusView?.visibility = View.GONE
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_chat) {
            logFirebaseEvent("member_chat_opened")
            openChat()
        }
        // The super result is returned, so the chat selection is not reported as consumed here.
        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // The chat item follows chatMenuVisible; the hidden item is forced off every time the menu
        // is prepared.
        setMenuItemVisible(chatMenuItem, chatMenuVisible)
        setMenuItemVisible(hiddenMenuItem, false)
    }

    override fun onResume() {
        super.onResume()
        activity?.invalidateOptionsMenu()
        onFragmentResumed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model must exist before consumeData reads its events and before loadProfile is
        // called below; the event reader is also started before the first load is requested.
        initViewModel()
        setupViews()
        onFragmentResumed()
        consumeData()
        // also assigns user even when the argument is empty; takeIf then filters empty users out,
        // so apply is skipped and yields null, and the final let logs a warning for a missing or
        // empty argument.
        arguments?.getParcelable<SpotUser>("extra_user_info")
            .also { user = it }
            ?.takeIf { !ObjectHelper.isEmpty(it) }
            ?.apply {
                // The shimmer stays on until bindProfile or showError turns it off.
                setLoading(true)
                userProfileViewModel.loadProfile(id)
                profileImageUrl = profileImage
                loadProfileImage(profileImageUrl, name)
                bindNameAndTitle(name, jobTitle)
                updateOnlineStatus(status, web)
                updateActionButton()
            }.let { if (it == null) SCLogsManager.getInstance().warnCaller("user data not available") }
        GenericSpotTheme.from(activity).applyCardExtendedColors(view);
        applyStatusBarColor(ThemeColors.getInstance(activity).primaryDarkColor)
    }

    override fun onFragmentResumed() {
        super.onFragmentResumed()
        // Re-applies name and job title from the argument user, which also refreshes the title
        // text and constraints.
        user?.run { bindNameAndTitle(name, jobTitle);}
        activity?.invalidateOptionsMenu()
    }

    private fun initViewModel() {
        // Scoped to this fragment, so the same view model instance is returned across recreation;
        // the factory gets the request manager and repository singletons.
        userProfileViewModel = ViewModelProvider(
            this,
            UserProfileViewModelFactory(
                UserRequestManager.getInstance(),
                UserRepository.getInstance()
            )
        ).get(
            UserProfileViewModel::class.java
        )
    }

    private fun setupViews() {
        onlineStatusView = activity?.findViewById(R.id.imageViewOnline)
        binding.floatingButton.setOnClickListener(this)
        with(binding.linkableText) {
            // A marquee only scrolls on a single-line view that is selected, hence the three
            // settings together.
            ellipsize = TextUtils.TruncateAt.MARQUEE
            setSingleLine()
            isSelected = true
        }
    }

    /**
     * Only "EMAIL" and "MOBILE" change anything; other field types leave the view as set.
     */
    private fun linkifyField(editType: String, textView: SCTextView) {
        if (ObjectHelper.isExactlySame(editType, "EMAIL")) {
            // Email links need LinkableTextView; on a plain SCTextView the email stays as plain
            // text.
            if (textView !is LinkableTextView) {
                return
            }
            val emailText = textView.text?.toString().orEmpty()
            val rule = LinkRule(emailText).apply {
                isUnderlined = false
                setIndex(ThemeColors.getInstance(textView.context).primaryColor)
                setClickListener(LinkRule.OnLinkClickListener { handleEmailClick(it) })
            }
            textView.typeface = mediumTypeface
            textView.setSourceText(emailText).addLink(rule).applyLinks()
            // This hides the chat item directly without touching chatMenuVisible, so the next
            // onPrepareOptionsMenu resets it from that flag.
            setMenuItemVisible(chatMenuItem, false)
        } else if (ObjectHelper.isExactlySame(editType, "MOBILE")) {
            // Phone numbers in the text become tappable, then get the theme colour and lose their
            // underline.
            Linkify.addLinks(textView, Linkify.PHONE_NUMBERS)
            textView.typeface = mediumTypeface
            textView.setLinkTextColor(
                ThemeColors.getInstance(textView.context).primaryColor
            )
            textView.removeUnderlineFromLinks()
        }
    }

    private fun bindProfile(user: UserProfileModel) {
        // Responses for a different id are dropped, so a late reply for an earlier profile cannot
        // overwrite the current one.
        if (ObjectHelper.isNotSame(this.user?.id, user.id)) {
            SCLogsManager.getInstance()
                .infoCaller("Returning because response is not for requested user profile")
            return
        }
        val activity = WeakReference(activity).get()
        setLoading(false)
        // A "BLOCKED" status turns chat off and hides the indicator; any other non-empty status
        // recomputes the menu; an empty status leaves the menu state as it was.
        if (ObjectHelper.isNotEmpty(user.status)) {
            if (ObjectHelper.isSame("BLOCKED", user.status)) {
                chatMenuVisible = false
                onlineStatusView!!.visibility = View.GONE
                Toast.makeText(
                    getActivity(),
                    "User has been blocked by the admin",
                    Toast.LENGTH_LONG
                ).show()
                activity?.invalidateOptionsMenu();
            } else {
                refreshMenuState();
            }
        }
        // Keeps the argument user's username in step with the loaded name.
        this.user?.let { it.username = user.name.orEmpty() }
        // The name comes from the response, but the job title still comes from the argument user.
        bindNameAndTitle(user.name, this.user?.jobTitle)
        // Loads when no URL is held yet or the URL changed; with "a.png" held and "a.png" returned
        // nothing is reloaded, with "b.png" returned the new image is fetched.
        if (TextUtils.isEmpty(profileImageUrl) || ObjectHelper.isNotSame(
                profileImageUrl,
                user.profileImage
            )
        ) {
            this.profileImageUrl = user.profileImage
            loadProfileImage(user.profileImage, user.userName)
        }
        // Email is shown on the viewer's own profile, or when the spot setting allows it, and only
        // if the response has one.
        if (canShowEmail() && ObjectHelper.isNotEmpty(user.email)) {
            binding.linkableText.visibility = View.VISIBLE
            binding.textA.visibility = View.VISIBLE
            binding.linkableText.text = user.email
            linkifyField("EMAIL", binding.linkableText)
        } else {
            binding.linkableText.visibility = View.GONE
            binding.textA.visibility = View.GONE
        }
        if (canShowMobile() && ObjectHelper.isNotEmpty(user.mobileNumber)) {
            binding.textB.visibility = View.VISIBLE
            binding.textC.visibility = View.VISIBLE
            binding.textC.text = user.mobileNumber
            linkifyField("MOBILE", binding.textC)
        } else {
            binding.textB.visibility = View.GONE
            binding.textC.visibility = View.GONE
        }
        // The external id row ignores the viewer and depends only on the value being non-empty.
        if (ObjectHelper.isNotEmpty(user.externalUID)) {
            binding.textD.visibility = View.VISIBLE
            binding.textE.visibility = View.VISIBLE
            binding.textE.text = user.externalUID
        } else {
            binding.textD.visibility = View.GONE
            binding.textE.visibility = View.GONE
        }
        // With no custom field list in the response, the custom field area is left untouched.
        user.customFieldData?.let { mergeCustomFields(it) }

        // The indicator is updated only when both status and web are non-empty; otherwise the
        // state set from the argument stays.
        user.online?.let {
            if (ObjectHelper.isNotEmpty(it.status) && ObjectHelper.isNotEmpty(
                    user.online?.web
                )
            ) {
                updateOnlineStatus(user.online?.status, user.online?.web)
            }
        }
    }

    private fun showError(errorMessage: String?) {
        val activity = WeakReference(activity).get()
        setLoading(false)
        chatMenuVisible = false
        // Any error ends loading, turns chat off and hides the activity's indicator before the
        // message is shown.
        onlineStatusView!!.visibility = View.GONE
        Toast.makeText(getActivity(), "" + errorMessage, Toast.LENGTH_LONG)
            .show()
        activity?.invalidateOptionsMenu();
    }

    private fun openChat() {
        // Posts id, displayName and image URL on the shared component; whatever listens there acts
        // on it.
        SharedComponentHolder.getComponent()
            .post(StringTriple(user?.id, displayName, profileImageUrl))
    }

    /**
     * Runs in the view lifecycle scope, so the loop is cancelled when the view is destroyed and no
     * event reaches a dead binding.
     */
    private fun consumeData() {
        // Events are received off the main thread, and each one is switched to main before it
        // touches views. Every event must be a ProfileEvent, or the cast throws.
        viewLifecycleOwner.lifecycleScope.launch(coroutineContextProvider.io) {
            for (event in userProfileViewModel.getEventFlow()) {
                withContext(coroutineContextProvider.main) {
                    handleEvent(event as ProfileEvent)
                }
            }
        }
    }

    private fun handleEvent(dataModel: ProfileEvent) {
        when (dataModel) {
            is ProfileEvent.OnUserProfile -> bindProfile(dataModel.userProfileModel)
            is ProfileEvent.ShowToastMessage -> showError(dataModel.message)
        }
    }

    /**
     * A null address from the link is ignored.
     */
    private fun handleEmailClick(email: String?) {
        email?.let {
            sendEmail(it, requireActivity())
        }
    }

    private fun sendEmail(email: String, context: Context) {
        // ACTION_SENDTO with a mailto URI limits the choice to apps that handle email addresses.
        val intent = Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse("mailto:$email")
        }

        try {
            val chooser = Intent.createChooser(intent, context.resources.getString(R.string.send_email_chooser_title))
            context.startActivity(chooser)
        } catch (ex: ActivityNotFoundException) {
            Toast.makeText(
                context.applicationContext,
                context.resources.getString(R.string.no_email_client),
                Toast.LENGTH_LONG
            ).show()
            SCLogsManager.getInstance().warnThrowable(ex)
        }
    }


    /**
     * The name's first letter is shown first; a non-empty URL then hides it and starts the load,
     * and the listener shows the letter again if loading fails. With name "Ada" and no URL, "A"
     * stays visible.
     */
    private fun loadProfileImage(imageUrl: String?, name: String?) {
        SCLogsManager.getInstance()
            .infoCaller("user image url: " + DateTimeUtils.instance.getTimeFromFile(imageUrl))
        val isNotEmpty = ObjectHelper.isNotEmpty(name)
        if (isNotEmpty) {
            with(binding.titleText) {
                // get(0) on a non-empty name gives its first character, turned into a one-letter
                // string.
                text = name?.get(0).toString()
                visibility = View.VISIBLE
            }
        }
        if (!ObjectHelper.isEmpty(imageUrl)) {
            binding.imageView.clearColorFilter()
            binding.titleText.visibility = View.GONE
            GlideUtils.loadImage(imageUrl, ProfileImageLoadListener(name, this), binding.imageView)
        }
    }

    // Shows the image once loaded, or falls back to the name's first letter.
    private class ProfileImageLoadListener(
        private val name: String?, private val fragment: UserProfileFragment
    ) :
        ResourceLoadListener<Bitmap>() {
        override fun onResourceReady(
            resource: Bitmap,
            model: Any,
            target: Target<Bitmap>?,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            // Binding is touched only while the fragment still has an activity.
            fragment.activity?.run {
                with(fragment.binding) {
                    imageView.clearColorFilter()
                    imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                    titleText.visibility = View.GONE
                }
            }
            return super.onResourceReady(resource, model, target, dataSource, isFirstResource)
        }

        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Bitmap>,
            isFirstResource: Boolean
        ): Boolean {
            if (ObjectHelper.isNotEmpty(name)) {
                with(fragment.binding) {
                    titleText.text = name?.get(0).toString()
                    titleText.visibility = View.VISIBLE
                }
            }
            // Returning false lets Glide go on with its normal failure handling for the target.
            return false
        }
    }

    private fun bindNameAndTitle(name: String?, title: String?) {
        displayName = name.orEmpty()
        // The name is passed to openHomeWithMessage only while this fragment is visible.
        if (!isHidden) {
            openHomeWithMessage(name)
        }
        if (ObjectHelper.isEmpty(title)) {
            // Without a job title, centre the online indicator vertically on the name.
            val set = ConstraintSet()
            set.clone(binding.includedBinding.contentLayout)
            set.connect(R.id.imageViewOnline, ConstraintSet.TOP, R.id.titleProfile, ConstraintSet.TOP)
            set.connect(R.id.imageViewOnline, ConstraintSet.BOTTOM, R.id.titleProfile, ConstraintSet.BOTTOM)
            set.setVerticalBias(R.id.imageViewOnline, 0.5f)
            set.applyTo(binding.includedBinding.contentLayout)
        } else {
            // A non-empty job title is passed to setUserStatus; the constraints above are changed
            // only when the title is empty.
            setUserStatus(title)
        }
    }

    private fun updateOnlineStatus(status: String?, web: String?) {
        // A web value of "ONLINE" wins whatever the status is and shows the blue circle; status
        // "ONLINE" with web "OFFLINE" shows the online circle; anything else hides the indicator.
        if (ObjectHelper.isExactlySame(web, "ONLINE") || (ObjectHelper.isExactlySame(
                status,
                "ONLINE"
            ) && ObjectHelper.isExactlySame(web, "ONLINE"))
        ) {
            onlineStatusView?.run {
                visibility = View.VISIBLE
                setImageResource(R.drawable.ic_blue_circle)
            }
        } else {
            if (ObjectHelper.isExactlySame(status, "ONLINE")) {
                onlineStatusView?.let {
                    it.visibility = View.VISIBLE
                    it.setImageResource(R.drawable.ic_online_circle)
                }
            } else onlineStatusView?.visibility = View.GONE
        }
    }

    /**
     * True on the viewer's own profile, or when the cached spot setting allows showing emails.
     */
    private fun canShowEmail() =
        ObjectHelper.isExactlySame(user?.id, UserRepository.getInstance().userId) || CyroToUtilsMemoryCache.getInstance()
            .isEmailDisplayed

    /**
     * Same rule as canShowEmail, using the mobile number setting.
     */
    private fun canShowMobile() =
        ObjectHelper.isExactlySame(user?.id, UserRepository.getInstance().userId) || CyroToUtilsMemoryCache.getInstance()
            .isMobileNumberDisplayed

    private fun updateActionButton() {
        // The floating button only appears on the viewer's own profile.
        if (ObjectHelper.isExactlySame(user?.id, UserRepository.getInstance().userId)) {
            binding.floatingButton.show()
        } else binding.floatingButton.hide()
    }

    private fun setLoading(loading: Boolean) {
        if (loading) {
            binding.shimmerLayout.visibility = View.VISIBLE
            binding.shimmerLayout.startShimmer()
        } else {
            binding.shimmerLayout.stopShimmer()
            binding.shimmerLayout.visibility = View.GONE
        }
    }

    // Takes field types from the spot's definitions; on the own profile, unfilled spot fields are appended.
    private fun mergeCustomFields(fields: List<CustomUserdetails>) {
        val spot = CyroToUtilsMemoryCache.getInstance().spot
        // A loaded spot with no field definitions ends here, and the layout keeps whatever rows it
        // already had.
        if (spot != null && ObjectHelper.isEmpty(spot.customFieldDetails)) return
        val dummyList: MutableList<CustomUserdetails> = arrayListOf()
        // When no spot is cached, an empty list stands in for the definitions.
        val channelFields = if (spot == null || ObjectHelper.isEmpty(spot.customFieldDetails)) dummyList else buildCustomUserDetails(spot.customFieldDetails)
        // Own profile with no stored values: every definition is rendered, each with an empty
        // value, so each shows "--".
        if (this.user != null && ObjectHelper.isExactlySame(
                this.user!!.id,
                UserRepository.getInstance().userId
            ) && ObjectHelper.isEmpty(fields)
        ) {
            renderCustomFields(channelFields)
        } else {
            val mergedFields: MutableList<CustomUserdetails> = arrayListOf()
            for (field in fields) {
                // Matching relies on CustomUserdetails equality; a matched value takes its type
                // from the spot definition.
                val index = channelFields.indexOf(field)
                if (index >= 0) {
                    field.fieldType = channelFields[index].fieldType
                }
                mergedFields.add(field)
                // Removing matched entries leaves only the definitions the user has not filled.
                channelFields.remove(field)
            }
            // Example: definitions A, B and C with a value for B only; the merged list is B, then
            // A and C are added on the own profile, giving B, A, C. Other viewers see only B.
            if (user != null && ObjectHelper.isExactlySame(
                    user!!.id,
                    UserRepository.getInstance().userId
                ) && !ObjectHelper.isEmpty(channelFields)
            ) {
                mergedFields.addAll(channelFields)
            }
            renderCustomFields(mergedFields)
        }
    }

    /**
     * Turns each spot definition into an entry with id, name and input type as fieldType; the
     * value is left unset.
     */
    private fun buildCustomUserDetails(fields: List<CustomFieldDetails>): MutableList<CustomUserdetails> {
        val customUserDetails = mutableListOf<CustomUserdetails>()
        for (item in fields) {
            val dummyUserDetails = CustomUserdetails()
            with(dummyUserDetails) {
                fieldId = item.id
                fieldName = item.fieldName
                fieldType = item.inputType
            }
            customUserDetails.add(dummyUserDetails)
        }
        return customUserDetails
    }

    private fun refreshMenuState() {
        // Chat is offered only when the spot enables it and the profile is not the viewer's own.
        chatMenuVisible = (CyroToUtilsMemoryCache.getInstance().isChatEnabled && !ObjectHelper.isExactlySame(this.user?.id
            , UserRepository.getInstance().userId))
        activity?.invalidateOptionsMenu()
    }

    @SuppressLint("InflateParams")
    private fun renderCustomFields(fields: List<CustomUserdetails>) {
        // Clearing first keeps repeated binds from stacking duplicate rows; with no activity the
        // area stays empty.
        binding.linearLayout.removeAllViews()
        val context = activity ?: return;
        for (i in fields.indices) {
            val customView = LayoutInflater.from(context)
                .inflate(R.layout.item_user_custom_info, null, false)
            ColoriseUtil.coloriseBackgroundView(customView, ThemeColors.getInstance(customView.context).tertiaryLightColor);
            val textViewFieldName = customView.findViewById<SCTextView>(R.id.tv_fieldName)
            val textViewFieldValue = customView.findViewById<SCTextView>(R.id.tv_fieldValue)
            val user = fields[i]
            textViewFieldName.text = user.fieldName
            if (ObjectHelper.isEmpty(user.fieldValue)) {
                // Missing values show "--" instead of an empty line.
                textViewFieldValue.text = "--"
            } else {
                if (ObjectHelper.isExactlySame(user.fieldType, "DATE")) {
                    // Date values go through DateTimeUtils.parseDate with this pattern; other
                    // types are shown as stored.
                    val fieldValue = DateTimeUtils.instance.parseDate(
                        user.fieldValue,
                        "MMM dd, yyyy"
                    )
                    textViewFieldValue.setText(fieldValue)
                } else textViewFieldValue.text = user.fieldValue
            }
            // Runs for every row, so email and mobile fields become links; an email value stays
            // plain unless the view is a LinkableTextView.
            linkifyField(user.fieldType, textViewFieldValue);
            ColoriseUtil.coloriseText(textViewFieldName, ThemeColors.getInstance(getContext()).textDarkGrayColor)
           ColoriseUtil.coloriseText(textViewFieldValue, ThemeColors.getInstance(getContext()).textDarkColor)
            binding.linearLayout.addView(customView)
        }
    }

    companion object
}

/*
 * Runs a form that creates a group or edits an existing one: name, description, an access level
 * chosen from a list of options, an optional picture, and checkboxes for social settings. onCreate
 * reads the optional group, screen mode and group style from the arguments. bindViews then wires
 * the views and, in mode 1, fills them from the group, and onActivityCreated builds the access
 * list and its adapter. Each edit calls invalidateMenu2, so onPrepareOptionsMenu re-runs
 * isSaveEnabled and enables or dims the create button in the action bar. A click builds a
 * GroupDetails request for GroupCreateViewModel, whose ProfileAction results come back through
 * consumeData and dispatchEvent, which post bus events and pop the fragment. A new picture passes
 * through the bottom-sheet picker, the crop editor and onGroupPicSelected, which saves it as
 * selectedAsset.
 */
package com.garrivik.milestone.home.groups.fragments

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.provider.MediaStore
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapters.picker.AccessOptionAdapter
import app.groups3.GroupsApiClient
import app.callback.ChatBotFormCallback
import app.callback.Refreshable
import crop.CropPreset
import app.events.GroupEvent
import app.events.GroupPositionEvent
import app.events.PickedMedia
import app.events.SharedComponentHolder
import factories.GroupCreateViewModelFactory
import app.image.GlideApp
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.listeners.ActivityResultListener
import app.creategroup.GroupDetails
import res.R
import app.zalviza.ProfileAction
import app.theme.ThemeColors
import home.groups.viewmodels.GroupCreateViewModel
import watchers.SimpleTextWatcher
import com.google.android.material.imageview.ShapeableImageView
import com.garrivik.milestone.activities.HomeActivity
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.fragments.BottomSheetFragment
import com.garrivik.milestone.fragments.EditSelectedProfilePicFragment
import com.garrivik.milestone.home.groups.models.AccessOption
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.models.GalleryAsset
import com.nguyenhoanglam.imagepicker.model.Asset
import com.garrivik.milestone.models.response.Groups
import com.garrivik.milestone.service.UploadAttachmentService
import com.garrivik.milestone.utils.BuildUtils
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.FileUtils
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.file.saveImageAsset
import com.garrivik.milestone.utils.refactor.file_uploader.models.FileUploaderModel
import com.garrivik.milestone.utils.uploadProgress.ShowRetryUploadPost
import com.garrivik.milestone.views.custom.LoadingButton
import com.garrivik.milestone.views.custom.SCTextInputEditText
import com.garrivik.milestone.views.custom.SCTextInputLayout
import com.garrivik.milestone.views.custom.SCTextView
import java.io.File

/**
 * GroupCreateFragment
 */
class GroupCreateFragment : BaseFragment(), View.OnClickListener, ActivityResultListener,
        ChatBotFormCallback, Refreshable, AccessOptionAdapter.OptionClickListener {
    // Group control
    private var scrollView: NestedScrollView? = null
    /**
     * Found inside the menu item's action view by onCreateOptionsMenu, so it stays null until the
     * menu is inflated; onPrepareOptionsMenu and onCreateButtonClicked dereference it with !!.
     */
    private var createButton: LoadingButton? = null
    private var nameInputLayout: SCTextInputLayout? = null
    private var descriptionInputLayout: SCTextInputLayout? = null
    private var groupNameEditText: SCTextInputEditText? = null
    private var groupDescriptionEditText: SCTextInputEditText? = null
    private var accessTextView: SCTextView? = null
    private var displayPictureTextView: SCTextView? = null
    private var accessList: RecyclerView? = null
    private var imageUploadLayout: RelativeLayout? = null
    private var uploadTextView: SCTextView? = null
    /**
     * Picture preview; bindViews and resetUploadView put a default drawable in it that depends on
     * the style, and showGroupIcon or showSelectedAsset replace it with the real image.
     */
    internal var uploadImageView: ShapeableImageView? = null
    /**
     * Its tag is either uploadTag or deleteTag, and onClick reads it to decide whether a tap opens
     * the picker or clears the picture.
     */
    private var uploadIcon: ImageView? = null
    private var postCheckBox: CheckBox? = null
    private var likeCommentCheckBox: CheckBox? = null
    private var showGroupCheckBox: CheckBox? = null
    private var socialSettingsTextView: SCTextView? = null
    private var postView: ConstraintLayout? = null
    private var likeView: ConstraintLayout? = null
    private var showGroupPostView: ConstraintLayout? = null
    /**
     * Built once: from the edited group's security in bindViews, or with the first entry selected
     * in onActivityCreated. The adapter receives this same list, so flags changed here appear
     * after notifyDataSetChanged.
     */
    private var accessOptions: MutableList<AccessOption>? = null
    private var viewModel: GroupCreateViewModel? = null
    /**
     * Holds gallery picks; handleGalleryResult refills it and openProfilePicEditor reads only
     * index 0.
     */
    private val selectedAssets: ArrayList<GalleryAsset>? = ArrayList()
    /**
     * Saved picture waiting to be uploaded; set once a picked image has been saved, cleared by
     * resetUploadView, and counted as an icon change by hasIconChange while non-null.
     */
    private var selectedAsset: GalleryAsset? = null

    /**
     * Only compared against uploadIcon's tag in onClick, so the two values must differ.
     */
    private val deleteTag = "delete"
    private val uploadTag = "upload"

    /**
     * Value 10 sends a FEED request and any other value sends CHAT; 11 also hides the social
     * settings. Only 10 and 11 have a title and a default image.
     */
    private var groupStyle: Int = 10
    /**
     * 0 shows "create" and calls the create path; 1 fills the form from group and calls the update
     * path, which uses group!!, so mode 1 needs a group argument.
     */
    private var screenMode = 0
    private var group: Groups? = null
    /**
     * Keeps the edited group's icon after it has been replaced or removed, so the discard dialog
     * can put it back; this class never resets it to null.
     */
    private var previousIcon: String? = null

    companion object {}

    /**
     * onCreate
     * @param savedInstanceState Bundle
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each argument is optional; a missing key keeps the default (group null, screenMode 0,
        // groupStyle 10).
        val arguments = arguments
        if (arguments != null) {
            if (arguments.containsKey("groupObject"))
                group = arguments.getParcelable<Parcelable>("groupObject") as Groups

            if (arguments.containsKey("screenMode"))
                screenMode = arguments.getInt("screenMode")
            if (arguments.containsKey("groupStyle"))
                groupStyle = arguments.getInt("groupStyle")
        }
        // Without this, onCreateOptionsMenu is never called and createButton is never found.
        setHasOptionsMenu(true)
    }

    /**
     * onCreateView
     * @param inflater LayoutInflater
     * @param container ViewGroup
     * @param savedInstanceState Bundle
     * @return View
     */
    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.group_create, container, false)
    }

    /**
     * onViewCreated
     * @param view View
     * @param savedInstanceState Bundle
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only sets the toolbar title and the up icon, so it can run before any view of this
        // fragment is bound.
        onFragmentResumed()
        // bindViews calls initViewModel, so it must come before consumeData, which returns at once
        // if viewModel is null; updateSocialSettingsVisibility also needs the bound views.
        bindViews(view)
        consumeData()
        updateSocialSettingsVisibility()
    }

    /**
     * onCreateOptionsMenu
     * @param menu Menu
     * @param inflater MenuInflater
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_group_create, menu)
        // The button sits in the menu item's action view, so clicks reach its own listener rather
        // than onOptionsItemSelected.
        createButton = menu.findItem(R.id.menuActionContainer).actionView?.findViewById<View>(R.id.createGroupButton) as LoadingButton
        createButton?.let {
            it.setButtonColor(ThemeColors.getInstance(it.context).textLightColor)
            it.setTextColor(ThemeColors.getInstance(it.context).primaryColor)
            // "Create" in mode 0, "Save" in any other mode.
            it.setButtonText(getCreateButtonText())
            it.setOnClickListener {
                onCreateButtonClicked(it)
            }
        }
    }

    /**
     * Only forwards while enabled, so a dimmed button does nothing; onClick picks the create
     * branch by matching createGroupButton's id.
     */
    private fun onCreateButtonClicked(view: View) {
        if (createButton!!.isEnabled)
            onClick(createButton)
    }

    /**
     * onPrepareOptionsMenu
     * @param menu Menu
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // Runs again after each invalidateMenu2, so the button always reflects the current form;
        // alpha 0.3 dims it when disabled.
        if (isSaveEnabled()) {
            createButton!!.isEnabled = true
            createButton!!.alpha = 1.0f
        } else {
            createButton!!.isEnabled = false
            createButton!!.alpha = 0.3f
        }
    }

    /**
     * Called once from onViewCreated; groupStyle is only assigned in onCreate, so the visibility
     * never needs updating later.
     */
    private fun updateSocialSettingsVisibility() {
        // Chat groups have no social settings
        if (groupStyle == 11) {
            socialSettingsTextView!!.visibility = View.GONE
            likeView!!.visibility = View.GONE
            postView!!.visibility = View.GONE
            showGroupPostView!!.visibility = View.GONE
        } else {
            socialSettingsTextView!!.visibility = View.VISIBLE
            likeView!!.visibility = View.VISIBLE
            postView!!.visibility = View.VISIBLE
            showGroupPostView!!.visibility = View.VISIBLE
        }
    }

    /**
     * Check if any group field has changed
     *
     * @return true if field has changed otherwise false
     */
    private fun isSaveEnabled(): Boolean {
        // The base rule needs both trimmed fields non-empty and a name of at least 2 characters:
        // "A" fails, " Ab " trims to "Ab" and passes. handleBack also uses this result to decide
        // whether to ask before leaving.
        val name = groupNameEditText!!.text.toString().trim()
        val description = groupDescriptionEditText!!.text.toString().trim()
        var result = !(TextUtils.isEmpty(name) || TextUtils.isEmpty(description) || name.length < 2)
        val preferences = group?.preferences
        // The unchanged-form check applies only when editing a group that has preferences or is of
        // style 11; an edited feed group without preferences keeps the base result even if
        // untouched.
        if (screenMode == 1 && (preferences != null || groupStyle == 11)) {
            val security = getSecurityValue()
            // Name, description, security string, default flag and icon must all equal the group's
            // values before the form counts as unchanged.
            if (group!!.name == name
                && group!!.description == description
                && group!!.security == security
                && group!!.isDefaultGroup == isDefaultGroupSelected
                && !hasIconChange()) {
                // Style 11 has no social settings to compare, so an unchanged chat group disables
                // saving here.
                if (groupStyle == 11) return false
                if (preferences != null) {
                    // The single like/comment box is compared with both sponsored flags; if the
                    // group has one flag true and the other false, one comparison fails and save
                    // stays enabled.
                    if (postCheckBox!!.isChecked == preferences.ugcEnabled
                        && likeCommentCheckBox!!.isChecked == preferences.sponsoredLikeEnabled
                        && likeCommentCheckBox!!.isChecked == preferences.sponsoredCommentEnabled
                        && showGroupCheckBox!!.isChecked == preferences.listInActivityFeed)
                        result = false
                }
            }
        }
        return result
    }

    /**
     * True once a new asset has been picked or the old icon has been cleared or replaced; because
     * previousIcon is never reset here, it stays true after that.
     */
    fun hasIconChange(): Boolean {
        return selectedAsset != null || previousIcon != null
    }

    /**
     * isDefaultGroupSelected
     * @return true if default=true string for security level was selected.
     */
    val isDefaultGroupSelected: Boolean
        get() {
            // Returns false while the list is still null. Otherwise it returns the default flag of
            // the first selected option, or false if no option is selected.
            val options = accessOptions ?: return false
            for (option: AccessOption? in options) {
                if (option!!.selected) {
                    return isOptionDefault(option)
                }
            }
            return false
        }

    /**
     * initViewModel runs first so that the later consumeData call has a view model to read events
     * from.
     */
    private fun bindViews(view: View) {
        initViewModel()
        scrollView = view.findViewById(R.id.group_create_scroll_view)
        nameInputLayout = view.findViewById(R.id.text_input_group_name)
        descriptionInputLayout = view.findViewById(R.id.text_input_group_description)
        groupNameEditText = view.findViewById(R.id.et_group_name)
        groupDescriptionEditText = view.findViewById(R.id.et_group_description)
        accessTextView = view.findViewById(R.id.access_text)
        displayPictureTextView = view.findViewById(R.id.display_picture_text)
        accessList = view.findViewById(R.id.access_selection_list)
        imageUploadLayout = view.findViewById(R.id.upload_image_layout)
        uploadTextView = view.findViewById(R.id.upload_image_text)
        uploadImageView = view.findViewById(R.id.upload_image)
        uploadIcon = view.findViewById(R.id.upload_icon)
        postCheckBox = view.findViewById(R.id.rb_post)
        likeCommentCheckBox = view.findViewById(R.id.rb_like)
        showGroupCheckBox = view.findViewById(R.id.cb_show_group)
        socialSettingsTextView = view.findViewById(R.id.social_settings_text)
        postView = view.findViewById(R.id.post_view)
        likeView = view.findViewById(R.id.like_view)
        showGroupPostView = view.findViewById(R.id.show_group_view)
        // The placeholder depends on the style; any style other than 10 or 11 keeps the image set
        // in the layout.
        if (groupStyle == 11) {
            uploadImageView!!.setImageResource(R.drawable.group_image_chat)
        } else if (groupStyle == 10) {
            uploadImageView!!.setImageResource(R.drawable.group_image_feed)
        }
        // The icon starts in upload state; showing a picture switches the tag to deleteTag.
        uploadIcon!!.tag = uploadTag
        DisplayUtils.getInstance().addRoundedCorner(uploadImageView!!, R.dimen.corner_radius)
        // Scrolling hides the keyboard, but only while one of the two text fields has focus.
        scrollView!!.setOnScrollChangeListener(View.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY -> onScrollChanged(v, scrollX, scrollY, oldScrollX, oldScrollY) })
        uploadIcon!!.setOnClickListener(this)
        imageUploadLayout!!.setOnClickListener(this)
        // Each field gets its own watcher, and every text change re-evaluates the menu button.
        groupNameEditText!!.addTextChangedListener(TextChangeWatcher())
        groupDescriptionEditText!!.addTextChangedListener(TextChangeWatcher())
        // Starting values default to checked when there is no group or no preference value. They
        // are set before the listeners are attached below, so they do not trigger invalidateMenu2.
        postCheckBox!!.isChecked = group?.preferences?.ugcEnabled ?: true
        // Checked when there is no group, or when both sponsored flags are true or missing; with
        // comment true and like false it starts unchecked.
        likeCommentCheckBox!!.isChecked =
                group == null || ((group?.preferences?.sponsoredCommentEnabled ?: true)
                        && (group?.preferences?.sponsoredLikeEnabled ?: true
                        ))
        showGroupCheckBox!!.isChecked = group?.preferences?.listInActivityFeed ?: true
        // The listeners only refresh the menu; the checkbox values themselves are read later by
        // isSaveEnabled and onClick.
        postCheckBox!!.setOnCheckedChangeListener { buttonView, isChecked -> onPostChecked(buttonView, isChecked) }
        likeCommentCheckBox!!.setOnCheckedChangeListener { buttonView, isChecked -> onLikeCommentChecked(buttonView, isChecked) }
        showGroupCheckBox!!.setOnCheckedChangeListener { buttonView, isChecked -> onShowGroupChecked(buttonView, isChecked) }
        // Applies the theme's tertiary light colour to the backgrounds of the picture area, the
        // access list and the three setting rows.
        ColoriseUtil.coloriseViewDrawable(imageUploadLayout!!, ThemeColors.getInstance(requireContext()).tertiaryLightColor)
        ColoriseUtil.coloriseViewDrawable(accessList!!, ThemeColors.getInstance(requireContext()).tertiaryLightColor)
        ColoriseUtil.coloriseViewDrawable(postView!!, ThemeColors.getInstance(requireContext()).tertiaryLightColor)
        ColoriseUtil.coloriseViewDrawable(likeView!!, ThemeColors.getInstance(requireContext()).tertiaryLightColor)
        ColoriseUtil.coloriseViewDrawable(showGroupPostView!!, ThemeColors.getInstance(requireContext()).tertiaryLightColor)
        ColoriseUtil.coloriseText(uploadTextView!!, ThemeColors.getInstance(uploadTextView!!.context).primaryColor)
        ColoriseUtil.coloriseImageView(uploadImageView!!, ThemeColors.getInstance(uploadImageView!!.context).primaryDarkColor)
        uploadImageView!!.setBackgroundColor(ThemeColors.getInstance(uploadImageView!!.context).secondaryColor)
        ColoriseUtil.coloriseImageView(uploadIcon!!, ThemeColors.getInstance(uploadIcon!!.context).primaryColor)
        ColoriseUtil.setCheckBoxTint(postCheckBox!!, ThemeColors.getInstance(postCheckBox!!.context).primaryColor)
        ColoriseUtil.setCheckBoxTint(likeCommentCheckBox!!, ThemeColors.getInstance(likeCommentCheckBox!!.context).primaryColor)
        ColoriseUtil.setCheckBoxTint(showGroupCheckBox!!, ThemeColors.getInstance(showGroupCheckBox!!.context).primaryColor)
        ColoriseUtil.coloriseEditText(groupNameEditText!!, ThemeColors.getInstance(groupNameEditText!!.context).textDarkGrayColor)
        ColoriseUtil.coloriseEditText(groupDescriptionEditText!!, ThemeColors.getInstance(groupDescriptionEditText!!.context).textDarkGrayColor)
        // Shows a Done key on the description field; setRawInputType sets sentence capitalisation
        // without replacing the field's key listener.
        groupDescriptionEditText!!.imeOptions = EditorInfo.IME_ACTION_DONE
        groupDescriptionEditText!!.setRawInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)
        ColoriseUtil.setTextInputLayoutColor(nameInputLayout!!, ThemeColors.getInstance(nameInputLayout!!.context).primaryColor)
        ColoriseUtil.setTextInputLayoutColor(descriptionInputLayout!!, ThemeColors.getInstance(descriptionInputLayout!!.context).primaryColor)
        // Tints the underline backgrounds of both text fields with the theme's dark gray text
        // colour.
        val drawableBackgroundForName = groupNameEditText!!.background
        val colorBackground = ColorStateList.valueOf(ThemeColors.getInstance(groupNameEditText!!.context).textDarkGrayColor)
        DrawableCompat.setTintList(drawableBackgroundForName, colorBackground)
        val drawableBackgroundForDescription = groupDescriptionEditText!!.background
        DrawableCompat.setTintList(drawableBackgroundForDescription, ColorStateList.valueOf(ThemeColors.getInstance(groupDescriptionEditText!!.context).textDarkGrayColor))
        // Edit mode fills the form from the group; in create mode the fields stay empty.
        if (screenMode == 1) {
            if (group != null) {
                groupNameEditText!!.setText(group!!.name)
                groupDescriptionEditText!!.setText(group!!.description)
                // An empty icon keeps the placeholder. Passing the group's own icon path means
                // showGroupIcon stashes nothing in previousIcon.
                if (!TextUtils.isEmpty(group!!.icon)) {
                    showGroupIcon(uploadImageView!!, group!!.icon!!)
                }
                // Building the list here makes onActivityCreated skip its default list. An option
                // is selected when its mapped label equals group.security; for example, "GATED"
                // selects "Closed".
                if (accessOptions == null) {
                    val accessInArray = accessList!!.context.resources.getStringArray(R.array.access_options)
                    val descriptionInArray = accessList!!.context.resources.getStringArray(R.array.access_option_descriptions)
                    val security = group!!.security
                    val isDefault = group!!.isDefaultGroup
                    accessOptions = ArrayList()
                    // Reads descriptions at the same index, so the two string arrays must have the
                    // same length.
                    for (index in accessInArray.indices) {
                        val isOptionSelected = security == toApiSecurity(accessInArray[index])
                        // Every option, not only the selected one, receives the group's
                        // isDefaultGroup value as its default flag.
                        val option = AccessOption(accessInArray[index],
                            descriptionInArray[index],
                            isOptionSelected,
                            isDefault)
                        accessOptions!!.add(option)
                    }
                }
                // These assignments come after the listeners were attached, so each one calls
                // invalidateMenu2. Unlike the defaults above, a missing flag here means unchecked.
                if (group!!.preferences != null) {
                    postCheckBox!!.isChecked = group!!.preferences!!.ugcEnabled ?: false
                    likeCommentCheckBox!!.isChecked =
                            (group!!.preferences!!.sponsoredCommentEnabled ?: false)
                            && (group!!.preferences!!.sponsoredLikeEnabled ?: false)
                    showGroupCheckBox!!.isChecked = group!!.preferences!!.listInActivityFeed
                }
            }
        }
    }

    /**
     * dispatchEvent
     * @param data ProfileAction
     */
    internal fun dispatchEvent(data: ProfileAction) {
        // Runs on the main thread from consumeData and sends each ProfileAction subtype to its
        // handler. PhotoPath and NameUpdated carry error text that is shown as a toast; any other
        // subtype is ignored.
        when (data) {
            is ProfileAction.ProfilePicChosen -> onGroupPicSelected(data.event)
            is ProfileAction.GroupSelection -> onGroupCreated(data.group)
            is ProfileAction.PhotoPath -> onUploadError(data.path)
            is ProfileAction.NameUpdated -> onPostError(data.name)
            is ProfileAction.GroupUpdated -> onGroupUpdated(data.group)
            is ProfileAction.FileUpload -> startUploadService(data.fileUploaderModel)
            is ProfileAction.UploadRetry -> handleUploadRetry(data.showRetryUploadPost)
            else -> {
            }
        }
    }

    /**
     * In edit mode, when the group had a different non-empty icon, that icon moves to previousIcon
     * and group.icon is blanked. The preview then loads the path, and the icon switches to delete
     * state.
     */
    private fun showGroupIcon(previewImage: ShapeableImageView, imageLocalPath: String) {
        if (screenMode == 1) {
            if (!TextUtils.isEmpty(group!!.icon)) {
                if (group!!.icon != imageLocalPath) {
                    previousIcon = group!!.icon
                    group!!.icon = ""
                }
            }
        }
        previewImage.clearColorFilter()
        previewImage.background = ResourcesCompat.getDrawable(previewImage.resources,
            R.drawable.icon_background,
            null)
        ColoriseUtil.coloriseShapeDrawable(previewImage,
            ThemeColors.getInstance(previewImage.context).lightColor,
            ThemeColors.getInstance(previewImage.context).primaryDarkColor,
            0)
        // Skips Glide's memory cache and keeps only the transformed resource on disk, so each call
        // decodes the path again instead of reusing an image held in memory.
        GlideApp.withFragmentActivity(requireActivity()).load(imageLocalPath)
            .skipMemoryCache(true).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE)
            .into(previewImage)
        DisplayUtils.getInstance().addRoundedCorner(previewImage, R.dimen.corner_radius)
        uploadTextView!!.text = uploadTextView!!.resources.getString(R.string.text_change_image)
        uploadIcon!!.setImageResource(R.drawable.icon_delete)
        uploadIcon!!.tag = deleteTag
        ColoriseUtil.coloriseImageView(uploadIcon!!, ThemeColors.getInstance(uploadIcon!!.context).primaryColor)
        invalidateMenu2()
    }

    /**
     * showError stops the loading button and shows the message; the picture is then reset to the
     * placeholder.
     */
    private fun handleUploadRetry(showRetryUploadPost: ShowRetryUploadPost?) {
        showError(showRetryUploadPost?.msg)
        resetUploadView()
    }

    /**
     * showSelectedAsset
     * @param previewImage ShapeableImageView
     * @param selectedAsset selectedAsset
     */
    internal fun showSelectedAsset(previewImage: ShapeableImageView, selectedAsset: GalleryAsset) {
        // Uses the same stash-and-blank rule as showGroupIcon, comparing against the asset's url.
        if (screenMode == 1) {
            if (!TextUtils.isEmpty(group!!.icon)) {
                if (group!!.icon != selectedAsset.url) {
                    previousIcon = group!!.icon
                    group!!.icon = ""
                }
            }
        }
        previewImage.clearColorFilter()
        previewImage.background = ResourcesCompat.getDrawable(previewImage.resources,
            R.drawable.icon_background,
            null)
        ColoriseUtil.coloriseShapeDrawable(previewImage,
            ThemeColors.getInstance(previewImage.context).lightColor,
            ThemeColors.getInstance(previewImage.context).primaryDarkColor,
            0)
        val imageUrl = com.bumptech.glide.signature.ObjectKey(selectedAsset.url!!)
        // API 29 and above load the asset's content uri; older versions load its file path.
        val requestBuilder = if (BuildUtils.getInstance().is29AndAbove()) {
            GlideApp.withFragmentActivity(requireActivity())
                .load(selectedAsset.uri)
                .skipMemoryCache(true).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE)
        } else {
            GlideApp.withFragmentActivity(requireActivity())
                .load(selectedAsset.url)
                .skipMemoryCache(true).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE)
        }
        requestBuilder.into(previewImage)
        uploadTextView!!.text = uploadTextView!!.resources.getString(R.string.text_change_image)
        uploadIcon!!.setImageResource(R.drawable.icon_delete)
        uploadIcon!!.tag = deleteTag
        ColoriseUtil.coloriseImageView(uploadIcon!!, ThemeColors.getInstance(uploadIcon!!.context).primaryColor)
        invalidateMenu2()
        DisplayUtils.getInstance().addRoundedCorner(previewImage, R.dimen.corner_radius)
    }

    private fun stopCreateLoading() {
        createButton?.stopLoading()
    }

    /**
     * Needs at least one entry in selectedAssets; handleGalleryResult calls this only when there
     * is exactly one.
     */
    private fun openProfilePicEditor() {
        val bundle = Bundle()
        var imageUri: Uri? = null
        if (BuildUtils.getInstance().is29AndAbove()) {
            imageUri = selectedAssets!![0]!!.uri
        } else {
            selectedAssets!![0]?.url?.let {
                val scaledFile = File(it)
                var scaledUri = FileUtils.getInstance().getFileUri(scaledFile, null)
                imageUri = scaledUri
            }
        }
        bundle.putParcelable("IMAGE_URI", imageUri)
        // Opens the crop editor with the CIRCULAR preset and adds it through FragmentUtils.
        bundle.putString("DEMO_PRESET", CropPreset.CIRCULAR.name)
        FragmentUtils.getInstance().loadFragmentWithTagForAdd(context as Activity?,
                EditSelectedProfilePicFragment::class.java, bundle, true, true)
    }

    /**
     * Opens the picker when the label reads either "upload" or "change"; any other label text does
     * nothing.
     */
    private fun onUploadClicked() {
        if (uploadTextView?.text != null) {
            if (uploadTextView?.text.toString() == (uploadTextView?.resources?.getString(R.string.text_upload_image))) {
                showImagePicker()
            } else if (uploadTextView?.text.toString() == (uploadTextView?.resources?.getString(R.string.text_change_image))) {
                showImagePicker()
            }
        }
    }

    private fun onScrollChanged(v: View, scrollX: Int, scrollY: Int,
                                oldScrollX: Int, oldScrollY: Int) {
        // Only the focus state matters here; the scroll offsets are ignored.
        if (groupNameEditText!!.isFocused || groupDescriptionEditText!!.isFocused)
            DisplayUtils.getInstance().hideKeyboard(scrollView!!)
    }

    /**
     * onGroupPicSelected
     * @param event PickedMedia
     */
    private fun onGroupPicSelected(event: PickedMedia) {
        // Takes the image from either a uri, decoded through MediaStore, or a ready bitmap. A
        // failed decode is logged and leaves the bitmap null, which ends in a warning.
        if (event.uri != null) {
            var bitmap: Bitmap? = null
            val uri = event.uri
            if (uri != null) {
                try {
                    bitmap = MediaStore.Images.Media.getBitmap(requireActivity().contentResolver, uri)
                } catch (e: Exception) {
                    SCLogsManager.getInstance().logThrowable(e)
                }
            }
            if (bitmap != null) {
                // The PNG save runs on the default dispatcher. selectedAsset is only replaced when
                // the save returns an asset, and a detached fragment (null context) gives a null
                // asset.
                lifecycleScope.launch(coroutineContextProvider.default) {
                    val asset: GalleryAsset? = context?.let {
                        saveImageAsset(
                            it,
                            bitmap,
                            Bitmap.CompressFormat.PNG,
                            coroutineContextProvider
                        )
                    }
                    if (asset != null) {
                        selectedAsset = asset
                    }
                    // View updates must run on the main thread, so the preview is applied after
                    // switching back.
                    withContext(coroutineContextProvider.main) {
                        onGroupPicApply(asset)
                    }
                }
            } else {
                SCLogsManager.getInstance().warnCaller("Bitmap is null. Uri: $uri")
            }
        } else if (event.bitmap != null) {
            // Same save as the uri branch, applied to the bitmap carried by the event.
            lifecycleScope.launch(coroutineContextProvider.default) {
                val asset: GalleryAsset? = context?.let {
                    saveImageAsset(
                        it,
                        event.bitmap!!,
                        Bitmap.CompressFormat.PNG,
                        coroutineContextProvider
                    )
                }
                if (asset != null) {
                    selectedAsset = asset
                }
                withContext(coroutineContextProvider.main) {
                    onGroupPicApplyDelayed(asset)
                }
            }
        } else SCLogsManager.getInstance().warnCaller("choosedEditedProfilePicEvent $event")
    }

    /**
     * Shows the picture saved from a picked bitmap
     * @param asset GalleryAsset?
     */
    private fun onGroupPicApplyDelayed(asset: GalleryAsset?) {
        // A null asset changes nothing. showSelectedAsset already invalidates the menu, so the
        // second call only repeats that refresh.
        asset?.let {
            asset.let {
                showSelectedAsset(uploadImageView!!, asset)
            }
            invalidateMenu2()
        }
    }

    /**
     * onGroupPicApply
     * @param asset GalleryAsset?
     */
    private fun onGroupPicApply(asset: GalleryAsset?) {
        // Same effect as onGroupPicApplyDelayed: shows the saved asset and refreshes the menu.
        asset?.let {
            asset.let {
                showSelectedAsset(uploadImageView!!, asset)
            }
            invalidateMenu2()
        }
    }

    /**
     * showImagePicker
     */
    fun showImagePicker() {
        // Limits the bottom sheet to a single image; results come back to this fragment through
        // onActivityResult2. It is only shown while an activity is attached.
        val bundle = Bundle()
        bundle.putBoolean("only_images", true)
        bundle.putInt("SELECT_IMG_LIMIT", 1)
        val fragment = BottomSheetFragment()
        fragment.arguments = bundle
        fragment.setListener(this)
        activity?.let {
            fragment.show(it.supportFragmentManager, fragment.tag)
        }
    }

    /**
     * onActivityResult2
     * @param requestCode requestCode
     * @param resultCode resultCode
     * @param data data
     * @param whichFragment
     */
    override fun onActivityResult2(requestCode: Int, resultCode: Int, data: Intent?,
                                   whichFragment: String?) {
        // Any OK result clears selectedAssets before the request code is checked, and only code
        // 201 is handled. Exceptions, including a missing extra in handleGalleryResult, are logged
        // and swallowed.
        SCLogsManager.getInstance().infoCaller("onActivityResult() called with: " + "requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]")
        try {
            if (resultCode == Activity.RESULT_OK) {
                selectedAssets!!.clear()
                when (requestCode) {
                    201 -> {
                        SCLogsManager.getInstance().infoCaller("REQUEST_GALLERY_CODE")
                        handleGalleryResult(selectedAssets, data)
                    }
                    else -> {
                        SCLogsManager.getInstance().errorCaller(" Request code is not of camera/gallery type: $requestCode")
                    }
                }
            } else SCLogsManager.getInstance().errorCaller(" Request for system_resource(camera/gallery) failed: $resultCode")
        } catch (e: Exception) {
            SCLogsManager.getInstance().logThrowable(e)
        }
    }

    private fun getCreateButtonText(): String {
        return if (screenMode == 0) {
            getString(R.string.text_create)
        } else getString(R.string.text_save)
    }

    /**
     * Picks a create or edit title for styles 10 and 11; any other style gets an empty title.
     */
    private fun getTitleText(): String {
        return if (groupStyle == 10) {
            if (screenMode == 0) {
                getString(R.string.title_create_feed_group)
            } else getString(R.string.title_edit_feed_group)
        } else if (groupStyle == 11) {
            if (screenMode == 0) {
                getString(R.string.title_create_chat_group)
            } else getString(R.string.title_edit_chat_group)
        } else ""
    }

    /**
     * startUploadService
     * @param model FileUploaderModel
     */
    fun startUploadService(model: FileUploaderModel) {
        // Hands the model to UploadAttachmentService as an extra with the start action; nothing is
        // started while no activity is attached.
        val uploadIntent = Intent(activity,
            UploadAttachmentService::class.java)
        uploadIntent.action =
            "action_start_upload"
        uploadIntent.putExtra("com.ukg.talk.extra_post_create_request", model)
        activity?.startService(uploadIntent)
    }

    /**
     * onGroupCreated
     * @param group Group?
     */
    fun onGroupCreated(group: Groups?) {
        // Posts the new group together with the style on the shared bus, then hides the keyboard
        // and leaves the screen.
        SharedComponentHolder.getComponent().post(GroupPositionEvent(group, groupStyle))
        DisplayUtils.getInstance().hideKeyboard(groupNameEditText!!)
        popBackStackSafely()
    }

    /**
     * onGroupUpdated
     * @param updatedGroup Group?
     */
    fun onGroupUpdated(updatedGroup: Groups?) {
        // Keeps the returned group when there is one, then posts a GroupEvent for it, or null when
        // the update returned no group.
        updatedGroup?.let {
            group = updatedGroup
        }
        val returnEvent: GroupEvent? = if (updatedGroup == null) null else GroupEvent(updatedGroup)
        val bus = SharedComponentHolder.getComponent()
        bus.post(returnEvent)

        DisplayUtils.getInstance().hideKeyboard(groupNameEditText!!)

        popBackStackSafely()
    }

    /**
     * onDefaultClicked
     * @param position position of the clicked option
     * @param holder OptionViewHolder
     */
    override fun onDefaultClicked(position: Int, holder: AccessOptionAdapter.OptionViewHolder) {
        // Only acts on the selected row. Turning default on clears the flag on every other row, so
        // at most one row is default; for example, tapping twice on row 0 turns its flag on and
        // then off.
        accessOptions!!.let {
            if (it[position]!!.selected) {
                if (!it[position]!!.defaultSelected) {
                    it[position]!!.defaultSelected = true
                    for (i in 0 until it.size) {
                        if (i != position) it[i]!!.defaultSelected = false
                    }
                } else {
                    it[position]!!.defaultSelected = false
                }
                accessList!!.adapter?.notifyDataSetChanged()
                onAccessOptionsChanged()
            }
        }
    }

    /**
     * onOptionSelected
     * @param position position of the selected option
     * @param holder OptionViewHolder
     */
    override fun onOptionSelected(position: Int, holder: AccessOptionAdapter.OptionViewHolder) {
        // A tap on the row that is already selected does nothing. Otherwise this row becomes the
        // only selected one, and the default flag is cleared on every row, including this one.
        accessOptions!!.let {
            if (!it[position]!!.selected) {
                it[position]!!.selected = true
                // The label must equal "Open" exactly to enable the default control in this
                // holder.
                if (it[position]!!.text.equals("Open")) {
                    holder.defaultLayout.isEnabled = true
                } else {
                    holder.defaultLayout.isEnabled = false
                }
                it[position]!!.defaultSelected = false
                for (i in 0 until it.size) {
                    if (i != position) {
                        it[i]!!.selected = false
                        it[i]!!.defaultSelected = false
                    }
                }
                accessList!!.adapter?.notifyDataSetChanged()
                onAccessOptionsChanged()
            }
        }
    }

    /**
     * getSecurityValue
     * @return String
     */
    fun getSecurityValue(): String {
        // Maps the first selected option through toApiSecurity; a null list or no selection gives
        // "PUBLIC".
        var result = "PUBLIC"
        val optionz = accessOptions ?: return result
        for (acc_option in optionz) {
            if (acc_option!!.selected) {
                result = toApiSecurity(acc_option.text)
                break
            }
        }
        return result
    }

    /**
     * Runs after onViewCreated, so accessList is already bound. It builds a list with option 0
     * selected only when bindViews did not already build one from the edited group.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val accessArray = accessList!!.context.resources.getStringArray(R.array.access_options)
        val accessDescriptionArray = accessList!!.context.resources.getStringArray(R.array.access_option_descriptions)
        if (accessOptions == null) {
            accessOptions = ArrayList()
            for (index in accessArray.indices) {
                val isOptionSelected = (index == 0)
                val option = AccessOption(accessArray[index],
                    accessDescriptionArray[index],
                    isOptionSelected,
                    false)
                accessOptions!!.add(option)
            }
        }
        val layoutManager = LinearLayoutManager(accessList!!.context)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        // Shares accessOptions with the adapter; the boolean passed is true only for style 10.
        val adapter = AccessOptionAdapter(
            accessOptions!!,
            groupStyle == 10, DisplayUtils.getInstance(), ThemeColors.getInstance(context), this
        )
        accessList!!.layoutManager = layoutManager
        accessList!!.adapter = adapter
        // Nested scrolling is turned off so the list scrolls together with the outer
        // NestedScrollView.
        accessList!!.isNestedScrollingEnabled = false
        // Refreshes the button once the access list exists, since isSaveEnabled reads the selected
        // option.
        invalidateMenu2()
    }

    /**
     * onClick
     * @param v View
     */
    override fun onClick(v: View?) {
        // Dispatches clicks from the create button, the picture area, the home button and the
        // upload icon by view id.
        when (v?.id) {
            R.id.createGroupButton -> {
                // With no network, the request is abandoned and only a toast is shown.
                if (!NetworkUtils.getInstance().isNetworkConnected()) {
                    createButton?.stopLoading()
                    Toast.makeText(
                        context,
                        context?.getString(R.string.text_no_internet),
                        Toast.LENGTH_LONG
                    ).show()
                    return
                }
                // Drops repeated clicks while the view model still has a request in flight.
                if (viewModel!!.requestPending)
                    return
                val request = GroupDetails()
                val security = getSecurityValue()
                val defaultGroup = isDefaultGroupSelected
                request.setName(groupNameEditText!!.text.toString().trim())
                request.setDescription(groupDescriptionEditText!!.text.toString().trim())
                request.setUgcEnabled(postCheckBox!!.isChecked)
                request.setSponsoredLikeEnabled(likeCommentCheckBox!!.isChecked)
                // The single like/comment checkbox sets both sponsored flags.
                request.setSponsoredCommentEnabled(likeCommentCheckBox!!.isChecked)
                request.setListInActivityFeed(showGroupCheckBox!!.isChecked)
                // Only style 10 sends the default-group flag.
                if (groupStyle == 10) {
                    request.setType("FEED")
                    request.setFeedEnabled(true)
                    request.setChatEnabled(false)
                    request.setDefaultGroup(defaultGroup)
                } else {
                    request.setType("CHAT")
                    request.setFeedEnabled(false)
                    request.setChatEnabled(true)
                }
                request.setVisibility("VISIBLE")
                request.setSecurity(security)
                // Loading stops in showError on failure; on success the fragment is popped.
                createButton!!.startLoading()
                if (screenMode == 1) {
                    request.setId(group!!.id)
                    request.setOwner(group!!.owner)
                    // The icon may already have been blanked by a picture change, so a removed
                    // picture goes out as an empty icon.
                    request.setIcon(group!!.icon)
                    // Uploads an attachment only when the asset has a non-empty url that differs
                    // from the current icon; for example, a new url with a blanked icon takes this
                    // path.
                    if ((selectedAsset != null) &&
                        (selectedAsset?.url?.length!! > 0) &&
                        !selectedAsset?.url.equals(group!!.icon)) {
                        val attachment = buildAttachment(selectedAsset!!)
                        viewModel?.updateGroupWithAttachment(request, attachment)
                    } else
                        viewModel?.updateGroup(request)
                } else {
                    // In create mode any asset with a non-empty url is attached.
                    if ((selectedAsset != null) &&
                        selectedAsset?.url?.length!! > 0) {
                        val attachment = buildAttachment(selectedAsset!!)
                        viewModel?.createGroupWithAttachment(request, attachment)
                    } else
                        viewModel?.createGroup(request)
                }
            }
            R.id.upload_image_layout -> {
                // Open image picker even if icon present
                onUploadClicked()
            }
            android.R.id.home -> {
                handleBack()
            }
            R.id.upload_icon -> {
                // The tag set by showGroupIcon, showSelectedAsset or resetUploadView decides
                // between clearing the picture and picking one.
                if (uploadIcon!!.tag == deleteTag) {
                    resetUploadView()
                } else if (uploadIcon!!.tag == uploadTag) {
                    showImagePicker()
                }
            }
        }
    }

    /**
     * isSaveEnabled also serves as the dirty check, so a valid new form asks before leaving, while
     * a form with a one-character name leaves without asking.
     */
    private fun handleBack() {
        if (isSaveEnabled()) {
            showDiscardChangesDialog()
        } else {
            runOnUi {
                DisplayUtils.getInstance().hideKeyboard(groupNameEditText!!)
                popBackStackSafely()
            }
        }
    }

    /**
     * Asks whether unsaved changes should be discarded before leaving
     */
    private fun showDiscardChangesDialog() {
        // Discard writes previousIcon back into group.icon before leaving, undoing the blanking
        // done by picture changes. The dialog cannot be cancelled, so only its two buttons close
        // it.
        val dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_alert, null, false)
        val titleView = dialogView.findViewById<TextView>(R.id.tv_alert_title)
        val messageView = dialogView.findViewById<TextView>(R.id.tv_alert_message)
        ColoriseUtil.coloriseText(titleView, ThemeColors.getInstance(titleView.context).textDarkColor)
        titleView.text = getString(R.string.title_discard_changes)
        messageView.text = getString(R.string.text_discard_changes_message)
        val dialogBuilder = AlertDialog.Builder(requireActivity())
        dialogBuilder.setView(dialogView)
        dialogBuilder.setPositiveButton(R.string.text_discard) { dialog, _ ->
            previousIcon?.let {
                group!!.icon = it
            }
            dialog.dismiss()
            runOnUi {
                DisplayUtils.getInstance().hideKeyboard(groupNameEditText!!)
                popBackStackSafely()
            }
        }
        dialogBuilder.setNegativeButton(R.string.text_cancel) { dialog, _ -> dialog.dismiss() }
        dialogBuilder.setCancelable(false)
        val alertDialog = dialogBuilder.create()
        alertDialog.show()
        // Button colours are set after show(), because AlertDialog creates its buttons only when
        // it is shown.
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ThemeColors.getInstance(dialogView.context).primaryColor)
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ThemeColors.getInstance(dialogView.context).textDarkGrayColor)
    }

    /**
     * Sets inJustDecodeBounds so that only dimensions are read. On API 29 and above it tries a
     * file uri built from the path and falls back to the content uri.
     */
    private fun buildAttachment(selectedAsset: GalleryAsset): Attachment {
        val imageOptions = BitmapFactory.Options()
        // don't decode the image, just estimate its dimension
        imageOptions.inJustDecodeBounds = true
        val attachment = Attachment()
        var filePath: String? = selectedAsset.url
        var imageFileUri: Uri? = null
        if (BuildUtils.getInstance().is29AndAbove() && filePath != null && ObjectHelper.isNotEmpty(filePath)) {
            var scaledFile = File(filePath)
            imageFileUri = FileUtils.getInstance().getFileUri(scaledFile, null)
            if (imageFileUri == null) {
                imageFileUri = selectedAsset.uri
            }
        }
        // FileUtils fills the options only when the path is non-empty; outHeight and outWidth are
        // then read as the attachment size.
        filePath?.let {
            if (ObjectHelper.isNotEmpty(it)) FileUtils.getInstance().getImageOptions(imageOptions,
                imageFileUri, it)
        }
        val imageHeight = imageOptions.outHeight
        val imageWidth = imageOptions.outWidth
        // Height and width are stored as strings.
        attachment.setHeight(imageHeight.toString())
        attachment.setWidth(imageWidth.toString())
        // The attachment path comes from the content uri, not from the url used for the size.
        attachment.attachmentUrl = FileUtils.getInstance().getRealPathFromURI(selectedAsset.uri)
        attachment.attachmentType = "image"
        attachment.assetId = selectedAsset.assetId
        attachment.fileState = 303
        return attachment
    }

    /**
     * In edit mode a non-empty icon moves to previousIcon and group.icon is blanked. The asset is
     * dropped, the placeholder and upload state come back, and the menu is refreshed.
     */
    private fun resetUploadView() {
        if (screenMode == 1) {
            if (!TextUtils.isEmpty(group!!.icon)) {
                previousIcon = group!!.icon
                group!!.icon = ""
            }
        }
        uploadIcon!!.setImageResource(R.drawable.icon_upload)
        uploadIcon!!.tag = uploadTag
        ColoriseUtil.coloriseImageView(uploadIcon!!, ThemeColors.getInstance(uploadIcon!!.context).primaryColor)
        selectedAsset = null
        uploadTextView!!.text = uploadTextView!!.resources.getString(R.string.text_upload_image)
        if (groupStyle == 11) {
            uploadImageView!!.setImageResource(R.drawable.group_image_chat)
        } else if (groupStyle == 10) {
            uploadImageView!!.setImageResource(R.drawable.group_image_feed)
        }
        ColoriseUtil.coloriseImageView(uploadImageView!!, ThemeColors.getInstance(uploadImageView!!.context).primaryDarkColor)
        invalidateMenu2()
    }

    /**
     * onPostChecked use of custom listener for checkbox
     * @param buttonView CompoundButton
     * @param isChecked Boolean
     */
    private fun onPostChecked(buttonView: CompoundButton, isChecked: Boolean) {
        // Checkbox changes only refresh the menu so the save state is recomputed.
        invalidateMenu2()
    }

    /**
     * onLikeCommentChecked use of custom listener for checkbox
     * @param buttonView CompoundButton
     * @param isChecked Boolean
     */
    private fun onLikeCommentChecked(buttonView: CompoundButton, isChecked: Boolean) {
        invalidateMenu2()
    }

    /**
     * onShowGroupChecked use of custom listener for checkbox
     * @param buttonView CompoundButton
     * @param isChecked Boolean
     */
    private fun onShowGroupChecked(buttonView: CompoundButton, isChecked: Boolean) {
        invalidateMenu2()
    }

    /**
     * onDestroy
     */
    override fun onDestroy() {
        // Unregisters the view model, then drops the reference so later viewModel?. calls do
        // nothing.
        super.onDestroy()
        stopViewModel()
        viewModel = null
    }

    /**
     * onResume
     */
    override fun onResume() {
        super.onResume()
        // Sets the title again each time the fragment comes back to the foreground.
        onFragmentResumed()
    }

    /**
     * onStart
     */
    override fun onStart() {
        super.onStart()
        // register() runs on every onStart, while unregister() runs only in onDestroy.
        startViewModel()
    }

    /**
     * onHiddenChanged
     * @param hidden Boolean
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Show/hide transactions do not call onResume, so the title is restored here when the
        // fragment becomes visible again.
        if (!hidden) {
            onFragmentResumed()
        }
    }

    /**
     * isOptionDefault
     * @param selection AccessOption
     * @return Boolean
     */
    fun isOptionDefault(selection: AccessOption): Boolean {
        // Reads only the option's default flag; whether the option is selected is not checked
        // here.
        return selection.defaultSelected
    }

    /**
     * onAccessOptionsChanged
     */
    fun onAccessOptionsChanged() {
        // Called by both adapter callbacks after access flags change.
        invalidateMenu2()
    }

    /**
     * onUploadError
     * @param photoFilePath String?
     */
    fun onUploadError(photoFilePath: String?) {
        // The PhotoPath event carries text that is shown here as an error.
        showError(photoFilePath)
    }

    /**
     * onPostError
     * @param errorMsg String?
     */
    fun onPostError(errorMsg: String?) {
        showError(errorMsg)
    }

    /**
     * showError
     * @param errorMsg String?
     */
    private fun showError(errorMsg: String?) {
        // Stops the loading button so the form can be submitted again, then shows a long toast and
        // hides the keyboard.
        stopCreateLoading()
        Toast.makeText(context, errorMsg, Toast.LENGTH_LONG).show()
        DisplayUtils.getInstance().hideKeyboard(groupNameEditText!!)
    }

    /**
     * A refresh request is handled like a back press, including the discard prompt.
     */
    override fun refresh() {
        handleBack()
    }

    /**
     * startViewModel
     */
    fun startViewModel() {
        viewModel?.register()
    }

    /**
     * stopViewModel
     */
    fun stopViewModel() {
        viewModel?.unregister()
    }

    /**
     * consumeData
     */
    private fun consumeData() {
        // Reads the view model's channel on the io dispatcher and handles each event on main. It
        // runs until the channel closes or the fragment's lifecycleScope is cancelled.
        lifecycleScope.launch(coroutineContextProvider.io) {
            val channel = viewModel?.getEventFlow() ?: return@launch
            channel.consumeEach { event ->
                withContext(coroutineContextProvider.main) {
                    // Every event is cast to ProfileAction before dispatch.
                    dispatchEvent(event as ProfileAction)
                }
            }
        }
    }

    /**
     * initViewModel
     */
    fun initViewModel() {
        // Creates the view model only once; ViewModelProvider scopes it to this fragment and
        // builds it with the shared API client and coroutine contexts.
        if (viewModel == null) {
            val factory = GroupCreateViewModelFactory(GroupsApiClient.getInstance(), coroutineContextProvider)
            viewModel = ViewModelProvider(this, factory).get(GroupCreateViewModel::class.java)
        }
    }

    /**
     * onFragmentResumed
     */
    override fun onFragmentResumed() {
        super.onFragmentResumed()
        // Also replaces the home-as-up icon when the host is a HomeActivity.
        setToolbarTitle(getTitleText())
        (activity as? HomeActivity)?.supportActionBar?.setHomeAsUpIndicator(R.drawable.action_bar_icon)
    }

    /**
     * invalidateMenu2
     */
    fun invalidateMenu2() {
        // Makes the activity call onPrepareOptionsMenu again, which updates the create button;
        // nothing happens while detached.
        activity?.invalidateOptionsMenu()
    }

    /**
     * toApiSecurity
     * @param accessText String?
     * @return String
     */
    fun toApiSecurity(accessText: String?): String {
        // Matching is exact and case-sensitive, so only "Open", "Closed" and "Private" map
        // directly; null or any other label gives "PUBLIC".
        return when (accessText) {
            "Open" -> "PUBLIC"
            "Closed" -> "GATED"
            "Private" -> "PRIVATE"
            else -> "PUBLIC"
        }
    }

    /**
     * handleGalleryResult
     * @param selectedAssets ArrayList<GalleryAsset>?
     * @param data Intent?
     */
    private fun handleGalleryResult(selectedAssets: ArrayList<GalleryAsset>?, data: Intent?) {
        // Null data does nothing. Video picks are ignored; otherwise the list is replaced with the
        // converted assets, scaled by FileUtils, and the editor opens only when exactly one asset
        // remains.
        if (data != null) {
            val assets = data.getParcelableArrayListExtra<Asset>("ImagePickerAssets")!!
            SCLogsManager.getInstance().infoCaller("REQUEST_GALLERY_CODE")
            val scaledAssets: ArrayList<GalleryAsset>? = FileUtils.getInstance()
                .getGalleryAssetsFromAssets(assets)
            if (!FileUtils.getInstance().isVideoAsset(assets)) {
                selectedAssets!!.clear()
                scaledAssets?.let {
                    selectedAssets.addAll(scaledAssets)
                }
                FileUtils.getInstance().createScaledImages(selectedAssets)
                if (selectedAssets.size == 1) {
                    openProfilePicEditor()
                }
            }
        }
    }

    /**
     * Refreshes the options menu whenever the text changes
     */
    private inner class TextChangeWatcher : SimpleTextWatcher() {
        /**
         * afterTextChanged
         * @param editable Editable
         */
        override fun afterTextChanged(editable: Editable) {
            // Each text edit refreshes the menu so the button follows the validity of the name and
            // description.
            super.afterTextChanged(editable)
            invalidateMenu2()
        }
    }
}

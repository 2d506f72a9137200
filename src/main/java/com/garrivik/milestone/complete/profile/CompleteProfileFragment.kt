/*
 * Shows a profile form with a name field, a profile picture or initials, and custom fields taken
 * from the spot, then hands the entered values to UserProfileViewModel for checking and saving.
 * onViewCreated reads the arguments, builds the view model, fills the picture and name, attaches
 * listeners and starts consuming the view model's event channel, whose events handleViewState
 * turns into field errors, upload starts, button progress or navigation. A picture is picked
 * through BottomSheetFragment, comes back through activityResultListener, goes to the crop editor,
 * and returns as an OnPictureCropped event that is saved as a PNG asset. The field selectedAsset
 * is shared by all of these steps and is what saveProfile submits. The view model must exist
 * before refreshScreenState or loadConsumedData run, which is why initViewModel comes first in
 * onViewCreated.
 */
package com.garrivik.milestone.complete.profile

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.menu.ActionMenuItemView
import androidx.appcompat.widget.ActionMenuView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.google.android.material.imageview.ShapeableImageView
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.core.spot.models.CustomFieldDetails
import com.garrivik.milestone.core.spot.models.Spot
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.fragments.BottomSheetFragment
import com.garrivik.milestone.fragments.EditSelectedProfilePicFragment
import com.garrivik.milestone.home.CyroToUtilsMemoryCache
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.models.GalleryAsset
import com.nguyenhoanglam.imagepicker.model.Asset
import com.garrivik.milestone.models.response.UserProfileModel
import com.garrivik.milestone.service.UploadAttachmentService
import com.garrivik.milestone.utils.BuildUtils
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.FileUtils
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.GlideUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.GarriVikCacheUtils
import com.garrivik.milestone.utils.file.saveImageAsset
import com.garrivik.milestone.utils.refactor.file_uploader.models.FileUploaderModel
import com.garrivik.milestone.utils.uploadProgress.ShowRetryUploadPost
import com.garrivik.milestone.views.custom.SCTextInputLayout
import app.prefs.AppSettings
import app.theme.ThemeColors
import app.binding.FormBinding
import app.callback.ChatBotFormCallback
import app.callback.Refreshable
import app.listeners.ActivityResultListener
import app.user.api.UserRequestManager
import app.userprofile.ProfileUiEvent
import app.userprofile.UserProfileViewModel
import app.userprofile.UserProfileViewModelFactory
import watcher.LayoutTextWatcher
import crop.CropPreset
import app.res.DimenRes
import app.res.DrawableRes
import app.res.LayoutIds
import app.res.MenuIds
import res.StringIds
import app.res.ViewIds
import app.extensions.getInitial
import app.events.PickedMedia
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/**
 * CompleteProfileFragment shows the profile form after sign-up; it is also used to edit the profile.
 */
class CompleteProfileFragment : BaseFragment(), ChatBotFormCallback, Refreshable {
    /**
     * Holds the bundle keys used by the picker sheet, the crop editor, the spot screen and the
     * upload service, the request codes matched in activityResultListener, and the input types
     * compared with CustomFieldDetails.inputType in handleCustomField.
     */
    companion object {
        private const val INPUT_TYPE_TEXT = "TEXT"
        private const val INPUT_TYPE_SELECT = "SELECT"
        private const val INPUT_TYPE_DATE = "DATE"
        private const val INPUT_TYPE_NUMBER = "NUMBER"
        private const val INPUT_TYPE_MOBILE = "MOBILE"
        private const val INPUT_TYPE_EMAIL = "EMAIL"
        private const val FROM_REGISTRATION = "from_registration_flow"
        private const val FROM_EDIT_PROFILE = "from_edit_profile"
        private const val EXTRA_FROM = "extra_from"
        private const val EXTRA_CURRENT_SPOT = "current_channel"
        private const val EXTRA_ONLY_IMAGES = "only_images"
        private const val SELECT_IMG_LIMIT = "SELECT_IMG_LIMIT"
        private const val EXTRA_TITLE = "extra_title"
        private const val EXTRA_SHOW_REMOVE = "extra_show_remove"
        private const val EXTRA_IMAGE_URI = "IMAGE_URI"
        private const val EXTRA_DEMO_PRESET = "DEMO_PRESET"
        private const val PICKED_IMAGE_ASSETS = "ImagePickerAssets"
        private const val ACTION_START_UPLOAD = "action_start_upload"
        private const val EXTRA_POST_CREATE_REQUEST = "com.ukg.talk.extra_post_create_request"
        private const val REQUEST_GALLERY_CODE = 201
        private const val REQUEST_REMOVE_PHOTO = 401
        private const val FILE_STATE_NOT_ATTACHED = 303
        private const val NO_VALUE = 0
    }
    /**
     * Assigned in onCreateView, so any method that touches the views must run after that point.
     */
    private lateinit var binding: FormBinding

    /**
     * Read from the arguments in onViewCreated; when it is null, no custom fields are shown or
     * collected, and handleBackPress in registration mode opens nothing.
     */
    private var spot: Spot? = null
    private lateinit var profileViewModel: UserProfileViewModel
    private var textWatcher: LayoutTextWatcher? = null
    /**
     * Only an exact match with FROM_EDIT_PROFILE selects edit behaviour in refreshScreenState,
     * handleBackPress and onFragmentResumed; any other value, or a missing argument, counts as
     * registration.
     */
    private var extraFrom: String = FROM_REGISTRATION
    /**
     * The picture that is submitted: an empty asset at first, reset on each RESULT_OK, marked
     * "image_removed" on removal, and replaced by the saved cropped image in onPictureCropped.
     */
    private var selectedAsset: GalleryAsset? = GalleryAsset()
    /**
     * Makes the first OnUserProfile event fill the custom fields once per fragment instance; later
     * profile events leave the form as it is.
     */
    private var customFieldsLoaded = false

    /**
     * Given to the picker bottom sheet; any exception while handling a result is logged and not
     * passed back to the sheet.
     */
    private val activityResultListener: ActivityResultListener =
        object : ActivityResultListener {
            override fun onActivityResult2(requestCode: Int, resultCode: Int,
                                           data: Intent?, mediaGalleryPermission: String?) {
                SCLogsManager.getInstance()
                    .infoCaller("onActivityResult() called with:"
                            + " requestCode = [$requestCode],"
                            + " resultCode = [$resultCode],"
                            + " data = [$data]")
                try {
                    when (resultCode) {
                        Activity.RESULT_OK -> {
                            // Cleared before the request code is checked, so even a RESULT_OK with
                            // an unknown code drops the previous selection.
                            selectedAsset = GalleryAsset()
                            when (requestCode) {
                                REQUEST_GALLERY_CODE -> {
                                    SCLogsManager
                                        .getInstance().infoCaller("REQUEST_GALLERY_CODE")
                                    handleGalleryResult(data)
                                    // The button doubles as the picture control, so after a
                                    // gallery result its label offers a change instead of an add.
                                    binding.cancelButton.setText(StringIds.change_photo)
                                }
                                REQUEST_REMOVE_PHOTO -> {
                                    SCLogsManager
                                        .getInstance().infoCaller("REQUEST_REMOVE_PHOTO")
                                    // Removal keeps the asset object but swaps the shown picture
                                    // back to the initials, which also makes the next picker sheet
                                    // offer "add photo".
                                    removeProfileImage()
                                    binding.cancelButton.setText(StringIds.add_photo)
                                }
                                else -> {
                                    SCLogsManager.getInstance().errorCaller(" Request code is not of camera/gallery type: $requestCode")
                                }
                            }
                        }
                        else -> {
                            SCLogsManager.getInstance().errorCaller(
                                " Request for system_resource(camera/gallery) failed: $resultCode"
                            )
                        }
                    }
                } catch (exception: Exception) {
                    SCLogsManager.getInstance().errorThrowable(exception)
                }
            }
        }

    private fun removeProfileImage() {
        // This marker is non-empty (13 characters), so saveProfile still builds an Attachment from
        // it and the view model receives the removal as an asset.
        selectedAsset?.url = "image_removed"
        showUserName(UserRepository.getInstance().getFirstName())
    }

    /**
     * Server errors carry the id of the failing field; an empty id is only logged, and a null
     * message becomes "" so setFieldError falls back to the generic required text.
     */
    private fun handleFieldError(fieldId: String?, message: String?) {
        if (ObjectHelper.isEmpty(fieldId)) {
            SCLogsManager.getInstance().debugCaller("$fieldId is empty")
        } else {
            setFieldError(fieldId!!, message ?: "")
        }
    }

    /**
     * Custom fields are rendered only when the spot has a non-empty list; the flag is set first,
     * so an empty list is not retried on later events.
     */
    private fun onUserProfileLoaded(userProfile: UserProfileModel) {
        if (!customFieldsLoaded) {
            customFieldsLoaded = true
            spot?.customFieldDetails?.let {
                if (!ObjectHelper.isEmpty(it)) {
                    setCustomFields(it)
                }
            }
        }
    }

    /**
     * Called from onDestroyView so the old views no longer call into this fragment after they are
     * torn down.
     */
    private fun unbindListeners() {
        binding.submitButton.setOnClickListener(null)
        binding.inputEditText.removeTextChangedListener(textWatcher)
    }

    /**
     * createScaledImages works on a list, so the single asset is wrapped and element 0 is read
     * back; whatever the call leaves there becomes the selection and is opened in the crop editor
     * if not empty.
     */
    private fun processSelectedAsset(selectedAsset: GalleryAsset?) {
        selectedAsset?.let {
            val assetArrayList: ArrayList<GalleryAsset> = ArrayList()
            assetArrayList.add(it)

            FileUtils.getInstance().createScaledImages(assetArrayList)

            this.selectedAsset = assetArrayList[0]
            if (!ObjectHelper.isEmpty(this.selectedAsset)) {
                openProfilePicEditor(this.selectedAsset)
            }
        }
    }

    /**
     * Runs from onViewCreated and from every onFragmentResumed. In edit mode it re-applies the
     * custom fields each time; in registration mode it shows the skip menu, pushes the spot to the
     * memory cache and asks the view model to start the profile update each time, so each of these
     * steps must be safe to repeat.
     */
    private fun refreshScreenState() {
        if (ObjectHelper.isExactlySame(extraFrom, FROM_EDIT_PROFILE)) {
            openHomeWithMessage(getString(StringIds.edit_profile))
            spot?.customFieldDetails?.takeIf { !ObjectHelper.isEmpty(it) }?.let {
                setCustomFields(it)
            }
        } else {
            setMenuVisibility(true)
            openHomeWithMessage(getString(StringIds.complete_profile))
            CyroToUtilsMemoryCache.getInstance().updateSpot(spot)
            profileViewModel.startProfileUpdate()
        }
    }

    private fun setClickListeners() {
        // The cancel button is reused as the picture button; the submit button uses its own
        // listener setter.
        binding.cancelButton.setOnClickListener { view -> showImagePickerSheet(view) }
        binding.submitButton.setButtonOnClickListener { view -> saveProfile(view) }
    }

    private fun showImagePickerSheet(view: View) {
        // Asks the sheet for images only, with a limit of one, matching handleGalleryResult, which
        // reads only the first asset.
        val extras = Bundle()
        extras.putBoolean(
            EXTRA_ONLY_IMAGES,
            true
        )
        extras.putInt(
            SELECT_IMG_LIMIT,
            1
        )
        // The initials label is hidden only while a picture is shown, so a picture can be removed
        val removePhotoVisible = binding.formTitle.visibility != View.VISIBLE
        // Example: after loadImageUrl hides the initials, the sheet is titled "change photo" and
        // offers removal; while the initials show, it is titled "add photo" with no remove option.
        if (removePhotoVisible) {
            extras.putString(
                EXTRA_TITLE,
                getString(StringIds.change_photo)
            )
        } else {
            extras.putString(
                EXTRA_TITLE,
                getString(StringIds.add_photo)
            )
        }
        extras.putBoolean(
            EXTRA_SHOW_REMOVE,
            removePhotoVisible
        )
        val imagePickerBottomSheet = BottomSheetFragment()
        imagePickerBottomSheet.arguments = extras
        imagePickerBottomSheet.setListener(activityResultListener)
        // When the fragment is not attached to an activity, the sheet is not shown.
        activity?.let { imagePickerBottomSheet.show(it.supportFragmentManager, imagePickerBottomSheet.tag) }
    }

    /**
     * Validation happens in the view model; the outcome arrives later as events such as
     * EmptyNameError, EmptyField or ProfileUpdateSuccess, not as a return value.
     */
    private fun saveProfile(view: View) {
        DisplayUtils.getInstance().hideKeyboard(binding.inputEditText)
        profileViewModel.submitProfile(
            getCustomFieldDetailsList(),
            getNameText(),
            isSaveEnabled(),
            getSelectedAsset(),
            selectedAsset?.let {
                // Example: a fresh GalleryAsset with no url gives a null attachment, while a
                // picked file path or the removal marker gives an Attachment.
                if ((it.url?.length ?: 0) > 0) {
                    toAttachment(it)
                } else null
            }
        )
    }

    /**
     * Besides colours, this enables the name field, adds the required-field asterisk to the hint,
     * fills in the stored user name and attaches the watcher.
     */
    private fun applyThemeColors() {
        // The name field stays enabled, so a missing or prefilled name can be typed here.
        binding.inputLayout.isEnabled = true
        binding.cancelButton.visibility = View.VISIBLE
        ColoriseUtil.coloriseText(
            binding.cancelButton,
            ThemeColors.getInstance(binding.cancelButton.context).getPrimaryColor()
        )
        binding.inputLayout.hint = "${getString(StringIds.name)} *"
        // The name is set before the watcher is attached, so filling it in does not fire
        // LayoutTextWatcher.
        binding.inputEditText.setText(UserRepository.getInstance().getUserName())
        ColoriseUtil.coloriseText(
            binding.inputEditText,
            ThemeColors.getInstance(binding.inputEditText.context).getTextDarkColor()
        )
        ColoriseUtil.setTextInputLayoutColor(
            binding.inputLayout,
            ThemeColors.getInstance(binding.inputLayout.context).getPrimaryColor()
        )
        binding.submitButton.setButtonColor(
            ThemeColors.getInstance(binding.submitButton.context).getPrimaryColor()
        )
        binding.submitButton.setTextColor(
            ThemeColors.getInstance(binding.submitButton.context).getTextLightColor()
        )
        // Kept in a field so unbindListeners can remove this exact instance.
        textWatcher = LayoutTextWatcher(binding.inputLayout)
        binding.inputEditText.addTextChangedListener(textWatcher)
    }

    /**
     * Driven by ShowButtonProgress events, so the spinner follows the view model's submit state.
     */
    private fun setButtonLoading(loading: Boolean) {
        if (loading) {
            binding.submitButton.showLoading()
        } else {
            binding.submitButton.hideLoading()
        }
    }

    /**
     * Asks whether to skip completing the profile; the dialog cannot be cancelled, so the user has
     * to pick yes or no.
     */
    private fun showConfirmDialog() {
        val dialogView: View = LayoutInflater.from(activity)
            .inflate(LayoutIds.alert_dialog, null, false
            )
        val textViewHeader =
            dialogView.findViewById<TextView>(ViewIds.tv_alert_title)
        val textViewMessage = dialogView.findViewById<TextView>(ViewIds.tv_alert_message)
        textViewMessage.visibility = View.GONE
        ColoriseUtil.coloriseText(textViewHeader, ThemeColors.getInstance(textViewHeader.context).getTextDarkColor())
        textViewHeader.text = dialogView.resources.getString(
            StringIds.skip_profile_confirmation
        )
        val builder = AlertDialog.Builder(requireActivity())
        builder.setView(dialogView)
        builder.setPositiveButton(
            StringIds.yes
        ) { dialogInterface, position ->  onConfirmClicked(dialogInterface, position)}
        builder.setNegativeButton(
            StringIds.no
        ) { dialogInterface, position ->  onCancelClicked(dialogInterface, position)}
        builder.setCancelable(false)
        val dialog = builder.create()
        // The button colours are set after show() because AlertDialog creates its buttons only
        // when the dialog is shown.
        dialog.show()
        dialog
            .getButton(AlertDialog.BUTTON_POSITIVE)
            .setTextColor(ThemeColors.getInstance(dialogView.context).getPrimaryColor()
            )
        dialog
            .getButton(AlertDialog.BUTTON_NEGATIVE)
            .setTextColor(ThemeColors.getInstance(dialogView.context).getTextDarkGrayColor()
            )
    }

    /**
     * Yes leaves the screen through handleBackPress, which in registration mode opens the spot and
     * in edit mode goes back.
     */
    private fun onConfirmClicked(dialogInterface: DialogInterface?, which: Int) {
        handleBackPress()
        dialogInterface!!.dismiss()
    }

    private fun onCancelClicked(dialogInterface: DialogInterface?, which: Int) {
        dialogInterface!!.dismiss()
    }

    /**
     * The field view is found by fieldId.hashCode(), so attributeView must register its views
     * under the same hash; when no view matches, nothing happens. An empty message shows the
     * generic required text.
     */
    private fun setFieldError(fieldId: String, message: String = "") {
        val layout =
            binding.attributeView.findFieldView(fieldId.hashCode())?.findViewById<SCTextInputLayout>(ViewIds.til_custom_field)
        layout?.isErrorEnabled = true
        if (ObjectHelper.isEmpty(message)) {
            layout?.error = getString(StringIds.field_required)
        } else {
            layout?.error = message
        }
    }

    /**
     * Walks the toolbar's children to find the ActionMenuView and recolours only the item whose
     * view id equals menuId.
     */
    private fun colorMenuItem(menuId: Int) {
        val toolbar = getToolbar()
        if (toolbar != null) {
            val childCount = toolbar.childCount
            for (i in 0..childCount) {
                val view = toolbar.getChildAt(i)
                if (view is ActionMenuView) {
                    // this is the actual menu view
                    view.post {
                        val childCountActionBar = view.childCount
                        for (j in 0..childCountActionBar) {
                            val innerView = view.getChildAt(j)
                            if (innerView is ActionMenuItemView) {
                                if (menuId == innerView.id) {
                                    innerView.setTextColor(
                                        ThemeColors.getInstance(toolbar.context)
                                            .getTextLightColor()
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs on the main thread (see loadConsumedData) and sends each view model event to the
     * matching view update.
     */
    private fun handleViewState(e: ProfileUiEvent) {
        when (e) {
            is ProfileUiEvent.EmptyField -> handleCustomField(e.customField)
            is ProfileUiEvent.EmptyNameError -> showNameError()
            is ProfileUiEvent.InvalidEmail -> showInvalidEmailError(e.customField)
            is ProfileUiEvent.InvalidMobile -> showInvalidMobileError(e.customField)
            is ProfileUiEvent.MissingPlusMobile -> showInvalidCountryCodeError(e.customField)
            is ProfileUiEvent.OnPictureCropped -> onPictureCropped(e.event)
            is ProfileUiEvent.OnServerError -> handleFieldError(e.fieldId, e.message)
            is ProfileUiEvent.OnUserProfile -> onUserProfileLoaded(e.userProfile)
            is ProfileUiEvent.ProfileUpdateSuccess -> navigateBack()
            is ProfileUiEvent.ShowButtonProgress -> setButtonLoading(e.isInProgress)
            is ProfileUiEvent.UploadImage -> startUploadService(e.fileUploaderModel)
            is ProfileUiEvent.ShowRetryUpload -> onUploadFailed(e.showRetryUploadPost)
        }
    }

    /**
     * Builds the upload attachment for the selected picture and reads its size with
     * inJustDecodeBounds, which decodes only the dimensions and loads no pixels.
     */
    private fun toAttachment(asset: GalleryAsset): Attachment {
        val attachment = Attachment()
        val bitmapOptions = BitmapFactory.Options()
        bitmapOptions.inJustDecodeBounds = true
        var uri: Uri? = null
        val url = asset.url
        // From API 29 a uri is made from the file path, falling back to the asset's own uri; on
        // older versions uri stays null and getImageOptions gets only the path.
        if (BuildUtils.getInstance().is29AndAbove() && url != null && ObjectHelper.isNotEmpty(url)) {
            uri =
                FileUtils.getInstance()
                    .getFileUri(
                        File(url), null
                    )
            if (uri == null) {
                uri = asset.uri
            }
        }
        if (url != null && ObjectHelper.isNotEmpty(url)) {
            FileUtils.getInstance().
            getImageOptions(bitmapOptions, uri, url)
        }
        val photoH =
            bitmapOptions.outHeight
        val photoW =
            bitmapOptions.outWidth

        // Height and width are sent as strings; for example, an outHeight of 1080 is stored as
        // "1080".
        attachment.setHeight(photoH.toString() + "")
        attachment.setWidth(photoW.toString() + "")
        attachment.attachmentUrl = FileUtils.getInstance().getRealPathFromURI(asset.uri)
        attachment.attachmentType = "image"
        attachment.assetId = asset.assetId
        attachment.fileState = FILE_STATE_NOT_ATTACHED

        return attachment
    }

    /**
     * Shows the generic required error on the empty field; SELECT fields go to
     * onSelectFieldClicked, whose body is empty, and types not listed here get no feedback.
     */
    private fun handleCustomField(customField: CustomFieldDetails) {
        when {
            ObjectHelper.isSame(customField.inputType, INPUT_TYPE_TEXT) -> {
                setFieldError(customField.id)
            }
            ObjectHelper.isSame(customField.inputType, INPUT_TYPE_SELECT) -> {
                onSelectFieldClicked(customField)
            }
            ObjectHelper.isSame(customField.inputType, INPUT_TYPE_DATE) -> {
                setFieldError(customField.id)
            }
            ObjectHelper.isSame(customField.inputType, INPUT_TYPE_NUMBER) -> {
                setFieldError(customField.id)
            }
            ObjectHelper.isSame(customField.inputType, INPUT_TYPE_MOBILE) -> {
                setFieldError(customField.id)
            }
            ObjectHelper.isSame(customField.inputType, INPUT_TYPE_EMAIL) -> {
                setFieldError(customField.id)
            }
        }
    }

    /**
     * Reads the values from the rendered field views only when the spot defines a non-empty
     * custom-field list; otherwise an empty list is submitted.
     */
    private fun getCustomFieldDetailsList() =
        spot?.customFieldDetails?.let {
            if (ObjectHelper.isEmpty(it)) emptyList()
            else binding.attributeView.collectFieldValues(it)
        } ?: emptyList()

    /**
     * The initials are shown right away, and loadProfileImage replaces them once a stored picture
     * url is found.
     */
    private fun reloadProfile() {
        showUserName(UserRepository.getInstance().getFirstName())
        loadProfileImage()
    }

    /**
     * The factory passes singleton dependencies, and ViewModelProvider scopes the view model to
     * this fragment, so later calls return the same instance.
     */
    private fun initViewModel() {
        val factory = UserProfileViewModelFactory(
            UserRequestManager.getInstance(),
            UserRepository.getInstance(),
            SCLogsManager.getInstance(),
            coroutineContextProvider,
            FileUtils.getInstance()
        )
        profileViewModel = ViewModelProvider(this, factory).get(UserProfileViewModel::class.java)
    }

    /**
     * An empty or null name gives an empty label; the image view is tinted with the secondary
     * colour to act as the background for the initials. Any view error is logged as a warning and
     * not rethrown.
     */
    private fun showUserName(displayName: String?) {
        try {
            var labelText = ""
            if (displayName != null && displayName.isNotEmpty()) {
                labelText = getInitial(displayName)
            }
            binding.formTitle.visibility = View.VISIBLE
            binding.formTitle.text = labelText
            ColoriseUtil.coloriseText(
                binding.formTitle,
                ThemeColors.getInstance(binding.formTitle.context).getPrimaryDarkColor()
            )
            binding.formImage.visibility = View.VISIBLE
            binding.formImage.setColorFilter(
                ThemeColors.getInstance(binding.formImage.context).getSecondaryColor()
            )
            DisplayUtils.getInstance().addRoundedCorner(
                binding.formImage, DimenRes.profile_pic_corner_radius
            )
        } catch (exception: Exception) {
            SCLogsManager.getInstance().warnThrowable(exception)
        }
    }

    private fun showInvalidEmailError(customField: CustomFieldDetails) {
        setFieldError(
            customField.id,
            getString(StringIds.enter_valid_mail_id)
        )
    }

    private fun showInvalidMobileError(customField: CustomFieldDetails) {
        setFieldError(
            customField.id,
            getString(StringIds.invalid_mobile_number)
        )
    }

    /**
     * Opens the crop editor with a circular preset; the cropped result is handled when an
     * OnPictureCropped event arrives.
     */
    private fun openProfilePicEditor(galleryAsset: GalleryAsset?) {
        val extra = Bundle()
        extra.putParcelable(EXTRA_IMAGE_URI, galleryAsset?.uri)
        extra.putString(EXTRA_DEMO_PRESET, CropPreset.CIRCULAR.name)
        FragmentUtils.getInstance().loadFragmentWithTagForAdd(
            context as Activity?, EditSelectedProfilePicFragment::class.java, extra, true, true
        )
    }

    /**
     * Clears the initials tint, loads the url with Glide and hides the initials; that hidden state
     * is what showImagePickerSheet reads to offer removal.
     */
    private fun loadImageUrl(imageHolder: ShapeableImageView, displayPicUrl: String) {
        imageHolder.clearColorFilter()
        imageHolder.background = ContextCompat.getDrawable(activity as AppCompatActivity, DrawableRes.profile_pic_background)
        ColoriseUtil.coloriseShapeDrawable(imageHolder,
            ThemeColors.getInstance(imageHolder.context).getLightColor(),
            ThemeColors.getInstance(imageHolder.context).getPrimaryDarkColor(), NO_VALUE
        )
        GlideUtils.loadImage(displayPicUrl, imageHolder)
        binding.formTitle.visibility = View.GONE
    }

    /**
     * Does the same as loadImageUrl, but for a locally saved asset such as a freshly cropped
     * picture.
     */
    private fun loadImageAsset(imageHolder: ShapeableImageView, galleryAsset: GalleryAsset) {
        imageHolder.clearColorFilter()
        imageHolder.background = ContextCompat.getDrawable(activity as AppCompatActivity, DrawableRes.profile_pic_background)
        ColoriseUtil.coloriseShapeDrawable(imageHolder,
            ThemeColors.getInstance(imageHolder.context).getLightColor(),
            ThemeColors.getInstance(imageHolder.context).getPrimaryDarkColor(), NO_VALUE
        )
        GlideUtils.loadImageGalleryAsset(galleryAsset, imageHolder)
        binding.formTitle.visibility = View.GONE
    }

    private fun showInvalidCountryCodeError(customField: CustomFieldDetails) {
        setFieldError(
            customField.id,
            getString(StringIds.err_msg_country_code)
        )
    }

    /**
     * Handles three cases: a uri, which is decoded to a bitmap on the calling thread; a bitmap
     * handed over directly; or neither, which clears the selection. Saving to PNG runs on the
     * default dispatcher and the preview is updated on main.
     */
    private fun onPictureCropped(pickedMedia: PickedMedia) {
        if (pickedMedia.uri != null) {
            val uri: Uri = pickedMedia.uri!!
            var bitmap: Bitmap? = null
            try {
                bitmap = MediaStore.Images.Media.getBitmap(requireActivity().contentResolver, uri)
            } catch (exception: Exception) {
                SCLogsManager.getInstance().errorThrowable(exception)
            }
            if (bitmap != null) {
                lifecycleScope.launch(coroutineContextProvider.getDefault()) {
                    // When the fragment has no context or saving returns null, the previous
                    // selectedAsset is kept and the preview does not change.
                    val galleryAsset = context?.let { saveImageAsset(it, bitmap, Bitmap.CompressFormat.PNG, coroutineContextProvider) }
                    if (galleryAsset != null) {
                        selectedAsset = galleryAsset
                    }
                    withContext(coroutineContextProvider.getMain()) {
                        galleryAsset?.let { loadImageAsset(binding.formImage, it) }
                        DisplayUtils.getInstance().addRoundedCorner(
                            binding.formImage, DimenRes.profile_pic_corner_radius
                        )
                    }
                }
            } else {
                SCLogsManager.getInstance().warnCaller("Bitmap is null. Uri: $uri")
            }
        } else if (pickedMedia.bitmap != null) {
            lifecycleScope.launch(coroutineContextProvider.getDefault()) {
                val galleryAsset = context?.let { saveImageAsset(it, pickedMedia.bitmap!!, Bitmap.CompressFormat.PNG, coroutineContextProvider) }
                if (galleryAsset != null) {
                    selectedAsset = galleryAsset
                }
                withContext(coroutineContextProvider.getMain()) {
                    galleryAsset?.let { loadImageAsset(binding.formImage, it) }
                    DisplayUtils.getInstance().addRoundedCorner(
                        binding.formImage,
                        DimenRes.profile_pic_corner_radius
                    )
                }
            }
        } else {
            selectedAsset = GalleryAsset()
            SCLogsManager.getInstance().warnCaller("choosedEditedProfilePicEvent $pickedMedia")
        }
    }

    /**
     * Shows the upload service's message and restores the stored picture or initials, so the
     * preview no longer shows the image that failed to upload.
     */
    private fun onUploadFailed(showRetryUploadPost: ShowRetryUploadPost?) {
        Toast.makeText(
            context,
            showRetryUploadPost?.msg, Toast.LENGTH_LONG
        ).show()
        reloadProfile()
    }

    /**
     * A null intent is ignored; a video selection is converted but not used, and for images only
     * the first asset is used, which matches the sheet's limit of one.
     */
    private fun handleGalleryResult(data: Intent?) {
        if (data != null) {
            val assets: ArrayList<Asset> =
                data.getParcelableArrayListExtra<Asset>(PICKED_IMAGE_ASSETS)!!
            SCLogsManager.getInstance().infoCaller("REQUEST_GALLERY_CODE")
            val videoGallery: Boolean =
                FileUtils
                    .getInstance()
                    .isVideoAsset(assets)
            val requestModel: List<GalleryAsset> =
                profileViewModel.toGalleryAssets(assets, videoGallery)
            if (!videoGallery) {
                selectedAsset = GalleryAsset()
                val galleryAsset = requestModel[0]
                selectedAsset = galleryAsset
                processSelectedAsset(galleryAsset)
            }
        }
    }

    private fun navigateBack() {
        handleBackPress()
    }

    private fun onSelectFieldClicked(customField: CustomFieldDetails) {}

    /**
     * Consumes the view model's event channel on the IO dispatcher and switches to main for each
     * event; consumeEach cancels the channel when the loop ends or fails. The coroutine is tied to
     * the fragment's lifecycleScope and not to the view.
     */
    private fun loadConsumedData() {
        lifecycleScope.launch(coroutineContextProvider.getIo()) {
            profileViewModel.getEventFlow().consumeEach {
                withContext(coroutineContextProvider.getMain()) {
                    handleViewState(it as ProfileUiEvent)
                }
            }
        }
    }

    /**
     * Marks only the name field; custom-field errors go through setFieldError.
     */
    private fun showNameError() {
        binding.inputLayout.isErrorEnabled = true
        binding.inputLayout.error = getString(StringIds.field_required)
    }

    private fun getNameText(): String {
        return ObjectHelper.getText(binding.inputEditText)
    }

    private fun getSelectedAsset(): GalleryAsset? {
        return selectedAsset
    }

    private fun setCustomFields(customFields: List<CustomFieldDetails>) {
        binding.attributeView.setFields(
            customFields
        )
    }

    /**
     * Always true, so the view model always receives an enabled save flag.
     */
    private fun isSaveEnabled(): Boolean {
        return true
    }

    /**
     * Runs in the view's lifecycle scope, so the load is cancelled when the view is destroyed
     * before it finishes.
     */
    private fun loadProfileImage() {
        viewLifecycleOwner.lifecycleScope.launch(coroutineContextProvider.getIo()) {
            val cameraPictureUrls =
                GarriVikCacheUtils.getProfilePicWithImageObject()
            var imageUrl: String? = ""
            if (cameraPictureUrls != null) {
                // Example: entries [A with no paths, B with paths [x]] give x's url; when several
                // entries have paths, the last one wins.
                for (i in cameraPictureUrls.indices) {
                    if (!ObjectHelper.isEmpty(
                            cameraPictureUrls[i].imageFilePathsList
                        )
                        && cameraPictureUrls[i].imageFilePathsList[0] != null
                    ) imageUrl = cameraPictureUrls[i].imageFilePathsList[0].url
                }
            }
            // AppSettings is used only when the cache gives no url; with neither source, the
            // button label switches to "add photo".
            if (ObjectHelper.isEmpty(imageUrl)) {
                imageUrl = AppSettings.getProfilePicUrl()
            }
            withContext(coroutineContextProvider.getMain()) {
                if (!ObjectHelper.isEmpty(imageUrl)) {
                    imageUrl?.let { loadImageUrl(binding.formImage, it) }
                } else {
                    binding.cancelButton.setText(StringIds.add_photo)
                }
                DisplayUtils.getInstance().addRoundedCorner(
                    binding.formImage,
                    DimenRes.profile_pic_corner_radius
                )
            }
        }
    }

    /**
     * Hides the keyboard before popping so it does not stay open over the screen underneath.
     */
    override fun refresh() {
        DisplayUtils
            .getInstance()
            .hideKeyboard(binding.inputEditText)
        popBackStackSafely()
    }

    /**
     * Always returns true, so the back press is consumed. In edit mode it goes back; in
     * registration mode it opens the spot screen with the spot in the bundle, or does nothing when
     * spot is null.
     */
    override fun handleBackPress(): Boolean {
        DisplayUtils.getInstance().hideKeyboard(binding.inputEditText)
        if (ObjectHelper.isExactlySame(extraFrom, FROM_EDIT_PROFILE)) {
            onBackPressedCompat(activity)
        } else {
            spot?.let {
                val bundle = Bundle()
                bundle.putParcelable(EXTRA_CURRENT_SPOT, it)
                FragmentUtils.getInstance().loadCyroTo(activity as Activity, bundle, false)
            }
        }

        return true
    }

    /**
     * Starts the attachment upload service for the given model.
     *
     * @param fileUploaderModel [FileUploaderModel]
     */
    fun startUploadService(fileUploaderModel: FileUploaderModel) {
        val intent = Intent(activity, UploadAttachmentService::class.java)
        intent.action = ACTION_START_UPLOAD
        intent.putExtra(
            EXTRA_POST_CREATE_REQUEST,
            fileUploaderModel
        )
        // The upload is started only while an activity is attached.
        activity?.startService(intent)
    }

    /**
     * The menu stays hidden until refreshScreenState shows it in registration mode; adjust-resize
     * lets the form shrink above the keyboard.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        setMenuVisibility(false)
        activity?.invalidateOptionsMenu()
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(
            MenuIds.complete_profile, menu
        )
        // The skip item inflated here is recoloured in onPrepareOptionsMenu and handled in
        // onOptionsItemSelected.
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FormBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Listeners and field views are cleared before super so they are released while the binding
     * still points at live views.
     */
    override fun onDestroyView() {
        unbindListeners()
        binding.attributeView.clearFields()
        DisplayUtils.getInstance().hideKeyboard(binding.inputEditText)
        super.onDestroyView()
    }

    /**
     * When the fragment is shown again through a hide/show transaction, onResume is not called, so
     * the resume logic runs here.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            onFragmentResumed()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The skip item only opens the confirmation; leaving happens in onConfirmClicked.
        if (item.itemId == ViewIds.action_skip) showConfirmDialog()
        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        colorMenuItem(ViewIds.action_skip)
    }

    /**
     * Both this and onViewCreated call onFragmentResumed, so on first display refreshScreenState
     * runs more than once.
     */
    override fun onResume() {
        super.onResume()
        onFragmentResumed()
    }

    /**
     * The view model is built first because refreshScreenState and loadConsumedData use it, and
     * the arguments are read before onFragmentResumed because it branches on extraFrom.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewModel()
        spot = arguments?.getParcelable(EXTRA_CURRENT_SPOT)
        arguments?.let {
            extraFrom = it.getString(EXTRA_FROM, FROM_REGISTRATION)
        }
        if (this.view != null) {
            onFragmentResumed()
            reloadProfile()
            setClickListeners()
            applyThemeColors()
            refreshScreenState()
            loadConsumedData()
        }
    }

    /**
     * Edit mode shows the home toolbar and registration mode the secondary one, then the screen
     * state is refreshed.
     */
    override fun onFragmentResumed() {
        super.onFragmentResumed()
        if (ObjectHelper.isExactlySame(extraFrom, FROM_EDIT_PROFILE)) setHomeToolbarVisible(true) else applySecondaryToolbar()
        refreshScreenState()
    }
}

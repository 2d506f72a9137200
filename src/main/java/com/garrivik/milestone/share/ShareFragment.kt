/*
 * Runs a share screen that takes text, images, videos, documents or contacts passed in as
 * arguments and sends them to a spot's activity, a feed group or a chat. Once storage permission
 * is granted, setupPicker reads the arguments and fills the picker's attachment list, and the
 * presenter's showLiteSpot call then builds one tab per enabled destination. Text edits, tab
 * changes and child-tab selections all call updateShareState, which stores shouldEnableShare and
 * invalidates the options menu; onPrepareOptionsMenu then enables or dims the share action from
 * that flag. Pressing share goes through the presenter, which calls back into the getters here for
 * text, attachments and the selected target, and into shareContent to pick the destination from
 * the selected tab.
 */
package com.garrivik.milestone.share

import app.alerts2.AlertsApi
import android.Manifest
import android.content.ContentResolver
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import app.binding.TabsPagerBinding
import app.callback.ChatBotFormCallback
import app.callback.Refreshable
import chat.ChatManager
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.garrivik.base.videotrimmer.utils.RealPathUtil
import com.garrivik.core.extensions.isTrue
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.contact.ContactModel
import com.garrivik.milestone.core.spot.SpotRepository
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.models.ContentModerationModel
import com.garrivik.milestone.models.CalrodexInfo
import com.garrivik.milestone.models.LiteSpot
import com.garrivik.milestone.models.LiteSpotPreferences
import com.garrivik.milestone.models.request.ImageFilePaths
import com.garrivik.milestone.service.UploadAttachmentService
import com.garrivik.milestone.share.model.ShareFeedChatModel
import com.garrivik.milestone.utils.BuildUtils
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.FileUtils
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.GlideUtils
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.SpotLoadingUtil
import com.garrivik.milestone.utils.StringUtils
import com.garrivik.milestone.utils.file.getVideoContentUri
import com.garrivik.milestone.utils.refactor.file_uploader.models.FileUploaderModel
import com.garrivik.milestone.views.custom.SCTextView
import com.bumptech.glide.load.engine.GlideException
import app.feed5.PostService
import attachment.AttachmentPicker
import app.image.GlideApp
import app.image.ResourceLoadListener
import java.io.File
import java.util.Locale
import java.util.regex.Matcher
import java.util.regex.Pattern
import kotlinx.coroutines.launch
import listeners.SimpleTabSelectedListener
import watchers.SimpleTextWatcher
import com.bumptech.glide.load.DataSource
import org.json.JSONArray
import org.json.JSONObject
import app.share.ShareFeedView
import app.share.SharePresenter
import com.bumptech.glide.request.RequestListener
import res.R
import app.tabs.FragmentDetails
import app.tabs.FragmentTabAdapter
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import app.theme.GenericSpotTheme
import app.theme.ThemeColors
import com.bumptech.glide.request.transition.Transition

class ShareFragment : BaseFragment(), Refreshable, ChatBotFormCallback, ShareFeedView {
    /**
     * Created in onCreateView; getTitleText checks isInitialized because the presenter may ask for
     * the text before the view exists.
     */
    internal lateinit var binding: TabsPagerBinding
    /**
     * Built once per fragment instance in initPresenter, attached on each onCreateView and
     * detached in onDestroyView, so it can outlive one view.
     */
    internal var presenter: SharePresenter? = null
    /**
     * Set by showLiteSpot; supplies the tab preferences and the id returned by getPostId.
     */
    private var liteSpot: LiteSpot? = null
    private var tabAdapter: FragmentTabAdapter? = null
    /**
     * Computed only by updateShareState and read only by onPrepareOptionsMenu after the menu is
     * invalidated.
     */
    private var shouldEnableShare = false
    /**
     * Stays null until storage permission is granted and setupPicker runs, so attachment getters
     * return null or empty lists before then.
     */
    private var baseGallery: AttachmentPicker? = null

    /**
     * Kept as fields so onDestroyView can drop them; both forward a child tab's selection change
     * to updateShareState.
     */
    private var feedGroupListener: ShareFragment.OnShareStateListener? = null
    private var chatListener: ShareFragment.OnShareStateListener? = null

    /**
     * Any edit to the share text recomputes the share state, because non-empty text alone can
     * enable sharing.
     */
    private val textWatcher: SimpleTextWatcher = object : SimpleTextWatcher() {
        override fun afterTextChanged(original: String, s: String) = updateShareState(true)
    }

    /**
     * Clears the window flags that let the window lay out beyond screen limits and draw its own
     * system bar backgrounds, then turns on the options menu and invalidates it so the share
     * action is drawn from the start.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        setHasOptionsMenu(true)
        activity?.invalidateOptionsMenu()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.share_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = TabsPagerBinding.inflate(inflater, container, false)
        initPresenter()
        return binding.root
    }

    /**
     * Detaches the presenter, resets the picker's shared instance and removes the watcher before
     * the view is destroyed, so no later callback reaches a dead binding through these paths.
     */
    override fun onDestroyView() {
        presenter?.detachView()
        baseGallery = null
        AttachmentPicker.reset()
        feedGroupListener = null
        chatListener = null
        binding.searchEditText.removeTextChangedListener(textWatcher)
        super.onDestroyView()
    }

    /**
     * Showing the fragment again restores the toolbar title and colour that onFragmentResumed
     * sets.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            onFragmentResumed()
        }
    }

    /**
     * The share action only triggers the presenter; the presenter later calls shareContent to
     * choose the destination.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_share) {
            presenter?.shareText()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Disabled items are also dimmed: alpha 130 of 255 leaves the icon at about half opacity.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        val menuItem = menu.findItem(R.id.action_share)
        Logger.debugCaller("menu invalidated: enable button $shouldEnableShare")
        if (shouldEnableShare) {
            menuItem.isEnabled = true
            menuItem.icon?.alpha = 255
        } else {
            menuItem.isEnabled = false
            menuItem.icon?.alpha = 130
        }
    }

    /**
     * When permission is already granted, setupPicker runs before the watcher is added, so text it
     * restores from the arguments does not fire the watcher; updateShareState is called explicitly
     * in those branches instead.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onFragmentResumed()

        requestStoragePermission()
        initTextWatcher()
        GenericSpotTheme.from(activity).applyTabColors(binding.root)
        presenter?.subscribeToUser()
    }

    /**
     * Returns the picker's live list, or null before setupPicker has run.
     */
    override fun getAttachments(): List<Attachment>? = baseGallery?.attachments

    override fun onFragmentResumed() {
        super.onFragmentResumed()
        openHomeWithMessage(getString(R.string.share))
        applyToolbarBackground(ThemeColors.getInstance(toolbar.context).getPrimaryDarkColor())
    }

    /**
     * Tab building touches views, so the stored spot and the tab setup are moved onto the main
     * dispatcher.
     */
    override fun showLiteSpot(liteSpot: LiteSpot) {
        lifecycleScope.launch(AppDispatchers.main) {
            this@ShareFragment.liteSpot = liteSpot
            setupTabsForSpot()
        }
    }

    /**
     * Like the other presenter callbacks, this hops to the main dispatcher before touching the UI.
     */
    override fun showCalrodexInfo(calrodexInfo: CalrodexInfo) {
        lifecycleScope.launch(AppDispatchers.main) {
            calrodexThumbnailCoroutine(calrodexInfo, this@ShareFragment)
        }
    }

    /**
     * Hands the upload model to UploadAttachmentService with a start-upload action; the read-URI
     * grant flag lets the service open content URIs the screen was given.
     */
    override fun showUploadedFile(fileUploaderModel: FileUploaderModel) {
        lifecycleScope.launch(AppDispatchers.main) {
            val postCreateIntent = Intent(activity, UploadAttachmentService::class.java).apply {
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                action = "action_start_upload"
                putExtra("com.ukg.talk.extra_post_create_request", fileUploaderModel)
                putExtra("com.ukg.talk.extra_post_type", "post_activity")
            }
            activity?.startService(postCreateIntent)
        }
    }

    override fun setContentModeration(model: ContentModerationModel) {
        lifecycleScope.launch(AppDispatchers.main) {
            showContentModerationDialog(model, this@ShareFragment)
        }
    }

    /**
     * When the share was started from inside the app, the extra is true and only the current
     * fragment is popped; otherwise the whole activity finishes.
     */
    override fun close() {
        lifecycleScope.launch(AppDispatchers.main) {
            val isFromAppIntent = activity?.intent?.getBooleanExtra("share_from_app", false) == true
            if (isFromAppIntent)
                FragmentUtils.getInstance().getCurrentFragment(activity)?.popBackStackSafely()
            else
                activity?.finish()
        }
    }

    override fun setDescriptionText(message: String) {
        showMessage(message)
    }

    override fun getSubject(): String? = UserRepository.getInstance().getUserName()

    override fun getUserId(): String? = UserRepository.getInstance().getUserId()

    /**
     * Wraps the share text in a single-insert ops document with a trailing newline; for text "Hi"
     * the result is {"ops":[{"insert":"Hi\n"}]}. Any JSON failure is logged and an empty string is
     * returned.
     */
    override fun getDescriptionText(): String {
        try {
            val root = JSONObject()
            val ops = JSONArray()
            val textOps = JSONObject()
            textOps.put("insert", titleText + "\n")
            ops.put(textOps)
            root.put("ops", ops)
            return root.toString()
        } catch (exception: Exception) {
            SCLogsManager.getSCLogger().warnThrowable(exception)
        }
        return ""
    }

    override fun getTitleText(): String = if (::binding.isInitialized) binding.searchEditText.text.toString() else ""

    /**
     * Scans every tab and returns the id of the model selected in the feed group tab, or null when
     * there are no tabs, no such tab or no selection.
     */
    override fun getLinkUrl(): String? {
        var postId: String? = null
        for (tabDetails in tabAdapter?.getFragmentDetailsList() ?: return null) {
            val fragment = tabDetails.getFragment()
            if (fragment is ShareFeedGroupFragment) {
                postId = fragment.getSelectedModel()?.id
            }
        }
        return postId
    }

    /**
     * Turns the picker's attachments into parallel lists of attachments to post and file-path
     * records for upload. Header entries are skipped, entries whose URL starts with "http" are
     * passed through as already uploaded, and video, image and file entries are rebuilt as fresh
     * Attachment objects with measured dimensions. Entries of any other type, such as contacts,
     * appear in neither list.
     */
    override fun getAttachmentsAndImages(): Pair<List<Attachment>, List<ImageFilePaths>> {
        val attachments = mutableListOf<Attachment>()
        val imagePaths = mutableListOf<ImageFilePaths>()
        val receivedAttachments = baseGallery?.attachments ?: mutableListOf()
        for (j in receivedAttachments.indices) {
            if (!ObjectHelper.isSame(receivedAttachments[j].attachmentType, "header")) {
                // A null URL makes isTrue false, so such entries fall through to the type checks
                // below.
                val isUploaded = receivedAttachments[j].attachmentUrl?.startsWith("http").isTrue()
                if (isUploaded) {
                    attachments.add(receivedAttachments[j])
                    val imageFilePaths = ImageFilePaths()
                    imageFilePaths.url = receivedAttachments[j].attachmentUrl
                    imageFilePaths.fileState = 303
                    imageFilePaths.isUploaded = true
                    imageFilePaths.isTrimCompleted = true
                    imageFilePaths.attachment = receivedAttachments[j]
                    imagePaths.add(imageFilePaths)
                    continue
                }
                var realPath: String?
                val receivedAttach = receivedAttachments[j]
                val attachment = Attachment()
                // Bounds-only decoding fills outWidth and outHeight without allocating the bitmap,
                // so measuring large files stays cheap.
                val options = BitmapFactory.Options()
                options.inJustDecodeBounds = true
                // Video dimensions come from the snapshot image, not the video file, and the trim
                // range, skip flag and duration are copied so the upload can apply the trim.
                if (ObjectHelper.isSame(receivedAttach.attachmentType, "video")) {
                    BitmapFactory.decodeFile(receivedAttachments[j].snapshotUrl, options)
                    val width = options.outWidth
                    val height = options.outHeight
                    attachment.setHeight(height.toString())
                    attachment.setWidth(width.toString())
                    attachment.snapshotUrl = receivedAttach.snapshotUrl
                    attachment.attachmentType = "video"
                    attachment.attachmentUrl = receivedAttachments[j].attachmentUrl
                    attachment.videoTrimStartTime = receivedAttach.videoTrimStartTime
                    attachment.isSkipVideoTrim = receivedAttach.isSkipVideoTrim
                    attachment.videoTrimEndTime = receivedAttach.videoTrimEndTime
                    attachment.assetId = receivedAttach.assetId
                    attachment.duration = receivedAttach.duration
                    attachments.add(attachment)
                    val imageFilePaths = ImageFilePaths()
                    imageFilePaths.url = receivedAttachments[j].attachmentUrl
                    // Videos get a different file state from images and files, which use 303.
                    imageFilePaths.fileState = 301
                    imageFilePaths.isUploaded = false
                    imageFilePaths.height = height.toString()
                    imageFilePaths.width = width.toString()
                    imageFilePaths.attachment = attachment
                    imagePaths.add(imageFilePaths)
                } else if (ObjectHelper.isSame(receivedAttach.attachmentType, "image")) {
                    // On API 29 and above a content URI is resolved for the path and passed to
                    // getImageOptions along with the path; below that the URI stays null.
                    realPath = receivedAttach.attachmentUrl
                    var uri: Uri? = null
                    if (BuildUtils.getInstance().is29AndAbove() && realPath != null && ObjectHelper.isNotEmpty(
                            realPath
                        )
                    ) uri = FileUtils.getInstance().getFileUri(File(realPath), receivedAttach)
                    if (realPath != null && ObjectHelper.isNotEmpty(realPath)) FileUtils.getInstance()
                        .getImageOptions(options, uri, realPath)
                    val width = options.outWidth
                    val height = options.outHeight
                    attachment.setHeight(height.toString())
                    attachment.setWidth(width.toString())
                    attachment.attachmentUrl = receivedAttachments[j].attachmentUrl
                    attachment.attachmentType = "image"
                    attachment.assetId = receivedAttach.assetId
                    attachment.documentUri = receivedAttach.documentUri
                    attachments.add(attachment)
                    val imageFilePaths = ImageFilePaths()
                    imageFilePaths.url = receivedAttachments[j].attachmentUrl
                    imageFilePaths.fileState = 303
                    imageFilePaths.isUploaded = false
                    imageFilePaths.height = height.toString()
                    imageFilePaths.width = width.toString()
                    imageFilePaths.attachment = attachment
                    imagePaths.add(imageFilePaths)
                } else if (ObjectHelper.isSame(receivedAttach.attachmentType, "file")) {
                    // Only files that FileUtils recognises as images or videos are measured; for
                    // other files width and height stay unset on both the attachment and the path
                    // record.
                    var hasMedia = false
                    if (FileUtils.getInstance()
                            .isValidImageFile(receivedAttach.attachmentUrl) || FileUtils.getInstance()
                            .isValidVideoFile(receivedAttach.attachmentUrl)
                    ) hasMedia = true
                    var width = 0
                    var height = 0
                    if (hasMedia) {
                        realPath = receivedAttach.attachmentUrl
                        var uri: Uri? = null
                        if (BuildUtils.getInstance().is29AndAbove() && realPath != null && ObjectHelper.isNotEmpty(
                                realPath
                            )
                        ) uri = FileUtils.getInstance().getFileUri(File(realPath), receivedAttach)
                        val attachmentUrl = receivedAttachments[j].attachmentUrl
                        if (attachmentUrl != null && ObjectHelper.isNotEmpty(
                                attachmentUrl
                            )
                        ) FileUtils.getInstance()
                            .getImageOptions(options, uri, attachmentUrl)
                        width = options.outWidth
                        height = options.outHeight
                        attachment.setHeight(height.toString())
                        attachment.setWidth(width.toString())
                    }
                    attachment.attachmentUrl = receivedAttachments[j].attachmentUrl
                    attachment.documentUri = receivedAttach.documentUri
                    attachment.mimeType = receivedAttachments[j].mimeType
                    attachment.attachmentType = "file"
                    attachment.assetId = receivedAttach.assetId
                    attachments.add(attachment)
                    val imageFilePaths = ImageFilePaths()
                    imageFilePaths.url = receivedAttachments[j].attachmentUrl
                    imageFilePaths.fileState = 303
                    imageFilePaths.isUploaded = false
                    if (hasMedia) {
                        imageFilePaths.height = height.toString()
                        imageFilePaths.width = width.toString()
                    }
                    imageFilePaths.attachment = attachment
                    imagePaths.add(imageFilePaths)
                }
            }
        }
        return attachments to imagePaths
    }

    /**
     * Loads the link preview thumbnail as a bitmap, skipping the memory cache, and reports its
     * pixel size to the presenter. If loading fails, a fixed fallback image is loaded on the UI
     * handler and its size is reported instead, so the presenter always gets a size after either
     * path.
     */
    override fun setCalrodexInfo(calrodexInfo: CalrodexInfo) {
        GlideApp.withFragmentActivity(requireActivity()).asBitmap().skipMemoryCache(true)
            .load(calrodexInfo.thumbnail_url)
            .placeholder(R.drawable.image_placeholder)
            .listener(object : RequestListener<Bitmap> {
                override fun onResourceReady(
                    resource: Bitmap,
                    model: Any,
                    target: Target<Bitmap>,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning false lets Glide deliver the bitmap to the target below, which
                    // reports the size.
                    return false
                }

                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Bitmap>,
                    isFirstResource: Boolean
                ): Boolean {
                    uiHandler.post(Runnable {
                        GlideApp.withFragmentActivity(requireActivity()).asBitmap()
                            .skipMemoryCache(true).load(
                                "https://cdn.example/v2_no_image1562064777811.jpg"
                            )
                            .placeholder(R.drawable.image_placeholder)
                            .into(object : SimpleTarget<Bitmap>() {
                                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                    presenter?.setAttachmentSize(resource.width, resource.height)
                                }
                            })
                    })
                    // Returning false lets Glide continue its normal failure handling on the
                    // target as well.
                    return false
                }
            }).into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    presenter?.setAttachmentSize(resource.width, resource.height)
                }
            })
    }

    /**
     * Dispatches by the type of the selected tab's fragment: activity and feed group posts receive
     * the content type, while chat posts do not.
     */
    override fun shareContent(type: String?) {
        val tabAdapter = tabAdapter ?: return
        val tabDetails = tabAdapter.getFragmentDetailsList() ?: return
        val fragment = tabDetails[binding.tabLayout.selectedTabPosition].getFragment()
        if (fragment is ShareActivityFragment) {
            presenter?.postToActivity(type)
        } else if (fragment is ShareFeedGroupFragment) {
            presenter?.postToFeedGroup(type)
        } else if (fragment is ShareChatFragment) {
            presenter?.postToChat()
        } else {
            SCLogsManager.getSCLogger().debugCaller("Unexpected case")
        }
    }

    /**
     * Reloads whichever spot SpotRepository currently holds, using this fragment's activity.
     */
    override fun refresh() {
        SpotLoadingUtil.getInstance().loadSpot(SpotRepository.getInstance().currentSpot, activity)
    }

    /**
     * Returns the model selected in the chat tab, or null when there are no tabs or nothing is
     * selected.
     */
    override fun getSharedChatModel(): ShareFeedChatModel? {
        var chatModel: ShareFeedChatModel? = null
        for (tabDetails in tabAdapter?.getFragmentDetailsList() ?: return null) {
            val fragment = tabDetails.getFragment()
            if (fragment is ShareChatFragment) chatModel = fragment.getSelectedModel()
        }
        return chatModel
    }

    override fun isUploading(): Boolean {
        return false
    }

    override fun getPostId(): String? {
        return liteSpot?.id
    }

    /**
     * Picker results, such as the video trimmer's, are forwarded to the picker.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        baseGallery?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The null check keeps one presenter across view recreations, so create runs once, while
     * attachView runs on every onCreateView.
     */
    private fun initPresenter() {
        if (presenter == null) {
            presenter = SharePresenter(
                AlertsApi.getInstance(),
                PostService.getInstance(),
                ChatManager.getInstance(),
                SCLogsManager.getSCLogger()
            )
            presenter?.create()
        }
        presenter?.attachView(this)
    }

    /**
     * Called by TabLayoutMediator for each position; the title comes from the adapter's list, so
     * that list must be filled before the mediator is attached.
     */
    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        tabAdapter?.let {
            tab.text = it.getFragmentDetailsList()[position].getTitle()
        }
    }

    private fun initTextWatcher() {
        binding.searchEditText.addTextChangedListener(textWatcher)
    }

    /**
     * if user is on activity tab -> always return true
     * if user is on feed tab -> return true if he has selected a feed
     * if user is on chat tab -> return true if he has selected a chat
     *
     * @return true if he can share, false if he cannot
     */
    private fun canShareFromCurrentTab(): Boolean {
        // No adapter yet, or a selected position outside the list (for example -1 when no tab is
        // selected), counts as shareable so text and attachments alone decide.
        val fragmentDetailsList = tabAdapter?.getFragmentDetailsList() ?: return true
        val fragmentPosition = binding.tabLayout.selectedTabPosition
        if (fragmentPosition < 0 || fragmentPosition >= fragmentDetailsList.size) return true
        val fragment = fragmentDetailsList[fragmentPosition].getFragment()
        if (fragment is ShareActivityFragment) return true
        var result = false
        if (fragment is ShareFeedGroupFragment) result = fragment.getSelectedModel() != null
        else if (fragment is ShareChatFragment) result = fragment.getSelectedModel() != null
        else Logger.debugCaller("Unexpected case: $fragment")
        return result
    }

    /**
     * Receives the choice made in showMediaTypeDialog; chooseContentType binds each method to the
     * matching URI list.
     */
    private interface ContentChooser {
        fun onImagesChosen()
        fun onVideosChosen()
        fun onDocumentsChosen()
    }

    /**
     * Adds every document as a "file" attachment, shows a plural count such as "3 documents" and
     * uses the first document's MIME type for the preview icon. The first element exists because
     * at least one document was added just before.
     */
    private fun shareDocuments(documents: List<Uri>) {
        if (ObjectHelper.isNotEmpty(documents) && context != null) {
            for (uri in documents) {
                grantUriPermission(uri)
                baseGallery?.attachments?.add(createDocumentAttachment(uri, "file"))
            }
            binding.titleText.setText(
                StringUtils.getInstance().getPluralValue(
                    R.plurals.documents_count,
                    ObjectHelper.getSize(baseGallery?.attachments)
                )
            )
            baseGallery?.attachments?.let { attachments ->
                FileUtils.getInstance().setDocumentIcon(binding.avatarImage, attachments[0].mimeType)
                DisplayUtils.getInstance().addRoundedCorner(binding.avatarImage, R.dimen.corner_radius)
            }
            updateShareState(true)
        }
    }

    /**
     * The preview uses the first URI before the list is built, and the list is then cut to 10
     * entries. For 12 shared images, 10 are kept and a "maximum reached" toast appears 1.25 s
     * later on the main looper.
     */
    private fun shareImages(images: List<Uri>) {
        SCLogsManager.getSCLogger().debugCaller("Share Images is called : $images")
        if (ObjectHelper.isNotEmpty(images) && context != null) {
            loadImagePreview(images[0].toString())
            for (uri in images) {
                grantUriPermission(uri)
                baseGallery?.attachments?.add(createDocumentAttachment(uri, "image"))
            }
            if (ObjectHelper.getSize(baseGallery?.attachments) > 10) {
                baseGallery?.attachments = baseGallery?.attachments?.subList(0, 10)
                val handler = Handler(Looper.getMainLooper())
                handler.postDelayed({ Toast.makeText(context, getString(R.string.max_images_reached), Toast.LENGTH_LONG).show() }, 1250L)
            }
            binding.titleText.setText(
                StringUtils.getInstance().getPluralValue(
                    R.plurals.images_count,
                    ObjectHelper.getSize(baseGallery?.attachments)
                )
            )
            updateShareState(true)
        }
    }

    /**
     * Resolves each video URI to a file path, skipping those that cannot be resolved, and warns
     * when more than one remains. Only the first path goes on, and only if its lowercased path
     * contains ".mp4", to the picker's trimmer; "Clip.MP4" becomes "clip.mp4" and passes, while a
     * ".mov" path shows an unsupported-format toast.
     */
    private fun shareVideos(videos: List<Uri>) {
        SCLogsManager.getSCLogger().debugCaller("Share Videos is called : $videos")
        if (ObjectHelper.isNotEmpty(videos)) {
            val selectedVideoList = arrayListOf<String>()
            var fileName: String? = null
            for (path in videos) {
                grantUriPermission(path)
                val realPath = RealPathUtil.getRealPathFromUri(requireContext(), path)
                if (realPath == null) continue
                // fileName is the last segment of the video's content URI.
                val pathElements =
                    getVideoContentUri(requireContext(), File(realPath)).toString().split("/")
                        .toTypedArray()
                if (ObjectHelper.isNotEmpty(pathElements))
                    fileName = pathElements[pathElements.size - 1]
                if (!TextUtils.isEmpty(realPath)) {
                    selectedVideoList.add(realPath!!)
                    SCLogsManager.getSCLogger().debugCaller("Video File Path : $realPath")
                }
            }
            if (selectedVideoList.size > 1) Toast.makeText(context, getString(R.string.single_video_allowed), Toast.LENGTH_LONG)
                .show()
            if (ObjectHelper.isNotEmpty(selectedVideoList)) {
                val realPathSelectedVideo =
                    selectedVideoList[0].lowercase(Locale.ROOT)
                if (realPathSelectedVideo.contains(".mp4")) {
                    baseGallery?.openVideoTrim(
                        selectedVideoList[0],
                        fileName
                    )
                } else {
                    Toast.makeText(activity, getString(R.string.unsupported_video_format), Toast.LENGTH_LONG)
                        .show()
                }
            }
        }
    }

    /**
     * Builds a non-cancelable radio dialog with one button per non-empty type label and calls the
     * callback that matches the checked label. The labels are compared without case against
     * "DOCUMENTS", "IMAGES" and "VIDEO", the strings chooseContentType passes in.
     */
    private fun showMediaTypeDialog(
        imageType: String?,
        videoType: String?,
        documentType: String?,
        callback: ContentChooser
    ) {
        if (activity == null) return
        SCLogsManager.getSCLogger()
            .debugCaller("Different Media Alert Dialog is shown")
        val dialogContent = LayoutInflater.from(activity).inflate(R.layout.dialog_alert_radio, null, false)
        val title = dialogContent.findViewById<SCTextView>(R.id.alert_message)
        val mediaList = dialogContent.findViewById<RadioGroup>(R.id.radio_group)
        title.setText(R.string.choose_media_type)
        mediaList.orientation = RadioGroup.VERTICAL
        if (ObjectHelper.isNotEmpty(imageType)) mediaList.addView(createRadioButton(imageType))
        if (ObjectHelper.isNotEmpty(videoType)) mediaList.addView(createRadioButton(videoType))
        if (ObjectHelper.isNotEmpty(documentType)) mediaList.addView(createRadioButton(documentType))
        val builder: AlertDialog.Builder = AlertDialog.Builder(requireActivity())
        builder.setView(dialogContent)
        builder.setCancelable(false)
        builder.setPositiveButton(
            R.string.ok
        ) { dialog, _ -> run {
            val item = mediaList.findViewById<RadioButton>(mediaList.checkedRadioButtonId)
            if (item != null && !TextUtils.isEmpty(item.text)) {
                val selectedItem = item.text.toString()
                when {
                    "DOCUMENTS".equals(selectedItem, ignoreCase = true) -> callback.onDocumentsChosen()
                    "IMAGES".equals(selectedItem, ignoreCase = true) -> callback.onImagesChosen()
                    "VIDEO".equals(selectedItem, ignoreCase = true) -> callback.onVideosChosen()
                }
                dialog.dismiss()
            }
        }}
        // Cancelling also finishes the activity, which ends the share flow.
        builder.setNegativeButton(R.string.cancel) { dialog, _ ->
            dialog.dismiss()
            activity?.finish()
        }
        val dialog: AlertDialog = builder.create()
        // Buttons exist only once the dialog is shown, so OK is disabled and tinted here and
        // enabled only after a radio button is checked.
        dialog.setOnShowListener {
            val positive = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
            positive.setTextColor(ThemeColors.getInstance(dialogContent.context).getThemeColor(0, false))
            positive.isEnabled = false
            val negative = dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
            negative.setTextColor(ThemeColors.getInstance(dialogContent.context).getThemeColor(0, false))
            mediaList.setOnCheckedChangeListener { group, _ -> positive.isEnabled = group.checkedRadioButtonId > -1 }
        }
        dialog.show()
    }

    /**
     * From Android 13 (API 33) the media read permissions are required; below that the
     * write-storage permission is used. The picker is set up right away when they are granted, or
     * after the user grants them.
     */
    private fun requestStoragePermission() {
        val permissions =
            if (BuildUtils.getInstance().is33AndAbove())
                arrayOf(
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO
                )
            else arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val hasPermissions = isPermissionsGranted(activity, permissions)
        if (hasPermissions) setupPicker()
        else {
            SCLogsManager.getSCLogger().debugCaller("Requesting for WRITE_EXTERNAL_STORAGE permission")
            askStoragePermission { setupPicker() }
        }
    }

    /**
     * A generated id is needed so checkedRadioButtonId can be resolved back to this button with
     * findViewById in the dialog.
     */
    private fun createRadioButton(label: String?): RadioButton {
        val rb = RadioButton(activity)
        rb.id = View.generateViewId()
        rb.text = label
        rb.isChecked = false
        rb.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        rb.typeface = Typeface.SANS_SERIF
        DisplayUtils.getInstance().let {
            // Padding is 20 dp at the start, 0 dp at the end and 8 dp top and bottom, converted to
            // pixels.
            rb.setPaddingRelative(
                it.convertDpToPixel(20f), it.convertDpToPixel(8f), it.convertDpToPixel(
                    0f
                ), it.convertDpToPixel(8f)
            )
        }
        rb.setButtonDrawable(
            ColoriseUtil.getTintedDrawable(
                resources,
                R.drawable.radio_button,
                ThemeColors.getInstance(rb.context).getThemeColor(0, false)
            )
        )
        ColoriseUtil.coloriseRBText(
            rb, ThemeColors.getInstance(
                rb.context
            ).getThemeColor(15, false)
        )
        return rb
    }

    private fun askStoragePermission(onPermissionGranted: () -> Unit) {
        val permissions =
            if (BuildUtils.getInstance().is33AndAbove())
                arrayOf(
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO
                )
            else arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // The grant callback is wrapped in StoragePermissionCallback together with this fragment.
        askCompactPermissions(permissions, StoragePermissionCallback(onPermissionGranted, this))
    }

    /**
     * Reads the whole vCard stream into a string; Kotlin's String(ByteArray) decodes it as UTF-8.
     * A null descriptor gives an empty string, and both the descriptor and the stream are closed
     * by use.
     */
    private fun readVcard(contentResolver: ContentResolver, uri: Uri): String {
        val vcard = contentResolver.openAssetFileDescriptor(uri, "r")
        val builder = StringBuilder()
        vcard?.use { descriptor ->
            val fis = descriptor.createInputStream()
            fis.use {
                builder.append(String(it.readBytes()))
            }
        }
        return builder.toString()
    }

    /**
     * Grants read access on the URI to this app's own package.
     */
    private fun grantUriPermission(uri: Uri) {
        activity?.let {
            it.grantUriPermission(it.packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
    }

    /**
     * Gets the picker for this fragment, gives it a fresh empty list and disables its views, then
     * restores content from the arguments. Only one kind of content is taken, in this order:
     * images, then videos, then text-only, then documents. The text argument is always copied into
     * the edit box first, and checkWebLink runs at the end for every bundle.
     */
    private fun setupPicker() {
        baseGallery = AttachmentPicker.getInstance(this)
        baseGallery?.attachments = arrayListOf()

        baseGallery?.setListener(object : AttachmentPicker.AttachmentListener {
            override fun onAttachmentSelected(attachment: Attachment?) {
                if (attachment != null) {
                    // A single attachment is wrapped in a list so both picker callbacks share one
                    // path.
                    onAttachmentsSelected(arrayListOf<Attachment>().apply { add(attachment) })
                }
            }

            override fun onAttachmentsSelected(attachments: List<Attachment>?) {
                if (attachments != null) {
                    Logger.debugCaller("received $attachments")
                    loadImagePreview(attachments[0].snapShotLoadingUrl)
                    binding.titleText.setText(R.string.attachments_selected)
                }
            }
        })
        baseGallery?.setViewsEnabled(false)

        // handle arguments
        val arguments = arguments
        Logger.debugCaller("bundle: $arguments")
        arguments?.let { bundle ->
            val text = bundle.getString("BUNDLE_TEXT", "")
            binding.searchEditText.setText(text)
            if (bundle.containsKey("BUNDLE_IMAGES")) {
                val uris = bundle.getParcelableArrayList<Uri>("BUNDLE_IMAGES")
                if (uris != null) shareImages(uris)
            } else if (bundle.containsKey("BUNDLE_VIDEOS")) {
                val uris = bundle.getParcelableArrayList<Uri>("BUNDLE_VIDEOS")
                if (uris != null) shareVideos(uris)
            } else if (bundle.containsKey("BUNDLE_TEXT")) {
                binding.avatarImage.visibility = View.GONE
                binding.titleText.visibility = View.GONE
                updateShareState(true)
            } else if (bundle.containsKey("BUNDLE_DOCUMENTS")) {
                val documents = bundle.getParcelableArrayList<Uri>("BUNDLE_DOCUMENTS")
                if (documents != null && ObjectHelper.isNotEmpty(documents) && context != null) {
                    val images: MutableList<Uri> = mutableListOf()
                    val videos: MutableList<Uri> = mutableListOf()
                    val docs: MutableList<Uri> = mutableListOf()
                    val contacts: MutableList<Uri> = mutableListOf()
                    val cr = requireContext().contentResolver
                    // Each document is sorted by a substring of its MIME type, with an unknown
                    // type counting as "". For example "text/x-vcard" goes to contacts and
                    // "application/pdf" to docs.
                    for (uri in documents) {
                        val mime = cr.getType(uri) ?: ""
                        if (mime.contains("image")) images.add(uri)
                        else if (mime.contains("video")) videos.add(uri)
                        else if (mime.contains("vcard")) contacts.add(uri)
                        else docs.add(uri)
                    }
                    SCLogsManager.getSCLogger()
                        .debugCaller("No. of Images : " + ObjectHelper.getSize(images) + " | No. of Videos : " + ObjectHelper.getSize(
                            videos
                        ) + " | No. of Documents : " + ObjectHelper.getSize(docs))
                    // If any contact is present, only the contacts are shared and the other sorted
                    // URIs are dropped.
                    if(ObjectHelper.isEmpty(contacts)) chooseContentType(images, videos, docs)
                    else shareContacts(contacts)
                } else {
                    binding.avatarImage.visibility = View.GONE
                    binding.titleText.visibility = View.GONE
                }
            } else {
                binding.avatarImage.visibility = View.GONE
                binding.titleText.visibility = View.GONE
            }
            checkWebLink()
        }
    }

    /**
     * The MIME type falls back to "" and the file path to "" when neither path helper resolves it;
     * the original content URI is kept in documentUri.
     */
    private fun createDocumentAttachment(uri: Uri, type: String): Attachment {
        val attachment = Attachment()
        attachment.mimeType = (requireContext().contentResolver.getType(uri) ?: "")
        var realPath = RealPathUtil.getRealPathFromUriAPI19(requireContext(), uri)
        if (ObjectHelper.isEmpty(realPath)) realPath = FileUtils.getInstance().getFilePathFromURI(uri)
        SCLogsManager.getSCLogger().debugCaller("Document File Path : $realPath | type: $type")
        attachment.documentUri = uri.toString()
        attachment.attachmentUrl = (realPath ?: "")
        attachment.attachmentType = type
        return attachment
    }

    private fun checkWebLink() {
        val webLink = StringUtils.getInstance().checkForLinksInText(binding.searchEditText.text.toString())
        Logger.debugCaller("url: $webLink")
        if (NetworkUtils.getInstance().isNetworkConnected() && webLink.isNotEmpty()) {
            if (ObjectHelper.isEmpty(baseGallery?.attachments) && ObjectHelper.isNotEmpty(webLink)) {
                // app.link deep links get no embed preview
                val regex = "https://[a-zA-Z0-9.]+[.]app[.]link/[a-zA-Z0-9.]+"
                val pattern: Pattern = Pattern.compile(regex)
                val matcher: Matcher = pattern.matcher(webLink)
                if (!matcher.find()) {
                    val params = HashMap<String, Any>()
                    params["url"] = webLink
                    // The presenter's preview call runs on the IO dispatcher; it answers through
                    // showCalrodexInfo, which moves back to the main dispatcher.
                    lifecycleScope.launch(AppDispatchers.io) {
                        presenter?.onCalrodexInfoLoaded(params)
                    }
                }
            }
        }
    }


    /**
     * Shows the preview image and hides it again if loading fails, so a broken image never leaves
     * an empty slot.
     */
    internal fun loadImagePreview(path: String?) {
        Logger.debugCaller("image path: $path")
        binding.avatarImage.visibility = View.VISIBLE
        GlideUtils.loadImage(path, object : ResourceLoadListener<Bitmap>() {
            override fun onResourceReady(
                resource: Bitmap,
                model: Any,
                target: Target<Bitmap>?,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                return super.onResourceReady(
                    resource,
                    model,
                    target,
                    dataSource,
                    isFirstResource
                )
            }

            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Bitmap>,
                isFirstResource: Boolean
            ): Boolean {
                binding.avatarImage.visibility = View.GONE
                return super.onLoadFailed(
                    e,
                    model,
                    target,
                    isFirstResource
                )
            }
        }, binding.avatarImage)
        DisplayUtils.getInstance().addRoundedCorner(binding.avatarImage, R.dimen.corner_radius)
    }

    /**
     * Does nothing until a spot with preferences has arrived.
     */
    private fun setupTabsForSpot() {
        liteSpot?.preferences?.let { buildTabs(it, baseGallery?.attachments) }
    }

    /**
     * Builds one tab per enabled preference, in the order activity, feed group, chat. A share
     * whose first attachment is a contact gets only the chat tab. Each child tab gets the spot id
     * in its arguments, and the feed group and chat tabs report selection changes through the
     * listeners held in the fields.
     */
    private fun buildTabs(preferences: LiteSpotPreferences, attachments: List<Attachment>?) {
        val args = Bundle()
        args.putString("spotId", liteSpot?.id)

        val isContactShare =
            attachments != null && ObjectHelper.getSize(attachments) > 0 && attachments[0].attachmentType == "contact"

        tabAdapter = FragmentTabAdapter(this)
        if (preferences.ugcActivity && !isContactShare) {
            val activityFragment = ShareActivityFragment()
            activityFragment.arguments = args
            tabAdapter?.getFragmentDetailsList()?.add(
                FragmentDetails(
                    activityFragment,
                    getString(R.string.tab_name_activity).uppercase(
                        Locale.ROOT
                    )
                )
            )
            // The activity tab needs no target, so the share state is recomputed as soon as it is
            // added.
            updateShareState(true)
        }
        if (preferences.ugcFeedGroup && !isContactShare) {
            feedGroupListener = OnShareStateListener { enabled -> updateShareState(enabled) }
            val shareFragment = ShareFeedGroupFragment()
            shareFragment.arguments = args
            shareFragment.setListener(feedGroupListener)
            tabAdapter?.getFragmentDetailsList()?.add(
                FragmentDetails(
                    shareFragment,
                    getString(R.string.tab_name_groups).uppercase(Locale.ROOT)
                )
            )
        }
        if (preferences.ugcChat) {
            chatListener = OnShareStateListener { enabled -> updateShareState(enabled) }
            val shareFragment = ShareChatFragment()
            shareFragment.arguments = args
            shareFragment.setListener(chatListener)
            tabAdapter?.getFragmentDetailsList()?.add(
                FragmentDetails(
                    shareFragment,
                    getString(R.string.tab_name_chat).uppercase(Locale.ROOT)
                )
            )
        }
        // The mediator's title callback reads the adapter's list, so the list must be complete
        // before this point.
        binding.viewPager.adapter = tabAdapter
        TabLayoutMediator(
            binding.tabLayout, binding.viewPager
        ) { tab: TabLayout.Tab, position: Int ->
            configureTab(
                tab,
                position
            )
        }.attach()
        // On a tab switch the share state is recomputed: the activity tab only needs content,
        // while the feed group and chat tabs also need a selected model.
        binding.tabLayout.addOnTabSelectedListener(object : SimpleTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tabAdapter?.getFragmentDetailsList()?.let {
                    val fragment = it[binding.tabLayout.selectedTabPosition].getFragment()
                    if (fragment is ShareActivityFragment) {
                        DisplayUtils.getInstance().hideKeyboard(binding.searchEditText)
                        updateShareState(true)
                    } else if (fragment is ShareFeedGroupFragment) updateShareState(fragment.getSelectedModel() != null)
                    else if (fragment is ShareChatFragment) updateShareState(fragment.getSelectedModel() != null)
                    else Logger.debugCaller("Unexpected case: $fragment")
                }
            }
        })
    }

    /**
     * Sharing is enabled only when the caller allows it, there is an attachment or non-empty text,
     * and the current tab can share. For example, text "hi" on a feed group tab with no group
     * chosen yields false. The menu is then invalidated so onPrepareOptionsMenu applies the flag.
     */
    fun updateShareState(enabled: Boolean = true) {
        shouldEnableShare =
            enabled && (ObjectHelper.isNotEmpty(baseGallery?.attachments) || ObjectHelper.isNotEmpty(titleText)) && canShareFromCurrentTab()
        Logger.debugCaller("shouldEnableShare: $shouldEnableShare")
        activity?.invalidateOptionsMenu()
    }

    /**
     * Encodes which lists are non-empty as bits: images 1, videos 2, documents 4. A single kind
     * (sum 1, 2 or 4) is shared directly; any mix, such as images and documents (sum 5), opens the
     * chooser dialog with those two options.
     */
    private fun chooseContentType(
        images: MutableList<Uri>,
        videos: MutableList<Uri>,
        docs: MutableList<Uri>
    ) {
        val imageType = if (ObjectHelper.isEmpty(images)) "" else "IMAGES"
        val videoType = if (ObjectHelper.isEmpty(videos)) "" else "VIDEO"
        val documentType = if (ObjectHelper.isEmpty(docs)) "" else "DOCUMENTS"
        val sum = (if (ObjectHelper.isNotEmpty(imageType)) 1 else 0) + (if (ObjectHelper.isNotEmpty(
                videoType
            )
        ) 2 else 0) + (if (ObjectHelper.isNotEmpty(documentType)) 4 else 0)
        when (sum) {
            1 -> shareImages(images)
            2 -> shareVideos(videos)
            4 -> shareDocuments(docs)
            else -> showMediaTypeDialog(
                imageType,
                videoType,
                documentType,
                object : ContentChooser {
                    override fun onImagesChosen() {
                        shareImages(images)
                    }

                    override fun onVideosChosen() {
                        shareVideos(videos)
                    }

                    override fun onDocumentsChosen() {
                        shareDocuments(docs)
                    }
                })
        }
    }

    /**
     * Splits the vCard on CRLF and, when there is more than one line, reads each "key:value" line.
     * Keys starting with "FN" set the first name and keys starting with "LN" set the last name.
     * Only the text between the first and second colon is kept as the value, so "FN:Ann Lee" gives
     * "Ann Lee". The name joins the two fields with no separator and trims the result.
     */
    private fun parseContact(vcfString: String): ContactModel {
        val model = ContactModel()
        model.vcf = vcfString
        val lines = vcfString.split("\r\n")
        if (ObjectHelper.getSize(lines) > 1) {
            for (line in lines) {
                val parts = line.split(":")
                if (ObjectHelper.getSize(parts) >= 2) {
                    val key = parts[0]
                    val value = parts[1]
                    if (key.startsWith("FN")) model.firstName = value
                    else if (key.startsWith("LN")) model.lastName = value
                }
            }
        }
        model.name = "${model.firstName}${model.lastName}".trim()
        return model
    }

    /**
     * Adds one "contact" attachment per vCard, then shows a tinted contact placeholder and a
     * "contact selected" label in place of an image preview.
     */
    private fun shareContacts(contacts: MutableList<Uri>) {
        if (ObjectHelper.isNotEmpty(contacts) && context != null) {
            val cr = requireContext().contentResolver
            for (uri in contacts) {
                grantUriPermission(uri)
                val vcfString = readVcard(cr, uri)
                Logger.debugCaller("vcfString: $vcfString")
                val attachment = Attachment()
                attachment.attachmentType = "contact"
                attachment.contact = parseContact(vcfString)
                baseGallery?.attachments?.add(attachment)
            }
            updateShareState(true)
            binding.avatarImage.setBackgroundResource(R.drawable.contact_placeholder)
            ColoriseUtil.coloriseViewDrawable(
                binding.avatarImage,
                ThemeColors.getInstance(binding.avatarImage.context).getThemeColor(0, false)
            )
            binding.titleText.setText(R.string.contact_selected)
        }
    }

    // Shows or hides the progress bar of the share screen.
    fun updateProgress(show: Boolean) {
        binding.progress.visibility = if (show) View.VISIBLE else View.GONE
    }

    // Storage permission denied for good: offers the app settings.
    fun onPermissionForeverDenied() = showSettingsDialog()

    /**
     * Declared as a fun interface so buildTabs can pass lambdas to the child tabs.
     */
    fun interface OnShareStateListener {
        fun onShareStateChanged(enabled: Boolean)
    }

    companion object
}

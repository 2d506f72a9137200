/*
 * Runs a screen for writing a new feed post or editing an existing one, built from a rich text
 * editor in a WebView, an AttachmentPicker that holds the attachment list and group id, and an
 * optional group choice. The WebView callback copies the editor's delta into richText and its text
 * into plainText. The done menu item fills the shared postRequest from this state. From there,
 * posting takes one of two paths: straight through checkNetworkAndPost, or through a link preview
 * fetch that ends in handleCalrodexInfo or applyCalrodexInfo. Content moderation can then
 * intervene before submitPost hands off to the view model. postEnabled is recomputed from
 * TogglePostEvent handling and decides whether the done item is enabled in onPrepareOptionsMenu.
 */
package com.garrivik.milestone.home.feed.create

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.feed5.PostService
import attachment.AttachmentPicker
import app.callback.ChatBotFormCallback
import app.callback.Refreshable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.garrivik.milestone.BaseApplication
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.core.CoroutineDispatchers
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.data.TalkDatabase
import com.garrivik.milestone.fragments.FullScreenImageFragment
import com.garrivik.milestone.fragments.GroupBottomSheetFragment
import com.garrivik.milestone.giphy.GiphyDialogFragment
import com.garrivik.milestone.home.CyroToUtilsMemoryCache
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.models.ContentApp
import com.garrivik.milestone.models.ContentModerationModel
import com.garrivik.milestone.models.CalrodexInfo
import com.garrivik.milestone.models.FullScreenImageDetails
import com.garrivik.milestone.models.GroupsModel
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.models.TemplateData
import com.garrivik.milestone.models.request.PostCreateRequest
import com.garrivik.milestone.service.UploadAttachmentService
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DialogUtils
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.ExcludeGenerated
import com.garrivik.milestone.utils.FeedUtils
import com.garrivik.milestone.utils.FileUtils
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.StringUtils
import com.garrivik.milestone.utils.WebAppUtils
import com.garrivik.milestone.utils.download.DownloadFileFromURL
import com.garrivik.milestone.utils.refactor.file_uploader.models.FileUploaderModel
import com.garrivik.milestone.views.RichTextWebView
import com.garrivik.milestone.views.custom.SCConstraintLayout
import com.garrivik.milestone.views.custom.SCTextView
import com.garrivik.milestone.views.custom.comments.SelectedAttachmentsView
import app.binding.PostDetailBinding
import app.events.CreatePostEvent
import app.events.FetchPostByIdEvent
import app.events.GiphyMediaSelectedEvent
import app.events.SharedComponentHolder
import app.events.TogglePostEvent
import app.events.VoidEvent
import app.image.GlideApp
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import app.network.ResponseUtils
import postlisting.PostListingProcessor
import app.prefs.AppSettings
import res.R
import app.theme.ThemeColors
import feed.events.BaseFeedCreateViewModel
import feed.events.FeedViewModelFactory
import app.webapps.WebAppBundleLoader
import app.webapps.WebAppRepository
import java.util.Locale
import java.util.regex.Pattern
import kotlin.coroutines.CoroutineContext

/**
 * Subclasses supply isAttached, which gates the subtitle decorations, and setGroupInfoVisible,
 * which is called whenever a group is chosen or cleared.
 */
abstract class BaseFeedCreateFragment : BaseFragment(), View.OnClickListener, ChatBotFormCallback,
        SCConstraintLayout.OnKeyboardVisibilityListener, Refreshable, SelectedAttachmentsView.InteractionListener {
    /**
     * Set in onCreateView, so the picker callbacks and event handlers that touch it must not run
     * before the view exists, or the lateinit read throws.
     */
    internal lateinit var binding: PostDetailBinding

    private var groupBottomSheet: GroupBottomSheetFragment? = null
    private var downloadTask: DownloadFileFromURL? = null

    /**
     * Owns the working attachment list and the group id that is sent with the post. It is created
     * in onCreate and set to null in onDestroy, which is why most reads go through safe calls.
     */
    private var baseGallery: AttachmentPicker? = null
    /**
     * Only used by initializeBundle, to fetch the post when edit mode was opened with an id but
     * without a parcelled post.
     */
    private var postId: String? = null
    protected var selectedGroupModel: GroupsModel? = null
        private set
    /**
     * Read from arguments, and forced to true by onFetchPost. It picks the screen title, blocks
     * the group sheet, and makes the done action call prepareEditRequest first.
     */
    var isEdit: Boolean = false
    var isReview: Boolean = false
        private set
    /**
     * The single source for the done item's state. onPostStateChanged, resetAttachments and
     * setPostEnabled write it, and onPrepareOptionsMenu reads it after each invalidateOptionsMenu.
     */
    private var postEnabled: Boolean = false
    /**
     * Passed on to the group sheet and to viewModel.submitPost. Here it only changes through
     * setNotifyEnabled.
     */
    private var notifyEnabled: Boolean = false
    /**
     * Only ever set to true, by handleTextChange when trimmed text is present. Nothing in this
     * class resets it.
     */
    var isTextModified: Boolean = false
    private var fromPinFeedList: Boolean = false
    private var showOnlyInGroup: Boolean = false
    /**
     * First taken synchronously from the memory cache in initializeBundle. When a group id is
     * given, an IO coroutine may overwrite it later, so the check in onCreate sees the cached
     * value unless that coroutine has already finished.
     */
    internal var isSpotLoaded: Boolean = false
    /**
     * Tracks the hidden state reported by onHiddenChanged.
     */
    private var isVisible: Boolean = true

    /**
     * Built lazily by the viewModels delegate through FeedViewModelFactory, so the same instance
     * survives configuration changes for this fragment.
     */
    internal val viewModel: BaseFeedCreateViewModel by viewModels {
        FeedViewModelFactory(
                UserRepository.getInstance(),
                CyroToUtilsMemoryCache.getInstance(),
                PostService.getInstance(),
                SCLogsManager.getSCLogger(),
                coroutineContextProvider)
    }

    /**
     * Both contexts are captured when the fragment is constructed, and every launch and
     * withContext in this class uses one of them.
     */
    private var mainContext: CoroutineContext = coroutineContextProvider.main
    private var ioContext: CoroutineContext = coroutineContextProvider.io

    /**
     * One request object is reused for every tap of done. Fields set by an earlier attempt, such
     * as template "LINK", templateData or cmSignature, stay in place for later submissions from
     * the same fragment.
     */
    private val postRequest = PostCreateRequest()
    /**
     * Starts as an empty Post. initializeBundle replaces it with the parcelled post, which can be
     * null, and onFetchPost replaces it with the fetched one.
     */
    protected var post: Post? = Post()
    protected var groupName: String = ""
        private set
    /**
     * Text of a post fetched by id. When present, sendContent prefers it over post.text.
     */
    private var postText: String = ""
    /**
     * Plain text last reported by the editor. Link detection and moderation use it, and it is
     * cleared when the user changes group.
     */
    private var plainText: String = ""
    /**
     * The editor's delta as JSON, expected to hold an "ops" array. isPostEmpty and hasMentions
     * inspect it, and it is sent as a string in postRequest.richText.
     */
    private var richText = JSONObject()

    abstract val isAttached: Boolean
    abstract fun onPostLoaded(post: Post?)
    abstract fun setGroupInfoVisible(visible: Boolean)

    /**
     * Order matters here: events are subscribed and the picker listener is installed before
     * initializeBundle, so a fetch started there cannot arrive before anything is listening.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        logScreenView("new_post_screen")
        SCLogsManager.getSCLogger().infoCaller("Loading FeedCreateFragment: $this")
        super.onCreate(savedInstanceState)
        subscribeEvents()
        baseGallery = AttachmentPicker.getInstance(this)
        baseGallery?.setListener(object : AttachmentPicker.AttachmentListener {
            override fun onAttachmentSelected(attachment: Attachment?) {
                attachment?.let {
                    val attachmentList = ArrayList<Attachment>()
                    attachmentList.add(it)
                    onAttachmentsSelected(attachmentList)
                }
            }

            override fun onAttachmentsSelected(attachments: List<Attachment>?) {
                attachments?.let {
                    // The group section is revealed only for a non-empty selection. The cast
                    // requires the picker to hand over an ArrayList.
                    if (ObjectHelper.isNotEmpty(it)) binding.groupSection.visibility = View.VISIBLE
                    binding.attachmentsView.addAttachments(it as ArrayList<Attachment>)
                }
            }

        })
        SCLogsManager.getSCLogger().infoCaller("Loading FeedCreateFragment: onCreate $this")

        // Gives the picker back the file path stored by onSaveInstanceState under "FILE_PATH", so
        // it keeps the path it held before the fragment was recreated.
        savedInstanceState?.let {
            baseGallery?.filePath = it.getString("FILE_PATH")
        }

        initializeBundle()
        // Uses the synchronously cached value of isSpotLoaded, because the group-specific check
        // launched in initializeBundle may not have finished yet.
        if (isSpotLoaded) {
            WebAppBundleLoader.companion.fetchWebAppManifest(requireActivity())
        }
    }

    /**
     * Reads the launch arguments. A group name sets the subtitle, and a group id is copied into
     * the picker so it goes out with the post and with sendAppInfo.
     */
    private fun initializeBundle() {
        arguments?.let {
            isEdit = it.getBoolean("is_edit")
            isReview = it.getBoolean("is_review")
            post = it.getParcelable("post")
            postId = it.getString("postId")
            fromPinFeedList = it.getBoolean("from_pin_feed_list")
            isSpotLoaded = CyroToUtilsMemoryCache.getInstance().canPostContent()
            if (it.containsKey("extra_group_name")) {
                groupName = it.getString("extra_group_name", "")
                setSubtitle(groupName)
            }
            if (it.containsKey("extra_group_id")) {
                val groupID = it.getString("extra_group_id", "")
                baseGallery?.groupId = groupID
                // The group check runs on the IO context and writes the flag from that thread,
                // with no hop back to main.
                lifecycleScope.launch(ioContext) {
                    isSpotLoaded = viewModel.isGroupPostContentEnabled(groupID)
                }
            }
            if (it.containsKey("extra_show_only_in_group")) {
                showOnlyInGroup = it.getBoolean("extra_show_only_in_group", false)
            }
        }
        // Fetches the post only when edit mode was requested, no post was parcelled and an id
        // exists. Each of the three must hold.
        if (isEdit && post == null && ObjectHelper.isNotEmpty(postId))
            postId?.let { viewModel.fetchPostDetails(it, true) }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_create_post, menu)
    }

    /**
     * Asks for an options menu and switches the window to adjust-resize, so the layout shrinks
     * while the keyboard is open.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        SCLogsManager.getSCLogger().infoCaller("Loading $this: onCreateView")
        setHasOptionsMenu(true)
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        binding = PostDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Runs after every invalidateOptionsMenu call in this class. Alpha is out of 255, so the
     * disabled icon at 130 is drawn at roughly half opacity.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        val item = menu.findItem(R.id.menu_item_done)

        if (postEnabled) {
            item.isEnabled = true
            // Fully opaque icon.
            val icon = item.icon
            icon?.alpha = 255
        } else {
            item.isEnabled = false
            // Semi-transparent icon.
            val icon = item.icon
            icon?.alpha = 130
        }
    }

    override fun onResume() {
        super.onResume()
        onFragmentResumed()
    }

    /**
     * initializeViews must run before loadExistingPost and any editor callbacks. onFragmentResumed
     * is also called here, so the title is set before the first onResume.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initializeViews()
        onFragmentResumed()
        applyThemeColors()
        setClickListeners()

        // Edit mode here caches post from the arguments. Nothing is cached if only an id was
        // given, because that fetch completes later through FetchPostByIdEvent.
        if (isEdit) {
            // The caching runs on lifecycleScope, which uses the main dispatcher by default, so it
            // is cancelled if the view's owner is destroyed first.
            lifecycleScope.launch {
                val postListingProcessor = PostListingProcessor.getInstance(TalkDatabase.getInstance(), CoroutineDispatchers.getInstance())
                post?.let { postListingProcessor.cachePost(it) }
            }
            loadExistingPost(post)
            // In edit mode the item list is hidden from the start.
            binding.itemList.visibility = View.GONE
        }
    }

    /**
     * Review takes precedence over edit, and edit over new. With both isReview and isEdit true,
     * the review title and screen name are used.
     */
    override fun onFragmentResumed() {
        super.onFragmentResumed()
        if (isReview) {
            logScreenView("post_review_screen")
            setUserStatus(getString(R.string.report_inappropriate))
        } else if (isEdit) {
            logScreenView("post_edit_screen")
            setUserStatus(getString(R.string.edit_post))
        } else {
            logScreenView("new_post_screen")
            setUserStatus(getString(R.string.create_post))
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("FILE_PATH", baseGallery?.filePath)
    }

    /**
     * AttachmentPicker.reset() is called before the local reference is dropped, so the next
     * getInstance call for a new fragment starts from a reset picker.
     */
    override fun onDestroy() {
        AttachmentPicker.reset()
        baseGallery = null
        super.onDestroy()
    }

    @ExcludeGenerated
    private fun subscribeEvents() {
        // launchWhenStarted suspends this block whenever the lifecycle drops below STARTED and
        // resumes it when the lifecycle comes back.
        lifecycleScope.launchWhenStarted {
            withContext(mainContext) {
                // The view model hands on the bus events (post button, GIF, new post, fetched
                // post) with its own.
                FeedEventSubscriber(this@BaseFeedCreateFragment).run()
            }
        }
    }

    /**
     * Wires the attachment strip and the WebView editor. The editor's requests come back through
     * the Callback, each answered with sendResponse for the same method name and data.
     */
    private fun initializeViews() {
        binding.containerLayout.setListener(this)
        with(binding.attachmentsView) {
            setInteractionListener(this@BaseFeedCreateFragment)
            // The strip's own add-photo icon and divider are hidden, so attachments are added only
            // through the buttons routed in onClick.
            this.attachmentsGroup.referencedIds = IntArray(1)
            this.addAttachmentPhotoIV.visibility = View.GONE
            this.divider.visibility = View.GONE
        }

        binding.bodyWebView.run {
            // The editor page is loaded first, then a "bootstrap" call is made. The callback below
            // then answers the editor's requests.
            loadEditor(WebAppUtils.instance.richTextUrl(), BaseApplication.getUserAgent())
            callJsFunction(null, "receivedResponseFromNative", null, "bootstrap")
            setCallback(object : RichTextWebView.Callback {
                // Serialises the spot preferences with ResponseUtils and wraps them as
                // {"preferences": ...} before answering.
                override fun sendPreferences(data: Any?, method: String) {
                    val spot = CyroToUtilsMemoryCache.getInstance().spot
                    val preferences = JSONObject(ResponseUtils.getInstance().toJson(spot?.preferences))

                    val json = JSONObject()
                    json.put("preferences", preferences)
                    binding.bodyWebView.sendResponse(json, method, data)
                }

                // The editor reports its content here. getJSONObject and getString throw
                // JSONException if a non-null payload lacks "richText" or "text". A toggle is
                // posted only when the text differs from the loaded post's text, and the event
                // carries whether the attachment list is empty.
                override fun onNativeResponse(json: JSONObject?, data: Any?, method: String) {
                    this@BaseFeedCreateFragment.richText = json?.getJSONObject("richText") ?: JSONObject()
                    plainText = json?.getString("text") ?: ""
                    if (plainText != post?.text) SharedComponentHolder.getComponent().post(TogglePostEvent(ObjectHelper.isEmpty(baseGallery?.attachments)))
                }

                // Seeds the editor. A fetched postText wins and is sent without rich text.
                // Otherwise the loaded post's text and stored delta are used, and both are also
                // copied into plainText and richText.
                override fun sendContent(data: Any?, method: String) {
                    val jsonObject = JSONObject()

                    var richText: JSONObject? = null
                    if (ObjectHelper.isNotEmpty(postText)) {
                        jsonObject.put("text", postText)
                    } else {
                        jsonObject.put("text", post?.text)
                        plainText = post?.text ?: ""
                        val jsonString = post?.richText?.data
                        if (jsonString != null && ObjectHelper.isNotEmpty(jsonString)) {
                            richText = JSONObject(jsonString)
                            this@BaseFeedCreateFragment.richText = richText
                        }
                    }

                    // org.json's put with a null value removes the key, so with postText present
                    // the response carries only "text". The progress spinner is hidden on the UI
                    // thread because this callback can arrive off it.
                    jsonObject.put("richText", richText)
                    binding.bodyWebView.sendResponse(jsonObject, method, data)
                    runOnUi {
                        binding.loadingProgress.visibility = View.GONE
                    }
                }

                // The identifiers are URL-encoded before sending. groupId is included only when
                // the picker has one.
                override fun sendAppInfo(data: Any?, method: String) {
                    val json = JSONObject()
                    json.put("cname", WebAppUtils.instance.getURLEncodedString(CyroToUtilsMemoryCache.getInstance().spotName))
                    json.put("cid", WebAppUtils.instance.getURLEncodedString(CyroToUtilsMemoryCache.getInstance().spotId))
                    json.put("uid", WebAppUtils.instance.getURLEncodedString(UserRepository.getInstance().userId))
                    json.put("vanityURL", AppSettings.getVanityUrl())
                    json.put("XSRFTokenName", AppSettings.getXsrfTokenName())
                    json.put("Cloud-CDN-Cookie", AppSettings.getCloudCdnCookie())
                    if (ObjectHelper.isNotEmpty(baseGallery?.groupId))
                        json.put("groupId", baseGallery?.groupId)
                    binding.bodyWebView.sendResponse(json, method, data)
                }

                override fun sendToken(data: Any?, method: String) {
                    binding.bodyWebView.sendXsrfToken(AppSettings.getXSRFToken(), method, data)
                }
            })
        }

        // Loads the spot's web apps on the IO context. It keeps those whose cmsURL is non-empty
        // and that StringUtils.containsWebApp accepts in lower case, then hands the list over on
        // the main context.
        lifecycleScope.launch(ioContext) {
            val contentApps = WebAppRepository.getDefaultInstance().getAllWebAppLisFromDB(CyroToUtilsMemoryCache.getInstance().spotId)

            val list = ArrayList<ContentApp>()

            if (ObjectHelper.isNotEmpty(contentApps)) {
                for (webApp in contentApps ?: return@launch) {
                    val contentCreationUrl = webApp.cmsURL
                    if (TextUtils.isEmpty(contentCreationUrl) || !StringUtils.getInstance().containsWebApp(contentCreationUrl.lowercase(Locale.ROOT)))
                        continue

                    val contentApp = ContentApp()
                    contentApp.id = webApp._id
                    contentApp.name = webApp.name
                    contentApp.icon = webApp.icon
                    contentApp.themeIcon = webApp.theme_icon
                    contentApp.contentCreationUrl = contentCreationUrl
                    list.add(contentApp)
                }
            }

            withContext(mainContext) {
                setContentApps(list)
            }
        }
    }

    private fun setContentApps(contentApps: List<ContentApp>) {
    }

    /**
     * Routes five toolbar views to onClick, where each view id maps to one picker action.
     */
    private fun setClickListeners() {
        binding.run {
            avatarImage.setOnClickListener(this@BaseFeedCreateFragment)
            thumbnailImage.setOnClickListener(this@BaseFeedCreateFragment)
            shareButton.setOnClickListener(this@BaseFeedCreateFragment)
            headerImage.setOnClickListener(this@BaseFeedCreateFragment)
            closeButton.setOnClickListener(this@BaseFeedCreateFragment)
        }
    }

    /**
     * Every activity result is forwarded to the picker, which owns the camera, gallery and file
     * requests.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        baseGallery?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Skips all tinting when the view has not been created yet.
     */
    private fun applyThemeColors() {
        view ?: return
        binding.run {
            ColoriseUtil.coloriseImageView(avatarImage, ThemeColors.getInstance(avatarImage.context).primaryColor)
            ColoriseUtil.coloriseImageView(thumbnailImage, ThemeColors.getInstance(thumbnailImage.context).primaryColor)
            ColoriseUtil.coloriseImageView(shareButton, ThemeColors.getInstance(shareButton.context).primaryColor)
            ColoriseUtil.coloriseImageView(headerImage, ThemeColors.getInstance(headerImage.context).primaryColor)
            ColoriseUtil.coloriseImageView(closeButton, ThemeColors.getInstance(closeButton.context).primaryColor)
            attachmentsView.setBgColor(ThemeColors.getInstance(attachmentsView.context).tertiaryLightColor)
            ColoriseUtil.coloriseProgressDrawable(loadingProgress, ThemeColors.getInstance(loadingProgress.context).primaryColor)
        }
    }

    /**
     * Counts attachments of one type via FeedUtils. The image and video limits below are checked
     * with it.
     */
    private fun countAttachments(type: String): Int = FeedUtils.instance.getAttachmentList(baseGallery?.attachments, type).size

    /**
     * Edit mode keeps the post's group fixed, so the sheet is not shown. Each call builds a fresh
     * sheet that carries the current selection and notify flag.
     */
    internal fun showGroupSheet() {
        if (isEdit || activity == null) return

        groupBottomSheet = GroupBottomSheetFragment()
        groupBottomSheet?.setSelectedGroup(selectedGroupModel)
        groupBottomSheet?.setNotifyEnabled(notifyEnabled)
        groupBottomSheet?.show(requireActivity().supportFragmentManager, groupBottomSheet?.tag)
    }

    /**
     * Runs on the main context because it reads the EditText.
     */
    internal fun handleTextChange(editText: EditText) {
        lifecycleScope.launch(mainContext) {
            val currentText = editText.text.trim().toString()
            if (ObjectHelper.isNotEmpty(currentText)) isTextModified = true
        }
    }

    private fun onGroupFieldClick(view: View) {
        showGroupSheet()
    }

    /**
     * Handles the done item. After blocking image previews and empty posts, it fills postRequest
     * and then either posts at once or first fetches link preview information.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_item_done) {
            // Any attachment whose type is "image_preview", compared case-insensitively, blocks
            // posting with a toast.
            if (hasImagePreview()) {
                Toast.makeText(context, getString(R.string.videoScreen_txt_videoApplyPlaceHolder_imagePreviewError), Toast.LENGTH_SHORT).show()
                return false
            }

            // In edit mode post and baseGallery must both be non-null, or the non-null assertions
            // throw.
            if (isEdit) viewModel.prepareEditRequest(postRequest, post!!, baseGallery!!)

            logFirebaseEvent("post_create_clicked")
            SCLogsManager.getSCLogger().infoCaller("On Post feed clicked")
            postRequest.user = UserRepository.getInstance().userName
            postRequest._user = UserRepository.getInstance().userId
            postRequest._channel = CyroToUtilsMemoryCache.getInstance().spotId

            // Emptiness is judged on the richText object and the attachment list, not on
            // plainText.
            if (ObjectHelper.isEmpty(richText) && ObjectHelper.isEmpty(baseGallery?.attachments)) {
                SCLogsManager.getSCLogger().warnCaller("The message appears to be blank, \n  please write something.")
                // no text, no images
                Toast.makeText(activity, getString(R.string.feed_create_submit_alert_title), Toast.LENGTH_SHORT).show()
                return super.onOptionsItemSelected(item)
            }

            DisplayUtils.getInstance().hideKeyboard(binding.containerLayout)
            logScreenView("/post/create")
            val urls = StringUtils.getInstance().checkForLinksInText(plainText)

            SCLogsManager.getSCLogger().infoCaller("received url from feed content " + urls.length)

            // The link preview path needs a connection, at least one link in plainText, and no
            // attachments. Any attachment makes the post a normal one.
            if (NetworkUtils.instance.isNetworkConnected() && urls.isNotEmpty() && ObjectHelper.isEmpty(baseGallery?.attachments)) {
                val matcher = Pattern.compile("https://[a-zA-Z0-9.]+[.]app[.]link/[a-zA-Z0-9.]+").matcher(urls)
                if (matcher.find()) {
                    postRequest.text = plainText
                    postRequest.richText = richText.toString()
                    postRequest.type = "NORMAL"
                    // Calling API to post content
                    sendPostCreatedEvent()
                    checkNetworkAndPost(isEdit, false)
                } else {
                    postRequest.text = plainText
                    postRequest.richText = richText.toString()
                    postRequest.type = "NORMAL"
                    val urlMap: MutableMap<String, Any?> = HashMap()
                    urlMap["url"] = urls
                    // Nothing is sent on this branch. Sending resumes only when
                    // onCalrodexInfoReceived is called with the result.
                    viewModel.fetchCalrodexInfo(urlMap as HashMap<String, Any>)
                }
            } else {
                SCLogsManager.getSCLogger().infoCaller("Normal Post")
                postRequest.text = plainText
                postRequest.richText = richText.toString()
                postRequest.type = "NORMAL"
                sendPostCreatedEvent()
                checkNetworkAndPost(isEdit, false)
            }
            // Disables the item until the next invalidateOptionsMenu rebuilds its state from
            // postEnabled, which guards against a second tap.
            item.isEnabled = false
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Copies the list before scanning it. The non-null assertion requires the picker to exist.
     */
    private fun hasImagePreview(): Boolean {
        val attachments: List<Attachment> = ArrayList(baseGallery!!.attachments)
        for (attachment in attachments) {
            if ("image_preview".equals(attachment.attachmentType, true)) {
                return true
            }
        }
        return false
    }

    /**
     * With no attachments the request is submitted directly, otherwise attachments are uploaded
     * first. In both cases createLocalPost runs right after, with the same request and group.
     */
    private fun submitPost(isEdit: Boolean, isCalrodexPost: Boolean) {
        val attachments = baseGallery?.attachments ?: ArrayList()
        if (ObjectHelper.isEmpty(attachments)) {
            viewModel.submitPost(postRequest, baseGallery?.groupId, post, isEdit, isCalrodexPost, notifyEnabled)
        } else {
            viewModel.uploadAttachments(isEdit, attachments, postRequest, post, baseGallery?.groupId)
        }
        viewModel.createLocalPost(isEdit, postRequest, post, baseGallery?.groupId, showOnlyInGroup, groupName)
    }

    /**
     * Offline, a toast is shown and nothing is sent. A non-empty post with the isDisabledFeature
     * flag set goes to moderation first. Everything else is submitted directly. Empty posts, for
     * example attachment-only ones, never reach moderation.
     */
    internal fun checkNetworkAndPost(isEdit: Boolean, isCalrodexPost: Boolean) {
        val isPostEmpty = isPostEmpty()
        val isContentModerationEnable = CyroToUtilsMemoryCache.getInstance().isDisabledFeature

        if (!NetworkUtils.instance.isNetworkConnected())
            showToastResAsync(R.string.no_internet_title)
        else if (!isPostEmpty && isContentModerationEnable)
            viewModel.checkContentModeration(plainText, UserRepository.getInstance().userId, CyroToUtilsMemoryCache.getInstance().spotId)
        else
            submitPost(isEdit, isCalrodexPost)
    }

    /**
     * The calrodex flag is not kept across the moderation round trip, so it is rebuilt from the
     * template: "LINK" means the post came from a preview.
     */
    internal fun onContentModerationPassed(signature: String?) {
        // The signature from moderation travels with the request so the submission carries proof
        // of the check.
        postRequest.cmSignature = signature
        submitPost(isEdit, postRequest.template == "LINK")
    }

    /**
     * The positive button submits with the returned signature, just like a pass. The negative
     * button only invalidates the menu, so the done item reflects postEnabled again and the user
     * can edit.
     */
    internal fun showContentModerationDialog(contentModeration: ContentModerationModel) {
        SCLogsManager.getSCLogger().debugCaller("Showing content moderation dialog | " + contentModeration.warningMessage)
        DialogUtils.getInstance().showDialog(
                title = getString(R.string.attention),
                message = contentModeration.warningMessage
                        ?: getString(R.string.cm_warning_msg),
                positiveButton = R.string.continuee to {
                    postRequest.cmSignature = contentModeration.signature
                    submitPost(isEdit, postRequest.template == "LINK")
                },
                negativeButton = R.string.cancel to {
                    SCLogsManager.getSCLogger().debugCaller("User choose to edit post before posting based on content moderation api response")
                    activity?.invalidateOptionsMenu()
                },
                context = requireContext())
    }

    /**
     * An empty "ops" array, or ops whose concatenated inserts are empty, counts as empty. A
     * missing "ops" array yields null operations, which extractPlainText turns into "".
     */
    private fun isPostEmpty(): Boolean {
        // Empty when there is no rich text or it holds no plain text
        var isEmpty = ObjectHelper.isEmpty(richText)
        if (!isEmpty) {
            val operations = richText.optJSONArray("ops")
            isEmpty = (operations != null && operations.length() == 0) || ObjectHelper.isEmpty(extractPlainText(operations))
        }

        return isEmpty
    }

    @Throws(JSONException::class)
    internal fun hasMentions(): Boolean {
        var hasMention = false
        if (ObjectHelper.isNotEmpty(richText)) {
            if (richText.length() > 0) {
                val richTextArray = richText.getJSONArray("ops")
                for (i in 0 until richTextArray.length()) {
                    val operation = richTextArray[i] as JSONObject
                    val insert = operation["insert"]
                    if (insert is JSONObject) {
                        hasMention = insert.optJSONObject("mention") != null
                        break
                    }
                }
            }
        }
        return hasMention
    }

    /**
     * Concatenates the "insert" values in order. For [{"insert":"Hi "},{"insert":"all"}] the
     * result is "Hi all".
     */
    private fun extractPlainText(operations: JSONArray?): String {
        var plainText = ""
        if (operations != null) {
            val n = operations.length()
            for (i in 0 until n) {
                val op = operations.getJSONObject(i)
                plainText += op.getString("insert")
            }
        }
        return plainText
    }

    /**
     * Does nothing if detached. Otherwise it sets the posting state, rebuilds the menu and re-adds
     * the picker's whole list to the strip.
     */
    private fun resetAttachments(isPostEnabled: Boolean) {
        activity ?: return

        postEnabled = isPostEnabled
        activity?.invalidateOptionsMenu()
        val fileList = baseGallery?.attachments
        if (fileList != null) {
            if (ObjectHelper.isNotEmpty(fileList)) binding.groupSection.visibility = View.VISIBLE
            binding.attachmentsView.addAttachments(fileList as ArrayList<Attachment>)
        }
        SCLogsManager.getSCLogger().debugCaller("Reset mBaseGallery.adapter is called:  " + baseGallery?.attachments.toString())
    }

    /**
     * Posting is allowed when there is text or at least one attachment, and no attachment is still
     * pending. A null picker makes the comparison with false fail, so posting is disabled. For
     * example, one attachment and no text gives true, unless that attachment is pending.
     */
    internal fun onPostStateChanged(event: TogglePostEvent) {
        runOnUi {
            postEnabled = !isPostEmpty() || ObjectHelper.isNotEmpty(baseGallery?.attachments)
            postEnabled = postEnabled && baseGallery?.hasPendingAttachments() == false
            // Re-enables all five picker icons at full alpha when the event asks for every option.
            if (event.isShowAllOptions) {
                baseGallery?.setIconAlphas(1.0f, 1.0f, 1.0f, 1.0f, 1.0f)
                baseGallery?.setIconsEnabled(true, true, true, true, true)
            }
            if (binding.itemList.visibility == View.VISIBLE && postEnabled) {
                binding.itemList.visibility = View.GONE
            }
            activity?.invalidateOptionsMenu()
        }
    }

    /**
     * A new post announces itself 300 ms later. If onStop clears uiHandler first, the VoidEvent is
     * never posted.
     */
    internal fun sendPostCreatedEvent() {
        // the event is posted on a delay from the ui handler
        uiHandler.postDelayed({
            if (!isEdit) SharedComponentHolder.getComponent().post(VoidEvent())
        }, 300)
    }

    /**
     * Switches to the UI thread, because the preview branches touch views and start image loads.
     */
    internal fun onCalrodexInfoReceived(calrodexInfo: CalrodexInfo) {
        runOnUi { handleCalrodexInfo(calrodexInfo, this) }
    }

    /**
     * There are three outcomes. With no title, description or thumbnail, the post goes out at
     * once. With a thumbnail but no size, posting waits for the image download in
     * applyCalrodexInfo. Otherwise the LINK template is filled and posted now. A title with no
     * thumbnail gives a LINK post with no attachment set here.
     */
    private fun handleCalrodexInfo(calrodexInfo: CalrodexInfo, fragment: BaseFeedCreateFragment) {
        // Set when the size must be measured from the image. In that case posting is left to
        // applyCalrodexInfo.
        var isImageDownloading = false
        val attachment = Attachment()
        val templateData = TemplateData()
        // This branch sends the request without a template or attachment from the preview, but
        // still as a preview post, so the calrodex flag is true.
        if (ObjectHelper.isEmpty(calrodexInfo.title) && ObjectHelper.isEmpty(calrodexInfo.description) && ObjectHelper.isEmpty(calrodexInfo.thumbnail_url)) {
            SCLogsManager.getSCLogger().infoCaller("No title, description and thumbnail url, So normal post")
            sendPostCreatedEvent()
            checkNetworkAndPost(isEdit, true)
        } else {
            // Checking for thumbnail url
            if (ObjectHelper.isNotEmpty(calrodexInfo.thumbnail_url)) {

                // Thumbnail image url
                attachment.attachmentUrl = calrodexInfo.thumbnail_url
                // A thumbnail becomes an "image" attachment. When the preview has no height or
                // width, a download is started to measure them.
                attachment.attachmentType = "image"

                // If calrodex didn't give height and width
                if (ObjectHelper.isEmpty(calrodexInfo.height) || ObjectHelper.isEmpty(calrodexInfo.width)) {

                    // Getting Bitmap for image
                    fragment.loadCalrodexThumbnail(calrodexInfo, attachment, templateData)
                    isImageDownloading = true
                }

                // If calrodex gave height and width
                if (!isImageDownloading) {
                    SCLogsManager.getSCLogger().infoCaller("Calrodex gave width and height for thumbnail url. isImageDownloading $isImageDownloading")
                    attachment.attachmentWidth = calrodexInfo.width
                    attachment.attachmentHeight = calrodexInfo.height

                    // Creating image type attachment
                    val attachments = ArrayList<Attachment>()
                    attachments.add(attachment)
                    postRequest.attachments = attachments
                }
            }
            // Copies only the non-empty preview fields, so any field left empty keeps whatever
            // templateData already held.
            if (!isImageDownloading) {
                // Storing template for calrodex
                if (ObjectHelper.isNotEmpty(calrodexInfo.title)) {
                    templateData.title = calrodexInfo.title
                }
                if (ObjectHelper.isNotEmpty(calrodexInfo.description)) {
                    templateData.description = calrodexInfo.description
                }
                if (ObjectHelper.isNotEmpty(calrodexInfo.provider_url)) {
                    templateData.providerUrl = calrodexInfo.provider_url
                }
                if (ObjectHelper.isNotEmpty(calrodexInfo.url)) {
                    templateData.link = calrodexInfo.url
                }
                if (ObjectHelper.isNotEmpty(calrodexInfo.type)) {
                    templateData.type = calrodexInfo.type
                }
                if (ObjectHelper.isNotEmpty(calrodexInfo.raw_link)) {
                    templateData.rawLink = calrodexInfo.raw_link
                }
                if (ObjectHelper.isNotEmpty(calrodexInfo.html)) {
                    templateData.html = calrodexInfo.html
                }

                // Creating embed type post
                postRequest.template = "LINK"
                postRequest.templateData = templateData
            }
            // Sends here only when no download was started. The download path sends from
            // applyCalrodexInfo instead.
            if (!isImageDownloading) {
                sendPostCreatedEvent()
                checkNetworkAndPost(isEdit, true)
            }
        }
    }

    /**
     * Loads the thumbnail as a bitmap, skipping the memory cache, and passes its measured size to
     * applyCalrodexInfo. On failure a retry is posted to uiHandler. Returning false from both
     * listener methods lets Glide still deliver the outcome to the target.
     */
    private fun loadCalrodexThumbnail(calrodexInfo: CalrodexInfo, attachment: Attachment, templateData: TemplateData) {
        val listener = object : RequestListener<Bitmap> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>, isFirstResource: Boolean): Boolean {
                uiHandler.post { handleCalrodexRetry(attachment, this@BaseFeedCreateFragment, calrodexInfo, templateData) }
                return false
            }

            override fun onResourceReady(resource: Bitmap, model: Any, target: Target<Bitmap>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                return false
            }

        }

        GlideApp.withFragmentActivity(requireActivity()).asBitmap()
                .skipMemoryCache(true)
                .load(calrodexInfo.thumbnail_url)
                .placeholder(R.drawable.placeholder)
                .addListener(listener)
                .into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        applyCalrodexInfo(calrodexInfo, attachment, templateData, resource.width, resource.height)
                    }
                })
    }

    /**
     * The fallback load has no failure listener. If it also fails, applyCalrodexInfo never runs and
     * nothing is posted.
     */
    private fun handleCalrodexRetry(attachment: Attachment, fragment: BaseFeedCreateFragment, calrodexInfo: CalrodexInfo, templateData: TemplateData) {
        // The thumbnail URL is replaced by a fixed fallback image before the load, so this image
        // is what the posted attachment points to.
        attachment.attachmentUrl = "https://images.example/v2_no_image1562064777811.jpg"
        GlideApp.withFragmentActivity(fragment.requireActivity()).asBitmap()
                .skipMemoryCache(true)
                .load(attachment.attachmentUrl)
                .placeholder(R.drawable.placeholder)
                .into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        fragment.applyCalrodexInfo(calrodexInfo, attachment, templateData, resource.width, resource.height)
                    }
                })
    }

    /**
     * Overwrites the CalrodexInfo size with the measured values. postRequest.attachments is
     * replaced by a list holding only the thumbnail.
     */
    internal fun applyCalrodexInfo(calrodexInfo: CalrodexInfo, attachment: Attachment, templateData: TemplateData, width: Int, height: Int) {
        // Sizes are stored as strings. A 640×360 bitmap gives "640" and "360" on both the preview
        // info and the attachment.
        calrodexInfo.width = "$width"
        calrodexInfo.height = "$height"
        attachment.attachmentWidth = calrodexInfo.width
        attachment.attachmentHeight = calrodexInfo.height

        // Creating image type attachment
        val attachments: MutableList<Attachment> = ArrayList()
        attachments.add(attachment)
        postRequest.attachments = attachments

        // Storing template for calrodex
        if (ObjectHelper.isNotEmpty(calrodexInfo.title)) {
            templateData.title = calrodexInfo.title
        }
        if (ObjectHelper.isNotEmpty(calrodexInfo.description)) {
            templateData.description = calrodexInfo.description
        }
        if (ObjectHelper.isNotEmpty(calrodexInfo.provider_url)) {
            templateData.providerUrl = calrodexInfo.provider_url
        }
        if (ObjectHelper.isNotEmpty(calrodexInfo.url)) {
            templateData.link = calrodexInfo.url
        }
        if (ObjectHelper.isNotEmpty(calrodexInfo.type)) {
            templateData.type = calrodexInfo.type
        }
        if (ObjectHelper.isNotEmpty(calrodexInfo.raw_link)) {
            templateData.rawLink = calrodexInfo.raw_link
        }
        if (ObjectHelper.isNotEmpty(calrodexInfo.html)) {
            templateData.html = calrodexInfo.html
        }

        // Creating embed type post
        postRequest.template = "LINK"
        postRequest.templateData = templateData
        // This is where the download path finally sends the post, always as a preview post.
        sendPostCreatedEvent()
        checkNetworkAndPost(isEdit, true)
    }

    /**
     * The dialog cannot be cancelled by tapping outside. Proceed applies the group as a user
     * change, which clears the editor text, and No just dismisses the dialog.
     */
    internal fun showGroupChangeDialog(groupsModel: GroupsModel) {
        val view = LayoutInflater.from(activity).inflate(R.layout.group_link_info, null, false)
        val titleTxt = view.findViewById<SCTextView>(R.id.tv_alert_title)
        val contentTxt = view.findViewById<SCTextView>(R.id.tv_alert_message)
        ColoriseUtil.coloriseText(titleTxt, ThemeColors.getInstance(titleTxt.context).textDarkColor)
        val alertDialog = AlertDialog.Builder(requireActivity())
        alertDialog.setView(view)
        titleTxt.text = getString(R.string.group_change)
        contentTxt.text = getString(R.string.group_change_confirmation)
        alertDialog.setPositiveButton(R.string.lbl_proceed) { _: DialogInterface?, _: Int -> onGroupChangeConfirmed(groupsModel) }
        alertDialog.setNegativeButton(R.string.no) { dialog: DialogInterface, _: Int -> onGroupChangeCancelled(dialog) }
        alertDialog.setCancelable(false)
        val mDialog = alertDialog.create()
        mDialog.show()
        mDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ThemeColors.getInstance(view.context).primaryColor)
        mDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ThemeColors.getInstance(view.context).textDarkGrayColor)
    }

    private fun onGroupChangeConfirmed(groupsModel: GroupsModel?) = applyGroupSelection(groupsModel, false)

    private fun onGroupChangeCancelled(dialog: DialogInterface) = dialog.dismiss()

    /**
     * Applies a group, or "everyone" when model is null, to the picker, subtitle and visibility
     * flags. The editor is then told about the new group id.
     */
    private fun applyGroupSelection(model: GroupsModel?, isInitialSelection: Boolean) {
        if (model != null) {
            selectedGroupModel = model
            groupBottomSheet?.dismiss()
            setGroupInfoVisible(true)
            // Posts in a group that is not listed in the activity feed are marked as shown only in
            // the group.
            setShowOnlyInGroup(!model.isListInActivityFeed)
            setSubtitle(model.groupName)
            baseGallery?.groupId = model.groupId
            groupName = model.groupName
        } else {
            groupBottomSheet?.dismiss()
            setGroupInfoVisible(false)
            setShowOnlyInGroup(false)
            selectedGroupModel = null
            baseGallery?.groupId = null
            setSubtitle(resources.getString(R.string.to_everyone))
        }

        // Changing group id in WebView
        val json = JSONObject()
        json.put("groupId", baseGallery?.groupId)
        // A user-driven change clears plainText and richText and sends the empty delta with the
        // group. The initial selection from setGroup keeps the text.
        if (!isInitialSelection) {
            plainText = ""
            richText = JSONObject()
            json.put("richText", richText)
        }
        binding.bodyWebView.callJsFunction(json, "receivedResponseFromNative", null, "onGroupChanged")
        groupBottomSheet?.setNotifyEnabled(notifyEnabled)
    }

    /**
     * Used for the first selection, so the editor content is kept.
     */
    fun setGroup(model: GroupsModel?) = applyGroupSelection(model, true)

    /**
     * Dismisses the progress on whichever fragment is current, not necessarily this one, and logs
     * an error when the event carries no post.
     */
    internal fun onCreateNewPost(event: CreatePostEvent) = lifecycleScope.launch(mainContext) {
        val curFragment = FragmentUtils.getInstance().getCurrentFragment(activity)
        curFragment?.dismissProgressSafely()
        if (event.post == null) SCLogsManager.getSCLogger().errorCaller("createPostEvent: $event")
    }

    /**
     * Ignored unless the current fragment is of this type and the event is forced. A forced fetch
     * switches to edit mode, disables posting and stores the text for sendContent.
     */
    internal fun onFetchPost(event: FetchPostByIdEvent) = lifecycleScope.launch(mainContext) {
        val curFragment = FragmentUtils.getInstance().getCurrentFragment(activity)
        if (curFragment !is BaseFeedCreateFragment) return@launch
        SCLogsManager.getSCLogger().debugCaller("fetchPost")
        val fetchedPost = event.post
        if (activity == null || !event.isForce) return@launch

        post = fetchedPost
        isEdit = true
        setPostEnabled(false)
        activity?.invalidateOptionsMenu()

        postText = fetchedPost.text

        if (ObjectHelper.isNotEmpty(fetchedPost.attachments)) {
            baseGallery?.attachments = fetchedPost.attachments
        }
        // The first attachment is also handed to addOrReplaceAttachment whenever the list is
        // non-empty after the copy.
        if (ObjectHelper.getSize(baseGallery?.attachments) > 0) baseGallery?.addOrReplaceAttachment(baseGallery!!.attachments[0])
    }

    /**
     * Copies the post's attachments only when it has a template other than "LINK", compared
     * case-insensitively. A preview post's thumbnail and a post without a template add nothing
     * here.
     */
    private fun loadExistingPost(post: Post?) {
        if (post == null) return

        val attachments = post.attachments
        val template = post.template
        if (attachments != null && template != null && !template.equals("LINK", true)) {
            for (i in 0 until attachments.size) {
                baseGallery!!.attachments.add(attachments[i])
            }
        }
        if (ObjectHelper.isNotEmpty(baseGallery?.attachments)) {
            // The first attachment goes to addOrReplaceAttachment before the whole list is shown
            // in the strip.
            baseGallery?.let { it.addOrReplaceAttachment(it.attachments[0]) }
            binding.attachmentsView.addAttachments(baseGallery!!.attachments as ArrayList<Attachment>)
            binding.attachmentsView.visibility = View.VISIBLE
        }
    }

    fun dismissGroupSheet() {
        groupBottomSheet?.dismiss()
    }

    internal fun initGiphyShare(event: GiphyMediaSelectedEvent) = lifecycleScope.launch(mainContext) {
        addGifAttachment(event)
    }

    /**
     * Uses the fixed-width rendition and returns when it, or the context, is missing. Size and
     * dimensions are stored as strings, and resetAttachments(true) enables posting right away.
     */
    private fun addGifAttachment(event: GiphyMediaSelectedEvent) {
        binding.itemList.visibility = View.GONE
        val image = event.media.images.fixedWidth
        if (context == null || image == null) return

        val gifAttachment = Attachment()
        gifAttachment.attachmentType = "image"
        gifAttachment.mimeType = "image/gif"
        gifAttachment.attachmentUrl = image.gifUrl ?: ""
        gifAttachment.size = FileUtils.instance.getFileSizeString(image.gifSize)
        gifAttachment.attachmentWidth = image.width.toString()
        gifAttachment.attachmentHeight = image.height.toString()

        baseGallery?.attachments?.add(gifAttachment)
        resetAttachments(true)
        baseGallery?.addOrReplaceAttachment(gifAttachment)
    }

    /**
     * Starts the upload service 500 ms later on uiHandler. onStop clears it if it has not run yet.
     */
    internal fun uploadFileModel(model: FileUploaderModel) = uiHandler.postDelayed({ startUploadService(model) }, 500)

    /**
     * Hands the uploader model to UploadAttachmentService through an explicit intent with the
     * start action and a post-activity type.
     */
    private fun startUploadService(fileUploaderModel: FileUploaderModel) {
        val intent = Intent(requireActivity(), UploadAttachmentService::class.java)
        intent.action = "action_start_upload"
        intent.putExtra("com.ukg.talk.extra_post_create_request", fileUploaderModel)
        intent.putExtra("com.ukg.talk.extra_post_type", "post_activity")
        activity?.startService(intent)
    }

    /**
     * Limits are 10 images and 1 video, checked in that order. For example, 3 images and no video
     * give openCamera(false); no attachments at all give openCamera(true).
     */
    private fun onAddImageClick() {
        val imageCount = countAttachments("image")
        val videoCount = countAttachments("video")
        if (imageCount >= 10) showToastResAsync(R.string.error_image_limit_exceeded)
        else if (videoCount >= 1) showToastResAsync(R.string.error_video_limit_exceeded)
        else if (imageCount > 0) baseGallery?.openCamera(false)
        else baseGallery?.openCamera(true)
    }

    /**
     * Opens the gallery for the remaining image slots. With 4 images attached it allows 6 more.
     */
    private fun onAddPhotoClick() {
        val count = countAttachments("image")
        if (count >= 10)
            showToastResAsync(R.string.error_image_limit_exceeded)
        else
            baseGallery?.openPhotoGallery(10 - count)
    }

    private fun openFileChooser() {
        if (activity == null) return
        baseGallery?.openGallery()
    }

    /**
     * GIFs count against the same 10-image limit.
     */
    private fun openGifPicker() {
        if (countAttachments("image") < 10) {
            GiphyDialogFragment().show(requireActivity().supportFragmentManager, "gifs_dialog")
        } else {
            showToastResAsync(R.string.error_image_limit_exceeded)
        }
    }

    /**
     * Only one video is allowed per post.
     */
    private fun onAddVideoClick() {
        val count = countAttachments("video")
        if (count >= 1) showToastResAsync(R.string.error_video_limit_reached)
        else baseGallery?.openVideoGallery(1)
    }

    /**
     * Each routed view id maps to one picker action. The GIF picker needs a connection and an
     * attached activity.
     */
    override fun onClick(view: View) {
        val id = view.id
        when (id) {
            R.id.header_image -> onAddImageClick()
            R.id.post_avatar_image -> onAddPhotoClick()
            R.id.close_button -> onAddVideoClick()
            R.id.thumbnail_image -> openFileChooser()
            R.id.share_button -> if (!NetworkUtils.instance.isNetworkConnected()) showToastResAsync(R.string.no_internet_title) else if (activity != null) openGifPicker()
        }
    }

    /**
     * Posts a TogglePostEvent carrying whether the list is now empty, and hides the group section
     * when nothing is left.
     */
    override fun onAttachmentRemoved(attachment: Attachment) {
        Logger.debug("onFileRemoved $attachment")
        baseGallery?.attachments?.remove(attachment)
        val empty = ObjectHelper.isEmpty(baseGallery?.attachments)
        SharedComponentHolder.getComponent().post(TogglePostEvent(empty))
        if (empty) binding.groupSection.visibility = View.GONE
    }

    /**
     * Local videos, meaning a non-network URI, open the trimmer. Images open full screen at their
     * index in the picker list. Remote videos and other types do nothing.
     */
    override fun onAttachmentClicked(attachment: Attachment) {
        if (ObjectHelper.isEmpty(attachment) || ObjectHelper.isEmpty(attachment.attachmentUrl)) return

        if (!NetworkUtils.instance.isNetworkUri(Uri.parse(attachment.attachmentUrl)) && ObjectHelper.isSame("video", attachment.attachmentType)) {
            openVideoTrim(attachment)
            return
        }
        if (ObjectHelper.isSame("image", attachment.attachmentType)) {
            val index = baseGallery?.attachments?.indexOf(attachment) ?: -1
            if (index > -1) openFullScreenImage(baseGallery?.attachments, index)
        }
    }

    /**
     * Collects every attachment's loading URL, drops nulls, and opens the viewer with the given
     * position. Left and top come from a fresh zeroed array, so both are 0. The context must be an
     * Activity for the cast.
     */
    private fun openFullScreenImage(fileList: List<Attachment>?, imagePosition: Int) {
        val imageList = ArrayList<String?>()
        fileList ?: return
        for (attachment in fileList) {
            imageList.add(attachment.imageLoadingUrl)
        }
        val screenLocation = IntArray(2)
        val details = FullScreenImageDetails()
        details.imageList = imageList.filterNotNull()
        details.position = imagePosition
        details.left = screenLocation[0]
        details.top = screenLocation[1]
        val bundle = Bundle()
        bundle.putParcelable("fullScreenImageDetails", details)
        bundle.putInt("position", details.position)
        FragmentUtils.getInstance().loadFragmentWithTagForAdd(context as Activity, FullScreenImageFragment::class.java, bundle, true, true)
    }

    /**
     * Opens the trimmer with the video's path, asset id and current trim range, using this
     * fragment as target and request code 301.
     */
    private fun openVideoTrim(videoFileModel: Attachment) {
        val bundle = Bundle()
        bundle.putString("extra_video_path", videoFileModel.attachmentUrl)
        bundle.putString("extra_asset_id", videoFileModel.assetId)
        bundle.putInt("extra_video_start", videoFileModel.videoTrimStartTime)
        bundle.putInt("extra_video_end", videoFileModel.videoTrimEndTime)
        bundle.putBoolean("fromFeedFragment", true)

        FragmentUtils.getInstance().loadVideoTrimFragment(requireActivity(), bundle, true, this, 301)
    }

    /**
     * Opening the keyboard hides the item list. Closing it leaves the list as it is.
     */
    override fun onKeyboardVisibilityChanged(isKeyboardOpen: Boolean) {
        if (isKeyboardOpen) {
            if (binding.itemList.visibility == View.VISIBLE) {
                binding.itemList.visibility = View.GONE
            }
        }
    }

    /**
     * The toolbar's up button: the keyboard is hidden and the screen closes.
     */
    override fun refresh() {
        DisplayUtils.getInstance().hideKeyboard(view)
        if (activity != null) popBackStackSafely()
    }

    fun onRefreshComplete() {
    }

    /**
     * Clears every attachment, reports an empty list with TogglePostEvent(true) and hides the
     * group section.
     */
    override fun onCleared() {
        Logger.debug("onAttachmentClear")
        baseGallery?.attachments?.clear()
        SharedComponentHolder.getComponent().post(TogglePostEvent(true))
        binding.groupSection.visibility = View.GONE
    }

    /**
     * Detaches listeners and cancels the download before tearing down the WebView. The callback is
     * cleared before destroy, so the editor cannot call back into a binding that is going away.
     */
    override fun onDestroyView() {
        homeSubtitleView?.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        setUserStatus("")
        binding.run {
            containerLayout.setListener(null)
            avatarImage.setOnClickListener(null)
            thumbnailImage.setOnClickListener(null)
            shareButton.setOnClickListener(null)
            headerImage.setOnClickListener(null)
        }

        downloadTask?.cancelTask()
        downloadTask = null

        binding.bodyWebView.run {
            setCallback(null)
            onPause()
            removeAllViews()
            destroy()
        }

        super.onDestroyView()
    }

    /**
     * Drops every pending uiHandler message, including the delayed VoidEvent, a pending upload
     * start and any preview retry.
     */
    override fun onStop() {
        uiHandler.removeCallbacksAndMessages(null)
        super.onStop()
    }

    /**
     * Clears the refresh flag and hides the keyboard whenever the screen pauses.
     */
    override fun onPause() {
        super.onPause()
        AppSettings.setDoRefresh(false)
        DisplayUtils.getInstance().hideKeyboard(binding.containerLayout)
    }

    /**
     * The down-arrow drawable and the click-to-open-group behaviour are added only when
     * isAttached. The arrow is also skipped in edit mode, where showGroupSheet returns at once
     * anyway.
     */
    protected fun setSubtitle(subtitle: String) {
        setUserStatus(subtitle)
        val subtitleTextView: SCTextView? = homeSubtitleView
        val drawable = ColoriseUtil.getTintedDrawable(resources, R.drawable.down_arrow, ThemeColors.getInstance(context).tertiaryColor)
        // The activity helper hears about the subtitle only in release builds outside edit mode.
        if (BaseApplication.isReleaseBuild() && !isEdit && isAttached)
            activityHelper.onSubtitleUpdated(true, subtitle, drawable)

        if (subtitleTextView != null && isAttached) {
            if (!isEdit) subtitleTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null)
            subtitleTextView.setOnClickListener { onGroupFieldClick(it) }
        }
    }

    protected fun isShowOnlyInGroup(): Boolean = showOnlyInGroup

    protected fun setNotifyEnabled(notifyEnabled: Boolean) {
        this.notifyEnabled = notifyEnabled
    }

    protected fun isFromPinFeedList(): Boolean = fromPinFeedList

    private fun setShowOnlyInGroup(showOnlyInGroup: Boolean) {
        this.showOnlyInGroup = showOnlyInGroup
    }

    fun getBaseGallery(): AttachmentPicker? = baseGallery

    fun isPostEnabled(): Boolean = postEnabled

    fun setPostEnabled(postEnabled: Boolean) {
        this.postEnabled = postEnabled
    }

    fun onRefresh() {}

    override fun onAddAttachmentClicked() = openFileChooser()

    override fun onRemoveClicked() = onCleared()

    /**
     * Showing the fragment again re-applies the title and screen log through onFragmentResumed.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        isVisible = !hidden
        if (!hidden) onFragmentResumed()
    }

    companion object

}

/*
 * Builds group create and update requests and tracks whether one is still awaiting a reply. Plain
 * saves go straight to the groups service on the IO context, while saves that carry a new icon are
 * packed into an upload model and handed on as a FileUpload action for another component to send.
 * Replies come back on the event bus through the @Subscribe handlers, which clear requestPending
 * and turn each event into a ProfileAction for the screen. The instance registers with the bus in
 * init and unregisters in onCleared, so handlers run only while the view model is alive.
 */
package home.groups.viewmodels

import androidx.lifecycle.viewModelScope
import com.squareup.otto.Subscribe
import app.events.GroupResult
import app.events.GroupWithText
import app.events.PickedMedia
import app.groups3.GroupsApi
import app.network.ResponseUtils
import app.zalviza.ProfileAction
import attachment.BaseViewModel
import com.garrivik.core.concurrency.interfaces.ICoroutineContextProvider
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.models.request.ImageFilePaths
import com.garrivik.milestone.utils.refactor.file_uploader.models.FileUploaderModel
import com.garrivik.milestone.utils.uploadProgress.ShowRetryUploadPost
import app.creategroup.GroupDetails
import kotlinx.coroutines.launch
import org.bson.types.ObjectId
import org.json.JSONObject

class GroupCreateViewModel(
    private val feedGroupService: GroupsApi,
    private val coroutineContextProvider: ICoroutineContextProvider
) : BaseViewModel() {

    /**
     * Set true after each request is launched or queued, and set back to false by any of the four
     * bus handlers, whatever the event holds.
     */
    var requestPending = false
        private set

    fun createGroup(
        groupCreateRequest: GroupDetails
    ) {
        // The second argument is false here and true in updateGroup, which is the only difference
        // between the two saves; the launched job's result is not read, so the reply must arrive
        // through the bus.
        viewModelScope.launch(coroutineContextProvider.io) {
            feedGroupService.saveGroup(groupCreateRequest, false)
        }
        // Set on the calling thread right after launch returns, not when the save completes.
        requestPending = true
    }

    fun updateGroup(groupCreateRequest: GroupDetails) {
        // An update without an id is dropped silently and leaves requestPending unchanged.
        if (groupCreateRequest.id == null) return
        viewModelScope.launch(coroutineContextProvider.io) {
            feedGroupService.saveGroup(groupCreateRequest, true)
        }
        requestPending = true
    }

    /**
     * Precondition: attachment.attachmentUrl must be non-null, or the non-null assertion below
     * throws before anything is posted.
     */
    fun uploadGroupIcon(
        groupCreateRequest: GroupDetails,
        attachment: Attachment,
        path: String
    ) {

        val filePaths = ImageFilePaths()
        filePaths.apply {
            this.url = attachment.attachmentUrl
            this.fileState = 303
            this.isUploaded = false
            this.height = attachment.height
            this.width = attachment.width
            this.attachment = attachment
            this.fileState = 303
        }
        val imagePathsList = arrayListOf<ImageFilePaths>()
        imagePathsList.add(filePaths)

        // Mutates the caller's GroupDetails, so the new icon stays on that object after this call.
        groupCreateRequest.icon = attachment.attachmentUrl!!

        // Serialised only after the icon is set, so the JSON body already carries the new icon
        // URL.
        val rawData: String = ResponseUtils.getInstance().toJson(groupCreateRequest)

        // the request body carries the endpoint path under "p"
        val jsonData = JSONObject(rawData)
        jsonData.put("p", path)

        // A fresh ObjectId gives each upload its own identifier, even when the same request is
        // uploaded twice.
        val uuid = ObjectId().toString()

        val uploadPost = FileUploaderModel(
            uuid,
            System.currentTimeMillis(),
            imagePathsList,
            2,
            jsonData.toString()
        )
        // Nothing is sent from here; the upload is left to whoever handles the FileUpload action.
        postEvent(ProfileAction.FileUpload(uploadPost))
        requestPending = true
    }

    fun createGroupWithAttachment(
        groupCreateRequest: GroupDetails,
        attachment: Attachment
    ) {
        // Only the path differs from updateGroupWithAttachment.
        uploadGroupIcon(groupCreateRequest, attachment, "/group/create")
    }

    fun updateGroupWithAttachment(
        groupCreateRequest: GroupDetails,
        attachment: Attachment
    ) {
        uploadGroupIcon(groupCreateRequest, attachment, "/group/update")
    }

    /**
     * Text takes precedence over group; if both are null, only the pending flag is cleared.
     */
    @Subscribe
    fun onGroupCreated(groupCreateEvent: GroupWithText) {
        requestPending = false
        if (groupCreateEvent.text != null) {
            postEvent(
                ProfileAction.PhotoPath(
                    groupCreateEvent.text
                )
            )
        } else if (groupCreateEvent.group != null) {
            postEvent(
                ProfileAction.GroupSelection(
                    groupCreateEvent.group
                )
            )
        }
    }

    /**
     * Message takes precedence over group; if both are null, nothing is posted.
     */
    @Subscribe
    fun onGroupUpdated(groupUpdateEvent: GroupResult) {
        requestPending = false
        if (groupUpdateEvent.message != null) {
            postEvent(
                ProfileAction.NameUpdated(
                    groupUpdateEvent.message
                )
            )
        } else if (groupUpdateEvent.group != null) {
            postEvent(
                ProfileAction.GroupUpdated(
                    groupUpdateEvent.group
                )
            )
        }
    }

    /**
     * A null event still clears the pending flag but posts no action.
     */
    @Subscribe
    fun onChosenEditGroupPic(event: PickedMedia?) {
        requestPending = false
        if (event != null) {
            postEvent(
                ProfileAction.ProfilePicChosen(
                    event
                )
            )
        }
    }

    /**
     * An event without msg clears the flag silently, with no retry action posted.
     */
    @Subscribe
    fun onGroupIconScanFailed(showRetryUploadPost: ShowRetryUploadPost) {
        requestPending = false
        if (showRetryUploadPost.msg != null) {
            postEvent(ProfileAction.UploadRetry(showRetryUploadPost))
        }
    }

    init {
        subscribeEvents()
    }

    fun subscribeEvents() {
        SCLogsManager.getInstance().debugCaller("subscribeEvents")
        register()
    }

    /**
     * Unregistering before super.onCleared stops bus handlers from posting once the view model is
     * being torn down.
     */
    override fun onCleared() {
        unregister()
        super.onCleared()
    }

}

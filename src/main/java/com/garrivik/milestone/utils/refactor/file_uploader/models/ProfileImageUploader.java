/*
 * Completes a queued upload once its attachment has been uploaded. The stored JSON request is
 * parsed, and its "p" key picks the route. Without that key, the request becomes a profile update
 * carrying the new image URLs. With it, the request becomes a group create or update carrying the
 * new icon. A lazily built single instance serves all calls.
 */
package com.garrivik.milestone.utils.refactor.file_uploader.models;

import app.groups3.GroupsApiClient;
import app.network.ResponseUtils;
import app.prefs.AppSettings;
import app.user.api.UserRequestManager;

import app.creategroup.GroupDetails;

import com.garrivik.milestone.core.CoroutineDispatchers;
import com.garrivik.milestone.core.user.models.UserCreate;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.refactor.file_uploader.FileUploadUtils;

import org.json.JSONObject;

public class ProfileImageUploader implements FileUploadType {

    private static volatile ProfileImageUploader mInstance;

    /**
     * Double-checked locking on the class; the volatile field makes a finished instance visible to
     * threads that skip the lock.
     */
    public static ProfileImageUploader getInstance() {
        if (mInstance == null) {
            synchronized (ProfileImageUploader.class) {//NOSONAR
                if (mInstance == null) {
                    mInstance = new ProfileImageUploader();
                }
            }
        }
        return mInstance;
    }

    private ProfileImageUploader() {

    }

    @Override
    public void sendRequest(FileUploaderModel fileUploaderModel) {
        String request = fileUploaderModel.getRequest();
        String path = null;
        JSONObject requestObject = null;

        // An unparsable request leaves requestObject null, which the next check routes to the
        // profile branch rather than aborting.
        try {
            requestObject = new JSONObject(request);
        } catch (Exception ex) {
            SCLogsManager.getInstance().errorThrowable(ex);
        }
        // No "p" key means a profile request; the first attachment is read without a size check,
        // so the list must hold at least one entry.
        if (requestObject == null || !requestObject.has("p")) {
            UserCreate user = ResponseUtils.getGson().fromJson(fileUploaderModel.getRequest(), UserCreate.class);
            Attachment userImageAttachment = fileUploaderModel.getAttachmentList().get(0);
            if (ObjectHelper.isNotEmpty(userImageAttachment.getAttachmentUrl())) {
                user.setProfileImage(userImageAttachment.getAttachmentUrl());
            }
            if (ObjectHelper.isNotEmpty(userImageAttachment.getThumbNailUrl())) {
                user.setThumbNailImage(userImageAttachment.getThumbNailUrl());
            }
            // Settings store both URLs as given even when empty, while the user fields above keep
            // their parsed values in that case.
            AppSettings.setProfilePicUrl(userImageAttachment.getAttachmentUrl());
            AppSettings.setProfilePicThumbnailUrl(userImageAttachment.getThumbNailUrl());
            // Queue removal comes before the profile call and uploader-list removal after it, so
            // an exception from updateProfile leaves the request in the uploader list.
            CoroutineDispatchers.getInstance().removeFromQueue(fileUploaderModel.getUniqueId());
            UserRequestManager.getInstance().updateProfile(user);//NOSONAR
            FileUploadUtils.getInstance().removeRequest(fileUploaderModel.getUniqueId());//remove from file uploader list
        } else {
            try {
                path = requestObject.getString("p");
                // Any other path returns silently, and the request stays in both queues.
                if (path == null || !(path.equalsIgnoreCase("/group/create") || path.equalsIgnoreCase("/group/update")))
                    return;

                GroupDetails group = ResponseUtils.getGson().fromJson(fileUploaderModel.getRequest(), GroupDetails.class);
                Attachment groupImageAttachment = fileUploaderModel.getAttachmentList().get(0);
                // The icon is set even when the URL is empty; saveGroup below gets false for
                // create and true for update.
                group.icon = groupImageAttachment.getAttachmentUrl();
                CoroutineDispatchers.getInstance().removeFromQueue(fileUploaderModel.getUniqueId());
                GroupsApiClient gsApiClient = GroupsApiClient.getInstance();
                if (path.equalsIgnoreCase("/group/create")) {
                    gsApiClient.saveGroup(group, false);
                } else if (path.equalsIgnoreCase("/group/update")) {
                    gsApiClient.saveGroup(group, true);
                }
                FileUploadUtils.getInstance().removeRequest(fileUploaderModel.getUniqueId());//remove from file uploader list
            } catch (Exception ex) {
                SCLogsManager.getInstance().errorThrowable(ex);
            }
        }
    }
}

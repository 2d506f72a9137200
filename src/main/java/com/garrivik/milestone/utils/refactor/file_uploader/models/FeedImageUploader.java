/*
 * Finishes a feed post after its files have uploaded. The stored JSON becomes a PostCreateRequest,
 * its attachments are cut down to those already at network URIs plus the model's uploaded ones,
 * and the request goes to a PostFeedCallback taken from PostService. The post's id becomes the
 * active id, and template data is kept only for LINK posts. After dispatch the model's unique id
 * is removed from the in-flight map in FileUploadUtils; any exception is logged and skips that
 * removal.
 */
package com.garrivik.milestone.utils.refactor.file_uploader.models;

import android.net.Uri;

import app.feed5.PostFeedCallback;
import app.feed5.PostService;
import app.network.ResponseUtils;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.garrivik.milestone.core.CoroutineDispatchers;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.request.PostCreateRequest;
import com.garrivik.milestone.utils.NetworkUtils;
import com.garrivik.milestone.utils.refactor.file_uploader.FileUploadUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class FeedImageUploader implements FileUploadType {

    private static volatile FeedImageUploader mInstance;

    public static FeedImageUploader getInstance() {
        if(mInstance == null){
            synchronized (FeedImageUploader.class){
                if(mInstance == null){
                    mInstance = new FeedImageUploader();
                }
            }
        }
        return mInstance;
    }

    @Override
    public void sendRequest(FileUploaderModel fileUploaderModel) {
        try {
                ObjectMapper mapper = new ObjectMapper();
                PostCreateRequest postCreateRequest = ResponseUtils.getInstance().fromJson(fileUploaderModel.getRequest(), PostCreateRequest.class);

                List<Attachment> networkAttachment = new ArrayList<>();
                // Any original attachment, of any type, is kept when its URL parses to a network
                // URI; local ones are dropped, and the uploaded list is appended next.
                if (postCreateRequest.getAttachments() != null && !postCreateRequest.getAttachments().isEmpty() ){
                    for (Attachment attachmentObject : postCreateRequest.getAttachments()) {
                        if (NetworkUtils.getInstance().isNetworkUri(Uri.parse(attachmentObject.getAttachmentUrl()))) {
                            networkAttachment.add(attachmentObject);
                        }
                    }
                }

                if (fileUploaderModel.getAttachmentList() != null) {
                    networkAttachment.addAll(fileUploaderModel.getAttachmentList());
                }

                postCreateRequest.setAttachments(networkAttachment);
                CoroutineDispatchers.getInstance().setActiveId(postCreateRequest.get_id());

                PostFeedCallback postCreateListener = PostService.getInstance();

                if (!Objects.equals(postCreateRequest.getTemplate(), "LINK")) {
                    postCreateRequest.setTemplateData(null);
                }
                // Callback choice: an edit goes to onPostCreated, a new post with a group id goes
                // to onPostCreateFailed, and a new post without one goes to onPostCreateStarted.
                if (isGroupPost(postCreateRequest)) {
                    if(isEditPost(postCreateRequest)) postCreateListener.onPostCreated(postCreateRequest);
                    else postCreateListener.onPostCreateFailed(postCreateRequest);
                } else {
                    if(isEditPost(postCreateRequest)) postCreateListener.onPostCreated(postCreateRequest);
                    else postCreateListener.onPostCreateStarted(postCreateRequest);
                }
                FileUploadUtils.getInstance().removeRequest(fileUploaderModel.getUniqueId());
        }catch (Exception e){
            SCLogsManager.getInstance().warnThrowable(e);
        }
    }

    private boolean isEditPost(PostCreateRequest postCreateRequest) {
        return postCreateRequest.isEdit();
    }

    /*
     * Checks if post belongs to a group
     * */
    private boolean isGroupPost(PostCreateRequest postCreateRequest) {
        // A post counts as a group post when its group id is non-null and non-empty.
        String groupId = postCreateRequest.get_group();
        if(groupId != null && !groupId.isEmpty()){
            return true;
        }
        return false;
    }

    /**
     * Adds each network-URI attachment from the model's image file paths that the request does not
     * already contain. Each one is inserted at index 0, so they end up in reverse of the path
     * list's order. A null attachment list is first replaced by an empty one.
     */
    private void updateAttachmentsForEditPost(PostCreateRequest postCreateRequest, FileUploaderModel fileUploaderModel) {
        if(postCreateRequest != null && fileUploaderModel != null){

            if(postCreateRequest.getAttachments() == null){
                postCreateRequest.setAttachments(new ArrayList<>());
            }

            if(fileUploaderModel.getImageFilePathsList() != null){
                for (int i = 0; i< fileUploaderModel.getImageFilePathsList().size(); i++){
                    // checking if file path is already uploaded to network
                    Attachment attachmentObject = fileUploaderModel.getImageFilePathsList().get(i).getAttachment();
                    if(attachmentObject != null && (NetworkUtils.getInstance().isNetworkUri(Uri.parse(attachmentObject.getAttachmentUrl())))&& !postCreateRequest.getAttachments().contains(attachmentObject)){
                        postCreateRequest.getAttachments().add(0, attachmentObject);
                    }
                }
            }
        }
    }

    private FeedImageUploader() { }

}

/*
 * Turns a finished chat upload into a new chat: the stored JSON request becomes a
 * ChatGenericRequest, its attachments are rebuilt, and ChatManager creates the chat.
 */
package com.garrivik.milestone.utils.refactor.file_uploader.models;

import app.network.ResponseUtils;

import com.garrivik.milestone.core.CoroutineDispatchers;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.ChatGenericRequest;

import java.util.ArrayList;
import java.util.List;

import chat.ChatManager;

public class ChatImageUploader implements FileUploadType{

    private static volatile ChatImageUploader mInstance;

    public static ChatImageUploader getInstance() {
        if(mInstance == null){
            synchronized (ChatImageUploader.class){
                if(mInstance == null){
                    mInstance = new ChatImageUploader();
                }
            }
        }
        return mInstance;
    }

    @Override
    public void sendRequest(FileUploaderModel fileUploaderModel) {
        ChatGenericRequest chatGenericRequest = ResponseUtils.getInstance().fromJson(fileUploaderModel.getRequest(),ChatGenericRequest.class);
        CoroutineDispatchers.getInstance().setActiveId(chatGenericRequest.getId());

        // The rebuilt list starts with the original attachments that are GIFs (mime type compared
        // ignoring case) whose URL contains "http", then adds every attachment the model got from
        // the upload; all other original attachments are dropped.
        List<Attachment> attachments = new ArrayList<>();
        if(chatGenericRequest.getAttachments() != null && !chatGenericRequest.getAttachments().isEmpty()){
            for (Attachment attachment: chatGenericRequest.getAttachments()) {
                if(("image/gif".equalsIgnoreCase(attachment.getMimeType())) && attachment.getAttachmentUrl().contains("http")){
                    attachments.add(attachment);
                }
            }
        }

        if(fileUploaderModel.getAttachmentList() != null){
            attachments.addAll(fileUploaderModel.getAttachmentList());
        }

        // The rebuilt list replaces the parsed one, so createChat sees only hosted GIFs plus
        // uploaded files.
        chatGenericRequest.setAttachments(attachments);

        ChatManager.getInstance().createChat(chatGenericRequest);
    }

    private ChatImageUploader() { }
}

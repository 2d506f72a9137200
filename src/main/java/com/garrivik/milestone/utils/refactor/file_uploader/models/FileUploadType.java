/*
 * Common contract for upload types: sendRequest finishes a model's request, and the int codes
 * choose the type in the factory.
 */
package com.garrivik.milestone.utils.refactor.file_uploader.models;

public interface FileUploadType<Type> {
    int FEED_IMAGE_UPLOADER = 0;
    int CHAT_IMAGE_UPLOADER = 1;
    int PROFILE_IMAGE_UPLOADER = 2;
    int BOT_UPLOADER = 3;
    int BOT_DELETER = 4;
    int COMMENT_ATTACHMENT_UPLOADER = 5;

    void sendRequest(FileUploaderModel fileUploaderModel);
}

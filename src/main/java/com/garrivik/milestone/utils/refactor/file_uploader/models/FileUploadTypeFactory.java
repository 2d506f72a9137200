/*
 * Maps an int upload-type code to the singleton handler for that code, so callers can run
 * sendRequest without knowing the concrete class.
 */
package com.garrivik.milestone.utils.refactor.file_uploader.models;

public class FileUploadTypeFactory {
    private static volatile FileUploadTypeFactory mInstance;

    public static FileUploadTypeFactory getInstance() {
        if(mInstance == null){
            synchronized (FileUploadTypeFactory.class){
                if(mInstance == null){
                    mInstance = new FileUploadTypeFactory();
                }
            }
        }
        return mInstance;
    }

    public FileUploadType getFileUploadType(int fileUploadType){
        // BOT_DELETER (4) has no case, so it falls to the default like any unknown code and gets
        // the feed image uploader.
        switch (fileUploadType){
            case FileUploadType.FEED_IMAGE_UPLOADER:
                return FeedImageUploader.getInstance();

            case FileUploadType.CHAT_IMAGE_UPLOADER:
                return ChatImageUploader.getInstance();

            case FileUploadType.PROFILE_IMAGE_UPLOADER:
                return ProfileImageUploader.getInstance();

            case FileUploadType.BOT_UPLOADER:
                return BotUploader.getInstance();

            case FileUploadType.COMMENT_ATTACHMENT_UPLOADER:
                return CommentAttachmentUploader.getInstance();

            default:
                return FeedImageUploader.getInstance();
        }
    }

    private FileUploadTypeFactory() {
    }
}

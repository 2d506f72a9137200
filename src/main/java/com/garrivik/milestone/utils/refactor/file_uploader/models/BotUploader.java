/*
 * A singleton upload type whose sendRequest does nothing, so choosing the bot uploader in the
 * factory sends no request; the instance is created once under double-checked locking.
 */
package com.garrivik.milestone.utils.refactor.file_uploader.models;

public class BotUploader implements FileUploadType {

    private static volatile BotUploader mInstance;

    public static BotUploader getInstance() {
        if(mInstance == null){
            synchronized (BotUploader.class){
                if(mInstance == null){
                    mInstance = new BotUploader();
                }
            }
        }
        return mInstance;
    }

    @Override
    public void sendRequest(FileUploaderModel fileUploaderModel) {
        // no need to work
    }

    private BotUploader() {
    }
}

package app.network;

import com.garrivik.milestone.utils.refactor.file_uploader.models.FileUploaderModel;

import com.google.gson.JsonObject;

/**
 * Receives socket messages and hands them to the matching response parsers.
 */

public interface SocketResponseListener {
    void onMessage(JsonObject object);

    void saveFileUpload(FileUploaderModel object);

    /**
     * request is the stored pending request, and is null when none matched the response.
     */
    Object parseSuccess(ResponseParser parser, JsonObject socketResponse, JsonObject request);
    Object parseError(ResponseParser parser, JsonObject socketResponse);

}

package app.network;

import com.garrivik.milestone.utils.refactor.file_uploader.models.FileUploaderModel;

import hc.n_2;

/**
 * Receives socket messages and hands them to the matching response parsers.
 */

public interface SocketResponseListener {
    void onMessage(n_2 object);

    void saveFileUpload(FileUploaderModel object);

    /**
     * request is the stored pending request, and is null when none matched the response.
     */
    Object parseSuccess(ResponseParser parser, n_2 socketResponse, n_2 request);
    Object parseError(ResponseParser parser, n_2 socketResponse);

}

/*
 * Maps transcoder events for one session id onto an UploadState and logs them, ignoring events
 * that carry any other id. A start sets waiting, completion sets done with progress 100, failure
 * sets error and cancellation sets cancelled. Cancellation also sends UploadAttachmentService a
 * stop-upload intent carrying the session id as the post id. The class is abstract, so callers
 * subclass it, as VideoUploader does to start an upload after the super call has updated the
 * state.
 */
package app.upload2;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.service.UploadAttachmentService;

import java.util.List;

import trackinfo.UploadedFile;
import transcoder.TranscodeProgressListener;

public abstract class CompressionUploadListener implements TranscodeProgressListener {

    private final UploadState uploadState;
    private final String sessionId;
    private final Context context;

    public CompressionUploadListener(Context context, String sessionId, UploadState uploadState) {
        this.context = context;
        this.sessionId = sessionId;
        this.uploadState = uploadState;
    }

    @Override
    public void onError(String id, Throwable throwable, List<UploadedFile> uploadedFiles) {
        // TextUtils.equals tolerates nulls, so a null session id matches only a null event id.
        if (TextUtils.equals(sessionId, id)) {
            uploadState.setState(UploadState.STATE_ERROR);
            SCLogsManager.getInstance().errorCaller("on error in compression, lets try to upload without compression");
            SCLogsManager.getInstance().errorThrowable(throwable);
        }
    }

    @Override
    public void onProgress(String id, float progress) {
        if (TextUtils.equals(sessionId, id)) {
            // The fraction from the transcoder is scaled to a percent and truncated, e.g. 0.456
            // becomes 45.
            uploadState.setProgress((int) (progress * 100));
        }
    }

    @Override
    public void onCompleted(String id, List<UploadedFile> uploadedFiles) {
        if (TextUtils.equals(sessionId, id)) {
            uploadState.setState(UploadState.STATE_DONE);
            uploadState.setProgress(100);
            SCLogsManager.getInstance().infoCaller("on completed");
        }
    }

    @Override
    public void onCancelled(String id, List<UploadedFile> uploadedFiles) {
        if (TextUtils.equals(sessionId, id)) {
            uploadState.setState(UploadState.STATE_CANCELLED);
            SCLogsManager.getInstance().infoCaller("on cancelled");
            Intent intent = new Intent(context, UploadAttachmentService.class);
            intent.setAction("action_stop_upload");
            intent.putExtra("com.ukg.talk.extra_post_id", sessionId);
            context.startService(intent);
        }
    }

    @Override
    public void onStarted(String id) {
        if (TextUtils.equals(sessionId, id)) {
            uploadState.setState(UploadState.STATE_WAITING);
            SCLogsManager.getInstance().infoCaller("on started");
        }
    }
}

/*
 * Extends the socket response listener with callbacks for attachment scan results, flagged as
 * final or partial, and for signed URL and video signed URL replies.
 */
package scan.api;

import com.garrivik.milestone.models.AttachmentScanResponse;
import com.garrivik.milestone.models.SignedUrl;
import com.garrivik.milestone.models.VideoSignedNoTranscodeUrl;

import java.util.List;

import app.network.SocketResponseListener;

public interface ScanCallback extends SocketResponseListener {
    void onAttachmentScans(List<AttachmentScanResponse> responses, boolean isFinal);

    void onSignedUrl(String date, SignedUrl url);

    void onVideoSignedUrl(String date, VideoSignedNoTranscodeUrl url);
}

/*
 * Carries what is needed to delete one attachment: the post, the server response data, the
 * attachment id and a delete URL. The delete URL is read from the control data when the object is
 * built. After that the object only exposes these values through getters and toString.
 */
package app.telderel;

import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.bramerio.models.TeldeRelControlData;

import org.jetbrains.annotations.NotNull;

public class DeleteTeldeRelAttachment {
    private Post post;
    private String deleteUrl;
    private String serverResponseData;
    private String attachmentId;

    /**
     * control must be non-null, because its delete URL is read here once and the control object
     * itself is not kept.
     */
    public DeleteTeldeRelAttachment(Post post, String serverResponseData, String attachmentId, TeldeRelControlData control) {
        this.post = post;
        this.deleteUrl = control.getDeleteUrl();
        this.serverResponseData = serverResponseData;
        this.attachmentId = attachmentId;
    }

    public String getAttachmentId() { return attachmentId; }

    public String getDeleteUrl() {
        return deleteUrl;
    }

    public Post getPost() {
        return post;
    }

    public String getServerResponseData() {
        return serverResponseData;
    }

    @NotNull
    @Override
    public String toString() {
        return "DeleteTeldeRelAttachment{" +
                "deleteUrl='" + deleteUrl + '\'' +
                ", post=" + post +
                ", serverResponseData=" + serverResponseData +
                ", attachmentId='" + attachmentId + '\'' +
                '}';
    }
}

/*
 * Static helpers for comments: one builds a Comment from a comment-create response, the other
 * finds a comment by id in a list.
 */
package app.feed.state;

import com.garrivik.milestone.models.Comment;
import com.garrivik.milestone.models.request.CommentCreateResponse;

import java.util.Date;
import java.util.List;

public class CommentMapper {

    /**
     * Returns null for a null response. Both timestamps are set to the current time rather than
     * taken from the response, and userLiked starts as false. get_post() must not be null, or
     * reading its id throws NullPointerException.
     */
    public static Comment toComment(CommentCreateResponse commentCreateResponse) {
        Comment comment = null;
        if (commentCreateResponse != null) {
            comment = new Comment();
            comment.setText(commentCreateResponse.getText());
            comment.setSpotUser(commentCreateResponse.get_user());
            comment.setPostId(commentCreateResponse.get_post().getId());
            comment.setId(commentCreateResponse.get_id());
            comment.setLikesCount(commentCreateResponse.getLikes());
            comment.setModifiedAt(new Date());
            comment.setCreatedAt(new Date());
            comment.setUserLiked(false);
            comment.setAttachments(commentCreateResponse.getAttachments());
            comment.setTemplateData(commentCreateResponse.getTemplateData());
            comment.setParentId(commentCreateResponse.getParent());
        }
        return comment;
    }

    /**
     * Matching ignores case and returns the first hit. It returns null for a null or empty list or
     * when nothing matches; a null commentId matches nothing, while a comment with a null id
     * throws NullPointerException.
     */
    public static Comment findComment(List<Comment> comments, String commentId) {
        if (comments != null && comments.size() > 0) {
            for (Comment comment : comments) {
                if (comment.getId().equalsIgnoreCase(commentId)) {
                    return comment;
                }
            }
        }
        return null;
    }
}

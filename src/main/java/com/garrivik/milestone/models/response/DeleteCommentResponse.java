/*
 * Pairs the comment that was removed with a list of comments, and Jackson skips any extra JSON
 * properties.
 */
package com.garrivik.milestone.models.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.garrivik.milestone.models.Comment;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DeleteCommentResponse {

    Comment deletedComment;
    List<Comment> comments;

    /**
     * Stores both references as given without copying, so the list returned by getComments is the
     * caller's own list and changes show on both sides.
     */
    public DeleteCommentResponse(Comment deletedComment, List<Comment> comments) {
        this.deletedComment = deletedComment;
        this.comments = comments;
    }

    public List<Comment> getComments() {
        return comments;
    }

    public Comment getDeletedComment() {
        return deletedComment;
    }

    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }

    public void setDeletedComment(Comment deletedComment) {
        this.deletedComment = deletedComment;
    }
}

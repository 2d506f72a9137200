/*
 * Holds one push notification record as read from JSON by Jackson, with a plain getter and setter
 * for each field and no validation. Equality and hashing follow the id once it is set, so two
 * objects parsed from separate payloads with the same id count as one notification in sets and
 * maps; without an id, object identity is used instead.
 */
package com.garrivik.milestone.core.push_notification;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import org.jetbrains.annotations.NotNull;

/**
 * Unknown JSON keys are skipped instead of making Jackson fail, so extra fields in a payload do
 * not break parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Notification {

    private String channnelId;

    private String commentId;

    private String content;

    private String feedId;

    private String id;

    private boolean isViewed;

    private String mode;

    private long timeStamp;

    private String userId;

    private String userName;

    @Override
    public boolean equals(Object o) {
        // Only the id is compared: two notifications with id "a" are equal even if their content
        // or isViewed differ. If this object's id is null, the check falls through to reference
        // identity, so an id-less object equals only itself.
        if (id != null) {
            return o instanceof Notification && id.equals(((Notification) o).getId());
        }
        return super.equals(o);
    }

    public String getChannnelId() {
        return channnelId;
    }

    public String getCommentId() {
        return commentId;
    }

    public String getContent() {
        return content;
    }

    public String getFeedId() {
        return feedId;
    }

    public String getId() {
        return id;
    }

    /**
     * Jackson reads the getIsViewed and setIsViewed pair as a property named isViewed.
     */
    public boolean getIsViewed() {
        return isViewed;
    }

    public String getMode() {
        return mode;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    @Override
    public int hashCode() {
        // Mirrors equals so that equal notifications hash alike. Changing the id while the object
        // sits in a HashSet or HashMap changes its hash, and the object can then no longer be
        // found there.
        if (id != null) {
            return id.hashCode();
        }
        return super.hashCode();
    }

    public void setChannnelId(String channnelId) {
        this.channnelId = channnelId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsViewed(boolean viewed) {
        isViewed = viewed;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @NotNull
    @Override
    public String toString() {
        return "Notification{" +
                "id='" + id + '\'' +
                ", userName='" + userName + '\'' +
                ", userId='" + userId + '\'' +
                ", mode='" + mode + '\'' +
                ", content='" + content + '\'' +
                ", timeStamp=" + timeStamp +
                ", feedId='" + feedId + '\'' +
                ", isViewed=" + isViewed +
                ", channnelId='" + channnelId + '\'' +
                '}';
    }
}

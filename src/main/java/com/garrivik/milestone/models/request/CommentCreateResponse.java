/*
 * Comment record holding its text, attachments, counters, timestamps, template data and flags, the
 * ids of its channel, parent and case as strings, and the post, user and recent comments and likes
 * as objects. Gson reads the keys _channel, _parent and _case into channel, parent and caseId, and
 * Jackson skips unknown properties.
 */
package com.garrivik.milestone.models.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.RecentPostComment;
import com.garrivik.milestone.models.RecentPostLike;
import com.garrivik.milestone.models.SpotUser;
import com.garrivik.milestone.models.TemplateData;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

import app.logger.ExcludeField;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CommentCreateResponse {
    List<Attachment> attachments;
    /**
     * comments, reactions and likes are longs and default to 0 when absent.
     */
    long comments;
    Date createdAt;
    int __v;
    long reactions;
    long likes;
    @ExcludeField
    boolean deleted;
    TemplateData templateData;
    /**
     * isEdit and isMarkedSpam are primitives, so they read false when absent.
     */
    boolean isEdit;
    /**
     * Defaults of "" for text, _id, user, channel, parent and caseId mean the getters return empty
     * text, not null, on a fresh instance.
     */
    String text = "";
    @ExcludeField
    String _id = "";
    String user = "";
    /**
     * Gson maps the JSON key _channel here; getChannel and setChannel use the plain name.
     */
    @SerializedName("_channel")
    String channel = "";
    @ExcludeField
    Post _post;
    Date modifiedAt;
    /**
     * _user holds a SpotUser object, separate from the String field user; each has its own getter
     * and setter.
     */
    @ExcludeField
    SpotUser _user;
    @SerializedName("_parent")
    private String parent = "";
    @ExcludeField
    private List<RecentPostComment> _comments;
    @ExcludeField
    private List<RecentPostLike> _likes;
    /**
     * Its setter is named setIsMarkedSpam, while the getter is isMarkedSpam.
     */
    boolean isMarkedSpam;

    @SerializedName("_case")
    private String caseId = "";

    /**
     * synced defaults to false, and in this class only setSynced changes it.
     */
    @ExcludeField
    boolean synced;

    public List<Attachment> getAttachments() {
        return attachments;
    }

    public String getCaseId() {
        return caseId;
    }

    public String getChannel() {
        return channel;
    }

    public long getComments() {
        return comments;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public long getLikes() {
        return likes;
    }

    public Date getModifiedAt() {
        return modifiedAt;
    }

    public String getParent() {
        return parent;
    }

    public long getReactions() {
        return reactions;
    }

    public TemplateData getTemplateData() {
        return templateData;
    }

    public String getText() {
        return text;
    }

    public String getUser() {
        return user;
    }

    public int get__v() {
        return __v;
    }

    public List<RecentPostComment> get_comments() {
        return _comments;
    }

    public String get_id() {
        return _id;
    }

    public List<RecentPostLike> get_likes() {
        return _likes;
    }

    public Post get_post() {
        return _post;
    }

    public SpotUser get_user() {
        return _user;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public boolean isMarkedSpam() {
        return isMarkedSpam;
    }

    public boolean isSynced() {
        return synced;
    }

    /**
     * Setters store references as given; lists and dates are not copied.
     */
    public void setAttachments(List<Attachment> attachments) {
        this.attachments = attachments;
    }

    public void setCaseId(String caseId) {
        this.caseId = caseId;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setComments(long comments) {
        this.comments = comments;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    public void setIsMarkedSpam(boolean markedSpam) {
        isMarkedSpam = markedSpam;
    }

    public void setLikes(long likes) {
        this.likes = likes;
    }

    public void setModifiedAt(Date modifiedAt) {
        this.modifiedAt = modifiedAt;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public void setReactions(long reactions) {
        this.reactions = reactions;
    }

    public void setSynced(boolean synced) {
        this.synced = synced;
    }

    public void setTemplateData(TemplateData templateData) {
        this.templateData = templateData;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void set__v(int __v) {
        this.__v = __v;
    }

    public void set_comments(List<RecentPostComment> _comments) {
        this._comments = _comments;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public void set_likes(List<RecentPostLike> _likes) {
        this._likes = _likes;
    }

    public void set_post(Post _post) {
        this._post = _post;
    }

    public void set_user(SpotUser _user) {
        this._user = _user;
    }
}

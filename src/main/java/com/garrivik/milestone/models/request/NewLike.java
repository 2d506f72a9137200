/*
 * Represents a like record: a version number, user identifiers, the linked Post and Comment
 * objects, a channel, timestamps, sync and deletion flags, and the details of the user. Jackson
 * skips unknown JSON properties. Five fields carry the ExcludeField annotation from app.logger.
 */
package com.garrivik.milestone.models.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.garrivik.milestone.models.Comment;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.SpotUser;

import java.util.Date;

import app.logger.ExcludeField;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NewLike {
    /**
     * A plain int, so it reads 0 until set.
     */
    int __v;
    /**
     * The string identifiers start empty rather than null, so their getters return non-null values
     * until a setter stores null.
     */
    String _user = "";
    /**
     * The post and comment are held as full objects rather than identifier strings, and both stay
     * null until set.
     */
    @ExcludeField
    Post _post;
    @ExcludeField
    Comment _comment;
    @ExcludeField
    String _id = "";
    String user = "";
    String _channel = "";
    /**
     * Both dates stay null until their setters or a JSON reader fill them.
     */
    Date modifiedAt;
    Date createdAt;
    /**
     * synced and deleted both start false.
     */
    @ExcludeField
    boolean synced;
    @ExcludeField
    boolean deleted;
    /**
     * Holds a full SpotUser object alongside the plain user strings and stays null until set.
     */
    SpotUser userDetails;

    public Date getCreatedAt() {
        return createdAt;
    }

    public Date getModifiedAt() {
        return modifiedAt;
    }

    public String getUser() {
        return user;
    }

    public SpotUser getUserDetails() {
        return userDetails;
    }

    public int get__v() {
        return __v;
    }

    public String get_channel() {
        return _channel;
    }

    public Comment get_comment() {
        return _comment;
    }

    public String get_id() {
        return _id;
    }

    public Post get_post() {
        return _post;
    }

    public String get_user() {
        return _user;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public boolean isSynced() {
        return synced;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setModifiedAt(Date modifiedAt) {
        this.modifiedAt = modifiedAt;
    }

    public void setSynced(boolean synced) {
        this.synced = synced;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setUserDetails(SpotUser userDetails) {
        this.userDetails = userDetails;
    }

    public void set__v(int __v) {
        this.__v = __v;
    }

    public void set_channel(String _channel) {
        this._channel = _channel;
    }

    public void set_comment(Comment _comment) {
        this._comment = _comment;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public void set_post(Post _post) {
        this._post = _post;
    }

    public void set_user(String _user) {
        this._user = _user;
    }
}

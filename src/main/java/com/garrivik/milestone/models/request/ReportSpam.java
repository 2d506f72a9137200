/*
 * Holds the values for a spam report: string ids for user, post, comment, channel and group, a
 * separate _id, a _type value, a parentIdToExecuteFirst value and an optional CommentOptions. It
 * has no logic beyond getters and setters. Every field starts null, and nothing checks which
 * combination of fields is filled. Jackson ignores unknown properties when reading it from JSON.
 */
package com.garrivik.milestone.models.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.garrivik.milestone.models.CommentOptions;

import app.logger.ExcludeField;

import org.jetbrains.annotations.NotNull;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ReportSpam {
    @ExcludeField
    String _id;
    /**
     * Four fields share one declaration. All fields here are package-private, so classes in the
     * same package can read and write them without the accessors.
     */
    String _user, _post, _comment, _channel;
    @ExcludeField
    String _type;

    String parentIdToExecuteFirst;

    String _group;

    @ExcludeField
    CommentOptions commentOptions;


    /**
     * Returns null unless setCommentOptions has been called.
     */
    public CommentOptions getCommentOptions() {
        return commentOptions;
    }

    public String getParentIdToExecuteFirst() {
        return parentIdToExecuteFirst;
    }

    public String get_channel() {
        return _channel;
    }

    public String get_comment() {
        return _comment;
    }

    public String get_group() {
        return _group;
    }

    public String get_id() {
        return _id;
    }

    public String get_post() {
        return _post;
    }

    public String get_type() {
        return _type;
    }

    public String get_user() {
        return _user;
    }

    public void setCommentOptions(CommentOptions commentOptions) {
        this.commentOptions = commentOptions;
    }

    public void setParentIdToExecuteFirst(String parentIdToExecuteFirst) {
        this.parentIdToExecuteFirst = parentIdToExecuteFirst;
    }

    public void set_channel(String _channel) {
        this._channel = _channel;
    }

    public void set_comment(String _comment) {
        this._comment = _comment;
    }

    public void set_group(String _group) {
        this._group = _group;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public void set_post(String _post) {
        this._post = _post;
    }

    public void set_type(String _type) {
        this._type = _type;
    }

    public void set_user(String _user) {
        this._user = _user;
    }

    @NotNull
    @Override
    public String toString() {
        // Prints all nine fields, including those marked ExcludeField; unset fields appear as
        // null.
        return "ReportSpam{" +
                "_id='" + _id + '\'' +
                ", _user='" + _user + '\'' +
                ", _post='" + _post + '\'' +
                ", _comment='" + _comment + '\'' +
                ", _channel='" + _channel + '\'' +
                ", _type='" + _type + '\'' +
                ", parentIdToExecuteFirst='" + parentIdToExecuteFirst + '\'' +
                ", _group='" + _group + '\'' +
                ", commentOptions=" + commentOptions +
                '}';
    }
}

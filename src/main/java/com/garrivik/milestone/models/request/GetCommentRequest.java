/*
 * Holds the comment options and the user, post, parent, channel, case and process identifiers used
 * to fetch comments. It is a plain holder with getters and setters. Jackson skips unknown JSON
 * properties, and Gson maps two fields to their own keys.
 */
package com.garrivik.milestone.models.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetCommentRequest {
    /**
     * The nested CommentOptionRequest is written out through its own toString inside this class's
     * toString.
     */
    private CommentOptionRequest options;
    private String _user;
    private String _post;
    private String _parent;
    private String _channel;
    /**
     * caseId and processId are the only fields here with a SerializedName annotation, and each annotation
     * value differs from the field name.
     */
    @SerializedName("_case")
    private String caseId;

    /**
     * Gson writes and reads this field under _process. Jackson does not read Gson's
     * SerializedName, so under Jackson the getter name, processId, applies.
     */
    @SerializedName("_process")
    private String processId;


    public String getCaseId() {
        return caseId;
    }

    public CommentOptionRequest getOptions() {
        return options;
    }

    public String getProcessId() {
        return processId;
    }

    public String get_channel() {
        return _channel;
    }

    public String get_parent() {
        return _parent;
    }

    public String get_post() {
        return _post;
    }

    public String get_user() {
        return _user;
    }

    public void setCaseId(String caseId) {
        this.caseId = caseId;
    }

    public void setOptions(CommentOptionRequest options) {
        this.options = options;
    }

    public void setProcessId(String processId) {
        this.processId = processId;
    }

    public void set_channel(String _channel) {
        this._channel = _channel;
    }

    public void set_parent(String _parent) {
        this._parent = _parent;
    }

    public void set_post(String _post) {
        this._post = _post;
    }

    public void set_user(String _user) {
        this._user = _user;
    }

    @NotNull
    @Override
    public String toString() {
        // Every field appears here; a null value prints as the text null, giving for example
        // _parent='null'.
        return "GetCommentRequest{" +
                "options=" + options +
                ", _user='" + _user + '\'' +
                ", _post='" + _post + '\'' +
                ", _parent='" + _parent + '\'' +
                ", _channel='" + _channel + '\'' +
                ", caseId='" + caseId + '\'' +
                ", processId='" + processId + '\'' +
                '}';
    }
}

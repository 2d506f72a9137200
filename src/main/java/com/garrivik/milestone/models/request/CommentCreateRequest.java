/*
 * Payload for creating or editing a comment: its text and attachments, the post, parent, channel,
 * group and location it belongs to, plus case, process, template data and a signature. Each new
 * instance gets its own generated id up front. Gson writes caseId, processId and cmSignature under
 * the keys _case, _process and cm_signature, while Jackson ignores unknown properties when
 * reading.
 */
package com.garrivik.milestone.models.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.TemplateData;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.bson.types.ObjectId;
import org.jetbrains.annotations.NotNull;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CommentCreateRequest {
    private List<Attachment> attachments;
    @SerializedName("_case")
    private String caseId;
    private String user;
    private String text;
    /**
     * A fresh BSON ObjectId is created for each instance and stored as its 24-character hex
     * string, so two requests built one after another get different ids; set_id replaces it.
     */
    private String _id = new ObjectId().toString();
    private String _user;
    private String _post;
    private String _group;
    private String _parent;
    private String _channel;
    /**
     * Both _location and location are kept and set separately, and neither setter touches the
     * other.
     */
    private String _location;
    private String location;
    /**
     * Primitive flags default to false; isUploadPaused is also set to false explicitly.
     */
    private boolean isEdit;
    @SerializedName("_process")
    private String processId;

    private boolean isUploadPaused = false;
    /**
     * TemplateData is held by reference and printed through its own toString.
     */
    private TemplateData templateData;
    @SerializedName("cm_signature")
    private String cmSignature;

    /**
     * Package-private, unlike the private fields around it, so package code can read it directly.
     */
    String parentIdToExecuteFirst;

    public List<Attachment> getAttachments() {
        return attachments;
    }

    public String getCaseId() {
        return caseId;
    }

    public String getCmSignature() {
        return cmSignature;
    }

    public String getLocation() {
        return location;
    }

    public String getParentIdToExecuteFirst() {
        return parentIdToExecuteFirst;
    }

    public String getProcessId() {
        return processId;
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

    public String get_channel() {
        return _channel;
    }

    public String get_group() {
        return _group;
    }

    public String get_id() {
        return _id;
    }

    public String get_location() {
        return _location;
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

    public boolean isEdit() {
        return isEdit;
    }

    public boolean isUploadPaused() {
        return isUploadPaused;
    }

    /**
     * Stores the caller's list itself, not a copy.
     */
    public void setAttachments(List<Attachment> attachments) {
        this.attachments = attachments;
    }

    public void setCaseId(String caseId) {
        this.caseId = caseId;
    }

    public void setCmSignature(String cmSignature) {
        this.cmSignature = cmSignature;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setParentIdToExecuteFirst(String parentIdToExecuteFirst) {
        this.parentIdToExecuteFirst = parentIdToExecuteFirst;
    }

    public void setProcessId(String processId) {
        this.processId = processId;
    }

    public void setTemplateData(TemplateData templateData) {
        this.templateData = templateData;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUploadPaused(boolean uploadPaused) {
        isUploadPaused = uploadPaused;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void set_channel(String _channel) {
        this._channel = _channel;
    }

    public void set_group(String _group) {
        this._group = _group;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public void set_location(String _location) {
        this._location = _location;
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

    @Override
    @NotNull
    public String toString() {
        // Lists fields for logging with every value in single quotes, including the booleans and
        // the attachment list; caseId and processId are not printed.
        return "CommentCreateRequest{" +
                "_id='" + _id + '\'' +
                ", _user='" + _user + '\'' +
                ", _post='" + _post + '\'' +
                ", _parent='" + _parent + '\'' +
                ", text='" + text + '\'' +
                ", _channel='" + _channel + '\'' +
                ", attachments='" + attachments + '\'' +
                ", user='" + user + '\'' +
                ", _location='" + _location + '\'' +
                ", location='" + location + '\'' +
                ", parentIdToExecuteFirst='" + parentIdToExecuteFirst + '\'' +
                ", _group='" + _group + '\'' +
                ", isEdit='" + isEdit + '\'' +
                ", isUploadPaused='" + isUploadPaused + '\'' +
                ", templateData='" + templateData + '\'' +
                ", cmSignature='" + cmSignature + '\'' +
                '}';
    }
}

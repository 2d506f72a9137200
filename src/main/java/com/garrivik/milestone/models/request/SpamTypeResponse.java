/*
 * Receives a spam type from JSON through Jackson: an id, name, description, creation and
 * modification dates, a deleted flag and a __v value. Unknown JSON properties are skipped. The
 * string fields start as empty strings, so a missing property leaves an empty string rather than
 * null. The dates and deleted stay null when absent.
 */
package com.garrivik.milestone.models.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;

import app.logger.ExcludeField;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SpamTypeResponse {
    @ExcludeField
    String _id = "";
    String name = "";
    String description = "";
    Date createdAt, modifiedAt;
    /**
     * A boxed Boolean, so a missing value (null) can be told apart from an explicit false.
     */
    Boolean deleted;
    String __v = "";

    public Date getCreatedAt() {
        return createdAt;
    }

    public Boolean getDeleted() {
        return deleted;
    }

    public String getDescription() {
        return description;
    }

    public Date getModifiedAt() {
        return modifiedAt;
    }

    public String getName() {
        return name;
    }

    public String get__v() {
        return __v;
    }

    public String get_id() {
        return _id;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public void setDeleted(Boolean deleted) {
        this.deleted = deleted;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setModifiedAt(Date modifiedAt) {
        this.modifiedAt = modifiedAt;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void set__v(String __v) {
        this.__v = __v;
    }

    public void set_id(String _id) {
        this._id = _id;
    }
}

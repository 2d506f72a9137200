/*
 * Record of one check-in: its own id, the channel and user ids, and the creation time. Jackson
 * ignores unknown properties when it reads one.
 */
package com.garrivik.milestone.models.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CheckinInfo {
    String _channel;
    String _id;
    String _user;
    /**
     * The Date is held by reference, so changes made to it after setCreatedAt show up here too.
     */
    Date createdAt;

    public Date getCreatedAt() {
        return createdAt;
    }

    public String get_channel() {
        return _channel;
    }

    public String get_id() {
        return _id;
    }

    public String get_user() {
        return _user;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public void set_channel(String _channel) {
        this._channel = _channel;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public void set_user(String _user) {
        this._user = _user;
    }
}

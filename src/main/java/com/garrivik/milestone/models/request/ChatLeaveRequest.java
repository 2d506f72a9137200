/*
 * Request naming the channel and the user for leaving a chat; Jackson ignores unknown properties
 * when reading it, and toString prints both ids in single quotes for logging. Both fields stay
 * null until set.
 */
package com.garrivik.milestone.models.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import org.jetbrains.annotations.NotNull;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ChatLeaveRequest {

    String _channel;
    String _user;

    public String get_channel() {
        return _channel;
    }

    public String get_user() {
        return _user;
    }

    public void set_channel(String _channel) {
        this._channel = _channel;
    }

    public void set_user(String _user) {
        this._user = _user;
    }

    @Override
    @NotNull
    public String toString() {
        return "ChatLeaveRequest{" +
                "_channel='" + _channel + '\'' +
                ", _user='" + _user + '\'' +
                '}';
    }
}

/*
 * Check-in request naming a channel and a user, with extra CheckInRequestOption options; Jackson
 * ignores unknown properties when reading it.
 */
package com.garrivik.milestone.models.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CheckInRequest {
    String _channel;
    String _user;
    /**
     * The fields are package-private, so code in this package can set them without the setters.
     */
    CheckInRequestOption options;

    public CheckInRequestOption getOptions() {
        return options;
    }

    public String get_channel() {
        return _channel;
    }

    public String get_user() {
        return _user;
    }

    public void setOptions(CheckInRequestOption options) {
        this.options = options;
    }

    public void set_channel(String _channel) {
        this._channel = _channel;
    }

    public void set_user(String _user) {
        this._user = _user;
    }
}

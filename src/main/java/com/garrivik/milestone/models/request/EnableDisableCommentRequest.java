/*
 * Holds a channel, post and user identifier plus a flag that switches comments off; all four have
 * setters, but the flag is package-private and has no getter here.
 */
package com.garrivik.milestone.models.request;

public class EnableDisableCommentRequest {
    private String _channel;
    private String _post;
    private String _user;
    boolean disableComment;

    public String get_channel() {
        return _channel;
    }

    public String get_post() {
        return _post;
    }

    public String get_user() {
        return _user;
    }

    public void setDisableComment(boolean disableComment) {
        this.disableComment = disableComment;
    }

    public void set_channel(String _channel) {
        this._channel = _channel;
    }

    public void set_post(String _post) {
        this._post = _post;
    }

    public void set_user(String _user) {
        this._user = _user;
    }
}

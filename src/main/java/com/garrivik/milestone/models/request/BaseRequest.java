/*
 * Base request holding one channel id, which subclasses such as ChatRequest inherit.
 */
package com.garrivik.milestone.models.request;

public class BaseRequest {

    private String _channel;

    public String get_channel() {
        return _channel;
    }

    public void set_channel(String _channel) {
        this._channel = _channel;
    }
}

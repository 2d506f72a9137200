/*
 * Plain holder for a tag search: channel and user ids, the search text and a FeedOptionRequest
 * with feed options. Every field starts null, and the setters store values without checks.
 */
package com.garrivik.milestone.models.request;

public class SearchPostWithTagRequest {
    String _channel, _user;
    String searchText;
    FeedOptionRequest options;

    public FeedOptionRequest getOptions() {
        return options;
    }

    public String getSearchText() {
        return searchText;
    }

    public String get_channel() {
        return _channel;
    }

    public String get_user() {
        return _user;
    }

    public void setOptions(FeedOptionRequest options) {
        this.options = options;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public void set_channel(String _channel) {
        this._channel = _channel;
    }

    public void set_user(String _user) {
        this._user = _user;
    }
}

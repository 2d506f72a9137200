/*
 * Plain holder for a user search: the search text plus group, channel and user ids. All fields are
 * package-private and null until set, and the getters and setters do no checks.
 */
package com.garrivik.milestone.models.request;

public class SearchUserRequest {
    String searchText;
    String _group, _channel, _user;

    public String getSearchText() {
        return searchText;
    }

    public String get_channel() {
        return _channel;
    }

    public String get_group() {
        return _group;
    }

    public String get_user() {
        return _user;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public void set_channel(String _channel) {
        this._channel = _channel;
    }

    public void set_group(String _group) {
        this._group = _group;
    }

    public void set_user(String _user) {
        this._user = _user;
    }
}

/*
 * Holds the identifiers for a like: its id, the user, the liked post or comment, the channel and
 * the location, plus parentIdToExecuteFirst. It is a plain holder with getters and setters and
 * does not implement Parcelable. Jackson skips unknown JSON properties when it reads this class.
 */
package com.garrivik.milestone.models.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import org.jetbrains.annotations.NotNull;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LikeRequest {
    private String _id;
    /**
     * _user and user are separate fields with separate accessors; setting one leaves the other
     * unchanged.
     */
    private String _user;
    private String user;
    private String _post;
    private String _comment;
    private String _channel;
    /**
     * _location and location are likewise independent of each other.
     */
    private String _location;
    private String location;

    /**
     * This field is package-private, so other classes in this package can read it directly as well
     * as through its getter; DeleteCommentRequest carries a field of the same name.
     */
    String parentIdToExecuteFirst;

    public String getLocation() {
        return location;
    }

    public String getParentIdToExecuteFirst() {
        return parentIdToExecuteFirst;
    }

    public String getUser() {
        return user;
    }

    public String get_channel() {
        return _channel;
    }

    public String get_comment() {
        return _comment;
    }

    public String get_id() {
        return _id;
    }

    public String get_location() {
        return _location;
    }

    public String get_post() {
        return _post;
    }

    public String get_user() {
        return _user;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setParentIdToExecuteFirst(String parentIdToExecuteFirst) {
        this.parentIdToExecuteFirst = parentIdToExecuteFirst;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void set_channel(String _channel) {
        this._channel = _channel;
    }

    public void set_comment(String _comment) {
        this._comment = _comment;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public void set_location(String _location) {
        this._location = _location;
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
        // All nine fields are printed; string concatenation turns a null into the text null, so an
        // unset id shows as _id='null'.
        return "LikeRequest{" +
                "_id='" + _id + '\'' +
                ", _user='" + _user + '\'' +
                ", user='" + user + '\'' +
                ", _post='" + _post + '\'' +
                ", _comment='" + _comment + '\'' +
                ", _channel='" + _channel + '\'' +
                ", _location='" + _location + '\'' +
                ", location='" + location + '\'' +
                ", parentIdToExecuteFirst='" + parentIdToExecuteFirst + '\'' +
                '}';
    }
}

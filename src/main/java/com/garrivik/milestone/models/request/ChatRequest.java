/*
 * Chat query request that adds ids for the chat, user, target and group, a group flag, a force
 * flag and nested ChatOptionRequest options to the inherited channel. It can be parceled:
 * writeToParcel and the Parcel constructor handle the same seven fields in the same order, and the
 * inherited channel is not among them.
 */
package com.garrivik.milestone.models.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import org.jetbrains.annotations.NotNull;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ChatRequest extends BaseRequest implements Parcelable {

    /**
     * Package-private, unlike the other fields, so classes in this package can read it directly.
     */
    String _group;
    private boolean isGroup;
    private String _id;
    private String _user;
    private ChatOptionRequest options;
    private boolean force;
    private String _target;

    /**
     * No-arg constructor for callers and JSON readers; all fields start null or false.
     */
    public ChatRequest() {
    }

    public ChatOptionRequest getOptions() {
        return options;
    }

    public String get_group() {
        return _group;
    }

    public String get_id() {
        return _id;
    }

    public String get_target() {
        return _target;
    }

    public String get_user() {
        return _user;
    }

    public boolean isForce() {
        return force;
    }

    public boolean isGroup() {
        return isGroup;
    }

    public void setForce(boolean force) {
        this.force = force;
    }

    public void setGroup(boolean group) {
        isGroup = group;
    }

    public void setOptions(ChatOptionRequest options) {
        this.options = options;
    }

    public void set_group(String _group) {
        this._group = _group;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public void set_target(String _target) {
        this._target = _target;
    }

    public void set_user(String _user) {
        this._user = _user;
    }

    @Override
    @NotNull
    public String toString() {
        return "FeedRequest{" +
                "_id='" + _id + '\'' +
                ", _user='" + _user + '\'' +
                ", options=" + options +
                ", isGroup=" + isGroup +
                ", _target='" + _target + '\'' +
                ",_group='" + _group + '\'' +
                ", force=" + force +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Wire order is _id, _user, options, isGroup, _target, _group, force. ChatRequest(Parcel)
        // must read in this same order, or later fields pick up the wrong values.
        dest.writeString(this._id);
        dest.writeString(this._user);
        dest.writeParcelable(this.options, flags);
        // Flags go out as one byte, 1 for true and 0 for false.
        dest.writeByte(this.isGroup ? (byte) 1 : (byte) 0);
        dest.writeString(this._target);
        dest.writeString(this._group);
        dest.writeByte(this.force ? (byte) 1 : (byte) 0);
    }

    protected ChatRequest(Parcel in) {
        this._id = in.readString();
        this._user = in.readString();
        this.options = in.readParcelable(FeedOptionRequest.class.getClassLoader());
        // Any nonzero byte reads back as true.
        this.isGroup = in.readByte() != 0;
        this._target = in.readString();
        this._group = in.readString();
        this.force = in.readByte() != 0;
    }

    /**
     * Lets the platform rebuild ChatRequest instances and arrays from a parcel.
     */
    public static final Parcelable.Creator<ChatRequest> CREATOR = new Parcelable.Creator<ChatRequest>() {
        public ChatRequest createFromParcel(Parcel source) {
            return new ChatRequest(source);
        }

        public ChatRequest[] newArray(int size) {
            return new ChatRequest[size];
        }
    };
}

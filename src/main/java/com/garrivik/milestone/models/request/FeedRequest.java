/*
 * Describes a feed query: an id, a user, a target, a group id with a group flag, a force flag and
 * a nested FeedOptionRequest for paging and filters. It extends BaseRequest and is also
 * Parcelable. writeToParcel writes the seven fields declared in this class, and the Parcel
 * constructor, reached through CREATOR, reads them back in the same order. Jackson skips unknown
 * JSON properties when it reads this class.
 */
package com.garrivik.milestone.models.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import org.jetbrains.annotations.NotNull;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FeedRequest extends BaseRequest implements Parcelable {

    private String _id;
    private String _user;
    private FeedOptionRequest options;
    private boolean isGroup;
    private String _target;
    String _group;
    private boolean force;

    public FeedRequest() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_id);
        dest.writeString(_user);
        // The options travel as a nested Parcelable; a null here comes back as null from
        // readParcelable.
        dest.writeParcelable(options, flags);
        // Both booleans travel as one byte each, 1 or 0, and any nonzero byte reads back as true.
        dest.writeByte(isGroup ? (byte) 1 : 0);
        dest.writeString(_target);
        dest.writeString(_group);
        dest.writeByte(force ? (byte) 1 : 0);
    }

    /**
     * The read order must match writeToParcel exactly; a change to one method needs the same
     * change to the other.
     */
    protected FeedRequest(Parcel in) {
        _id = in.readString();
        _user = in.readString();
        options = in.readParcelable(FeedOptionRequest.class.getClassLoader());
        isGroup = in.readByte() != 0;
        _target = in.readString();
        _group = in.readString();
        force = in.readByte() != 0;
    }

    /**
     * Android calls createFromParcel to rebuild an instance and newArray to size an array of them.
     */
    public static final Creator<FeedRequest> CREATOR = new Creator<FeedRequest>() {
        @Override
        public FeedRequest createFromParcel(Parcel in) {
            return new FeedRequest(in);
        }

        @Override
        public FeedRequest[] newArray(int size) {
            return new FeedRequest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public FeedOptionRequest getOptions() {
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

    /**
     * This setter and the isGroup getter share the field isGroup.
     */
    public void setGroup(boolean group) {
        isGroup = group;
    }

    public void setOptions(FeedOptionRequest options) {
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

    @NotNull
    @Override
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
}

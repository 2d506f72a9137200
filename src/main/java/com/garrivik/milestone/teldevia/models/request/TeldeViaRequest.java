/*
 * Parcelable holder for a reaction request. It carries post, channel, comment and chat ids, a
 * like-options object and an int reaction code. writeToParcel and the Parcel constructor handle
 * the fields in the same order: post, channel, options, comment, reaction, chat. Parcel reads are
 * positional, so reordering either side alone would shift every later value. CREATOR is how
 * Android rebuilds instances from a parcel.
 */
package com.garrivik.milestone.teldevia.models.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.garrivik.milestone.models.request.LikeOptionRequest;

import org.jetbrains.annotations.NotNull;

public class TeldeViaRequest implements Parcelable {

    String _post;
    String _channel;
    LikeOptionRequest options;
    String _comment;
    int reaction;
    String _chat;


    /**
     * Leaves every string and the options null and the reaction 0 until the setters fill them in.
     */
    public TeldeViaRequest(){

    }


    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this._post);
        dest.writeString(this._channel);
        // The options object is nested through writeParcelable, which also records a null value so
        // the read side stays in step.
        dest.writeParcelable(this.options, flags);
        dest.writeString(this._comment);
        dest.writeInt(this.reaction);
        dest.writeString(this._chat);
    }

    protected TeldeViaRequest(Parcel in) {
        this._post = in.readString();
        this._channel = in.readString();
        // The LikeOptionRequest class loader lets the nested object's class be found when it is
        // unmarshalled.
        this.options = in.readParcelable(LikeOptionRequest.class.getClassLoader());
        this._comment = in.readString();
        this.reaction = in.readInt();
        this._chat = in.readString();
    }

    /**
     * Android looks up this public static field by the name CREATOR to rebuild instances and
     * arrays of them.
     */
    public static final Creator<TeldeViaRequest> CREATOR = new Creator<TeldeViaRequest>() {
        @Override
        public TeldeViaRequest createFromParcel(Parcel source) {
            return new TeldeViaRequest(source);
        }

        @Override
        public TeldeViaRequest[] newArray(int size) {
            return new TeldeViaRequest[size];
        }
    };

    public LikeOptionRequest getOptions() {
        return options;
    }

    public int getReaction() {
        return reaction;
    }

    public String get_channel() {
        return _channel;
    }

    public String get_chat() {
        return _chat;
    }

    public String get_comment() {
        return _comment;
    }

    public String get_post() {
        return _post;
    }

    public void setOptions(LikeOptionRequest options) {
        this.options = options;
    }

    public void setReaction(int reaction) {
        this.reaction = reaction;
    }

    public void set_channel(String _channel) {
        this._channel = _channel;
    }

    public void set_chat(String _chat) {
        this._chat = _chat;
    }

    public void set_comment(String _comment) {
        this._comment = _comment;
    }

    public void set_post(String _post) {
        this._post = _post;
    }

    @Override
    @NotNull
    public java.lang.String toString() {
        // Lists all six fields for logging and debugging.
        return "TeldeViaRequest{_post='" + _post + "', _channel='" + _channel + "', options=" + options + ", _comment='" + _comment + "', reaction='" + reaction + ", _chat='" + _chat + "}";
    }


}

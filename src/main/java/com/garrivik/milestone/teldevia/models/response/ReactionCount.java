/*
 * Pairs a post string and a channel string with a Reaction holding the counts, and carries the
 * three across a Parcel. writeToParcel writes post, then channel, then the nested Reaction, and
 * the Parcel constructor reads them back in that order. Reaction's class loader is passed on read
 * so its CREATOR can be found.
 */
package com.garrivik.milestone.teldevia.models.response;

import android.os.Parcel;
import android.os.Parcelable;

import org.jetbrains.annotations.NotNull;

public class ReactionCount implements Parcelable {

    /**
     * Both strings start empty rather than null, but a setter or a parcel that carried null can
     * still leave null here.
     */
    String _post = "";

    String _channel = "";

    /**
     * May be null: writeParcelable writes a null marker and readParcelable returns null for it.
     */
    Reaction reactionsCount;

    public ReactionCount() {
    }

    protected ReactionCount(Parcel in) {
        this._post = in.readString();
        this._channel = in.readString();
        this.reactionsCount = in.readParcelable(Reaction.class.getClassLoader());
    }

    public static final Creator<ReactionCount> CREATOR = new Creator<ReactionCount>() {
        @Override
        public ReactionCount createFromParcel(Parcel source) {
            return new ReactionCount(source);
        }

        @Override
        public ReactionCount[] newArray(int size) {
            return new ReactionCount[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this._post);
        dest.writeString(_channel);
        dest.writeParcelable(this.reactionsCount, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Reaction getReactionsCount() {
        return reactionsCount;
    }

    public String get_channel() {
        return _channel;
    }

    public String get_post() {
        return _post;
    }

    public void setReactionsCount(Reaction reactionsCount) {
        this.reactionsCount = reactionsCount;
    }

    public void set_channel(String _channel) {
        this._channel = _channel;
    }

    public void set_post(String _post) {
        this._post = _post;
    }

    @NotNull
    @Override
    public String toString() {
        return "ReactionCount{" +
                "_post='" + _post + '\'' +
                ", _channel='" + _channel + '\'' +
                ", reactionsCount=" + reactionsCount +
                '}';
    }
}

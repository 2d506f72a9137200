/*
 * Records one bot entry tied to a channel: its own id, the nested BotInfo, the channel id, deleted
 * and selected flags, and a _v string. Plain getters and setters expose every field. writeToParcel
 * and the Parcel constructor must handle the six fields in the same order so an instance can cross
 * Android component boundaries, and toString prints them all for logging.
 */
package com.garrivik.milestone.bramerio.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.jetbrains.annotations.NotNull;

public class SpotBotInfo implements Parcelable {
    private String _id;
    private BotInfo _bot;
    private String channelId;
    private boolean deleted;
    private String _v;
    private boolean botSelected;

    public SpotBotInfo() {

    }

    public String getChannelId() {
        return channelId;
    }

    public BotInfo get_bot() {
        return _bot;
    }

    public String get_id() {
        return _id;
    }

    public String get_v() {
        return _v;
    }

    public boolean isBotSelected() {
        return botSelected;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setBotSelected(boolean botSelected) {
        this.botSelected = botSelected;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void set_bot(BotInfo _bot) {
        this._bot = _bot;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public void set_v(String _v) {
        this._v = _v;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this._id);
        dest.writeParcelable(this._bot, flags);
        dest.writeString(this.channelId);
        dest.writeByte(this.deleted ? (byte) 1 : (byte) 0);
        dest.writeString(this._v);
        dest.writeByte(this.botSelected ? (byte) 1 : (byte) 0);
    }

    protected SpotBotInfo(Parcel in) {
        this._id = in.readString();
        // The Parcel needs BotInfo's class loader to instantiate the nested object. A null _bot
        // written above reads back as null.
        this._bot = in.readParcelable(BotInfo.class.getClassLoader());
        this.channelId = in.readString();
        // Any nonzero byte reads as true, so the 1 or 0 written above restores the flag exactly.
        this.deleted = in.readByte() != 0;
        this._v = in.readString();
        this.botSelected = in.readByte() != 0;
    }

    public static final Creator<SpotBotInfo> CREATOR = new Creator<SpotBotInfo>() {
        @Override
        public SpotBotInfo createFromParcel(Parcel source) {
            return new SpotBotInfo(source);
        }

        @Override
        public SpotBotInfo[] newArray(int size) {
            return new SpotBotInfo[size];
        }
    };

    @NotNull
    @Override
    public String toString() {
        return "SpotBotInfo{" +
                "_id='" + _id + '\'' +
                ", _bot=" + _bot +
                ", channelId='" + channelId + '\'' +
                ", deleted=" + deleted +
                ", _v='" + _v + '\'' +
                ", botSelected=" + botSelected +
                '}';
    }
}

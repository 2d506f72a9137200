/*
 * Holds an app's metadata (ids, URLs, icons, flags, timestamps, cards and keywords) with plain
 * getters and setters, and moves it through an Android Parcel. writeToParcel and the Parcel
 * constructor must keep the same field order. Dates are written as epoch milliseconds, or -1 when
 * null, and booleans as single bytes. Cards go as a typed list rebuilt through
 * ActionCards.CREATOR.
 */
package com.garrivik.milestone.quick_action.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AppInfo implements Parcelable {
    @Nullable
    private String _id = "";
    @Nullable
    private Date modifiedAt;
    @Nullable
    private String url;
    private boolean isHidden;
    private boolean isDeleted;
    @Nullable
    private String cmsURL;
    private boolean isStandalone;
    @Nullable
    private Date createdAt;
    private boolean limitNotifications;
    @Nullable
    private String theme_icon = "";
    @Nullable
    private String icon = "";
    @Nullable
    private String image = "";
    @Nullable
    private String type;
    @Nullable
    private String owner;
    @Nullable
    private String description;
    private int _v;
    /**
     * The wildcard type lets setCards accept a list of any ActionCards subtype.
     */
    @Nullable
    private List<? extends ActionCards> cards;
    @Nullable
    private String[] appKeywords;
    /**
     * Android finds a Parcelable's factory through a public static field named CREATOR, so the
     * field here shares its name with the nested class.
     */
    @NotNull
    public static final CREATOR CREATOR = new CREATOR();

    @Nullable
    public final String[] getAppKeywords() {
        return this.appKeywords;
    }

    @Nullable
    public final List<ActionCards> getCards() {
        // The raw cast drops the wildcard, so callers get the same list object typed as
        // List<ActionCards>.
        return (List) this.cards;
    }

    @Nullable
    public final String getCmsURL() {
        return this.cmsURL;
    }

    @Nullable
    public final Date getCreatedAt() {
        return this.createdAt;
    }

    @Nullable
    public final String getDescription() {
        return this.description;
    }

    @Nullable
    public final String getIcon() {
        return this.icon;
    }

    @Nullable
    public final String getImage() {
        return this.image;
    }

    public final boolean getLimitNotifications() {
        return this.limitNotifications;
    }

    @Nullable
    public final Date getModifiedAt() {
        return this.modifiedAt;
    }

    @Nullable
    public final String getOwner() {
        return this.owner;
    }

    @Nullable
    public final String getTheme_icon() {
        return this.theme_icon;
    }

    @Nullable
    public final String getType() {
        return this.type;
    }

    @Nullable
    public final String getUrl() {
        return this.url;
    }

    @Nullable
    public final String get_id() {
        return this._id;
    }

    public final int get_v() {
        return this._v;
    }

    public final boolean isDeleted() {
        return this.isDeleted;
    }

    public final boolean isHidden() {
        return this.isHidden;
    }

    public final boolean isStandalone() {
        return this.isStandalone;
    }

    public final void setAppKeywords(@Nullable String[] appKeywords) {
        this.appKeywords = appKeywords;
    }

    public final void setCards(@Nullable List<? extends ActionCards> cards) {
        this.cards = cards;
    }

    public final void setCmsURL(@Nullable String cmsURL) {
        this.cmsURL = cmsURL;
    }

    public final void setCreatedAt(@Nullable Date createdAt) {
        this.createdAt = createdAt;
    }

    public final void setDeleted(boolean isDeleted) {
        this.isDeleted = isDeleted;
    }

    public final void setDescription(@Nullable String description) {
        this.description = description;
    }

    public final void setHidden(boolean isHidden) {
        this.isHidden = isHidden;
    }

    public final void setIcon(@Nullable String icon) {
        this.icon = icon;
    }

    public final void setImage(@Nullable String image) {
        this.image = image;
    }

    public final void setLimitNotifications(boolean limitNotifications) {
        this.limitNotifications = limitNotifications;
    }

    public final void setModifiedAt(@Nullable Date modifiedAt) {
        this.modifiedAt = modifiedAt;
    }

    public final void setOwner(@Nullable String owner) {
        this.owner = owner;
    }

    public final void setStandalone(boolean isStandalone) {
        this.isStandalone = isStandalone;
    }

    public final void setTheme_icon(@Nullable String theme_icon) {
        this.theme_icon = theme_icon;
    }

    public final void setType(@Nullable String type) {
        this.type = type;
    }

    public final void setUrl(@Nullable String url) {
        this.url = url;
    }

    public final void set_id(@Nullable String _id) {
        this._id = _id;
    }

    public final void set_v(int _v) {
        this._v = _v;
    }

    /**
     * The write order is the wire format: _id, modifiedAt, url, isHidden, isDeleted, cmsURL,
     * isStandalone, createdAt, limitNotifications, theme_icon, icon, image, type, owner,
     * description, _v, cards, appKeywords.
     */
    public void writeToParcel(@NotNull Parcel parcel, int i) {
        parcel.writeString(this._id);
        long modifiedAtTime;
        long createdAtTime;
        if (this.modifiedAt != null) {
            Date date = this.modifiedAt;
            modifiedAtTime = date.getTime();
        } else {
            // -1 marks a missing date so the reader can restore null.
            modifiedAtTime = -1;
        }

        parcel.writeLong(modifiedAtTime);
        parcel.writeString(this.url);
        // Each boolean takes one byte, 1 for true and 0 for false; the reader treats any non-zero
        // byte as true.
        parcel.writeByte((byte) (this.isHidden ? 1 : 0));
        parcel.writeByte((byte) (this.isDeleted ? 1 : 0));
        parcel.writeString(this.cmsURL);
        parcel.writeByte((byte) (this.isStandalone ? 1 : 0));
        if (this.createdAt != null) {
            Date date2 = this.createdAt;
            createdAtTime = date2.getTime();
        } else {
            createdAtTime = -1;
        }
        parcel.writeLong(createdAtTime);
        parcel.writeByte((byte) (this.limitNotifications ? 1 : 0));
        parcel.writeString(this.theme_icon);
        parcel.writeString(this.icon);
        parcel.writeString(this.image);
        parcel.writeString(this.type);
        parcel.writeString(this.owner);
        parcel.writeString(this.description);
        parcel.writeInt(this._v);
        // A null cards list is written with a null marker and read back as null rather than an
        // empty list.
        parcel.writeTypedList(this.cards);
        parcel.writeStringArray(this.appKeywords);
    }

    public int describeContents() {
        return 0;
    }

    protected AppInfo(@NotNull Parcel parcel) {
        // These defaults are overwritten by the parcel reads below, so afterwards each field holds
        // whatever was written, including null.
        this._id = "";
        this.theme_icon = "";
        this.icon = "";
        this.image = "";
        this._id = parcel.readString();
        long date = parcel.readLong();
        // A written value of 5000 becomes a Date five seconds after the epoch, while -1 becomes
        // null.
        this.modifiedAt = date == -1L ? null : new Date(date);
        this.url = parcel.readString();
        this.isHidden = parcel.readByte() != 0;
        this.isDeleted = parcel.readByte() != 0;
        this.cmsURL = parcel.readString();
        this.isStandalone = parcel.readByte() != 0;
        date = parcel.readLong();
        this.createdAt = date != -1L ? new Date(date) : null;
        this.limitNotifications = parcel.readByte() != 0;
        this.theme_icon = parcel.readString();
        this.icon = parcel.readString();
        this.image = parcel.readString();
        this.type = parcel.readString();
        this.owner = parcel.readString();
        this.description = parcel.readString();
        this._v = parcel.readInt();
        // Must use ActionCards.CREATOR to match writeTypedList; the result is a new list, or null
        // when null was written.
        this.cards = parcel.createTypedArrayList(ActionCards.CREATOR);
        this.appKeywords = parcel.createStringArray();
    }

    /**
     * The private constructor leaves the static CREATOR field as the only instance of this
     * factory.
     */
    public static final class CREATOR implements Creator<AppInfo> {
        private CREATOR() {
        }

        @NotNull
        public AppInfo createFromParcel(@NotNull Parcel parcel) {
            return new AppInfo(parcel);
        }

        @NotNull
        public AppInfo[] newArray(int i) {
            return new AppInfo[i];
        }
    }
}

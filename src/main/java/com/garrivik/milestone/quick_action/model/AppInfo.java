package com.garrivik.milestone.quick_action.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Parcelable app record. writeToParcel and the Parcel constructor must keep the same field order
 * and types, since values are read back by position.
 */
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
    @Nullable
    private List<? extends ActionCards> cards;
    @Nullable
    private String[] appKeywords;
    @NotNull
    public static final CREATOR CREATOR = new CREATOR();

    @Nullable
    public final String[] getAppKeywords() {
        return this.appKeywords;
    }

    @Nullable
    public final List<ActionCards> getCards() {
        // Unchecked cast from the wildcard list. Callers must not add items to a list that was set
        // with a narrower element type.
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

    public final void setAppKeywords(@Nullable String[] strArray) {
        this.appKeywords = strArray;
    }

    public final void setCards(@Nullable List<? extends ActionCards> list) {
        this.cards = list;
    }

    public final void setCmsURL(@Nullable String str) {
        this.cmsURL = str;
    }

    public final void setCreatedAt(@Nullable Date date) {
        this.createdAt = date;
    }

    public final void setDeleted(boolean z) {
        this.isDeleted = z;
    }

    public final void setDescription(@Nullable String str) {
        this.description = str;
    }

    public final void setHidden(boolean z) {
        this.isHidden = z;
    }

    public final void setIcon(@Nullable String str) {
        this.icon = str;
    }

    public final void setImage(@Nullable String str) {
        this.image = str;
    }

    public final void setLimitNotifications(boolean z) {
        this.limitNotifications = z;
    }

    public final void setModifiedAt(@Nullable Date date) {
        this.modifiedAt = date;
    }

    public final void setOwner(@Nullable String str) {
        this.owner = str;
    }

    public final void setStandalone(boolean z) {
        this.isStandalone = z;
    }

    public final void setTheme_icon(@Nullable String str) {
        this.theme_icon = str;
    }

    public final void setType(@Nullable String str) {
        this.type = str;
    }

    public final void setUrl(@Nullable String str) {
        this.url = str;
    }

    public final void set_id(@Nullable String str) {
        this._id = str;
    }

    public final void set_v(int i) {
        this._v = i;
    }

    public void writeToParcel(@NotNull Parcel parcel, int i) {
        parcel.writeString(this._id);
        long j;
        long j2;
        // A null date is written as -1, so a date whose time is exactly -1 ms reads back as null.
        if (this.modifiedAt != null) {
            Date date = this.modifiedAt;
            j = date.getTime();
        } else {
            j = -1;
        }

        parcel.writeLong(j);
        parcel.writeString(this.url);
        // Booleans travel as one byte, 1 or 0. Reading treats any nonzero byte as true.
        parcel.writeByte((byte) (this.isHidden ? 1 : 0));
        parcel.writeByte((byte) (this.isDeleted ? 1 : 0));
        parcel.writeString(this.cmsURL);
        parcel.writeByte((byte) (this.isStandalone ? 1 : 0));
        if (this.createdAt != null) {
            Date date2 = this.createdAt;
            j2 = date2.getTime();
        } else {
            j2 = -1;
        }
        parcel.writeLong(j2);
        parcel.writeByte((byte) (this.limitNotifications ? 1 : 0));
        parcel.writeString(this.theme_icon);
        parcel.writeString(this.icon);
        parcel.writeString(this.image);
        parcel.writeString(this.type);
        parcel.writeString(this.owner);
        parcel.writeString(this.description);
        parcel.writeInt(this._v);
        // A null cards list or keyword array round-trips as null, not as an empty one.
        parcel.writeTypedList(this.cards);
        parcel.writeStringArray(this.appKeywords);
    }

    public int describeContents() {
        return 0;
    }

    protected AppInfo(@NotNull Parcel parcel) {
        // These defaults are overwritten by the reads below, so a string written as null stays
        // null.
        this._id = "";
        this.theme_icon = "";
        this.icon = "";
        this.image = "";
        this._id = parcel.readString();
        long date = parcel.readLong();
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
        // Cards come back as plain ActionCards built by ActionCards.CREATOR, even if a subclass
        // was written.
        this.cards = parcel.createTypedArrayList(ActionCards.CREATOR);
        this.appKeywords = parcel.createStringArray();
    }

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

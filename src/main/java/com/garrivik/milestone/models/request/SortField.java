/*
 * Holds three optional integer sort settings, sticky, createdAt and modifiedAt, and passes them
 * through Android parcels. Using Integer rather than int lets each setting be absent.
 * writeToParcel and the Parcel constructor carry that absence across with a sentinel value.
 */
package com.garrivik.milestone.models.request;

import android.os.Parcel;
import android.os.Parcelable;

public class SortField implements Parcelable {
    Integer sticky;
    Integer createdAt;
    Integer modifiedAt;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the same order the reader expects: sticky, createdAt, modifiedAt. A non-null value
     * is unboxed and written as is, so a sticky of 1 is read back as 1.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // 99 marks a null value in the parcel
        if (this.sticky == null) {
            dest.writeInt(99);
        } else {
            dest.writeInt(this.sticky);
        }
        if (this.createdAt == null) {
            dest.writeInt(99);
        } else {
            dest.writeInt(this.createdAt);
        }
        if (this.modifiedAt == null) {
            dest.writeInt(99);
        } else {
            dest.writeInt(this.modifiedAt);
        }
    }

    /**
     * Leaves all three fields null.
     */
    public SortField(){ }

    /**
     * A read value of 99 becomes null again for sticky, createdAt and modifiedAt, matching the
     * writer's sentinel.
     */
    protected SortField(Parcel in) {
        // readInt autoboxes into the Integer field, and the == 99 test unboxes it again for a
        // numeric comparison.
        this.sticky = in.readInt();
        if (this.sticky == 99) this.sticky = null;
        this.createdAt = in.readInt();
        if (this.createdAt == 99) this.createdAt = null;
        this.modifiedAt = in.readInt();
        if (this.modifiedAt == 99) this.modifiedAt = null;
    }

    public static final Parcelable.Creator<SortField> CREATOR = new Parcelable.Creator<SortField>() {
        @Override
        public SortField createFromParcel(Parcel source) {
            return new SortField(source);
        }

        @Override
        public SortField[] newArray(int size) {
            return new SortField[size];
        }
    };

    public Integer getCreatedAt() {
        return createdAt;
    }

    public Integer getModifiedAt() {
        return modifiedAt;
    }

    public Integer getSticky() {
        return sticky;
    }

    public void setCreatedAt(Integer createdAt) {
        this.createdAt = createdAt;
    }

    public void setModifiedAt(Integer modifiedAt) {
        this.modifiedAt = modifiedAt;
    }

    public void setSticky(Integer sticky) {
        this.sticky = sticky;
    }
}

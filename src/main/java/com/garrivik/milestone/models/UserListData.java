/*
 * Pairs a nullable key with a non-null list of CCUserData, and flattens both into a Parcel for
 * passing between Android components. writeToParcel writes the key, then the element count, then
 * each element inline through its own writeToParcel. The Creator reads the same sequence back,
 * rebuilding each element with CCUserData.CREATOR, so the two methods must keep exactly the same
 * order. The no-argument constructor yields a null key and a fresh empty ArrayList.
 */
package com.garrivik.milestone.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class UserListData implements Parcelable {
    @SerializedName("key")
    @Nullable
    private String key;

    @SerializedName("value")
    @NotNull
    private List<CCUserData> value;

    @NotNull
    public static final Parcelable.Creator<UserListData> CREATOR = new UserListData.Creator();

    @Nullable
    public final String getKey() {
        return this.key;
    }

    @NotNull
    public final List<CCUserData> getValue() {
        return this.value;
    }

    public final void setKey(@Nullable String key) {
        this.key = key;
    }

    public final void setValue(@NotNull List<CCUserData> value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.value = value;
    }

    /**
     * Rejects a null list, so getValue never returns null for objects built through this
     * constructor or setValue.
     */
    public UserListData(@Nullable String key, @NotNull List<CCUserData> value) {
        super();
        Intrinsics.checkNotNullParameter(value, "value");
        this.key = key;
        this.value = value;
    }

    // Default-arguments constructor: bit 1 defaults the key, bit 2 the value.
    public UserListData(String key, List value, int defaultsMask, DefaultConstructorMarker marker) {
        // With mask 3 (binary 11) both bits are set, giving a null key and a new empty ArrayList;
        // with mask 1 only the key is defaulted and the given list is kept.
        this((defaultsMask & 1) != 0 ? null : key, (defaultsMask & 2) != 0 ? new ArrayList() : value);
    }

    public UserListData() {
        // Passes mask 3 so both defaults apply; the null arguments are ignored.
        this((String)null, (List)null, 3, (DefaultConstructorMarker)null);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NotNull Parcel out, int flags) {
        Intrinsics.checkNotNullParameter(out, "out");
        out.writeString(this.key);
        List<CCUserData> values = this.value;
        // The count goes out before the elements so that the reader knows how many to read, since
        // the elements carry no end marker.
        out.writeInt(values.size());
        Iterator<CCUserData> iterator = values.iterator();

        while(iterator.hasNext()) {
            CCUserData data = iterator.next();
            // Elements are written without a type tag, so the reader must decode every element
            // with CCUserData.CREATOR.
            data.writeToParcel(out, flags);
        }

    }

    public static final class Creator implements Parcelable.Creator<UserListData> {
        @Override
        @NotNull
        public final UserListData createFromParcel(@NotNull Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            String key = parcel.readString();
            int count = parcel.readInt();
            // Presized to the stored count; a negative count makes this constructor throw before
            // any element is read.
            List<CCUserData> values = new ArrayList<>(count);

            for(int index = 0; index != count; ++index) {
                values.add(CCUserData.CREATOR.createFromParcel(parcel));
            }

            return new UserListData(key, values);
        }

        @Override
        @NotNull
        public final UserListData[] newArray(int size) {
            return new UserListData[size];
        }
    }
}

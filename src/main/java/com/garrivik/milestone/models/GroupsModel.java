/*
 * Represents a group in a selectable list, with its name, id, icon, a flag for listing it in the
 * activity feed and a selection flag. It is Parcelable and writes groupId, groupName, groupIcon,
 * isSelected and listInActivityFeed in that order. equals and hashCode look only at groupId, so
 * two models with the same id match in sets and lookups even when their names or selection differ.
 */
package com.garrivik.milestone.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.garrivik.milestone.utils.ObjectHelper;

public class GroupsModel implements Parcelable {

    private String groupName;
    private String groupId;
    private String groupIcon;
    /**
     * listInActivityFeed defaults to true on objects made with the no-argument constructor, while
     * isSelected defaults to false.
     */
    private boolean listInActivityFeed = true;
    private boolean isSelected;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public GroupsModel() {
    }

    public String getGroupIcon() {
        return groupIcon;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public boolean isListInActivityFeed() {
        return listInActivityFeed;
    }

    public void setGroupIcon(String groupIcon) {
        this.groupIcon = groupIcon;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setListInActivityFeed(boolean listInActivityFeed) {
        this.listInActivityFeed = listInActivityFeed;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.groupId);
        dest.writeString(this.groupName);
        dest.writeString(this.groupIcon);
        // isSelected is written as an int and listInActivityFeed as a byte. On reading, the int
        // counts as true only when it is exactly 1, while any nonzero byte counts as true.
        dest.writeInt(isSelected ? 1 : 0);
        dest.writeByte(this.listInActivityFeed ? (byte) 1 : (byte) 0);
    }

    protected GroupsModel(Parcel in) {
        this.groupId = in.readString();
        this.groupName = in.readString();
        this.groupIcon = in.readString();
        isSelected = in.readInt() == 1;
        this.listInActivityFeed = in.readByte() != 0;
    }

    public static final Creator<GroupsModel> CREATOR = new Creator<GroupsModel>() {
        @Override
        public GroupsModel createFromParcel(Parcel source) {
            return new GroupsModel(source);
        }

        @Override
        public GroupsModel[] newArray(int size) {
            return new GroupsModel[size];
        }
    };

    // Two groups are equal when their group ids match.
    @Override
    public boolean equals(Object obj) {

        if (obj instanceof GroupsModel) {
            GroupsModel model = (GroupsModel) obj;
            // The id comparison is left to ObjectHelper.isExactlySame. Any argument that is not a
            // GroupsModel, null included, gives false.
            return ObjectHelper.isExactlySame(groupId, model.groupId);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The hash is built from groupId alone, the same field equals compares, and a null id
        // hashes to 0.
        return groupId == null ? 0 : groupId.hashCode();
    }
}

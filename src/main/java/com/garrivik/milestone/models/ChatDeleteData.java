/*
 * Carries three int fields, a user string, three string lists and a text string, and moves them
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor must handle
 * the fields in the same order, because a Parcel holds no field names. CREATOR is the entry point
 * Android uses to rebuild instances. Getters and setters pass references straight through without
 * copying.
 */
package com.garrivik.milestone.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ChatDeleteData implements Parcelable {

    private int n;
    private int nModified;
    private int ok;
    private String _user = "";
    private List<String> _targetUsers;
    private List<String> _targetGroups;
    /**
     * The three list fields start as null; writeStringList records null and createStringArrayList
     * returns null for it, so a null list survives the round trip as null, while a non-null one
     * comes back as a new ArrayList.
     */
    private List<String> _ids;
    private String text = "";

    public ChatDeleteData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.n);
        dest.writeInt(this.nModified);
        dest.writeInt(this.ok);
        dest.writeString(this._user);
        dest.writeStringList(this._targetUsers);
        dest.writeStringList(this._targetGroups);
        dest.writeStringList(this._ids);
        dest.writeString(this.text);
    }

    /**
     * Reads in exactly the order writeToParcel wrote: three ints, the user string, targetUsers,
     * targetGroups, ids, then text; swapping any two reads would shift every later value.
     */
    protected ChatDeleteData(Parcel in) {
        this.n = in.readInt();
        this.nModified = in.readInt();
        this.ok = in.readInt();
        this._user = in.readString();
        this._targetUsers = in.createStringArrayList();
        this._targetGroups = in.createStringArrayList();
        this._ids = in.createStringArrayList();
        this.text = in.readString();
    }

    public static final Parcelable.Creator<ChatDeleteData> CREATOR = new Parcelable.Creator<ChatDeleteData>() {
        @Override
        public ChatDeleteData createFromParcel(Parcel source) {
            return new ChatDeleteData(source);
        }

        @Override
        public ChatDeleteData[] newArray(int size) {
            return new ChatDeleteData[size];
        }
    };

    public int getN() {
        return n;
    }

    public int getOk() {
        return ok;
    }

    public String getText() {
        return text;
    }

    public List<String> get_ids() {
        return _ids;
    }

    public List<String> get_targetGroups() {
        return _targetGroups;
    }

    public List<String> get_targetUsers() {
        return _targetUsers;
    }

    public String get_user() {
        return _user;
    }

    public int getnModified() {
        return nModified;
    }

    public void setN(int n) {
        this.n = n;
    }

    public void setOk(int ok) {
        this.ok = ok;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void set_ids(List<String> _ids) {
        this._ids = _ids;
    }

    public void set_targetGroups(List<String> _targetGroups) {
        this._targetGroups = _targetGroups;
    }

    public void set_targetUsers(List<String> _targetUsers) {
        this._targetUsers = _targetUsers;
    }

    public void set_user(String _user) {
        this._user = _user;
    }

    public void setnModified(int nModified) {
        this.nModified = nModified;
    }
}

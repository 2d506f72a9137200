/*
 * Named colour theme holding an id, accent, light and dark values, plus primary, secondary,
 * tertiary and text colour variants, all stored as strings. It is passed between Android
 * components as a Parcelable. The public missing flag records whether isMissingColor found any
 * required colour empty, but only the Parcel constructor sets it. The no-arg constructor leaves it
 * false and the setters never update it. writeToParcel and the Parcel constructor move all
 * eighteen strings in one fixed order, and missing itself is never written but recomputed on read.
 */
package com.garrivik.milestone.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.garrivik.milestone.utils.ObjectHelper;

public class SpotTheme implements Parcelable {

    /**
     * Strings start as empty strings rather than null.
     */
    String _id = "";
    String name = "";
    String accent = "";
    String light = "";
    String dark = "";
    String primary = "";
    String primary_Dark = "";
    String primary_Light = "";
    String secondary = "";
    String secondary_Dark = "";
    String secondary_Light = "";
    String tertiary = "";
    String tertiary_Light = "";
    String tertiary_Dark = "";
    String text_Dark = "";
    String text_Dark_Gray = "";
    String text_Light = "";
    String text_Light_Gray = "";

    /**
     * Public and mutable, so callers may read or overwrite it directly. It goes stale if colours
     * change through setters after unparceling.
     */
    public boolean missing;

    public SpotTheme() {
    }

    /**
     * Reads follow writeToParcel exactly, including tertiary_Light before tertiary_Dark. A
     * mismatch here would silently swap those two colours or shift every later field.
     */
    protected SpotTheme(Parcel in) {
        _id = in.readString();
        name = in.readString();
        accent = in.readString();
        light = in.readString();
        dark = in.readString();
        primary = in.readString();
        primary_Dark = in.readString();
        primary_Light = in.readString();
        secondary = in.readString();
        secondary_Dark = in.readString();
        secondary_Light = in.readString();
        tertiary = in.readString();
        tertiary_Light = in.readString();
        tertiary_Dark = in.readString();
        text_Dark = in.readString();
        text_Dark_Gray = in.readString();
        text_Light = in.readString();
        text_Light_Gray = in.readString();
        // Computed only after every colour field has been read, because isMissingColor inspects
        // thirteen of them. Moving this line up would test the default values instead.
        missing = isMissingColor();
    }

    public static final Creator<SpotTheme> CREATOR = new Creator<SpotTheme>() {
        @Override
        public SpotTheme createFromParcel(Parcel in) {
            return new SpotTheme(in);
        }

        @Override
        public SpotTheme[] newArray(int size) {
            return new SpotTheme[size];
        }
    };

    public String getAccent() {
        return accent;
    }

    public String getDark() {
        return dark;
    }

    public String getLight() {
        return light;
    }

    public String getName() {
        return name;
    }

    public String getPrimary() {
        return primary;
    }

    public String getPrimary_Dark() {
        return primary_Dark;
    }

    public String getPrimary_Light() {
        return primary_Light;
    }

    public String getSecondary() {
        return secondary;
    }

    public String getSecondary_Dark() {
        return secondary_Dark;
    }

    public String getSecondary_Light() {
        return secondary_Light;
    }

    public String getTertiary() {
        return tertiary;
    }

    public String getTertiary_Dark() {
        return tertiary_Dark;
    }

    public String getTertiary_Light() {
        return tertiary_Light;
    }

    public String getText_Dark() {
        return text_Dark;
    }

    public String getText_Dark_Gray() {
        return text_Dark_Gray;
    }

    public String getText_Light() {
        return text_Light;
    }

    public String getText_Light_Gray() {
        return text_Light_Gray;
    }

    public String get_id() {
        return _id;
    }

    public void setAccent(String accent) {
        this.accent = accent;
    }

    public void setDark(String dark) {
        this.dark = dark;
    }

    public void setLight(String light) {
        this.light = light;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrimary(String primary) {
        this.primary = primary;
    }

    public void setPrimary_Dark(String primary_Dark) {
        this.primary_Dark = primary_Dark;
    }

    public void setPrimary_Light(String primary_Light) {
        this.primary_Light = primary_Light;
    }

    public void setSecondary(String secondary) {
        this.secondary = secondary;
    }

    public void setSecondary_Dark(String secondary_Dark) {
        this.secondary_Dark = secondary_Dark;
    }

    public void setSecondary_Light(String secondary_Light) {
        this.secondary_Light = secondary_Light;
    }

    public void setTertiary(String tertiary) {
        this.tertiary = tertiary;
    }

    public void setTertiary_Dark(String tertiary_Dark) {
        this.tertiary_Dark = tertiary_Dark;
    }

    public void setTertiary_Light(String tertiary_Light) {
        this.tertiary_Light = tertiary_Light;
    }

    public void setText_Dark(String text_Dark) {
        this.text_Dark = text_Dark;
    }

    public void setText_Dark_Gray(String text_Dark_Gray) {
        this.text_Dark_Gray = text_Dark_Gray;
    }

    public void setText_Light(String text_Light) {
        this.text_Light = text_Light;
    }

    public void setText_Light_Gray(String text_Light_Gray) {
        this.text_Light_Gray = text_Light_Gray;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    /**
     * Checks thirteen colour fields with ObjectHelper.isEmpty and returns true as soon as one
     * matches. _id, name, accent, light and dark are not checked. For example, a theme whose only
     * empty field is tertiary_Dark gives true, while one whose only empty field is accent gives
     * false.
     */
    public boolean isMissingColor() {
        return ObjectHelper.isEmpty(primary) || ObjectHelper.isEmpty(primary_Dark) || ObjectHelper.isEmpty(primary_Light) || ObjectHelper.isEmpty(secondary) || ObjectHelper.isEmpty(secondary_Dark) || ObjectHelper.isEmpty(secondary_Light) || ObjectHelper.isEmpty(tertiary) || ObjectHelper.isEmpty(tertiary_Dark) || ObjectHelper.isEmpty(tertiary_Light) || ObjectHelper.isEmpty(text_Dark) || ObjectHelper.isEmpty(text_Dark_Gray) || ObjectHelper.isEmpty(text_Light) || ObjectHelper.isEmpty(text_Light_Gray);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_id);
        dest.writeString(name);
        dest.writeString(accent);
        dest.writeString(light);
        dest.writeString(dark);
        dest.writeString(primary);
        dest.writeString(primary_Dark);
        dest.writeString(primary_Light);
        dest.writeString(secondary);
        dest.writeString(secondary_Dark);
        dest.writeString(secondary_Light);
        dest.writeString(tertiary);
        // Light comes before dark for tertiary here, unlike the getter and setter order, and the
        // Parcel constructor follows the same order.
        dest.writeString(tertiary_Light);
        dest.writeString(tertiary_Dark);
        dest.writeString(text_Dark);
        dest.writeString(text_Dark_Gray);
        dest.writeString(text_Light);
        dest.writeString(text_Light_Gray);
    }
}

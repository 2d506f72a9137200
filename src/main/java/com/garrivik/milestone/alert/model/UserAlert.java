package com.garrivik.milestone.alert.model;

import com.garrivik.milestone.utils.ObjectHelper;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.logger.ExcludeField;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Pojo class for single Alert
 */

public final class UserAlert implements Comparable<UserAlert> {

    /**
     * This id alone decides identity: hashCode and equals use only it, so two alerts with the same
     * "_id" count as equal however their other fields differ.
     */
    @ExcludeField
    @SerializedName("_id")
    @NotNull
    private String id = "";

    /**
     * The "user" key fills this display name, while the separate "_user" key below fills the user
     * id.
     */
    @SerializedName("user")
    @NotNull
    private String userName = "";
    @SerializedName("_user")
    @NotNull
    private String userId = "";

    /**
     * These ids come from underscore-prefixed keys such as "_post". The public no-arg constructor
     * runs the field initializers, so a key missing from the JSON leaves "" instead of null.
     */
    @SerializedName("_post")
    @NotNull
    private String postId = "";

    @SerializedName("_comment")
    @NotNull
    private String commentId = "";

    @SerializedName("_group")
    @NotNull
    private String groupId = "";

    @ExcludeField
    @NotNull
    private String action = "";

    @NotNull
    private String object = "";

    @ExcludeField
    private boolean read;

    @NotNull
    private String contentThumbnail = "";

    @NotNull
    private String imageUrl = "";

    @NotNull
    private String mimeType = "";

    private int notificationType;

    @NotNull
    private String subtitle = "";

    @NotNull
    private String title = "";

    @NotNull
    private String url = "";

    @SerializedName("_app")
    @NotNull
    private String appId = "";

    @SerializedName("theme_icon")
    @NotNull
    private String themeIcon = "";

    @NotNull
    private String templateId = "";

    @NotNull
    private String template = "";

    /**
     * The selection state and the two header fields below change only through their setters, and
     * toString does not print them.
     */
    private boolean isSelected;

    /**
     * Starts as an empty ArrayList, so getTemplateData returns a usable list even when no template
     * data was set.
     */
    @NotNull
    private List<TemplateData> templateData = new ArrayList<TemplateData>();

    @SerializedName("_channel")
    @NotNull
    private String channel = "";

    /**
     * Stays null when the JSON has no modifiedAt. compareTo orders alerts by this value alone,
     * while equals uses only the id.
     */
    @SerializedName("modifiedAt")
    @Nullable
    private Date modifiedAt;

    @SerializedName("actionFeed")
    @Nullable
    private AlertActionFeed actionFeed;

    /**
     * headerText and isHeader change only through setHeaderText and setHeader, and toString,
     * hashCode and equals ignore them.
     */
    private int headerText;
    private boolean isHeader;

    /**
     * Leaves every field at its initializer, so modifiedAt is null and sorting places such an
     * alert after every dated one.
     */
    public UserAlert() {
    }

    @Override
    public int compareTo(@NotNull UserAlert userAlert) {
        // Alerts without modifiedAt sort after dated ones; two such alerts count as equal and keep
        // their relative order in a stable sort.
        if (this.modifiedAt != null && userAlert.modifiedAt != null) {
            // The arguments are reversed to sort newest first: an alert modified at time 200
            // compared with one at time 100 returns a negative value, so it sorts ahead.
            return userAlert.modifiedAt.compareTo(this.modifiedAt);
        }
        if (this.modifiedAt != null) {
            return -1;
        }
        if (userAlert.modifiedAt != null) {
            return 1;
        }
        return 0;
    }

    /**
     * Sets only the timestamp and leaves the rest at their defaults. A null here gives the same
     * ordering as the no-arg constructor.
     */
    public UserAlert(@Nullable Date modifiedAt) {
        this.modifiedAt = modifiedAt;
    }

    @NotNull
    public final String getAction() {
        return this.action;
    }

    @Nullable
    public final AlertActionFeed getActionFeed() {
        return this.actionFeed;
    }

    @NotNull
    public final String getAppId() {
        return this.appId;
    }

    @NotNull
    public final String getChannel() {
        return this.channel;
    }

    @NotNull
    public final String getCommentId() {
        return this.commentId;
    }

    @NotNull
    public final String getContentThumbnail() {
        return this.contentThumbnail;
    }

    @NotNull
    public final String getGroupId() {
        return this.groupId;
    }

    public final int getHeaderText() {
        return this.headerText;
    }

    @NotNull
    public final String getId() {
        return this.id;
    }

    @NotNull
    public final String getImageUrl() {
        return this.imageUrl;
    }

    @NotNull
    public final String getMimeType() {
        return this.mimeType;
    }

    @Nullable
    public final Date getModifiedAt() {
        return this.modifiedAt;
    }

    public final int getNotificationType() {
        return this.notificationType;
    }

    @NotNull
    public final String getObject() {
        return this.object;
    }

    @NotNull
    public final String getPostId() {
        return this.postId;
    }

    public final boolean getRead() {
        return this.read;
    }

    @NotNull
    public final String getSubtitle() {
        return this.subtitle;
    }

    @NotNull
    public final String getTemplate() {
        return this.template;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it change this alert.
     */
    @NotNull
    public final List<TemplateData> getTemplateData() {
        return this.templateData;
    }

    @NotNull
    public final String getTemplateId() {
        return this.templateId;
    }

    @NotNull
    public final String getThemeIcon() {
        return this.themeIcon;
    }

    @NotNull
    public final String getTitle() {
        return this.title;
    }

    @NotNull
    public final String getUrl() {
        return this.url;
    }

    @NotNull
    public final String getUserId() {
        return this.userId;
    }

    @NotNull
    public final String getUserName() {
        return this.userName;
    }

    public final boolean isHeader() {
        return this.isHeader;
    }

    public final boolean isSelected() {
        return this.isSelected;
    }

    public final void setAction(@NotNull String action) {
        this.action = action;
    }

    public final void setActionFeed(@Nullable AlertActionFeed actionFeed) {
        this.actionFeed = actionFeed;
    }

    public final void setAppId(@NotNull String appId) {
        this.appId = appId;
    }

    public final void setChannel(@NotNull String channel) {
        this.channel = channel;
    }

    public final void setCommentId(@NotNull String commentId) {
        this.commentId = commentId;
    }

    public final void setContentThumbnail(@NotNull String contentThumbnail) {
        this.contentThumbnail = contentThumbnail;
    }

    public final void setGroupId(@NotNull String groupId) {
        this.groupId = groupId;
    }

    public final void setHeader(boolean isHeader) {
        this.isHeader = isHeader;
    }

    public final void setHeaderText(int headerText) {
        this.headerText = headerText;
    }

    public final void setId(@NotNull String id) {
        this.id = id;
    }

    public final void setImageUrl(@NotNull String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public final void setMimeType(@NotNull String mimeType) {
        this.mimeType = mimeType;
    }

    public final void setNotificationType(int notificationType) {
        this.notificationType = notificationType;
    }

    public final void setObject(@NotNull String object) {
        this.object = object;
    }

    public final void setPostId(@NotNull String postId) {
        this.postId = postId;
    }

    public final void setRead(boolean read) {
        this.read = read;
    }

    public final void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public final void setSubtitle(@NotNull String subtitle) {
        this.subtitle = subtitle;
    }

    public final void setTemplate(@NotNull String template) {
        this.template = template;
    }

    /**
     * Stores the caller's list itself rather than a copy, so later changes to that list show
     * through this alert.
     */
    public final void setTemplateData(@NotNull List<TemplateData> templateData) {
        this.templateData = templateData;
    }

    public final void setTemplateId(@NotNull String templateId) {
        this.templateId = templateId;
    }

    public final void setThemeIcon(@NotNull String themeIcon) {
        this.themeIcon = themeIcon;
    }

    public final void setTitle(@NotNull String title) {
        this.title = title;
    }

    public final void setUrl(@NotNull String url) {
        this.url = url;
    }

    public final void setUserId(@NotNull String userId) {
        this.userId = userId;
    }

    public final void setUserName(@NotNull String userName) {
        this.userName = userName;
    }

    @Override
    @NotNull
    public String toString() {
        // Omits templateId, template, isSelected, headerText and isHeader. actionFeed and
        // templateData print through their own toString, and the single quotes around them are
        // literal characters.
        return "UserAlert{" +
                "modifiedAt=" + this.modifiedAt +
                ", id='" + this.id + '\'' +
                ", channel='" + this.channel + '\'' +
                ", userName='" + this.userName + '\'' +
                ", userId='" + this.userId + '\'' +
                ", postId='" + this.postId + '\'' +
                ", commentId='" + this.commentId + '\'' +
                ", groupId='" + this.groupId + '\'' +
                ", action='" + this.action + '\'' +
                ", object='" + this.object + '\'' +
                ", read=" + this.read +
                ", contentThumbnail='" + this.contentThumbnail + '\'' +
                ", imageUrl='" + this.imageUrl + '\'' +
                ", mimeType='" + this.mimeType + '\'' +
                ", notificationType=" + this.notificationType +
                ", subtitle='" + this.subtitle + '\'' +
                ", title='" + this.title + '\'' +
                ", url='" + this.url + '\'' +
                ", appId='" + this.appId + '\'' +
                ", theme_icon='" + this.themeIcon + '\'' +
                ", actionFeed='" + this.actionFeed + '\'' +
                ", templateData='" + this.templateData + '\'' +
                '}';
    }


    @Override
    public int hashCode() {
        // Hashes only the id, matching equals. If the id changes while the alert is a HashMap key
        // or a HashSet element, later lookups will not find it.
        return this.id.hashCode();
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // When obj is not a UserAlert, which includes null, Object.equals compares references and
        // so returns false. Otherwise the result comes from ObjectHelper.isExactlySame applied to
        // the two ids.
        return !(obj instanceof UserAlert) ? super.equals(obj) :
                ObjectHelper.isExactlySame(this.id, ((UserAlert) obj).id);
    }
}

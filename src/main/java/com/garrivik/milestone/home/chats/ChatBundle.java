/*
 * Reads the arguments a chat screen is opened with from an Android Bundle into fields, and records
 * the chat's target in AppSettings as it reads them. The constructor does all of this work, and
 * the getters only return what it stored. If the Bundle holds both a group id and a target user
 * id, the user id wins in AppSettings and the group id there is blanked, but isGroupChat still
 * reports true.
 */
package com.garrivik.milestone.home.chats;

import android.os.Bundle;

import app.prefs.AppSettings;

import com.garrivik.milestone.models.SpotUser;
import com.garrivik.milestone.utils.ObjectHelper;

/**
 * Bundle wrapper class for chat window related functionality
 */
public class ChatBundle {

    /**
     * Both id fields are final, so each branch of the constructor must assign them; a null Bundle
     * leaves both null.
     */
    private final String groupId;
    private final String targetUsersId;

    boolean isBlocked = false;
    String userProfileImage;
    String chatId;
    String profileImage;
    /**
     * Gives a key for the chat: the group id's hashCode if that id is non-empty, else the target
     * user id's. It stays 0 when neither id is non-empty.
     */
    int chatHash = 0;

    // region Instance variables

    private String groupName;
    private boolean fromNotification = false;
    private boolean hasGroup;
    SpotUser spotUser;
    boolean fromDirectory;
    /**
     * Stays null unless targetUsersId is present; then it becomes a one-element array that wraps
     * that id.
     */
    private String[] targetUserIds = null;
    // endregion

    // region Public methods
    public ChatBundle(Bundle bundle) {

        if (bundle != null) {
            groupId = bundle.getString("groupId");
            chatId = bundle.getString("_chat");
            groupName = bundle.getString("groupName");
            targetUsersId = bundle.getString("targetUsersId");
            fromNotification = bundle.getBoolean("from_notification", false);
            isBlocked = bundle.getBoolean("isBlocked", false);
            spotUser = bundle.getParcelable("spotUserObject");
            fromDirectory = bundle.getBoolean("fromDirectory", false);
            if (bundle.containsKey("userProfileImage")) {
                userProfileImage = bundle.getString("userProfileImage");
                profileImage = bundle.getString("userProfileImage");
            }
            // The group icon is read only as a fallback, when no user profile image was supplied
            // or it was empty.
            if (ObjectHelper.isEmpty(profileImage) && bundle.containsKey("groupIcon")) {
                profileImage = bundle.getString("groupIcon");
            }
            if (ObjectHelper.isNotEmpty(groupId)) {
                chatHash = groupId.hashCode();
            } else if (ObjectHelper.isNotEmpty(targetUsersId)) {
                chatHash = targetUsersId.hashCode();
            }

            // The target-user block below runs after this one and blanks the group id again. So
            // with both ids present, AppSettings ends up with the user id and an empty group id.
            if (groupId != null) {

                hasGroup = true;
                AppSettings.setGroupId(groupId);
                AppSettings.setUserId("");

            } else {

                hasGroup = false;
                AppSettings.setGroupId("");
            }

            if (targetUsersId != null) {
                String[] uids = new String[1];
                uids[0] = targetUsersId;
                targetUserIds = uids;
                AppSettings.setUserId(targetUsersId);
                AppSettings.setGroupId("");
            }
        } else {
            // These final fields need an explicit null here because the Bundle branch is skipped.
            groupId = null;
            targetUsersId = null;
        }
    }

    public String getGroupId() {
        return groupId;
    }

    public String[] getTargetUserIds() {
        return targetUserIds;
    }

    public String getTargetUsersId() {
        return targetUsersId;
    }

    public String getGroupName() {
        return groupName;
    }

    public boolean isFromNotification() {
        return fromNotification;
    }

    public boolean isGroupChat() {
        return hasGroup;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
    // endregion
}

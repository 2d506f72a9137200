/*
 * Defines the kinds of entry held for a notification settings list: a message with a position, a
 * header with a position, a loading flag, a group name and label, a single NotificationSetting,
 * and a success flag. Each nested kind calls super(null), which goes through the marker
 * constructor to the private one. None of the kinds overrides equals or hashCode, so two entries
 * are equal only when they are the same object.
 */
package app.notifications.settings;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;

public abstract class NotificationSettingsItem {

    private NotificationSettingsItem() {
    }

    public static final class MessageItem extends NotificationSettingsItem {
        @NotNull
        private final String message;
        private final int position;

        public MessageItem(@NotNull String message, int pos) {
            // The null selects the one-argument marker constructor, which ignores it and runs the
            // private constructor.
            super(null);
            this.message = message;
            this.position = pos;
        }
    }

    public static final class HeaderItem extends NotificationSettingsItem {
        @NotNull
        private final String headerName;
        private final int position;

        public HeaderItem(@NotNull String headerName, int pos) {
            super(null);
            this.headerName = headerName;
            this.position = pos;
        }

        @NotNull
        public final String getHeaderName() {
            return this.headerName;
        }
    }

    public static final class LoadingItem extends NotificationSettingsItem {
        private final boolean loading;

        public LoadingItem(boolean loading) {
            super(null);
            this.loading = loading;
        }

        public final boolean isLoading() {
            return this.loading;
        }
    }

    public static final class GroupItem extends NotificationSettingsItem {
        @NotNull
        private final String groupName;
        @NotNull
        private final String groupLabel;

        public GroupItem(@NotNull String groupName, @NotNull String groupLabel) {
            super(null);
            this.groupName = groupName;
            this.groupLabel = groupLabel;
        }

        @NotNull
        public final String getGroupLabel() {
            return this.groupLabel;
        }
    }

    public static final class SettingItem extends NotificationSettingsItem {
        @NotNull
        private final NotificationSetting notificationSetting;

        public SettingItem(@NotNull NotificationSetting notificationSetting) {
            super(null);
            // Stores a reference to the given setting rather than a copy, so a change made through
            // setValue on that setting shows through this entry.
            this.notificationSetting = notificationSetting;
        }

        @NotNull
        public final NotificationSetting getNotificationSetting() {
            return this.notificationSetting;
        }
    }

    public static final class SuccessItem extends NotificationSettingsItem {
        private final boolean success;

        public SuccessItem(boolean success) {
            super(null);
            this.success = success;
        }

        public final boolean isSuccess() {
            return this.success;
        }
    }

    /**
     * Because this constructor is public, code outside this class can also subclass it by passing
     * a marker.
     */
    public NotificationSettingsItem(DefaultConstructorMarker marker) {
        this();
    }
}

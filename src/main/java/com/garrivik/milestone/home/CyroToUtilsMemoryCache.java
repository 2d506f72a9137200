/*
 * Holds the app's process-wide state for the currently selected spot: the spot itself, its admin
 * detail, the user's per-spot preferences, a few counters and the Firebase instance token. A
 * single instance is created lazily with double-checked locking, and each newly created instance
 * starts an asynchronous token request. updateSpot is the central writer: it stores the spot and
 * then copies the unread count, the user preferences, the last-accessed spot id and the theme out
 * of it. getSpot reloads the spot from SpotRepository when none is cached, so most feature checks
 * may hit the repository and re-apply the theme. The feature checks walk spot preferences or
 * permissions and fall back to a fixed default when any link in the chain is null.
 */
package com.garrivik.milestone.home;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.garrivik.core.extensions.ExtensionsKt;
import com.garrivik.milestone.core.spot.SpotRepository;
import com.garrivik.milestone.core.spot.models.Spot;
import com.garrivik.milestone.core.spot.models.SpotAdminDetail;
import com.garrivik.milestone.core.user.UserRepository;
import com.garrivik.milestone.core.user.models.UserCreate;
import com.garrivik.milestone.logger.Logger;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.Chats;
import com.garrivik.milestone.models.Comment;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.SpotGroupPreferences;
import com.garrivik.milestone.models.SpotPreferences;
import com.garrivik.milestone.models.SpotTheme;
import com.garrivik.milestone.models.SpotUser;
import com.garrivik.milestone.models.response.Groups;
import com.garrivik.milestone.models.response.SCPermissions;
import com.garrivik.milestone.utils.ExcludeGenerated;
import com.garrivik.milestone.utils.ObjectHelper;

import app.config2.AppContext;
import app.events.SpotSelectedEvent;
import app.prefs.AppSettings;
import app.theme.ThemeColors;
import translate.CommentActions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CyroToUtilsMemoryCache {
    @Nullable
    private static volatile CyroToUtilsMemoryCache instance;
    @NotNull
    public static final Companion Companion = new Companion();
    @NotNull
    public static final Companion companion = Companion;
    @Nullable
    private SpotAdminDetail adminDetail;
    @Nullable
    private Spot spot;
    /**
     * The current user's preferences for the cached spot; replaced by updateSpot and
     * updatePreferences, and consulted first by isUgcEnabledForGroup.
     */
    @Nullable
    private SpotPreferences userPreferences;
    private int pendingCount = 0;
    /**
     * Volatile, like unreadAlertsCount, so a write on one thread is visible to readers on other
     * threads without locking.
     */
    private volatile int totalCount = 0;
    /**
     * Set asynchronously by handleInstanceIdTask, so it stays null until that task succeeds and
     * buildCurrentUser may run before then and leave the token out.
     */
    @Nullable
    private String firebaseToken = null;
    private volatile int unreadAlertsCount = 0;
    private boolean initialized = false;

    public static final class Companion {

        private Companion(){}

        @ExcludeGenerated
        public static void clearInstance() {
            if (CyroToUtilsMemoryCache.instance != null) {
                CyroToUtilsMemoryCache cache = CyroToUtilsMemoryCache.instance;

                Objects.requireNonNull(cache);
                cache.updateSpot(null);
            }
            CyroToUtilsMemoryCache.instance = null;
        }

        @ExcludeGenerated
        @NotNull
        public static CyroToUtilsMemoryCache getOrCreateInstance() {
            // The first null check avoids taking the lock on every call; the second, inside the
            // lock, stops two threads that both saw null from each creating an instance.
            if (CyroToUtilsMemoryCache.instance == null) {
                synchronized (CyroToUtilsMemoryCache.class) {
                    if (CyroToUtilsMemoryCache.instance == null) {
                        CyroToUtilsMemoryCache.instance = new CyroToUtilsMemoryCache();
                        CyroToUtilsMemoryCache cache = CyroToUtilsMemoryCache.instance;

                        if (cache != null) {
                            // Runs inside the lock right after construction, so exactly one token
                            // request is started per created instance.
                            cache.fetchFirebaseToken();
                        }
                    }
                }
            }
            CyroToUtilsMemoryCache ref = CyroToUtilsMemoryCache.instance;

            // Re-reads the volatile field into a local so the returned value is the checked one;
            // requireNonNull throws instead of returning null.
            Objects.requireNonNull(ref);

            return ref;
        }

        @ExcludeGenerated
        @NotNull
        public static CyroToUtilsMemoryCache ensureInstance() {
            if (CyroToUtilsMemoryCache.instance == null) {
                // getOrCreateInstance already stores the new instance in the field, so this
                // assignment writes back the same reference.
                CyroToUtilsMemoryCache.instance = getOrCreateInstance();
            }
            CyroToUtilsMemoryCache ref = CyroToUtilsMemoryCache.instance;
            Objects.requireNonNull(ref);
            return ref;
        }

        @NotNull
        public static CyroToUtilsMemoryCache getInstance() {
            return ensureInstance();
        }
    }

    @NotNull
    public static CyroToUtilsMemoryCache getInstance() {
        // The static getInstance, ensureInstance and getInstanceSafe all route to
        // Companion.ensureInstance and return the same singleton.
        return Companion.ensureInstance();
    }

    @NotNull
    public static CyroToUtilsMemoryCache ensureInstance() {
        return Companion.ensureInstance();
    }

    public static void clearInstance() {
        Companion.clearInstance();
    }

    /**
     * On failure it logs the task's exception and leaves any earlier token in place; on success it
     * overwrites firebaseToken with the new token.
     */
    private static final void handleInstanceIdTask(CyroToUtilsMemoryCache cache, Task<InstanceIdResult> task) {
        if (!task.isSuccessful()) {
            SCLogsManager.getInstance().errorObject("getInstanceId failed", task.getException());
        } else {
            cache.firebaseToken = task.getResult().getToken();
            Logger.debugCaller("firebase token received");
        }
    }

    @ExcludeGenerated
    public final void fetchFirebaseToken() {
        // The request is made only when at least one FirebaseApp exists for the app context; with
        // none, nothing is requested and the token stays null.
        Collection<FirebaseApp> apps = FirebaseApp.getApps(getAppContext());
        if (!apps.isEmpty()) {
            FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(
                    task -> handleInstanceIdTask(CyroToUtilsMemoryCache.this, task));
        }
    }

    /**
     * Passing null clears the spot, user preferences and theme but keeps the last unread count and
     * the stored last-accessed id, because those two steps run only for a non-null spot.
     */
    public final void updateSpot(@Nullable Spot spot) {
        this.spot = spot;
        if (spot != null) {
            setUnreadAlertsCount(spot.getUnreadAlertsCount());
        }
        SpotUser spotUser = spot != null ? spot.getUser() : null;
        // User preferences are cleared whenever the spot, its user or that user's preferences are
        // missing, so stale values from a previous spot never survive a switch.
        if ((spotUser != null ? spotUser.getUserSpotPreferences() : null) != null) {
            SpotUser user = spot.getUser();
            Objects.requireNonNull(user);
            setUserSpotPreferences(user.getUserSpotPreferences());
        } else {
            this.userPreferences = null;
        }
        if (spot != null) {
            // Persisting the id lets getSpot reload this spot from the repository after the cached
            // reference is cleared.
            getSpotRepository().setLastAccessedSpotId(spot.getId());
        }
        SpotPreferences spotPreferences = spot != null ? spot.getPreferences() : null;
        SpotTheme spotTheme = spotPreferences != null ? spotPreferences.getSpotTheme() : null;
        // The shared ThemeColors instance always receives a value here: the spot's theme, or null
        // to reset it.
        if (spotTheme != null) {
            ThemeColors themeColors = getBadgeHelper(getAppContext());
            SpotPreferences preferences = spot.getPreferences();
            Objects.requireNonNull(preferences);
            themeColors.setTheme(preferences.getSpotTheme());
        } else {
            getBadgeHelper(getAppContext()).setTheme(null);
        }
    }

    public final void setAdminDetail(@Nullable SpotAdminDetail spotAdminDetail) {
        this.adminDetail = spotAdminDetail;
    }

    public final void setPendingCount(int count) {
        pendingCount = count;
    }

    public final void setTotalCount(int count) {
        totalCount = count;
    }

    public final void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public final void setUnreadAlertsCount(int count) {
        unreadAlertsCount = count;
    }

    public final int getTotalCount() {
        return totalCount;
    }

    public final int getUnreadAlertsCount() {
        return unreadAlertsCount;
    }

    /**
     * Defaults to true when there is no spot, no preferences or no setting, so only an explicit
     * false hides the email; isMobileNumberDisplayed follows the same rule.
     */
    public final boolean isEmailDisplayed() {
        Boolean displayEmail;
        SpotPreferences preferences;
        Spot spot = getSpot();
        return (spot == null || (preferences = spot.getPreferences()) == null || (displayEmail = preferences.getDisplayEmail()) == null) ? true : displayEmail.booleanValue();
    }

    public final boolean isMobileNumberDisplayed() {
        Boolean displayMobileNumber;
        SpotPreferences preferences;
        Spot spot = getSpot();
        return (spot == null || (preferences = spot.getPreferences()) == null || (displayMobileNumber = preferences.getDisplayMobileNumber()) == null) ? true : displayMobileNumber.booleanValue();
    }

    /**
     * True only when the event's spot has a user, its id equals the cached spot id, and that
     * user's id equals the current user's id from UserRepository; getSpotId may trigger a lazy
     * spot load.
     */
    public final boolean isEventFromCurrentUser(@NotNull SpotSelectedEvent spotSelectedEvent) {
        if (spotSelectedEvent.getSpot().getUser() == null) {
            return false;
        }
        if (ObjectHelper.isSame(spotSelectedEvent.getSpot().getId(), getSpotId())) {
            String currentUserId = getCurrentUserId();
            SpotUser user = spotSelectedEvent.getSpot().getUser();
            if (ObjectHelper.isSame(currentUserId, user != null ? user.getId() : null)) {
                return true;
            }
        }
        return false;
    }

    public final boolean isBotsFeatureEnabled() {
        // Always false, which in turn makes hasBots always false.
        return false;
    }

    @NotNull
    public final SpotUser buildCurrentUser() {
        SpotUser user = new SpotUser();

        UserRepository.Companion companion = UserRepository.companion;
        String userId = companion.getInstance().getUserId();

        Objects.requireNonNull(userId);

        user.setId(userId);
        if (this.firebaseToken != null && ObjectHelper.isNotEmpty(this.firebaseToken)) {
            user.setAndroidToken(this.firebaseToken);
        }
        String userName = companion.getInstance().getUserName();

        if (userName == null) {
            userName = "";
        }

        user.setUsername(userName);
        String spotId = getSpotId();

        Objects.requireNonNull(spotId);

        user.setLastActiveChannel(spotId);

        String profilePicServerUrl = AppSettings.getProfilePicUrl();
        user.set_profileImg(profilePicServerUrl);

        String profilePicServerThumbNailUrl = AppSettings.getProfilePicThumbnailUrl();
        user.set_thumbnailImg(profilePicServerThumbNailUrl);

        return user;
    }

    /**
     * Collects chat texts only when the chat's language and the inline language are both non-empty
     * and differ; for example "fr" against "en" goes on to the filter, "en" against "en" returns
     * false without collecting anything.
     */
    public final boolean isChatTranslatable(@NotNull Chats chats) {
        String lang = chats.getLang();
        String inlineLangCode = this.getInlineLangCode2();
        boolean isTranslatable = false;
        if (!ObjectHelper.isEmpty(lang) && !ObjectHelper.isEmpty(inlineLangCode) && !Objects.equals(lang, inlineLangCode)) {
            ArrayList<String> translatableFields = getLanguageFilter().collectChatTexts(chats);
            if (!translatableFields.isEmpty()) {
                // An empty list of texts is left as false without asking the filter.
                isTranslatable = getLanguageFilter().hasTranslatableText(translatableFields);
            }
        }

        return isTranslatable;
    }

    /**
     * Precedence, highest first: the user's group preference, then the group's own preference,
     * then the spot's group preference, then true. Example: user setting null, group setting null,
     * spot setting false gives false.
     */
    public final boolean isUgcEnabledForGroup(@NotNull Groups groups) {
        // Loads the spot if it isn't cached yet
        Spot spot = this.getSpot();
        if (spot != null) {
            SpotPreferences spotPreferences = spot.getPreferences();
            if (spotPreferences != null) {
                SpotGroupPreferences spotGroupPreferences = spotPreferences.getGroupPreferences();
                if (spotGroupPreferences != null) {
                    spotGroupPreferences.getUgcEnabled();
                }
            }
        }

        // A user-level setting, true or false, decides the result outright; the nested re-read
        // below fetches the same value that was just checked for null.
        SpotPreferences userPreferences = this.userPreferences;
        SpotGroupPreferences userGroupPreferences = userPreferences != null ? userPreferences.getGroupPreferences() : null;
        if ((userGroupPreferences != null ? userGroupPreferences.getUgcEnabled() : null) != null) {
            Boolean ugcEnabled = null;
            SpotPreferences spotPreferences = this.userPreferences;
            if (spotPreferences != null) {
                SpotGroupPreferences spotGroupPreferences = spotPreferences.getGroupPreferences();
                if (spotGroupPreferences != null) {
                    ugcEnabled = spotGroupPreferences.getUgcEnabled();
                }
            }

            Objects.requireNonNull(ugcEnabled);

            return ugcEnabled.booleanValue();
        }

        // An explicit false on the group returns false here; an explicit true falls through to the
        // next check and returns true.
        SpotGroupPreferences groupPreferences = groups.getPreferences();
        if ((groupPreferences != null ? groupPreferences.getUgcEnabled() : null) != null) {
            SpotGroupPreferences preferences = groups.getPreferences();
            Boolean ugcEnabled2 = preferences != null ? preferences.getUgcEnabled() : null;

            Objects.requireNonNull(ugcEnabled2);

            if (!ugcEnabled2.booleanValue()) {
                return false;
            }
        }

        SpotGroupPreferences preferences2 = groups.getPreferences();
        if ((preferences2 != null ? preferences2.getUgcEnabled() : null) != null) {
            return true;
        }

        // With no spot-level setting the result defaults to true; otherwise the spot value is read
        // again below and returned.
        Boolean bool = null;
        Spot spot2 = getSpot();
        SpotPreferences spotPreferences2;
        SpotGroupPreferences spotGroupPreferences2;
        if (spot2 != null && (spotPreferences2 = spot2.getPreferences()) != null
                && (spotGroupPreferences2 = spotPreferences2.getGroupPreferences()) != null) {
            bool = spotGroupPreferences2.getUgcEnabled();
        }
        if (bool == null) {
            return true;
        }

        Boolean ugcEnabled3 = null;
        Spot spot3 = getSpot();
        if (spot3 != null) {
            SpotPreferences spotPreferences3 = spot3.getPreferences();
            if (spotPreferences3 != null) {
                SpotGroupPreferences spotGroupPreferences3 = spotPreferences3.getGroupPreferences();
                if (spotGroupPreferences3 != null) {
                    ugcEnabled3 = spotGroupPreferences3.getUgcEnabled();
                }
            }
        }
        Objects.requireNonNull(ugcEnabled3);
        return ugcEnabled3.booleanValue();
    }

    /**
     * Same rule as isChatTranslatable, with the comment's texts collected by CommentActions.
     */
    public final boolean isCommentTranslatable(@NotNull Comment comment) {
        String lang = comment.getLang();
        String inlineLangCode = this.getInlineLangCode2();
        boolean isTranslatable = false;
        if (!ObjectHelper.isEmpty(lang) && !ObjectHelper.isEmpty(inlineLangCode) && !Objects.equals(lang, inlineLangCode)) {
            ArrayList<String> commentTranslatableFields = getLanguageFilter().collectCommentTexts(comment);
            if (!commentTranslatableFields.isEmpty()) {
                isTranslatable = getLanguageFilter().hasTranslatableText(commentTranslatableFields);
            }
        }
        return isTranslatable;
    }

    /**
     * Same rule as isChatTranslatable, applied to the post's texts.
     */
    public final boolean isPostTranslatable(@NotNull Post post) {
        String lang = post.getLang();
        String inlineLangCode = this.getInlineLangCode2();
        boolean isTranslatable = false;
        if (!ObjectHelper.isEmpty(lang) && !ObjectHelper.isEmpty(inlineLangCode) && !Objects.equals(lang, inlineLangCode)) {
            ArrayList<String> postTranslatableFields = getLanguageFilter().collectPostTexts(post);
            if (!postTranslatableFields.isEmpty()) {
                isTranslatable = getLanguageFilter().hasTranslatableText(postTranslatableFields);
            }
        }
        return isTranslatable;
    }

    /**
     * Inverts the disabled flag, so an explicit true gives false; a missing spot, preferences or
     * flag allows the download.
     */
    public final boolean isAttachmentDownloadAllowed() {
        Boolean attachmentDownloadDisabled;
        SpotPreferences preferences;
        Spot spot = getSpot();
        return (spot == null || (preferences = spot.getPreferences()) == null || (attachmentDownloadDisabled = preferences.getAttachmentDownloadDisabled()) == null) ? true : ExtensionsKt.isFalse(attachmentDownloadDisabled.booleanValue());
    }

    /**
     * Always false, as is isFavAppBarFeatureEnabled below, so shouldShowFavAppBar always returns
     * false.
     */
    public final boolean isDisabledFeature() {
        return false;
    }

    public final boolean isFavAppBarFeatureEnabled() {
        return false;
    }

    /**
     * When the feature is on, the bar shows for a spot with three or more apps, or for fewer only
     * if favAppBar is explicitly TRUE; for example two apps with favAppBar null gives false.
     */
    public final boolean shouldShowFavAppBar() {
        Spot spot = this.getSpot();
        boolean show = false;
        if (this.isFavAppBarFeatureEnabled()) {
            if (ObjectHelper.getSize(spot != null ? spot.getCApps() : null) < 3) {
                SpotPreferences preferences = spot != null ? spot.getPreferences() : null;
                if (preferences == null || !Objects.equals(preferences.getFavAppBar(), Boolean.TRUE)) {
                    return show;
                }
            }

            show = true;
        }

        return show;
    }

    /**
     * Unlike canPostContent, this defaults to false when the spot or its permissions are missing.
     */
    public final boolean canManipulateGroupsFromApp() {
        SCPermissions permissions;
        Spot spot = this.getSpot();
        return (spot == null || (permissions = spot.getPermissions()) == null) ? false : permissions.getManipGroupFromApp();
    }

    @ExcludeGenerated
    public final boolean isNotEmptyString(@Nullable String spotId) {
        // Returns the social feed reload flag that AppSettings holds for the given spot id.
        return AppSettings.isSocialFeedReload(spotId);
    }

    /**
     * Two null sort orders count as unchanged without calling isNotSame; for example previous null
     * and current "UPDATED" gives true.
     */
    public final boolean hasSortingOrderChanged(@Nullable Spot previousSpot, @Nullable Spot currentSpot) {
        String previousSortingOrder = null;
        String currentSortingOrder;
        if ((currentSpot != null ? currentSpot.getPreferences() : null) != null) {
            SpotPreferences preferences = currentSpot.getPreferences();
            Objects.requireNonNull(preferences);
            currentSortingOrder = preferences.getPostSortingOrder();
        } else {
            currentSortingOrder = null;
        }

        if ((previousSpot != null ? previousSpot.getPreferences() : null) != null) {
            SpotPreferences preferences = previousSpot.getPreferences();
            Objects.requireNonNull(preferences);
            previousSortingOrder = preferences.getPostSortingOrder();
        }

        boolean isNotSame = false;
        if (previousSortingOrder != null || currentSortingOrder != null) {
            isNotSame = ObjectHelper.isNotSame(previousSortingOrder, currentSortingOrder);
        }

        // The reload flag is set only when there is a current spot, its flag is not already set
        // and the order changed, so an existing flag is never rewritten here.
        if (currentSpot != null && !isNotEmptyString(currentSpot.getId()) && isNotSame) {
            requestSocialFeedReload(currentSpot.getId(), true);
        }

        SCLogsManager sCLogger = getLogger();
        sCLogger.debugCaller("sorting order changed: " + isNotSame);
        sCLogger.debugCaller("sorting order previous: " + previousSortingOrder + " | current: " + currentSortingOrder);

        return isNotSame;
    }

    public final boolean hasBots() {
        Spot spotData = this.getSpot();
        return this.isBotsFeatureEnabled() && spotData != null && spotData.getNumberOfBots() > 0;
    }

    /**
     * Compares the repository's stored user preferences with the given ones: exactly one null
     * counts as changed, both null as unchanged, both present by equals.
     */
    public final boolean updatePreferences(@Nullable String spotId, @Nullable SpotPreferences currentUserPreferences, @Nullable SpotPreferences currentSpotPreferences) throws InterruptedException {
        SpotPreferences userPreferencesInfo = getSpotRepository().getUserPreferencesInfo(spotId);
        SCLogsManager logger = getLogger();
        boolean changed = false;
        if (userPreferencesInfo != null || currentUserPreferences != null) {
            if (userPreferencesInfo != null && currentUserPreferences != null) {
                logger.debugCaller("userPreferencesDb: " + userPreferencesInfo);
                logger.debugCaller("currentSpotUserPreferences: " + currentUserPreferences);
                if (!Objects.equals(userPreferencesInfo, currentUserPreferences)) {
                    changed = true;
                }
            } else {
                changed = true;
            }
        }
        logger.debugCaller("has user preferences changed: " + changed);
        Spot spot = getSpot();
        // Spot preferences are compared only when the user preferences were unchanged; a
        // difference is written into the cached spot object and stored through the repository.
        if (!changed && currentSpotPreferences != null && spot != null && spot.getPreferences() != null) {
            logger.debugCaller("currentSpotPreferences: " + currentSpotPreferences);
            logger.debugCaller("spotInfo.getPreferences: " + spot.getPreferences());
            changed = !Objects.equals(currentSpotPreferences, spot.getPreferences());
            logger.debugCaller("has spot preferences changed: " + changed);
            if (changed) {
                spot.setPreferences(currentSpotPreferences);
                getSpotRepository().storeSingleSpot(spot);
            }
        }

        // Either kind of change replaces the cached user preferences with currentUserPreferences,
        // even when that argument is null.
        if (changed) {
            setUserSpotPreferences(currentUserPreferences);
        }
        return changed;
    }

    @ExcludeGenerated
    public final void requestSocialFeedReload(@Nullable String spotId, boolean reload) {
        AppSettings.setSocialFeedReload(spotId, reload);
    }

    public final boolean isChatEnabled() {
        Boolean chatEnabled;
        SpotPreferences preferences;
        Spot spotData = this.getSpot();
        // Chat stays enabled unless the spot preferences explicitly set it to false.
        return (spotData == null || (preferences = spotData.getPreferences()) == null || (chatEnabled = preferences.getChatEnabled()) == null) ? true : chatEnabled.booleanValue();
    }

    @ExcludeGenerated
    @NotNull
    public final SpotRepository getSpotRepository() {
        return SpotRepository.Companion.getInstance();
    }

    private final void setUserSpotPreferences(SpotPreferences spotPreferences) {
        userPreferences = spotPreferences;
    }

    public final boolean canPostContent() {
        SCPermissions permissions;
        Spot spotData = this.getSpot();
        // With no spot or no permissions, posting is allowed by default.
        return (spotData == null || (permissions = spotData.getPermissions()) == null) ? true : permissions.getCanPostContent();
    }

    public final boolean isTranslateEnabled() {
        SpotPreferences preferences;
        Spot spotData = this.getSpot();
        // Only an explicit TRUE enables translation; null or a missing spot gives false.
        return spotData != null && (preferences = spotData.getPreferences()) != null && Objects.equals(preferences.getTranslateEnabled(), Boolean.TRUE);
    }

    public final boolean isGroupsEnabled() {
        Boolean groupsEnabled;
        SpotPreferences preferences;
        Spot spotData = this.getSpot();
        // Groups default to enabled, while isActionsEnabled below defaults to disabled when its
        // setting is missing.
        return (spotData == null || (preferences = spotData.getPreferences()) == null || (groupsEnabled = preferences.getGroupsEnabled()) == null) ? true : groupsEnabled.booleanValue();
    }

    public final boolean isActionsEnabled() {
        Boolean actionsEnabled;
        SpotPreferences preferences;
        Spot spotData = this.getSpot();
        return (spotData == null || (preferences = spotData.getPreferences()) == null || (actionsEnabled = preferences.getActionsEnabled()) == null) ? false : actionsEnabled.booleanValue();
    }

    @ExcludeGenerated
    @NotNull
    public final CommentActions getLanguageFilter() {
        return CommentActions.getInstance();
    }

    @ExcludeGenerated
    @NotNull
    public final String getInlineLangCode2() {
        // The user's inline language from AppSettings, compared against each item's language by
        // the translatable checks.
        String inlineLangCode = AppSettings.getInlineLang();
        return inlineLangCode;
    }

    @ExcludeGenerated
    @Nullable
    public final String getFirebaseToken() {
        return firebaseToken;
    }

    @Nullable
    public final SpotAdminDetail getAdminDetail() {
        return adminDetail;
    }

    @Nullable
    public final String getCurrentUserId() {
        // Returns null when UserRepository has no stored user info; this id is compared in
        // isEventFromCurrentUser, while buildCurrentUser uses getUserId.
        UserCreate userInfo = this.getUserRepository().getUserInfo();
        return userInfo != null ? userInfo.getId() : null;
    }

    @ExcludeGenerated
    @NotNull
    public final UserRepository getUserRepository() {
        return UserRepository.companion.getInstance();
    }

    @Nullable
    public final SpotPreferences getUserSpotPreferences() {
        return userPreferences;
    }

    @ExcludeGenerated
    @NotNull
    public final SCLogsManager getLogger() {
        SCLogsManager sCLogger = SCLogsManager.getInstance();
        return sCLogger;
    }

    @ExcludeGenerated
    @NotNull
    public final Context getAppContext() {
        Context context = AppContext.getContext();
        return context;
    }

    @Nullable
    public final Spot getSpot() {
        // Lazy reload: an empty last-accessed id leaves spot null. Otherwise the repository result
        // goes through updateSpot, which re-applies counters, preferences and theme and writes the
        // same id back.
        if (spot == null) {
            String lastAccessedSpotId = getSpotRepository().getLastAccessedSpotId();
            int length = lastAccessedSpotId.length();
            boolean hasSpotId = true;
            if (length <= 0) {
                hasSpotId = false;
            }

            if (hasSpotId) {
                // If the repository has no spot for the id, spot stays null, updateSpot(null)
                // resets the theme and user preferences, and the next call tries the load again.
                spot = getSpotRepository().getSpotById(lastAccessedSpotId);
                updateSpot(spot);
            }
        }

        return spot;
    }

    @Nullable
    public final String getSpotId() {
        Spot spot = getSpot();
        return spot != null ? spot.getId() : null;
    }

    @Nullable
    public final String getSpotName() {
        Spot spot = getSpot();
        return spot != null ? spot.getName() : null;
    }

    // The spot is the channel of the requests
    @Nullable
    public final String getChannelId() {
        // Same value as getSpotId, including the possible lazy load; getChannelName mirrors
        // getSpotName the same way.
        return getSpotId();
    }

    @Nullable
    public final String getChannelName() {
        return getSpotName();
    }

    @ExcludeGenerated
    @NotNull
    public final ThemeColors getBadgeHelper(@Nullable Context context) {
        // Returns the shared ThemeColors instance that updateSpot sets the spot theme on.
        ThemeColors instance = ThemeColors.getInstance(context);
        return instance;
    }

    @NotNull
    public final String getPostSortingOrder() {
        Spot spotData = this.getSpot();
        SpotPreferences preferences = spotData != null ? spotData.getPreferences() : null;
        String sortingOrder = preferences != null ? preferences.getPostSortingOrder() : null;

        // Falls back to "UPDATED" when no spot, preferences or sort order is available.
        return sortingOrder == null ? "UPDATED" : sortingOrder;
    }

    public static final CyroToUtilsMemoryCache peekInstance() {
        // Returns the current reference without creating one or fetching a token, so it may be
        // null.
        return instance;
    }

    @ExcludeGenerated
    @NotNull
    public static final CyroToUtilsMemoryCache getInstance2() {
        // Goes through getOrCreateInstance directly, so a missing instance is created and its
        // token request started.
        return Companion.getOrCreateInstance();
    }

    public static final void setInstance(CyroToUtilsMemoryCache cyroToUtilsMemoryCache) {
        // Replaces the singleton directly, with no updateSpot(null) cleanup and no token fetch;
        // passing null makes the next access create a fresh instance.
        instance = cyroToUtilsMemoryCache;
    }

    public final boolean isInitialized() {
        return initialized;
    }

    @ExcludeGenerated
    @NotNull
    public static final CyroToUtilsMemoryCache getInstanceSafe() {
        // Same as getInstance: creates the instance if needed and never returns null.
        return Companion.ensureInstance();
    }
}

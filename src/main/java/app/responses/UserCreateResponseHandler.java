/*
 * Handles the server's reply to a user-create request. parseWithRequest maps the "result" object
 * to a UserCreate, stores it in the user repository and, when needed, sends the device token and
 * language back through the given service. It then applies the auto-translate setting and calls
 * service.onRefreshStarted. A single handler is created lazily through the Companion's
 * double-checked lock on the volatile static field. The plain parse path only delegates to
 * ResponseUtils.parseResponse.
 */
package app.responses;

import android.content.res.Resources;

import com.google.gson.JsonObject;
import app.network.BaseSocketHandler;
import app.network.ResponseParser;
import app.network.ResponseUtils;
import app.prefs.AppSettings;
import app.user.api.UserRequestContract;

import com.garrivik.core.extensions.ExtensionsKt;
import com.garrivik.milestone.core.user.UserRepository;
import com.garrivik.milestone.core.user.models.UserCreate;
import com.garrivik.milestone.home.CyroToUtilsMemoryCache;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.utils.ExcludeGenerated;
import com.garrivik.milestone.utils.ObjectHelper;

import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UserCreateResponseHandler extends BaseSocketHandler implements ResponseParser<UserRequestContract> {

    @Nullable
    private static volatile UserCreateResponseHandler instance = null;

    @NotNull
    public static final Companion Companion = new Companion();

    @NotNull
    public static UserCreateResponseHandler getInstance() {
        return Companion.getInstance();
    }

    @NotNull
    @Override
    public Object parse(@NotNull JsonObject responseObject, @NotNull final UserRequestContract iUserService) {
        Intrinsics.checkNotNullParameter(responseObject, "responseObject");
        Intrinsics.checkNotNullParameter(iUserService, "iUserService");
        // The service argument is not used on this path; only the parsed response is returned.
        return ResponseUtils.parseResponse(responseObject);
    }

    @Nullable
    @Override
    public Object parseWithRequest(@Nullable JsonObject requestObject, @NotNull JsonObject responseObject, @NotNull final UserRequestContract service) {
        Intrinsics.checkNotNullParameter(responseObject, "responseObject");
        Intrinsics.checkNotNullParameter(service, "service");
        // Stays null if fromJson throws. Once mapped, the user is returned even when a later step
        // fails, because the catch below only logs.
        UserCreate user = null;
        try {
            user = getClient().fromJson(ExtensionsKt.optJsonObject(responseObject, "result"), UserCreate.class);
            getUserRepository().setUserInfo(user);
            final String currentToken = getHomeMemoryCache().getFirebaseToken();
            // Push the device token to the server when it is missing or has changed
            if (ObjectHelper.isEmpty(user.getAndroidToken()) || ObjectHelper.isNotSame(user.getAndroidToken(), currentToken)) {
                // The update object carries only the id, the token and possibly the language, so
                // every other field stays unset.
                final UserCreate userToUpdate = new UserCreate();
                // For example, with no stored language and a system locale of "fr", both the
                // update and the inline setting get "fr". Otherwise the server's language sets the
                // inline setting and is not resent.
                if (ObjectHelper.isEmpty(user.getLanguage())) {
                    userToUpdate.setLanguage(getLocale().getLanguage());
                    AppSettings.setInlineLang(getLocale().getLanguage());
                } else {
                    AppSettings.setInlineLang(user.getLanguage());
                }
                userToUpdate.setId(getUserRepository().getUserId());
                userToUpdate.setAndroidToken(currentToken);
                SCLogsManager.getInstance().infoObject("Update user device token ", userToUpdate);
                service.updateUser(userToUpdate);
            } else {
                // Reached when the stored token is present and equal to the cached one.
                SCLogsManager.getInstance().errorCaller("UserCurrentToken is null : ");
            }
            // Runs whichever token branch was taken.
            AppSettings.setAutoTranslateEnabled(user.isAutoTranslate());
            service.onRefreshStarted();
        } catch (Exception e) {
            SCLogsManager.getInstance().warnThrowable(e);
        }
        return user;
    }

    private UserCreateResponseHandler() {
    }

    public static final class Companion {

        private Companion() {
        }

        @NotNull
        public UserCreateResponseHandler getInstance() {
            // The outer check skips locking once an instance exists. The inner check stops two
            // threads that both passed the outer check from creating separate handlers.
            if (UserCreateResponseHandler.peekInstance() == null) {
                synchronized (UserCreateResponseHandler.class) {
                    if (UserCreateResponseHandler.peekInstance() == null) {
                        UserCreateResponseHandler.setInstance(new UserCreateResponseHandler());
                    }
                    Unit unit = Unit.INSTANCE;
                }
            }
            UserCreateResponseHandler peekInstance = UserCreateResponseHandler.peekInstance();
            Intrinsics.checkNotNull(peekInstance);
            return peekInstance;
        }
    }

    @ExcludeGenerated
    @NotNull
    public final Locale getLocale() {
        // Reads the system-wide configuration from Resources.getSystem(), not an app context's.
        Locale locale = Resources.getSystem().getConfiguration().locale;
        Intrinsics.checkNotNullExpressionValue(locale, "getSystem().configuration.locale");
        return locale;
    }

    @ExcludeGenerated
    @NotNull
    public final UserRepository getUserRepository() {
        return UserRepository.Companion.getInstance();
    }

    @ExcludeGenerated
    @NotNull
    public final CyroToUtilsMemoryCache getHomeMemoryCache() {
        return CyroToUtilsMemoryCache.Companion.getInstance();
    }

    public static UserCreateResponseHandler peekInstance() {
        return instance;
    }

    /**
     * Replaces the singleton without taking the class lock.
     */
    public static void setInstance(UserCreateResponseHandler userCreateResponseHandler) {
        instance = userCreateResponseHandler;
    }
}

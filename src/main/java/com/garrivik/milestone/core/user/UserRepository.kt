/*
 * Keeps the signed-in user and spot users in the app database through the DAO taken from
 * TalkDatabase, and holds the signed-in user as one shared in-memory object. getUserInfo loads
 * that user from the database on first use and then serves the cached copy. setUserInfo replaces
 * the cached copy, copies its details into the logger and AppSettings, and writes it back. Most
 * callers get a synchronous API because each database call is wrapped in runBlocking.
 */
package com.garrivik.milestone.core.user

import app.chat2.UserDao
import app.prefs.AppSettings
import com.garrivik.milestone.core.spot.models.CustomFieldDetails
import com.garrivik.milestone.core.user.models.UserCreate
import com.garrivik.milestone.data.TalkDatabase
import com.garrivik.milestone.home.CyroToUtilsMemoryCache
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.CustomUserdetails
import com.garrivik.milestone.models.SpotUser
import com.garrivik.milestone.models.response.UserProfileModel
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.SCDeviceUtil
import kotlinx.coroutines.runBlocking

class UserRepository(
    private val talkDatabase: TalkDatabase
) {
    private var userCreate: UserCreate? = null

    companion object {
        /**
         * Volatile and the second null check inside the lock make sure that threads racing on the
         * first call all receive the same repository.
         */
        @Volatile
        private var INSTANCE: UserRepository? = null

        @JvmStatic
        fun getInstance(): UserRepository {
            if (INSTANCE == null) {
                synchronized(UserRepository::class.java) {
                    if (INSTANCE == null) {
                        INSTANCE = UserRepository(
                            TalkDatabase.getInstance()
                        )
                    }
                }
            }
            return INSTANCE!!
        }

        @JvmStatic
        val instance: UserRepository
            @JvmName("getSharedInstance") get() = getInstance()

        @JvmField
        val companion: Companion = this

        fun getOrCreateInstance(): UserRepository = getInstance()

        /**
         * Clearing the cached user before dropping the singleton means the next getInstance builds
         * a fresh repository that reads the user from the database again.
         */
        fun clearInstance() {
            if (null != INSTANCE) {
                INSTANCE!!.userCreate = null
            }
            INSTANCE = null
        }

    }

    /**
     * Walks as many entries as ObjectHelper.getSize reports and stops at the first entry whose
     * fieldId matches the spot field id under ObjectHelper.isExactlySame.
     */
    private fun containsFieldId(customFieldDetails: CustomFieldDetails , customUserdetails:List<CustomUserdetails>?): Boolean {
        val size = ObjectHelper.getSize(customUserdetails)
        for (i in 0 until size) {
            if (ObjectHelper.isExactlySame(
                    customFieldDetails.id,
                    customUserdetails!![i].fieldId
                )
            ) {
                return true
            }
        }
        return false
    }

    // Read as properties as well as through the getters
    val userId: String?
        @JvmName("userIdProperty") get() = getUserId()

    val userName: String?
        @JvmName("userNameProperty") get() = getUserName()

    /**
     * An id that ObjectHelper.isEmpty rejects comes back as null, so callers get either null or a
     * non-empty id.
     */
    fun getUserId(): String? {
        val userInfo = getUserInfo()
        val id = userInfo?.id
        return if (ObjectHelper.isEmpty(id)) {
            null
        } else id
    }

    /**
     * Returns false when there is no spot, when the spot has no custom fields or when no profile
     * is stored for userId. For example, a spot with fields a, b and c and a user holding a, b and
     * d have equal counts but fail the all-present check, so the loop runs and returns true only
     * if c is required.
     */
    @Throws(InterruptedException::class)
    fun hasEmptyMandatoryField(userId: String): Boolean {
        val spot = CyroToUtilsMemoryCache.getInstance().spot
        if (spot != null && !ObjectHelper.isEmpty(spot.customFieldDetails)) {
            val customFieldDetails = spot.customFieldDetails
            val sizeSpot =
                ObjectHelper.getSize(customFieldDetails)
            SCLogsManager.getInstance().debugCaller("Custom field in spot: $sizeSpot")
            val userProfile = getUserProfile(userId)
            if (userProfile != null) {
                val sizeUser =
                    ObjectHelper.getSize(
                        userProfile.customFieldData)
                SCLogsManager.getInstance().debugCaller("Custom field in user: $sizeUser")
                // Equal counts are taken as complete only when every spot field id is present.
                // Otherwise field ids are compared one by one.
                if (sizeSpot == sizeUser && customFieldDetails!!.all {
                        containsFieldId(it, userProfile.customFieldData)
                    }
                ) {
                    return false
                } else {
                    // Only the first missing field that is required returns true, so missing
                    // optional fields never flag the profile.
                    for (i in 0 until sizeSpot) {
                        val customFieldDetails1 = customFieldDetails!![i]
                        if (!containsFieldId(customFieldDetails1,
                                userProfile.customFieldData )
                        ) {
                            if (customFieldDetails1.isRequired) {
                                SCLogsManager.getInstance()
                                    .debugCaller("Empty mandatory custom field found")
                                return true
                            }
                        }
                    }
                }
            }
            SCLogsManager.getInstance().debugCaller("Empty mandatory custom field not found")
            return false
        }
        return false
    }

    fun setUserName(userName: String?) {
        try {
            getUserInfo()?.name=userName
        } catch (e: Exception) {
            SCLogsManager.getInstance().warnThrowable(e)
        }
    }

    /**
     * Refreshes the push token and device user agent on the cached user and then saves it through
     * setUserInfo. This also re-applies the user to the logger and settings.
     */
    fun updateUser() {
        val userInfo = getUserInfo()
        if (userInfo != null) {
            var fMCToken: String? = null
            try {
                fMCToken = CyroToUtilsMemoryCache.getInstance().firebaseToken
            } catch (e: Exception) {
                SCLogsManager.getInstance().warnThrowable(e)
            }
            // A failed or null token read leaves the previously stored androidToken in place.
            if (fMCToken != null) {
                userInfo.androidToken = fMCToken
            }
            userInfo.userAgent = SCDeviceUtil.getUserData()
        }
        if (userInfo != null) {
            setUserInfo(userInfo)
        }
        SCLogsManager.getInstance().infoCaller("Update USER")
    }

    /**
     * Blocks the calling thread until the DAO delete finishes.
     */
    fun deleteAllUsers() {
        runBlocking {
            userDao.deleteAllUsers()
        }
    }

    suspend fun fetchUsers(query: String):List<SpotUser>? {
        return userDao.getUsers(query)
    }

    fun getFirstName(): String? {
            val userInfo = getUserInfo()
            return userInfo?.firstName
        }

    fun getUserName():String?{
        val userInfo = getUserInfo()
        return userInfo?.name
    }

    val userDao: UserDao
        get() = talkDatabase.userDao

    suspend fun saveUsers(users: List<SpotUser>) {
        userDao.insertUsers(users)
    }

    @Throws(InterruptedException::class)
    fun getUserProfile(userId: String): UserProfileModel? {
        // Blocks the caller until the DAO lookup returns, so it must not be called where blocking
        // is not allowed.
        return runBlocking {
            userDao.getUserProfile(userId)
        }
    }

    @Throws(InterruptedException::class)
    fun saveUserProfile(userProfileModel: UserProfileModel):Long{
        return runBlocking {
            // The double-bang makes a null DAO result throw NullPointerException instead of
            // returning.
            userDao.insertUserProfile(userProfileModel)!!
        }
    }

    // The current user as the callers name it
    fun getCurrentUser(): UserCreate? = getUserInfo()

    val userInfo: UserCreate?
        @JvmName("userInfoProperty") get() = getUserInfo()

    fun getUserInfo(): UserCreate? {
        return runBlocking {
            // Loaded from the database once, then served from memory
            if (userCreate == null)
                userCreate = userDao.getUserCreate()
            // The user agent is overwritten on every read, including reads served from memory, so
            // the cached object always carries the current device data.
            userCreate?.userAgent = SCDeviceUtil.getUserData()
            return@runBlocking userCreate
        }
    }

    /**
     * Returns the value from insertUserCreate, after the cache, logger identity and AppSettings
     * have already been updated.
     */
    fun setUserInfo(user: UserCreate): Long {
        return runBlocking {
            userCreate = user
            SCLogsManager.getInstance().infoObject("setUserInfo ", user)
            SCLogsManager.getInstance().setUserId(user.id)
            SCLogsManager.getInstance().setUserName(user.firstName, user.lastName, user.name)

            user.chatNotifications?.let {
                AppSettings.setGroupValue(it.isGroup)
                AppSettings.setOneOneValue(it.isOneOne)
            }

            AppSettings.setAnalyticsEnabled(user.isAnalyticsEnabled)
            // Because userCreate was just set to user, this writes the name onto the same object
            // that is passed in.
            setUserName(user.name)
            AppSettings.setUserMobileNumber(user.mobileNumber)
            AppSettings.setUserEmail(user.email)
            AppSettings.setProfilePicUrl(user.profileImage)
            AppSettings.setProfilePicThumbnailUrl(user.thumbNailImage)
            // A null insert result throws NullPointerException here, after the in-memory and
            // settings updates have already taken effect.
            userDao.insertUserCreate(user)!!
        }
    }

}

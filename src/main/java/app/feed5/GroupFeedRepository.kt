package app.feed5

import com.garrivik.core.concurrency.interfaces.ICoroutineContextProvider
import com.garrivik.milestone.data.TalkDatabase
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.response.Groups
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The spot's groups as stored in TalkDatabase's GroupInfo table, keyed by channel (the spot id)
 * and group id. Reads suspend; the writes launch on the io context and return at once.
 */
class GroupFeedRepository private constructor(
    private val coroutineContextProvider: ICoroutineContextProvider
) {

    private val groupDao
        get() = TalkDatabase.getInstance().getGroupDao()

    suspend fun getGroupFromDB(spotId: String?, groupId: String?): Groups? {
        if (spotId == null || groupId == null) return null
        return groupDao.getGroupById(spotId, groupId)
    }

    suspend fun getGroup(spotId: String?, groupId: String?): Groups? = getGroupFromDB(spotId, groupId)

    /**
     * The spot's feed groups the user has joined (isJoined true) or not joined (false).
     */
    suspend fun getJoinGroupListFromDB(spotId: String, isJoined: Boolean): List<Groups> =
        groupDao.getAllFeedGroups(spotId, isJoined, false) ?: emptyList()

    suspend fun hasJoinedAnyGroup(spotId: String?): Boolean =
        spotId != null && getJoinGroupListFromDB(spotId, true).isNotEmpty()

    fun storeSingleGroup(group: Groups) {
        launchWrite { groupDao.insertGroup(group) }
    }

    fun saveGroupListIntoDb(groups: List<Groups>) {
        launchWrite { groupDao.insertGroups(groups) }
    }

    /**
     * Drops the spot's stored feed groups whose membership is isMember.
     */
    fun deleteGroupsFromDb(spotId: String, isMember: Boolean) {
        launchWrite { groupDao.deleteGroupFromDb(spotId, isMember, false) }
    }

    suspend fun deleteGroupFromDb(spotId: String, groupId: String) {
        groupDao.deleteFeedGroupsForUser(spotId, groupId)
    }

    /**
     * Flips the stored group's notify (mute) flag.
     */
    suspend fun updateStoredList(groupId: String?) {
        val group = groups(groupId) ?: return
        groupDao.setGroupMuted(group.channel, groupId!!, !group.isNotify)
    }

    private suspend fun groups(groupId: String?): Groups? =
        getGroupFromDB(com.garrivik.milestone.home.CyroToUtilsMemoryCache.getInstance().getSpotId(), groupId)

    private fun launchWrite(write: suspend () -> Unit) {
        CoroutineScope(coroutineContextProvider.io).launch {
            try {
                write()
            } catch (e: Exception) {
                SCLogsManager.getInstance().errorThrowable(e)
            }
        }
    }

    companion object {
        @Volatile
        private var instance: GroupFeedRepository? = null

        @JvmStatic
        fun getInstance(coroutineContextProvider: ICoroutineContextProvider): GroupFeedRepository =
            instance ?: synchronized(this) {
                instance ?: GroupFeedRepository(coroutineContextProvider).also { instance = it }
            }

        @JvmStatic
        fun obtainInstance(coroutineContextProvider: ICoroutineContextProvider): GroupFeedRepository =
            getInstance(coroutineContextProvider)
    }
}

/*
 * Reads and writes chat rows and explore groups in a TalkDatabase through its chatDao and
 * groupDao, running each database call on the injected dispatcher. Suspending reads wrap the query
 * in async on a new CoroutineScope and await it, so the caller waits for the result. Most writes
 * use launch and return at once, so callers never learn when or whether they finished. Several
 * updates first find a chat by loading the spot's chat list and matching the given id against each
 * chat's newUser or group id. The class also keeps an in-memory map of chat ids per key, and its
 * companion holds a shared instance plus a flag and model that are exposed while a joined-chat
 * store is running.
 */
package chat

import com.garrivik.milestone.data.TalkDatabase
import com.garrivik.milestone.home.CyroToUtilsMemoryCache
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Chats
import com.garrivik.milestone.models.GroupChatListModel
import com.garrivik.milestone.models.response.Groups
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import java.util.Date

/**
 * The companion keeps one shared instance built from a database and dispatcher; calling this
 * constructor directly makes a separate instance with its own id map.
 */
class ChatRepository(
    private val database: TalkDatabase,
    private val coroutineDispatcher: CoroutineDispatcher
) {

    /**
     * Stays null until the first addChatIdMapping call. It lives only in memory, so every new
     * instance starts without mappings.
     */
    private var chatIdsByKey: MutableMap<String, MutableList<String>>? = null

    /**
     * Finds the chat through getChatFromGroupChatListModel and writes isFavorite under that chat's
     * id. If spotId is null or no chat matches, nothing is written. The default spotId is read
     * from the memory cache at each call.
     */
    suspend fun markChatUnblocked(
        chatId: String?,
        isFavorite: Boolean,
        spotId: String? = CyroToUtilsMemoryCache.getInstance().getSpotId()
    ) {
        CoroutineScope(coroutineDispatcher).async {
            val chats = getChatFromGroupChatListModel(chatId, spotId)
            chats?.let {
                database.chatDao.setChatFavorite(isFavorite, chats.id)
            }
        }.await()
    }

    /**
     * Appends chatId to the list stored under key, creating the map and the list when needed. A
     * null key or chatId is ignored, and duplicates are kept: adding ("a", "x") twice stores ["x",
     * "x"].
     */
    fun addChatIdMapping(key: String?, chatId: String?) {
        if (chatIdsByKey == null) {
            chatIdsByKey = mutableMapOf()
        }
        chatIdsByKey?.let {
            if (key != null && it.containsKey(key) == true && it[key] != null && chatId != null) {
                // The list is copied before the append and the copy replaces the stored one, so a
                // list returned earlier by getChatIds does not see later additions.
                val existingList = it[key]?.toMutableList()
                existingList?.add(chatId)
                if (existingList != null) {
                    it[key] = existingList
                }
            } else if (key != null && chatId != null) {
                // If no existing list found or list is null, create a new one
                val newList = arrayListOf<String>()
                newList.add(chatId)
                it[key] = newList
            }
        }
    }

    /**
     * Writes the inverse of the chat's isNotify as its pinned flag: a chat with isNotify true gets
     * setChatPinned(false, id).
     */
    suspend fun updateStoredListPinned(
        chatId: String?,
        spotId: String? = CyroToUtilsMemoryCache.getInstance().getSpotId()
    ) {
        CoroutineScope(coroutineDispatcher).async {
            // With no matching chat, the async block ends with null and no write happens.
            val chats: Chats = getChatFromGroupChatListModel(chatId, spotId) ?: return@async null
            database.chatDao.setChatPinned(!chats.isNotify, chats.id)
        }.await()
    }

    /**
     * Loads the spot's whole chat list and returns the first chat whose newUser id or group id
     * equals chatId, ignoring case. It returns null for a null spotId, an empty list or no match.
     * The list is queried again on every call.
     */
    private suspend fun getChatFromGroupChatListModel(chatId: String?, spotId: String?): Chats? {
        val groupChatListModel = getGroupChatList(spotId)
        groupChatListModel.chats?.forEach { chat ->
            if (chat.newUser?.id?.equals(chatId, true) == true
                || chat.group?.id?.equals(chatId, true) == true
            ) {
                return chat
            }
        }
        return null
    }

    /**
     * Every branch returns a non-null list. A stored key gives back the map's own list, so
     * changing it also changes the mapping. A null key, an unknown key or a map that is not yet
     * created gives a new empty list.
     */
    fun getChatIds(key: String?): MutableList<String>? {
        return if (chatIdsByKey != null && key != null && chatIdsByKey!!.containsKey(key)) {
            chatIdsByKey!![key] ?: arrayListOf()
        } else {
            arrayListOf()
        }
    }

    /**
     * Each chat's id is set to its group id, or to its newUser id when there is no group. A null
     * id becomes an empty string, and a chat with neither keeps its id. The delete and the insert
     * run in one launched coroutine, so the spot's old rows are removed before the new ones go in,
     * but this method returns before either has run.
     */
    fun storeJoinedChatData(model: GroupChatListModel?, spotId: String?) {
        spotId ?: return
        val chats = model?.chats ?: return
        chats.forEach { chat ->
            if (chat.group != null) {
                chat.id = chat.group?.id ?: ""
            } else if (chat.newUser != null) {
                chat.id = chat.newUser?.id ?: ""
            }
        }
        try {
            CoroutineScope(coroutineDispatcher).launch {
                database.chatDao.deleteChat(spotId)
                database.chatDao.insertChats(ArrayList(chats))
            }
        } catch (e: Exception) {
            SCLogsManager.getInstance()
                .errorCaller("Error while inserting Joined Chat Data into db, ${e.message}")
            SCLogsManager.getInstance().errorThrowable(e)
        }
    }

    /**
     * Returns without writing if spotId, model or groupsToJoin is null. Otherwise it marks every
     * group as a chat group, then deletes the spot's chat groups and inserts the new ones in one
     * launched coroutine.
     */
    fun storeExploreChatData(model: GroupChatListModel?, spotId: String? = CyroToUtilsMemoryCache.getInstance().getSpotId()) {
        spotId ?: return
        model ?: return
        val groups = model.groupsToJoin ?: return
        groups.forEach { it.isChatGroup = true }
        try {
            CoroutineScope(coroutineDispatcher).launch {
                database.groupDao.deleteChatGroups(spotId, true)
                database.groupDao.insertGroups(groups)
            }
        } catch (e: Exception) {
            SCLogsManager.getInstance()
                .errorCaller("Error while inserting Explore Chat Data into db, ${e.message}")
            SCLogsManager.getInstance().errorThrowable(e)
        }
    }

    /**
     * Hands the text and both flags to updateChatFlags for chatId without waiting for the write.
     */
    fun updateChatIsDeleted(
        text: String?,
        isDeleted: Boolean,
        isSelected: Boolean,
        chatId: String
    ) {
        try {
            CoroutineScope(coroutineDispatcher).launch {
                database.chatDao
                    .updateChatFlags(text, isDeleted, isSelected, chatId)
            }
        } catch (e: Exception) {
            SCLogsManager.getInstance()
                .errorCaller("Error while Updating Chat Text, isDeleted Column & isSelected in db, ${e.message}")
            SCLogsManager.getInstance().errorThrowable(e)
        }
    }

    /**
     * Passes text and isDeleted to updateChatLocked for chatId without waiting for the write.
     */
    fun updateChatTextAndIsDelete(text: String?, isDeleted: Boolean, chatId: String) {
        try {
            CoroutineScope(coroutineDispatcher).launch {
                database.chatDao.updateChatLocked(text, isDeleted, chatId)
            }
        } catch (e: Exception) {
            SCLogsManager.getInstance()
                .errorCaller("Error while Updating Chat Text & isDeleted Column in db, ${e.message}")
            SCLogsManager.getInstance().errorThrowable(e)
        }
    }

    /**
     * A null spotId returns a new model with nothing assigned. Otherwise groupsToJoin is filled
     * from getAllFeedGroups(spotId, false, true), copied into a new mutable list, or set to null
     * if the query returns null.
     */
    suspend fun getExploreChatListFromDb(spotId: String?): GroupChatListModel {
        val groupChatListModel = GroupChatListModel()
        spotId ?: return groupChatListModel
        CoroutineScope(coroutineDispatcher).async {
            val data: MutableList<Groups>? =
                database.groupDao.getAllFeedGroups(spotId, false, true)
            groupChatListModel.groupsToJoin = data?.toMutableList()
        }.await()
        return groupChatListModel
    }

    /**
     * Supplies the chat list that the id-matching lookup searches. It follows the same pattern as
     * the explore read, filling chats from getChatsByGroup.
     */
    suspend fun getGroupChatList(spotId: String?): GroupChatListModel {
        val groupChatListModel = GroupChatListModel()
        spotId ?: return groupChatListModel
        CoroutineScope(coroutineDispatcher).async {
            val data: MutableList<Chats>? = database.chatDao.getChatsByGroup(spotId)
            groupChatListModel.chats = data?.toMutableList()
        }.await()
        return groupChatListModel
    }

    /**
     * Gives an empty list when either id is null. Otherwise it returns the DAO result unchanged,
     * which may be null.
     */
    suspend fun getChatList(spotId: String?, targetId: String?): List<Chats>? {
        return if (spotId != null && targetId != null) {
            return CoroutineScope(coroutineDispatcher).async {
                database.chatDao.getChatsByUser(spotId, targetId)
            }.await()
        } else {
            emptyList()
        }
    }

    /**
     * A null or empty list only logs an error and writes nothing. A non-empty list is copied into
     * an ArrayList and inserted in a launched coroutine.
     */
    fun insertChatList(chats: List<Chats>?) {
        try {
            if (chats != null && chats.isNotEmpty()) {
                CoroutineScope(coroutineDispatcher).launch {
                    database.chatDao.insertChats(ArrayList(chats))
                }
            } else {
                SCLogsManager.getInstance().errorCaller("Spots list is empty so can't store in db")
            }
        } catch (e: Exception) {
            SCLogsManager.getInstance()
                .errorCaller("Error while inserting spots into db, ${e.message}")
        }
    }

    /**
     * Calls the DAO's updateChatName with the spot and target ids without waiting. If either id is
     * null, nothing runs.
     */
    fun deleteChatFromDb(spotId: String?, targetId: String?) {
        if (spotId == null || targetId == null) {
            return
        }
        try {
            CoroutineScope(coroutineDispatcher).launch {
                database.chatDao.updateChatName(spotId, targetId)
            }
        } catch (e: Exception) {
            SCLogsManager.getInstance()
                .errorCaller("Error while deleting Chats with spotId & targetId. Error = ${e.message}")
            SCLogsManager.getInstance().warnThrowable(e)
        }
    }

    /**
     * Needs all three ids and passes them to updateChatMessage without waiting.
     */
    fun deleteCanceledChatFromDb(spotId: String?, targetId: String?, chatId: String?) {
        if (spotId == null || targetId == null || chatId == null) {
            return
        }
        try {
            CoroutineScope(coroutineDispatcher).launch {
                database.chatDao.updateChatMessage(spotId, targetId, chatId)
            }
        } catch (e: Exception) {
            SCLogsManager.getInstance()
                .errorCaller("Error while deleting Chats with spotId & targetId & chatId. Error = ${e.message}")
            SCLogsManager.getInstance().warnThrowable(e)
        }
    }

    /**
     * The lookup runs first and the label write runs inside the awaited async block, so the caller
     * resumes only after updateChatStatusById finishes. A chat that is not found means no write.
     */
    suspend fun updateChatUnreadLabel(chatId: String?, label: String?, spotId: String?) {
        val chats = getChatFromGroupChatListModel(chatId, spotId)
        CoroutineScope(coroutineDispatcher).async {
            chats?.let {
                database.chatDao.updateChatStatusById(label, chats.id)
            }
        }.await()
    }

    /**
     * Unlike the unread-label update, both the lookup and updateChatDate run inside a launched
     * coroutine, so this method returns before the chat is even found.
     */
    fun updateChatTextLabel(chatId: String?, label: String?, spotId: String?, formattedDate: Date?) {
        CoroutineScope(coroutineDispatcher).launch {
            val chats = getChatFromGroupChatListModel(chatId, spotId)
            chats?.let { database.chatDao.updateChatDate(label, formattedDate, chats.id) }
        }
    }

    /**
     * Passes status to the DAO's updateChatTitle for chatId without waiting.
     */
    fun updateChatReadStatus(status: String?, chatId: String) {
        try {
            CoroutineScope(coroutineDispatcher).launch {
                database.chatDao.updateChatTitle(status, chatId)
            }
        } catch (e: Exception) {
            SCLogsManager.getInstance()
                .errorCaller("Error while Updating Chat ReadStatus Column in db, ${e.message}")
            SCLogsManager.getInstance().errorThrowable(e)
        }
    }

    /**
     * Calls the DAO directly in the caller's coroutine, without the repository's dispatcher or any
     * catch, so any exception reaches the caller.
     */
    suspend fun insertChat(chats: Chats) {
        database.chatDao.insertChat(chats)
    }

    /**
     * A null model is ignored. The inner try keeps a failure while logging the first exception
     * from escaping; that second failure is logged on its own.
     */
    fun storeSingleChat(model: Chats?) {
        model ?: return
        try {
            CoroutineScope(coroutineDispatcher).launch {
                database.chatDao.insertChat(model)
            }
        } catch (e: Exception) {
            try {
                Logger.errorThrowable(e)
                SCLogsManager.getInstance().errorThrowable(e)
            } catch (ex: Exception) {
                SCLogsManager.getInstance()
                    .errorCaller("Error while inserting spot into db, ${ex.message}")
                SCLogsManager.getInstance().errorThrowable(ex)
            }
        }
    }

    /**
     * The progress value is passed unchanged to updateChatStatus, with no range check.
     */
    fun updateChatUploadPercent(progressUpdate: Int, chatId: String) {
        try {
            CoroutineScope(coroutineDispatcher).launch {
                database.chatDao.updateChatStatus(progressUpdate, chatId)
            }
        } catch (e: Exception) {
            SCLogsManager.getInstance()
                .errorCaller("Error while Updating Chat UploadPercent Column in db, ${e.message}")
            SCLogsManager.getInstance().errorThrowable(e)
        }
    }


    // The callers' other names for the lookup below
    suspend fun getChat(chatId: String?): Chats? = getChatFromDb(chatId)

    suspend fun getChatById(chatId: String?): Chats? = getChatFromDb(chatId)

    /**
     * A null id returns null without a query. Otherwise it awaits getChatById on the dispatcher
     * and returns whatever the DAO gives back.
     */
    suspend fun getChatFromDb(chatId: String?): Chats? {
        if (chatId == null) return null
        val data = CoroutineScope(coroutineDispatcher).async {
            database.chatDao.getChatById(chatId)
        }
        return data.await()
    }

    /**
     * Writes the flag through the DAO's setChatArchived for chatId without waiting.
     */
    fun updateChatUploadedToBucket(isUploadedToBucket: Boolean, chatId: String) {
        try {
            CoroutineScope(coroutineDispatcher).launch {
                database.chatDao
                    .setChatArchived(isUploadedToBucket, chatId)
            }
        } catch (e: Exception) {
            SCLogsManager.getInstance()
                .errorCaller("Error while Updating Chat isUploadedToBucket Column in db, ${e.message}")
            SCLogsManager.getInstance().errorThrowable(e)
        }
    }

    /**
     * Writes the flag through the DAO's setChatSynced for chatId without waiting.
     */
    fun updateChatFileExtensionNotSupported(isFileExtensionNotSupported: Boolean, chatId: String) {
        try {
            CoroutineScope(coroutineDispatcher).launch {
                database.chatDao.setChatSynced(isFileExtensionNotSupported, chatId)
            }
        } catch (e: Exception) {
            SCLogsManager.getInstance()
                .errorCaller("Error while Updating Chat FileExtensionNotSupported Column in db, ${e.message}")
            SCLogsManager.getInstance().errorThrowable(e)
        }
    }

    /**
     * Writes the flag through the DAO's setChatMuted for chatId without waiting.
     */
    fun updateChatExceededUploadLimit(isExceededUploadLimit: Boolean, chatId: String) {
        try {
            CoroutineScope(coroutineDispatcher).launch {
                database.chatDao.setChatMuted(isExceededUploadLimit, chatId)
            }
        } catch (e: Exception) {
            SCLogsManager.getInstance()
                .errorCaller("Error while Updating Chat isExceededUploadLimit Column in db, ${e.message}")
            SCLogsManager.getInstance().errorThrowable(e)
        }
    }

    /**
     * Writes the flag through the DAO's setChatSelected for chatId without waiting.
     */
    fun updateChatUploadPaused(isUploadPaused: Boolean, chatId: String) {
        try {
            CoroutineScope(coroutineDispatcher).launch {
                database.chatDao.setChatSelected(isUploadPaused, chatId)
            }
        } catch (e: Exception) {
            SCLogsManager.getInstance()
                .errorCaller("Error while Updating Chat isUploadedPaused Column in db, ${e.message}")
            SCLogsManager.getInstance().errorThrowable(e)
        }
    }

    /**
     * Same behaviour as storeSingleChat, including ignoring null.
     */
    fun storeChat(chats: Chats?) {
        storeSingleChat(chats)
    }

    /**
     * Passes both ids and isSynched to setChatForReview without waiting. If either id is null,
     * nothing runs.
     */
    fun deleteSynchedChatFromDb(spotId: String?, targetId: String?, isSynched: Boolean) {
        if (spotId == null || targetId == null) {
            return
        }
        try {
            CoroutineScope(coroutineDispatcher).launch {
                database.chatDao.setChatForReview(spotId, targetId, isSynched)
            }
        } catch (e: Exception) {
            SCLogsManager.getInstance()
                .errorCaller("Error while deleting Synched Chat with spotId & targetId & isSynched. Error = ${e.message}")
            SCLogsManager.getInstance().warnThrowable(e)
        }
    }

    /**
     * Always passes true as the third argument to the DAO's delete.
     */
    fun deleteIsForReviewChatsFromDb(spotId: String?, targetId: String?) {
        if (spotId == null || targetId == null) {
            return
        }
        try {
            CoroutineScope(coroutineDispatcher).launch {
                database.chatDao.deleteIsForReviewChatsFromDb(spotId, targetId, true)
            }
        } catch (e: Exception) {
            SCLogsManager.getInstance()
                .errorCaller("Error while deleting Is for review Chats with spotId & targetId. Error = ${e.message}")
            SCLogsManager.getInstance().warnThrowable(e)
        }
    }

    /**
     * Gives an empty list when either id is null; otherwise it awaits getChatsForReview with the
     * unsynched flag.
     */
    suspend fun getUnsynchedChatList(
        spotId: String?,
        targetId: String?,
        unsynched: Boolean
    ): List<Chats>? {
        return if (spotId != null && targetId != null) {
            return CoroutineScope(coroutineDispatcher).async {
                database.chatDao.getChatsForReview(spotId, targetId, unsynched)
            }.await()
        } else {
            return arrayListOf()
        }
    }

    /**
     * This is the suspending form of storeJoinedChatData. It runs the delete and insert in the
     * caller's coroutine, so it returns only after both have finished or failed.
     */
    suspend fun storeJoinedChatListData(model: GroupChatListModel?, spotId: String?) {
        // Marks the store as in progress and keeps the model available while it runs
        spotId ?: return
        // The flag and model live in the companion, so they are shared by every instance, not kept
        // per repository.
        storingJoinedChats = true
        cachedChatListModel = model
        model?.chats?.let { chats ->
            chats.forEach { chat ->
                if (chat.group != null) {
                    chat.id = chat.group?.id ?: ""
                } else if (chat.newUser != null) {
                    chat.id = chat.newUser?.id ?: ""
                }
            }
            try {
                database.chatDao.deleteChat(spotId)
                database.chatDao.insertChats(ArrayList(chats))
            } catch (e: Exception) {
                SCLogsManager.getInstance()
                    .errorCaller("Error while inserting Joined Chat Data into db, ${e.message}")
                SCLogsManager.getInstance().errorThrowable(e)
            }
        }
        // The reset comes after the try/catch, so a failed write still clears both. A null model
        // or chat list sets them and clears them straight away.
        storingJoinedChats = false
        cachedChatListModel = null
    }


    /**
     * Holds the shared instance and the joined-chat store state read by other code.
     */
    companion object {
        @Volatile
        private var instance: ChatRepository? = null
        private var storingJoinedChats: Boolean = false
        /**
         * Readable from outside but set only by storeJoinedChatListData. It is non-null only while
         * that method runs.
         */
        var cachedChatListModel: GroupChatListModel? = null
            private set

        fun isStoringJoinedChats() = storingJoinedChats

        /**
         * After this, the next getInstance builds a new repository with TalkDatabase.getInstance()
         * and Dispatchers.IO, and the old in-memory id map is lost.
         */
        fun clearInstance() {
            instance = null
        }

        /**
         * A missing instance is created with the default database and IO dispatcher through
         * create, whose locked second check stops two threads from both building one.
         */
        fun getInstance(): ChatRepository {
            if (instance == null) {
                return create(TalkDatabase.getInstance(), Dispatchers.IO)
            } else {
                return instance!!
            }
        }

        /**
         * Arguments take effect only when no instance exists yet. Once one does, create(otherDb,
         * otherDispatcher) returns the existing instance unchanged.
         */
        fun create(
            appDatabase: TalkDatabase,
            coroutineDispatcher: CoroutineDispatcher
        ): ChatRepository {
            if (instance == null) {
                synchronized(ChatRepository::class.java) {
                    if (instance == null) {
                        instance = ChatRepository(appDatabase, coroutineDispatcher)
                    }
                }
            }
            return instance!!
        }
    }
}

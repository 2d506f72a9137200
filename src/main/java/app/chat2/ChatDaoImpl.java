/*
 * Maps Chats objects to and from rows of the Chats table through Room, and exposes every operation
 * as a method that takes a Kotlin Continuation and hands its work to CoroutinesRoom.execute.
 * Writes go through one insert adapter that binds 45 columns, with nested objects and lists turned
 * into JSON text by two mapper instances. Other writes use precompiled single-purpose UPDATE and
 * DELETE statements, each run inside its own transaction. Reads fill a pooled query, then rebuild
 * Chats objects column by column, using the same mappers in reverse. All methods share the one
 * RoomDatabase given to the constructor, and each shared statement is acquired and released within
 * a single call.
 */
package app.chat2;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.BlockedBy;
import com.garrivik.milestone.models.Chats;
import com.garrivik.milestone.models.SpotUser;
import com.garrivik.milestone.models.response.Groups;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import json.ChatJsonMapper;
import json.SpotJsonMapper;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/* Room DAO implementation for the Chats table. */
public final class ChatDaoImpl implements ChatDao {
    /**
     * Writes whole Chats rows. Its bind step decides how every field, nested object and list lands
     * in the 45 columns, so a change to the Chats shape has to be mirrored here and in all four
     * read methods, which rebuild the object in the same column order.
     */
    private final EntityInsertionAdapter<Chats> chatInsertionAdapter;
    /**
     * The one database that every statement, query and transaction in this class runs against; all
     * shared statements and the insert adapter are built against it in the constructor.
     */
    private final RoomDatabase database;
    /**
     * Deletes a row only when its spot, sender and chat ID all match the arguments; used only by
     * updateChatMessage.
     */
    private final SharedSQLiteStatement deleteByChatIdStatement;
    /**
     * Deletes every row for one spot and sender pair, whatever its flags; used only by
     * updateChatName. getChatsByUser reads exactly this set of rows for the same pair.
     */
    private final SharedSQLiteStatement deleteBySpotSenderStatement;
    /**
     * Deletes the rows of one spot and sender whose isSynced equals the bound 1 or 0; used only by
     * setChatForReview. It matches the rows that getChatsForReview returns for the same three
     * arguments.
     */
    private final SharedSQLiteStatement deleteBySpotSenderSyncedStatement;
    /**
     * Deletes the rows of one spot and sender filtered on chatIsForReview; used only by
     * deleteIsForReviewChatsFromDb.
     */
    private final SharedSQLiteStatement deleteForReviewStatement;
    /**
     * Deletes the rows in one spot whose sendersID is NULL or empty; used only by deleteChat. It
     * uses the same filter that getChatsByGroup lists.
     */
    private final SharedSQLiteStatement deleteUnsentBySpotStatement;
    /**
     * Turns attachments, the blocked-by list, the group and a parent Chats into JSON text and
     * back. The one instance serves the insert binder and every read method.
     */
    private final ChatJsonMapper relationConverters;
    /**
     * Sets chatIsBlocked for a chat ID; used only by setChatFavorite.
     */
    private final SharedSQLiteStatement updateBlockedStatement;
    /**
     * Sets chatIsExceededUploadLimit for a chat ID; used only by setChatMuted.
     */
    private final SharedSQLiteStatement updateExceededUploadLimitStatement;
    /**
     * Sets chatIsFileExtensionNotSupported for a chat ID; used only by setChatSynced.
     */
    private final SharedSQLiteStatement updateFileExtensionNotSupportedStatement;
    /**
     * Sets chatIsNotify for a chat ID; used only by setChatPinned.
     */
    private final SharedSQLiteStatement updateNotifyStatement;
    /**
     * Sets the chatReadStatus text for a chat ID; used only by updateChatTitle.
     */
    private final SharedSQLiteStatement updateReadStatusStatement;
    /**
     * Overwrites chatText and chatIsDeleted together for a chat ID; used only by updateChatLocked.
     */
    private final SharedSQLiteStatement updateTextAndDeletedStatement;
    /**
     * Overwrites chatText and the stored modifiedAt number; used only by updateChatDate. The new
     * time moves the row within the modifiedAt ordering of getChatsByGroup and getChatsByUser.
     */
    private final SharedSQLiteStatement updateTextAndModifiedAtStatement;
    /**
     * Overwrites chatText, chatIsDeleted and chatIsSelected in one statement; used only by
     * updateChatFlags.
     */
    private final SharedSQLiteStatement updateTextDeletedSelectedStatement;
    /**
     * Sets the chatUnreadLabel text for a chat ID; used only by updateChatStatusById.
     */
    private final SharedSQLiteStatement updateUnreadLabelStatement;
    /**
     * Sets chatIsUploadPaused for a chat ID; used only by setChatSelected.
     */
    private final SharedSQLiteStatement updateUploadPausedStatement;
    /**
     * Sets the integer chatUploadPercent for a chat ID; used only by updateChatStatus.
     */
    private final SharedSQLiteStatement updateUploadPercentStatement;
    /**
     * Sets chatIsUploadedToBucket for a chat ID; used only by setChatArchived.
     */
    private final SharedSQLiteStatement updateUploadedToBucketStatement;
    /**
     * Converts a Date to and from a long, a SpotUser to and from JSON, and a list of strings to
     * and from JSON. It is shared by the insert binder, updateChatDate and all four read methods.
     */
    private final SpotJsonMapper valueConverters;

    /**
     * Tells Room that this DAO needs no converter classes supplied from outside. The two mappers
     * are created in the constructor and called directly in the binder and the read loops.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Creates the two mappers, then the insert adapter and the seventeen shared statements, all
     * against the given database. The mappers are assigned before anything can insert, so the
     * binder's calls through ChatDaoImpl.this find them set. Room reads each createQuery when it
     * compiles that statement.
     */
    public ChatDaoImpl(RoomDatabase database) {
        this.valueConverters = new SpotJsonMapper();
        this.relationConverters = new ChatJsonMapper();
        this.database = database;
        // Room's insert helper. It compiles the SQL from createQuery, calls bind once for each
        // entity and executes it. Here it runs only inside the transactions opened by insertChat
        // and insertChats.
        this.chatInsertionAdapter = new EntityInsertionAdapter<Chats>(database) {
            @Override
            public String createQuery() {
                // With OR REPLACE, SQLite deletes any row that clashes on a unique or primary key
                // and inserts the new one, so re-inserting a chat overwrites all 45 columns
                // instead of failing. The order of the column list fixes the placeholder numbers:
                // chatID is 1, chatIsNotify 17 and chatVersion 45. The backticks let group, an SQL
                // keyword, serve as a column name.
                return "INSERT OR REPLACE INTO `Chats` (`chatID`,`modifiedAt`,`newUserId`,`createdAt`,`user`,`chatText`,`v`,`spotId`,`typingText`,`newUser`,`attachments`,`type`,`content`,`targetUsers`,`ownContent`,`chatUnreadLabel`,`chatIsNotify`,`isSynced`,`sendersID`,`postType`,`chatUploadPercent`,`isUploading`,`transcodeStatus`,`transcodeId`,`isRetryTranscode`,`chatIsBlocked`,`chatIsBlockedBy`,`chatIsUploadedToBucket`,`chatIsUploadPaused`,`chatIsSelected`,`chatIsDeleted`,`chatReadStatus`,`isTranslated`,`group`,`translationStatus`,`lang`,`translatedText`,`chatIsExceededUploadLimit`,`parent`,`startIndex`,`endIndex`,`isHighlight`,`chatIsFileExtensionNotSupported`,`chatIsForReview`,`chatVersion`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Binds the entity to placeholders 1 to 45 in column-list order. Null strings and null
            // converter output become SQL NULL, booleans become 1 or 0, and dates and ints are
            // bound as longs. A misnumbered bind would store a value in the wrong column without
            // any error.
            @Override
            public void bind(SupportSQLiteStatement statement, Chats chats) {
                // Placeholder 1 is chatID. A null ID is bound with bindNull because bindString
                // rejects a null argument; the same null check guards every nullable string below.
                if (chats.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, chats.getId());
                }
                // modifiedAt passes through the value mapper to a long. The read methods turn it
                // back with millisToDate, and the two ORDER BY queries sort on this stored number.
                statement.bindLong(2, ChatDaoImpl.this.valueConverters.dateToMillis(chats.getModifiedAt()));
                if (chats.getNewUserId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, chats.getNewUserId());
                }
                // createdAt uses the same conversion as modifiedAt but is never used for filtering
                // or sorting in this class.
                statement.bindLong(4, ChatDaoImpl.this.valueConverters.dateToMillis(chats.getCreatedAt()));
                if (chats.getUser() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, chats.getUser());
                }
                if (chats.getText() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, chats.getText());
                }
                // v is an int widened to long; the read methods narrow it back with getInt.
                statement.bindLong(7, (long) chats.getV());
                if (chats.getChannel() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, chats.getChannel());
                }
                if (chats.getTypingText() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, chats.getTypingText());
                }
                // The nested SpotUser is stored as JSON text at placeholder 10. A null result from
                // the mapper is stored as SQL NULL, not as text.
                String newUserJson = ChatDaoImpl.this.valueConverters.spotUserToJson(chats.getNewUser());
                if (newUserJson == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, newUserJson);
                }
                // Attachments, the blocked-by list, the group and the parent chat go through the
                // relation mapper. The nested user and the target-user list go through the value
                // mapper.
                String attachmentsJson = ChatDaoImpl.this.relationConverters.attachmentsToJson(chats.getAttachments());
                if (attachmentsJson == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, attachmentsJson);
                }
                if (chats.getType() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, chats.getType());
                }
                if (chats.getContent() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, chats.getContent());
                }
                // targetUsers, a list of strings, is stored as a single JSON text value at
                // placeholder 14 and parsed back with parseStringList.
                String targetUsersJson = ChatDaoImpl.this.valueConverters.stringListToJson(chats.getTargetUsers());
                if (targetUsersJson == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, targetUsersJson);
                }
                if (chats.getOwnContent() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, chats.getOwnContent());
                }
                if (chats.getUnreadLabel() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindString(16, chats.getUnreadLabel());
                }
                // Primitive booleans are stored as 1 or 0 and have no null case. The readers treat
                // any nonzero value as true, so a stored 2 would also read back as true.
                statement.bindLong(17, chats.isNotify() ? 1 : 0);
                // isSynched on the model feeds the isSynced column. setChatForReview and
                // getChatsForReview filter on this value, and no UPDATE in this class changes it.
                statement.bindLong(18, chats.isSynched() ? 1 : 0);
                if (chats.getSendersId() == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindString(19, chats.getSendersId());
                }
                // postType, chatUploadPercent, startIndex, endIndex and chatVersion are ints
                // widened to long for bindLong.
                statement.bindLong(20, (long) chats.getPostType());
                statement.bindLong(21, (long) chats.getUploadPercent());
                statement.bindLong(22, chats.isUploading() ? 1 : 0);
                if (chats.getTranscodeStatus() == null) {
                    statement.bindNull(23);
                } else {
                    statement.bindString(23, chats.getTranscodeStatus());
                }
                if (chats.getTranscodeId() == null) {
                    statement.bindNull(24);
                } else {
                    statement.bindString(24, chats.getTranscodeId());
                }
                statement.bindLong(25, chats.isRetryTranscode() ? 1 : 0);
                statement.bindLong(26, chats.isBlocked() ? 1 : 0);
                // The blocked-by list is stored as JSON in chatIsBlockedBy, separate from the 1 or
                // 0 in chatIsBlocked at placeholder 26; setChatFavorite changes only the flag.
                String blockedByJson = ChatDaoImpl.this.relationConverters.blockedByToJson(chats.getBlockedBy());
                if (blockedByJson == null) {
                    statement.bindNull(27);
                } else {
                    statement.bindString(27, blockedByJson);
                }
                statement.bindLong(28, chats.isUploadedToBucket() ? 1 : 0);
                statement.bindLong(29, chats.isUploadPaused() ? 1 : 0);
                statement.bindLong(30, chats.isSelected() ? 1 : 0);
                statement.bindLong(31, chats.isDeleted() ? 1 : 0);
                if (chats.getReadStatus() == null) {
                    statement.bindNull(32);
                } else {
                    statement.bindString(32, chats.getReadStatus());
                }
                statement.bindLong(33, chats.isTranslated() ? 1 : 0);
                // The group object lands in the column named group, and the read methods find it
                // by that same name.
                String groupJson = ChatDaoImpl.this.relationConverters.groupsToJson(chats.getGroup());
                if (groupJson == null) {
                    statement.bindNull(34);
                } else {
                    statement.bindString(34, groupJson);
                }
                if (chats.getTranslationStatus() == null) {
                    statement.bindNull(35);
                } else {
                    statement.bindString(35, chats.getTranslationStatus());
                }
                if (chats.getLang() == null) {
                    statement.bindNull(36);
                } else {
                    statement.bindString(36, chats.getLang());
                }
                if (chats.getTranslatedText() == null) {
                    statement.bindNull(37);
                } else {
                    statement.bindString(37, chats.getTranslatedText());
                }
                statement.bindLong(38, chats.isExceededUploadLimit() ? 1 : 0);
                // The parent is a whole Chats serialized to JSON and embedded in this row, not a
                // reference to another row, so later changes to the parent's own row leave this
                // copy as it was.
                String parentJson = ChatDaoImpl.this.relationConverters.chatsToJson(chats.getParent());
                if (parentJson == null) {
                    statement.bindNull(39);
                } else {
                    statement.bindString(39, parentJson);
                }
                statement.bindLong(40, (long) chats.getStartIndex());
                statement.bindLong(41, (long) chats.getEndIndex());
                statement.bindLong(42, chats.isHighlight() ? 1 : 0);
                statement.bindLong(43, chats.isFileExtensionNotSupported() ? 1 : 0);
                statement.bindLong(44, chats.isForReview() ? 1 : 0);
                // chatVersion is the 45th and last placeholder, matching the 45 question marks in
                // the SQL.
                statement.bindLong(45, (long) chats.getChatVersion());
            }
        };
        // Each shared statement is compiled once and reused: acquire gives out the cached instance
        // when it is free, and release hands it back. Every UPDATE in this group finds its rows by
        // chatID alone.
        this.updateTextAndDeletedStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE Chats SET chatText = ?, chatIsDeleted = ? WHERE chatID = ?";
            }
        };
        this.updateTextDeletedSelectedStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Placeholder order is text, deleted flag, selected flag, then chat ID, which
                // updateChatFlags binds at 1 to 4.
                return "UPDATE Chats SET chatText = ?, chatIsDeleted = ?, chatIsSelected = ? WHERE chatID = ?";
            }
        };
        this.updateReadStatusStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE Chats SET chatReadStatus = ? WHERE chatID = ?";
            }
        };
        this.updateFileExtensionNotSupportedStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE Chats SET chatIsFileExtensionNotSupported = ? WHERE chatID = ?";
            }
        };
        this.updateUploadPercentStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE Chats SET chatUploadPercent = ? WHERE chatID = ?";
            }
        };
        this.updateExceededUploadLimitStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE Chats SET chatIsExceededUploadLimit = ? WHERE chatID = ?";
            }
        };
        this.updateUploadedToBucketStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE Chats SET chatIsUploadedToBucket = ? WHERE chatID = ?";
            }
        };
        this.updateUploadPausedStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE Chats SET chatIsUploadPaused = ? WHERE chatID = ?";
            }
        };
        this.updateTextAndModifiedAtStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Text and modifiedAt change in one statement, so the row never shows the new text
                // with the old time.
                return "UPDATE Chats SET chatText = ?, modifiedAt = ? WHERE chatID = ?";
            }
        };
        this.updateUnreadLabelStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE Chats SET chatUnreadLabel = ? WHERE chatID = ?";
            }
        };
        this.updateNotifyStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE Chats SET chatIsNotify = ? WHERE chatID = ?";
            }
        };
        this.updateBlockedStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE Chats SET chatIsBlocked = ? WHERE chatID = ?";
            }
        };
        this.deleteBySpotSenderSyncedStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Comparing with = never matches a NULL column or a NULL argument in SQL, so a
                // null spotId or sendersId deletes nothing. isSynced is compared with the bound 1
                // or 0.
                return "DELETE FROM Chats WHERE spotId = ? AND sendersID = ? AND isSynced = ?";
            }
        };
        this.deleteBySpotSenderStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Removes every row from one sender in one spot, regardless of its sync, review or
                // deleted flags.
                return "DELETE FROM Chats WHERE spotId = ? AND sendersID = ?";
            }
        };
        this.deleteUnsentBySpotStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // NULLIF returns NULL when sendersID equals the empty string, so this matches rows
                // whose sendersID is NULL or empty. For example, rows with sendersID NULL and ''
                // match, and a row with 'u1' does not.
                return "DELETE FROM Chats WHERE spotId = ? AND NULLIF(sendersID, '') IS NULL";
            }
        };
        this.deleteByChatIdStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // All three conditions must hold, so a matching chat ID under a different spot or
                // sender is left in place.
                return "DELETE FROM Chats WHERE spotId = ? AND sendersID = ? AND chatID = ?";
            }
        };
        this.deleteForReviewStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // chatIsForReview is compared with the bound 1 or 0, so passing false deletes the
                // rows that are not marked for review.
                return "DELETE FROM Chats WHERE spotId = ? AND sendersID = ? AND chatIsForReview = ?";
            }
        };
    }

    /**
     * Inserts the whole list in one transaction and returns the SQLite row IDs in list order.
     * Passing true to CoroutinesRoom.execute runs the Callable on Room's transaction executor and
     * resumes the continuation with its result. If any entity throws, the transaction is never
     * marked successful, so endTransaction rolls back the earlier inserts too. An empty list
     * yields an empty ID list.
     */
    @Override
    public Object insertChats(final List<Chats> chats, Continuation<? super List<Long>> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<List<Long>>() {
            @Override
            public List<Long> call() throws Exception {
                // Begin, mark successful, then end in finally: endTransaction commits only if
                // setTransactionSuccessful ran first, and rolls back otherwise.
                ChatDaoImpl.this.database.beginTransaction();
                try {
                    // The adapter binds and executes each Chats in turn. A replaced row reports
                    // the rowid of its newly inserted version.
                    List<Long> ids = ChatDaoImpl.this.chatInsertionAdapter.insertAndReturnIdsList(chats);
                    ChatDaoImpl.this.database.setTransactionSuccessful();
                    return ids;
                } finally {
                    ChatDaoImpl.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Sets chatText and modifiedAt on rows with the given chatID. Every single-statement write
     * below follows the same steps: acquire the shared statement, bind the arguments, run it
     * inside a transaction, then end the transaction and release the statement in finally. Zero
     * matching rows is not an error; executeUpdateDelete returns the count and the method ignores
     * it.
     */
    @Override
    public Object updateChatDate(final String text, final Date modifiedAt, final String chatId, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The arguments are bound before the transaction opens, on the thread that runs
                // the Callable. The acquired statement stays out of the pool until the finally
                // block releases it.
                SupportSQLiteStatement statement = ChatDaoImpl.this.updateTextAndModifiedAtStatement.acquire();
                if (text == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, text);
                }
                // The date goes through the same dateToMillis as the insert binder, so updated and
                // inserted rows sort on one scale of modifiedAt.
                statement.bindLong(2, ChatDaoImpl.this.valueConverters.dateToMillis(modifiedAt));
                if (chatId == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, chatId);
                }
                // A lone statement is still wrapped in a transaction, so a failure during
                // executeUpdateDelete leaves it unmarked and rolled back by endTransaction.
                ChatDaoImpl.this.database.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    ChatDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    // The transaction is closed, committed or rolled back, before the statement
                    // goes back for reuse. Both steps run even if executeUpdateDelete throws.
                    ChatDaoImpl.this.database.endTransaction();
                    ChatDaoImpl.this.updateTextAndModifiedAtStatement.release(statement);
                }
            }
        }, continuation);
    }

    /**
     * Writes the boolean as 1 or 0 into chatIsUploadedToBucket for one chatID and leaves the other
     * columns as they were. A null chatId binds NULL, which chatID = ? never matches, so nothing
     * changes.
     */
    @Override
    public Object setChatArchived(final boolean uploadedToBucket, final String chatId, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                SupportSQLiteStatement statement = ChatDaoImpl.this.updateUploadedToBucketStatement.acquire();
                statement.bindLong(1, uploadedToBucket ? 1 : 0);
                if (chatId == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, chatId);
                }
                ChatDaoImpl.this.database.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    ChatDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    ChatDaoImpl.this.database.endTransaction();
                    ChatDaoImpl.this.updateUploadedToBucketStatement.release(statement);
                }
            }
        }, continuation);
    }

    /**
     * Deletes every row whose spotId and sendersID both equal the arguments; it changes no column.
     * getChatsByUser with the same pair lists exactly the rows this removes. A null in either
     * argument matches no rows.
     */
    @Override
    public Object updateChatName(final String spotId, final String sendersId, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                SupportSQLiteStatement statement = ChatDaoImpl.this.deleteBySpotSenderStatement.acquire();
                if (spotId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, spotId);
                }
                if (sendersId == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, sendersId);
                }
                ChatDaoImpl.this.database.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    ChatDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    ChatDaoImpl.this.database.endTransaction();
                    ChatDaoImpl.this.deleteBySpotSenderStatement.release(statement);
                }
            }
        }, continuation);
    }

    /**
     * Stores uploadPercent in chatUploadPercent for the chat ID, widened to long. For example, 45
     * is stored as 45 and read back by getInt as 45.
     */
    @Override
    public Object updateChatStatus(final int uploadPercent, final String chatId, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                SupportSQLiteStatement statement = ChatDaoImpl.this.updateUploadPercentStatement.acquire();
                // The int is widened to long for bindLong with no loss, because every int value
                // fits in a long.
                statement.bindLong(1, (long) uploadPercent);
                if (chatId == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, chatId);
                }
                ChatDaoImpl.this.database.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    ChatDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    ChatDaoImpl.this.database.endTransaction();
                    ChatDaoImpl.this.updateUploadPercentStatement.release(statement);
                }
            }
        }, continuation);
    }

    /**
     * Writes readStatus into chatReadStatus for the chat ID. A null readStatus sets the column to
     * NULL, which the read methods turn back into a null string.
     */
    @Override
    public Object updateChatTitle(final String readStatus, final String chatId, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                SupportSQLiteStatement statement = ChatDaoImpl.this.updateReadStatusStatement.acquire();
                if (readStatus == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, readStatus);
                }
                if (chatId == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, chatId);
                }
                ChatDaoImpl.this.database.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    ChatDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    ChatDaoImpl.this.database.endTransaction();
                    ChatDaoImpl.this.updateReadStatusStatement.release(statement);
                }
            }
        }, continuation);
    }

    /**
     * Deletes the rows of one spot and sender whose isSynced equals the flag; for example, synced
     * false removes only rows stored with isSynced 0. getChatsForReview with the same three
     * arguments returns exactly this set, so calling it first gives the rows about to be removed.
     */
    @Override
    public Object setChatForReview(final String spotId, final String sendersId, final boolean synced, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                SupportSQLiteStatement statement = ChatDaoImpl.this.deleteBySpotSenderSyncedStatement.acquire();
                if (spotId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, spotId);
                }
                if (sendersId == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, sendersId);
                }
                // The flag is bound as 1 or 0, the same encoding the insert binder used for
                // isSynced.
                statement.bindLong(3, synced ? 1 : 0);
                ChatDaoImpl.this.database.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    ChatDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    ChatDaoImpl.this.database.endTransaction();
                    ChatDaoImpl.this.deleteBySpotSenderSyncedStatement.release(statement);
                }
            }
        }, continuation);
    }

    /**
     * Writes exceededUploadLimit as 1 or 0 into chatIsExceededUploadLimit for one chat ID; a chat
     * ID with no row changes nothing.
     */
    @Override
    public Object setChatMuted(final boolean exceededUploadLimit, final String chatId, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                SupportSQLiteStatement statement = ChatDaoImpl.this.updateExceededUploadLimitStatement.acquire();
                statement.bindLong(1, exceededUploadLimit ? 1 : 0);
                if (chatId == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, chatId);
                }
                ChatDaoImpl.this.database.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    ChatDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    ChatDaoImpl.this.database.endTransaction();
                    ChatDaoImpl.this.updateExceededUploadLimitStatement.release(statement);
                }
            }
        }, continuation);
    }

    /**
     * Deletes the rows of one spot and sender whose chatIsForReview equals the flag. With
     * forReview true, rows written with isForReview false stay in place, and the reverse holds for
     * false.
     */
    @Override
    public Object deleteIsForReviewChatsFromDb(final String spotId, final String sendersId, final boolean forReview, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                SupportSQLiteStatement statement = ChatDaoImpl.this.deleteForReviewStatement.acquire();
                if (spotId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, spotId);
                }
                if (sendersId == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, sendersId);
                }
                statement.bindLong(3, forReview ? 1 : 0);
                ChatDaoImpl.this.database.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    ChatDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    ChatDaoImpl.this.database.endTransaction();
                    ChatDaoImpl.this.deleteForReviewStatement.release(statement);
                }
            }
        }, continuation);
    }

    /**
     * Writes notify as 1 or 0 into chatIsNotify for one chat ID; other flags keep their values.
     */
    @Override
    public Object setChatPinned(final boolean notify, final String chatId, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                SupportSQLiteStatement statement = ChatDaoImpl.this.updateNotifyStatement.acquire();
                statement.bindLong(1, notify ? 1 : 0);
                if (chatId == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, chatId);
                }
                ChatDaoImpl.this.database.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    ChatDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    ChatDaoImpl.this.database.endTransaction();
                    ChatDaoImpl.this.updateNotifyStatement.release(statement);
                }
            }
        }, continuation);
    }

    /**
     * Deletes the row with the given chatID, but only when its spotId and sendersID also match; it
     * updates nothing. A mismatch on any of the three deletes zero rows and raises no error.
     */
    @Override
    public Object updateChatMessage(final String spotId, final String sendersId, final String chatId, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                SupportSQLiteStatement statement = ChatDaoImpl.this.deleteByChatIdStatement.acquire();
                if (spotId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, spotId);
                }
                if (sendersId == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, sendersId);
                }
                if (chatId == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, chatId);
                }
                ChatDaoImpl.this.database.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    ChatDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    ChatDaoImpl.this.database.endTransaction();
                    ChatDaoImpl.this.deleteByChatIdStatement.release(statement);
                }
            }
        }, continuation);
    }

    /**
     * Writes blocked as 1 or 0 into chatIsBlocked for one chat ID. The JSON in chatIsBlockedBy is
     * left as it was, so the flag and the list can disagree until the next full insert.
     */
    @Override
    public Object setChatFavorite(final boolean blocked, final String chatId, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                SupportSQLiteStatement statement = ChatDaoImpl.this.updateBlockedStatement.acquire();
                statement.bindLong(1, blocked ? 1 : 0);
                if (chatId == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, chatId);
                }
                ChatDaoImpl.this.database.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    ChatDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    ChatDaoImpl.this.database.endTransaction();
                    ChatDaoImpl.this.updateBlockedStatement.release(statement);
                }
            }
        }, continuation);
    }

    /**
     * Inserts or replaces one chat in its own transaction and returns its SQLite row ID, boxed as
     * a Long for the continuation. A bind or constraint failure rolls the transaction back, and
     * the exception reaches the caller through the coroutine.
     */
    @Override
    public Object insertChat(final Chats chat, Continuation<? super Long> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                ChatDaoImpl.this.database.beginTransaction();
                try {
                    // The rowid comes from the same OR REPLACE insert that insertChats uses, so
                    // re-inserting an existing chat yields the new row's ID.
                    long id = ChatDaoImpl.this.chatInsertionAdapter.insertAndReturnId(chat);
                    ChatDaoImpl.this.database.setTransactionSuccessful();
                    return id;
                } finally {
                    ChatDaoImpl.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Writes unreadLabel into chatUnreadLabel for one chat ID; null sets the column to NULL.
     */
    @Override
    public Object updateChatStatusById(final String unreadLabel, final String chatId, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                SupportSQLiteStatement statement = ChatDaoImpl.this.updateUnreadLabelStatement.acquire();
                if (unreadLabel == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, unreadLabel);
                }
                if (chatId == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, chatId);
                }
                ChatDaoImpl.this.database.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    ChatDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    ChatDaoImpl.this.database.endTransaction();
                    ChatDaoImpl.this.updateUnreadLabelStatement.release(statement);
                }
            }
        }, continuation);
    }

    /**
     * Writes uploadPaused as 1 or 0 into chatIsUploadPaused for one chat ID. Apart from a full
     * insert, only updateChatFlags changes chatIsSelected.
     */
    @Override
    public Object setChatSelected(final boolean uploadPaused, final String chatId, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                SupportSQLiteStatement statement = ChatDaoImpl.this.updateUploadPausedStatement.acquire();
                statement.bindLong(1, uploadPaused ? 1 : 0);
                if (chatId == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, chatId);
                }
                ChatDaoImpl.this.database.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    ChatDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    ChatDaoImpl.this.database.endTransaction();
                    ChatDaoImpl.this.updateUploadPausedStatement.release(statement);
                }
            }
        }, continuation);
    }

    /**
     * Deletes the rows of one spot whose sendersID is NULL or the empty string; rows that have a
     * sender are kept. It removes the same set that getChatsByGroup lists for that spot. A null
     * spotId matches nothing.
     */
    @Override
    public Object deleteChat(final String spotId, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                SupportSQLiteStatement statement = ChatDaoImpl.this.deleteUnsentBySpotStatement.acquire();
                if (spotId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, spotId);
                }
                ChatDaoImpl.this.database.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    ChatDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    ChatDaoImpl.this.database.endTransaction();
                    ChatDaoImpl.this.deleteUnsentBySpotStatement.release(statement);
                }
            }
        }, continuation);
    }

    /**
     * Writes the text and the deleted flag together for one chat ID. chatIsSelected keeps its
     * value, which is where this differs from updateChatFlags.
     */
    @Override
    public Object updateChatLocked(final String text, final boolean deleted, final String chatId, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                SupportSQLiteStatement statement = ChatDaoImpl.this.updateTextAndDeletedStatement.acquire();
                if (text == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, text);
                }
                // deleted is bound as 1 or 0 at placeholder 2, between the text and the chat ID,
                // following the order of the SQL.
                statement.bindLong(2, deleted ? 1 : 0);
                if (chatId == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, chatId);
                }
                ChatDaoImpl.this.database.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    ChatDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    ChatDaoImpl.this.database.endTransaction();
                    ChatDaoImpl.this.updateTextAndDeletedStatement.release(statement);
                }
            }
        }, continuation);
    }

    /**
     * Writes fileExtensionNotSupported as 1 or 0 into chatIsFileExtensionNotSupported for one chat
     * ID. isSynced is written only by the insert binder.
     */
    @Override
    public Object setChatSynced(final boolean fileExtensionNotSupported, final String chatId, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                SupportSQLiteStatement statement = ChatDaoImpl.this.updateFileExtensionNotSupportedStatement.acquire();
                statement.bindLong(1, fileExtensionNotSupported ? 1 : 0);
                if (chatId == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, chatId);
                }
                ChatDaoImpl.this.database.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    ChatDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    ChatDaoImpl.this.database.endTransaction();
                    ChatDaoImpl.this.updateFileExtensionNotSupportedStatement.release(statement);
                }
            }
        }, continuation);
    }

    /**
     * Writes the text, the deleted flag and the selected flag in one statement, so no reader sees
     * the text changed without the flags. For example, text null, deleted true and selected false
     * store NULL, 1 and 0.
     */
    @Override
    public Object updateChatFlags(final String text, final boolean deleted, final boolean selected, final String chatId, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                SupportSQLiteStatement statement = ChatDaoImpl.this.updateTextDeletedSelectedStatement.acquire();
                if (text == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, text);
                }
                statement.bindLong(2, deleted ? 1 : 0);
                statement.bindLong(3, selected ? 1 : 0);
                if (chatId == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, chatId);
                }
                ChatDaoImpl.this.database.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    ChatDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    ChatDaoImpl.this.database.endTransaction();
                    ChatDaoImpl.this.updateTextDeletedSelectedStatement.release(statement);
                }
            }
        }, continuation);
    }

    /**
     * Returns the chat whose chatID equals the argument, or null when none matches. The query is
     * filled before execute, then read on Room's query executor; false means no transaction is
     * opened for the read. execute also receives a cancellation signal that it cancels if the
     * coroutine is cancelled.
     */
    @Override
    public Object getChatById(String chatId, Continuation<? super Chats> continuation) {
        // RoomSQLiteQuery.acquire takes a pooled query sized for one argument. It has to be
        // released once the cursor is finished, which the finally block does.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM Chats WHERE chatID = ?", 1);
        if (chatId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, chatId);
        }
        // The signal is created on the calling thread, before the work moves to the query
        // executor.
        CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.database, false, cancellationSignal, new Callable<Chats>() {
            @Override
            public Chats call() throws Exception {
                // false means the cursor is not first copied into memory; it is read fully and
                // closed within this call.
                Cursor cursor = DBUtil.query(ChatDaoImpl.this.database, query, false, null);
                try {
                    // Column positions are looked up by name once, before any row is read.
                    // getColumnIndexOrThrow throws when a name is absent, so a renamed column
                    // fails here instead of reading a wrong value.
                    int chatIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "chatID");
                    int modifiedAtColumn = CursorUtil.getColumnIndexOrThrow(cursor, "modifiedAt");
                    int newUserIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "newUserId");
                    int createdAtColumn = CursorUtil.getColumnIndexOrThrow(cursor, "createdAt");
                    int userColumn = CursorUtil.getColumnIndexOrThrow(cursor, "user");
                    int textColumn = CursorUtil.getColumnIndexOrThrow(cursor, "chatText");
                    int vColumn = CursorUtil.getColumnIndexOrThrow(cursor, "v");
                    int spotIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "spotId");
                    int typingTextColumn = CursorUtil.getColumnIndexOrThrow(cursor, "typingText");
                    int newUserColumn = CursorUtil.getColumnIndexOrThrow(cursor, "newUser");
                    int attachmentsColumn = CursorUtil.getColumnIndexOrThrow(cursor, "attachments");
                    int typeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "type");
                    int contentColumn = CursorUtil.getColumnIndexOrThrow(cursor, "content");
                    int targetUsersColumn = CursorUtil.getColumnIndexOrThrow(cursor, "targetUsers");
                    int ownContentColumn = CursorUtil.getColumnIndexOrThrow(cursor, "ownContent");
                    int unreadLabelColumn = CursorUtil.getColumnIndexOrThrow(cursor, "chatUnreadLabel");
                    int notifyColumn = CursorUtil.getColumnIndexOrThrow(cursor, "chatIsNotify");
                    int syncedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "isSynced");
                    int sendersIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "sendersID");
                    int postTypeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "postType");
                    int uploadPercentColumn = CursorUtil.getColumnIndexOrThrow(cursor, "chatUploadPercent");
                    int uploadingColumn = CursorUtil.getColumnIndexOrThrow(cursor, "isUploading");
                    int transcodeStatusColumn = CursorUtil.getColumnIndexOrThrow(cursor, "transcodeStatus");
                    int transcodeIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "transcodeId");
                    int retryTranscodeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "isRetryTranscode");
                    int blockedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "chatIsBlocked");
                    int blockedByColumn = CursorUtil.getColumnIndexOrThrow(cursor, "chatIsBlockedBy");
                    int uploadedToBucketColumn = CursorUtil.getColumnIndexOrThrow(cursor, "chatIsUploadedToBucket");
                    int uploadPausedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "chatIsUploadPaused");
                    int selectedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "chatIsSelected");
                    int deletedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "chatIsDeleted");
                    int readStatusColumn = CursorUtil.getColumnIndexOrThrow(cursor, "chatReadStatus");
                    int translatedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "isTranslated");
                    int groupColumn = CursorUtil.getColumnIndexOrThrow(cursor, "group");
                    int translationStatusColumn = CursorUtil.getColumnIndexOrThrow(cursor, "translationStatus");
                    int langColumn = CursorUtil.getColumnIndexOrThrow(cursor, "lang");
                    int translatedTextColumn = CursorUtil.getColumnIndexOrThrow(cursor, "translatedText");
                    int exceededUploadLimitColumn = CursorUtil.getColumnIndexOrThrow(cursor, "chatIsExceededUploadLimit");
                    int parentColumn = CursorUtil.getColumnIndexOrThrow(cursor, "parent");
                    int startIndexColumn = CursorUtil.getColumnIndexOrThrow(cursor, "startIndex");
                    int endIndexColumn = CursorUtil.getColumnIndexOrThrow(cursor, "endIndex");
                    int highlightColumn = CursorUtil.getColumnIndexOrThrow(cursor, "isHighlight");
                    int fileExtensionNotSupportedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "chatIsFileExtensionNotSupported");
                    int forReviewColumn = CursorUtil.getColumnIndexOrThrow(cursor, "chatIsForReview");
                    int chatVersionColumn = CursorUtil.getColumnIndexOrThrow(cursor, "chatVersion");
                    Chats chats = null;
                    // moveToFirst returns false on an empty result, which leaves chats null. If
                    // several rows matched, only the first one is mapped.
                    if (cursor.moveToFirst()) {
                        // Each nullable text column is checked with isNull first, so an SQL NULL
                        // comes back as a Java null and not as a string.
                        String id = cursor.isNull(chatIdColumn) ? null : cursor.getString(chatIdColumn);
                        // Dates are rebuilt from the stored long by millisToDate, the reverse of
                        // the binder's dateToMillis.
                        Date modifiedAt = ChatDaoImpl.this.valueConverters.millisToDate(cursor.getLong(modifiedAtColumn));
                        String newUserId = cursor.isNull(newUserIdColumn) ? null : cursor.getString(newUserIdColumn);
                        Date createdAt = ChatDaoImpl.this.valueConverters.millisToDate(cursor.getLong(createdAtColumn));
                        String user = cursor.isNull(userColumn) ? null : cursor.getString(userColumn);
                        String text = cursor.isNull(textColumn) ? null : cursor.getString(textColumn);
                        int v = cursor.getInt(vColumn);
                        String spotId = cursor.isNull(spotIdColumn) ? null : cursor.getString(spotIdColumn);
                        String typingText = cursor.isNull(typingTextColumn) ? null : cursor.getString(typingTextColumn);
                        // A JSON column that is NULL is passed to the mapper as null; the mapper's
                        // result for null becomes the field.
                        SpotUser newUser = ChatDaoImpl.this.valueConverters.parseSpotUser(cursor.isNull(newUserColumn) ? null : cursor.getString(newUserColumn));
                        List<Attachment> attachments = ChatDaoImpl.this.relationConverters.parseAttachments(cursor.isNull(attachmentsColumn) ? null : cursor.getString(attachmentsColumn));
                        String type = cursor.isNull(typeColumn) ? null : cursor.getString(typeColumn);
                        String content = cursor.isNull(contentColumn) ? null : cursor.getString(contentColumn);
                        List<String> targetUsers = ChatDaoImpl.this.valueConverters.parseStringList(cursor.isNull(targetUsersColumn) ? null : cursor.getString(targetUsersColumn));
                        String ownContent = cursor.isNull(ownContentColumn) ? null : cursor.getString(ownContentColumn);
                        String unreadLabel = cursor.isNull(unreadLabelColumn) ? null : cursor.getString(unreadLabelColumn);
                        // Flags read back as true for any nonzero stored value and false for 0.
                        boolean notify = cursor.getInt(notifyColumn) != 0;
                        boolean synced = cursor.getInt(syncedColumn) != 0;
                        String sendersId = cursor.isNull(sendersIdColumn) ? null : cursor.getString(sendersIdColumn);
                        int postType = cursor.getInt(postTypeColumn);
                        int uploadPercent = cursor.getInt(uploadPercentColumn);
                        boolean uploading = cursor.getInt(uploadingColumn) != 0;
                        String transcodeStatus = cursor.isNull(transcodeStatusColumn) ? null : cursor.getString(transcodeStatusColumn);
                        String transcodeId = cursor.isNull(transcodeIdColumn) ? null : cursor.getString(transcodeIdColumn);
                        boolean retryTranscode = cursor.getInt(retryTranscodeColumn) != 0;
                        boolean blocked = cursor.getInt(blockedColumn) != 0;
                        List<BlockedBy> blockedBy = ChatDaoImpl.this.relationConverters.parseBlockedBy(cursor.isNull(blockedByColumn) ? null : cursor.getString(blockedByColumn));
                        boolean uploadedToBucket = cursor.getInt(uploadedToBucketColumn) != 0;
                        boolean uploadPaused = cursor.getInt(uploadPausedColumn) != 0;
                        boolean selected = cursor.getInt(selectedColumn) != 0;
                        boolean deleted = cursor.getInt(deletedColumn) != 0;
                        String readStatus = cursor.isNull(readStatusColumn) ? null : cursor.getString(readStatusColumn);
                        boolean translated = cursor.getInt(translatedColumn) != 0;
                        Groups group = ChatDaoImpl.this.relationConverters.parseGroups(cursor.isNull(groupColumn) ? null : cursor.getString(groupColumn));
                        String translationStatus = cursor.isNull(translationStatusColumn) ? null : cursor.getString(translationStatusColumn);
                        String lang = cursor.isNull(langColumn) ? null : cursor.getString(langColumn);
                        String translatedText = cursor.isNull(translatedTextColumn) ? null : cursor.getString(translatedTextColumn);
                        boolean exceededUploadLimit = cursor.getInt(exceededUploadLimitColumn) != 0;
                        // The embedded parent is parsed from its JSON copy in this row; no second
                        // query is made.
                        Chats parent = ChatDaoImpl.this.relationConverters.parseChats(cursor.isNull(parentColumn) ? null : cursor.getString(parentColumn));
                        int startIndex = cursor.getInt(startIndexColumn);
                        int endIndex = cursor.getInt(endIndexColumn);
                        boolean highlight = cursor.getInt(highlightColumn) != 0;
                        boolean fileExtensionNotSupported = cursor.getInt(fileExtensionNotSupportedColumn) != 0;
                        boolean forReview = cursor.getInt(forReviewColumn) != 0;
                        int chatVersion = cursor.getInt(chatVersionColumn);
                        // The constructor arguments follow the INSERT column order, and the Chats
                        // constructor takes all 45 values at once.
                        chats = new Chats(id, modifiedAt, newUserId, createdAt, user, text, v, spotId, typingText, newUser, attachments, type, content, targetUsers, ownContent, unreadLabel, notify, synced, sendersId, postType, uploadPercent, uploading, transcodeStatus, transcodeId, retryTranscode, blocked, blockedBy, uploadedToBucket, uploadPaused, selected, deleted, readStatus, translated, group, translationStatus, lang, translatedText, exceededUploadLimit, parent, startIndex, endIndex, highlight, fileExtensionNotSupported, forReview, chatVersion);
                    }
                    return chats;
                } finally {
                    // The cursor is closed and the query released in finally, so both are returned
                    // even when a mapper throws while parsing.
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }

    /**
     * Lists the rows of one spot and sender whose isSynced equals the flag; the filter is on
     * isSynced, not on chatIsForReview. With no ORDER BY, the rows come back in whatever order
     * SQLite produces. A null spotId or sendersId yields an empty list.
     */
    @Override
    public Object getChatsForReview(String spotId, String sendersId, boolean synced, Continuation<? super List<Chats>> continuation) {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM Chats WHERE spotId = ? AND sendersID = ? AND isSynced = ?", 3);
        if (spotId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, spotId);
        }
        if (sendersId == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, sendersId);
        }
        // true binds 1 and false binds 0, matching how the binder stored isSynced.
        query.bindLong(3, synced ? 1 : 0);
        // As in getChatById, execute is given a fresh signal and false, so the read runs on the
        // query executor without a transaction.
        CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.database, false, cancellationSignal, new Callable<List<Chats>>() {
            @Override
            public List<Chats> call() throws Exception {
                Cursor cursor = DBUtil.query(ChatDaoImpl.this.database, query, false, null);
                try {
                    int chatIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "chatID");
                    int modifiedAtColumn = CursorUtil.getColumnIndexOrThrow(cursor, "modifiedAt");
                    int newUserIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "newUserId");
                    int createdAtColumn = CursorUtil.getColumnIndexOrThrow(cursor, "createdAt");
                    int userColumn = CursorUtil.getColumnIndexOrThrow(cursor, "user");
                    int textColumn = CursorUtil.getColumnIndexOrThrow(cursor, "chatText");
                    int vColumn = CursorUtil.getColumnIndexOrThrow(cursor, "v");
                    int spotIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "spotId");
                    int typingTextColumn = CursorUtil.getColumnIndexOrThrow(cursor, "typingText");
                    int newUserColumn = CursorUtil.getColumnIndexOrThrow(cursor, "newUser");
                    int attachmentsColumn = CursorUtil.getColumnIndexOrThrow(cursor, "attachments");
                    int typeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "type");
                    int contentColumn = CursorUtil.getColumnIndexOrThrow(cursor, "content");
                    int targetUsersColumn = CursorUtil.getColumnIndexOrThrow(cursor, "targetUsers");
                    int ownContentColumn = CursorUtil.getColumnIndexOrThrow(cursor, "ownContent");
                    int unreadLabelColumn = CursorUtil.getColumnIndexOrThrow(cursor, "chatUnreadLabel");
                    int notifyColumn = CursorUtil.getColumnIndexOrThrow(cursor, "chatIsNotify");
                    int syncedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "isSynced");
                    int sendersIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "sendersID");
                    int postTypeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "postType");
                    int uploadPercentColumn = CursorUtil.getColumnIndexOrThrow(cursor, "chatUploadPercent");
                    int uploadingColumn = CursorUtil.getColumnIndexOrThrow(cursor, "isUploading");
                    int transcodeStatusColumn = CursorUtil.getColumnIndexOrThrow(cursor, "transcodeStatus");
                    int transcodeIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "transcodeId");
                    int retryTranscodeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "isRetryTranscode");
                    int blockedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "chatIsBlocked");
                    int blockedByColumn = CursorUtil.getColumnIndexOrThrow(cursor, "chatIsBlockedBy");
                    int uploadedToBucketColumn = CursorUtil.getColumnIndexOrThrow(cursor, "chatIsUploadedToBucket");
                    int uploadPausedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "chatIsUploadPaused");
                    int selectedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "chatIsSelected");
                    int deletedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "chatIsDeleted");
                    int readStatusColumn = CursorUtil.getColumnIndexOrThrow(cursor, "chatReadStatus");
                    int translatedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "isTranslated");
                    int groupColumn = CursorUtil.getColumnIndexOrThrow(cursor, "group");
                    int translationStatusColumn = CursorUtil.getColumnIndexOrThrow(cursor, "translationStatus");
                    int langColumn = CursorUtil.getColumnIndexOrThrow(cursor, "lang");
                    int translatedTextColumn = CursorUtil.getColumnIndexOrThrow(cursor, "translatedText");
                    int exceededUploadLimitColumn = CursorUtil.getColumnIndexOrThrow(cursor, "chatIsExceededUploadLimit");
                    int parentColumn = CursorUtil.getColumnIndexOrThrow(cursor, "parent");
                    int startIndexColumn = CursorUtil.getColumnIndexOrThrow(cursor, "startIndex");
                    int endIndexColumn = CursorUtil.getColumnIndexOrThrow(cursor, "endIndex");
                    int highlightColumn = CursorUtil.getColumnIndexOrThrow(cursor, "isHighlight");
                    int fileExtensionNotSupportedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "chatIsFileExtensionNotSupported");
                    int forReviewColumn = CursorUtil.getColumnIndexOrThrow(cursor, "chatIsForReview");
                    int chatVersionColumn = CursorUtil.getColumnIndexOrThrow(cursor, "chatVersion");
                    // The list is presized to the cursor's row count. An empty result returns an
                    // empty list, never null.
                    List<Chats> result = new ArrayList<>(cursor.getCount());
                    // The cursor starts before the first row, so moveToNext visits each row
                    // exactly once.
                    while (cursor.moveToNext()) {
                        String id = cursor.isNull(chatIdColumn) ? null : cursor.getString(chatIdColumn);
                        Date modifiedAt = ChatDaoImpl.this.valueConverters.millisToDate(cursor.getLong(modifiedAtColumn));
                        String newUserId = cursor.isNull(newUserIdColumn) ? null : cursor.getString(newUserIdColumn);
                        Date createdAt = ChatDaoImpl.this.valueConverters.millisToDate(cursor.getLong(createdAtColumn));
                        String user = cursor.isNull(userColumn) ? null : cursor.getString(userColumn);
                        String text = cursor.isNull(textColumn) ? null : cursor.getString(textColumn);
                        int v = cursor.getInt(vColumn);
                        // rowSpotId, rowSynced and rowSendersId hold the values stored in the row,
                        // kept apart from the method arguments that carry the same meaning.
                        String rowSpotId = cursor.isNull(spotIdColumn) ? null : cursor.getString(spotIdColumn);
                        String typingText = cursor.isNull(typingTextColumn) ? null : cursor.getString(typingTextColumn);
                        SpotUser newUser = ChatDaoImpl.this.valueConverters.parseSpotUser(cursor.isNull(newUserColumn) ? null : cursor.getString(newUserColumn));
                        List<Attachment> attachments = ChatDaoImpl.this.relationConverters.parseAttachments(cursor.isNull(attachmentsColumn) ? null : cursor.getString(attachmentsColumn));
                        String type = cursor.isNull(typeColumn) ? null : cursor.getString(typeColumn);
                        String content = cursor.isNull(contentColumn) ? null : cursor.getString(contentColumn);
                        List<String> targetUsers = ChatDaoImpl.this.valueConverters.parseStringList(cursor.isNull(targetUsersColumn) ? null : cursor.getString(targetUsersColumn));
                        String ownContent = cursor.isNull(ownContentColumn) ? null : cursor.getString(ownContentColumn);
                        String unreadLabel = cursor.isNull(unreadLabelColumn) ? null : cursor.getString(unreadLabelColumn);
                        boolean notify = cursor.getInt(notifyColumn) != 0;
                        boolean rowSynced = cursor.getInt(syncedColumn) != 0;
                        String rowSendersId = cursor.isNull(sendersIdColumn) ? null : cursor.getString(sendersIdColumn);
                        int postType = cursor.getInt(postTypeColumn);
                        int uploadPercent = cursor.getInt(uploadPercentColumn);
                        boolean uploading = cursor.getInt(uploadingColumn) != 0;
                        String transcodeStatus = cursor.isNull(transcodeStatusColumn) ? null : cursor.getString(transcodeStatusColumn);
                        String transcodeId = cursor.isNull(transcodeIdColumn) ? null : cursor.getString(transcodeIdColumn);
                        boolean retryTranscode = cursor.getInt(retryTranscodeColumn) != 0;
                        boolean blocked = cursor.getInt(blockedColumn) != 0;
                        List<BlockedBy> blockedBy = ChatDaoImpl.this.relationConverters.parseBlockedBy(cursor.isNull(blockedByColumn) ? null : cursor.getString(blockedByColumn));
                        boolean uploadedToBucket = cursor.getInt(uploadedToBucketColumn) != 0;
                        boolean uploadPaused = cursor.getInt(uploadPausedColumn) != 0;
                        boolean selected = cursor.getInt(selectedColumn) != 0;
                        boolean deleted = cursor.getInt(deletedColumn) != 0;
                        String readStatus = cursor.isNull(readStatusColumn) ? null : cursor.getString(readStatusColumn);
                        boolean translated = cursor.getInt(translatedColumn) != 0;
                        Groups group = ChatDaoImpl.this.relationConverters.parseGroups(cursor.isNull(groupColumn) ? null : cursor.getString(groupColumn));
                        String translationStatus = cursor.isNull(translationStatusColumn) ? null : cursor.getString(translationStatusColumn);
                        String lang = cursor.isNull(langColumn) ? null : cursor.getString(langColumn);
                        String translatedText = cursor.isNull(translatedTextColumn) ? null : cursor.getString(translatedTextColumn);
                        boolean exceededUploadLimit = cursor.getInt(exceededUploadLimitColumn) != 0;
                        Chats parent = ChatDaoImpl.this.relationConverters.parseChats(cursor.isNull(parentColumn) ? null : cursor.getString(parentColumn));
                        int startIndex = cursor.getInt(startIndexColumn);
                        int endIndex = cursor.getInt(endIndexColumn);
                        boolean highlight = cursor.getInt(highlightColumn) != 0;
                        boolean fileExtensionNotSupported = cursor.getInt(fileExtensionNotSupportedColumn) != 0;
                        boolean forReview = cursor.getInt(forReviewColumn) != 0;
                        int chatVersion = cursor.getInt(chatVersionColumn);
                        // Each row becomes a new Chats in cursor order and is appended to the
                        // result.
                        result.add(new Chats(id, modifiedAt, newUserId, createdAt, user, text, v, rowSpotId, typingText, newUser, attachments, type, content, targetUsers, ownContent, unreadLabel, notify, rowSynced, rowSendersId, postType, uploadPercent, uploading, transcodeStatus, transcodeId, retryTranscode, blocked, blockedBy, uploadedToBucket, uploadPaused, selected, deleted, readStatus, translated, group, translationStatus, lang, translatedText, exceededUploadLimit, parent, startIndex, endIndex, highlight, fileExtensionNotSupported, forReview, chatVersion));
                    }
                    return result;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }

    /**
     * Lists the rows of one spot that have no sender, meaning sendersID is NULL or '', with the
     * largest stored modifiedAt first. deleteChat removes the same rows for the same spotId.
     */
    @Override
    public Object getChatsByGroup(String spotId, Continuation<? super List<Chats>> continuation) {
        // The NULLIF test treats an empty and a NULL sendersID as one case. For example, rows with
        // sendersID NULL, '' and 'u1' yield only the first two. Rows that tie on modifiedAt come
        // back in no guaranteed order.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM Chats WHERE spotId = ? AND (NULLIF(sendersID, '') IS NULL) ORDER BY modifiedAt DESC", 1);
        if (spotId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, spotId);
        }
        CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.database, false, cancellationSignal, new Callable<List<Chats>>() {
            @Override
            public List<Chats> call() throws Exception {
                Cursor cursor = DBUtil.query(ChatDaoImpl.this.database, query, false, null);
                try {
                    int chatIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "chatID");
                    int modifiedAtColumn = CursorUtil.getColumnIndexOrThrow(cursor, "modifiedAt");
                    int newUserIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "newUserId");
                    int createdAtColumn = CursorUtil.getColumnIndexOrThrow(cursor, "createdAt");
                    int userColumn = CursorUtil.getColumnIndexOrThrow(cursor, "user");
                    int textColumn = CursorUtil.getColumnIndexOrThrow(cursor, "chatText");
                    int vColumn = CursorUtil.getColumnIndexOrThrow(cursor, "v");
                    int spotIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "spotId");
                    int typingTextColumn = CursorUtil.getColumnIndexOrThrow(cursor, "typingText");
                    int newUserColumn = CursorUtil.getColumnIndexOrThrow(cursor, "newUser");
                    int attachmentsColumn = CursorUtil.getColumnIndexOrThrow(cursor, "attachments");
                    int typeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "type");
                    int contentColumn = CursorUtil.getColumnIndexOrThrow(cursor, "content");
                    int targetUsersColumn = CursorUtil.getColumnIndexOrThrow(cursor, "targetUsers");
                    int ownContentColumn = CursorUtil.getColumnIndexOrThrow(cursor, "ownContent");
                    int unreadLabelColumn = CursorUtil.getColumnIndexOrThrow(cursor, "chatUnreadLabel");
                    int notifyColumn = CursorUtil.getColumnIndexOrThrow(cursor, "chatIsNotify");
                    int syncedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "isSynced");
                    int sendersIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "sendersID");
                    int postTypeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "postType");
                    int uploadPercentColumn = CursorUtil.getColumnIndexOrThrow(cursor, "chatUploadPercent");
                    int uploadingColumn = CursorUtil.getColumnIndexOrThrow(cursor, "isUploading");
                    int transcodeStatusColumn = CursorUtil.getColumnIndexOrThrow(cursor, "transcodeStatus");
                    int transcodeIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "transcodeId");
                    int retryTranscodeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "isRetryTranscode");
                    int blockedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "chatIsBlocked");
                    int blockedByColumn = CursorUtil.getColumnIndexOrThrow(cursor, "chatIsBlockedBy");
                    int uploadedToBucketColumn = CursorUtil.getColumnIndexOrThrow(cursor, "chatIsUploadedToBucket");
                    int uploadPausedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "chatIsUploadPaused");
                    int selectedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "chatIsSelected");
                    int deletedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "chatIsDeleted");
                    int readStatusColumn = CursorUtil.getColumnIndexOrThrow(cursor, "chatReadStatus");
                    int translatedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "isTranslated");
                    int groupColumn = CursorUtil.getColumnIndexOrThrow(cursor, "group");
                    int translationStatusColumn = CursorUtil.getColumnIndexOrThrow(cursor, "translationStatus");
                    int langColumn = CursorUtil.getColumnIndexOrThrow(cursor, "lang");
                    int translatedTextColumn = CursorUtil.getColumnIndexOrThrow(cursor, "translatedText");
                    int exceededUploadLimitColumn = CursorUtil.getColumnIndexOrThrow(cursor, "chatIsExceededUploadLimit");
                    int parentColumn = CursorUtil.getColumnIndexOrThrow(cursor, "parent");
                    int startIndexColumn = CursorUtil.getColumnIndexOrThrow(cursor, "startIndex");
                    int endIndexColumn = CursorUtil.getColumnIndexOrThrow(cursor, "endIndex");
                    int highlightColumn = CursorUtil.getColumnIndexOrThrow(cursor, "isHighlight");
                    int fileExtensionNotSupportedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "chatIsFileExtensionNotSupported");
                    int forReviewColumn = CursorUtil.getColumnIndexOrThrow(cursor, "chatIsForReview");
                    int chatVersionColumn = CursorUtil.getColumnIndexOrThrow(cursor, "chatVersion");
                    // Presized from the row count; when no unsent rows exist, the result is an
                    // empty list.
                    List<Chats> result = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        String id = cursor.isNull(chatIdColumn) ? null : cursor.getString(chatIdColumn);
                        Date modifiedAt = ChatDaoImpl.this.valueConverters.millisToDate(cursor.getLong(modifiedAtColumn));
                        String newUserId = cursor.isNull(newUserIdColumn) ? null : cursor.getString(newUserIdColumn);
                        Date createdAt = ChatDaoImpl.this.valueConverters.millisToDate(cursor.getLong(createdAtColumn));
                        String user = cursor.isNull(userColumn) ? null : cursor.getString(userColumn);
                        String text = cursor.isNull(textColumn) ? null : cursor.getString(textColumn);
                        int v = cursor.getInt(vColumn);
                        String rowSpotId = cursor.isNull(spotIdColumn) ? null : cursor.getString(spotIdColumn);
                        String typingText = cursor.isNull(typingTextColumn) ? null : cursor.getString(typingTextColumn);
                        SpotUser newUser = ChatDaoImpl.this.valueConverters.parseSpotUser(cursor.isNull(newUserColumn) ? null : cursor.getString(newUserColumn));
                        List<Attachment> attachments = ChatDaoImpl.this.relationConverters.parseAttachments(cursor.isNull(attachmentsColumn) ? null : cursor.getString(attachmentsColumn));
                        String type = cursor.isNull(typeColumn) ? null : cursor.getString(typeColumn);
                        String content = cursor.isNull(contentColumn) ? null : cursor.getString(contentColumn);
                        List<String> targetUsers = ChatDaoImpl.this.valueConverters.parseStringList(cursor.isNull(targetUsersColumn) ? null : cursor.getString(targetUsersColumn));
                        String ownContent = cursor.isNull(ownContentColumn) ? null : cursor.getString(ownContentColumn);
                        String unreadLabel = cursor.isNull(unreadLabelColumn) ? null : cursor.getString(unreadLabelColumn);
                        boolean notify = cursor.getInt(notifyColumn) != 0;
                        boolean synced = cursor.getInt(syncedColumn) != 0;
                        String sendersId = cursor.isNull(sendersIdColumn) ? null : cursor.getString(sendersIdColumn);
                        int postType = cursor.getInt(postTypeColumn);
                        int uploadPercent = cursor.getInt(uploadPercentColumn);
                        boolean uploading = cursor.getInt(uploadingColumn) != 0;
                        String transcodeStatus = cursor.isNull(transcodeStatusColumn) ? null : cursor.getString(transcodeStatusColumn);
                        String transcodeId = cursor.isNull(transcodeIdColumn) ? null : cursor.getString(transcodeIdColumn);
                        boolean retryTranscode = cursor.getInt(retryTranscodeColumn) != 0;
                        boolean blocked = cursor.getInt(blockedColumn) != 0;
                        List<BlockedBy> blockedBy = ChatDaoImpl.this.relationConverters.parseBlockedBy(cursor.isNull(blockedByColumn) ? null : cursor.getString(blockedByColumn));
                        boolean uploadedToBucket = cursor.getInt(uploadedToBucketColumn) != 0;
                        boolean uploadPaused = cursor.getInt(uploadPausedColumn) != 0;
                        boolean selected = cursor.getInt(selectedColumn) != 0;
                        boolean deleted = cursor.getInt(deletedColumn) != 0;
                        String readStatus = cursor.isNull(readStatusColumn) ? null : cursor.getString(readStatusColumn);
                        boolean translated = cursor.getInt(translatedColumn) != 0;
                        Groups group = ChatDaoImpl.this.relationConverters.parseGroups(cursor.isNull(groupColumn) ? null : cursor.getString(groupColumn));
                        String translationStatus = cursor.isNull(translationStatusColumn) ? null : cursor.getString(translationStatusColumn);
                        String lang = cursor.isNull(langColumn) ? null : cursor.getString(langColumn);
                        String translatedText = cursor.isNull(translatedTextColumn) ? null : cursor.getString(translatedTextColumn);
                        boolean exceededUploadLimit = cursor.getInt(exceededUploadLimitColumn) != 0;
                        Chats parent = ChatDaoImpl.this.relationConverters.parseChats(cursor.isNull(parentColumn) ? null : cursor.getString(parentColumn));
                        int startIndex = cursor.getInt(startIndexColumn);
                        int endIndex = cursor.getInt(endIndexColumn);
                        boolean highlight = cursor.getInt(highlightColumn) != 0;
                        boolean fileExtensionNotSupported = cursor.getInt(fileExtensionNotSupportedColumn) != 0;
                        boolean forReview = cursor.getInt(forReviewColumn) != 0;
                        int chatVersion = cursor.getInt(chatVersionColumn);
                        // Rows are appended in the DESC order produced by SQLite, so the first
                        // element has the largest stored modifiedAt.
                        result.add(new Chats(id, modifiedAt, newUserId, createdAt, user, text, v, rowSpotId, typingText, newUser, attachments, type, content, targetUsers, ownContent, unreadLabel, notify, synced, sendersId, postType, uploadPercent, uploading, transcodeStatus, transcodeId, retryTranscode, blocked, blockedBy, uploadedToBucket, uploadPaused, selected, deleted, readStatus, translated, group, translationStatus, lang, translatedText, exceededUploadLimit, parent, startIndex, endIndex, highlight, fileExtensionNotSupported, forReview, chatVersion));
                    }
                    return result;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }

    /**
     * Lists every row of one spot and sender, oldest first by the stored modifiedAt number. A row
     * updated through updateChatDate moves to its new place. A null in either argument returns an
     * empty list, because = never matches NULL.
     */
    @Override
    public Object getChatsByUser(String spotId, String sendersId, Continuation<? super List<Chats>> continuation) {
        // Two placeholders: spotId is bound first and sendersID second, in the order they appear
        // in the WHERE clause.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM Chats WHERE spotId = ? AND sendersID = ? ORDER BY modifiedAt ASC", 2);
        if (spotId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, spotId);
        }
        if (sendersId == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, sendersId);
        }
        CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.database, false, cancellationSignal, new Callable<List<Chats>>() {
            @Override
            public List<Chats> call() throws Exception {
                Cursor cursor = DBUtil.query(ChatDaoImpl.this.database, query, false, null);
                try {
                    int chatIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "chatID");
                    int modifiedAtColumn = CursorUtil.getColumnIndexOrThrow(cursor, "modifiedAt");
                    int newUserIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "newUserId");
                    int createdAtColumn = CursorUtil.getColumnIndexOrThrow(cursor, "createdAt");
                    int userColumn = CursorUtil.getColumnIndexOrThrow(cursor, "user");
                    int textColumn = CursorUtil.getColumnIndexOrThrow(cursor, "chatText");
                    int vColumn = CursorUtil.getColumnIndexOrThrow(cursor, "v");
                    int spotIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "spotId");
                    int typingTextColumn = CursorUtil.getColumnIndexOrThrow(cursor, "typingText");
                    int newUserColumn = CursorUtil.getColumnIndexOrThrow(cursor, "newUser");
                    int attachmentsColumn = CursorUtil.getColumnIndexOrThrow(cursor, "attachments");
                    int typeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "type");
                    int contentColumn = CursorUtil.getColumnIndexOrThrow(cursor, "content");
                    int targetUsersColumn = CursorUtil.getColumnIndexOrThrow(cursor, "targetUsers");
                    int ownContentColumn = CursorUtil.getColumnIndexOrThrow(cursor, "ownContent");
                    int unreadLabelColumn = CursorUtil.getColumnIndexOrThrow(cursor, "chatUnreadLabel");
                    int notifyColumn = CursorUtil.getColumnIndexOrThrow(cursor, "chatIsNotify");
                    int syncedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "isSynced");
                    int sendersIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "sendersID");
                    int postTypeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "postType");
                    int uploadPercentColumn = CursorUtil.getColumnIndexOrThrow(cursor, "chatUploadPercent");
                    int uploadingColumn = CursorUtil.getColumnIndexOrThrow(cursor, "isUploading");
                    int transcodeStatusColumn = CursorUtil.getColumnIndexOrThrow(cursor, "transcodeStatus");
                    int transcodeIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "transcodeId");
                    int retryTranscodeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "isRetryTranscode");
                    int blockedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "chatIsBlocked");
                    int blockedByColumn = CursorUtil.getColumnIndexOrThrow(cursor, "chatIsBlockedBy");
                    int uploadedToBucketColumn = CursorUtil.getColumnIndexOrThrow(cursor, "chatIsUploadedToBucket");
                    int uploadPausedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "chatIsUploadPaused");
                    int selectedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "chatIsSelected");
                    int deletedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "chatIsDeleted");
                    int readStatusColumn = CursorUtil.getColumnIndexOrThrow(cursor, "chatReadStatus");
                    int translatedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "isTranslated");
                    int groupColumn = CursorUtil.getColumnIndexOrThrow(cursor, "group");
                    int translationStatusColumn = CursorUtil.getColumnIndexOrThrow(cursor, "translationStatus");
                    int langColumn = CursorUtil.getColumnIndexOrThrow(cursor, "lang");
                    int translatedTextColumn = CursorUtil.getColumnIndexOrThrow(cursor, "translatedText");
                    int exceededUploadLimitColumn = CursorUtil.getColumnIndexOrThrow(cursor, "chatIsExceededUploadLimit");
                    int parentColumn = CursorUtil.getColumnIndexOrThrow(cursor, "parent");
                    int startIndexColumn = CursorUtil.getColumnIndexOrThrow(cursor, "startIndex");
                    int endIndexColumn = CursorUtil.getColumnIndexOrThrow(cursor, "endIndex");
                    int highlightColumn = CursorUtil.getColumnIndexOrThrow(cursor, "isHighlight");
                    int fileExtensionNotSupportedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "chatIsFileExtensionNotSupported");
                    int forReviewColumn = CursorUtil.getColumnIndexOrThrow(cursor, "chatIsForReview");
                    int chatVersionColumn = CursorUtil.getColumnIndexOrThrow(cursor, "chatVersion");
                    // An empty result returns an empty list here as well; callers never receive
                    // null from this method.
                    List<Chats> result = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        String id = cursor.isNull(chatIdColumn) ? null : cursor.getString(chatIdColumn);
                        Date modifiedAt = ChatDaoImpl.this.valueConverters.millisToDate(cursor.getLong(modifiedAtColumn));
                        String newUserId = cursor.isNull(newUserIdColumn) ? null : cursor.getString(newUserIdColumn);
                        Date createdAt = ChatDaoImpl.this.valueConverters.millisToDate(cursor.getLong(createdAtColumn));
                        String user = cursor.isNull(userColumn) ? null : cursor.getString(userColumn);
                        String text = cursor.isNull(textColumn) ? null : cursor.getString(textColumn);
                        int v = cursor.getInt(vColumn);
                        String rowSpotId = cursor.isNull(spotIdColumn) ? null : cursor.getString(spotIdColumn);
                        String typingText = cursor.isNull(typingTextColumn) ? null : cursor.getString(typingTextColumn);
                        SpotUser newUser = ChatDaoImpl.this.valueConverters.parseSpotUser(cursor.isNull(newUserColumn) ? null : cursor.getString(newUserColumn));
                        List<Attachment> attachments = ChatDaoImpl.this.relationConverters.parseAttachments(cursor.isNull(attachmentsColumn) ? null : cursor.getString(attachmentsColumn));
                        String type = cursor.isNull(typeColumn) ? null : cursor.getString(typeColumn);
                        String content = cursor.isNull(contentColumn) ? null : cursor.getString(contentColumn);
                        List<String> targetUsers = ChatDaoImpl.this.valueConverters.parseStringList(cursor.isNull(targetUsersColumn) ? null : cursor.getString(targetUsersColumn));
                        String ownContent = cursor.isNull(ownContentColumn) ? null : cursor.getString(ownContentColumn);
                        String unreadLabel = cursor.isNull(unreadLabelColumn) ? null : cursor.getString(unreadLabelColumn);
                        boolean notify = cursor.getInt(notifyColumn) != 0;
                        boolean synced = cursor.getInt(syncedColumn) != 0;
                        String rowSendersId = cursor.isNull(sendersIdColumn) ? null : cursor.getString(sendersIdColumn);
                        int postType = cursor.getInt(postTypeColumn);
                        int uploadPercent = cursor.getInt(uploadPercentColumn);
                        boolean uploading = cursor.getInt(uploadingColumn) != 0;
                        String transcodeStatus = cursor.isNull(transcodeStatusColumn) ? null : cursor.getString(transcodeStatusColumn);
                        String transcodeId = cursor.isNull(transcodeIdColumn) ? null : cursor.getString(transcodeIdColumn);
                        boolean retryTranscode = cursor.getInt(retryTranscodeColumn) != 0;
                        boolean blocked = cursor.getInt(blockedColumn) != 0;
                        List<BlockedBy> blockedBy = ChatDaoImpl.this.relationConverters.parseBlockedBy(cursor.isNull(blockedByColumn) ? null : cursor.getString(blockedByColumn));
                        boolean uploadedToBucket = cursor.getInt(uploadedToBucketColumn) != 0;
                        boolean uploadPaused = cursor.getInt(uploadPausedColumn) != 0;
                        boolean selected = cursor.getInt(selectedColumn) != 0;
                        boolean deleted = cursor.getInt(deletedColumn) != 0;
                        String readStatus = cursor.isNull(readStatusColumn) ? null : cursor.getString(readStatusColumn);
                        boolean translated = cursor.getInt(translatedColumn) != 0;
                        Groups group = ChatDaoImpl.this.relationConverters.parseGroups(cursor.isNull(groupColumn) ? null : cursor.getString(groupColumn));
                        String translationStatus = cursor.isNull(translationStatusColumn) ? null : cursor.getString(translationStatusColumn);
                        String lang = cursor.isNull(langColumn) ? null : cursor.getString(langColumn);
                        String translatedText = cursor.isNull(translatedTextColumn) ? null : cursor.getString(translatedTextColumn);
                        boolean exceededUploadLimit = cursor.getInt(exceededUploadLimitColumn) != 0;
                        Chats parent = ChatDaoImpl.this.relationConverters.parseChats(cursor.isNull(parentColumn) ? null : cursor.getString(parentColumn));
                        int startIndex = cursor.getInt(startIndexColumn);
                        int endIndex = cursor.getInt(endIndexColumn);
                        boolean highlight = cursor.getInt(highlightColumn) != 0;
                        boolean fileExtensionNotSupported = cursor.getInt(fileExtensionNotSupportedColumn) != 0;
                        boolean forReview = cursor.getInt(forReviewColumn) != 0;
                        int chatVersion = cursor.getInt(chatVersionColumn);
                        // Rows are appended in ascending modifiedAt order, so the last element
                        // holds the latest time.
                        result.add(new Chats(id, modifiedAt, newUserId, createdAt, user, text, v, rowSpotId, typingText, newUser, attachments, type, content, targetUsers, ownContent, unreadLabel, notify, synced, rowSendersId, postType, uploadPercent, uploading, transcodeStatus, transcodeId, retryTranscode, blocked, blockedBy, uploadedToBucket, uploadPaused, selected, deleted, readStatus, translated, group, translationStatus, lang, translatedText, exceededUploadLimit, parent, startIndex, endIndex, highlight, fileExtensionNotSupported, forReview, chatVersion));
                    }
                    return result;
                } finally {
                    cursor.close();
                    // Releasing the query returns it to Room's pool; it is released only after the
                    // cursor is closed.
                    query.release();
                }
            }
        }, continuation);
    }
}

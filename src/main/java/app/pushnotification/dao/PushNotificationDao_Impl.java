/*
 * Stores, deletes and reads PushNotificationData rows through Room, mapping the entity to eighteen
 * columns of one table. The constructor builds one insertion adapter and two reusable delete
 * statements, all tied to the same RoomDatabase. Each delete or read method then borrows a
 * statement or a pooled query, binds its key, runs it and hands it back in a finally block. Writes
 * wrap a single statement in an explicit transaction. Reads turn each cursor row back into a new
 * PushNotificationData, using the same column order as the insert. Results reach callers through
 * the Continuation argument rather than as a plain return value.
 */
package app.pushnotification.dao;

import android.database.Cursor;

import com.garrivik.milestone.core.push_notification.PushNotificationData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import androidx.room.EntityInsertionAdapter;
import androidx.room.SharedSQLiteStatement;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.CoroutinesRoom;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Data access for the PushNotificationData table. Writes go through
 * CoroutinesRoom.execute with true. Reads go through CoroutinesRoom.execute
 * with false and a cancellation signal from DBUtil.
 */
public final class PushNotificationDao_Impl implements PushNotificationDao {

    /**
     * Shared handle used for every statement, transaction and query below; the three helper fields
     * are built against this same instance.
     */
    private final RoomDatabase database;

    /**
     * Reusable compiled DELETE keyed on id_notif; each use must acquire it and release it
     * afterwards so the next call can take it again.
     */
    private final SharedSQLiteStatement deleteByNotifIdStatement;

    /**
     * Same as the statement above, but keyed on id_spot.
     */
    private final SharedSQLiteStatement deleteBySpotIdStatement;

    /**
     * Holds the compiled INSERT OR REPLACE and copies a PushNotificationData's properties into its
     * eighteen parameters.
     */
    private final EntityInsertionAdapter<PushNotificationData> insertionAdapter;

    /**
     * Only builds statement wrappers; no SQL runs here, and each createQuery below is called when
     * its statement is first acquired.
     */
    public PushNotificationDao_Impl(RoomDatabase roomDatabaseCallback) {
        this.database = roomDatabaseCallback;
        this.insertionAdapter = new EntityInsertionAdapter<PushNotificationData>(roomDatabaseCallback) {
            @Override
            public String createQuery() {
                // OR REPLACE deletes any existing row that clashes with a unique or primary key
                // constraint and writes this one in its place, so inserting the same key twice
                // leaves one row. The nullif(?, 0) turns an incrementedValue of 0 into SQL NULL,
                // while any other value, such as 5, is stored as 5.
                return "INSERT OR REPLACE INTO `PushNotificationData` (`isFrom_notification`,`incrementedValue`,`id_notif`,`notif_type`,`id_spot`,`id_post`,`id_chat`,`id_group`,`is_bot`,`id_app`,`url`,`message`,`target_user`,`notif_time`,`spot_name`,`group_name`,`chat_username`,`id_pn`) VALUES (?,nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, PushNotificationData pushNotificationData) {
                // Parameter indexes 1 to 18 follow the column list in createQuery, so adding or
                // reordering a column means changing both together. The boolean is stored as 1 for
                // true and 0 for false.
                supportSQLiteStatement.bindLong(1, pushNotificationData.isFrom_notification() ? 1 : 0);
                // Bound as a plain long; the nullif in the SQL, not this code, maps 0 to NULL.
                supportSQLiteStatement.bindLong(2, pushNotificationData.getIncrementedValue());
                // Each nullable String below follows the same pattern: a missing value is written
                // as SQL NULL instead of being passed to bindString.
                if (pushNotificationData.getNotifId() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, pushNotificationData.getNotifId());
                }
                // notif_type, like notif_time at index 14, is bound without a null check.
                supportSQLiteStatement.bindLong(4, pushNotificationData.getNotifType());
                if (pushNotificationData.getSpotId() == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, pushNotificationData.getSpotId());
                }
                if (pushNotificationData.getPostId() == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindString(6, pushNotificationData.getPostId());
                }
                if (pushNotificationData.getChatId() == null) {
                    supportSQLiteStatement.bindNull(7);
                } else {
                    supportSQLiteStatement.bindString(7, pushNotificationData.getChatId());
                }
                if (pushNotificationData.getGroupId() == null) {
                    supportSQLiteStatement.bindNull(8);
                } else {
                    supportSQLiteStatement.bindString(8, pushNotificationData.getGroupId());
                }
                // The nullable Boolean is kept as three states, with null written as NULL, true as
                // 1 and false as 0, so the readers can restore null instead of defaulting to
                // false.
                Integer botValue = pushNotificationData.getBot() == null ? null : Integer.valueOf(pushNotificationData.getBot().booleanValue() ? 1 : 0);
                if (botValue == null) {
                    supportSQLiteStatement.bindNull(9);
                } else {
                    supportSQLiteStatement.bindLong(9, botValue.intValue());
                }
                if (pushNotificationData.getApp() == null) {
                    supportSQLiteStatement.bindNull(10);
                } else {
                    supportSQLiteStatement.bindString(10, pushNotificationData.getApp());
                }
                if (pushNotificationData.getUrl() == null) {
                    supportSQLiteStatement.bindNull(11);
                } else {
                    supportSQLiteStatement.bindString(11, pushNotificationData.getUrl());
                }
                if (pushNotificationData.getMessage() == null) {
                    supportSQLiteStatement.bindNull(12);
                } else {
                    supportSQLiteStatement.bindString(12, pushNotificationData.getMessage());
                }
                if (pushNotificationData.getTargetUser() == null) {
                    supportSQLiteStatement.bindNull(13);
                } else {
                    supportSQLiteStatement.bindString(13, pushNotificationData.getTargetUser());
                }
                supportSQLiteStatement.bindLong(14, pushNotificationData.getNotifTime());
                if (pushNotificationData.getSpotName() == null) {
                    supportSQLiteStatement.bindNull(15);
                } else {
                    supportSQLiteStatement.bindString(15, pushNotificationData.getSpotName());
                }
                if (pushNotificationData.getGroupName() == null) {
                    supportSQLiteStatement.bindNull(16);
                } else {
                    supportSQLiteStatement.bindString(16, pushNotificationData.getGroupName());
                }
                if (pushNotificationData.getUsername() == null) {
                    supportSQLiteStatement.bindNull(17);
                } else {
                    supportSQLiteStatement.bindString(17, pushNotificationData.getUsername());
                }
                // id_pn is the last column and parameter 18; a new column would be added after it,
                // here and in createQuery.
                if (pushNotificationData.getPnId() == null) {
                    supportSQLiteStatement.bindNull(18);
                } else {
                    supportSQLiteStatement.bindString(18, pushNotificationData.getPnId());
                }
            }
        };
        // Single-parameter DELETE; deleteByNotifId binds the key and runs it.
        this.deleteByNotifIdStatement = new SharedSQLiteStatement(roomDatabaseCallback) {
            @Override
            public String createQuery() {
                return "DELETE FROM PushNotificationData WHERE id_notif=?";
            }
        };
        // Single-parameter DELETE on id_spot, used only by deleteBySpotId.
        this.deleteBySpotIdStatement = new SharedSQLiteStatement(roomDatabaseCallback) {
            @Override
            public String createQuery() {
                return "DELETE FROM PushNotificationData WHERE id_spot=?";
            }
        };
    }

    /**
     * Reports that this DAO needs no type converters, because every column maps directly to a
     * String, long, int or boolean.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Removes all rows whose id_spot equals spotId, inside a write transaction. A null spotId is
     * bound as NULL. Since id_spot=NULL is never true in SQL, that call deletes nothing rather
     * than deleting the rows that have no spot.
     */
    @Override // app.pushnotification.dao.PushNotificationDao
    public Object deleteBySpotId(final String spotId, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override // java.util.concurrent.Callable
            public Unit call() throws Exception {
                // Borrowed before binding; the finally block hands it back even if the delete
                // throws, so the shared statement is not left held.
                SupportSQLiteStatement statement = deleteBySpotIdStatement.acquire();
                String value = spotId;
                if (value == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value);
                }
                // The transaction begins after binding and before executing, so the delete commits
                // or rolls back as one unit.
                database.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    // Only reached if executeUpdateDelete returned. If it threw, endTransaction
                    // rolls the delete back instead.
                    database.setTransactionSuccessful();
                    Unit unit = Unit.INSTANCE;
                    return unit;
                } finally {
                    // Runs on every path, committing or rolling back, and the statement is
                    // released only after the transaction has closed.
                    database.endTransaction();
                    deleteBySpotIdStatement.release(statement);
                }
            }
        }, continuation);
    }

    /**
     * Same steps as deleteBySpotId, but matching id_notif; a null notifId matches no rows. The
     * count of removed rows is discarded, so callers cannot tell whether anything matched.
     */
    @Override // app.pushnotification.dao.PushNotificationDao
    public Object deleteByNotifId(final String notifId, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override // java.util.concurrent.Callable
            public Unit call() throws Exception {
                SupportSQLiteStatement statement = deleteByNotifIdStatement.acquire();
                String value = notifId;
                if (value == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value);
                }
                database.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    Unit unit = Unit.INSTANCE;
                    return unit;
                } finally {
                    database.endTransaction();
                    deleteByNotifIdStatement.release(statement);
                }
            }
        }, continuation);
    }

    /**
     * Looks up one notification by id_chat and yields it, or null when no row matches. When
     * several rows match, only the first one the cursor returns is used; the query has no ORDER
     * BY, so the SQL does not fix which row that is. A null chatId also yields null, because
     * id_chat=NULL matches nothing.
     */
    @Override // app.pushnotification.dao.PushNotificationDao
    public Object getByChatId(String chatId, Continuation<? super PushNotificationData> continuation) {
        // The query is taken from Room's pool and bound here on the caller's thread; the Callable
        // releases it back to the pool once the cursor has been read.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM PushNotificationData WHERE id_chat=?", 1);
        if (chatId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, chatId);
        }
        // The false flag runs this read without opening a transaction, unlike the writes.
        return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), new Callable<PushNotificationData>() {
            @Override // java.util.concurrent.Callable
            public PushNotificationData call() throws Exception {
                // The false argument means the cursor is not copied. It is closed in the finally
                // block together with the release of the query.
                Cursor cursor = DBUtil.query(database, query, false, null);
                PushNotificationData result;
                try {
                    // Column indexes are looked up by name once per query rather than assumed from
                    // SELECT *, so the physical column order does not matter. A missing column
                    // makes the lookup throw before any row is read.
                    int isFromNotificationColumn = CursorUtil.getColumnIndexOrThrow(cursor, "isFrom_notification");
                    int incrementedValueColumn = CursorUtil.getColumnIndexOrThrow(cursor, "incrementedValue");
                    int notifIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id_notif");
                    int notifTypeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "notif_type");
                    int spotIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id_spot");
                    int postIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id_post");
                    int chatIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id_chat");
                    int groupIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id_group");
                    int botColumn = CursorUtil.getColumnIndexOrThrow(cursor, "is_bot");
                    int appColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id_app");
                    int urlColumn = CursorUtil.getColumnIndexOrThrow(cursor, "url");
                    int messageColumn = CursorUtil.getColumnIndexOrThrow(cursor, "message");
                    int targetUserColumn = CursorUtil.getColumnIndexOrThrow(cursor, "target_user");
                    int notifTimeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "notif_time");
                    int spotNameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "spot_name");
                    int groupNameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "group_name");
                    int usernameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "chat_username");
                    int pnIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id_pn");
                    // moveToFirst returns false for an empty result, which is the only path to a
                    // null result.
                    if (cursor.moveToFirst()) {
                        // Any non-zero stored value reads as true, matching the 1 or 0 written by
                        // the insert binding.
                        boolean isFromNotification = cursor.getInt(isFromNotificationColumn) != 0;
                        long incrementedValue = cursor.getLong(incrementedValueColumn);
                        // Nullable String columns are checked with isNull first, so a stored NULL
                        // comes back as null in the entity.
                        String notifId = cursor.isNull(notifIdColumn) ? null : cursor.getString(notifIdColumn);
                        int notifType = cursor.getInt(notifTypeColumn);
                        String spotId = cursor.isNull(spotIdColumn) ? null : cursor.getString(spotIdColumn);
                        String postId = cursor.isNull(postIdColumn) ? null : cursor.getString(postIdColumn);
                        String chatId = cursor.isNull(chatIdColumn) ? null : cursor.getString(chatIdColumn);
                        String groupId = cursor.isNull(groupIdColumn) ? null : cursor.getString(groupIdColumn);
                        // A NULL in is_bot stays null; otherwise 0 becomes false and any other
                        // integer becomes true, so a stored 1 gives true.
                        Integer botValue = cursor.isNull(botColumn) ? null : Integer.valueOf(cursor.getInt(botColumn));
                        Boolean bot = botValue == null ? null : Boolean.valueOf(botValue.intValue() != 0);
                        String app = cursor.isNull(appColumn) ? null : cursor.getString(appColumn);
                        String url = cursor.isNull(urlColumn) ? null : cursor.getString(urlColumn);
                        String message = cursor.isNull(messageColumn) ? null : cursor.getString(messageColumn);
                        String targetUser = cursor.isNull(targetUserColumn) ? null : cursor.getString(targetUserColumn);
                        long notifTime = cursor.getLong(notifTimeColumn);
                        String spotName = cursor.isNull(spotNameColumn) ? null : cursor.getString(spotNameColumn);
                        String groupName = cursor.isNull(groupNameColumn) ? null : cursor.getString(groupNameColumn);
                        String username = cursor.isNull(usernameColumn) ? null : cursor.getString(usernameColumn);
                        String pnId = cursor.isNull(pnIdColumn) ? null : cursor.getString(pnIdColumn);
                        // Constructor arguments follow the insert's column order; a new column
                        // must be added here, in the two list readers and in the insert binding.
                        result = new PushNotificationData(isFromNotification, incrementedValue, notifId, notifType, spotId,
                                postId, chatId, groupId, bot, app, url, message, targetUser, notifTime, spotName,
                                groupName, username, pnId);
                    } else {
                        result = null;
                    }
                } finally {
                    // Closed and released on every path, including when a column lookup throws, so
                    // neither the cursor nor the pooled query is left open.
                    cursor.close();
                    query.release();
                }
                return result;
            }
        }, continuation);
    }

    /**
     * Returns every row whose id_notif matches, as a list. No match yields an empty list, not
     * null, and a null notifId matches nothing, so it also gives an empty list.
     */
    @Override // app.pushnotification.dao.PushNotificationDao
    public Object getByNotifId(String notifId, Continuation<List<PushNotificationData>> continuation) {
        // Pooled and bound on the caller's thread, as in getByChatId; released inside the Callable
        // after reading.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM PushNotificationData WHERE id_notif=?", 1);
        if (notifId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, notifId);
        }
        return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), new Callable<List<PushNotificationData>>() {
            @Override // java.util.concurrent.Callable
            public List<PushNotificationData> call() throws Exception {
                Cursor cursor = DBUtil.query(database, query, false, null);
                List<PushNotificationData> list;
                try {
                    int isFromNotificationColumn = CursorUtil.getColumnIndexOrThrow(cursor, "isFrom_notification");
                    int incrementedValueColumn = CursorUtil.getColumnIndexOrThrow(cursor, "incrementedValue");
                    int notifIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id_notif");
                    int notifTypeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "notif_type");
                    int spotIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id_spot");
                    int postIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id_post");
                    int chatIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id_chat");
                    int groupIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id_group");
                    int botColumn = CursorUtil.getColumnIndexOrThrow(cursor, "is_bot");
                    int appColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id_app");
                    int urlColumn = CursorUtil.getColumnIndexOrThrow(cursor, "url");
                    int messageColumn = CursorUtil.getColumnIndexOrThrow(cursor, "message");
                    int targetUserColumn = CursorUtil.getColumnIndexOrThrow(cursor, "target_user");
                    int notifTimeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "notif_time");
                    int spotNameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "spot_name");
                    int groupNameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "group_name");
                    int usernameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "chat_username");
                    int pnIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id_pn");
                    // Sized to the row count so the list does not grow while filling. The cursor
                    // starts before the first row, so each moveToNext adds exactly one entity.
                    list = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        boolean isFromNotification = cursor.getInt(isFromNotificationColumn) != 0;
                        long incrementedValue = cursor.getLong(incrementedValueColumn);
                        String notifId = cursor.isNull(notifIdColumn) ? null : cursor.getString(notifIdColumn);
                        int notifType = cursor.getInt(notifTypeColumn);
                        String spotId = cursor.isNull(spotIdColumn) ? null : cursor.getString(spotIdColumn);
                        String postId = cursor.isNull(postIdColumn) ? null : cursor.getString(postIdColumn);
                        String chatId = cursor.isNull(chatIdColumn) ? null : cursor.getString(chatIdColumn);
                        String groupId = cursor.isNull(groupIdColumn) ? null : cursor.getString(groupIdColumn);
                        Integer botValue = cursor.isNull(botColumn) ? null : Integer.valueOf(cursor.getInt(botColumn));
                        Boolean bot = botValue == null ? null : Boolean.valueOf(botValue.intValue() != 0);
                        String app = cursor.isNull(appColumn) ? null : cursor.getString(appColumn);
                        String url = cursor.isNull(urlColumn) ? null : cursor.getString(urlColumn);
                        String message = cursor.isNull(messageColumn) ? null : cursor.getString(messageColumn);
                        String targetUser = cursor.isNull(targetUserColumn) ? null : cursor.getString(targetUserColumn);
                        long notifTime = cursor.getLong(notifTimeColumn);
                        String spotName = cursor.isNull(spotNameColumn) ? null : cursor.getString(spotNameColumn);
                        String groupName = cursor.isNull(groupNameColumn) ? null : cursor.getString(groupNameColumn);
                        String username = cursor.isNull(usernameColumn) ? null : cursor.getString(usernameColumn);
                        String pnId = cursor.isNull(pnIdColumn) ? null : cursor.getString(pnIdColumn);
                        // Each row becomes a separate object, so rows that hold the same data
                        // produce equal but distinct entries.
                        list.add(new PushNotificationData(isFromNotification, incrementedValue, notifId, notifType, spotId,
                                postId, chatId, groupId, bot, app, url, message, targetUser, notifTime, spotName,
                                groupName, username, pnId));
                    }
                } finally {
                    // Runs even if the mapping throws part-way through, in which case the partly
                    // filled list is dropped and the exception propagates.
                    cursor.close();
                    query.release();
                }
                return list;
            }
        }, continuation);
    }

    /**
     * Same row mapping as getByNotifId but filtered on id_spot. Results come back in whatever
     * order SQLite returns, since no ORDER BY is given, and a null spotId yields an empty list.
     */
    @Override // app.pushnotification.dao.PushNotificationDao
    public Object getBySpotId(String spotId, Continuation<? super List<PushNotificationData>> continuation) {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM PushNotificationData WHERE id_spot=?", 1);
        if (spotId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, spotId);
        }
        return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), new Callable<List<PushNotificationData>>() {
            @Override // java.util.concurrent.Callable
            public List<PushNotificationData> call() throws Exception {
                Cursor cursor = DBUtil.query(database, query, false, null);
                List<PushNotificationData> list;
                try {
                    int isFromNotificationColumn = CursorUtil.getColumnIndexOrThrow(cursor, "isFrom_notification");
                    int incrementedValueColumn = CursorUtil.getColumnIndexOrThrow(cursor, "incrementedValue");
                    int notifIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id_notif");
                    int notifTypeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "notif_type");
                    int spotIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id_spot");
                    int postIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id_post");
                    int chatIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id_chat");
                    int groupIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id_group");
                    int botColumn = CursorUtil.getColumnIndexOrThrow(cursor, "is_bot");
                    int appColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id_app");
                    int urlColumn = CursorUtil.getColumnIndexOrThrow(cursor, "url");
                    int messageColumn = CursorUtil.getColumnIndexOrThrow(cursor, "message");
                    int targetUserColumn = CursorUtil.getColumnIndexOrThrow(cursor, "target_user");
                    int notifTimeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "notif_time");
                    int spotNameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "spot_name");
                    int groupNameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "group_name");
                    int usernameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "chat_username");
                    int pnIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id_pn");
                    // An empty result skips the loop below and returns this empty list.
                    list = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        boolean isFromNotification = cursor.getInt(isFromNotificationColumn) != 0;
                        long incrementedValue = cursor.getLong(incrementedValueColumn);
                        String notifId = cursor.isNull(notifIdColumn) ? null : cursor.getString(notifIdColumn);
                        int notifType = cursor.getInt(notifTypeColumn);
                        String spotId = cursor.isNull(spotIdColumn) ? null : cursor.getString(spotIdColumn);
                        String postId = cursor.isNull(postIdColumn) ? null : cursor.getString(postIdColumn);
                        String chatId = cursor.isNull(chatIdColumn) ? null : cursor.getString(chatIdColumn);
                        String groupId = cursor.isNull(groupIdColumn) ? null : cursor.getString(groupIdColumn);
                        Integer botValue = cursor.isNull(botColumn) ? null : Integer.valueOf(cursor.getInt(botColumn));
                        Boolean bot = botValue == null ? null : Boolean.valueOf(botValue.intValue() != 0);
                        String app = cursor.isNull(appColumn) ? null : cursor.getString(appColumn);
                        String url = cursor.isNull(urlColumn) ? null : cursor.getString(urlColumn);
                        String message = cursor.isNull(messageColumn) ? null : cursor.getString(messageColumn);
                        String targetUser = cursor.isNull(targetUserColumn) ? null : cursor.getString(targetUserColumn);
                        long notifTime = cursor.getLong(notifTimeColumn);
                        String spotName = cursor.isNull(spotNameColumn) ? null : cursor.getString(spotNameColumn);
                        String groupName = cursor.isNull(groupNameColumn) ? null : cursor.getString(groupNameColumn);
                        String username = cursor.isNull(usernameColumn) ? null : cursor.getString(usernameColumn);
                        String pnId = cursor.isNull(pnIdColumn) ? null : cursor.getString(pnIdColumn);
                        list.add(new PushNotificationData(isFromNotification, incrementedValue, notifId, notifType, spotId,
                                postId, chatId, groupId, bot, app, url, message, targetUser, notifTime, spotName,
                                groupName, username, pnId));
                    }
                } finally {
                    // Cursor and query are both released here whether or not the loop completed.
                    cursor.close();
                    query.release();
                }
                return list;
            }
        }, continuation);
    }

    /**
     * Writes one PushNotificationData with INSERT OR REPLACE inside a write transaction and yields
     * the row id that SQLite reports for the written row.
     */
    @Override // app.pushnotification.dao.PushNotificationDao
    public Object insert(final PushNotificationData pushNotificationData, Continuation<Long> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Long>() {
            @Override // java.util.concurrent.Callable
            public Long call() throws Exception {
                // The explicit transaction commits the insert only when setTransactionSuccessful
                // is reached. An exception from the adapter skips that call, leaving
                // endTransaction to roll the insert back.
                database.beginTransaction();
                try {
                    // insertAndReturnId acquires and releases the adapter's statement itself, so
                    // unlike the delete methods no release is needed here.
                    long id = insertionAdapter.insertAndReturnId(pushNotificationData);
                    database.setTransactionSuccessful();
                    return Long.valueOf(id);
                } finally {
                    // Always closes the transaction, so a failed insert does not leave the
                    // database inside an open transaction.
                    database.endTransaction();
                }
            }
        }, continuation);
    }
}

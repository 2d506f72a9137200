/*
 * Stores and reads chat and feed group records in a SQLite table named GroupInfo through Room,
 * exposing each operation as a Kotlin suspending call. A single insert adapter writes all 25
 * columns of a Groups object, turning dates into epoch milliseconds, booleans into 1 or 0, and
 * nested objects and lists into JSON text through the two mapper fields. Five shared statements
 * serve the updates and deletes, and three read methods rebuild Groups objects from cursor rows by
 * reversing those conversions. Every write runs inside a database transaction, so a failed
 * statement is rolled back. Reads run without one and can be cancelled.
 */
package app.chat2;

import android.database.Cursor;
import android.os.CancellationSignal;

import com.garrivik.milestone.models.RecentPost;
import com.garrivik.milestone.models.SpotGroupPreferences;
import com.garrivik.milestone.models.response.Groups;
import com.garrivik.milestone.models.response.NavigationApps;
import com.garrivik.milestone.models.response.SCPermissions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import json.NavAppJsonMapper;
import json.SpotJsonMapper;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
/**
 * This class implements {@link GroupDao} for the GroupInfo table
 */
public final class GroupInfoDao implements GroupDao {
  /**
   * Database handle shared by the adapter, the shared statements and every query; all transactions
   * begin and end on it.
   */
  private final RoomDatabase __db;

  /**
   * Writes whole Groups rows for insertGroup and insertGroups; its bind method fixes which Groups
   * value lands in which of the 25 placeholders.
   */
  private final EntityInsertionAdapter<Groups> __insertionAdapterOfGroups;

  /**
   * Reused DELETE by id and channel, used only by deleteFeedGroupsForUser.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  /**
   * Reused DELETE by membership flag, channel and chat flag, used only by deleteGroupFromDb.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteMember;

  /**
   * Reused UPDATE of unreadCount, used only by updateGroupStatus.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateUnread;

  /**
   * Reused UPDATE of isNotify, used only by setGroupMuted.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateNotify;

  /**
   * Reused DELETE by channel and chat flag, used only by deleteChatGroups.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByChannel;

  /**
   * SpotJsonMapper instance that converts dates to and from milliseconds and handles the apps
   * list, preferences and permissions columns; reads must use the same methods as writes so stored
   * text parses back.
   */
  private final SpotJsonMapper __dateConverter = new SpotJsonMapper();

  /**
   * NavAppJsonMapper instance that handles only the navigationApps and recentPost columns.
   */
  private final NavAppJsonMapper __jsonConverter = new NavAppJsonMapper();

  /**
   * Builds the insert adapter and the five shared statements against one database. Each anonymous
   * subclass only supplies its SQL through createQuery, and the library asks for that text when it
   * needs a statement.
   */
  public GroupInfoDao(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGroups = new EntityInsertionAdapter<Groups>(__db) {
      @Override
      public String createQuery() {
        // The column list fixes the bind indexes used below: id is 1, modifiedAt is 2, and so on
        // up to chatIsChatGroup at 25. Adding or reordering a column means changing the list, the
        // placeholder count and every bindX index together. OR REPLACE means a row that conflicts
        // on a unique or primary key is removed and the new row written, instead of the insert
        // failing.
        return "INSERT OR REPLACE INTO `GroupInfo` (`id`,`modifiedAt`,`createdAt`,`lastAccessedAt`,`isDeleted`,`isNotify`,`navigationApps`,`joinedAt`,`apps`,`name`,`image`,`description`,`channel`,`owner`,`security`,`isMember`,`isDefaultGroup`,`status`,`unreadCount`,`recentPost`,`recentActivityText`,`icon`,`preferences`,`sCPermissions`,`chatIsChatGroup`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final Groups value) {
        // A null id is written as SQL NULL rather than passed to bindString.
        if (value.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getId());
        }
        // Dates are stored as integer milliseconds from dateToMillis. This integer form is what
        // lets the reads sort by modifiedAt numerically, newest first.
        statement.bindLong(2, __dateConverter.dateToMillis(value.getModifiedAt()));
        statement.bindLong(3, __dateConverter.dateToMillis(value.getCreatedAt()));
        statement.bindLong(4, __dateConverter.dateToMillis(value.getLastAccessedAt()));
        // Booleans are stored as 1 for true and 0 for false; the readers treat any nonzero value
        // as true.
        final int _tmp;
        _tmp = value.isDeleted() ? 1 : 0;
        statement.bindLong(5, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isNotify() ? 1 : 0;
        statement.bindLong(6, _tmp_1);
        // navigationApps is stored as the text from navigationAppsToJson; a null result from the
        // mapper is written as NULL.
        final String _tmp_2 = __jsonConverter.navigationAppsToJson(value.getNavigationApps());
        if (_tmp_2 == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, _tmp_2);
        }
        statement.bindLong(8, __dateConverter.dateToMillis(value.getJoinedAt()));
        // The apps list goes through the SpotJsonMapper field, not the NavAppJsonMapper one, so
        // reads must parse it with parseStringList on the same field.
        final String _tmp_3 = __dateConverter.stringListToJson(value.getApps());
        if (_tmp_3 == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, _tmp_3);
        }
        if (value.getName() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, value.getName());
        }
        if (value.getImage() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, value.getImage());
        }
        if (value.getDescription() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, value.getDescription());
        }
        if (value.getChannel() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, value.getChannel());
        }
        if (value.getOwner() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, value.getOwner());
        }
        if (value.getSecurity() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, value.getSecurity());
        }
        final int _tmp_4;
        _tmp_4 = value.isMember() ? 1 : 0;
        statement.bindLong(16, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.isDefaultGroup() ? 1 : 0;
        statement.bindLong(17, _tmp_5);
        if (value.getStatus() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, value.getStatus());
        }
        // unreadCount is a primitive int, so it needs no null branch and is widened to long for
        // binding.
        statement.bindLong(19, value.getUnreadCount());
        // recentPost is written as JSON from the NavAppJsonMapper field, mirrored by
        // parseRecentPost when reading.
        final String _tmp_6 = __jsonConverter.recentPostToJson(value.getRecentPost());
        if (_tmp_6 == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, _tmp_6);
        }
        if (value.getRecentActivityText() == null) {
          statement.bindNull(21);
        } else {
          statement.bindString(21, value.getRecentActivityText());
        }
        if (value.getIcon() == null) {
          statement.bindNull(22);
        } else {
          statement.bindString(22, value.getIcon());
        }
        // Preferences and permissions both go through the SpotJsonMapper field; null mapper output
        // becomes NULL in columns 23 and 24.
        final String _tmp_7 = __dateConverter.spotGroupPreferencesToJson(value.getPreferences());
        if (_tmp_7 == null) {
          statement.bindNull(23);
        } else {
          statement.bindString(23, _tmp_7);
        }
        final String _tmp_8 = __dateConverter.permissionsToJson(value.getSCPermissions());
        if (_tmp_8 == null) {
          statement.bindNull(24);
        } else {
          statement.bindString(24, _tmp_8);
        }
        // isChatGroup() fills the chatIsChatGroup column, the flag that deleteGroupFromDb,
        // deleteChatGroups and both list queries filter on.
        final int _tmp_9;
        _tmp_9 = value.isChatGroup() ? 1 : 0;
        statement.bindLong(25, _tmp_9);
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder 1 is id and 2 is channel, the reverse of the parameter order of
        // deleteFeedGroupsForUser, which binds accordingly.
        final String _query = "DELETE FROM GroupInfo WHERE id = ? AND channel = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteMember = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Three placeholders in this order: isMember as 1 or 0, channel, then chatIsChatGroup as 1
        // or 0.
        final String _query = "DELETE FROM GroupInfo WHERE isMember = ? AND channel = ? AND chatIsChatGroup = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateUnread = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The new count is placeholder 1, then channel, then id; updateGroupStatus receives them
        // as channel, id, count and rebinds them in this order.
        final String _query = "UPDATE GroupInfo SET unreadCount = ? WHERE channel = ? AND id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateNotify = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The new isNotify value is placeholder 1, then channel and id, matching the bind order in
        // setGroupMuted.
        final String _query = "UPDATE GroupInfo SET isNotify = ? WHERE channel = ? AND id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByChannel = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches every row of the channel with the given chat flag, not a single group.
        final String _query = "DELETE FROM GroupInfo WHERE channel = ? AND chatIsChatGroup = ?";
        return _query;
      }
    };
  }

  /**
   * Writes the whole list in one transaction, so either every group is stored or, if any bind or
   * insert throws, none is. The returned row ids follow the input order, e.g. three groups yield a
   * list of three ids. An empty list commits an empty transaction and yields an empty id list.
   */
  @Override
  public Object insertGroups(final List<Groups> groups,
      final Continuation<? super List<Long>> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        // If the insert throws, setTransactionSuccessful is skipped and endTransaction in the
        // finally block rolls the transaction back before the exception reaches the caller.
        __db.beginTransaction();
        try {
          final List<Long> _result = __insertionAdapterOfGroups.insertAndReturnIdsList(groups);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Only sets unreadCount on the row matching both channel and id; no other column changes, and no
   * row is created when none matches. For example, channel "a", id "g1" and count 5 turns a stored
   * count of 2 into 5 for that row alone.
   */
  @Override
  public Object updateGroupStatus(final String channel, final String id, final int unreadCount,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The shared statement is acquired per call and must be released in the finally block
        // below so later callers can reuse it.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUnread.acquire();
        int _argIndex = 1;
        // The count goes into placeholder 1 even though it is the last parameter of the method.
        _stmt.bindLong(_argIndex, unreadCount);
        _argIndex = 2;
        // A null channel binds NULL, and because channel = NULL is never true in SQL, the update
        // then matches no rows.
        if (channel == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, channel);
        }
        _argIndex = 3;
        if (id == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, id);
        }
        // Values are bound before the transaction starts; the transaction covers only the
        // execution, so a failed update is rolled back.
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          // Releasing after endTransaction returns the statement even when execution throws.
          __preparedStmtOfUpdateUnread.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Removes every row of the channel whose chatIsChatGroup equals the flag, e.g. channel "a" with
   * true deletes all chat groups of "a" and leaves its other rows.
   */
  @Override
  public Object deleteChatGroups(final String channel, final boolean isChatGroup,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByChannel.acquire();
        int _argIndex = 1;
        if (channel == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, channel);
        }
        _argIndex = 2;
        // The flag must be bound as 1 or 0 to match how the insert adapter stored chatIsChatGroup.
        final int _tmp = isChatGroup ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteByChannel.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Writes one group in its own transaction and returns its row id from insertAndReturnId, boxed
   * as Long.
   */
  @Override
  public Object insertGroup(final Groups groups, final Continuation<? super Long> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // Uses the same adapter as insertGroups, so a row that conflicts is replaced rather than
          // rejected.
          final Long _result = __insertionAdapterOfGroups.insertAndReturnId(groups);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Deletes only rows where all three conditions hold, e.g. channel "a", isMember false and
   * chatIsChatGroup true removes non-member chat groups of "a" and keeps member ones.
   */
  @Override
  public Object deleteGroupFromDb(final String channel, final boolean isMember,
      final boolean chatIsChatGroup, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMember.acquire();
        int _argIndex = 1;
        final int _tmp = isMember ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        // A null channel binds NULL, which matches nothing, so the delete then removes no rows.
        if (channel == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, channel);
        }
        _argIndex = 3;
        final int _tmp_1 = chatIsChatGroup ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp_1);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteMember.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Deletes the row with the given id in the channel, whatever its chatIsChatGroup or isMember
   * values.
   */
  @Override
  public Object deleteFeedGroupsForUser(final String channel, final String id,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
        int _argIndex = 1;
        // id is placeholder 1 and channel placeholder 2, following the DELETE text rather than the
        // parameter order.
        if (id == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, id);
        }
        _argIndex = 2;
        if (channel == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, channel);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteById.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Writes shouldMute as 1 or 0 straight into the isNotify column of the row matching channel and
   * id, e.g. shouldMute true stores isNotify 1.
   */
  @Override
  public Object setGroupMuted(final String channel, final String id, final boolean shouldMute,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateNotify.acquire();
        int _argIndex = 1;
        final int _tmp = shouldMute ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        // As elsewhere, a null channel or id binds NULL and the update touches no rows.
        if (channel == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, channel);
        }
        _argIndex = 3;
        if (id == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, id);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateNotify.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Returns the groups of one channel matching the membership and chat flags, sorted by modifiedAt
   * from newest to oldest, e.g. rows stored with 2000 and 1000 milliseconds come back in that
   * order.
   */
  @Override
  public Object getAllChatGroups(final String channel, final boolean isChatGroup,
      final boolean isMember, final Continuation<? super List<Groups>> $completion) {
    // Placeholders in this order: isMember, channel, chatIsChatGroup; the method binds isMember
    // first even though it is its last parameter.
    final String _sql = "SELECT * FROM GroupInfo WHERE isMember = ? AND channel = ? AND chatIsChatGroup = ? ORDER BY modifiedAt DESC";
    // The pooled query holds the bound arguments until the callable runs and is released in its
    // finally block, so it must not be touched after the result is returned.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    final int _tmp = isMember ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    if (channel == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, channel);
    }
    _argIndex = 3;
    final int _tmp_1 = isChatGroup ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp_1);
    // The read runs outside a transaction, and the cancellation signal lets cancelling the
    // coroutine stop the query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Groups>>() {
      @Override
      public List<Groups> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up once by name before the loop, so the table's physical
          // column order does not matter; a missing column makes the lookup throw.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiedAt");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final int _cursorIndexOfLastAccessedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAccessedAt");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
          final int _cursorIndexOfIsNotify = CursorUtil.getColumnIndexOrThrow(_cursor, "isNotify");
          final int _cursorIndexOfNavigationApps = CursorUtil.getColumnIndexOrThrow(_cursor, "navigationApps");
          final int _cursorIndexOfJoinedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "joinedAt");
          final int _cursorIndexOfApps = CursorUtil.getColumnIndexOrThrow(_cursor, "apps");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "channel");
          final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
          final int _cursorIndexOfSecurity = CursorUtil.getColumnIndexOrThrow(_cursor, "security");
          final int _cursorIndexOfIsMember = CursorUtil.getColumnIndexOrThrow(_cursor, "isMember");
          final int _cursorIndexOfIsDefaultGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "isDefaultGroup");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfUnreadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadCount");
          final int _cursorIndexOfRecentPost = CursorUtil.getColumnIndexOrThrow(_cursor, "recentPost");
          final int _cursorIndexOfRecentActivityText = CursorUtil.getColumnIndexOrThrow(_cursor, "recentActivityText");
          final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
          final int _cursorIndexOfPreferences = CursorUtil.getColumnIndexOrThrow(_cursor, "preferences");
          final int _cursorIndexOfSCPermissions = CursorUtil.getColumnIndexOrThrow(_cursor, "sCPermissions");
          final int _cursorIndexOfIsChatGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "chatIsChatGroup");
          // The list is sized from the cursor's row count; no matching rows give an empty list,
          // never null.
          final List<Groups> _result = new ArrayList<Groups>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final String _tmpId;
            // Each nullable text column is checked with isNull so SQL NULL becomes a Java null.
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final Date _tmpModifiedAt;
            final long _tmp_1;
            // Stored milliseconds go back through millisToDate on the same mapper that wrote them.
            _tmp_1 = _cursor.getLong(_cursorIndexOfModifiedAt);
            _tmpModifiedAt = __dateConverter.millisToDate(_tmp_1);
            final Date _tmpCreatedAt;
            final long _tmp_2;
            _tmp_2 = _cursor.getLong(_cursorIndexOfCreatedAt);
            _tmpCreatedAt = __dateConverter.millisToDate(_tmp_2);
            final Date _tmpLastAccessedAt;
            final long _tmp_3;
            _tmp_3 = _cursor.getLong(_cursorIndexOfLastAccessedAt);
            _tmpLastAccessedAt = __dateConverter.millisToDate(_tmp_3);
            final boolean _tmpIsDeleted;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsDeleted);
            // Any nonzero integer reads as true, so a stored 2 still counts as deleted.
            _tmpIsDeleted = _tmp_4 != 0;
            final boolean _tmpIsNotify;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsNotify);
            _tmpIsNotify = _tmp_5 != 0;
            final String _tmpNavigationApps;
            if (_cursor.isNull(_cursorIndexOfNavigationApps)) {
              _tmpNavigationApps = null;
            } else {
              _tmpNavigationApps = _cursor.getString(_cursorIndexOfNavigationApps);
            }
            // The raw text, possibly null, is handed to parseNavigationApps; what it returns for
            // null is up to that mapper.
            final NavigationApps _tmpNavigationApps_1 = __jsonConverter.parseNavigationApps(_tmpNavigationApps);
            final Date _tmpJoinedAt;
            final long _tmp_6;
            _tmp_6 = _cursor.getLong(_cursorIndexOfJoinedAt);
            _tmpJoinedAt = __dateConverter.millisToDate(_tmp_6);
            final List<String> _tmpApps;
            final String _tmp_7;
            if (_cursor.isNull(_cursorIndexOfApps)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getString(_cursorIndexOfApps);
            }
            // Apps text is parsed by the SpotJsonMapper field, mirroring stringListToJson in the
            // insert adapter.
            _tmpApps = __dateConverter.parseStringList(_tmp_7);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpImage;
            if (_cursor.isNull(_cursorIndexOfImage)) {
              _tmpImage = null;
            } else {
              _tmpImage = _cursor.getString(_cursorIndexOfImage);
            }
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            final String _tmpChannel;
            if (_cursor.isNull(_cursorIndexOfChannel)) {
              _tmpChannel = null;
            } else {
              _tmpChannel = _cursor.getString(_cursorIndexOfChannel);
            }
            final String _tmpOwner;
            if (_cursor.isNull(_cursorIndexOfOwner)) {
              _tmpOwner = null;
            } else {
              _tmpOwner = _cursor.getString(_cursorIndexOfOwner);
            }
            final String _tmpSecurity;
            if (_cursor.isNull(_cursorIndexOfSecurity)) {
              _tmpSecurity = null;
            } else {
              _tmpSecurity = _cursor.getString(_cursorIndexOfSecurity);
            }
            final boolean _tmpIsMember;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfIsMember);
            _tmpIsMember = _tmp_8 != 0;
            final boolean _tmpIsDefaultGroup;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfIsDefaultGroup);
            _tmpIsDefaultGroup = _tmp_9 != 0;
            final String _tmpStatus;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            }
            final int _tmpUnreadCount;
            // unreadCount is read as a plain int with no null check.
            _tmpUnreadCount = _cursor.getInt(_cursorIndexOfUnreadCount);
            final RecentPost _tmpRecentPost;
            final String _tmp_10;
            if (_cursor.isNull(_cursorIndexOfRecentPost)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getString(_cursorIndexOfRecentPost);
            }
            // recentPost is parsed by the NavAppJsonMapper field, matching recentPostToJson on
            // write.
            _tmpRecentPost = __jsonConverter.parseRecentPost(_tmp_10);
            final String _tmpRecentActivityText;
            if (_cursor.isNull(_cursorIndexOfRecentActivityText)) {
              _tmpRecentActivityText = null;
            } else {
              _tmpRecentActivityText = _cursor.getString(_cursorIndexOfRecentActivityText);
            }
            final String _tmpIcon;
            if (_cursor.isNull(_cursorIndexOfIcon)) {
              _tmpIcon = null;
            } else {
              _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
            }
            final SpotGroupPreferences _tmpPreferences;
            final String _tmp_11;
            if (_cursor.isNull(_cursorIndexOfPreferences)) {
              _tmp_11 = null;
            } else {
              _tmp_11 = _cursor.getString(_cursorIndexOfPreferences);
            }
            // Preferences and permissions text is parsed by the SpotJsonMapper field, matching the
            // methods used on write.
            _tmpPreferences = __dateConverter.parseSpotGroupPreferences(_tmp_11);
            final SCPermissions _tmpSCPermissions;
            final String _tmp_12;
            if (_cursor.isNull(_cursorIndexOfSCPermissions)) {
              _tmp_12 = null;
            } else {
              _tmp_12 = _cursor.getString(_cursorIndexOfSCPermissions);
            }
            _tmpSCPermissions = __dateConverter.parseSCPermissions(_tmp_12);
            final boolean _tmpIsChatGroup;
            final int _tmp_13;
            _tmp_13 = _cursor.getInt(_cursorIndexOfIsChatGroup);
            _tmpIsChatGroup = _tmp_13 != 0;
            // Arguments must follow the Groups constructor order, which here matches the 25-column
            // order of the insert.
            final Groups _item = new Groups(_tmpId,_tmpModifiedAt,_tmpCreatedAt,_tmpLastAccessedAt,_tmpIsDeleted,_tmpIsNotify,_tmpNavigationApps_1,_tmpJoinedAt,_tmpApps,_tmpName,_tmpImage,_tmpDescription,_tmpChannel,_tmpOwner,_tmpSecurity,_tmpIsMember,_tmpIsDefaultGroup,_tmpStatus,_tmpUnreadCount,_tmpRecentPost,_tmpRecentActivityText,_tmpIcon,_tmpPreferences,_tmpSCPermissions,_tmpIsChatGroup);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed and the pooled query released even if reading a row or parsing
          // JSON throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Runs the same SQL as getAllChatGroups but takes its flags as isMember then isFeedGroup, and
   * binds isFeedGroup to chatIsChatGroup. For example, channel "a", isMember true and isFeedGroup
   * false selects member rows of "a" whose chatIsChatGroup is 0, newest first.
   */
  @Override
  public Object getAllFeedGroups(final String channel, final boolean isMember,
      final boolean isFeedGroup, final Continuation<? super List<Groups>> $completion) {
    // Same placeholder order as the chat query: isMember, channel, chatIsChatGroup.
    final String _sql = "SELECT * FROM GroupInfo WHERE isMember = ? AND channel = ? AND chatIsChatGroup = ? ORDER BY modifiedAt DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    final int _tmp = isMember ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    if (channel == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, channel);
    }
    _argIndex = 3;
    // isFeedGroup fills the chatIsChatGroup placeholder, so true matches rows stored with
    // isChatGroup() true.
    final int _tmp_1 = isFeedGroup ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp_1);
    // Cancellation and the non-transactional read work as in getAllChatGroups.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Groups>>() {
      @Override
      public List<Groups> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiedAt");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final int _cursorIndexOfLastAccessedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAccessedAt");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
          final int _cursorIndexOfIsNotify = CursorUtil.getColumnIndexOrThrow(_cursor, "isNotify");
          final int _cursorIndexOfNavigationApps = CursorUtil.getColumnIndexOrThrow(_cursor, "navigationApps");
          final int _cursorIndexOfJoinedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "joinedAt");
          final int _cursorIndexOfApps = CursorUtil.getColumnIndexOrThrow(_cursor, "apps");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "channel");
          final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
          final int _cursorIndexOfSecurity = CursorUtil.getColumnIndexOrThrow(_cursor, "security");
          final int _cursorIndexOfIsMember = CursorUtil.getColumnIndexOrThrow(_cursor, "isMember");
          final int _cursorIndexOfIsDefaultGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "isDefaultGroup");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfUnreadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadCount");
          final int _cursorIndexOfRecentPost = CursorUtil.getColumnIndexOrThrow(_cursor, "recentPost");
          final int _cursorIndexOfRecentActivityText = CursorUtil.getColumnIndexOrThrow(_cursor, "recentActivityText");
          final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
          final int _cursorIndexOfPreferences = CursorUtil.getColumnIndexOrThrow(_cursor, "preferences");
          final int _cursorIndexOfSCPermissions = CursorUtil.getColumnIndexOrThrow(_cursor, "sCPermissions");
          final int _cursorIndexOfIsChatGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "chatIsChatGroup");
          // No matching rows give an empty list, never null.
          final List<Groups> _result = new ArrayList<Groups>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final Date _tmpModifiedAt;
            final long _tmp_1;
            _tmp_1 = _cursor.getLong(_cursorIndexOfModifiedAt);
            _tmpModifiedAt = __dateConverter.millisToDate(_tmp_1);
            final Date _tmpCreatedAt;
            final long _tmp_2;
            _tmp_2 = _cursor.getLong(_cursorIndexOfCreatedAt);
            _tmpCreatedAt = __dateConverter.millisToDate(_tmp_2);
            final Date _tmpLastAccessedAt;
            final long _tmp_3;
            _tmp_3 = _cursor.getLong(_cursorIndexOfLastAccessedAt);
            _tmpLastAccessedAt = __dateConverter.millisToDate(_tmp_3);
            final boolean _tmpIsDeleted;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsDeleted);
            _tmpIsDeleted = _tmp_4 != 0;
            final boolean _tmpIsNotify;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsNotify);
            _tmpIsNotify = _tmp_5 != 0;
            final String _tmpNavigationApps;
            if (_cursor.isNull(_cursorIndexOfNavigationApps)) {
              _tmpNavigationApps = null;
            } else {
              _tmpNavigationApps = _cursor.getString(_cursorIndexOfNavigationApps);
            }
            // Each row is rebuilt with the same conversions as in getAllChatGroups, so both lists
            // hold equal objects for equal rows.
            final NavigationApps _tmpNavigationApps_1 = __jsonConverter.parseNavigationApps(_tmpNavigationApps);
            final Date _tmpJoinedAt;
            final long _tmp_6;
            _tmp_6 = _cursor.getLong(_cursorIndexOfJoinedAt);
            _tmpJoinedAt = __dateConverter.millisToDate(_tmp_6);
            final List<String> _tmpApps;
            final String _tmp_7;
            if (_cursor.isNull(_cursorIndexOfApps)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getString(_cursorIndexOfApps);
            }
            _tmpApps = __dateConverter.parseStringList(_tmp_7);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpImage;
            if (_cursor.isNull(_cursorIndexOfImage)) {
              _tmpImage = null;
            } else {
              _tmpImage = _cursor.getString(_cursorIndexOfImage);
            }
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            final String _tmpChannel;
            if (_cursor.isNull(_cursorIndexOfChannel)) {
              _tmpChannel = null;
            } else {
              _tmpChannel = _cursor.getString(_cursorIndexOfChannel);
            }
            final String _tmpOwner;
            if (_cursor.isNull(_cursorIndexOfOwner)) {
              _tmpOwner = null;
            } else {
              _tmpOwner = _cursor.getString(_cursorIndexOfOwner);
            }
            final String _tmpSecurity;
            if (_cursor.isNull(_cursorIndexOfSecurity)) {
              _tmpSecurity = null;
            } else {
              _tmpSecurity = _cursor.getString(_cursorIndexOfSecurity);
            }
            final boolean _tmpIsMember;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfIsMember);
            _tmpIsMember = _tmp_8 != 0;
            final boolean _tmpIsDefaultGroup;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfIsDefaultGroup);
            _tmpIsDefaultGroup = _tmp_9 != 0;
            final String _tmpStatus;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            }
            final int _tmpUnreadCount;
            _tmpUnreadCount = _cursor.getInt(_cursorIndexOfUnreadCount);
            final RecentPost _tmpRecentPost;
            final String _tmp_10;
            if (_cursor.isNull(_cursorIndexOfRecentPost)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getString(_cursorIndexOfRecentPost);
            }
            _tmpRecentPost = __jsonConverter.parseRecentPost(_tmp_10);
            final String _tmpRecentActivityText;
            if (_cursor.isNull(_cursorIndexOfRecentActivityText)) {
              _tmpRecentActivityText = null;
            } else {
              _tmpRecentActivityText = _cursor.getString(_cursorIndexOfRecentActivityText);
            }
            final String _tmpIcon;
            if (_cursor.isNull(_cursorIndexOfIcon)) {
              _tmpIcon = null;
            } else {
              _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
            }
            final SpotGroupPreferences _tmpPreferences;
            final String _tmp_11;
            if (_cursor.isNull(_cursorIndexOfPreferences)) {
              _tmp_11 = null;
            } else {
              _tmp_11 = _cursor.getString(_cursorIndexOfPreferences);
            }
            _tmpPreferences = __dateConverter.parseSpotGroupPreferences(_tmp_11);
            final SCPermissions _tmpSCPermissions;
            final String _tmp_12;
            if (_cursor.isNull(_cursorIndexOfSCPermissions)) {
              _tmp_12 = null;
            } else {
              _tmp_12 = _cursor.getString(_cursorIndexOfSCPermissions);
            }
            _tmpSCPermissions = __dateConverter.parseSCPermissions(_tmp_12);
            final boolean _tmpIsChatGroup;
            final int _tmp_13;
            _tmp_13 = _cursor.getInt(_cursorIndexOfIsChatGroup);
            _tmpIsChatGroup = _tmp_13 != 0;
            // Constructor arguments follow the insert's column order.
            final Groups _item = new Groups(_tmpId,_tmpModifiedAt,_tmpCreatedAt,_tmpLastAccessedAt,_tmpIsDeleted,_tmpIsNotify,_tmpNavigationApps_1,_tmpJoinedAt,_tmpApps,_tmpName,_tmpImage,_tmpDescription,_tmpChannel,_tmpOwner,_tmpSecurity,_tmpIsMember,_tmpIsDefaultGroup,_tmpStatus,_tmpUnreadCount,_tmpRecentPost,_tmpRecentActivityText,_tmpIcon,_tmpPreferences,_tmpSCPermissions,_tmpIsChatGroup);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Cursor and pooled query are freed whether or not reading succeeds.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Looks up one group by id within a channel and returns it, or null when no row matches or
   * either argument is null.
   */
  @Override
  public Object getGroupById(final String channel, final String id,
      final Continuation<? super Groups> $completion) {
    // Placeholder 1 is id and 2 is channel; with no ORDER BY or LIMIT, all matches are fetched but
    // only one is used.
    final String _sql = "SELECT * FROM GroupInfo WHERE id = ? AND channel = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    _argIndex = 2;
    if (channel == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, channel);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Groups>() {
      @Override
      public Groups call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiedAt");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final int _cursorIndexOfLastAccessedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAccessedAt");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
          final int _cursorIndexOfIsNotify = CursorUtil.getColumnIndexOrThrow(_cursor, "isNotify");
          final int _cursorIndexOfNavigationApps = CursorUtil.getColumnIndexOrThrow(_cursor, "navigationApps");
          final int _cursorIndexOfJoinedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "joinedAt");
          final int _cursorIndexOfApps = CursorUtil.getColumnIndexOrThrow(_cursor, "apps");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "channel");
          final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
          final int _cursorIndexOfSecurity = CursorUtil.getColumnIndexOrThrow(_cursor, "security");
          final int _cursorIndexOfIsMember = CursorUtil.getColumnIndexOrThrow(_cursor, "isMember");
          final int _cursorIndexOfIsDefaultGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "isDefaultGroup");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfUnreadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadCount");
          final int _cursorIndexOfRecentPost = CursorUtil.getColumnIndexOrThrow(_cursor, "recentPost");
          final int _cursorIndexOfRecentActivityText = CursorUtil.getColumnIndexOrThrow(_cursor, "recentActivityText");
          final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
          final int _cursorIndexOfPreferences = CursorUtil.getColumnIndexOrThrow(_cursor, "preferences");
          final int _cursorIndexOfSCPermissions = CursorUtil.getColumnIndexOrThrow(_cursor, "sCPermissions");
          final int _cursorIndexOfIsChatGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "chatIsChatGroup");
          final Groups _result;
          // Only the first row is converted; if several rows share id and channel, which one comes
          // first is left to SQLite.
          if(_cursor.moveToFirst()) {
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final Date _tmpModifiedAt;
            // The local names are numbered differently from the list queries, but the conversions
            // per column are the same.
            final long _tmp;
            _tmp = _cursor.getLong(_cursorIndexOfModifiedAt);
            _tmpModifiedAt = __dateConverter.millisToDate(_tmp);
            final Date _tmpCreatedAt;
            final long _tmp_1;
            _tmp_1 = _cursor.getLong(_cursorIndexOfCreatedAt);
            _tmpCreatedAt = __dateConverter.millisToDate(_tmp_1);
            final Date _tmpLastAccessedAt;
            final long _tmp_2;
            _tmp_2 = _cursor.getLong(_cursorIndexOfLastAccessedAt);
            _tmpLastAccessedAt = __dateConverter.millisToDate(_tmp_2);
            final boolean _tmpIsDeleted;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsDeleted);
            _tmpIsDeleted = _tmp_3 != 0;
            final boolean _tmpIsNotify;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsNotify);
            _tmpIsNotify = _tmp_4 != 0;
            final String _tmpNavigationApps;
            if (_cursor.isNull(_cursorIndexOfNavigationApps)) {
              _tmpNavigationApps = null;
            } else {
              _tmpNavigationApps = _cursor.getString(_cursorIndexOfNavigationApps);
            }
            final NavigationApps _tmpNavigationApps_1 = __jsonConverter.parseNavigationApps(_tmpNavigationApps);
            final Date _tmpJoinedAt;
            final long _tmp_5;
            _tmp_5 = _cursor.getLong(_cursorIndexOfJoinedAt);
            _tmpJoinedAt = __dateConverter.millisToDate(_tmp_5);
            final List<String> _tmpApps;
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfApps)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfApps);
            }
            _tmpApps = __dateConverter.parseStringList(_tmp_6);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpImage;
            if (_cursor.isNull(_cursorIndexOfImage)) {
              _tmpImage = null;
            } else {
              _tmpImage = _cursor.getString(_cursorIndexOfImage);
            }
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            final String _tmpChannel;
            if (_cursor.isNull(_cursorIndexOfChannel)) {
              _tmpChannel = null;
            } else {
              _tmpChannel = _cursor.getString(_cursorIndexOfChannel);
            }
            final String _tmpOwner;
            if (_cursor.isNull(_cursorIndexOfOwner)) {
              _tmpOwner = null;
            } else {
              _tmpOwner = _cursor.getString(_cursorIndexOfOwner);
            }
            final String _tmpSecurity;
            if (_cursor.isNull(_cursorIndexOfSecurity)) {
              _tmpSecurity = null;
            } else {
              _tmpSecurity = _cursor.getString(_cursorIndexOfSecurity);
            }
            final boolean _tmpIsMember;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfIsMember);
            _tmpIsMember = _tmp_7 != 0;
            final boolean _tmpIsDefaultGroup;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfIsDefaultGroup);
            _tmpIsDefaultGroup = _tmp_8 != 0;
            final String _tmpStatus;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            }
            final int _tmpUnreadCount;
            _tmpUnreadCount = _cursor.getInt(_cursorIndexOfUnreadCount);
            final RecentPost _tmpRecentPost;
            final String _tmp_9;
            if (_cursor.isNull(_cursorIndexOfRecentPost)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getString(_cursorIndexOfRecentPost);
            }
            _tmpRecentPost = __jsonConverter.parseRecentPost(_tmp_9);
            final String _tmpRecentActivityText;
            if (_cursor.isNull(_cursorIndexOfRecentActivityText)) {
              _tmpRecentActivityText = null;
            } else {
              _tmpRecentActivityText = _cursor.getString(_cursorIndexOfRecentActivityText);
            }
            final String _tmpIcon;
            if (_cursor.isNull(_cursorIndexOfIcon)) {
              _tmpIcon = null;
            } else {
              _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
            }
            final SpotGroupPreferences _tmpPreferences;
            final String _tmp_10;
            if (_cursor.isNull(_cursorIndexOfPreferences)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getString(_cursorIndexOfPreferences);
            }
            _tmpPreferences = __dateConverter.parseSpotGroupPreferences(_tmp_10);
            final SCPermissions _tmpSCPermissions;
            final String _tmp_11;
            if (_cursor.isNull(_cursorIndexOfSCPermissions)) {
              _tmp_11 = null;
            } else {
              _tmp_11 = _cursor.getString(_cursorIndexOfSCPermissions);
            }
            _tmpSCPermissions = __dateConverter.parseSCPermissions(_tmp_11);
            final boolean _tmpIsChatGroup;
            final int _tmp_12;
            _tmp_12 = _cursor.getInt(_cursorIndexOfIsChatGroup);
            _tmpIsChatGroup = _tmp_12 != 0;
            // Same constructor argument order as in the list queries.
            _result = new Groups(_tmpId,_tmpModifiedAt,_tmpCreatedAt,_tmpLastAccessedAt,_tmpIsDeleted,_tmpIsNotify,_tmpNavigationApps_1,_tmpJoinedAt,_tmpApps,_tmpName,_tmpImage,_tmpDescription,_tmpChannel,_tmpOwner,_tmpSecurity,_tmpIsMember,_tmpIsDefaultGroup,_tmpStatus,_tmpUnreadCount,_tmpRecentPost,_tmpRecentActivityText,_tmpIcon,_tmpPreferences,_tmpSCPermissions,_tmpIsChatGroup);
          } else {
            // An empty result yields null rather than an exception, so callers must handle a
            // missing group.
            _result = null;
          }
          return _result;
        } finally {
          // Closing and releasing in finally also runs when the lookup returns null.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Returns an empty list because both mappers are created directly as fields of this class, not
   * supplied from outside.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}

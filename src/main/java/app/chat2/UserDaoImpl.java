/*
 * Stores and reads user records in a Room SQLite database, covering four tables: spot_user,
 * UserRegister, CreateUser and UserDetail. Writes go through four insert adapters and one shared
 * delete statement. Reads go through three SELECT queries that rebuild model objects from cursor
 * rows. Each public method passes a Callable to CoroutinesRoom.execute, so the caller suspends
 * while Room runs the work, and each write runs between beginTransaction and endTransaction so a
 * failure leaves no partial change. Nested values such as preferences, notifications, user agent,
 * online state and custom detail lists are turned into JSON strings by the two mapper fields on
 * write and parsed back on read.
 */
package app.chat2;

import android.database.Cursor;
import android.os.CancellationSignal;

import com.garrivik.milestone.core.user.models.UserAgent;
import com.garrivik.milestone.core.user.models.UserCreate;
import com.garrivik.milestone.core.user.models.UserRegister;
import com.garrivik.milestone.models.ChatNotifications;
import com.garrivik.milestone.models.CustomUserdetails;
import com.garrivik.milestone.models.SpotUser;
import com.garrivik.milestone.models.response.Online;
import com.garrivik.milestone.models.response.UserProfileModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import json.SpotJsonMapper;
import json.UserJsonMapper;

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
 * Implements UserDao against the single RoomDatabase passed to the constructor. Columns are bound
 * by position when writing and looked up by name when reading, so each query string and each read
 * method must match the real column names of its table, or statements fail at run time.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UserDaoImpl implements UserDao {
  // Database that every adapter, statement and query in this class is bound to; it also supplies
  // the transaction calls the write methods wrap around their work.
  private final RoomDatabase __db;

  // Writes SpotUser rows to spot_user with INSERT OR REPLACE. It is used only by insertUsers.
  private final EntityInsertionAdapter<SpotUser> __insertAdapterOfSpotUser;

  // Writes UserRegister rows. The write methods shown here do not call it.
  private final EntityInsertionAdapter<UserRegister> __insertAdapterOfUserRegister;

  // Writes UserCreate rows to the CreateUser table. It is used by insertUserCreate, and
  // getUserCreate reads those rows back.
  private final EntityInsertionAdapter<UserCreate> __insertAdapterOfUserCreate;

  // Writes UserProfileModel rows to the UserDetail table. It is used by insertUserProfile, and
  // getUserProfile reads those rows back.
  private final EntityInsertionAdapter<com.garrivik.milestone.models.response.UserProfileModel> __insertAdapterOfUserProfileModel;

  // One compiled DELETE statement that is reused across calls. deleteAllUsers must acquire it and
  // release it each time, because the statement is shared.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllUsers;

  // Converts SpotUser's modifiedAt date to and from a long, and its spot preferences to and from a
  // JSON string. The write and read sides must use matching pairs of conversions for a row to
  // round-trip.
  private final SpotJsonMapper __mapConverter = new SpotJsonMapper();

  // Converts the nested UserCreate and UserProfileModel values (chat notifications, user agent,
  // online state, custom detail lists) to JSON strings for storage and parses them back on read.
  private final UserJsonMapper __userConverter = new UserJsonMapper();

  // Builds all adapters and the delete statement up front against the given database, so later
  // calls only bind values. The mapper fields are initialised before this body runs, so the
  // anonymous adapters can use them.
  public UserDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    // Adapter for spot_user. bind fills the 22 placeholders in the exact column order of
    // createQuery; reordering either side without the other would write values into the wrong
    // columns.
    this.__insertAdapterOfSpotUser = new EntityInsertionAdapter<SpotUser>(__db) {
      @Override
      public void bind(final SupportSQLiteStatement statement,
          final SpotUser entity) {
        // Nullable strings are bound as SQL NULL rather than as an empty value, so a null getter
        // reads back as null in getUsers.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
        // Booleans are stored as integers: true becomes 1 and false becomes 0, and getUsers turns
        // any non-zero value back into true.
        final int _tmp = entity.getDeleted() ? 1 : 0;
        statement.bindLong(2, _tmp);
        // modifiedAt is stored as a long produced by dateToMillis and is bound without a null
        // branch. getUsers restores it through millisToDate.
        final long _tmp_1 = __mapConverter.dateToMillis(entity.getModifiedAt());
        statement.bindLong(3, _tmp_1);
        if (entity.getCreatedAt() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getCreatedAt());
        }
        if (entity.getLastActiveChannel() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getLastActiveChannel());
        }
        if (entity.getUsername() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getUsername());
        }
        if (entity.getFirstName() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getFirstName());
        }
        if (entity.getLastName() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getLastName());
        }
        if (entity.getAndroidToken() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getAndroidToken());
        }
        if (entity.getEmail() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getEmail());
        }
        if (entity.getPostId() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getPostId());
        }
        if (entity.getCommentId() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getCommentId());
        }
        if (entity.get_profileImg() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.get_profileImg());
        }
        if (entity.get_thumbnailImg() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.get_thumbnailImg());
        }
        if (entity.getWeb() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getWeb());
        }
        if (entity.getStatus() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getStatus());
        }
        if (entity.getMobileNumber() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.getMobileNumber());
        }
        if (entity.getSpotId() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.getSpotId());
        }
        // The preferences object is stored as a JSON string in column 19. A null JSON result is
        // stored as NULL, and getUsers passes it back through parseSpotPreferences.
        final String _tmp_2 = __mapConverter.spotPreferencesToJson(entity.getUserSpotPreferences());
        if (_tmp_2 == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, _tmp_2);
        }
        if (entity.getJobTitle() == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, entity.getJobTitle());
        }
        // Columns 21 and 22 take the two membership flags as 1 or 0, matching isCurrentMember and
        // isOrgAdmin in the column list.
        final int _tmp_3 = entity.isCurrentMember() ? 1 : 0;
        statement.bindLong(21, _tmp_3);
        final int _tmp_4 = entity.isOrgAdmin() ? 1 : 0;
        statement.bindLong(22, _tmp_4);
      }

      @Override
      public String createQuery() {
        // With OR REPLACE, SQLite removes an existing row that clashes on a unique or primary key
        // before inserting the new one, so re-inserting a user with the same key overwrites it
        // instead of failing.
        return "INSERT OR REPLACE INTO `spot_user` (`id`,`deleted`,`modifiedAt`,`createdAt`,`lastActiveChannel`,`username`,`firstName`,`lastName`,`androidToken`,`email`,`postId`,`commentId`,`_profileImg`,`_thumbnailImg`,`web`,`status`,`mobileNumber`,`spotId`,`userSpotPreferences`,`jobTitle`,`isCurrentMember`,`isOrgAdmin`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }
    };
    // Adapter for UserRegister. Some columns differ from their getters: getId goes to _id,
    // getChannel to _channel, and getMobileNo to mobileNumber. The 11 binds follow that column
    // order.
    this.__insertAdapterOfUserRegister = new EntityInsertionAdapter<UserRegister>(__db) {
      @Override
      public void bind(final SupportSQLiteStatement statement,
          final UserRegister entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
        // The three status flags are bound as 1 or 0 into registered, approved and verified, at
        // positions 2 to 4.
        final int _tmp = entity.isRegistered() ? 1 : 0;
        statement.bindLong(2, _tmp);
        final int _tmp_1 = entity.isApproved() ? 1 : 0;
        statement.bindLong(3, _tmp_1);
        final int _tmp_2 = entity.isVerified() ? 1 : 0;
        statement.bindLong(4, _tmp_2);
        if (entity.getChannel() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getChannel());
        }
        if (entity.getUserStatus() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getUserStatus());
        }
        if (entity.getEmail() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getEmail());
        }
        if (entity.getFirstName() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getFirstName());
        }
        if (entity.getToken() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getToken());
        }
        if (entity.getLastname() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getLastname());
        }
        if (entity.getMobileNo() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getMobileNo());
        }
      }

      @Override
      public String createQuery() {
        // Placeholder count (11) must equal the number of bound indices in bind above.
        return "INSERT OR REPLACE INTO `UserRegister` (`_id`,`registered`,`approved`,`verified`,`_channel`,`userStatus`,`email`,`firstName`,`token`,`lastname`,`mobileNumber`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }
    };
    // Adapter for CreateUser, with 24 columns. Its bind order is the same order getUserCreate
    // passes values to the UserCreate constructor, which keeps both sides easy to check against
    // each other.
    this.__insertAdapterOfUserCreate = new EntityInsertionAdapter<UserCreate>(__db) {
      @Override
      public void bind(final SupportSQLiteStatement statement,
          final UserCreate entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
        if (entity.getProfileImage() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getProfileImage());
        }
        if (entity.getThumbNailImage() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getThumbNailImage());
        }
        // Chat notifications are stored as JSON in column 4 and rebuilt by parseChatNotifications
        // in getUserCreate. A null JSON result becomes NULL.
        final String _tmp = __userConverter.chatNotificationsToJson(entity.getChatNotifications());
        if (_tmp == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, _tmp);
        }
        if (entity.getAndroidToken() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getAndroidToken());
        }
        if (entity.getName() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getName());
        }
        if (entity.getEmail() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getEmail());
        }
        if (entity.getLastActiveChannel() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getLastActiveChannel());
        }
        final int _tmp_1 = entity.isAnalyticsEnabled() ? 1 : 0;
        statement.bindLong(9, _tmp_1);
        if (entity.getFirstName() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getFirstName());
        }
        if (entity.getLastName() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getLastName());
        }
        if (entity.getMobileNumber() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getMobileNumber());
        }
        // The user agent object is stored as JSON in the user_agent column, the only snake_case
        // column in this table. getUserCreate reads it by that exact name.
        final String _tmp_2 = __userConverter.userAgentToJson(entity.getUserAgent());
        if (_tmp_2 == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, _tmp_2);
        }
        final int _tmp_3 = entity.isPasswordSet() ? 1 : 0;
        statement.bindLong(14, _tmp_3);
        final int _tmp_4 = entity.isUsernameSet() ? 1 : 0;
        statement.bindLong(15, _tmp_4);
        final int _tmp_5 = entity.isPinSet() ? 1 : 0;
        statement.bindLong(16, _tmp_5);
        final int _tmp_6 = entity.isUserVerified() ? 1 : 0;
        statement.bindLong(17, _tmp_6);
        if (entity.getUsername() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.getUsername());
        }
        // The custom details list is stored as one JSON string. The same userdetailsListToJson
        // conversion is used for UserDetail's customUserDetails column, so both tables hold the
        // same format.
        final String _tmp_7 = __userConverter.userdetailsListToJson(entity.getCustomUserDetailsList());
        if (_tmp_7 == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, _tmp_7);
        }
        if (entity.getTenantDomain() == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, entity.getTenantDomain());
        }
        if (entity.getLanguage() == null) {
          statement.bindNull(21);
        } else {
          statement.bindString(21, entity.getLanguage());
        }
        final int _tmp_8 = entity.isAutoTranslate() ? 1 : 0;
        statement.bindLong(22, _tmp_8);
        // The external-user flag goes to the isExternalUser column as 1 or 0. getUserCreate reads
        // it back as a nullable Boolean, so a NULL in that column becomes null rather than false.
        final int _tmp_9 = entity.getExternalUser() ? 1 : 0;
        statement.bindLong(23, _tmp_9);
        if (entity.getExternalUID() == null) {
          statement.bindNull(24);
        } else {
          statement.bindString(24, entity.getExternalUID());
        }
      }

      @Override
      public String createQuery() {
        // Column names here (_id, user_agent, autoTranslate, isExternalUser) are the ones
        // getUserCreate looks up with getColumnIndexOrThrow; renaming one here without also
        // changing it there breaks reads.
        return "INSERT OR REPLACE INTO `CreateUser` (`_id`,`profileImage`,`thumbNailImage`,`chatNotifications`,`androidToken`,`name`,`email`,`lastActiveChannel`,`isAnalyticsEnabled`,`firstName`,`lastName`,`mobileNumber`,`user_agent`,`isPasswordSet`,`isUsernameSet`,`isPinSet`,`isUserVerified`,`username`,`customUserDetailsList`,`tenantDomain`,`language`,`autoTranslate`,`isExternalUser`,`externalUID`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }
    };
    // Adapter for UserDetail, with 12 columns. getUserProfile reads these columns back in the same
    // order to build UserProfileModel.
    this.__insertAdapterOfUserProfileModel = new EntityInsertionAdapter<UserProfileModel>(__db) {
      @Override
      public void bind(final SupportSQLiteStatement statement,
          final UserProfileModel entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
        if (entity.getProfileImage() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getProfileImage());
        }
        if (entity.getThumbNailImage() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getThumbNailImage());
        }
        if (entity.getName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getName());
        }
        if (entity.getFirstName() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getFirstName());
        }
        if (entity.getLastName() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getLastName());
        }
        if (entity.getEmail() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getEmail());
        }
        if (entity.getMobileNumber() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getMobileNumber());
        }
        // Online state is stored as JSON in column 9 and parsed back with parseOnline in
        // getUserProfile.
        final String _tmp = __userConverter.onlineToJson(entity.getOnline());
        if (_tmp == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, _tmp);
        }
        if (entity.getStatus() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getStatus());
        }
        if (entity.getExternalUID() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getExternalUID());
        }
        // getCustomFieldData is written to the column named customUserDetails. getUserProfile
        // reads that column into the customFieldData constructor argument, so the field and column
        // names differ on purpose.
        final String _tmp_1 = __userConverter.userdetailsListToJson(entity.getCustomFieldData());
        if (_tmp_1 == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, _tmp_1);
        }
      }

      @Override
      public String createQuery() {
        // Replacing on key clash means insertUserProfile for an existing _id overwrites the stored
        // profile.
        return "INSERT OR REPLACE INTO `UserDetail` (`_id`,`profileImage`,`thumbNailImage`,`name`,`firstName`,`lastName`,`email`,`mobileNumber`,`online`,`status`,`externalUID`,`customUserDetails`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }
    };
    // Deletes every row of CreateUser and nothing else; spot_user, UserRegister and UserDetail are
    // untouched by deleteAllUsers.
    this.__preparedStmtOfDeleteAllUsers = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM CreateUser";
        return _query;
      }
    };
  }

  // Inserts or replaces each SpotUser and returns the SQLite row ids in the same order as the
  // input list. An empty list yields an empty id list. The Object return type follows the Kotlin
  // suspend convention: the result is either the value itself or a suspension marker, with the
  // value then delivered through $completion.
  @Override
  public Object insertUsers(final List<SpotUser> users,
      final Continuation<? super List<Long>> $completion) {
    // The true flag tells Room this work is a write transaction, so it runs on Room's transaction
    // dispatcher rather than the plain query dispatcher.
    return CoroutinesRoom.execute(__db, true, new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        // Wrapping the whole batch in one transaction makes it all-or-nothing. If the third of
        // five users fails to bind or insert, the exception skips setTransactionSuccessful and
        // endTransaction rolls back the first two.
        __db.beginTransaction();
        try {
          final List<Long> _result = __insertAdapterOfSpotUser.insertAndReturnIdsList(users);
          // Marks the transaction to be committed; it must come after the insert and before
          // endTransaction, otherwise endTransaction discards the work.
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          // Runs on success and on failure so the transaction is closed in both cases; without it
          // the database would stay locked in an open transaction.
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Returns the first CreateUser row as a UserCreate, or null when the table is empty. With no
  // ORDER BY, which row counts as first when several exist is up to SQLite.
  @Override
  public Object getUserCreate(final Continuation<? super UserCreate> $completion) {
    final String _sql = "SELECT * FROM CreateUser LIMIT 1";
    // Takes a pooled query object with zero bind arguments. It is released in the finally block of
    // the Callable, after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The signal is passed to CoroutinesRoom.execute, which cancels it if the calling coroutine is
    // cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // False means a plain read with no transaction, so it can run on Room's query dispatcher
    // alongside other reads.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<UserCreate>() {
      @Override
      public UserCreate call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indices are resolved by name once, before any row is read. A missing column
          // throws here rather than returning wrong data, so the names must match the CreateUser
          // columns exactly.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfProfileImage = CursorUtil.getColumnIndexOrThrow(_cursor, "profileImage");
          final int _cursorIndexOfThumbNailImage = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbNailImage");
          final int _cursorIndexOfChatNotifications = CursorUtil.getColumnIndexOrThrow(_cursor, "chatNotifications");
          final int _cursorIndexOfAndroidToken = CursorUtil.getColumnIndexOrThrow(_cursor, "androidToken");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfLastActiveChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "lastActiveChannel");
          final int _cursorIndexOfIsAnalyticsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "isAnalyticsEnabled");
          final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "firstName");
          final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
          final int _cursorIndexOfMobileNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileNumber");
          final int _cursorIndexOfUserAgent = CursorUtil.getColumnIndexOrThrow(_cursor, "user_agent");
          final int _cursorIndexOfIsPasswordSet = CursorUtil.getColumnIndexOrThrow(_cursor, "isPasswordSet");
          final int _cursorIndexOfIsUsernameSet = CursorUtil.getColumnIndexOrThrow(_cursor, "isUsernameSet");
          final int _cursorIndexOfIsPinSet = CursorUtil.getColumnIndexOrThrow(_cursor, "isPinSet");
          final int _cursorIndexOfIsUserVerified = CursorUtil.getColumnIndexOrThrow(_cursor, "isUserVerified");
          final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
          final int _cursorIndexOfCustomUserDetailsList = CursorUtil.getColumnIndexOrThrow(_cursor, "customUserDetailsList");
          final int _cursorIndexOfTenantDomain = CursorUtil.getColumnIndexOrThrow(_cursor, "tenantDomain");
          final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
          final int _cursorIndexOfAutoTranslate = CursorUtil.getColumnIndexOrThrow(_cursor, "autoTranslate");
          final int _cursorIndexOfIsExternalUser = CursorUtil.getColumnIndexOrThrow(_cursor, "isExternalUser");
          final int _cursorIndexOfExternalUID = CursorUtil.getColumnIndexOrThrow(_cursor, "externalUID");
          final UserCreate _result;
          // moveToFirst returns false on an empty result, which leads to the null branch below;
          // only the first row is ever read.
          if (_cursor.moveToFirst()) {
            final String _tmpId;
            // Each nullable text column is checked with isNull first, so a stored NULL becomes a
            // Java null rather than being read as a string.
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpProfileImage;
            if (_cursor.isNull(_cursorIndexOfProfileImage)) {
              _tmpProfileImage = null;
            } else {
              _tmpProfileImage = _cursor.getString(_cursorIndexOfProfileImage);
            }
            final String _tmpThumbNailImage;
            if (_cursor.isNull(_cursorIndexOfThumbNailImage)) {
              _tmpThumbNailImage = null;
            } else {
              _tmpThumbNailImage = _cursor.getString(_cursorIndexOfThumbNailImage);
            }
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfChatNotifications)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfChatNotifications);
            }
            // The raw JSON, or null, is handed to the mapper, which rebuilds the ChatNotifications
            // object written by chatNotificationsToJson.
            final ChatNotifications _tmpChatNotifications = __userConverter.parseChatNotifications(_tmp);
            final String _tmpAndroidToken;
            if (_cursor.isNull(_cursorIndexOfAndroidToken)) {
              _tmpAndroidToken = null;
            } else {
              _tmpAndroidToken = _cursor.getString(_cursorIndexOfAndroidToken);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpEmail;
            if (_cursor.isNull(_cursorIndexOfEmail)) {
              _tmpEmail = null;
            } else {
              _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            }
            final String _tmpLastActiveChannel;
            if (_cursor.isNull(_cursorIndexOfLastActiveChannel)) {
              _tmpLastActiveChannel = null;
            } else {
              _tmpLastActiveChannel = _cursor.getString(_cursorIndexOfLastActiveChannel);
            }
            // Integer flags become booleans by testing for non-zero: a stored 1 reads as true and
            // 0 reads as false.
            final boolean _tmpIsAnalyticsEnabled;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsAnalyticsEnabled);
            _tmpIsAnalyticsEnabled = _tmp_1 != 0;
            final String _tmpFirstName;
            if (_cursor.isNull(_cursorIndexOfFirstName)) {
              _tmpFirstName = null;
            } else {
              _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
            }
            final String _tmpLastName;
            if (_cursor.isNull(_cursorIndexOfLastName)) {
              _tmpLastName = null;
            } else {
              _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
            }
            final String _tmpMobileNumber;
            if (_cursor.isNull(_cursorIndexOfMobileNumber)) {
              _tmpMobileNumber = null;
            } else {
              _tmpMobileNumber = _cursor.getString(_cursorIndexOfMobileNumber);
            }
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfUserAgent)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfUserAgent);
            }
            final UserAgent _tmpUserAgent = __userConverter.parseUserAgent(_tmp_2);
            final boolean _tmpIsPasswordSet;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsPasswordSet);
            _tmpIsPasswordSet = _tmp_3 != 0;
            final boolean _tmpIsUsernameSet;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsUsernameSet);
            _tmpIsUsernameSet = _tmp_4 != 0;
            final boolean _tmpIsPinSet;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsPinSet);
            _tmpIsPinSet = _tmp_5 != 0;
            final boolean _tmpIsUserVerified;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfIsUserVerified);
            _tmpIsUserVerified = _tmp_6 != 0;
            final String _tmpUsername;
            if (_cursor.isNull(_cursorIndexOfUsername)) {
              _tmpUsername = null;
            } else {
              _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
            }
            final String _tmp_7;
            if (_cursor.isNull(_cursorIndexOfCustomUserDetailsList)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getString(_cursorIndexOfCustomUserDetailsList);
            }
            final List<CustomUserdetails> _tmpCustomUserDetailsList = __userConverter.parseCustomUserdetails(_tmp_7);
            final String _tmpTenantDomain;
            if (_cursor.isNull(_cursorIndexOfTenantDomain)) {
              _tmpTenantDomain = null;
            } else {
              _tmpTenantDomain = _cursor.getString(_cursorIndexOfTenantDomain);
            }
            final String _tmpLanguage;
            if (_cursor.isNull(_cursorIndexOfLanguage)) {
              _tmpLanguage = null;
            } else {
              _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
            }
            final boolean _tmpAutoTranslate;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfAutoTranslate);
            _tmpAutoTranslate = _tmp_8 != 0;
            // Unlike the other flags, this one is read as a nullable Integer so that a NULL column
            // can produce a null Boolean.
            final Boolean _tmpIsExternalUser;
            final Integer _tmp_9;
            if (_cursor.isNull(_cursorIndexOfIsExternalUser)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getInt(_cursorIndexOfIsExternalUser);
            }
            // For example, a stored 1 gives true, a stored 0 gives false, and NULL gives null.
            _tmpIsExternalUser = _tmp_9 == null ? null : _tmp_9 != 0;
            final String _tmpExternalUID;
            if (_cursor.isNull(_cursorIndexOfExternalUID)) {
              _tmpExternalUID = null;
            } else {
              _tmpExternalUID = _cursor.getString(_cursorIndexOfExternalUID);
            }
            // Arguments are positional and must match the UserCreate constructor order; swapping
            // two same-typed values, such as firstName and lastName, would compile but store the
            // values in the wrong fields.
            _result = new UserCreate(_tmpId,_tmpProfileImage,_tmpThumbNailImage,_tmpChatNotifications,_tmpAndroidToken,_tmpName,_tmpEmail,_tmpLastActiveChannel,_tmpIsAnalyticsEnabled,_tmpFirstName,_tmpLastName,_tmpMobileNumber,_tmpUserAgent,_tmpIsPasswordSet,_tmpIsUsernameSet,_tmpIsPinSet,_tmpIsUserVerified,_tmpUsername,_tmpCustomUserDetailsList,_tmpTenantDomain,_tmpLanguage,_tmpAutoTranslate,_tmpIsExternalUser,_tmpExternalUID);
          } else {
            // An empty table produces null here rather than an exception, so callers must handle a
            // missing user.
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed and the pooled query released whether or not mapping threw. The
          // query object must not be used again after release.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Looks up one UserDetail row by _id and maps it to a UserProfileModel, returning null when no
  // row matches.
  @Override
  public Object getUserProfile(final String id,
      final Continuation<? super UserProfileModel> $completion) {
    // The placeholder is bound before the Callable runs, so the id is fixed at call time.
    final String _sql = "SELECT * FROM UserDetail WHERE _id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id is bound as SQL NULL. Since _id = NULL is never true in SQL, a null id always
    // finds no row and yields null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<UserProfileModel>() {
      @Override
      public UserProfileModel call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfProfileImage = CursorUtil.getColumnIndexOrThrow(_cursor, "profileImage");
          final int _cursorIndexOfThumbNailImage = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbNailImage");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "firstName");
          final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfMobileNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileNumber");
          // online holds a JSON string that is turned back into an Online object by parseOnline
          // further down.
          final int _cursorIndexOfOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "online");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfExternalUID = CursorUtil.getColumnIndexOrThrow(_cursor, "externalUID");
          final int _cursorIndexOfCustomUserDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "customUserDetails");
          final UserProfileModel _result;
          if (_cursor.moveToFirst()) {
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpProfileImage;
            if (_cursor.isNull(_cursorIndexOfProfileImage)) {
              _tmpProfileImage = null;
            } else {
              _tmpProfileImage = _cursor.getString(_cursorIndexOfProfileImage);
            }
            final String _tmpThumbNailImage;
            if (_cursor.isNull(_cursorIndexOfThumbNailImage)) {
              _tmpThumbNailImage = null;
            } else {
              _tmpThumbNailImage = _cursor.getString(_cursorIndexOfThumbNailImage);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpFirstName;
            if (_cursor.isNull(_cursorIndexOfFirstName)) {
              _tmpFirstName = null;
            } else {
              _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
            }
            final String _tmpLastName;
            if (_cursor.isNull(_cursorIndexOfLastName)) {
              _tmpLastName = null;
            } else {
              _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
            }
            final String _tmpEmail;
            if (_cursor.isNull(_cursorIndexOfEmail)) {
              _tmpEmail = null;
            } else {
              _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            }
            final String _tmpMobileNumber;
            if (_cursor.isNull(_cursorIndexOfMobileNumber)) {
              _tmpMobileNumber = null;
            } else {
              _tmpMobileNumber = _cursor.getString(_cursorIndexOfMobileNumber);
            }
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfOnline)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfOnline);
            }
            // Rebuilds the Online value from the JSON written by onlineToJson in the UserDetail
            // adapter.
            final Online _tmpOnline = __userConverter.parseOnline(_tmp);
            final String _tmpStatus;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            }
            final String _tmpExternalUID;
            if (_cursor.isNull(_cursorIndexOfExternalUID)) {
              _tmpExternalUID = null;
            } else {
              _tmpExternalUID = _cursor.getString(_cursorIndexOfExternalUID);
            }
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfCustomUserDetails)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfCustomUserDetails);
            }
            // The customUserDetails column fills the customFieldData argument, mirroring how the
            // adapter wrote getCustomFieldData into that column.
            final List<CustomUserdetails> _tmpCustomFieldData = __userConverter.parseCustomUserdetails(_tmp_1);
            // The constructor order matches the UserDetail column order used when the adapter
            // binds the row.
            _result = new UserProfileModel(_tmpId,_tmpProfileImage,_tmpThumbNailImage,_tmpName,_tmpFirstName,_tmpLastName,_tmpEmail,_tmpMobileNumber,_tmpOnline,_tmpStatus,_tmpExternalUID,_tmpCustomFieldData);
          } else {
            // No row for the id gives null; only the first matching row is mapped, even if _id is
            // not unique.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Deletes all CreateUser rows and suspends until the delete is committed. An empty table is not
  // an error; the delete simply removes nothing.
  @Override
  public Object deleteAllUsers(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The shared statement is acquired before the transaction starts and handed back in the
        // finally block, so later calls can reuse the compiled statement.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllUsers.acquire();
        __db.beginTransaction();
        try {
          // Runs the DELETE; the affected-row count it returns is discarded.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          // The number of deleted rows is not passed on. Callers only receive Unit.INSTANCE.
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          // Returning the statement after endTransaction makes it available again even when the
          // delete threw; skipping this would leave the shared statement held.
          __preparedStmtOfDeleteAllUsers.release(_stmt);
        }
      }
    }, $completion);
  }

  // Returns up to 40 spot_user rows for one spotId, sorted by username. An empty list, never null,
  // is returned when nothing matches.
  @Override
  public Object getUsers(final String spotId,
      final Continuation<? super List<SpotUser>> $completion) {
    // LIMIT 40 caps the result. With, for example, 55 matching users, only the first 40 by
    // username come back and the rest are not returned by this call.
    final String _sql = "SELECT * FROM spot_user WHERE spotId = ? ORDER BY username LIMIT 40";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null spotId binds NULL, and spotId = NULL matches no row in SQL, so the method returns an
    // empty list.
    if (spotId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, spotId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<SpotUser>>() {
      @Override
      public List<SpotUser> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
          final int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiedAt");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final int _cursorIndexOfLastActiveChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "lastActiveChannel");
          final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
          final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "firstName");
          final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
          final int _cursorIndexOfAndroidToken = CursorUtil.getColumnIndexOrThrow(_cursor, "androidToken");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "postId");
          final int _cursorIndexOfCommentId = CursorUtil.getColumnIndexOrThrow(_cursor, "commentId");
          final int _cursorIndexOfProfileImg = CursorUtil.getColumnIndexOrThrow(_cursor, "_profileImg");
          final int _cursorIndexOfThumbnailImg = CursorUtil.getColumnIndexOrThrow(_cursor, "_thumbnailImg");
          final int _cursorIndexOfWeb = CursorUtil.getColumnIndexOrThrow(_cursor, "web");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfMobileNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileNumber");
          final int _cursorIndexOfSpotId = CursorUtil.getColumnIndexOrThrow(_cursor, "spotId");
          final int _cursorIndexOfUserSpotPreferences = CursorUtil.getColumnIndexOrThrow(_cursor, "userSpotPreferences");
          final int _cursorIndexOfJobTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "jobTitle");
          final int _cursorIndexOfIsCurrentMember = CursorUtil.getColumnIndexOrThrow(_cursor, "isCurrentMember");
          final int _cursorIndexOfIsOrgAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "isOrgAdmin");
          // The list is sized to the cursor's row count, which is already at most 40 because of
          // the LIMIT.
          final List<SpotUser> _result = new ArrayList<SpotUser>(_cursor.getCount());
          // moveToNext starts before the first row, so each pass maps one row, and an empty cursor
          // skips the loop entirely.
          while (_cursor.moveToNext()) {
            final SpotUser _item;
            // SpotUser is built empty and then filled through setters, unlike the other two read
            // methods, which use full constructors.
            _item = new SpotUser();
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            _item.setId(_tmpId);
            final boolean _tmpDeleted;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfDeleted);
            _tmpDeleted = _tmp != 0;
            _item.setDeleted(_tmpDeleted);
            final long _tmp_1;
            // modifiedAt is read as a long with no isNull check and turned back into a date by
            // millisToDate, the inverse of dateToMillis used on write.
            _tmp_1 = _cursor.getLong(_cursorIndexOfModifiedAt);
            _item.setModifiedAt(__mapConverter.millisToDate(_tmp_1));
            final String _tmpCreatedAt;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmpCreatedAt = null;
            } else {
              _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
            }
            _item.setCreatedAt(_tmpCreatedAt);
            final String _tmpLastActiveChannel;
            if (_cursor.isNull(_cursorIndexOfLastActiveChannel)) {
              _tmpLastActiveChannel = null;
            } else {
              _tmpLastActiveChannel = _cursor.getString(_cursorIndexOfLastActiveChannel);
            }
            _item.setLastActiveChannel(_tmpLastActiveChannel);
            final String _tmpUsername;
            if (_cursor.isNull(_cursorIndexOfUsername)) {
              _tmpUsername = null;
            } else {
              _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
            }
            _item.setUsername(_tmpUsername);
            final String _tmpFirstName;
            if (_cursor.isNull(_cursorIndexOfFirstName)) {
              _tmpFirstName = null;
            } else {
              _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
            }
            _item.setFirstName(_tmpFirstName);
            final String _tmpLastName;
            if (_cursor.isNull(_cursorIndexOfLastName)) {
              _tmpLastName = null;
            } else {
              _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
            }
            _item.setLastName(_tmpLastName);
            final String _tmpAndroidToken;
            if (_cursor.isNull(_cursorIndexOfAndroidToken)) {
              _tmpAndroidToken = null;
            } else {
              _tmpAndroidToken = _cursor.getString(_cursorIndexOfAndroidToken);
            }
            _item.setAndroidToken(_tmpAndroidToken);
            final String _tmpEmail;
            if (_cursor.isNull(_cursorIndexOfEmail)) {
              _tmpEmail = null;
            } else {
              _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            }
            _item.setEmail(_tmpEmail);
            final String _tmpPostId;
            if (_cursor.isNull(_cursorIndexOfPostId)) {
              _tmpPostId = null;
            } else {
              _tmpPostId = _cursor.getString(_cursorIndexOfPostId);
            }
            _item.setPostId(_tmpPostId);
            final String _tmpCommentId;
            if (_cursor.isNull(_cursorIndexOfCommentId)) {
              _tmpCommentId = null;
            } else {
              _tmpCommentId = _cursor.getString(_cursorIndexOfCommentId);
            }
            _item.setCommentId(_tmpCommentId);
            final String _tmp_ProfileImg;
            if (_cursor.isNull(_cursorIndexOfProfileImg)) {
              _tmp_ProfileImg = null;
            } else {
              _tmp_ProfileImg = _cursor.getString(_cursorIndexOfProfileImg);
            }
            _item.set_profileImg(_tmp_ProfileImg);
            final String _tmp_ThumbnailImg;
            if (_cursor.isNull(_cursorIndexOfThumbnailImg)) {
              _tmp_ThumbnailImg = null;
            } else {
              _tmp_ThumbnailImg = _cursor.getString(_cursorIndexOfThumbnailImg);
            }
            _item.set_thumbnailImg(_tmp_ThumbnailImg);
            final String _tmpWeb;
            if (_cursor.isNull(_cursorIndexOfWeb)) {
              _tmpWeb = null;
            } else {
              _tmpWeb = _cursor.getString(_cursorIndexOfWeb);
            }
            _item.setWeb(_tmpWeb);
            final String _tmpStatus;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            }
            _item.setStatus(_tmpStatus);
            final String _tmpMobileNumber;
            if (_cursor.isNull(_cursorIndexOfMobileNumber)) {
              _tmpMobileNumber = null;
            } else {
              _tmpMobileNumber = _cursor.getString(_cursorIndexOfMobileNumber);
            }
            _item.setMobileNumber(_tmpMobileNumber);
            final String _tmpSpotId;
            if (_cursor.isNull(_cursorIndexOfSpotId)) {
              _tmpSpotId = null;
            } else {
              _tmpSpotId = _cursor.getString(_cursorIndexOfSpotId);
            }
            _item.setSpotId(_tmpSpotId);
            final String _tmp_1_1;
            if (_cursor.isNull(_cursorIndexOfUserSpotPreferences)) {
              _tmp_1_1 = null;
            } else {
              _tmp_1_1 = _cursor.getString(_cursorIndexOfUserSpotPreferences);
            }
            // The preferences JSON, or null, is parsed back into the object that
            // spotPreferencesToJson wrote.
            _item.setUserSpotPreferences(__mapConverter.parseSpotPreferences(_tmp_1_1));
            final String _tmpJobTitle;
            if (_cursor.isNull(_cursorIndexOfJobTitle)) {
              _tmpJobTitle = null;
            } else {
              _tmpJobTitle = _cursor.getString(_cursorIndexOfJobTitle);
            }
            _item.setJobTitle(_tmpJobTitle);
            final boolean _tmpIsCurrentMember;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsCurrentMember);
            _tmpIsCurrentMember = _tmp_2 != 0;
            // Non-zero integers become true for the current-member flag and, below, the org-admin
            // flag, matching the 1/0 encoding used on write.
            _item.setCurrentMember(_tmpIsCurrentMember);
            final boolean _tmpIsOrgAdmin;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsOrgAdmin);
            _tmpIsOrgAdmin = _tmp_3 != 0;
            _item.setOrgAdmin(_tmpIsOrgAdmin);
            // Rows are appended in cursor order, so the list keeps the username ordering from the
            // query.
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Inserts or replaces one profile in UserDetail and returns its SQLite row id; a profile with an
  // existing _id overwrites the old row.
  @Override
  public Object insertUserProfile(final UserProfileModel model,
      final Continuation<? super Long> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // insertAndReturnId binds the model through the UserDetail adapter and returns the rowid
          // of the written row.
          final Long _result = __insertAdapterOfUserProfileModel.insertAndReturnId(model);
          // The commit flag is set only after the insert succeeds, so a bind failure rolls back
          // and nothing is written.
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Inserts or replaces the UserCreate row that getUserCreate later reads back; deleteAllUsers
  // clears the same table.
  @Override
  public Object insertUserCreate(final UserCreate user,
      final Continuation<? super Long> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // Binds all 24 columns through the CreateUser adapter and returns the rowid of the
          // written row.
          final Long _result = __insertAdapterOfUserCreate.insertAndReturnId(user);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Returns an empty list of converter classes, since this class creates its own mapper instances
  // as fields instead of having them supplied from outside.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.<Class<?>>emptyList();
  }
}

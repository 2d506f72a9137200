/*
 * Stores Spot records in a Room-managed SQLite table named Spot and reads them back, turning each
 * field into a column value on the way in and rebuilding the object on the way out. Writing,
 * updating and deleting all run inside a database transaction through CoroutinesRoom, so callers
 * suspend until the work is done. Reads bind the spot id before the suspending call starts and
 * pass a cancellation signal to it. Lists, nested objects and dates pass through one shared
 * SpotJsonMapper instance, in both directions. Booleans are stored as integers. The column order
 * in each SQL statement must match the bind positions used in the code.
 */
package app.chat2;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garrivik.milestone.core.spot.models.Config;
import com.garrivik.milestone.core.spot.models.CustomFieldDetails;
import com.garrivik.milestone.core.spot.models.Spot;
import com.garrivik.milestone.core.spot.models.Tokens;
import com.garrivik.milestone.core.webapps.model.WebAppInfo;
import com.garrivik.milestone.models.SpotPreferences;
import com.garrivik.milestone.models.SpotUser;
import com.garrivik.milestone.models.response.SCPermissions;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import json.SpotJsonMapper;

/**
 * Implements SpotDao over one RoomDatabase. The SQL and the adapters are built once in the
 * constructor and reused by every call.
 */
public final class SpotDaoImpl implements SpotDao {
    /**
     * The database every statement and transaction runs against. It is also used as the lock and
     * the executor source for the suspending calls.
     */
    private final RoomDatabase database;

    /**
     * Writes a whole Spot with INSERT OR REPLACE, so inserting a spot that conflicts with a stored
     * row overwrites that row and does not fail.
     */
    private final EntityInsertionAdapter<Spot> insertionAdapter;

    /**
     * One mapper serves both directions, so whatever format it writes for a field is what the read
     * path later parses back.
     */
    private final SpotJsonMapper converter = new SpotJsonMapper();

    private final EntityDeletionOrUpdateAdapter<Spot> deletionAdapter;

    /**
     * Rewrites every column of the row whose spotId matches the entity's id.
     */
    private final EntityDeletionOrUpdateAdapter<Spot> updateAdapter;

    private final SharedSQLiteStatement deleteByIdStatement;

    /**
     * A reusable compiled statement that empties the Spot table.
     */
    private final SharedSQLiteStatement deleteAllStatement;

    /**
     * Only builds SQL text and binding code here. Room compiles each statement lazily when it is
     * first acquired.
     */
    public SpotDaoImpl(final RoomDatabase __db) {
        this.database = __db;
        // Bind positions 1 to 42 follow the column order of the INSERT text exactly. Adding or
        // moving a column means changing both the query and every index below.
        this.insertionAdapter = new EntityInsertionAdapter<Spot>(__db) {
            @Override
            public String createQuery() {
                // There are 42 named columns and 42 placeholders. The counts must stay equal, or
                // SQLite rejects the statement when it is compiled.
                return "INSERT OR REPLACE INTO `Spot` (`spotId`,`name`,`weight`,`deleted`,`domains`,`security`,`image`,`logo`,`registration`,`approval`,`member`,`wifiRequired`,`registered`,`approved`,`verified`,`blocked`,`users`,`groups`,`category`,`points`,`modifiedAt`,`createdAt`,`cApps`,`preferences`,`userStatus`,`remoteAccess`,`isGroupESpot`,`numberOfBots`,`userEmail`,`userMobile`,`customFieldDetails`,`owner`,`tokens`,`permissions`,`unreadAlertsCount`,`config`,`spotUser`,`tenantDomain`,`hardwareACL`,`concrete`,`apps`,`parentProduct`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Fills the placeholders for one entity. Nullable strings bind SQL NULL rather than an
            // empty value, so a missing field stays distinguishable from an empty one.
            @Override
            public void bind(final SupportSQLiteStatement statement, final Spot entity) {
                // The id goes first. When it is null, a NULL key is written, and no lookup by id
                // can find that row again with '=' because NULL never compares equal.
                if (entity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getId());
                }
                if (entity.getName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getName());
                }
                // Primitive numeric fields bind straight through with bindLong, and they can never
                // be NULL.
                statement.bindLong(3, entity.getWeight());
                final int _tmp;
                // SQLite has no boolean type, so true is stored as 1 and false as 0. The read path
                // turns any nonzero value back into true.
                _tmp = entity.getDeleted() ? 1 : 0;
                statement.bindLong(4, _tmp);
                final String _tmp_1;
                // The domains list is stored as one text column produced by the mapper. If the
                // mapper returns null, the column gets NULL instead of text.
                _tmp_1 = SpotDaoImpl.this.converter.stringListToJson(entity.getDomains());
                if (_tmp_1 == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, _tmp_1);
                }
                // Plain string columns from here to position 10 follow the same pattern: bind NULL
                // when the getter returns null, otherwise bind the string.
                if (entity.getSecurity() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getSecurity());
                }
                if (entity.getImage() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getImage());
                }
                if (entity.getLogo() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getLogo());
                }
                if (entity.getRegistration() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getRegistration());
                }
                if (entity.getApproval() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.getApproval());
                }
                // Each of the six primitive flags at positions 11 to 16 becomes 1 or 0. For
                // example, member=true with blocked=false stores 1 and 0.
                final int _tmp_2;
                _tmp_2 = entity.getMember() ? 1 : 0;
                statement.bindLong(11, _tmp_2);
                final int _tmp_3;
                _tmp_3 = entity.getWifiRequired() ? 1 : 0;
                statement.bindLong(12, _tmp_3);
                final int _tmp_4;
                _tmp_4 = entity.getRegistered() ? 1 : 0;
                statement.bindLong(13, _tmp_4);
                final int _tmp_5;
                _tmp_5 = entity.getApproved() ? 1 : 0;
                statement.bindLong(14, _tmp_5);
                final int _tmp_6;
                _tmp_6 = entity.getVerified() ? 1 : 0;
                statement.bindLong(15, _tmp_6);
                final int _tmp_7;
                _tmp_7 = entity.getBlocked() ? 1 : 0;
                statement.bindLong(16, _tmp_7);
                // Counts are bound as longs whether the getter returns int or long. The read path
                // must use the matching getter type for each column.
                statement.bindLong(17, entity.getUsers());
                statement.bindLong(18, entity.getGroups());
                if (entity.getCategory() == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindString(19, entity.getCategory());
                }
                statement.bindLong(20, entity.getPoints());
                final long _tmp_8;
                // Dates are stored as a long in milliseconds, as produced by the mapper. Unlike
                // the JSON fields, this long has no NULL branch, so the column always receives a
                // number.
                _tmp_8 = SpotDaoImpl.this.converter.dateToMillis(entity.getModifiedAt());
                statement.bindLong(21, _tmp_8);
                final long _tmp_9;
                _tmp_9 = SpotDaoImpl.this.converter.dateToMillis(entity.getCreatedAt());
                statement.bindLong(22, _tmp_9);
                final String _tmp_10;
                // The cApps list of WebAppInfo is serialised to text. The read path uses
                // parseWebApps to rebuild it.
                _tmp_10 = SpotDaoImpl.this.converter.webAppsToJson(entity.getCApps());
                if (_tmp_10 == null) {
                    statement.bindNull(23);
                } else {
                    statement.bindString(23, _tmp_10);
                }
                final String _tmp_11;
                // Preferences are a nested object stored as one text column.
                _tmp_11 = SpotDaoImpl.this.converter.spotPreferencesToJson(entity.getPreferences());
                if (_tmp_11 == null) {
                    statement.bindNull(24);
                } else {
                    statement.bindString(24, _tmp_11);
                }
                if (entity.getUserStatus() == null) {
                    statement.bindNull(25);
                } else {
                    statement.bindString(25, entity.getUserStatus());
                }
                // Positions 26 and 27 are primitive booleans again, stored as 1 or 0.
                final int _tmp_12;
                _tmp_12 = entity.getRemoteAccess() ? 1 : 0;
                statement.bindLong(26, _tmp_12);
                final int _tmp_13;
                _tmp_13 = entity.isGroupESpot() ? 1 : 0;
                statement.bindLong(27, _tmp_13);
                // Position 28 holds the bot count as an integer.
                statement.bindLong(28, entity.getNumberOfBots());
                // The contact fields at 29 and 30 are nullable text.
                if (entity.getUserEmail() == null) {
                    statement.bindNull(29);
                } else {
                    statement.bindString(29, entity.getUserEmail());
                }
                if (entity.getUserMobile() == null) {
                    statement.bindNull(30);
                } else {
                    statement.bindString(30, entity.getUserMobile());
                }
                final String _tmp_14;
                // The custom field list goes through the mapper. A null result becomes a NULL
                // column.
                _tmp_14 = SpotDaoImpl.this.converter.customFieldsToJson(entity.getCustomFieldDetails());
                if (_tmp_14 == null) {
                    statement.bindNull(31);
                } else {
                    statement.bindString(31, _tmp_14);
                }
                if (entity.getOwner() == null) {
                    statement.bindNull(32);
                } else {
                    statement.bindString(32, entity.getOwner());
                }
                final String _tmp_15;
                // Tokens are a single nested object stored as text at position 33.
                _tmp_15 = SpotDaoImpl.this.converter.tokensToJson(entity.getTokens());
                if (_tmp_15 == null) {
                    statement.bindNull(33);
                } else {
                    statement.bindString(33, _tmp_15);
                }
                final String _tmp_16;
                // Permissions are stored as text at position 34. The read path reverses this with
                // parseSCPermissions.
                _tmp_16 = SpotDaoImpl.this.converter.permissionsToJson(entity.getPermissions());
                if (_tmp_16 == null) {
                    statement.bindNull(34);
                } else {
                    statement.bindString(34, _tmp_16);
                }
                // The unread alert count is always bound as a number.
                statement.bindLong(35, entity.getUnreadAlertsCount());
                final String _tmp_17;
                // Config is a nested object stored as text at position 36.
                _tmp_17 = SpotDaoImpl.this.converter.configToJson(entity.getConfig());
                if (_tmp_17 == null) {
                    statement.bindNull(36);
                } else {
                    statement.bindString(36, _tmp_17);
                }
                final String _tmp_18;
                // The spotUser column at 37 holds the serialised user. getSpotUser reads only this
                // one column.
                _tmp_18 = SpotDaoImpl.this.converter.spotUserToJson(entity.getUser());
                if (_tmp_18 == null) {
                    statement.bindNull(37);
                } else {
                    statement.bindString(37, _tmp_18);
                }
                if (entity.getTenantDomain() == null) {
                    statement.bindNull(38);
                } else {
                    statement.bindString(38, entity.getTenantDomain());
                }
                final String _tmp_19;
                // The hardwareACL list uses the same string-list conversion as domains and apps.
                _tmp_19 = SpotDaoImpl.this.converter.stringListToJson(entity.getHardwareACL());
                if (_tmp_19 == null) {
                    statement.bindNull(39);
                } else {
                    statement.bindString(39, _tmp_19);
                }
                // Nullable Boolean is stored as 1, 0 or NULL
                final Integer _tmp_20;
                if (entity.getConcrete() == null) {
                    _tmp_20 = null;
                } else {
                    _tmp_20 = entity.getConcrete() ? 1 : 0;
                }
                // This keeps three states apart: null stores NULL, true stores 1 and false stores
                // 0. The read path maps them back the same way.
                if (_tmp_20 == null) {
                    statement.bindNull(40);
                } else {
                    statement.bindLong(40, _tmp_20);
                }
                final String _tmp_21;
                // The apps list is stored at position 41 with the string-list conversion.
                _tmp_21 = SpotDaoImpl.this.converter.stringListToJson(entity.getApps());
                if (_tmp_21 == null) {
                    statement.bindNull(41);
                } else {
                    statement.bindString(41, _tmp_21);
                }
                // Position 42 is the last column, and its number must equal the placeholder count
                // in the INSERT text.
                if (entity.getParentProduct() == null) {
                    statement.bindNull(42);
                } else {
                    statement.bindString(42, entity.getParentProduct());
                }
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<Spot>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `Spot` WHERE `spotId` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final Spot entity) {
                if (entity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getId());
                }
            }
        };
        // Used only through updateSpot. It changes an existing row and never creates one.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<Spot>(__db) {
            @Override
            public String createQuery() {
                // The SET list has 42 placeholders and the WHERE clause adds a 43rd. That is why
                // bind fills one more position than the insert adapter does.
                return "UPDATE OR ABORT `Spot` SET `spotId` = ?,`name` = ?,`weight` = ?,`deleted` = ?,`domains` = ?,`security` = ?,`image` = ?,`logo` = ?,`registration` = ?,`approval` = ?,`member` = ?,`wifiRequired` = ?,`registered` = ?,`approved` = ?,`verified` = ?,`blocked` = ?,`users` = ?,`groups` = ?,`category` = ?,`points` = ?,`modifiedAt` = ?,`createdAt` = ?,`cApps` = ?,`preferences` = ?,`userStatus` = ?,`remoteAccess` = ?,`isGroupESpot` = ?,`numberOfBots` = ?,`userEmail` = ?,`userMobile` = ?,`customFieldDetails` = ?,`owner` = ?,`tokens` = ?,`permissions` = ?,`unreadAlertsCount` = ?,`config` = ?,`spotUser` = ?,`tenantDomain` = ?,`hardwareACL` = ?,`concrete` = ?,`apps` = ?,`parentProduct` = ? WHERE `spotId` = ?";
            }

            // Binds the same 42 values at the same positions as the insert adapter, then binds the
            // id again for the WHERE clause. Changing one bind method without the other makes the
            // write and update paths store different data.
            @Override
            public void bind(final SupportSQLiteStatement statement, final Spot entity) {
                // The id is also written into the SET list. The row keeps the same spotId because
                // the WHERE clause matches on that same value.
                if (entity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getId());
                }
                if (entity.getName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getName());
                }
                // Numbers and booleans are converted exactly as on the insert path, so a row read
                // after an update looks the same as one read after an insert.
                statement.bindLong(3, entity.getWeight());
                final int _tmp;
                _tmp = entity.getDeleted() ? 1 : 0;
                statement.bindLong(4, _tmp);
                final String _tmp_1;
                _tmp_1 = SpotDaoImpl.this.converter.stringListToJson(entity.getDomains());
                if (_tmp_1 == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, _tmp_1);
                }
                if (entity.getSecurity() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getSecurity());
                }
                if (entity.getImage() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getImage());
                }
                if (entity.getLogo() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getLogo());
                }
                if (entity.getRegistration() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getRegistration());
                }
                if (entity.getApproval() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.getApproval());
                }
                final int _tmp_2;
                _tmp_2 = entity.getMember() ? 1 : 0;
                statement.bindLong(11, _tmp_2);
                final int _tmp_3;
                _tmp_3 = entity.getWifiRequired() ? 1 : 0;
                statement.bindLong(12, _tmp_3);
                final int _tmp_4;
                _tmp_4 = entity.getRegistered() ? 1 : 0;
                statement.bindLong(13, _tmp_4);
                final int _tmp_5;
                _tmp_5 = entity.getApproved() ? 1 : 0;
                statement.bindLong(14, _tmp_5);
                final int _tmp_6;
                _tmp_6 = entity.getVerified() ? 1 : 0;
                statement.bindLong(15, _tmp_6);
                final int _tmp_7;
                _tmp_7 = entity.getBlocked() ? 1 : 0;
                statement.bindLong(16, _tmp_7);
                statement.bindLong(17, entity.getUsers());
                statement.bindLong(18, entity.getGroups());
                if (entity.getCategory() == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindString(19, entity.getCategory());
                }
                statement.bindLong(20, entity.getPoints());
                // Dates again become millisecond longs, with no NULL branch.
                final long _tmp_8;
                _tmp_8 = SpotDaoImpl.this.converter.dateToMillis(entity.getModifiedAt());
                statement.bindLong(21, _tmp_8);
                final long _tmp_9;
                _tmp_9 = SpotDaoImpl.this.converter.dateToMillis(entity.getCreatedAt());
                statement.bindLong(22, _tmp_9);
                final String _tmp_10;
                _tmp_10 = SpotDaoImpl.this.converter.webAppsToJson(entity.getCApps());
                if (_tmp_10 == null) {
                    statement.bindNull(23);
                } else {
                    statement.bindString(23, _tmp_10);
                }
                final String _tmp_11;
                _tmp_11 = SpotDaoImpl.this.converter.spotPreferencesToJson(entity.getPreferences());
                if (_tmp_11 == null) {
                    statement.bindNull(24);
                } else {
                    statement.bindString(24, _tmp_11);
                }
                if (entity.getUserStatus() == null) {
                    statement.bindNull(25);
                } else {
                    statement.bindString(25, entity.getUserStatus());
                }
                final int _tmp_12;
                _tmp_12 = entity.getRemoteAccess() ? 1 : 0;
                statement.bindLong(26, _tmp_12);
                final int _tmp_13;
                _tmp_13 = entity.isGroupESpot() ? 1 : 0;
                statement.bindLong(27, _tmp_13);
                statement.bindLong(28, entity.getNumberOfBots());
                if (entity.getUserEmail() == null) {
                    statement.bindNull(29);
                } else {
                    statement.bindString(29, entity.getUserEmail());
                }
                if (entity.getUserMobile() == null) {
                    statement.bindNull(30);
                } else {
                    statement.bindString(30, entity.getUserMobile());
                }
                final String _tmp_14;
                _tmp_14 = SpotDaoImpl.this.converter.customFieldsToJson(entity.getCustomFieldDetails());
                if (_tmp_14 == null) {
                    statement.bindNull(31);
                } else {
                    statement.bindString(31, _tmp_14);
                }
                if (entity.getOwner() == null) {
                    statement.bindNull(32);
                } else {
                    statement.bindString(32, entity.getOwner());
                }
                final String _tmp_15;
                _tmp_15 = SpotDaoImpl.this.converter.tokensToJson(entity.getTokens());
                if (_tmp_15 == null) {
                    statement.bindNull(33);
                } else {
                    statement.bindString(33, _tmp_15);
                }
                final String _tmp_16;
                _tmp_16 = SpotDaoImpl.this.converter.permissionsToJson(entity.getPermissions());
                if (_tmp_16 == null) {
                    statement.bindNull(34);
                } else {
                    statement.bindString(34, _tmp_16);
                }
                statement.bindLong(35, entity.getUnreadAlertsCount());
                final String _tmp_17;
                _tmp_17 = SpotDaoImpl.this.converter.configToJson(entity.getConfig());
                if (_tmp_17 == null) {
                    statement.bindNull(36);
                } else {
                    statement.bindString(36, _tmp_17);
                }
                final String _tmp_18;
                _tmp_18 = SpotDaoImpl.this.converter.spotUserToJson(entity.getUser());
                if (_tmp_18 == null) {
                    statement.bindNull(37);
                } else {
                    statement.bindString(37, _tmp_18);
                }
                if (entity.getTenantDomain() == null) {
                    statement.bindNull(38);
                } else {
                    statement.bindString(38, entity.getTenantDomain());
                }
                final String _tmp_19;
                _tmp_19 = SpotDaoImpl.this.converter.stringListToJson(entity.getHardwareACL());
                if (_tmp_19 == null) {
                    statement.bindNull(39);
                } else {
                    statement.bindString(39, _tmp_19);
                }
                // The three-state concrete flag is handled the same way as on insert: NULL, 1 or
                // 0.
                final Integer _tmp_20;
                if (entity.getConcrete() == null) {
                    _tmp_20 = null;
                } else {
                    _tmp_20 = entity.getConcrete() ? 1 : 0;
                }
                if (_tmp_20 == null) {
                    statement.bindNull(40);
                } else {
                    statement.bindLong(40, _tmp_20);
                }
                final String _tmp_21;
                _tmp_21 = SpotDaoImpl.this.converter.stringListToJson(entity.getApps());
                if (_tmp_21 == null) {
                    statement.bindNull(41);
                } else {
                    statement.bindString(41, _tmp_21);
                }
                if (entity.getParentProduct() == null) {
                    statement.bindNull(42);
                } else {
                    statement.bindString(42, entity.getParentProduct());
                }
                // Key for the WHERE clause
                if (entity.getId() == null) {
                    // If the id is null, the WHERE clause becomes spotId = NULL. That matches no
                    // row, so the update changes nothing.
                    statement.bindNull(43);
                } else {
                    statement.bindString(43, entity.getId());
                }
            }
        };
        this.deleteByIdStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM Spot WHERE spotId=?";
            }
        };
        // Shared by every call to deleteAllSpots. It must be acquired and released around each
        // use.
        this.deleteAllStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // This has no WHERE clause, so every row in the table is removed.
                return "DELETE FROM Spot";
            }
        };
    }

    /**
     * Returns an empty list, which means no converter instances need to be supplied to the
     * database from outside. The mapper used here is created in this class.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.<Class<?>>emptyList();
    }

    /**
     * Suspends until the spot is written and then returns the SQLite row id of the new row. The
     * 'true' flag runs the callable on Room's transaction executor.
     */
    @Override
    public Object insertSpot(final Spot spot, final Continuation<? super Long> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                // The explicit transaction groups the write so that it either commits whole or
                // rolls back whole.
                SpotDaoImpl.this.database.beginTransaction();
                try {
                    // Binds all 42 columns and executes the insert. When a conflict causes a
                    // replace, the id returned belongs to the newly inserted row.
                    final Long _result = SpotDaoImpl.this.insertionAdapter.insertAndReturnId(spot);
                    // The transaction commits only if this line is reached. An exception thrown
                    // during the insert skips it, and endTransaction then rolls back.
                    SpotDaoImpl.this.database.setTransactionSuccessful();
                    return _result;
                } finally {
                    // Runs on success and on failure, so the transaction never stays open.
                    SpotDaoImpl.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Suspends until the table is empty, then returns Unit.
     */
    @Override
    public Object deleteAllSpots(final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The statement is acquired before the transaction starts and released only after
                // the transaction ends, so it is held for the whole write.
                final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
                SpotDaoImpl.this.database.beginTransaction();
                try {
                    // The number of deleted rows is returned here but not used. Deleting from an
                    // already empty table succeeds and changes nothing.
                    _stmt.executeUpdateDelete();
                    SpotDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    // This ends the transaction first, rolling back if setTransactionSuccessful
                    // was not reached. Only then is the statement handed back for reuse.
                    SpotDaoImpl.this.database.endTransaction();
                    deleteAllStatement.release(_stmt);
                }
            }
        }, continuation);
    }

    /**
     * Suspends while one existing row is rewritten. A spot whose id has no stored row produces no
     * change and raises no error.
     */
    @Override
    public Object updateSpot(final Spot spot, final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                SpotDaoImpl.this.database.beginTransaction();
                try {
                    // handle binds the entity and executes the UPDATE. The count of changed rows
                    // it produces is discarded here. Under OR ABORT, a constraint violation
                    // throws, and the finally block rolls the transaction back.
                    SpotDaoImpl.this.updateAdapter.handle(spot);
                    SpotDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    SpotDaoImpl.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Reads only the spotUser column for one spot and parses it. It returns null when no row has
     * that id.
     */
    @Override
    public Object getSpotUser(final String spotId, final Continuation<? super SpotUser> continuation) {
        // Selecting a single column keeps the read small. That is why the cursor is read at index
        // 0 and not by column name.
        final String _sql = "SELECT spotUser FROM Spot WHERE spotId=?";
        // Takes a pooled query object sized for one argument. It must be released after use, which
        // happens in the finally block below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null spotId binds NULL, and spotId=NULL matches no row, so the result is null.
        if (spotId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, spotId);
        }
        // A cancellation signal is created so that cancelling the caller's coroutine can also stop
        // the running query.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // The 'false' flag means the query runs without a transaction, on Room's query executor.
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<SpotUser>() {
            @Override
            public SpotUser call() throws Exception {
                // maybeCopy is false, so the cursor is read directly rather than copied into
                // memory first.
                final Cursor _cursor = DBUtil.query(SpotDaoImpl.this.database, _statement, false, null);
                try {
                    final SpotUser _result;
                    // Only the first matching row is used. Any further rows with the same id are
                    // ignored.
                    if (_cursor.moveToFirst()) {
                        final String _tmp;
                        // A stored NULL is passed to the mapper as null. The returned value then
                        // depends on how parseSpotUser treats null.
                        if (_cursor.isNull(0)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(0);
                        }
                        _result = SpotDaoImpl.this.converter.parseSpotUser(_tmp);
                    } else {
                        // With no matching row, null is returned without calling the mapper.
                        _result = null;
                    }
                    return _result;
                } finally {
                    // Closes the cursor and returns the query object to its pool on every path,
                    // including when parsing throws.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    /**
     * Rebuilds a full Spot from the first row matching the id, or returns null when there is none.
     * It uses the same binding and cancellation setup as getSpotUser.
     */
    @Override
    public Object getSpotById(final String spotId, final Continuation<? super Spot> continuation) {
        // SELECT * makes column positions depend on the table layout, so each index is looked up
        // by name below.
        final String _sql = "SELECT * FROM Spot WHERE spotId=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (spotId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, spotId);
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<Spot>() {
            @Override
            public Spot call() throws Exception {
                final Cursor _cursor = DBUtil.query(SpotDaoImpl.this.database, _statement, false, null);
                try {
                    // Each lookup throws if its column is missing from the result. Renaming a
                    // column therefore fails here, not by silently reading the wrong data.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "spotId");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
                    final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
                    final int _cursorIndexOfDomains = CursorUtil.getColumnIndexOrThrow(_cursor, "domains");
                    final int _cursorIndexOfSecurity = CursorUtil.getColumnIndexOrThrow(_cursor, "security");
                    final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
                    final int _cursorIndexOfLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "logo");
                    final int _cursorIndexOfRegistration = CursorUtil.getColumnIndexOrThrow(_cursor, "registration");
                    final int _cursorIndexOfApproval = CursorUtil.getColumnIndexOrThrow(_cursor, "approval");
                    final int _cursorIndexOfMember = CursorUtil.getColumnIndexOrThrow(_cursor, "member");
                    final int _cursorIndexOfWifiRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "wifiRequired");
                    final int _cursorIndexOfRegistered = CursorUtil.getColumnIndexOrThrow(_cursor, "registered");
                    final int _cursorIndexOfApproved = CursorUtil.getColumnIndexOrThrow(_cursor, "approved");
                    final int _cursorIndexOfVerified = CursorUtil.getColumnIndexOrThrow(_cursor, "verified");
                    final int _cursorIndexOfBlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "blocked");
                    final int _cursorIndexOfUsers = CursorUtil.getColumnIndexOrThrow(_cursor, "users");
                    final int _cursorIndexOfGroups = CursorUtil.getColumnIndexOrThrow(_cursor, "groups");
                    final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
                    final int _cursorIndexOfPoints = CursorUtil.getColumnIndexOrThrow(_cursor, "points");
                    final int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiedAt");
                    final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
                    final int _cursorIndexOfCApps = CursorUtil.getColumnIndexOrThrow(_cursor, "cApps");
                    final int _cursorIndexOfPreferences = CursorUtil.getColumnIndexOrThrow(_cursor, "preferences");
                    final int _cursorIndexOfUserStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "userStatus");
                    final int _cursorIndexOfRemoteAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteAccess");
                    final int _cursorIndexOfIsGroupESpot = CursorUtil.getColumnIndexOrThrow(_cursor, "isGroupESpot");
                    final int _cursorIndexOfNumberOfBots = CursorUtil.getColumnIndexOrThrow(_cursor, "numberOfBots");
                    final int _cursorIndexOfUserEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "userEmail");
                    final int _cursorIndexOfUserMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "userMobile");
                    final int _cursorIndexOfCustomFieldDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "customFieldDetails");
                    final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
                    final int _cursorIndexOfTokens = CursorUtil.getColumnIndexOrThrow(_cursor, "tokens");
                    final int _cursorIndexOfPermissions = CursorUtil.getColumnIndexOrThrow(_cursor, "permissions");
                    final int _cursorIndexOfUnreadAlertsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadAlertsCount");
                    final int _cursorIndexOfConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "config");
                    final int _cursorIndexOfSpotUser = CursorUtil.getColumnIndexOrThrow(_cursor, "spotUser");
                    final int _cursorIndexOfTenantDomain = CursorUtil.getColumnIndexOrThrow(_cursor, "tenantDomain");
                    final int _cursorIndexOfHardwareACL = CursorUtil.getColumnIndexOrThrow(_cursor, "hardwareACL");
                    final int _cursorIndexOfConcrete = CursorUtil.getColumnIndexOrThrow(_cursor, "concrete");
                    final int _cursorIndexOfApps = CursorUtil.getColumnIndexOrThrow(_cursor, "apps");
                    final int _cursorIndexOfParentProduct = CursorUtil.getColumnIndexOrThrow(_cursor, "parentProduct");
                    final Spot _result;
                    // Reads only the first row. The result stays null when the id matches nothing.
                    if (_cursor.moveToFirst()) {
                        final String _tmpId;
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getString(_cursorIndexOfId);
                        }
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        final int _tmpWeight;
                        // Non-null numeric columns are read without a NULL check. A NULL stored
                        // there would come back as 0 from the Android cursor.
                        _tmpWeight = _cursor.getInt(_cursorIndexOfWeight);
                        final boolean _tmpDeleted;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfDeleted);
                        // Any nonzero integer becomes true. For example, 1 gives true, 0 gives
                        // false, and a stored 2 would also give true.
                        _tmpDeleted = _tmp != 0;
                        final List<String> _tmpDomains;
                        final String _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfDomains)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getString(_cursorIndexOfDomains);
                        }
                        // Text that may be NULL is passed to the mapper, which turns it back into
                        // the list that stringListToJson produced when the row was written.
                        _tmpDomains = SpotDaoImpl.this.converter.parseStringList(_tmp_1);
                        final String _tmpSecurity;
                        if (_cursor.isNull(_cursorIndexOfSecurity)) {
                            _tmpSecurity = null;
                        } else {
                            _tmpSecurity = _cursor.getString(_cursorIndexOfSecurity);
                        }
                        final String _tmpImage;
                        if (_cursor.isNull(_cursorIndexOfImage)) {
                            _tmpImage = null;
                        } else {
                            _tmpImage = _cursor.getString(_cursorIndexOfImage);
                        }
                        final String _tmpLogo;
                        if (_cursor.isNull(_cursorIndexOfLogo)) {
                            _tmpLogo = null;
                        } else {
                            _tmpLogo = _cursor.getString(_cursorIndexOfLogo);
                        }
                        final String _tmpRegistration;
                        if (_cursor.isNull(_cursorIndexOfRegistration)) {
                            _tmpRegistration = null;
                        } else {
                            _tmpRegistration = _cursor.getString(_cursorIndexOfRegistration);
                        }
                        final String _tmpApproval;
                        if (_cursor.isNull(_cursorIndexOfApproval)) {
                            _tmpApproval = null;
                        } else {
                            _tmpApproval = _cursor.getString(_cursorIndexOfApproval);
                        }
                        final boolean _tmpMember;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfMember);
                        _tmpMember = _tmp_2 != 0;
                        final boolean _tmpWifiRequired;
                        final int _tmp_3;
                        _tmp_3 = _cursor.getInt(_cursorIndexOfWifiRequired);
                        _tmpWifiRequired = _tmp_3 != 0;
                        final boolean _tmpRegistered;
                        final int _tmp_4;
                        _tmp_4 = _cursor.getInt(_cursorIndexOfRegistered);
                        _tmpRegistered = _tmp_4 != 0;
                        final boolean _tmpApproved;
                        final int _tmp_5;
                        _tmp_5 = _cursor.getInt(_cursorIndexOfApproved);
                        _tmpApproved = _tmp_5 != 0;
                        final boolean _tmpVerified;
                        final int _tmp_6;
                        _tmp_6 = _cursor.getInt(_cursorIndexOfVerified);
                        _tmpVerified = _tmp_6 != 0;
                        final boolean _tmpBlocked;
                        final int _tmp_7;
                        _tmp_7 = _cursor.getInt(_cursorIndexOfBlocked);
                        _tmpBlocked = _tmp_7 != 0;
                        final long _tmpUsers;
                        // users is read with getLong and groups with getInt, matching the types
                        // the Spot constructor expects for each.
                        _tmpUsers = _cursor.getLong(_cursorIndexOfUsers);
                        final int _tmpGroups;
                        _tmpGroups = _cursor.getInt(_cursorIndexOfGroups);
                        final String _tmpCategory;
                        if (_cursor.isNull(_cursorIndexOfCategory)) {
                            _tmpCategory = null;
                        } else {
                            _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
                        }
                        final long _tmpPoints;
                        _tmpPoints = _cursor.getLong(_cursorIndexOfPoints);
                        final Date _tmpModifiedAt;
                        final long _tmp_8;
                        // The millisecond long is turned back into a Date by the mapper. This
                        // reverses dateToMillis from the write path.
                        _tmp_8 = _cursor.getLong(_cursorIndexOfModifiedAt);
                        _tmpModifiedAt = SpotDaoImpl.this.converter.millisToDate(_tmp_8);
                        final Date _tmpCreatedAt;
                        final long _tmp_9;
                        _tmp_9 = _cursor.getLong(_cursorIndexOfCreatedAt);
                        _tmpCreatedAt = SpotDaoImpl.this.converter.millisToDate(_tmp_9);
                        final List<WebAppInfo> _tmpCApps;
                        final String _tmp_10;
                        if (_cursor.isNull(_cursorIndexOfCApps)) {
                            _tmp_10 = null;
                        } else {
                            _tmp_10 = _cursor.getString(_cursorIndexOfCApps);
                        }
                        // The serialised app list is rebuilt into WebAppInfo objects. A NULL
                        // column is handed over as null.
                        _tmpCApps = SpotDaoImpl.this.converter.parseWebApps(_tmp_10);
                        final SpotPreferences _tmpPreferences;
                        final String _tmp_11;
                        if (_cursor.isNull(_cursorIndexOfPreferences)) {
                            _tmp_11 = null;
                        } else {
                            _tmp_11 = _cursor.getString(_cursorIndexOfPreferences);
                        }
                        _tmpPreferences = SpotDaoImpl.this.converter.parseSpotPreferences(_tmp_11);
                        final String _tmpUserStatus;
                        if (_cursor.isNull(_cursorIndexOfUserStatus)) {
                            _tmpUserStatus = null;
                        } else {
                            _tmpUserStatus = _cursor.getString(_cursorIndexOfUserStatus);
                        }
                        final boolean _tmpRemoteAccess;
                        final int _tmp_12;
                        _tmp_12 = _cursor.getInt(_cursorIndexOfRemoteAccess);
                        _tmpRemoteAccess = _tmp_12 != 0;
                        final boolean _tmpIsGroupESpot;
                        final int _tmp_13;
                        _tmp_13 = _cursor.getInt(_cursorIndexOfIsGroupESpot);
                        _tmpIsGroupESpot = _tmp_13 != 0;
                        final int _tmpNumberOfBots;
                        _tmpNumberOfBots = _cursor.getInt(_cursorIndexOfNumberOfBots);
                        final String _tmpUserEmail;
                        if (_cursor.isNull(_cursorIndexOfUserEmail)) {
                            _tmpUserEmail = null;
                        } else {
                            _tmpUserEmail = _cursor.getString(_cursorIndexOfUserEmail);
                        }
                        final String _tmpUserMobile;
                        if (_cursor.isNull(_cursorIndexOfUserMobile)) {
                            _tmpUserMobile = null;
                        } else {
                            _tmpUserMobile = _cursor.getString(_cursorIndexOfUserMobile);
                        }
                        final List<CustomFieldDetails> _tmpCustomFieldDetails;
                        final String _tmp_14;
                        if (_cursor.isNull(_cursorIndexOfCustomFieldDetails)) {
                            _tmp_14 = null;
                        } else {
                            _tmp_14 = _cursor.getString(_cursorIndexOfCustomFieldDetails);
                        }
                        _tmpCustomFieldDetails = SpotDaoImpl.this.converter.parseCustomFields(_tmp_14);
                        final String _tmpOwner;
                        if (_cursor.isNull(_cursorIndexOfOwner)) {
                            _tmpOwner = null;
                        } else {
                            _tmpOwner = _cursor.getString(_cursorIndexOfOwner);
                        }
                        final Tokens _tmpTokens;
                        final String _tmp_15;
                        if (_cursor.isNull(_cursorIndexOfTokens)) {
                            _tmp_15 = null;
                        } else {
                            _tmp_15 = _cursor.getString(_cursorIndexOfTokens);
                        }
                        _tmpTokens = SpotDaoImpl.this.converter.parseTokens(_tmp_15);
                        final SCPermissions _tmpPermissions;
                        final String _tmp_16;
                        if (_cursor.isNull(_cursorIndexOfPermissions)) {
                            _tmp_16 = null;
                        } else {
                            _tmp_16 = _cursor.getString(_cursorIndexOfPermissions);
                        }
                        // Permissions come back through parseSCPermissions, the reverse of
                        // permissionsToJson.
                        _tmpPermissions = SpotDaoImpl.this.converter.parseSCPermissions(_tmp_16);
                        final int _tmpUnreadAlertsCount;
                        _tmpUnreadAlertsCount = _cursor.getInt(_cursorIndexOfUnreadAlertsCount);
                        final Config _tmpConfig;
                        final String _tmp_17;
                        if (_cursor.isNull(_cursorIndexOfConfig)) {
                            _tmp_17 = null;
                        } else {
                            _tmp_17 = _cursor.getString(_cursorIndexOfConfig);
                        }
                        _tmpConfig = SpotDaoImpl.this.converter.parseConfig(_tmp_17);
                        final SpotUser _tmpUser;
                        final String _tmp_18;
                        if (_cursor.isNull(_cursorIndexOfSpotUser)) {
                            _tmp_18 = null;
                        } else {
                            _tmp_18 = _cursor.getString(_cursorIndexOfSpotUser);
                        }
                        // The spotUser column is parsed the same way getSpotUser parses it, so
                        // both methods give the same result for the same row.
                        _tmpUser = SpotDaoImpl.this.converter.parseSpotUser(_tmp_18);
                        final String _tmpTenantDomain;
                        if (_cursor.isNull(_cursorIndexOfTenantDomain)) {
                            _tmpTenantDomain = null;
                        } else {
                            _tmpTenantDomain = _cursor.getString(_cursorIndexOfTenantDomain);
                        }
                        final List<String> _tmpHardwareACL;
                        final String _tmp_19;
                        if (_cursor.isNull(_cursorIndexOfHardwareACL)) {
                            _tmp_19 = null;
                        } else {
                            _tmp_19 = _cursor.getString(_cursorIndexOfHardwareACL);
                        }
                        _tmpHardwareACL = SpotDaoImpl.this.converter.parseStringList(_tmp_19);
                        final Boolean _tmpConcrete;
                        final Integer _tmp_20;
                        // concrete is the only boolean that is checked for NULL. This keeps its
                        // three states apart on the way back.
                        if (_cursor.isNull(_cursorIndexOfConcrete)) {
                            _tmp_20 = null;
                        } else {
                            _tmp_20 = _cursor.getInt(_cursorIndexOfConcrete);
                        }
                        // This is the reverse of the write path: NULL gives null, 0 gives false,
                        // and 1 gives true.
                        _tmpConcrete = _tmp_20 == null ? null : _tmp_20 != 0;
                        final List<String> _tmpApps;
                        final String _tmp_21;
                        if (_cursor.isNull(_cursorIndexOfApps)) {
                            _tmp_21 = null;
                        } else {
                            _tmp_21 = _cursor.getString(_cursorIndexOfApps);
                        }
                        _tmpApps = SpotDaoImpl.this.converter.parseStringList(_tmp_21);
                        final String _tmpParentProduct;
                        if (_cursor.isNull(_cursorIndexOfParentProduct)) {
                            _tmpParentProduct = null;
                        } else {
                            _tmpParentProduct = _cursor.getString(_cursorIndexOfParentProduct);
                        }
                        // The constructor arguments follow the same order as the 42 columns.
                        // Swapping two fields of the same type here would compile but silently mix
                        // up the data.
                        _result = new Spot(_tmpId,_tmpName,_tmpWeight,_tmpDeleted,_tmpDomains,_tmpSecurity,_tmpImage,_tmpLogo,_tmpRegistration,_tmpApproval,_tmpMember,_tmpWifiRequired,_tmpRegistered,_tmpApproved,_tmpVerified,_tmpBlocked,_tmpUsers,_tmpGroups,_tmpCategory,_tmpPoints,_tmpModifiedAt,_tmpCreatedAt,_tmpCApps,_tmpPreferences,_tmpUserStatus,_tmpRemoteAccess,_tmpIsGroupESpot,_tmpNumberOfBots,_tmpUserEmail,_tmpUserMobile,_tmpCustomFieldDetails,_tmpOwner,_tmpTokens,_tmpPermissions,_tmpUnreadAlertsCount,_tmpConfig,_tmpUser,_tmpTenantDomain,_tmpHardwareACL,_tmpConcrete,_tmpApps,_tmpParentProduct);
                    } else {
                        // No row was found, so the caller receives null rather than an empty Spot.
                        _result = null;
                    }
                    return _result;
                } finally {
                    // Releasing in finally returns the pooled query object even when a conversion
                    // throws partway through the row.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }
}

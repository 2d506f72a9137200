/*
 * Stores and reads WebAppInfo rows in a Room-managed SQLite table by mapping each entity's
 * nineteen fields to columns and back. Writes use two prebuilt statements made once in the
 * constructor: an insert-or-replace adapter for lists of entities, and a shared delete keyed by
 * spotId. Reads build a pooled query on each call, bind its arguments, and hand a Callable to
 * CoroutinesRoom, which runs it away from the caller's thread and resumes the caller's coroutine
 * with the mapped result. The insert binder and all three readers share one SpotJsonMapper. It
 * supplies the long stored for each date and the text stored for the session cookie and card list,
 * and it rebuilds those values when rows are read.
 */
package app.chat2;

import android.database.Cursor;
import android.os.CancellationSignal;

import com.garrivik.milestone.core.webapps.model.WebAppInfo;
import com.garrivik.milestone.models.SessionCookie;
import com.garrivik.milestone.quick_action.model.ActionCards;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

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
 * Every method works through the RoomDatabase passed to the constructor. The nineteen column names
 * written by the insert and looked up by the readers must all exist in the WebAppInfo table, and a
 * change to the column set has to be made in the binder and in all three readers together.
 */
public final class WebAppInfoDaoImpl implements WebAppDao {
    /**
     * Source of every cursor, transaction and compiled statement in this class. CoroutinesRoom
     * receives it on each call to decide where the work runs.
     */
    private final RoomDatabase database;

    /**
     * Built once and reused by insertWebApps. Room compiles the SQL from createQuery and then
     * calls bind once for each entity in the list passed to it.
     */
    private final EntityInsertionAdapter<WebAppInfo> insertionAdapter;

    /**
     * One mapper instance shared by the binder and every reader. Its conversions decide what ends
     * up in the two date columns and in the sessionCookie and cards columns, so changing them also
     * changes how rows already on disk are read back.
     */
    private final SpotJsonMapper converters = new SpotJsonMapper();

    /**
     * Wraps the delete-by-spotId SQL as a shared compiled statement. Room hands it out through
     * acquire and takes it back through release, so deleteWebApp must release whatever it
     * acquires.
     */
    private final SharedSQLiteStatement deleteAdapter;

    /**
     * Only stores the database and wires up the two statement holders. The converters field is
     * initialised before this body runs, so the bind override below can use it.
     */
    public WebAppInfoDaoImpl(final RoomDatabase __db) {
        this.database = __db;
        // Binds every WebAppInfo column for an insert-or-replace
        this.insertionAdapter = new EntityInsertionAdapter<WebAppInfo>(__db) {
            @Override
            public String createQuery() {
                // Placeholders 1 to 19 follow the column list from left to right, and bind must
                // use the same numbering. OR REPLACE means that a new row clashing with an
                // existing row on a unique or primary key removes the old row first. Re-inserting
                // an app with the same key therefore overwrites every column instead of failing.
                return "INSERT OR REPLACE INTO `WebAppInfo` (`WebAppId`,`modifiedAt`,`createdAt`,`url`,`standalone`,`limitNotifications`,`icon`,`type`,`owner`,`description`,`name`,`isExternal`,`spotId`,`sessionCookie`,`cmsURL`,`hidden`,`theme_icon`,`inAppBrowserTab`,`cards`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final WebAppInfo entity) {
                // Every position is bound for every entity, whether its value is null or not,
                // because the same compiled statement serves each entity in a list.
                if (entity.get_id() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.get_id());
                }
                // The date columns are bound with bindLong and no null check, so whatever
                // dateToMillis returns is stored as it is. The readers pass the stored long back
                // through millisToDate.
                statement.bindLong(2, converters.dateToMillis(entity.getModifiedAt()));
                statement.bindLong(3, converters.dateToMillis(entity.getCreatedAt()));
                if (entity.getUrl() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getUrl());
                }
                final int _tmp;
                // SQLite has no boolean type, so true is stored as 1 and false as 0. The readers
                // treat any non-zero integer as true.
                _tmp = entity.getStandalone() ? 1 : 0;
                statement.bindLong(5, _tmp);
                final int _tmp_1;
                _tmp_1 = entity.getLimitNotifications() ? 1 : 0;
                statement.bindLong(6, _tmp_1);
                if (entity.getIcon() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getIcon());
                }
                if (entity.getType() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getType());
                }
                if (entity.getOwner() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getOwner());
                }
                if (entity.getDescription() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.getDescription());
                }
                if (entity.getName() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.getName());
                }
                if (entity.isExternal() == null) {
                    statement.bindNull(12);
                } else {
                    // isExternal is a String on the entity, so it is stored and read back as text
                    // and not as a 1 or 0 flag like standalone or hidden.
                    statement.bindString(12, entity.isExternal());
                }
                if (entity.getSpotId() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, entity.getSpotId());
                }
                final String _tmp_2;
                // The cookie object is turned into text here. A null result from the converter is
                // stored as SQL NULL, and parseSessionCookie then receives that null when the row
                // is read back.
                _tmp_2 = converters.sessionCookieToJson(entity.getSessionCookie());
                if (_tmp_2 == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, _tmp_2);
                }
                if (entity.getCmsURL() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, entity.getCmsURL());
                }
                final int _tmp_3;
                _tmp_3 = entity.getHidden() ? 1 : 0;
                statement.bindLong(16, _tmp_3);
                if (entity.getTheme_icon() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindString(17, entity.getTheme_icon());
                }
                final int _tmp_4;
                _tmp_4 = entity.getInAppBrowserTab() ? 1 : 0;
                statement.bindLong(18, _tmp_4);
                final String _tmp_5;
                // The whole card list is stored as one text value per row, so SQL cannot filter on
                // individual cards. A null result from the converter becomes SQL NULL.
                _tmp_5 = converters.actionCardsToJson(entity.getCards());
                if (_tmp_5 == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindString(19, _tmp_5);
                }
            }
        };
        this.deleteAdapter = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // A null spotId is bound as NULL, and spotId=NULL is never true in SQLite, so such
                // a call deletes no rows.
                return "DELETE FROM WebAppInfo WHERE spotId=?";
            }
        };
    }

    /**
     * Returns the rows for one spotId whose hidden flag equals the argument, so passing false
     * gives only the visible apps. When nothing matches, the continuation receives an empty list,
     * not null.
     */
    @Override
    public Object getWebApps(final String spotId, final boolean hidden, final Continuation<List<WebAppInfo>> continuation) {
        // hidden is compared with the 1 or 0 that the binder writes. A row holding any other
        // integer, such as 2, reads back as hidden, yet it matches neither value this query can
        // bind.
        final String _sql = "SELECT * FROM WebAppInfo WHERE  spotId = ? AND hidden = ?";
        // Takes a pooled query object sized for two arguments. It is given back in the finally
        // block after the cursor closes, so it must not be touched once call() has returned.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // A null spotId binds SQL NULL, which the = comparison never matches, so the result is an
        // empty list.
        if (spotId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, spotId);
        }
        _argIndex = 2;
        final int _tmp = hidden ? 1 : 0;
        _statement.bindLong(_argIndex, _tmp);
        // Lets Room interrupt the running query when the calling coroutine is cancelled.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // false means no transaction is opened for this read. The Callable runs away from the
        // caller's thread, and its return value or exception resumes the continuation.
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<WebAppInfo>>() {
            @Override
            public List<WebAppInfo> call() throws Exception {
                // With false as the third argument, DBUtil does not copy the cursor into memory
                // first. Rows are read from the live cursor, which is why it has to be closed in
                // finally.
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    // Column positions are looked up by name once, before the loop. A missing
                    // column throws here instead of yielding -1, so the read stops before any row
                    // is mapped.
                    final int _cursorIndexOfWebAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "WebAppId");
                    final int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiedAt");
                    final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
                    final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
                    final int _cursorIndexOfStandalone = CursorUtil.getColumnIndexOrThrow(_cursor, "standalone");
                    final int _cursorIndexOfLimitNotifications = CursorUtil.getColumnIndexOrThrow(_cursor, "limitNotifications");
                    final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
                    final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfIsExternal = CursorUtil.getColumnIndexOrThrow(_cursor, "isExternal");
                    final int _cursorIndexOfSpotId = CursorUtil.getColumnIndexOrThrow(_cursor, "spotId");
                    final int _cursorIndexOfSessionCookie = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionCookie");
                    final int _cursorIndexOfCmsURL = CursorUtil.getColumnIndexOrThrow(_cursor, "cmsURL");
                    final int _cursorIndexOfHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "hidden");
                    final int _cursorIndexOfThemeIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "theme_icon");
                    final int _cursorIndexOfInAppBrowserTab = CursorUtil.getColumnIndexOrThrow(_cursor, "inAppBrowserTab");
                    final int _cursorIndexOfCards = CursorUtil.getColumnIndexOrThrow(_cursor, "cards");
                    // getCount sizes the list up front so that adding every row needs no regrowth.
                    final List<WebAppInfo> _result = new ArrayList<WebAppInfo>(_cursor.getCount());
                    // The cursor starts before the first row, so each pass maps one row and the
                    // loop ends after the last one. An empty cursor leaves the list empty.
                    while (_cursor.moveToNext()) {
                        final WebAppInfo _item;
                        final String _tmpWebAppId;
                        if (_cursor.isNull(_cursorIndexOfWebAppId)) {
                            _tmpWebAppId = null;
                        } else {
                            _tmpWebAppId = _cursor.getString(_cursorIndexOfWebAppId);
                        }
                        final Date _tmpModifiedAt;
                        final long _tmp;
                        _tmp = _cursor.getLong(_cursorIndexOfModifiedAt);
                        // The date column is read with getLong, with no isNull check, and the
                        // value goes straight to millisToDate.
                        _tmpModifiedAt = converters.millisToDate(_tmp);
                        final Date _tmpCreatedAt;
                        final long _tmp_1;
                        _tmp_1 = _cursor.getLong(_cursorIndexOfCreatedAt);
                        _tmpCreatedAt = converters.millisToDate(_tmp_1);
                        final String _tmpUrl;
                        if (_cursor.isNull(_cursorIndexOfUrl)) {
                            _tmpUrl = null;
                        } else {
                            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                        }
                        final boolean _tmpStandalone;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfStandalone);
                        // Any non-zero integer reads as true. For example, a stored 1 gives true
                        // and a stored 0 gives false.
                        _tmpStandalone = _tmp_2 != 0;
                        final boolean _tmpLimitNotifications;
                        final int _tmp_3;
                        _tmp_3 = _cursor.getInt(_cursorIndexOfLimitNotifications);
                        _tmpLimitNotifications = _tmp_3 != 0;
                        final String _tmpIcon;
                        if (_cursor.isNull(_cursorIndexOfIcon)) {
                            _tmpIcon = null;
                        } else {
                            _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
                        }
                        final String _tmpType;
                        if (_cursor.isNull(_cursorIndexOfType)) {
                            _tmpType = null;
                        } else {
                            _tmpType = _cursor.getString(_cursorIndexOfType);
                        }
                        final String _tmpOwner;
                        if (_cursor.isNull(_cursorIndexOfOwner)) {
                            _tmpOwner = null;
                        } else {
                            _tmpOwner = _cursor.getString(_cursorIndexOfOwner);
                        }
                        final String _tmpDescription;
                        if (_cursor.isNull(_cursorIndexOfDescription)) {
                            _tmpDescription = null;
                        } else {
                            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                        }
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        final String _tmpIsExternal;
                        if (_cursor.isNull(_cursorIndexOfIsExternal)) {
                            _tmpIsExternal = null;
                        } else {
                            _tmpIsExternal = _cursor.getString(_cursorIndexOfIsExternal);
                        }
                        final String _tmpSpotId;
                        if (_cursor.isNull(_cursorIndexOfSpotId)) {
                            _tmpSpotId = null;
                        } else {
                            _tmpSpotId = _cursor.getString(_cursorIndexOfSpotId);
                        }
                        final SessionCookie _tmpSessionCookie;
                        final String _tmp_4;
                        if (_cursor.isNull(_cursorIndexOfSessionCookie)) {
                            _tmp_4 = null;
                        } else {
                            _tmp_4 = _cursor.getString(_cursorIndexOfSessionCookie);
                        }
                        // The nullable text from the cookie column is passed to the mapper
                        // unchanged, so parseSessionCookie receives null when the column is NULL.
                        _tmpSessionCookie = converters.parseSessionCookie(_tmp_4);
                        final String _tmpCmsURL;
                        if (_cursor.isNull(_cursorIndexOfCmsURL)) {
                            _tmpCmsURL = null;
                        } else {
                            _tmpCmsURL = _cursor.getString(_cursorIndexOfCmsURL);
                        }
                        final boolean _tmpHidden;
                        final int _tmp_5;
                        _tmp_5 = _cursor.getInt(_cursorIndexOfHidden);
                        _tmpHidden = _tmp_5 != 0;
                        final String _tmpThemeIcon;
                        if (_cursor.isNull(_cursorIndexOfThemeIcon)) {
                            _tmpThemeIcon = null;
                        } else {
                            _tmpThemeIcon = _cursor.getString(_cursorIndexOfThemeIcon);
                        }
                        final boolean _tmpInAppBrowserTab;
                        final int _tmp_6;
                        _tmp_6 = _cursor.getInt(_cursorIndexOfInAppBrowserTab);
                        _tmpInAppBrowserTab = _tmp_6 != 0;
                        final List<ActionCards> _tmpCards;
                        final String _tmp_7;
                        if (_cursor.isNull(_cursorIndexOfCards)) {
                            _tmp_7 = null;
                        } else {
                            _tmp_7 = _cursor.getString(_cursorIndexOfCards);
                        }
                        // As with the cookie, a NULL cards column reaches parseActionCards as
                        // null, and whatever it returns becomes the entity's card list.
                        _tmpCards = converters.parseActionCards(_tmp_7);
                        // Arguments are passed in the same order as the table's columns. Many of
                        // them are Strings, so swapping two would still compile but would put
                        // values in the wrong fields.
                        _item = new WebAppInfo(_tmpWebAppId, _tmpModifiedAt, _tmpCreatedAt, _tmpUrl, _tmpStandalone, _tmpLimitNotifications, _tmpIcon, _tmpType, _tmpOwner, _tmpDescription, _tmpName, _tmpIsExternal, _tmpSpotId, _tmpSessionCookie, _tmpCmsURL, _tmpHidden, _tmpThemeIcon, _tmpInAppBrowserTab, _tmpCards);
                        _result.add(_item);
                    }
                    // The finally block closes the cursor and releases the query before this value
                    // reaches CoroutinesRoom and the caller.
                    return _result;
                } finally {
                    // The cursor is closed and _statement.release() is called on every exit, including
                    // when mapping a row or a converter throws.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    /**
     * Works like getWebApps but has no hidden filter, so both hidden and visible rows for the
     * spotId come back.
     */
    @Override
    public Object getWebAppsByUser(final String spotId, final Continuation<List<WebAppInfo>> continuation) {
        final String _sql = "SELECT * FROM WebAppInfo WHERE spotId=?";
        // The argument count passed to acquire must equal the number of ? markers in the SQL,
        // which is one here.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null spotId binds SQL NULL and matches nothing, so the continuation gets an empty
        // list.
        if (spotId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, spotId);
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<WebAppInfo>>() {
            @Override
            public List<WebAppInfo> call() throws Exception {
                // The row mapping below is the same as in getWebApps, so the two must be changed
                // together.
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfWebAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "WebAppId");
                    final int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiedAt");
                    final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
                    final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
                    final int _cursorIndexOfStandalone = CursorUtil.getColumnIndexOrThrow(_cursor, "standalone");
                    final int _cursorIndexOfLimitNotifications = CursorUtil.getColumnIndexOrThrow(_cursor, "limitNotifications");
                    final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
                    final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfIsExternal = CursorUtil.getColumnIndexOrThrow(_cursor, "isExternal");
                    final int _cursorIndexOfSpotId = CursorUtil.getColumnIndexOrThrow(_cursor, "spotId");
                    final int _cursorIndexOfSessionCookie = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionCookie");
                    final int _cursorIndexOfCmsURL = CursorUtil.getColumnIndexOrThrow(_cursor, "cmsURL");
                    final int _cursorIndexOfHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "hidden");
                    final int _cursorIndexOfThemeIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "theme_icon");
                    final int _cursorIndexOfInAppBrowserTab = CursorUtil.getColumnIndexOrThrow(_cursor, "inAppBrowserTab");
                    final int _cursorIndexOfCards = CursorUtil.getColumnIndexOrThrow(_cursor, "cards");
                    // An empty match gives an empty list with no error.
                    final List<WebAppInfo> _result = new ArrayList<WebAppInfo>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final WebAppInfo _item;
                        final String _tmpWebAppId;
                        if (_cursor.isNull(_cursorIndexOfWebAppId)) {
                            _tmpWebAppId = null;
                        } else {
                            _tmpWebAppId = _cursor.getString(_cursorIndexOfWebAppId);
                        }
                        final Date _tmpModifiedAt;
                        final long _tmp;
                        _tmp = _cursor.getLong(_cursorIndexOfModifiedAt);
                        _tmpModifiedAt = converters.millisToDate(_tmp);
                        final Date _tmpCreatedAt;
                        final long _tmp_1;
                        _tmp_1 = _cursor.getLong(_cursorIndexOfCreatedAt);
                        _tmpCreatedAt = converters.millisToDate(_tmp_1);
                        final String _tmpUrl;
                        if (_cursor.isNull(_cursorIndexOfUrl)) {
                            _tmpUrl = null;
                        } else {
                            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                        }
                        final boolean _tmpStandalone;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfStandalone);
                        _tmpStandalone = _tmp_2 != 0;
                        final boolean _tmpLimitNotifications;
                        final int _tmp_3;
                        _tmp_3 = _cursor.getInt(_cursorIndexOfLimitNotifications);
                        _tmpLimitNotifications = _tmp_3 != 0;
                        final String _tmpIcon;
                        if (_cursor.isNull(_cursorIndexOfIcon)) {
                            _tmpIcon = null;
                        } else {
                            _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
                        }
                        final String _tmpType;
                        if (_cursor.isNull(_cursorIndexOfType)) {
                            _tmpType = null;
                        } else {
                            _tmpType = _cursor.getString(_cursorIndexOfType);
                        }
                        final String _tmpOwner;
                        if (_cursor.isNull(_cursorIndexOfOwner)) {
                            _tmpOwner = null;
                        } else {
                            _tmpOwner = _cursor.getString(_cursorIndexOfOwner);
                        }
                        final String _tmpDescription;
                        if (_cursor.isNull(_cursorIndexOfDescription)) {
                            _tmpDescription = null;
                        } else {
                            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                        }
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        final String _tmpIsExternal;
                        if (_cursor.isNull(_cursorIndexOfIsExternal)) {
                            _tmpIsExternal = null;
                        } else {
                            _tmpIsExternal = _cursor.getString(_cursorIndexOfIsExternal);
                        }
                        final String _tmpSpotId;
                        if (_cursor.isNull(_cursorIndexOfSpotId)) {
                            _tmpSpotId = null;
                        } else {
                            _tmpSpotId = _cursor.getString(_cursorIndexOfSpotId);
                        }
                        final SessionCookie _tmpSessionCookie;
                        final String _tmp_4;
                        if (_cursor.isNull(_cursorIndexOfSessionCookie)) {
                            _tmp_4 = null;
                        } else {
                            _tmp_4 = _cursor.getString(_cursorIndexOfSessionCookie);
                        }
                        _tmpSessionCookie = converters.parseSessionCookie(_tmp_4);
                        final String _tmpCmsURL;
                        if (_cursor.isNull(_cursorIndexOfCmsURL)) {
                            _tmpCmsURL = null;
                        } else {
                            _tmpCmsURL = _cursor.getString(_cursorIndexOfCmsURL);
                        }
                        final boolean _tmpHidden;
                        final int _tmp_5;
                        _tmp_5 = _cursor.getInt(_cursorIndexOfHidden);
                        _tmpHidden = _tmp_5 != 0;
                        final String _tmpThemeIcon;
                        if (_cursor.isNull(_cursorIndexOfThemeIcon)) {
                            _tmpThemeIcon = null;
                        } else {
                            _tmpThemeIcon = _cursor.getString(_cursorIndexOfThemeIcon);
                        }
                        final boolean _tmpInAppBrowserTab;
                        final int _tmp_6;
                        _tmp_6 = _cursor.getInt(_cursorIndexOfInAppBrowserTab);
                        _tmpInAppBrowserTab = _tmp_6 != 0;
                        final List<ActionCards> _tmpCards;
                        final String _tmp_7;
                        if (_cursor.isNull(_cursorIndexOfCards)) {
                            _tmp_7 = null;
                        } else {
                            _tmp_7 = _cursor.getString(_cursorIndexOfCards);
                        }
                        _tmpCards = converters.parseActionCards(_tmp_7);
                        // Built from the same nineteen values and in the same order as the other
                        // readers use.
                        _item = new WebAppInfo(_tmpWebAppId, _tmpModifiedAt, _tmpCreatedAt, _tmpUrl, _tmpStandalone, _tmpLimitNotifications, _tmpIcon, _tmpType, _tmpOwner, _tmpDescription, _tmpName, _tmpIsExternal, _tmpSpotId, _tmpSessionCookie, _tmpCmsURL, _tmpHidden, _tmpThemeIcon, _tmpInAppBrowserTab, _tmpCards);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // The cursor is closed and _statement.release() is called on every exit, including
                    // when mapping a row or a converter throws.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    /**
     * Looks up one app by spotId and WebAppId. The continuation receives null when no row matches.
     */
    @Override
    public Object getWebApp(final String spotId, final String webAppId,
        final Continuation<WebAppInfo> continuation) {
        // If several rows share the spotId and WebAppId pair, only the first row the cursor
        // returns is mapped. With no ORDER BY, SQLite does not fix which row that is.
        final String _sql = "SELECT * FROM WebAppInfo WHERE spotId=? AND WebAppId=?";
        // Two placeholders, so the pooled query is acquired with a count of 2.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (spotId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, spotId);
        }
        _argIndex = 2;
        // If either argument is null, SQL NULL is bound and the comparison fails, so the result is
        // null.
        if (webAppId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, webAppId);
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // Runs outside a transaction, like the other readers, with the same cancellation support.
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<WebAppInfo>() {
            @Override
            public WebAppInfo call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfWebAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "WebAppId");
                    final int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiedAt");
                    final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
                    final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
                    final int _cursorIndexOfStandalone = CursorUtil.getColumnIndexOrThrow(_cursor, "standalone");
                    final int _cursorIndexOfLimitNotifications = CursorUtil.getColumnIndexOrThrow(_cursor, "limitNotifications");
                    final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
                    final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfIsExternal = CursorUtil.getColumnIndexOrThrow(_cursor, "isExternal");
                    final int _cursorIndexOfSpotId = CursorUtil.getColumnIndexOrThrow(_cursor, "spotId");
                    final int _cursorIndexOfSessionCookie = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionCookie");
                    final int _cursorIndexOfCmsURL = CursorUtil.getColumnIndexOrThrow(_cursor, "cmsURL");
                    final int _cursorIndexOfHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "hidden");
                    final int _cursorIndexOfThemeIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "theme_icon");
                    final int _cursorIndexOfInAppBrowserTab = CursorUtil.getColumnIndexOrThrow(_cursor, "inAppBrowserTab");
                    final int _cursorIndexOfCards = CursorUtil.getColumnIndexOrThrow(_cursor, "cards");
                    final WebAppInfo _result;
                    // moveToFirst returns false for an empty cursor, which leads to the null
                    // result instead of an exception.
                    if (_cursor.moveToFirst()) {
                        final String _tmpWebAppId;
                        if (_cursor.isNull(_cursorIndexOfWebAppId)) {
                            _tmpWebAppId = null;
                        } else {
                            _tmpWebAppId = _cursor.getString(_cursorIndexOfWebAppId);
                        }
                        final Date _tmpModifiedAt;
                        final long _tmp;
                        _tmp = _cursor.getLong(_cursorIndexOfModifiedAt);
                        _tmpModifiedAt = converters.millisToDate(_tmp);
                        final Date _tmpCreatedAt;
                        final long _tmp_1;
                        _tmp_1 = _cursor.getLong(_cursorIndexOfCreatedAt);
                        _tmpCreatedAt = converters.millisToDate(_tmp_1);
                        final String _tmpUrl;
                        if (_cursor.isNull(_cursorIndexOfUrl)) {
                            _tmpUrl = null;
                        } else {
                            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                        }
                        final boolean _tmpStandalone;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfStandalone);
                        _tmpStandalone = _tmp_2 != 0;
                        final boolean _tmpLimitNotifications;
                        final int _tmp_3;
                        _tmp_3 = _cursor.getInt(_cursorIndexOfLimitNotifications);
                        _tmpLimitNotifications = _tmp_3 != 0;
                        final String _tmpIcon;
                        if (_cursor.isNull(_cursorIndexOfIcon)) {
                            _tmpIcon = null;
                        } else {
                            _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
                        }
                        final String _tmpType;
                        if (_cursor.isNull(_cursorIndexOfType)) {
                            _tmpType = null;
                        } else {
                            _tmpType = _cursor.getString(_cursorIndexOfType);
                        }
                        final String _tmpOwner;
                        if (_cursor.isNull(_cursorIndexOfOwner)) {
                            _tmpOwner = null;
                        } else {
                            _tmpOwner = _cursor.getString(_cursorIndexOfOwner);
                        }
                        final String _tmpDescription;
                        if (_cursor.isNull(_cursorIndexOfDescription)) {
                            _tmpDescription = null;
                        } else {
                            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                        }
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        final String _tmpIsExternal;
                        if (_cursor.isNull(_cursorIndexOfIsExternal)) {
                            _tmpIsExternal = null;
                        } else {
                            _tmpIsExternal = _cursor.getString(_cursorIndexOfIsExternal);
                        }
                        final String _tmpSpotId;
                        if (_cursor.isNull(_cursorIndexOfSpotId)) {
                            _tmpSpotId = null;
                        } else {
                            _tmpSpotId = _cursor.getString(_cursorIndexOfSpotId);
                        }
                        final SessionCookie _tmpSessionCookie;
                        final String _tmp_4;
                        if (_cursor.isNull(_cursorIndexOfSessionCookie)) {
                            _tmp_4 = null;
                        } else {
                            _tmp_4 = _cursor.getString(_cursorIndexOfSessionCookie);
                        }
                        _tmpSessionCookie = converters.parseSessionCookie(_tmp_4);
                        final String _tmpCmsURL;
                        if (_cursor.isNull(_cursorIndexOfCmsURL)) {
                            _tmpCmsURL = null;
                        } else {
                            _tmpCmsURL = _cursor.getString(_cursorIndexOfCmsURL);
                        }
                        final boolean _tmpHidden;
                        final int _tmp_5;
                        _tmp_5 = _cursor.getInt(_cursorIndexOfHidden);
                        _tmpHidden = _tmp_5 != 0;
                        final String _tmpThemeIcon;
                        if (_cursor.isNull(_cursorIndexOfThemeIcon)) {
                            _tmpThemeIcon = null;
                        } else {
                            _tmpThemeIcon = _cursor.getString(_cursorIndexOfThemeIcon);
                        }
                        final boolean _tmpInAppBrowserTab;
                        final int _tmp_6;
                        _tmp_6 = _cursor.getInt(_cursorIndexOfInAppBrowserTab);
                        _tmpInAppBrowserTab = _tmp_6 != 0;
                        final List<ActionCards> _tmpCards;
                        final String _tmp_7;
                        if (_cursor.isNull(_cursorIndexOfCards)) {
                            _tmp_7 = null;
                        } else {
                            _tmp_7 = _cursor.getString(_cursorIndexOfCards);
                        }
                        _tmpCards = converters.parseActionCards(_tmp_7);
                        // Any rows after the first are left unread.
                        _result = new WebAppInfo(_tmpWebAppId, _tmpModifiedAt, _tmpCreatedAt, _tmpUrl, _tmpStandalone, _tmpLimitNotifications, _tmpIcon, _tmpType, _tmpOwner, _tmpDescription, _tmpName, _tmpIsExternal, _tmpSpotId, _tmpSessionCookie, _tmpCmsURL, _tmpHidden, _tmpThemeIcon, _tmpInAppBrowserTab, _tmpCards);
                    } else {
                        // A missing app is reported only as null, so callers must check for it.
                        _result = null;
                    }
                    return _result;
                } finally {
                    // The cursor is closed and _statement.release() is called on every exit, including
                    // when nothing matched and the result is null.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    /**
     * Writes the whole list in one transaction and returns one row id for each entity, in list
     * order. An empty list commits an empty transaction and returns an empty list.
     */
    @Override
    public Object insertWebApps(final List<WebAppInfo> webApps,
        final Continuation<? super List<Long>> continuation) {
        // true sends the Callable through Room's transaction path, the same path deleteWebApp
        // uses.
        return CoroutinesRoom.execute(database, true, new Callable<List<Long>>() {
            @Override
            public List<Long> call() throws Exception {
                // database.setTransactionSuccessful() is reached only when insertionAdapter.n returns for the whole list
                // without throwing. database.endTransaction() in the finally block runs either way, so a
                // failure part-way through the list skips D() but still reaches j().
                database.beginTransaction();
                try {
                    // Each entity is bound and executed in turn on the shared compiled insert, and
                    // the row id SQLite reports after each one is collected.
                    final List<Long> _result = insertionAdapter.insertAndReturnIdsList(webApps);
                    // Without this call, endTransaction rolls back. A failure on any entity
                    // therefore leaves none of the list in the table.
                    database.setTransactionSuccessful();
                    return _result;
                } finally {
                    // Runs even when an insert throws. The exception still reaches the caller's
                    // coroutine after the rollback.
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Removes every row for one spotId inside a transaction and completes with Unit. Finding no
     * matching rows is not an error.
     */
    @Override
    public Object deleteWebApp(final String spotId, final Continuation<Unit> continuation) {
        // Goes through Room's transaction path, like insertWebApps.
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The statement is fetched and bound before database.beginTransaction(). In the finally block,
                // database.endTransaction() runs before the statement is handed back through deleteAdapter.h,
                // and both happen even when the delete throws.
                final SupportSQLiteStatement _stmt = deleteAdapter.acquire();
                int _argIndex = 1;
                // A null spotId binds SQL NULL, which spotId=? never matches, so nothing is
                // deleted.
                if (spotId == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, spotId);
                }
                database.beginTransaction();
                try {
                    // The number of deleted rows returned here is discarded, so callers learn only
                    // that the call finished.
                    _stmt.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                    // Returning the statement lets the next acquire reuse the compiled delete.
                    // Without this, the shared statement would stay marked as in use and later
                    // calls would have to compile a fresh one.
                    deleteAdapter.release(_stmt);
                }
            }
        }, continuation);
    }

    // This DAO needs no type converters supplied from outside
    public static List<Class<?>> getRequiredConverters() {
        // Collections.emptyList returns an immutable list, so callers cannot add entries to it.
        return Collections.emptyList();
    }
}

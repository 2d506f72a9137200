/*
 * Stores, deletes and reads the likes attached to posts in a Room database, implementing
 * LikesDataSource with suspending methods that take a Kotlin Continuation and pass their work to
 * CoroutinesRoom.execute. saveLikes writes LikesData rows into POST_LIKES_DATA through an
 * insert-or-replace adapter. deleteLikes removes every row for one postId through a shared,
 * reusable statement. getLikes reads one POST row by id and maps all its columns onto a Post, then
 * fills that post's likes with a second query keyed on postId, and returns both as a
 * PostWithLikes. The two mapper fields handle every conversion between objects and stored text or
 * numbers, for both binding and reading, and each of the three public data methods runs its SQL
 * between beginTransaction and endTransaction on the shared RoomDatabase.
 */
package app.data.comment;

import androidx.room.util.StringUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.CursorUtil;
import androidx.room.CoroutinesRoom;
import android.database.Cursor;
import android.os.CancellationSignal;

import com.garrivik.milestone.models.LikesData;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.SpotUser;

import json.ChatJsonMapper;
import json.SpotJsonMapper;

import app.data.model.PostWithLikes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import kotlin.Unit;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;
/**
 * The constructor builds the insert adapter and the delete statement once, so every later call
 * reuses them instead of preparing new SQL. All operations go through the RoomDatabase given at
 * construction.
 */
public final class LikesDataDaoImpl implements LikesDataSource {
    /**
     * Database shared by every operation. Each transaction begins and ends on this object, and
     * both prepared statements are built against it.
     */
    private final RoomDatabase __db;

    /**
     * Insert adapter for LikesData, built once in the constructor. Its SQL in createQuery and the
     * indexes used in bind must keep the same column order.
     */
    private final EntityInsertionAdapter<LikesData> __insertionAdapterOfPostLikesDataEntity;

    /**
     * Delete statement shared across calls. A caller acquires it, binds the postId, runs it, and
     * releases it so that the next acquire can reuse the compiled statement.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteLikesByPostId;

    /**
     * Converts between model objects and their stored form. It handles spot users, dates, rich
     * text, sponsored and template data, group info, string lists and arrays, preferences,
     * processed text, and the value read into genericFeedData.
     */
    private final SpotJsonMapper __converters = new SpotJsonMapper();
    /**
     * Used only to parse the imageAttachments column of a POST row. Nothing in this class writes
     * with it.
     */
    private final ChatJsonMapper __chatConverter = new ChatJsonMapper();

    /**
     * Runs no query itself. It only fixes the insert and delete SQL that the data methods reuse.
     */
    public LikesDataDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        // createQuery supplies the SQL, and bind copies one LikesData into it. When insert is
        // given a list, bind runs once for each element.
        this.__insertionAdapterOfPostLikesDataEntity = new EntityInsertionAdapter<LikesData>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE makes a row that clashes with an existing one on a unique or primary
                // key overwrite that row instead of failing, so saving the same like twice leaves
                // a single row. The eight placeholders are positional and match this column list
                // one to one.
                return "INSERT OR REPLACE INTO `POST_LIKES_DATA` (`id`,`postId`,`spotId`,`userId`,`spotUser`,`createdAt`,`modifiedAt`,`text`) VALUES (?,?,?,?,?,?,?,?)";
            }

            // Binds the fields into placeholders 1 to 8 in column order. Each nullable string is
            // checked first so that a missing value goes through bindNull and never reaches
            // bindString.
            @Override
            public void bind(SupportSQLiteStatement stmt,
                          LikesData value) {
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
                if (value.getPostId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getPostId());
                }
                if (value.getSpotId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getSpotId());
                }
                if (value.getUserId() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getUserId());
                }
                // spotUser is stored as text. The mapper turns the SpotUser into a string, and a
                // null string is written as SQL NULL.
                final String _tmp = __converters.spotUserToJson(value.getSpotUser());
                if (_tmp == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, _tmp);
                }
                // Both timestamps always go through bindLong with no null branch, so these columns
                // hold whatever number dateToMillis returns. getLikes reads like timestamps back
                // through millisToDate.
                stmt.bindLong(6, __converters.dateToMillis(value.getCreatedAt()));
                stmt.bindLong(7, __converters.dateToMillis(value.getModifiedAt()));
                // Message text is optional, and a null value is stored as NULL, as with the id
                // columns above.
                if (value.getText() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getText());
                }
            }
        };
        // Delete shared by every deleteLikes call. The SQL is compiled once and handed out by
        // acquire until it is released.
        this.__preparedStmtOfDeleteLikesByPostId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The single placeholder is bound to the postId at call time. Every like row
                // carrying that postId is removed in one statement.
                final String _query = "DELETE FROM POST_LIKES_DATA WHERE postId = ?";
                return _query;
            }
        };
    }

    /**
     * Inserts every given like inside one e() ... j() span. D() is reached only when all inserts
     * return without throwing, and j() runs on every path through finally. Completes with Unit.INSTANCE.
     */
    @Override
    public Object saveLikes(final List<LikesData> likes,
                            kotlin.coroutines.Continuation<? super Unit> continuation) {
        // Passing true tells Room that the work is transactional, so the Callable runs on Room's
        // transaction dispatcher. The Unit it returns becomes the result of the suspended call.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    // The whole list is inserted inside one transaction, so a failure on any
                    // element leaves none of the batch saved. An empty list inserts nothing and
                    // still commits.
                    __insertionAdapterOfPostLikesDataEntity.insert(likes);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Removes every POST_LIKES_DATA row whose postId equals the argument and completes with
     * Unit.INSTANCE. A null postId is bound as NULL, and postId = NULL is never true in SQL, so
     * that call deletes nothing. Deleting for a post that has no likes also completes normally and
     * removes zero rows.
     */
    @Override
    public Object deleteLikes(final String postId,
                                      kotlin.coroutines.Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // Takes the shared compiled statement. It must be released in the finally block
                // below so the next acquire can reuse it.
                final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteLikesByPostId.acquire();
                if (postId == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindString(1, postId);
                }
                // The argument is bound before the transaction starts, so only the delete itself
                // runs inside the transaction.
                __db.beginTransaction();
                try {
                    // The count of deleted rows that executeUpdateDelete returns is not used. The
                    // caller cannot tell whether any likes existed.
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    // Release follows endTransaction and also runs when the delete throws, so the
                    // shared statement is returned on every path.
                    __preparedStmtOfDeleteLikesByPostId.release(_stmt);
                }
            }
        }, continuation);
    }

    /**
     * Loads one post and all of its likes inside a single transaction, so the POST row and its
     * like rows come from the same database state. It completes with null when no POST row has the
     * given id. Otherwise it completes with a PostWithLikes whose like list is empty, never null,
     * when the post has no likes.
     */
    @Override
    public Object getLikes(final String postId,
                               kotlin.coroutines.Continuation<? super PostWithLikes> continuation) {
        // Selects every column of POST. Each column name looked up below must exist in the result,
        // or getColumnIndexOrThrow fails the whole call with an exception.
        final String _sql = "SELECT * FROM POST WHERE id = ?";
        // Takes a pooled query object sized for one argument. It is bound here on the calling
        // thread and released only in the inner finally inside the Callable, after the query has
        // run.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null postId is bound as NULL, which matches no row under id = ?, so the call then
        // completes with null.
        if (postId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, postId);
        }
        // Handed to execute so that Room can tie the database work to the cancellation of the
        // calling coroutine.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<PostWithLikes>() {
            @Override
            public PostWithLikes call() throws Exception {
                // One transaction spans both the POST query and the like query run by
                // __fetchRelationshipPostLikesAsLikesData, so both reads see the same data.
                __db.beginTransaction();
                try {
                    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
                    try {
                        // Every column position is looked up by name before any row is read, so
                        // the mapping below does not depend on the order of columns in the POST
                        // table.
                        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                        final int _cursorIndexOfSpotId = CursorUtil.getColumnIndexOrThrow(_cursor, "spotId");
                        final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
                        final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                        final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
                        final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
                        final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle");
                        final int _cursorIndexOfRichText = CursorUtil.getColumnIndexOrThrow(_cursor, "richText");
                        final int _cursorIndexOfContentRichText = CursorUtil.getColumnIndexOrThrow(_cursor, "contentRichText");
                        final int _cursorIndexOfTemplate = CursorUtil.getColumnIndexOrThrow(_cursor, "template");
                        final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
                        final int _cursorIndexOfPinned = CursorUtil.getColumnIndexOrThrow(_cursor, "isPinned");
                        final int _cursorIndexOfSpotlight = CursorUtil.getColumnIndexOrThrow(_cursor, "isSpotlight");
                        final int _cursorIndexOfMarkedSpam = CursorUtil.getColumnIndexOrThrow(_cursor, "isMarkedSpam");
                        final int _cursorIndexOfHasPostOptions = CursorUtil.getColumnIndexOrThrow(_cursor, "isHasPostOptions");
                        final int _cursorIndexOfUserCommented = CursorUtil.getColumnIndexOrThrow(_cursor, "isUserCommented");
                        final int _cursorIndexOfUserLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "isUserLiked");
                        final int _cursorIndexOfUserReacted = CursorUtil.getColumnIndexOrThrow(_cursor, "isUserReacted");
                        final int _cursorIndexOfCustomTargeted = CursorUtil.getColumnIndexOrThrow(_cursor, "isCustomTargeted");
                        final int _cursorIndexOfSponsoredData = CursorUtil.getColumnIndexOrThrow(_cursor, "sponsoredData");
                        final int _cursorIndexOfTemplateData = CursorUtil.getColumnIndexOrThrow(_cursor, "templateData");
                        final int _cursorIndexOfGroupInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "groupInfo");
                        final int _cursorIndexOfTargetGroups = CursorUtil.getColumnIndexOrThrow(_cursor, "targetGroups");
                        final int _cursorIndexOfViewsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "viewsCount");
                        final int _cursorIndexOfLikesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "likesCount");
                        final int _cursorIndexOfCommentsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "commentsCount");
                        final int _cursorIndexOfReadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "readCount");
                        final int _cursorIndexOfReactionsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "reactionsCount");
                        final int _cursorIndexOfHashTags = CursorUtil.getColumnIndexOrThrow(_cursor, "hashTags");
                        final int _cursorIndexOfLang = CursorUtil.getColumnIndexOrThrow(_cursor, "lang");
                        final int _cursorIndexOfTranscodeId = CursorUtil.getColumnIndexOrThrow(_cursor, "transcodeId");
                        final int _cursorIndexOfTranslationStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "translationStatus");
                        final int _cursorIndexOfIsCanUnPin = CursorUtil.getColumnIndexOrThrow(_cursor, "isCanUnPin");
                        final int _cursorIndexOfStartIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "startIndex");
                        final int _cursorIndexOfEndIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "endIndex");
                        final int _cursorIndexOfSearchTextLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "searchTextLocation");
                        final int _cursorIndexOfMatchedText = CursorUtil.getColumnIndexOrThrow(_cursor, "matchedText");
                        final int _cursorIndexOfSchemaVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "schemaVersion");
                        final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
                        final int _cursorIndexOfOnAction = CursorUtil.getColumnIndexOrThrow(_cursor, "onAction");
                        final int _cursorIndexOfPostVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "postVersion");
                        final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
                        final int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiedAt");
                        final int _cursorIndexOfPreferences = CursorUtil.getColumnIndexOrThrow(_cursor, "preferences");
                        final int _cursorIndexOfImageAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "imageAttachments");
                        final int _cursorIndex_groupID = CursorUtil.getColumnIndexOrThrow(_cursor, "_groupID");
                        final int _cursorIndexOfIsTranslated = CursorUtil.getColumnIndexOrThrow(_cursor, "isTranslated");
                        final int _cursorIndexOfTranscodeStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "transcodeStatus");
                        final int _cursorIndexOfPostListingType = CursorUtil.getColumnIndexOrThrow(_cursor, "postListingType");
                        final int _cursorIndexOfPostViewType = CursorUtil.getColumnIndexOrThrow(_cursor, "postViewType");
                        final int _cursorIndexOfIsEdit = CursorUtil.getColumnIndexOrThrow(_cursor, "isEdit");
                        final int _cursorIndexOfIsTeldeRelCreatedToServer = CursorUtil.getColumnIndexOrThrow(_cursor, "isTeldeRelCreatedToServer");
                        final int _cursorIndexOfIsInSync = CursorUtil.getColumnIndexOrThrow(_cursor, "isInSync");
                        final int _cursorIndexOfUploadPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadPercent");
                        final int _cursorIndexOfIsUploadPaused = CursorUtil.getColumnIndexOrThrow(_cursor, "isUploadPaused");
                        final int _cursorIndexOfIsUploading = CursorUtil.getColumnIndexOrThrow(_cursor, "isUploading");
                        final int _cursorIndexOfIsUploadedToServer = CursorUtil.getColumnIndexOrThrow(_cursor, "isUploadedToServer");
                        final int _cursorIndexOfIsUploadLimitExceeded = CursorUtil.getColumnIndexOrThrow(_cursor, "isUploadLimitExceeded");
                        final int _cursorIndexOfIsFileExtensionNotSupported = CursorUtil.getColumnIndexOrThrow(_cursor, "isFileExtensionNotSupported");
                        final int _cursorIndexOfIsPostCreatedToServer = CursorUtil.getColumnIndexOrThrow(_cursor, "isPostCreatedToServer");
                        final int _cursorIndexOfRecentActivityText = CursorUtil.getColumnIndexOrThrow(_cursor, "recentActivityText");
                        final int _cursorIndexOfGenericFeedData = CursorUtil.getColumnIndexOrThrow(_cursor, "genericFeedData");
                        final int _cursorIndexOfUserReaction = CursorUtil.getColumnIndexOrThrow(_cursor, "userReaction");
                        final int _cursorIndexOfProcessedText = CursorUtil.getColumnIndexOrThrow(_cursor, "processedText");
                        final int _cursorIndexOfProcessedTextAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "processedTextAdmin");
                        final int _cursorIndexOfIsForReview = CursorUtil.getColumnIndexOrThrow(_cursor, "isForReview");
                        // Maps each post id to the list that its likes will be added to. ArrayMap
                        // accepts a null key, so a row with a NULL id still gets an entry.
                        final androidx.collection.ArrayMap<String, ArrayList<LikesData>> _collectionPostLikes = new androidx.collection.ArrayMap<String, ArrayList<LikesData>>();
                        // First pass over the cursor: each returned post id is registered with an
                        // empty list. Because get runs before put, an id that appears twice shares
                        // one list instead of getting a second.
                        while (_cursor.moveToNext()) {
                            final String _tmpKey;
                            if (_cursor.isNull(_cursorIndexOfId)) {
                                _tmpKey = null;
                            } else {
                                _tmpKey = _cursor.getString(_cursorIndexOfId);
                            }
                            ArrayList<LikesData> _tmpLikesCollection = _collectionPostLikes.get(_tmpKey);
                            if (_tmpLikesCollection == null) {
                                _tmpLikesCollection = new ArrayList<LikesData>();
                                _collectionPostLikes.put(_tmpKey, _tmpLikesCollection);
                            }
                        }
                        // Position -1 is before the first row. The first pass left the cursor past
                        // its end, so this puts it back at its start for the mapping that follows.
                        _cursor.moveToPosition(-1);
                        // Runs the second query and appends each matching like to the list
                        // registered for its postId. The lists are filled in place inside the map
                        // and are read back after the Post is built.
                        __fetchRelationshipPostLikesAsLikesData(_collectionPostLikes);
                        final PostWithLikes _result;
                        // Only the first row becomes a Post. Any further rows were registered in
                        // the map but are not returned, and an empty cursor gives a null result.
                        if (_cursor.moveToFirst()) {
                            // Every column is copied onto a new Post through its setters, in the
                            // same order the indexes were looked up.
                            final Post _tmpPost = new Post();
                            final String _tmpId;
                            // Nullable text columns all follow this pattern: isNull is checked
                            // first, and a NULL column becomes a null field instead of a getString
                            // call.
                            if (_cursor.isNull(_cursorIndexOfId)) {
                                _tmpId = null;
                            } else {
                                _tmpId = _cursor.getString(_cursorIndexOfId);
                            }
                            _tmpPost.setId(_tmpId);
                            final String _tmpSpotId;
                            if (_cursor.isNull(_cursorIndexOfSpotId)) {
                                _tmpSpotId = null;
                            } else {
                                _tmpSpotId = _cursor.getString(_cursorIndexOfSpotId);
                            }
                            _tmpPost.setSpotId(_tmpSpotId);
                            final String _tmp;
                            // The user column holds text that parseSpotUser turns into a SpotUser.
                            // A NULL column passes null into the parser, and whatever the parser
                            // returns for null becomes the field.
                            if (_cursor.isNull(_cursorIndexOfUser)) {
                                _tmp = null;
                            } else {
                                _tmp = _cursor.getString(_cursorIndexOfUser);
                            }
                            _tmpPost.setUser(__converters.parseSpotUser(_tmp));
                            final String _tmpType;
                            if (_cursor.isNull(_cursorIndexOfType)) {
                                _tmpType = null;
                            } else {
                                _tmpType = _cursor.getString(_cursorIndexOfType);
                            }
                            _tmpPost.setType(_tmpType);
                            final String _tmpText;
                            if (_cursor.isNull(_cursorIndexOfText)) {
                                _tmpText = null;
                            } else {
                                _tmpText = _cursor.getString(_cursorIndexOfText);
                            }
                            _tmpPost.setText(_tmpText);
                            final String _tmpContent;
                            if (_cursor.isNull(_cursorIndexOfContent)) {
                                _tmpContent = null;
                            } else {
                                _tmpContent = _cursor.getString(_cursorIndexOfContent);
                            }
                            _tmpPost.setContent(_tmpContent);
                            final String _tmpSubtitle;
                            if (_cursor.isNull(_cursorIndexOfSubtitle)) {
                                _tmpSubtitle = null;
                            } else {
                                _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
                            }
                            _tmpPost.setSubtitle(_tmpSubtitle);
                            final String _tmp_1;
                            if (_cursor.isNull(_cursorIndexOfRichText)) {
                                _tmp_1 = null;
                            } else {
                                _tmp_1 = _cursor.getString(_cursorIndexOfRichText);
                            }
                            // Both rich-text columns go through the same parseRichText call, so
                            // text and content rich text are read from one stored format.
                            _tmpPost.setRichText(__converters.parseRichText(_tmp_1));
                            final String _tmp_2;
                            if (_cursor.isNull(_cursorIndexOfContentRichText)) {
                                _tmp_2 = null;
                            } else {
                                _tmp_2 = _cursor.getString(_cursorIndexOfContentRichText);
                            }
                            _tmpPost.setContentRichText(__converters.parseRichText(_tmp_2));
                            final String _tmpTemplate;
                            if (_cursor.isNull(_cursorIndexOfTemplate)) {
                                _tmpTemplate = null;
                            } else {
                                _tmpTemplate = _cursor.getString(_cursorIndexOfTemplate);
                            }
                            _tmpPost.setTemplate(_tmpTemplate);
                            // Booleans are stored as integers. 0 reads as false and any other
                            // value, such as 1 or 5, reads as true. These columns get no isNull
                            // check.
                            final boolean _tmpDeleted;
                            final int _tmp_3;
                            _tmp_3 = _cursor.getInt(_cursorIndexOfDeleted);
                            _tmpDeleted = _tmp_3 != 0;
                            _tmpPost.setDeleted(_tmpDeleted);
                            final boolean _tmpPinned;
                            final int _tmp_4;
                            _tmp_4 = _cursor.getInt(_cursorIndexOfPinned);
                            _tmpPinned = _tmp_4 != 0;
                            _tmpPost.setPinned(_tmpPinned);
                            final boolean _tmpSpotlight;
                            final int _tmp_5;
                            _tmp_5 = _cursor.getInt(_cursorIndexOfSpotlight);
                            _tmpSpotlight = _tmp_5 != 0;
                            _tmpPost.setSpotlight(_tmpSpotlight);
                            final boolean _tmpMarkedSpam;
                            final int _tmp_6;
                            _tmp_6 = _cursor.getInt(_cursorIndexOfMarkedSpam);
                            _tmpMarkedSpam = _tmp_6 != 0;
                            _tmpPost.setMarkedSpam(_tmpMarkedSpam);
                            final boolean _tmpHasPostOptions;
                            final int _tmp_7;
                            _tmp_7 = _cursor.getInt(_cursorIndexOfHasPostOptions);
                            _tmpHasPostOptions = _tmp_7 != 0;
                            _tmpPost.setHasPostOptions(_tmpHasPostOptions);
                            final boolean _tmpUserCommented;
                            final int _tmp_8;
                            _tmp_8 = _cursor.getInt(_cursorIndexOfUserCommented);
                            _tmpUserCommented = _tmp_8 != 0;
                            _tmpPost.setUserCommented(_tmpUserCommented);
                            final boolean _tmpUserLiked;
                            final int _tmp_9;
                            _tmp_9 = _cursor.getInt(_cursorIndexOfUserLiked);
                            _tmpUserLiked = _tmp_9 != 0;
                            _tmpPost.setUserLiked(_tmpUserLiked);
                            final boolean _tmpUserReacted;
                            final int _tmp_10;
                            _tmp_10 = _cursor.getInt(_cursorIndexOfUserReacted);
                            _tmpUserReacted = _tmp_10 != 0;
                            _tmpPost.setUserReacted(_tmpUserReacted);
                            final boolean _tmpCustomTargeted;
                            final int _tmp_11;
                            _tmp_11 = _cursor.getInt(_cursorIndexOfCustomTargeted);
                            _tmpCustomTargeted = _tmp_11 != 0;
                            _tmpPost.setCustomTargeted(_tmpCustomTargeted);
                            final String _tmp_12;
                            // sponsoredData, templateData, groupInfo and targetGroups are stored
                            // as text, and each has its own parser on the spot mapper.
                            if (_cursor.isNull(_cursorIndexOfSponsoredData)) {
                                _tmp_12 = null;
                            } else {
                                _tmp_12 = _cursor.getString(_cursorIndexOfSponsoredData);
                            }
                            _tmpPost.setSponsoredData(__converters.parseSponsoredData(_tmp_12));
                            final String _tmp_13;
                            if (_cursor.isNull(_cursorIndexOfTemplateData)) {
                                _tmp_13 = null;
                            } else {
                                _tmp_13 = _cursor.getString(_cursorIndexOfTemplateData);
                            }
                            _tmpPost.setTemplateData(__converters.parseTemplateData(_tmp_13));
                            final String _tmp_14;
                            if (_cursor.isNull(_cursorIndexOfGroupInfo)) {
                                _tmp_14 = null;
                            } else {
                                _tmp_14 = _cursor.getString(_cursorIndexOfGroupInfo);
                            }
                            _tmpPost.setGroupInfo(__converters.parsePostGroupInfo(_tmp_14));
                            final String _tmp_15;
                            if (_cursor.isNull(_cursorIndexOfTargetGroups)) {
                                _tmp_15 = null;
                            } else {
                                _tmp_15 = _cursor.getString(_cursorIndexOfTargetGroups);
                            }
                            // targetGroups goes through parseStringArray, while hashTags below
                            // goes through parseStringList, so these two list columns use
                            // different parsers.
                            _tmpPost.setTargetGroups(__converters.parseStringArray(_tmp_15));
                            final int _tmpViewsCount;
                            // Counters are read as plain ints with no NULL check and no range
                            // check, so whatever integer the column holds is copied as it is.
                            _tmpViewsCount = _cursor.getInt(_cursorIndexOfViewsCount);
                            _tmpPost.setViewsCount(_tmpViewsCount);
                            final int _tmpLikesCount;
                            _tmpLikesCount = _cursor.getInt(_cursorIndexOfLikesCount);
                            _tmpPost.setLikesCount(_tmpLikesCount);
                            final int _tmpCommentsCount;
                            _tmpCommentsCount = _cursor.getInt(_cursorIndexOfCommentsCount);
                            _tmpPost.setCommentsCount(_tmpCommentsCount);
                            final int _tmpReadCount;
                            _tmpReadCount = _cursor.getInt(_cursorIndexOfReadCount);
                            _tmpPost.setReadCount(_tmpReadCount);
                            final int _tmpReactionsCount;
                            _tmpReactionsCount = _cursor.getInt(_cursorIndexOfReactionsCount);
                            _tmpPost.setReactionsCount(_tmpReactionsCount);
                            final String _tmp_16;
                            if (_cursor.isNull(_cursorIndexOfHashTags)) {
                                _tmp_16 = null;
                            } else {
                                _tmp_16 = _cursor.getString(_cursorIndexOfHashTags);
                            }
                            _tmpPost.setHashTags(__converters.parseStringList(_tmp_16));
                            final String _tmpLang;
                            if (_cursor.isNull(_cursorIndexOfLang)) {
                                _tmpLang = null;
                            } else {
                                _tmpLang = _cursor.getString(_cursorIndexOfLang);
                            }
                            _tmpPost.setLang(_tmpLang);
                            final String _tmpTranscodeId;
                            if (_cursor.isNull(_cursorIndexOfTranscodeId)) {
                                _tmpTranscodeId = null;
                            } else {
                                _tmpTranscodeId = _cursor.getString(_cursorIndexOfTranscodeId);
                            }
                            _tmpPost.setTranscodeId(_tmpTranscodeId);
                            final String _tmpTranslationStatus;
                            if (_cursor.isNull(_cursorIndexOfTranslationStatus)) {
                                _tmpTranslationStatus = null;
                            } else {
                                _tmpTranslationStatus = _cursor.getString(_cursorIndexOfTranslationStatus);
                            }
                            _tmpPost.setTranslationStatus(_tmpTranslationStatus);
                            final boolean _tmpIsCanUnPin;
                            final int _tmp_17;
                            _tmp_17 = _cursor.getInt(_cursorIndexOfIsCanUnPin);
                            _tmpIsCanUnPin = _tmp_17 != 0;
                            _tmpPost.setCanUnPin(_tmpIsCanUnPin);
                            final int _tmpStartIndex;
                            // startIndex and endIndex are copied as raw ints. Nothing here checks
                            // that start is not after end.
                            _tmpStartIndex = _cursor.getInt(_cursorIndexOfStartIndex);
                            _tmpPost.setStartIndex(_tmpStartIndex);
                            final int _tmpEndIndex;
                            _tmpEndIndex = _cursor.getInt(_cursorIndexOfEndIndex);
                            _tmpPost.setEndIndex(_tmpEndIndex);
                            final String _tmpSearchTextLocation;
                            if (_cursor.isNull(_cursorIndexOfSearchTextLocation)) {
                                _tmpSearchTextLocation = null;
                            } else {
                                _tmpSearchTextLocation = _cursor.getString(_cursorIndexOfSearchTextLocation);
                            }
                            _tmpPost.setSearchTextLocation(_tmpSearchTextLocation);
                            final String _tmpMatchedText;
                            if (_cursor.isNull(_cursorIndexOfMatchedText)) {
                                _tmpMatchedText = null;
                            } else {
                                _tmpMatchedText = _cursor.getString(_cursorIndexOfMatchedText);
                            }
                            _tmpPost.setMatchedText(_tmpMatchedText);
                            final int _tmpSchemaVersion;
                            _tmpSchemaVersion = _cursor.getInt(_cursorIndexOfSchemaVersion);
                            _tmpPost.setSchemaVersion(_tmpSchemaVersion);
                            final String _tmpLocation;
                            if (_cursor.isNull(_cursorIndexOfLocation)) {
                                _tmpLocation = null;
                            } else {
                                _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
                            }
                            _tmpPost.setLocation(_tmpLocation);
                            final String _tmpOnAction;
                            if (_cursor.isNull(_cursorIndexOfOnAction)) {
                                _tmpOnAction = null;
                            } else {
                                _tmpOnAction = _cursor.getString(_cursorIndexOfOnAction);
                            }
                            _tmpPost.setOnAction(_tmpOnAction);
                            final int _tmpPostVersion;
                            _tmpPostVersion = _cursor.getInt(_cursorIndexOfPostVersion);
                            _tmpPost.setPostVersion(_tmpPostVersion);
                            final Date _tmpCreatedAt;
                            final long _tmp_18;
                            // Timestamps are read as longs and turned into Date by millisToDate,
                            // the same conversion used for like timestamps in the relationship
                            // query.
                            _tmp_18 = _cursor.getLong(_cursorIndexOfCreatedAt);
                            _tmpCreatedAt = __converters.millisToDate(_tmp_18);
                            _tmpPost.setCreatedAt(_tmpCreatedAt);
                            final Date _tmpModifiedAt;
                            final long _tmp_19;
                            _tmp_19 = _cursor.getLong(_cursorIndexOfModifiedAt);
                            _tmpModifiedAt = __converters.millisToDate(_tmp_19);
                            _tmpPost.setModifiedAt(_tmpModifiedAt);
                            final String _tmp_20;
                            if (_cursor.isNull(_cursorIndexOfPreferences)) {
                                _tmp_20 = null;
                            } else {
                                _tmp_20 = _cursor.getString(_cursorIndexOfPreferences);
                            }
                            // Preferences are stored as text and parsed into an object by
                            // parseSpotPreferences.
                            _tmpPost.setPreferences(__converters.parseSpotPreferences(_tmp_20));
                            final String _tmp_21;
                            if (_cursor.isNull(_cursorIndexOfImageAttachments)) {
                                _tmp_21 = null;
                            } else {
                                _tmp_21 = _cursor.getString(_cursorIndexOfImageAttachments);
                            }
                            // imageAttachments is the only column parsed by the chat mapper rather
                            // than the spot mapper.
                            _tmpPost.setImageAttachments(__chatConverter.parseAttachments(_tmp_21));
                            final String _tmp_groupID;
                            if (_cursor.isNull(_cursorIndex_groupID)) {
                                _tmp_groupID = null;
                            } else {
                                _tmp_groupID = _cursor.getString(_cursorIndex_groupID);
                            }
                            // The column name and its setter both keep the leading underscore, so
                            // the name used in the lookup above must stay _groupID.
                            _tmpPost.set_groupID(_tmp_groupID);
                            final boolean _tmpIsTranslated;
                            final int _tmp_22;
                            _tmp_22 = _cursor.getInt(_cursorIndexOfIsTranslated);
                            _tmpIsTranslated = _tmp_22 != 0;
                            _tmpPost.setTranslated(_tmpIsTranslated);
                            final String _tmpTranscodeStatus;
                            if (_cursor.isNull(_cursorIndexOfTranscodeStatus)) {
                                _tmpTranscodeStatus = null;
                            } else {
                                _tmpTranscodeStatus = _cursor.getString(_cursorIndexOfTranscodeStatus);
                            }
                            _tmpPost.setTranscodeStatus(_tmpTranscodeStatus);
                            final String _tmpPostListingType;
                            if (_cursor.isNull(_cursorIndexOfPostListingType)) {
                                _tmpPostListingType = null;
                            } else {
                                _tmpPostListingType = _cursor.getString(_cursorIndexOfPostListingType);
                            }
                            _tmpPost.setPostListingType(_tmpPostListingType);
                            final int _tmpPostViewType;
                            // postViewType is copied as a raw int, and no check is made that it is
                            // one of any known set of values.
                            _tmpPostViewType = _cursor.getInt(_cursorIndexOfPostViewType);
                            _tmpPost.setPostViewType(_tmpPostViewType);
                            final boolean _tmpIsEdit;
                            final int _tmp_23;
                            _tmp_23 = _cursor.getInt(_cursorIndexOfIsEdit);
                            _tmpIsEdit = _tmp_23 != 0;
                            _tmpPost.setEdit(_tmpIsEdit);
                            final boolean _tmpIsTeldeRelCreatedToServer;
                            final int _tmp_24;
                            _tmp_24 = _cursor.getInt(_cursorIndexOfIsTeldeRelCreatedToServer);
                            _tmpIsTeldeRelCreatedToServer = _tmp_24 != 0;
                            _tmpPost.setTeldeRelCreatedToServer(_tmpIsTeldeRelCreatedToServer);
                            final boolean _tmpIsInSync;
                            final int _tmp_25;
                            _tmp_25 = _cursor.getInt(_cursorIndexOfIsInSync);
                            _tmpIsInSync = _tmp_25 != 0;
                            _tmpPost.setInSync(_tmpIsInSync);
                            final int _tmpUploadPercent;
                            // uploadPercent is copied unchanged. It is not clamped to 0 to 100.
                            _tmpUploadPercent = _cursor.getInt(_cursorIndexOfUploadPercent);
                            _tmpPost.setUploadPercent(_tmpUploadPercent);
                            final boolean _tmpIsUploadPaused;
                            final int _tmp_26;
                            _tmp_26 = _cursor.getInt(_cursorIndexOfIsUploadPaused);
                            _tmpIsUploadPaused = _tmp_26 != 0;
                            _tmpPost.setUploadPaused(_tmpIsUploadPaused);
                            final boolean _tmpIsUploading;
                            final int _tmp_27;
                            _tmp_27 = _cursor.getInt(_cursorIndexOfIsUploading);
                            _tmpIsUploading = _tmp_27 != 0;
                            _tmpPost.setUploading(_tmpIsUploading);
                            final boolean _tmpIsUploadedToServer;
                            final int _tmp_28;
                            _tmp_28 = _cursor.getInt(_cursorIndexOfIsUploadedToServer);
                            _tmpIsUploadedToServer = _tmp_28 != 0;
                            _tmpPost.setUploadedToServer(_tmpIsUploadedToServer);
                            final boolean _tmpIsUploadLimitExceeded;
                            final int _tmp_29;
                            _tmp_29 = _cursor.getInt(_cursorIndexOfIsUploadLimitExceeded);
                            _tmpIsUploadLimitExceeded = _tmp_29 != 0;
                            _tmpPost.setUploadLimitExceeded(_tmpIsUploadLimitExceeded);
                            final boolean _tmpIsFileExtensionNotSupported;
                            final int _tmp_30;
                            _tmp_30 = _cursor.getInt(_cursorIndexOfIsFileExtensionNotSupported);
                            _tmpIsFileExtensionNotSupported = _tmp_30 != 0;
                            _tmpPost.setFileExtensionNotSupported(_tmpIsFileExtensionNotSupported);
                            final boolean _tmpIsPostCreatedToServer;
                            final int _tmp_31;
                            _tmp_31 = _cursor.getInt(_cursorIndexOfIsPostCreatedToServer);
                            _tmpIsPostCreatedToServer = _tmp_31 != 0;
                            _tmpPost.setPostCreatedToServer(_tmpIsPostCreatedToServer);
                            final String _tmpRecentActivityText;
                            if (_cursor.isNull(_cursorIndexOfRecentActivityText)) {
                                _tmpRecentActivityText = null;
                            } else {
                                _tmpRecentActivityText = _cursor.getString(_cursorIndexOfRecentActivityText);
                            }
                            _tmpPost.setRecentActivityText(_tmpRecentActivityText);
                            final String _tmp_32;
                            if (_cursor.isNull(_cursorIndexOfGenericFeedData)) {
                                _tmp_32 = null;
                            } else {
                                _tmp_32 = _cursor.getString(_cursorIndexOfGenericFeedData);
                            }
                            // The genericFeedData column is converted by parseTeldeRel before it
                            // is set on the Post.
                            _tmpPost.setGenericFeedData(__converters.parseTeldeRel(_tmp_32));
                            final int _tmpUserReaction;
                            _tmpUserReaction = _cursor.getInt(_cursorIndexOfUserReaction);
                            _tmpPost.setUserReaction(_tmpUserReaction);
                            final String _tmp_33;
                            if (_cursor.isNull(_cursorIndexOfProcessedText)) {
                                _tmp_33 = null;
                            } else {
                                _tmp_33 = _cursor.getString(_cursorIndexOfProcessedText);
                            }
                            // Both processed-text columns share parseProcessedText.
                            _tmpPost.setProcessedText(__converters.parseProcessedText(_tmp_33));
                            final String _tmp_34;
                            if (_cursor.isNull(_cursorIndexOfProcessedTextAdmin)) {
                                _tmp_34 = null;
                            } else {
                                _tmp_34 = _cursor.getString(_cursorIndexOfProcessedTextAdmin);
                            }
                            _tmpPost.setProcessedTextAdmin(__converters.parseProcessedText(_tmp_34));
                            final boolean _tmpIsForReview;
                            final int _tmp_35;
                            _tmp_35 = _cursor.getInt(_cursorIndexOfIsForReview);
                            _tmpIsForReview = _tmp_35 != 0;
                            _tmpPost.setForReview(_tmpIsForReview);
                            final ArrayList<LikesData> _tmpLikesCollection_1;
                            final String _tmpKey_1;
                            // The id is read again as the map key, with the same null handling as
                            // the first pass, so the lookup finds the list registered for this
                            // row.
                            if (_cursor.isNull(_cursorIndexOfId)) {
                                _tmpKey_1 = null;
                            } else {
                                _tmpKey_1 = _cursor.getString(_cursorIndexOfId);
                            }
                            _tmpLikesCollection_1 = _collectionPostLikes.get(_tmpKey_1);
                            final ArrayList<LikesData> _tmpLikesList;
                            // The first pass registered this row's id, so the lookup should find a
                            // list. The fallback still guarantees that PostWithLikes never
                            // receives a null list.
                            if (_tmpLikesCollection_1 == null) {
                                _tmpLikesList = new ArrayList<LikesData>();
                            } else {
                                _tmpLikesList = _tmpLikesCollection_1;
                            }
                            _result = new PostWithLikes(_tmpPost, _tmpLikesList);
                        } else {
                            _result = null;
                        }
                        // Reached only after the result is fully built. An exception anywhere
                        // above skips this line, so endTransaction rolls back instead of
                        // committing.
                        __db.setTransactionSuccessful();
                        return _result;
                    } finally {
                        // Closes the cursor and returns the pooled query before the transaction
                        // ends, on both the normal path and the exception path.
                        _cursor.close();
                        _statement.release();
                    }
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Fills each list in _map with the LikesData rows whose postId equals that list's key, adding
     * them in the order the query returns them. The lists are the same objects held by the caller,
     * so no return value is needed. Keys without likes keep their empty lists, and rows whose
     * postId is not a key are skipped.
     */
    private void __fetchRelationshipPostLikesAsLikesData(
            final androidx.collection.ArrayMap<String, ArrayList<LikesData>> _map) {
        final Set<String> __mapKeySet = _map.keySet();
        // With no keys there is nothing to look up, so it returns before building any query.
        if (__mapKeySet.isEmpty()) {
            return;
        }
        // Query in chunks of 999 keys to stay within SQLite's bind-parameter limit
        if (_map.size() > 999) {
            // Each chunk map holds the same list objects as _map, taken through valueAt, so likes
            // added through a chunk land in the caller's lists. For example, 2,500 keys give
            // chunks of 999, 999 and 502, and each chunk goes through a recursive call that takes
            // the single-query path.
            androidx.collection.ArrayMap<String, ArrayList<LikesData>> _tmpInnerMap = new androidx.collection.ArrayMap<String, ArrayList<LikesData>>(999);
            int _tmpIndex = 0;
            int _mapIndex = 0;
            final int _limit = _map.size();
            while (_mapIndex < _limit) {
                _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
                _mapIndex++;
                _tmpIndex++;
                // A full chunk is handed off and then replaced with a new map rather than cleared.
                // This keeps the next chunk's keys away from the map the recursive call has
                // already used.
                if (_tmpIndex == 999) {
                    __fetchRelationshipPostLikesAsLikesData(_tmpInnerMap);
                    _tmpInnerMap = new androidx.collection.ArrayMap<String, ArrayList<LikesData>>(999);
                    _tmpIndex = 0;
                }
            }
            // Sends the last partial chunk. When the key count is an exact multiple of 999, the
            // counter is already 0 here and no empty call is made.
            if (_tmpIndex > 0) {
                __fetchRelationshipPostLikesAsLikesData(_tmpInnerMap);
            }
            return;
        }
        // Builds one IN query with a placeholder per key. The size check above keeps this at no
        // more than 999 bound values.
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT `id`,`postId`,`spotId`,`userId`,`spotUser`,`createdAt`,`modifiedAt`,`text` FROM `POST_LIKES_DATA` WHERE `postId` IN (");
        final int _inputSize = __mapKeySet.size();
        // appendPlaceholders writes one question mark per key, separated by commas. For three keys
        // the clause becomes IN (?,?,?).
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // The argument count equals the number of keys, because the query has no other
        // placeholders.
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Keys are bound in the key set's iteration order, which does not affect an IN match. A
        // null key is bound as NULL, and NULL never matches under IN, so it finds no rows.
        for (String _item : __mapKeySet) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        // Runs without copying the cursor and without a cancellation signal. When reached from
        // getLikes, it runs inside the transaction that getLikes opened.
        final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
        try {
            // getColumnIndex returns -1 instead of throwing when postId is missing from the
            // result. In that case no lists are filled, and finally still closes the cursor.
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "postId");
            if (_itemKeyIndex == -1) {
                return;
            }
            // Fixed positions 0 to 7 follow the SELECT list above. Reordering that list without
            // changing these would put values into the wrong fields.
            final int _cursorIndexOfId = 0;
            final int _cursorIndexOfPostId = 1;
            final int _cursorIndexOfSpotId = 2;
            final int _cursorIndexOfUserId = 3;
            final int _cursorIndexOfSpotUser = 4;
            final int _cursorIndexOfCreatedAt = 5;
            final int _cursorIndexOfModifiedAt = 6;
            final int _cursorIndexOfText = 7;
            while (_cursor.moveToNext()) {
                final String _tmpKey;
                // postId is read without an isNull check. It serves only as the map lookup key.
                _tmpKey = _cursor.getString(_itemKeyIndex);
                final ArrayList<LikesData> _tmpRelation = _map.get(_tmpKey);
                // A row is mapped only when its postId is a key in _map. Otherwise the lookup
                // gives null and the row is skipped.
                if (_tmpRelation != null) {
                    final LikesData _item_1;
                    final String _tmpId;
                    if (_cursor.isNull(_cursorIndexOfId)) {
                        _tmpId = null;
                    } else {
                        _tmpId = _cursor.getString(_cursorIndexOfId);
                    }
                    final String _tmpPostId;
                    if (_cursor.isNull(_cursorIndexOfPostId)) {
                        _tmpPostId = null;
                    } else {
                        _tmpPostId = _cursor.getString(_cursorIndexOfPostId);
                    }
                    final String _tmpSpotId;
                    if (_cursor.isNull(_cursorIndexOfSpotId)) {
                        _tmpSpotId = null;
                    } else {
                        _tmpSpotId = _cursor.getString(_cursorIndexOfSpotId);
                    }
                    final String _tmpUserId;
                    if (_cursor.isNull(_cursorIndexOfUserId)) {
                        _tmpUserId = null;
                    } else {
                        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                    }
                    final SpotUser _tmpSpotUser;
                    final String _tmp;
                    if (_cursor.isNull(_cursorIndexOfSpotUser)) {
                        _tmp = null;
                    } else {
                        _tmp = _cursor.getString(_cursorIndexOfSpotUser);
                    }
                    // The spotUser text is read back with parseSpotUser, while the insert adapter
                    // writes it with spotUserToJson.
                    _tmpSpotUser = __converters.parseSpotUser(_tmp);
                    final Date _tmpCreatedAt;
                    final long _tmp_1;
                    // Both timestamps are read as longs with no NULL check and turned into Date
                    // through millisToDate.
                    _tmp_1 = _cursor.getLong(_cursorIndexOfCreatedAt);
                    _tmpCreatedAt = __converters.millisToDate(_tmp_1);
                    final Date _tmpModifiedAt;
                    final long _tmp_2;
                    _tmp_2 = _cursor.getLong(_cursorIndexOfModifiedAt);
                    _tmpModifiedAt = __converters.millisToDate(_tmp_2);
                    final String _tmpText;
                    if (_cursor.isNull(_cursorIndexOfText)) {
                        _tmpText = null;
                    } else {
                        _tmpText = _cursor.getString(_cursorIndexOfText);
                    }
                    // The eight values are passed to the constructor in column order. The insert
                    // adapter reads the same values back through getters when likes are saved.
                    _item_1 = new LikesData(_tmpId, _tmpPostId, _tmpSpotId, _tmpUserId, _tmpSpotUser, _tmpCreatedAt, _tmpModifiedAt, _tmpText);
                    // Likes are appended, so a list that already held items keeps them and gains
                    // these after them.
                    _tmpRelation.add(_item_1);
                }
            }
        } finally {
            _cursor.close();
        }
    }

    /**
     * Reports no converter classes for Room to supply. The two mappers this class uses are created
     * directly as its own fields.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}

/*
 * Stores Attachment rows and reads one comment or one post together with the Attachment rows whose
 * linkageId equals that record's id, all through suspending calls on a Room database. Writes go
 * through one insert-or-replace statement. Its 31 bound columns mirror, in the same order, the 31
 * columns that queryAttachments reads back by position, so the two lists must change together.
 * Deletes reuse pooled shared statements that remove every attachment carrying a given linkageId.
 * Each reader runs in a transaction: it collects the record ids as map keys, calls
 * queryAttachments to fill one list per id, then builds the record from the first row and pairs it
 * with that list.
 */
package app.data.comment;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.collection.ArrayMap;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garrivik.milestone.contact.ContactModel;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.Comment;
import com.garrivik.milestone.models.LocationDetails;
import com.garrivik.milestone.models.Post;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import json.ChatJsonMapper;
import json.SpotJsonMapper;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import app.data.model.CommentAttachmentsResponse;
import app.data.model.PostAttachmentsResponse;

/**
 * Every public data method hands its work to CoroutinesRoom.execute and returns what that call
 * returns. Following the Kotlin suspend convention, that Object is either the finished value or a
 * suspension marker, and the real result reaches the caller through the Continuation.
 */
public final class FeedDao_Impl implements AttachmentDataSource {
    /**
     * Shared by every statement, query and transaction in this class. Each method that calls
     * beginTransaction ends it in a finally block, so the begin and end calls stay balanced even
     * when a statement throws.
     */
    private final RoomDatabase database;

    /**
     * Built once in the constructor and reused for every insert. Its SQL text and the bind order
     * below together fix how an Attachment is laid out as a table row.
     */
    private final EntityInsertionAdapter<Attachment> attachmentInsertionAdapter;

    /**
     * Does the conversions between stored columns and model objects. It turns contact and location
     * objects into JSON text and back, turns Date into millisecond longs and back, and parses the
     * JSON-like text columns when Comment and Post objects are rebuilt. This one instance is
     * shared by the insert adapter and both readers.
     */
    private final SpotJsonMapper converters = new SpotJsonMapper();

    /**
     * Used for one job only: parsing the Post imageAttachments column into attachment objects.
     * That embedded data is separate from the Attachment table rows that queryAttachments loads
     * for the same post.
     */
    private final ChatJsonMapper attachmentListConverter = new ChatJsonMapper();

    /**
     * Shared statement for deleting every Attachment row with a given linkageId. It is used by
     * deleteAttachment and must be released after each acquire so the compiled statement can be
     * reused.
     */
    private final SharedSQLiteStatement deleteLinkageAdapter;

    /**
     * Holds the same DELETE by linkageId as deleteLinkageAdapter, but as its own pooled statement
     * object. It is used only by deleteAttachmentsByPost.
     */
    private final SharedSQLiteStatement deleteLinkageAltAdapter;

    /**
     * Only builds the statement wrappers. Nothing here runs SQL; each wrapper produces its SQL
     * text from createQuery when a method first acquires it.
     */
    public FeedDao_Impl(final RoomDatabase database) {
        this.database = database;
        this.attachmentInsertionAdapter = new EntityInsertionAdapter<Attachment>(database) {
            @Override
            public String createQuery() {
                // On a key or unique-constraint conflict, INSERT OR REPLACE deletes the existing
                // row and inserts the new one, so saving an Attachment again overwrites it instead
                // of failing. The column list order must match both the bind indexes in bind and
                // the positional reads in queryAttachments.
                return "INSERT OR REPLACE INTO `Attachment` (`id`,`fileName`,`mimeType`,`attachmentUrl`,`attachmentType`,`attachmentWidth`,`attachmentHeight`,`originalUrl`,`thumbNailUrl`,`snapshotUrl`,`duration`,`isInline`,`size`,`contact`,`locationDetails`,`createdAt`,`attachmentId`,`documentUri`,`localPath`,`isUploaded`,`assetId`,`linkageId`,`videoTrimStartTime`,`videoTrimEndTime`,`isSkipVideoTrim`,`uploadPercent`,`uploadFileType`,`isPaused`,`transcodeKey`,`fileState`,`thumbnailFileState`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Fills placeholder n with the column named at position n of the insert list, for n
            // from 1 to 31. Cursor position n-1 in queryAttachments reads that same column back. A
            // null text field binds SQL NULL, which the reader's isNull checks turn back into null
            // rather than a string.
            @Override
            public void bind(final SupportSQLiteStatement statement,
                             final Attachment entity) {
                if (entity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getId());
                }
                if (entity.getFileName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getFileName());
                }
                if (entity.getMimeType() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getMimeType());
                }
                if (entity.getAttachmentUrl() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getAttachmentUrl());
                }
                if (entity.getAttachmentType() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getAttachmentType());
                }
                if (entity.getAttachmentWidth() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getAttachmentWidth());
                }
                if (entity.getAttachmentHeight() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getAttachmentHeight());
                }
                if (entity.getOriginalUrl() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getOriginalUrl());
                }
                if (entity.getThumbNailUrl() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getThumbNailUrl());
                }
                if (entity.getSnapshotUrl() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.getSnapshotUrl());
                }
                // Duration, both trim times, uploadPercent and both file states are primitives, so
                // they are bound as numbers without a null branch and never store NULL.
                statement.bindLong(11, entity.getDuration());
                final int _tmp;
                // Booleans are stored as 1 or 0. The readers treat any nonzero integer as true, so
                // isInline true is written as 1 and read back as true.
                _tmp = entity.isInline() ? (1) : (0);
                statement.bindLong(12, _tmp);
                if (entity.getSize() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, entity.getSize());
                }
                // The contact object is written as JSON text from contactModelToJson. Only the
                // returned text is null-checked: if the mapper returns null, the column gets NULL,
                // and parseContactModel later receives that null.
                final String _tmp_1 =  converters.contactModelToJson(entity.getContact());
                if (_tmp_1 == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, _tmp_1);
                }
                // Location details follow the same path as the contact. They are written as JSON
                // text from locationDetailsToJson, and a null result is stored as NULL for
                // parseLocationDetails to read back.
                final String _tmp_2 = converters.locationDetailsToJson(entity.getLocationDetails());
                if (_tmp_2 == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, _tmp_2);
                }
                // createdAt is always bound as a long from dateToMillis, with no NULL branch. The
                // reader turns it back into a Date with millisToDate.
                final long _tmp_3 = converters.dateToMillis(entity.getCreatedAt());
                statement.bindLong(16, _tmp_3);
                if (entity.getAttachmentId() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindString(17, entity.getAttachmentId());
                }
                if (entity.getDocumentUri() == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindString(18, entity.getDocumentUri());
                }
                if (entity.getLocalPath() == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindString(19, entity.getLocalPath());
                }
                final int _tmp_4;
                _tmp_4 = entity.isUploaded() ? (1) : (0);
                statement.bindLong(20, _tmp_4);
                if (entity.getAssetId() == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindString(21, entity.getAssetId());
                }
                // linkageId ties an attachment to the comment or post whose id it equals. Both
                // deletes and queryAttachments match on it with = or IN. In SQL those comparisons
                // never match NULL, so a row stored with a null linkageId is neither deleted nor
                // loaded by those calls.
                if (entity.getLinkageId() == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindString(22, entity.getLinkageId());
                }
                statement.bindLong(23, entity.getVideoTrimStartTime());
                statement.bindLong(24, entity.getVideoTrimEndTime());
                final int _tmp_5;
                _tmp_5 = entity.isSkipVideoTrim() ? (1) : (0);
                statement.bindLong(25, _tmp_5);
                statement.bindLong(26, entity.getUploadPercent());
                if (entity.getUploadFileType() == null) {
                    statement.bindNull(27);
                } else {
                    statement.bindString(27, entity.getUploadFileType());
                }
                final int _tmp_6;
                _tmp_6 = entity.isPaused() ? (1) : (0);
                statement.bindLong(28, _tmp_6);
                if (entity.getTranscodeKey() == null) {
                    statement.bindNull(29);
                } else {
                    statement.bindString(29, entity.getTranscodeKey());
                }
                // File state and thumbnail file state are stored as plain integers. They are read
                // back with getInt at positions 29 and 30.
                statement.bindLong(30, entity.getFileState());
                statement.bindLong(31, entity.getThumbnailFileState());
            }
        };
        // Removes every attachment whose linkageId equals the single bound value. When nothing
        // matches, zero rows are deleted and no error is raised.
        this.deleteLinkageAdapter = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM Attachment WHERE linkageId = ?";
                return _query;
            }
        };
        // Has the same text as deleteLinkageAdapter. Because it is a separate
        // SharedSQLiteStatement, it keeps its own compiled statement.
        this.deleteLinkageAltAdapter = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM Attachment WHERE linkageId = ?";
                return _query;
            }
        };
    }

    /**
     * Inserts the whole list inside one transaction. If any insert throws,
     * setTransactionSuccessful is skipped and endTransaction rolls back the rows already written,
     * so the list is stored completely or not at all. An empty list commits a transaction that
     * writes nothing.
     */
    @Override
    public Object saveAttachments(final List<Attachment> attachments,
                                    final Continuation<? super Unit> continuation) {
        // Passing true asks CoroutinesRoom.execute to run the Callable on Room's transaction
        // executor rather than the caller's thread. The Callable still begins its own transaction
        // explicitly.
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                database.beginTransaction();
                try {
                    // Calls bind once per element on the same acquired statement, with each
                    // element going through INSERT OR REPLACE. A later element with the same key
                    // as an earlier one replaces it.
                    attachmentInsertionAdapter.insert(attachments);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    // Runs even when insert throws, so the transaction is always closed. Whether
                    // it commits depends only on whether setTransactionSuccessful ran first.
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Single-item form of saveAttachments, with the same transaction and replace-on-conflict
     * behaviour for one Attachment.
     */
    @Override
    public Object saveAttachment(final Attachment attachment,
                                   final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                database.beginTransaction();
                try {
                    attachmentInsertionAdapter.insert(attachment);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Deletes every Attachment row whose linkageId equals the argument, inside one transaction on
     * the transaction executor. The method returns once the delete has committed.
     */
    @Override
    public Object deleteAttachment(final String linkageId, final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // Acquires the pooled DELETE statement before the transaction begins. The finally
                // block below must release it whatever happens, or the shared statement cannot be
                // reused.
                final SupportSQLiteStatement _stmt = deleteLinkageAdapter.acquire();
                int _argIndex = 1;
                // A null argument binds SQL NULL. Since linkageId = NULL is never true in SQL, a
                // null linkageId deletes nothing.
                if (linkageId == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, linkageId);
                }
                database.beginTransaction();
                try {
                    // The affected-row count returned here is discarded, so callers cannot tell
                    // whether any row matched.
                    _stmt.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                    // Releasing the statement comes after endTransaction and sits in the same
                    // finally block, so the statement returns to its pool on success, on rollback,
                    // and when the delete throws.
                    deleteLinkageAdapter.release(_stmt);
                }
            }
        }, continuation);
    }

    /**
     * Same delete as deleteAttachment, run through deleteLinkageAltAdapter. With a post id as the
     * argument it removes that post's attachments; any linkageId value is handled the same way.
     */
    @Override
    public Object deleteAttachmentsByPost(final String linkageId,
                                       final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // Acquire and release go through deleteLinkageAltAdapter, not
                // deleteLinkageAdapter. Each wrapper releases only the statement it handed out.
                final SupportSQLiteStatement _stmt = deleteLinkageAltAdapter.acquire();
                int _argIndex = 1;
                if (linkageId == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, linkageId);
                }
                database.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                    deleteLinkageAltAdapter.release(_stmt);
                }
            }
        }, continuation);
    }

    /**
     * Reads the Comment row whose id matches and pairs it with every Attachment whose linkageId
     * equals that id. It returns null when no such comment exists, and the attachment list when
     * the comment has none is empty rather than null.
     */
    @Override
    public Object getAttachment(final String commentId,
                                            final Continuation<? super CommentAttachmentsResponse> continuation) {
        // SELECT * makes the columns available by name. The indexes below are looked up through
        // getColumnIndexOrThrow instead of by position, so column order in the Comment table does
        // not matter.
        final String _sql = "SELECT * FROM Comment WHERE id = ?";
        // The query object is taken from Room's pool and bound before the Callable runs. The
        // Callable's inner finally releases it after the cursor closes.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (commentId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, commentId);
        }
        // The cancellation signal is handed to CoroutinesRoom.execute, which ties it to
        // cancellation of the calling coroutine.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, true, _cancellationSignal, new Callable<CommentAttachmentsResponse>() {
            @Override
            public CommentAttachmentsResponse call() throws Exception {
                // Reading the comment and its attachments inside one transaction means no write
                // can land between the two queries. This keeps the comment row and its attachment
                // rows consistent with each other.
                database.beginTransaction();
                try {
                    // Runs the comment query on the same database, inside the open transaction.
                    final Cursor _cursor = DBUtil.query(database, _statement, true, null);
                    try {
                        // getColumnIndexOrThrow throws when a name is missing. A Comment table
                        // lacking any of these columns therefore fails the whole read instead of
                        // leaving a field unset.
                        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                        final int _cursorIndexOfSpotId = CursorUtil.getColumnIndexOrThrow(_cursor, "spotId");
                        final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "postId");
                        final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
                        final int _cursorIndexOfLikesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "likesCount");
                        final int _cursorIndexOfCommentsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "commentsCount");
                        final int _cursorIndexOfReactionsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "reactionsCount");
                        final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
                        final int _cursorIndexOfIsMarkedSpam = CursorUtil.getColumnIndexOrThrow(_cursor, "isMarkedSpam");
                        final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
                        final int _cursorIndexOfSpotUser = CursorUtil.getColumnIndexOrThrow(_cursor, "spotUser");
                        final int _cursorIndexOfLang = CursorUtil.getColumnIndexOrThrow(_cursor, "lang");
                        final int _cursorIndexOfTranslationStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "translationStatus");
                        final int _cursorIndexOfIsUserLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "userLiked");
                        final int _cursorIndexOfIsUserReacted = CursorUtil.getColumnIndexOrThrow(_cursor, "userReacted");
                        final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
                        final int _cursorIndexOfCaseId = CursorUtil.getColumnIndexOrThrow(_cursor, "caseId");
                        final int _cursorIndexOfIsUpgradeRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "upgradeRequired");
                        final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
                        final int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiedAt");
                        final int _cursorIndexOfUserReaction = CursorUtil.getColumnIndexOrThrow(_cursor, "userReaction");
                        final int _cursorIndexOfTemplateData = CursorUtil.getColumnIndexOrThrow(_cursor, "templateData");
                        final int _cursorIndexOfSchemaVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "schemaVersion");
                        final int _cursorIndexOfIsTranslated = CursorUtil.getColumnIndexOrThrow(_cursor, "isTranslated");
                        final int _cursorIndexOfIsEdit = CursorUtil.getColumnIndexOrThrow(_cursor, "isEdit");
                        final int _cursorIndexOfIsUploading = CursorUtil.getColumnIndexOrThrow(_cursor, "isUploading");
                        final int _cursorIndexOfIsUploadPaused = CursorUtil.getColumnIndexOrThrow(_cursor, "isUploadPaused");
                        final int _cursorIndexOfIsForReview = CursorUtil.getColumnIndexOrThrow(_cursor, "isForReview");
                        final int _cursorIndexOfIsUploadedToServer = CursorUtil.getColumnIndexOrThrow(_cursor, "isUploadedToServer");
                        final int _cursorIndexOfUploadPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadPercent");
                        final int _cursorIndexOfIsFileExtensionNotSupported = CursorUtil.getColumnIndexOrThrow(_cursor, "isFileExtensionNotSupported");
                        // Maps each comment id to the list its attachments will be added to.
                        // queryAttachments fills these same list objects, so they are created
                        // before the attachment query runs.
                        final ArrayMap<String, ArrayList<Attachment>> _mapOfAttachmentsList = new ArrayMap<>();
                        // First pass over the cursor: every returned id becomes a key with an
                        // empty list. If several rows had the same id they would share one list,
                        // because a key is only inserted when get returns null.
                        while (_cursor.moveToNext()) {
                            final String _tmpKey;
                            _tmpKey = _cursor.getString(_cursorIndexOfId);
                            ArrayList<Attachment> _tmpAttachmentsList = _mapOfAttachmentsList.get(_tmpKey);
                            if (_tmpAttachmentsList == null) {
                                _tmpAttachmentsList = new ArrayList<Attachment>();
                                _mapOfAttachmentsList.put(_tmpKey, _tmpAttachmentsList);
                            }
                        }
                        // Moves the cursor back before the first row, so the moveToFirst below
                        // reads the comment after the key-collecting loop has consumed every row.
                        _cursor.moveToPosition(-1);
                        // Loads the attachments for all collected ids in one or more IN queries.
                        // When this returns, each list in the map holds its matching Attachment
                        // objects.
                        queryAttachments(_mapOfAttachmentsList);
                        final CommentAttachmentsResponse _result;
                        // Only the first row is turned into a Comment. An empty cursor leads to a
                        // null result. Any further rows would still have had their attachments
                        // loaded but are not returned.
                        if (_cursor.moveToFirst()) {
                            final Comment _tmpComment;
                            _tmpComment = new Comment();
                            final String _tmpId;
                            if (_cursor.isNull(_cursorIndexOfId)) {
                                _tmpId = null;
                            } else {
                                _tmpId = _cursor.getString(_cursorIndexOfId);
                            }
                            _tmpComment.setId(_tmpId);
                            final String _tmpSpotId;
                            if (_cursor.isNull(_cursorIndexOfSpotId)) {
                                _tmpSpotId = null;
                            } else {
                                _tmpSpotId = _cursor.getString(_cursorIndexOfSpotId);
                            }
                            _tmpComment.setSpotId(_tmpSpotId);
                            final String _tmpPostId;
                            if (_cursor.isNull(_cursorIndexOfPostId)) {
                                _tmpPostId = null;
                            } else {
                                _tmpPostId = _cursor.getString(_cursorIndexOfPostId);
                            }
                            _tmpComment.setPostId(_tmpPostId);
                            final String _tmpText;
                            if (_cursor.isNull(_cursorIndexOfText)) {
                                _tmpText = null;
                            } else {
                                _tmpText = _cursor.getString(_cursorIndexOfText);
                            }
                            _tmpComment.setText(_tmpText);
                            final long _tmpLikesCount;
                            // likesCount, commentsCount and reactionsCount are read as longs for a
                            // Comment. The Post reader below reads its counts as ints.
                            _tmpLikesCount = _cursor.getLong(_cursorIndexOfLikesCount);
                            _tmpComment.setLikesCount(_tmpLikesCount);
                            final long _tmpCommentsCount;
                            _tmpCommentsCount = _cursor.getLong(_cursorIndexOfCommentsCount);
                            _tmpComment.setCommentsCount(_tmpCommentsCount);
                            final long _tmpReactionsCount;
                            _tmpReactionsCount = _cursor.getLong(_cursorIndexOfReactionsCount);
                            _tmpComment.setReactionsCount(_tmpReactionsCount);
                            final String _tmpUserId;
                            if (_cursor.isNull(_cursorIndexOfUserId)) {
                                _tmpUserId = null;
                            } else {
                                _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                            }
                            _tmpComment.setUserId(_tmpUserId);
                            // Flags stored as integers become booleans by testing for nonzero: 0
                            // gives false, and 1 or any other value gives true.
                            final boolean _tmpIsMarkedSpam;
                            final int _tmp;
                            _tmp = _cursor.getInt(_cursorIndexOfIsMarkedSpam);
                            _tmpIsMarkedSpam = _tmp != 0;
                            _tmpComment.setMarkedSpam(_tmpIsMarkedSpam);
                            final boolean _tmpIsDeleted;
                            final int _tmp_1;
                            _tmp_1 = _cursor.getInt(_cursorIndexOfIsDeleted);
                            _tmpIsDeleted = _tmp_1 != 0;
                            _tmpComment.setDeleted(_tmpIsDeleted);
                            final String _tmpSpotUser;
                            if (_cursor.isNull(_cursorIndexOfSpotUser)) {
                                _tmpSpotUser = null;
                            } else {
                                _tmpSpotUser = _cursor.getString(_cursorIndexOfSpotUser);
                            }
                            // The stored spotUser text, or null when the column is NULL, is passed
                            // to parseSpotUser. The Comment receives whatever object that parse
                            // returns.
                            _tmpComment.setSpotUser(converters.parseSpotUser(_tmpSpotUser));
                            final String _tmpLang;
                            if (_cursor.isNull(_cursorIndexOfLang)) {
                                _tmpLang = null;
                            } else {
                                _tmpLang = _cursor.getString(_cursorIndexOfLang);
                            }
                            _tmpComment.setLang(_tmpLang);
                            final String _tmpTranslationStatus;
                            if (_cursor.isNull(_cursorIndexOfTranslationStatus)) {
                                _tmpTranslationStatus = null;
                            } else {
                                _tmpTranslationStatus = _cursor.getString(_cursorIndexOfTranslationStatus);
                            }
                            _tmpComment.setTranslationStatus(_tmpTranslationStatus);
                            final boolean _tmpIsUserLiked;
                            final int _tmp_3;
                            _tmp_3 = _cursor.getInt(_cursorIndexOfIsUserLiked);
                            _tmpIsUserLiked = _tmp_3 != 0;
                            _tmpComment.setUserLiked(_tmpIsUserLiked);
                            final boolean _tmpIsUserReacted;
                            final int _tmp_4;
                            _tmp_4 = _cursor.getInt(_cursorIndexOfIsUserReacted);
                            _tmpIsUserReacted = _tmp_4 != 0;
                            _tmpComment.setUserReacted(_tmpIsUserReacted);
                            final String _tmpParentId;
                            if (_cursor.isNull(_cursorIndexOfParentId)) {
                                _tmpParentId = null;
                            } else {
                                _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
                            }
                            _tmpComment.setParentId(_tmpParentId);
                            final String _tmpCaseId;
                            if (_cursor.isNull(_cursorIndexOfCaseId)) {
                                _tmpCaseId = null;
                            } else {
                                _tmpCaseId = _cursor.getString(_cursorIndexOfCaseId);
                            }
                            _tmpComment.setCaseId(_tmpCaseId);
                            final boolean _tmpIsUpgradeRequired;
                            final int _tmp_5;
                            _tmp_5 = _cursor.getInt(_cursorIndexOfIsUpgradeRequired);
                            _tmpIsUpgradeRequired = _tmp_5 != 0;
                            _tmpComment.setUpgradeRequired(_tmpIsUpgradeRequired);
                            // createdAt and modifiedAt are stored as millisecond longs and rebuilt
                            // into Date objects through millisToDate.
                            final Date _tmpCreatedAt;
                            final long _tmp_6;
                            _tmp_6 = _cursor.getLong(_cursorIndexOfCreatedAt);
                            _tmpCreatedAt = converters.millisToDate(_tmp_6);
                            _tmpComment.setCreatedAt(_tmpCreatedAt);
                            final Date _tmpModifiedAt;
                            final long _tmp_7;
                            _tmp_7 = _cursor.getLong(_cursorIndexOfModifiedAt);
                            _tmpModifiedAt = converters.millisToDate(_tmp_7);
                            _tmpComment.setModifiedAt(_tmpModifiedAt);
                            final int _tmpUserReaction;
                            _tmpUserReaction = _cursor.getInt(_cursorIndexOfUserReaction);
                            _tmpComment.setUserReaction(_tmpUserReaction);
                            final String _tmpTemplateData;
                            if (_cursor.isNull(_cursorIndexOfTemplateData)) {
                                _tmpTemplateData = null;
                            } else {
                                _tmpTemplateData = _cursor.getString(_cursorIndexOfTemplateData);
                            }
                            // templateData is stored as text and handed to parseTemplateData, the
                            // same parser the Post reader uses for its templateData column.
                            _tmpComment.setTemplateData(converters.parseTemplateData(_tmpTemplateData));
                            final int _tmpSchemaVersion;
                            _tmpSchemaVersion = _cursor.getInt(_cursorIndexOfSchemaVersion);
                            _tmpComment.setSchemaVersion(_tmpSchemaVersion);
                            final boolean _tmpIsTranslated;
                            final int _tmp_9;
                            _tmp_9 = _cursor.getInt(_cursorIndexOfIsTranslated);
                            _tmpIsTranslated = _tmp_9 != 0;
                            _tmpComment.setTranslated(_tmpIsTranslated);
                            final boolean _tmpIsEdit;
                            final int _tmp_10;
                            _tmp_10 = _cursor.getInt(_cursorIndexOfIsEdit);
                            _tmpIsEdit = _tmp_10 != 0;
                            _tmpComment.setEdit(_tmpIsEdit);
                            final boolean _tmpIsUploading;
                            final int _tmp_11;
                            _tmp_11 = _cursor.getInt(_cursorIndexOfIsUploading);
                            _tmpIsUploading = _tmp_11 != 0;
                            _tmpComment.setUploading(_tmpIsUploading);
                            final boolean _tmpIsUploadPaused;
                            final int _tmp_12;
                            _tmp_12 = _cursor.getInt(_cursorIndexOfIsUploadPaused);
                            _tmpIsUploadPaused = _tmp_12 != 0;
                            _tmpComment.setUploadPaused(_tmpIsUploadPaused);
                            final boolean _tmpIsForReview;
                            final int _tmp_13;
                            _tmp_13 = _cursor.getInt(_cursorIndexOfIsForReview);
                            _tmpIsForReview = _tmp_13 != 0;
                            _tmpComment.setForReview(_tmpIsForReview);
                            final boolean _tmpIsUploadedToServer;
                            final int _tmp_14;
                            _tmp_14 = _cursor.getInt(_cursorIndexOfIsUploadedToServer);
                            _tmpIsUploadedToServer = _tmp_14 != 0;
                            _tmpComment.setUploadedToServer(_tmpIsUploadedToServer);
                            final int _tmpUploadPercent;
                            _tmpUploadPercent = _cursor.getInt(_cursorIndexOfUploadPercent);
                            _tmpComment.setUploadPercent(_tmpUploadPercent);
                            final boolean _tmpIsFileExtensionNotSupported;
                            final int _tmp_15;
                            _tmp_15 = _cursor.getInt(_cursorIndexOfIsFileExtensionNotSupported);
                            _tmpIsFileExtensionNotSupported = _tmp_15 != 0;
                            _tmpComment.setFileExtensionNotSupported(_tmpIsFileExtensionNotSupported);
                            final ArrayList<Attachment> _tmpAttachmentsList_1;
                            final String _tmpKey_1;
                            // Reads the id again to find this comment's list. Because the first
                            // pass stored a list under every row's id, this lookup finds the list
                            // queryAttachments just filled.
                            _tmpKey_1 = _cursor.getString(_cursorIndexOfId);
                            _tmpAttachmentsList_1 = _mapOfAttachmentsList.get(_tmpKey_1);
                            final ArrayList<Attachment> _tmp_16;
                            // Falls back to a fresh empty list when the key is absent, so the
                            // response always carries a non-null attachment list.
                            if (_tmpAttachmentsList_1 == null) {
                                _tmp_16 = new ArrayList<Attachment>();
                            } else {
                                _tmp_16 = _tmpAttachmentsList_1;
                            }
                            _result = new CommentAttachmentsResponse(_tmpComment, _tmp_16);
                        } else {
                            // No comment with this id: the method returns null instead of an empty
                            // response.
                            _result = null;
                        }
                        // Marks the read-only transaction successful only after the response is
                        // built. If mapping throws, the transaction still ends in the outer
                        // finally, with nothing to roll back.
                        database.setTransactionSuccessful();
                        return _result;
                    } finally {
                        // Closes the cursor and returns the pooled query before the transaction
                        // ends. Both happen even when a column lookup or converter throws.
                        _cursor.close();
                        _statement.release();
                    }
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Reads the Post row whose id matches, builds a Post from it, and pairs it with every
     * Attachment whose linkageId equals that id. It returns null when no such post exists.
     */
    @Override
    public Object getPostAttachments(final String postId,
                                         final Continuation<? super PostAttachmentsResponse> continuation) {
        // Table names in SQLite are case-insensitive, so POST here names the same table as Post.
        // The single placeholder is bound just below.
        final String _sql = "SELECT * FROM POST WHERE id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (postId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, postId);
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // As with getAttachment, the Callable runs on the transaction executor with the
        // cancellation signal tied to the coroutine.
        return CoroutinesRoom.execute(database, true, _cancellationSignal, new Callable<PostAttachmentsResponse>() {
            @Override
            public PostAttachmentsResponse call() throws Exception {
                // The post row and its attachment rows are read in one transaction, so both
                // queries see the same state of the database.
                database.beginTransaction();
                try {
                    final Cursor _cursor = DBUtil.query(database, _statement, true, null);
                    try {
                        // Every named column must exist in the table, or getColumnIndexOrThrow
                        // aborts the read.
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
                        final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
                        final int _cursorIndexOfIsPinned = CursorUtil.getColumnIndexOrThrow(_cursor, "isPinned");
                        final int _cursorIndexOfIsSpotlight = CursorUtil.getColumnIndexOrThrow(_cursor, "isSpotlight");
                        final int _cursorIndexOfIsMarkedSpam = CursorUtil.getColumnIndexOrThrow(_cursor, "isMarkedSpam");
                        final int _cursorIndexOfIsHasPostOptions = CursorUtil.getColumnIndexOrThrow(_cursor, "isHasPostOptions");
                        final int _cursorIndexOfIsUserCommented = CursorUtil.getColumnIndexOrThrow(_cursor, "isUserCommented");
                        final int _cursorIndexOfIsUserLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "isUserLiked");
                        final int _cursorIndexOfIsUserReacted = CursorUtil.getColumnIndexOrThrow(_cursor, "isUserReacted");
                        final int _cursorIndexOfIsCustomTargeted = CursorUtil.getColumnIndexOrThrow(_cursor, "isCustomTargeted");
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
                        // The column is named _groupID with a leading underscore. Its value is
                        // passed to set_groupID at the same name.
                        final int _cursorIndexOfGroupID = CursorUtil.getColumnIndexOrThrow(_cursor, "_groupID");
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
                        // Same per-id list map as in getAttachment, keyed by post id. These lists
                        // are the ones queryAttachments fills.
                        final ArrayMap<String, ArrayList<Attachment>> _mapOfAttachmentsList = new ArrayMap<>();
                        // Collects every returned post id as a key before any attachment is
                        // loaded. Duplicate ids share one list.
                        while (_cursor.moveToNext()) {
                            final String _tmpKey;
                            _tmpKey = _cursor.getString(_cursorIndexOfId);
                            ArrayList<Attachment> _tmpAttachmentsList = _mapOfAttachmentsList.get(_tmpKey);
                            if (_tmpAttachmentsList == null) {
                                _tmpAttachmentsList = new ArrayList<Attachment>();
                                _mapOfAttachmentsList.put(_tmpKey, _tmpAttachmentsList);
                            }
                        }
                        // Rewinds the cursor so moveToFirst can rebuild the post after the key
                        // pass.
                        _cursor.moveToPosition(-1);
                        // Fills each post id's list with Attachment table rows whose linkageId
                        // equals that id.
                        queryAttachments(_mapOfAttachmentsList);
                        final PostAttachmentsResponse _result;
                        // Only the first row becomes a Post. With no matching row the result is
                        // null.
                        if (_cursor.moveToFirst()) {
                            final Post _tmpPost;
                            _tmpPost = new Post();
                            final String _tmpId;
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
                            final String _tmpUser_1;
                            if (_cursor.isNull(_cursorIndexOfUser)) {
                                _tmpUser_1 = null;
                            } else {
                                _tmpUser_1 = _cursor.getString(_cursorIndexOfUser);
                            }
                            // The user column is stored as text and parsed with the same
                            // parseSpotUser call that the Comment reader uses for spotUser.
                            _tmpPost.setUser(converters.parseSpotUser(_tmpUser_1));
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
                            final String _tmpRichText_1;
                            if (_cursor.isNull(_cursorIndexOfRichText)) {
                                _tmpRichText_1 = null;
                            } else {
                                _tmpRichText_1 = _cursor.getString(_cursorIndexOfRichText);
                            }
                            // richText and contentRichText are separate columns parsed by the same
                            // parseRichText call. Each receives null when its column is NULL.
                            _tmpPost.setRichText(converters.parseRichText(_tmpRichText_1));
                            final String _tmpContentRichText_1;
                            if (_cursor.isNull(_cursorIndexOfContentRichText)) {
                                _tmpContentRichText_1 = null;
                            } else {
                                _tmpContentRichText_1 = _cursor.getString(_cursorIndexOfContentRichText);
                            }
                            _tmpPost.setContentRichText(converters.parseRichText(_tmpContentRichText_1));
                            final String _tmpTemplate;
                            if (_cursor.isNull(_cursorIndexOfTemplate)) {
                                _tmpTemplate = null;
                            } else {
                                _tmpTemplate = _cursor.getString(_cursorIndexOfTemplate);
                            }
                            _tmpPost.setTemplate(_tmpTemplate);
                            final boolean _tmpIsDeleted;
                            final int _tmp;
                            _tmp = _cursor.getInt(_cursorIndexOfIsDeleted);
                            _tmpIsDeleted = _tmp != 0;
                            _tmpPost.setDeleted(_tmpIsDeleted);
                            final boolean _tmpIsPinned;
                            final int _tmp_1;
                            _tmp_1 = _cursor.getInt(_cursorIndexOfIsPinned);
                            _tmpIsPinned = _tmp_1 != 0;
                            _tmpPost.setPinned(_tmpIsPinned);
                            final boolean _tmpIsSpotlight;
                            final int _tmp_2;
                            _tmp_2 = _cursor.getInt(_cursorIndexOfIsSpotlight);
                            _tmpIsSpotlight = _tmp_2 != 0;
                            _tmpPost.setSpotlight(_tmpIsSpotlight);
                            final boolean _tmpIsMarkedSpam;
                            final int _tmp_3;
                            _tmp_3 = _cursor.getInt(_cursorIndexOfIsMarkedSpam);
                            _tmpIsMarkedSpam = _tmp_3 != 0;
                            _tmpPost.setMarkedSpam(_tmpIsMarkedSpam);
                            final boolean _tmpIsHasPostOptions;
                            final int _tmp_4;
                            _tmp_4 = _cursor.getInt(_cursorIndexOfIsHasPostOptions);
                            _tmpIsHasPostOptions = _tmp_4 != 0;
                            _tmpPost.setHasPostOptions(_tmpIsHasPostOptions);
                            final boolean _tmpIsUserCommented;
                            final int _tmp_5;
                            _tmp_5 = _cursor.getInt(_cursorIndexOfIsUserCommented);
                            _tmpIsUserCommented = _tmp_5 != 0;
                            _tmpPost.setUserCommented(_tmpIsUserCommented);
                            final boolean _tmpIsUserLiked;
                            final int _tmp_6;
                            _tmp_6 = _cursor.getInt(_cursorIndexOfIsUserLiked);
                            _tmpIsUserLiked = _tmp_6 != 0;
                            _tmpPost.setUserLiked(_tmpIsUserLiked);
                            final boolean _tmpIsUserReacted;
                            final int _tmp_7;
                            _tmp_7 = _cursor.getInt(_cursorIndexOfIsUserReacted);
                            _tmpIsUserReacted = _tmp_7 != 0;
                            _tmpPost.setUserReacted(_tmpIsUserReacted);
                            final boolean _tmpIsCustomTargeted;
                            final int _tmp_8;
                            _tmp_8 = _cursor.getInt(_cursorIndexOfIsCustomTargeted);
                            _tmpIsCustomTargeted = _tmp_8 != 0;
                            _tmpPost.setCustomTargeted(_tmpIsCustomTargeted);
                            final String _tmpSponsoredData_1;
                            if (_cursor.isNull(_cursorIndexOfSponsoredData)) {
                                _tmpSponsoredData_1 = null;
                            } else {
                                _tmpSponsoredData_1 = _cursor.getString(_cursorIndexOfSponsoredData);
                            }
                            // sponsoredData, templateData and groupInfo each go through their own
                            // parse call on converters, with null passed through when the column
                            // is NULL.
                            _tmpPost.setSponsoredData(converters.parseSponsoredData(_tmpSponsoredData_1));
                            final String _tmpTemplateData_1;
                            if (_cursor.isNull(_cursorIndexOfTemplateData)) {
                                _tmpTemplateData_1 = null;
                            } else {
                                _tmpTemplateData_1 = _cursor.getString(_cursorIndexOfTemplateData);
                            }
                            _tmpPost.setTemplateData(converters.parseTemplateData(_tmpTemplateData_1));
                            final String _tmpGroupInfo_1;
                            if (_cursor.isNull(_cursorIndexOfGroupInfo)) {
                                _tmpGroupInfo_1 = null;
                            } else {
                                _tmpGroupInfo_1 = _cursor.getString(_cursorIndexOfGroupInfo);
                            }
                            _tmpPost.setGroupInfo(converters.parsePostGroupInfo(_tmpGroupInfo_1));
                            final String _tmpTargetGroups_1;
                            if (_cursor.isNull(_cursorIndexOfTargetGroups)) {
                                _tmpTargetGroups_1 = null;
                            } else {
                                _tmpTargetGroups_1 = _cursor.getString(_cursorIndexOfTargetGroups);
                            }
                            // targetGroups goes through parseStringArray, while hashTags below
                            // goes through parseStringList. The two list-like columns use
                            // different parsers.
                            _tmpPost.setTargetGroups(converters.parseStringArray(_tmpTargetGroups_1));
                            final int _tmpViewsCount;
                            _tmpViewsCount = _cursor.getInt(_cursorIndexOfViewsCount);
                            _tmpPost.setViewsCount(_tmpViewsCount);
                            final int _tmpLikesCount;
                            // For a Post, viewsCount, likesCount, commentsCount, readCount and
                            // reactionsCount are read as ints, unlike the long counts in the
                            // Comment reader.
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
                            final String _tmpHashTags_1;
                            if (_cursor.isNull(_cursorIndexOfHashTags)) {
                                _tmpHashTags_1 = null;
                            } else {
                                _tmpHashTags_1 = _cursor.getString(_cursorIndexOfHashTags);
                            }
                            _tmpPost.setHashTags(converters.parseStringList(_tmpHashTags_1));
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
                            final int _tmp_9;
                            _tmp_9 = _cursor.getInt(_cursorIndexOfIsCanUnPin);
                            _tmpIsCanUnPin = _tmp_9 != 0;
                            _tmpPost.setCanUnPin(_tmpIsCanUnPin);
                            final int _tmpStartIndex;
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
                            final long _tmp_10;
                            _tmp_10 = _cursor.getLong(_cursorIndexOfCreatedAt);
                            // createdAt and modifiedAt are millisecond longs turned into Date
                            // objects by millisToDate, as in the Comment reader.
                            _tmpCreatedAt = converters.millisToDate(_tmp_10);
                            _tmpPost.setCreatedAt(_tmpCreatedAt);
                            final Date _tmpModifiedAt;
                            final long _tmp_11;
                            _tmp_11 = _cursor.getLong(_cursorIndexOfModifiedAt);
                            _tmpModifiedAt = converters.millisToDate(_tmp_11);
                            _tmpPost.setModifiedAt(_tmpModifiedAt);
                            final String _tmpPreferences_1;
                            if (_cursor.isNull(_cursorIndexOfPreferences)) {
                                _tmpPreferences_1 = null;
                            } else {
                                _tmpPreferences_1 = _cursor.getString(_cursorIndexOfPreferences);
                            }
                            // preferences is stored as text and turned into an object by
                            // parseSpotPreferences.
                            _tmpPost.setPreferences(converters.parseSpotPreferences(_tmpPreferences_1));
                            final String _tmpImageAttachments_1;
                            if (_cursor.isNull(_cursorIndexOfImageAttachments)) {
                                _tmpImageAttachments_1 = null;
                            } else {
                                _tmpImageAttachments_1 = _cursor.getString(_cursorIndexOfImageAttachments);
                            }
                            // imageAttachments comes from a text column parsed by
                            // attachmentListConverter. The Attachment table rows for this post are
                            // attached separately through the response list below.
                            _tmpPost.setImageAttachments(attachmentListConverter.parseAttachments(_tmpImageAttachments_1));
                            final String _tmpGroupID;
                            if (_cursor.isNull(_cursorIndexOfGroupID)) {
                                _tmpGroupID = null;
                            } else {
                                _tmpGroupID = _cursor.getString(_cursorIndexOfGroupID);
                            }
                            _tmpPost.set_groupID(_tmpGroupID);
                            final boolean _tmpIsTranslated;
                            final int _tmp_12;
                            _tmp_12 = _cursor.getInt(_cursorIndexOfIsTranslated);
                            _tmpIsTranslated = _tmp_12 != 0;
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
                            _tmpPostViewType = _cursor.getInt(_cursorIndexOfPostViewType);
                            _tmpPost.setPostViewType(_tmpPostViewType);
                            final boolean _tmpIsEdit;
                            final int _tmp_13;
                            _tmp_13 = _cursor.getInt(_cursorIndexOfIsEdit);
                            _tmpIsEdit = _tmp_13 != 0;
                            _tmpPost.setEdit(_tmpIsEdit);
                            final boolean _tmpIsTeldeRelCreatedToServer;
                            final int _tmp_14;
                            _tmp_14 = _cursor.getInt(_cursorIndexOfIsTeldeRelCreatedToServer);
                            _tmpIsTeldeRelCreatedToServer = _tmp_14 != 0;
                            _tmpPost.setTeldeRelCreatedToServer(_tmpIsTeldeRelCreatedToServer);
                            final boolean _tmpIsInSync;
                            final int _tmp_15;
                            _tmp_15 = _cursor.getInt(_cursorIndexOfIsInSync);
                            _tmpIsInSync = _tmp_15 != 0;
                            _tmpPost.setInSync(_tmpIsInSync);
                            final int _tmpUploadPercent;
                            _tmpUploadPercent = _cursor.getInt(_cursorIndexOfUploadPercent);
                            _tmpPost.setUploadPercent(_tmpUploadPercent);
                            final boolean _tmpIsUploadPaused;
                            final int _tmp_16;
                            _tmp_16 = _cursor.getInt(_cursorIndexOfIsUploadPaused);
                            _tmpIsUploadPaused = _tmp_16 != 0;
                            _tmpPost.setUploadPaused(_tmpIsUploadPaused);
                            final boolean _tmpIsUploading;
                            final int _tmp_17;
                            _tmp_17 = _cursor.getInt(_cursorIndexOfIsUploading);
                            _tmpIsUploading = _tmp_17 != 0;
                            _tmpPost.setUploading(_tmpIsUploading);
                            final boolean _tmpIsUploadedToServer;
                            final int _tmp_18;
                            _tmp_18 = _cursor.getInt(_cursorIndexOfIsUploadedToServer);
                            _tmpIsUploadedToServer = _tmp_18 != 0;
                            _tmpPost.setUploadedToServer(_tmpIsUploadedToServer);
                            final boolean _tmpIsUploadLimitExceeded;
                            final int _tmp_19;
                            _tmp_19 = _cursor.getInt(_cursorIndexOfIsUploadLimitExceeded);
                            _tmpIsUploadLimitExceeded = _tmp_19 != 0;
                            _tmpPost.setUploadLimitExceeded(_tmpIsUploadLimitExceeded);
                            final boolean _tmpIsFileExtensionNotSupported;
                            final int _tmp_20;
                            _tmp_20 = _cursor.getInt(_cursorIndexOfIsFileExtensionNotSupported);
                            _tmpIsFileExtensionNotSupported = _tmp_20 != 0;
                            _tmpPost.setFileExtensionNotSupported(_tmpIsFileExtensionNotSupported);
                            final boolean _tmpIsPostCreatedToServer;
                            final int _tmp_21;
                            _tmp_21 = _cursor.getInt(_cursorIndexOfIsPostCreatedToServer);
                            _tmpIsPostCreatedToServer = _tmp_21 != 0;
                            _tmpPost.setPostCreatedToServer(_tmpIsPostCreatedToServer);
                            final String _tmpRecentActivityText;
                            if (_cursor.isNull(_cursorIndexOfRecentActivityText)) {
                                _tmpRecentActivityText = null;
                            } else {
                                _tmpRecentActivityText = _cursor.getString(_cursorIndexOfRecentActivityText);
                            }
                            _tmpPost.setRecentActivityText(_tmpRecentActivityText);
                            final String _tmpGenericFeedData_1;
                            if (_cursor.isNull(_cursorIndexOfGenericFeedData)) {
                                _tmpGenericFeedData_1 = null;
                            } else {
                                _tmpGenericFeedData_1 = _cursor.getString(_cursorIndexOfGenericFeedData);
                            }
                            // genericFeedData is parsed with parseTeldeRel. Its result is set on
                            // the post unchanged, including whatever that call returns for null.
                            _tmpPost.setGenericFeedData(converters.parseTeldeRel(_tmpGenericFeedData_1));
                            final int _tmpUserReaction;
                            _tmpUserReaction = _cursor.getInt(_cursorIndexOfUserReaction);
                            _tmpPost.setUserReaction(_tmpUserReaction);
                            final String _tmpProcessedText_1;
                            if (_cursor.isNull(_cursorIndexOfProcessedText)) {
                                _tmpProcessedText_1 = null;
                            } else {
                                _tmpProcessedText_1 = _cursor.getString(_cursorIndexOfProcessedText);
                            }
                            // processedText and processedTextAdmin are both parsed with
                            // parseProcessedText, each from its own column.
                            _tmpPost.setProcessedText(converters.parseProcessedText(_tmpProcessedText_1));
                            final String _tmpProcessedTextAdmin_1;
                            if (_cursor.isNull(_cursorIndexOfProcessedTextAdmin)) {
                                _tmpProcessedTextAdmin_1 = null;
                            } else {
                                _tmpProcessedTextAdmin_1 = _cursor.getString(_cursorIndexOfProcessedTextAdmin);
                            }
                            _tmpPost.setProcessedTextAdmin(converters.parseProcessedText(_tmpProcessedTextAdmin_1));
                            final boolean _tmpIsForReview;
                            final int _tmp_22;
                            _tmp_22 = _cursor.getInt(_cursorIndexOfIsForReview);
                            _tmpIsForReview = _tmp_22 != 0;
                            _tmpPost.setForReview(_tmpIsForReview);
                            final ArrayList<Attachment> _tmpAttachmentsList_1;
                            final String _tmpKey_1;
                            // Looks up this post's attachment list by the same id the key pass
                            // stored. queryAttachments has already filled that list.
                            _tmpKey_1 = _cursor.getString(_cursorIndexOfId);
                            _tmpAttachmentsList_1 = _mapOfAttachmentsList.get(_tmpKey_1);
                            final ArrayList<Attachment> _tmp_23;
                            // An absent key gets an empty list, so PostAttachmentsResponse always
                            // holds a non-null list.
                            if (_tmpAttachmentsList_1 == null) {
                                _tmp_23 = new ArrayList<Attachment>();
                            } else {
                                _tmp_23 = _tmpAttachmentsList_1;
                            }
                            _result = new PostAttachmentsResponse(_tmpPost, _tmp_23);
                        } else {
                            // No post with this id gives a null response rather than an empty one.
                            _result = null;
                        }
                        // Commits the read transaction only once the response exists. The outer
                        // finally ends the transaction in every case.
                        database.setTransactionSuccessful();
                        return _result;
                    } finally {
                        _cursor.close();
                        _statement.release();
                    }
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    // Fills each list in the map with the attachments whose linkageId equals its key,
    // querying in batches that stay within the bind-parameter limit.
    private void queryAttachments(
            final ArrayMap<String, ArrayList<Attachment>> mapAttachments) {
        // The keys are the record ids collected by the caller. They are bound, in the map's
        // iteration order, as the IN values.
        Set<String> __mapKeys = mapAttachments.keySet();
        // With no ids there is nothing to look up, and no query runs.
        if (__mapKeys.isEmpty()) {
            return;
        }
        // More keys than the bind-parameter limit allows cannot go into one IN list. They are
        // split into chunks of at most the limit and this method is called again for each chunk. A
        // map of exactly the limit size skips this branch and is queried directly.
        if (mapAttachments.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
            ArrayMap<String, ArrayList<Attachment>> __tmpMap = new ArrayMap<String, ArrayList<Attachment>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
            int __tmpIndex = 0;
            int __mapIndex = 0;
            final int __limit = mapAttachments.size();
            while (__mapIndex < __limit) {
                // Each chunk entry holds the same ArrayList object as the caller's map. Filling a
                // chunk's lists therefore fills the caller's lists, and no results need copying
                // back.
                __tmpMap.put(mapAttachments.keyAt(__mapIndex), mapAttachments.valueAt(__mapIndex));
                __mapIndex++;
                __tmpIndex++;
                // When a chunk reaches the limit it is queried and a fresh chunk started. If the
                // limit were 999, 2500 keys would run as chunks of 999 and 999, then 502 after the
                // loop.
                if (__tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
                    queryAttachments(__tmpMap);
                    __tmpMap = new ArrayMap<String, ArrayList<Attachment>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
                    __tmpIndex = 0;
                }
            }
            // Queries the final partial chunk; the check skips it when the key count was an exact
            // multiple of the limit.
            if (__tmpIndex > 0) {
                queryAttachments(__tmpMap);
            }
            // Every chunk has been queried recursively, so the full-size map must not also be
            // queried directly.
            return;
        }
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // The selected columns follow the same order as the insert statement, which is why the
        // reads below can use fixed positions 0 through 30.
        _stringBuilder.append("SELECT `id`,`fileName`,`mimeType`,`attachmentUrl`,`attachmentType`,`attachmentWidth`,`attachmentHeight`,`originalUrl`,`thumbNailUrl`,`snapshotUrl`,`duration`,`isInline`,`size`,`contact`,`locationDetails`,`createdAt`,`attachmentId`,`documentUri`,`localPath`,`isUploaded`,`assetId`,`linkageId`,`videoTrimStartTime`,`videoTrimEndTime`,`isSkipVideoTrim`,`uploadPercent`,`uploadFileType`,`isPaused`,`transcodeKey`,`fileState`,`thumbnailFileState` FROM `Attachment` WHERE `linkageId` IN (");
        final int _inputSize = __mapKeys.size();
        // Adds one comma-separated placeholder per key. For three keys the SQL ends with IN
        // (?,?,?).
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // The IN list has no other parameters, so the bind count equals the number of keys.
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Binds keys from position 1 upward. A null key binds NULL, which IN never matches, so a
        // record with a null id gets no attachments.
        for (String _item : __mapKeys) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        // Runs outside any transaction of its own. Both callers already hold one, so this query
        // joins it.
        final Cursor _cursor = DBUtil.query(database, _stmt, false, null);
        try {
            // If the result has no linkageId column, rows cannot be matched to records and the
            // method returns, leaving every list as it was. The finally block still closes the
            // cursor.
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "linkageId");
            if (_itemKeyIndex == -1) {
                return;
            }
            // Each attachment row is added to the list of the record whose id equals its
            // linkageId.
            while (_cursor.moveToNext()) {
                final String _tmpKey;
                _tmpKey = _cursor.getString(_itemKeyIndex);
                // ArrayMap matches keys with String equals, so a row is added only when its
                // linkageId equals a requested key exactly. Rows with no matching key are skipped.
                final ArrayList<Attachment> _tmpRelation = mapAttachments.get(_tmpKey);
                if (_tmpRelation != null) {
                    final String _tmpId;
                    // Position 0 is id, matching the first column of the SELECT. Each nullable
                    // text column is read through an isNull check so SQL NULL becomes null.
                    if (_cursor.isNull(0)) {
                        _tmpId = null;
                    } else {
                        _tmpId = _cursor.getString(0);
                    }
                    final String _tmpFileName;
                    if (_cursor.isNull(1)) {
                        _tmpFileName = null;
                    } else {
                        _tmpFileName = _cursor.getString(1);
                    }
                    final String _tmpMimeType;
                    if (_cursor.isNull(2)) {
                        _tmpMimeType = null;
                    } else {
                        _tmpMimeType = _cursor.getString(2);
                    }
                    final String _tmpAttachmentUrl;
                    if (_cursor.isNull(3)) {
                        _tmpAttachmentUrl = null;
                    } else {
                        _tmpAttachmentUrl = _cursor.getString(3);
                    }
                    final String _tmpAttachmentType;
                    if (_cursor.isNull(4)) {
                        _tmpAttachmentType = null;
                    } else {
                        _tmpAttachmentType = _cursor.getString(4);
                    }
                    final String _tmpAttachmentWidth;
                    if (_cursor.isNull(5)) {
                        _tmpAttachmentWidth = null;
                    } else {
                        _tmpAttachmentWidth = _cursor.getString(5);
                    }
                    final String _tmpAttachmentHeight;
                    if (_cursor.isNull(6)) {
                        _tmpAttachmentHeight = null;
                    } else {
                        _tmpAttachmentHeight = _cursor.getString(6);
                    }
                    final String _tmpOriginalUrl;
                    if (_cursor.isNull(7)) {
                        _tmpOriginalUrl = null;
                    } else {
                        _tmpOriginalUrl = _cursor.getString(7);
                    }
                    final String _tmpThumbNailUrl;
                    if (_cursor.isNull(8)) {
                        _tmpThumbNailUrl = null;
                    } else {
                        _tmpThumbNailUrl = _cursor.getString(8);
                    }
                    final String _tmpSnapshotUrl;
                    if (_cursor.isNull(9)) {
                        _tmpSnapshotUrl = null;
                    } else {
                        _tmpSnapshotUrl = _cursor.getString(9);
                    }
                    // Duration is read back with getInt, although bind wrote it with bindLong.
                    final int _tmpDuration;
                    _tmpDuration = _cursor.getInt(10);
                    final boolean _tmpIsInline;
                    final int _tmp;
                    _tmp = _cursor.getInt(11);
                    _tmpIsInline = _tmp != 0;
                    final String _tmpSize;
                    if (_cursor.isNull(12)) {
                        _tmpSize = null;
                    } else {
                        _tmpSize = _cursor.getString(12);
                    }
                    final String _tmpContact;
                    if (_cursor.isNull(13)) {
                        _tmpContact = null;
                    } else {
                        _tmpContact = _cursor.getString(13);
                    }
                    // Contact and location JSON text, or null, goes back through converters, which
                    // reverses the contactModelToJson and locationDetailsToJson calls used when
                    // writing.
                    final ContactModel _tmpContact_1 =  converters.parseContactModel(_tmpContact);
                    final String _tmpLocationDetails;
                    if (_cursor.isNull(14)) {
                        _tmpLocationDetails = null;
                    } else {
                        _tmpLocationDetails = _cursor.getString(14);
                    }
                    final LocationDetails _tmpLocationDetails_1 =  converters.parseLocationDetails(_tmpLocationDetails);
                    final long _tmpCreatedAt;
                    _tmpCreatedAt = _cursor.getLong(15);
                    // The millisecond long written by dateToMillis is turned back into a Date.
                    final Date _tmpCreatedAt_1 =  converters.millisToDate(_tmpCreatedAt);
                    final String _tmpAttachmentId;
                    if (_cursor.isNull(16)) {
                        _tmpAttachmentId = null;
                    } else {
                        _tmpAttachmentId = _cursor.getString(16);
                    }
                    final String _tmpDocumentUri;
                    if (_cursor.isNull(17)) {
                        _tmpDocumentUri = null;
                    } else {
                        _tmpDocumentUri = _cursor.getString(17);
                    }
                    final String _tmpLocalPath;
                    if (_cursor.isNull(18)) {
                        _tmpLocalPath = null;
                    } else {
                        _tmpLocalPath = _cursor.getString(18);
                    }
                    final boolean _tmpIsUploaded;
                    final int _tmp_1;
                    _tmp_1 = _cursor.getInt(19);
                    _tmpIsUploaded = _tmp_1 != 0;
                    final String _tmpAssetId;
                    if (_cursor.isNull(20)) {
                        _tmpAssetId = null;
                    } else {
                        _tmpAssetId = _cursor.getString(20);
                    }
                    final String _tmpLinkageId;
                    if (_cursor.isNull(21)) {
                        _tmpLinkageId = null;
                    } else {
                        // linkageId is read into the Attachment as well, so each loaded attachment
                        // still carries the id it was matched on.
                        _tmpLinkageId = _cursor.getString(21);
                    }
                    final int _tmpVideoTrimStartTime;
                    _tmpVideoTrimStartTime = _cursor.getInt(22);
                    final int _tmpVideoTrimEndTime;
                    _tmpVideoTrimEndTime = _cursor.getInt(23);
                    final boolean _tmpIsSkipVideoTrim;
                    final int _tmp_2;
                    _tmp_2 = _cursor.getInt(24);
                    _tmpIsSkipVideoTrim = _tmp_2 != 0;
                    final int _tmpUploadPercent;
                    _tmpUploadPercent = _cursor.getInt(25);
                    final String _tmpUploadFileType;
                    if (_cursor.isNull(26)) {
                        _tmpUploadFileType = null;
                    } else {
                        _tmpUploadFileType = _cursor.getString(26);
                    }
                    final boolean _tmpIsPaused;
                    final int _tmp_3;
                    _tmp_3 = _cursor.getInt(27);
                    _tmpIsPaused = _tmp_3 != 0;
                    final String _tmpTranscodeKey;
                    if (_cursor.isNull(28)) {
                        _tmpTranscodeKey = null;
                    } else {
                        _tmpTranscodeKey = _cursor.getString(28);
                    }
                    final int _tmpFileState;
                    _tmpFileState = _cursor.getInt(29);
                    final int _tmpThumbnailFileState;
                    _tmpThumbnailFileState = _cursor.getInt(30);
                    // Arguments follow the column order 0 through 30. Adding, removing or
                    // reordering a column means changing this call, the SELECT list, the insert
                    // list and bind together.
                    final Attachment _item_1 = new Attachment(_tmpId,_tmpFileName,_tmpMimeType,_tmpAttachmentUrl,_tmpAttachmentType,_tmpAttachmentWidth,_tmpAttachmentHeight,_tmpOriginalUrl,_tmpThumbNailUrl,_tmpSnapshotUrl,_tmpDuration,_tmpIsInline,_tmpSize,_tmpContact_1,_tmpLocationDetails_1,_tmpCreatedAt_1,_tmpAttachmentId,_tmpDocumentUri,_tmpLocalPath,_tmpIsUploaded,_tmpAssetId,_tmpLinkageId,_tmpVideoTrimStartTime,_tmpVideoTrimEndTime,_tmpIsSkipVideoTrim,_tmpUploadPercent,_tmpUploadFileType,_tmpIsPaused,_tmpTranscodeKey,_tmpFileState,_tmpThumbnailFileState);
                    // Appends in cursor order. The SQL has no ORDER BY, so the list order is
                    // whatever order SQLite returns the rows in.
                    _tmpRelation.add(_item_1);
                }
            }
        } finally {
            // The cursor is closed on every path, including the early return when the linkageId
            // column is missing.
            _cursor.close();
        }
    }

    /**
     * Returns an empty list, so no type converters need to be supplied from outside. This class
     * creates its own SpotJsonMapper and ChatJsonMapper instances.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}

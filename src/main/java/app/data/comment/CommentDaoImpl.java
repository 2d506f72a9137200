/*
 * Saves and reads Comment rows through a Room database, turning each suspend-style call into a
 * Callable that CoroutinesRoom.execute runs against the caller's Continuation. Writes go through
 * one insert-or-replace adapter and three reusable DELETE statements built once in the
 * constructor, and each write runs in its own transaction. Reads map cursor columns onto Comment
 * or Post objects by hand, using the two converter fields for structured and date columns. The two
 * relation reads, a post with its comments and a comment with its replies, share one order of
 * steps: collect parent ids from the main cursor, fill one list per id with a batched IN query per
 * chunk, then build a single result object from the first row.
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

import com.garrivik.milestone.models.Comment;
import com.garrivik.milestone.models.Post;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import json.ChatJsonMapper;
import json.SpotJsonMapper;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import app.data.model.CommentWithReplies;
import app.data.model.CommentsResponse;

/**
 * Suppresses unchecked-cast and deprecation warnings for the whole class, so warnings of those two
 * kinds added by later edits anywhere in this file will not be reported either.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CommentDaoImpl implements CommentDataSource {
  // Every adapter, shared statement, transaction and query in this class is bound to this one
  // database, so the instance passed in must be the one that owns the Comment table and the post
  // table read by getCommentCounts.
  private final RoomDatabase __db;

  // Converts structured values such as spotUser and templateData to and from text, and dates to
  // and from a long, on both the insert path and every read path. Because one instance both
  // encodes and decodes, a change to an encoder must stay readable by the matching parse method or
  // stored rows stop reading back.
  private final SpotJsonMapper __typeConverters = new SpotJsonMapper();

  // Used only when a post row is read, to turn the imageAttachments column text into its
  // attachment list; nothing in the Comment insert or read paths touches it.
  private final ChatJsonMapper __listConverters = new ChatJsonMapper();

  // Holds the INSERT OR REPLACE text and the per-entity bind logic for Comment. Both save methods
  // share it, passing either one entity or a whole list.
  private final EntityInsertionAdapter<Comment> __insertionAdapterOfComment;

  // Shared delete-by-id statement. Each use goes through acquire and release, so one compiled
  // statement can be reused across calls.
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  // Shared delete-by-post statement, used only by deleteCommentsByPost with the same acquire and
  // release pairing.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByPostId;

  // Shared delete-by-parent statement, used only by clearComments with the same acquire and
  // release pairing.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByParentId;

  // Builds the insertion adapter and the three delete statements once per DAO. Each one only
  // supplies SQL text and binding here; the statement is compiled when it is first acquired, not
  // during construction.
  public CommentDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfComment = new EntityInsertionAdapter<Comment>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE means a row that collides with an existing one on a unique key, such
        // as the primary key, removes the old row and inserts the new one instead of failing, so
        // saving a stored comment again overwrites all 31 columns. Column names and placeholders
        // are positional: placeholder n receives whatever bind puts at index n.
        return "INSERT OR REPLACE INTO `Comment` (`id`,`spotId`,`postId`,`text`,`likesCount`,`commentsCount`,`reactionsCount`,`userId`,`isMarkedSpam`,`deleted`,`spotUser`,`lang`,`translationStatus`,`userLiked`,`userReacted`,`parentId`,`caseId`,`upgradeRequired`,`createdAt`,`modifiedAt`,`userReaction`,`templateData`,`schemaVersion`,`isTranslated`,`isEdit`,`isUploading`,`isUploadPaused`,`isForReview`,`isUploadedToServer`,`uploadPercent`,`isFileExtensionNotSupported`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills the 31 placeholders in column order. Nullable strings bind as SQL NULL when absent,
      // counters bind as numbers, and each boolean becomes 1 or 0, which the readers turn back
      // into a boolean with a nonzero test.
      @Override
      public void bind(SupportSQLiteStatement stmt, Comment entity) {
        // Index 1 is the id column. A null id binds NULL here, and whether the insert then
        // succeeds is decided by the table's constraints, not by this code.
        if (entity.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, entity.getId());
        }
        if (entity.getSpotId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, entity.getSpotId());
        }
        if (entity.getPostId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, entity.getPostId());
        }
        if (entity.getText() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, entity.getText());
        }
        // The three counters are bound as longs without a null branch, and every Comment reader
        // takes them back with getLong, so the round trip keeps the full long value.
        stmt.bindLong(5, entity.getLikesCount());
        stmt.bindLong(6, entity.getCommentsCount());
        stmt.bindLong(7, entity.getReactionsCount());
        if (entity.getUserId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, entity.getUserId());
        }
        // Booleans are stored as 1 for true and 0 for false. Readers treat any nonzero value as
        // true, so only a stored 0 reads back as false.
        final int _tmp = entity.isMarkedSpam() ? 1 : 0;
        stmt.bindLong(9, _tmp);
        final int _tmp_1 = entity.getDeleted() ? 1 : 0;
        stmt.bindLong(10, _tmp_1);
        // spotUser is stored as converter-produced text. If the converter returns null, index 11
        // gets NULL, and on read parseSpotUser receives that null.
        final String _tmp_2 = __typeConverters.spotUserToJson(entity.getSpotUser());
        if (_tmp_2 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_2);
        }
        if (entity.getLang() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, entity.getLang());
        }
        if (entity.getTranslationStatus() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, entity.getTranslationStatus());
        }
        final int _tmp_3 = entity.getUserLiked() ? 1 : 0;
        stmt.bindLong(14, _tmp_3);
        final int _tmp_4 = entity.getUserReacted() ? 1 : 0;
        stmt.bindLong(15, _tmp_4);
        if (entity.getParentId() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, entity.getParentId());
        }
        if (entity.getCaseId() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, entity.getCaseId());
        }
        final int _tmp_5 = entity.getUpgradeRequired() ? 1 : 0;
        stmt.bindLong(18, _tmp_5);
        // Both dates go through the converter to a long and are bound with no null branch, so
        // whatever dateToMillis returns for an absent date is what gets stored. Readers pass the
        // stored long back through millisToDate.
        final long _tmp_6 = __typeConverters.dateToMillis(entity.getCreatedAt());
        stmt.bindLong(19, _tmp_6);
        final long _tmp_7 = __typeConverters.dateToMillis(entity.getModifiedAt());
        stmt.bindLong(20, _tmp_7);
        stmt.bindLong(21, entity.getUserReaction());
        // templateData is encoded by the same converter instance that decodes it on read; a null
        // encoding binds NULL at index 22.
        final String _tmp_8 = __typeConverters.templateDataToJson(entity.getTemplateData());
        if (_tmp_8 == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, _tmp_8);
        }
        stmt.bindLong(23, entity.getSchemaVersion());
        final int _tmp_9 = entity.isTranslated() ? 1 : 0;
        stmt.bindLong(24, _tmp_9);
        final int _tmp_10 = entity.isEdit() ? 1 : 0;
        stmt.bindLong(25, _tmp_10);
        final int _tmp_11 = entity.isUploading() ? 1 : 0;
        stmt.bindLong(26, _tmp_11);
        final int _tmp_12 = entity.isUploadPaused() ? 1 : 0;
        stmt.bindLong(27, _tmp_12);
        final int _tmp_13 = entity.isForReview() ? 1 : 0;
        stmt.bindLong(28, _tmp_13);
        final int _tmp_14 = entity.isUploadedToServer() ? 1 : 0;
        stmt.bindLong(29, _tmp_14);
        // uploadPercent is bound as it is; nothing on this path limits it to a percentage range.
        stmt.bindLong(30, entity.getUploadPercent());
        // Index 31 matches the last column in the INSERT list. Adding a column means extending the
        // query text, the placeholder list and this binding sequence together, in the same order.
        final int _tmp_15 = entity.isFileExtensionNotSupported() ? 1 : 0;
        stmt.bindLong(31, _tmp_15);
      }
    };
    // Removes every row whose id equals the bound value. The statement is compiled on first
    // acquire and reused after each release.
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Comment WHERE id = ?";
        return _query;
      }
    };
    // Matches on postId alone, so every stored comment for that post goes, replies included,
    // whatever their parentId.
    this.__preparedStmtOfDeleteByPostId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Comment WHERE postId = ?";
        return _query;
      }
    };
    // Matches parentId only. A reply to one of the matched replies keeps its row unless its own
    // parentId equals the bound value, so one call clears a single level.
    this.__preparedStmtOfDeleteByParentId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Comment WHERE parentId = ?";
        return _query;
      }
    };
  }

  // Inserts or replaces one comment. The work runs inside CoroutinesRoom.execute with the
  // transaction flag set, and the explicit begin, mark-successful and end sequence commits the
  // write only when insert returns normally.
  @Override
  public Object saveComment(final Comment comment, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {

        // Must be paired with endTransaction in the finally block. If insert throws,
        // setTransactionSuccessful is skipped and endTransaction rolls the write back.
        __db.beginTransaction();
        try {
          // Binds the entity's 31 values and executes the shared statement; a colliding row is
          // replaced rather than duplicated.
          __insertionAdapterOfComment.insert(comment);
          // Marking success before endTransaction is what makes endTransaction commit. Leaving the
          // block without it rolls back.
          __db.setTransactionSuccessful();
          // Unit.INSTANCE is the value resumed into the caller's Continuation, matching a suspend
          // function that returns Unit.
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Inserts or replaces the whole list inside one transaction, so if any row fails none of the
  // list stays written. An empty list opens and commits a transaction with no inserts.
  @Override
  public Object saveComments(final List<Comment> comments, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {

        // With one transaction around the list, the rows are committed together in a single commit
        // rather than one commit per comment.
        __db.beginTransaction();
        try {
          // Binds and executes each comment in turn on the same compiled statement. When two
          // comments in the list collide on a unique key, the later one in list order replaces the
          // earlier.
          __insertionAdapterOfComment.insert(comments);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Removes the comment with the given id. The statement is acquired and bound before the
  // transaction starts and released in the finally block after the transaction ends, so a failed
  // delete still hands the statement back for reuse.
  @Override
  public Object deleteComment(final String id, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {

        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
        int _argIndex = 1;
        // A null id binds SQL NULL. Because id = NULL is never true in SQL, such a call deletes
        // nothing and still completes normally.
        if (id == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, id);
        }
        // Binding happens before beginTransaction because binding sets argument values only;
        // executeUpdateDelete is the one step that changes table data.
        __db.beginTransaction();
        try {
          // The number of deleted rows is discarded, so deleting an id that is not stored finishes
          // with no error.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          // Releasing in finally returns the shared statement even when the delete throws. Without
          // the release, later acquires would find the statement in use and compile a fresh one
          // each time.
          __preparedStmtOfDeleteById.release(_stmt);
        }
      }
    }, continuation);
  }

  // Removes every comment tied to one post, following the same acquire, bind, transaction and
  // release order as deleteComment. A null postId deletes nothing, because postId = NULL never
  // matches.
  @Override
  public Object deleteCommentsByPost(final String postId, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {

        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByPostId.acquire();
        int _argIndex = 1;
        if (postId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, postId);
        }
        __db.beginTransaction();
        try {
          // One statement removes all matching rows, so a post with, say, 40 stored comments loses
          // all 40 together or, if the statement fails, none of them.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteByPostId.release(_stmt);
        }
      }
    }, continuation);
  }

  // Deletes the comments whose parentId equals the given value, in its own transaction. Passing
  // null deletes nothing, not even rows whose parentId column is NULL, because parentId = NULL
  // matches no row.
  @Override
  public Object clearComments(final String parentId, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {

        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByParentId.acquire();
        int _argIndex = 1;
        if (parentId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, parentId);
        }
        __db.beginTransaction();
        try {
          // Runs the single-level delete described on the statement; deeper replies need their own
          // calls with their own parent ids.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteByParentId.release(_stmt);
        }
      }
    }, continuation);
  }

  // Builds a CommentsResponse from the stored post row with id postId plus every comment whose
  // postId matches, or returns null when no post row exists. No count is computed here; any counts
  // come from the post columns as stored.
  @Override
  public Object getCommentCounts(final String postId,
      final Continuation<? super CommentsResponse> continuation) {
    // Reads the post table, not Comment. SQLite compares table names without regard to letter
    // case, so POST reaches the same table whatever case its declared name uses.
    final String _sql = "SELECT * FROM POST WHERE id = ?";
    // Takes a pooled query object with one argument slot from Room's shared pool. It is released
    // in the inner finally block inside call, after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (postId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, postId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The transaction flag and the explicit transaction keep the post query and the follow-up
    // comment query on the same database state, so the post and its comment list cannot come from
    // different moments.
    return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<CommentsResponse>() {
      @Override
      public CommentsResponse call() throws Exception {
        __db.beginTransaction();
        try {
          // The cursor is walked twice: first to collect post ids as keys, then, after the comment
          // lists are filled, to build the result from its first row.
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            // Every column the Post mapping needs is looked up by name. An absent column throws
            // here before any row is read, and the whole call fails with that exception.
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
            final int _cursorIndexOfCanUnPin = CursorUtil.getColumnIndexOrThrow(_cursor, "isCanUnPin");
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
            final int _cursorIndexOfGroupID = CursorUtil.getColumnIndexOrThrow(_cursor, "_groupID");
            final int _cursorIndexOfTranslated = CursorUtil.getColumnIndexOrThrow(_cursor, "isTranslated");
            final int _cursorIndexOfTranscodeStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "transcodeStatus");
            final int _cursorIndexOfPostListingType = CursorUtil.getColumnIndexOrThrow(_cursor, "postListingType");
            final int _cursorIndexOfPostViewType = CursorUtil.getColumnIndexOrThrow(_cursor, "postViewType");
            final int _cursorIndexOfEdit = CursorUtil.getColumnIndexOrThrow(_cursor, "isEdit");
            final int _cursorIndexOfTeldeRelCreatedToServer = CursorUtil.getColumnIndexOrThrow(_cursor, "isTeldeRelCreatedToServer");
            final int _cursorIndexOfInSync = CursorUtil.getColumnIndexOrThrow(_cursor, "isInSync");
            final int _cursorIndexOfUploadPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadPercent");
            final int _cursorIndexOfUploadPaused = CursorUtil.getColumnIndexOrThrow(_cursor, "isUploadPaused");
            final int _cursorIndexOfUploading = CursorUtil.getColumnIndexOrThrow(_cursor, "isUploading");
            final int _cursorIndexOfUploadedToServer = CursorUtil.getColumnIndexOrThrow(_cursor, "isUploadedToServer");
            final int _cursorIndexOfUploadLimitExceeded = CursorUtil.getColumnIndexOrThrow(_cursor, "isUploadLimitExceeded");
            final int _cursorIndexOfFileExtensionNotSupported = CursorUtil.getColumnIndexOrThrow(_cursor, "isFileExtensionNotSupported");
            final int _cursorIndexOfPostCreatedToServer = CursorUtil.getColumnIndexOrThrow(_cursor, "isPostCreatedToServer");
            final int _cursorIndexOfRecentActivityText = CursorUtil.getColumnIndexOrThrow(_cursor, "recentActivityText");
            final int _cursorIndexOfGenericFeedData = CursorUtil.getColumnIndexOrThrow(_cursor, "genericFeedData");
            final int _cursorIndexOfUserReaction = CursorUtil.getColumnIndexOrThrow(_cursor, "userReaction");
            final int _cursorIndexOfProcessedText = CursorUtil.getColumnIndexOrThrow(_cursor, "processedText");
            final int _cursorIndexOfProcessedTextAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "processedTextAdmin");
            final int _cursorIndexOfForReview = CursorUtil.getColumnIndexOrThrow(_cursor, "isForReview");
            // Collect the keys of the parent rows, then load their child comments in one query.
            final ArrayMap<String, ArrayList<Comment>> _collectionComments = new ArrayMap<String, ArrayList<Comment>>();
            // Each post id gets one empty list keyed by that id. A repeated id reuses the existing
            // list, so duplicates add no second entry and no second query argument.
            while (_cursor.moveToNext()) {
              // getString returns null for a NULL id and ArrayMap accepts a null key, so a NULL id
              // becomes one more key; it is later bound as NULL, which matches no comment.
              final String _tmpKey = _cursor.getString(_cursorIndexOfId);
              ArrayList<Comment> _tmpRelation = _collectionComments.get(_tmpKey);
              if (_tmpRelation == null) {
                _tmpRelation = new ArrayList<Comment>();
                _collectionComments.put(_tmpKey, _tmpRelation);
              }
            }
            // Returns the cursor to before its first row once the key-collecting pass has run to
            // the end.
            _cursor.moveToPosition(-1);
            // Fills each list in _collectionComments in place. It has to run before the result is
            // built, because the lists are taken straight out of the map further down.
            __readCommentsByPostIds(_collectionComments);
            final CommentsResponse _result;
            // Only the first row becomes the result. If several post rows share the id, their keys
            // were all collected above, but only the first post is returned.
            if (_cursor.moveToFirst()) {
              final Post _tmpPost;
              _tmpPost = new Post();
              final String _tmpId;
              // Each nullable text column is checked with isNull first, so a NULL column gives a
              // null field without depending on what getString returns for NULL.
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
              if (_cursor.isNull(_cursorIndexOfUser)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getString(_cursorIndexOfUser);
              }
              // user is decoded by parseSpotUser, the same method used for a comment's spotUser
              // column, so both columns are read with one decoder.
              _tmpPost.setUser(__typeConverters.parseSpotUser(_tmp));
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
              // richText and contentRichText are both decoded by parseRichText, so the two columns
              // are read with one decoder.
              _tmpPost.setRichText(__typeConverters.parseRichText(_tmp_1));
              final String _tmp_2;
              if (_cursor.isNull(_cursorIndexOfContentRichText)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getString(_cursorIndexOfContentRichText);
              }
              _tmpPost.setContentRichText(__typeConverters.parseRichText(_tmp_2));
              final String _tmpTemplate;
              if (_cursor.isNull(_cursorIndexOfTemplate)) {
                _tmpTemplate = null;
              } else {
                _tmpTemplate = _cursor.getString(_cursorIndexOfTemplate);
              }
              _tmpPost.setTemplate(_tmpTemplate);
              final boolean _tmpDeleted;
              final int _tmp_3;
              // Post booleans come back as ints; any nonzero value reads as true, so only a stored
              // 0 gives false.
              _tmp_3 = _cursor.getInt(_cursorIndexOfDeleted);
              _tmpDeleted = _tmp_3 != 0;
              _tmpPost.setDeleted(_tmpDeleted);
              final boolean _tmpIsPinned;
              final int _tmp_4;
              _tmp_4 = _cursor.getInt(_cursorIndexOfPinned);
              _tmpIsPinned = _tmp_4 != 0;
              _tmpPost.setPinned(_tmpIsPinned);
              final boolean _tmpIsSpotlight;
              final int _tmp_5;
              _tmp_5 = _cursor.getInt(_cursorIndexOfSpotlight);
              _tmpIsSpotlight = _tmp_5 != 0;
              _tmpPost.setSpotlight(_tmpIsSpotlight);
              final boolean _tmpIsMarkedSpam;
              final int _tmp_6;
              _tmp_6 = _cursor.getInt(_cursorIndexOfMarkedSpam);
              _tmpIsMarkedSpam = _tmp_6 != 0;
              _tmpPost.setMarkedSpam(_tmpIsMarkedSpam);
              final boolean _tmpIsHasPostOptions;
              final int _tmp_7;
              _tmp_7 = _cursor.getInt(_cursorIndexOfHasPostOptions);
              _tmpIsHasPostOptions = _tmp_7 != 0;
              _tmpPost.setHasPostOptions(_tmpIsHasPostOptions);
              final boolean _tmpIsUserCommented;
              final int _tmp_8;
              _tmp_8 = _cursor.getInt(_cursorIndexOfUserCommented);
              _tmpIsUserCommented = _tmp_8 != 0;
              _tmpPost.setUserCommented(_tmpIsUserCommented);
              final boolean _tmpIsUserLiked;
              final int _tmp_9;
              _tmp_9 = _cursor.getInt(_cursorIndexOfUserLiked);
              _tmpIsUserLiked = _tmp_9 != 0;
              _tmpPost.setUserLiked(_tmpIsUserLiked);
              final boolean _tmpIsUserReacted;
              final int _tmp_10;
              _tmp_10 = _cursor.getInt(_cursorIndexOfUserReacted);
              _tmpIsUserReacted = _tmp_10 != 0;
              _tmpPost.setUserReacted(_tmpIsUserReacted);
              final boolean _tmpIsCustomTargeted;
              final int _tmp_11;
              _tmp_11 = _cursor.getInt(_cursorIndexOfCustomTargeted);
              _tmpIsCustomTargeted = _tmp_11 != 0;
              _tmpPost.setCustomTargeted(_tmpIsCustomTargeted);
              final String _tmp_12;
              if (_cursor.isNull(_cursorIndexOfSponsoredData)) {
                _tmp_12 = null;
              } else {
                _tmp_12 = _cursor.getString(_cursorIndexOfSponsoredData);
              }
              _tmpPost.setSponsoredData(__typeConverters.parseSponsoredData(_tmp_12));
              final String _tmp_13;
              if (_cursor.isNull(_cursorIndexOfTemplateData)) {
                _tmp_13 = null;
              } else {
                _tmp_13 = _cursor.getString(_cursorIndexOfTemplateData);
              }
              _tmpPost.setTemplateData(__typeConverters.parseTemplateData(_tmp_13));
              final String _tmp_14;
              if (_cursor.isNull(_cursorIndexOfGroupInfo)) {
                _tmp_14 = null;
              } else {
                _tmp_14 = _cursor.getString(_cursorIndexOfGroupInfo);
              }
              _tmpPost.setGroupInfo(__typeConverters.parsePostGroupInfo(_tmp_14));
              final String _tmp_15;
              if (_cursor.isNull(_cursorIndexOfTargetGroups)) {
                _tmp_15 = null;
              } else {
                _tmp_15 = _cursor.getString(_cursorIndexOfTargetGroups);
              }
              // targetGroups goes through parseStringArray while hashTags below goes through
              // parseStringList, so the two columns are decoded by different converter methods.
              _tmpPost.setTargetGroups(__typeConverters.parseStringArray(_tmp_15));
              final int _tmpViewsCount;
              // Post counters are read with getInt, unlike Comment counters, which use getLong; a
              // stored value outside the int range would not come back intact here.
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
              _tmpPost.setHashTags(__typeConverters.parseStringList(_tmp_16));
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
              _tmp_17 = _cursor.getInt(_cursorIndexOfCanUnPin);
              _tmpIsCanUnPin = _tmp_17 != 0;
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
              final long _tmp_18;
              // createdAt and modifiedAt are read as longs with no null check and passed through
              // millisToDate, the counterpart of dateToMillis on the write side.
              _tmp_18 = _cursor.getLong(_cursorIndexOfCreatedAt);
              _tmpPost.setCreatedAt(__typeConverters.millisToDate(_tmp_18));
              final long _tmp_19;
              _tmp_19 = _cursor.getLong(_cursorIndexOfModifiedAt);
              _tmpPost.setModifiedAt(__typeConverters.millisToDate(_tmp_19));
              final String _tmp_20;
              if (_cursor.isNull(_cursorIndexOfPreferences)) {
                _tmp_20 = null;
              } else {
                _tmp_20 = _cursor.getString(_cursorIndexOfPreferences);
              }
              _tmpPost.setPreferences(__typeConverters.parseSpotPreferences(_tmp_20));
              final String _tmp_21;
              if (_cursor.isNull(_cursorIndexOfImageAttachments)) {
                _tmp_21 = null;
              } else {
                _tmp_21 = _cursor.getString(_cursorIndexOfImageAttachments);
              }
              // imageAttachments is the one column decoded by __listConverters; every other
              // structured column in this mapping goes through __typeConverters.
              _tmpPost.setImageAttachments(__listConverters.parseAttachments(_tmp_21));
              final String _tmpGroupID;
              if (_cursor.isNull(_cursorIndexOfGroupID)) {
                _tmpGroupID = null;
              } else {
                _tmpGroupID = _cursor.getString(_cursorIndexOfGroupID);
              }
              _tmpPost.set_groupID(_tmpGroupID);
              final boolean _tmpIsTranslated;
              final int _tmp_22;
              _tmp_22 = _cursor.getInt(_cursorIndexOfTranslated);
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
              _tmpPostViewType = _cursor.getInt(_cursorIndexOfPostViewType);
              _tmpPost.setPostViewType(_tmpPostViewType);
              final boolean _tmpEdit;
              final int _tmp_23;
              _tmp_23 = _cursor.getInt(_cursorIndexOfEdit);
              _tmpEdit = _tmp_23 != 0;
              _tmpPost.setEdit(_tmpEdit);
              final boolean _tmpTeldeRelCreatedToServer;
              final int _tmp_24;
              _tmp_24 = _cursor.getInt(_cursorIndexOfTeldeRelCreatedToServer);
              _tmpTeldeRelCreatedToServer = _tmp_24 != 0;
              _tmpPost.setTeldeRelCreatedToServer(_tmpTeldeRelCreatedToServer);
              final boolean _tmpInSync;
              final int _tmp_25;
              _tmp_25 = _cursor.getInt(_cursorIndexOfInSync);
              _tmpInSync = _tmp_25 != 0;
              _tmpPost.setInSync(_tmpInSync);
              final int _tmpUploadPercent;
              _tmpUploadPercent = _cursor.getInt(_cursorIndexOfUploadPercent);
              _tmpPost.setUploadPercent(_tmpUploadPercent);
              final boolean _tmpUploadPaused;
              final int _tmp_26;
              _tmp_26 = _cursor.getInt(_cursorIndexOfUploadPaused);
              _tmpUploadPaused = _tmp_26 != 0;
              _tmpPost.setUploadPaused(_tmpUploadPaused);
              final boolean _tmpUploading;
              final int _tmp_27;
              _tmp_27 = _cursor.getInt(_cursorIndexOfUploading);
              _tmpUploading = _tmp_27 != 0;
              _tmpPost.setUploading(_tmpUploading);
              final boolean _tmpUploadedToServer;
              final int _tmp_28;
              _tmp_28 = _cursor.getInt(_cursorIndexOfUploadedToServer);
              _tmpUploadedToServer = _tmp_28 != 0;
              _tmpPost.setUploadedToServer(_tmpUploadedToServer);
              final boolean _tmpUploadLimitExceeded;
              final int _tmp_29;
              _tmp_29 = _cursor.getInt(_cursorIndexOfUploadLimitExceeded);
              _tmpUploadLimitExceeded = _tmp_29 != 0;
              _tmpPost.setUploadLimitExceeded(_tmpUploadLimitExceeded);
              final boolean _tmpFileExtensionNotSupported;
              final int _tmp_30;
              _tmp_30 = _cursor.getInt(_cursorIndexOfFileExtensionNotSupported);
              _tmpFileExtensionNotSupported = _tmp_30 != 0;
              _tmpPost.setFileExtensionNotSupported(_tmpFileExtensionNotSupported);
              final boolean _tmpPostCreatedToServer;
              final int _tmp_31;
              _tmp_31 = _cursor.getInt(_cursorIndexOfPostCreatedToServer);
              _tmpPostCreatedToServer = _tmp_31 != 0;
              _tmpPost.setPostCreatedToServer(_tmpPostCreatedToServer);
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
              _tmpPost.setGenericFeedData(__typeConverters.parseTeldeRel(_tmp_32));
              final int _tmpUserReaction;
              _tmpUserReaction = _cursor.getInt(_cursorIndexOfUserReaction);
              _tmpPost.setUserReaction(_tmpUserReaction);
              final String _tmp_33;
              if (_cursor.isNull(_cursorIndexOfProcessedText)) {
                _tmp_33 = null;
              } else {
                _tmp_33 = _cursor.getString(_cursorIndexOfProcessedText);
              }
              // processedText and processedTextAdmin are both decoded by parseProcessedText.
              _tmpPost.setProcessedText(__typeConverters.parseProcessedText(_tmp_33));
              final String _tmp_34;
              if (_cursor.isNull(_cursorIndexOfProcessedTextAdmin)) {
                _tmp_34 = null;
              } else {
                _tmp_34 = _cursor.getString(_cursorIndexOfProcessedTextAdmin);
              }
              _tmpPost.setProcessedTextAdmin(__typeConverters.parseProcessedText(_tmp_34));
              final boolean _tmpIsForReview;
              final int _tmp_35;
              _tmp_35 = _cursor.getInt(_cursorIndexOfForReview);
              _tmpIsForReview = _tmp_35 != 0;
              _tmpPost.setForReview(_tmpIsForReview);
              final ArrayList<Comment> _tmpCommentsCollection;
              // Reads the id again to find the list filled earlier. It is the same value used as
              // the key in the first pass, so the lookup reaches that list.
              final String _tmpKey_1 = _cursor.getString(_cursorIndexOfId);
              final ArrayList<Comment> _tmp_36 = _collectionComments.get(_tmpKey_1);
              // Falls back to a new empty list when no entry exists, so CommentsResponse gets a
              // non-null list, empty for a post with no stored comments.
              if (_tmp_36 == null) {
                _tmpCommentsCollection = new ArrayList<Comment>();
              } else {
                _tmpCommentsCollection = _tmp_36;
              }
              _result = new CommentsResponse(_tmpPost,_tmpCommentsCollection);
            } else {
              // No post row matched, so the call resolves to null rather than to a response
              // holding an empty post.
              _result = null;
            }
            // Marked successful although nothing was written, so endTransaction closes the read
            // transaction normally instead of as a rollback.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            // Closing the cursor and releasing the pooled query run before endTransaction in the
            // outer finally, so both are freed even when mapping throws.
            _cursor.close();
            _statement.release();
          }
        } finally {
          // Runs whether or not mapping succeeded. If a step threw, setTransactionSuccessful was
          // never reached and the transaction ends as a rollback.
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Loads one comment by id, or null when none is stored. It runs with the transaction flag off
  // and a single query, because it fills only the Comment itself and no child list.
  @Override
  public Object getComment(final String commentId,
      final Continuation<? super Comment> continuation) {
    final String _sql = "SELECT * FROM Comment WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (commentId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, commentId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Comment>() {
      @Override
      public Comment call() throws Exception {
        // The cursor is read once and only its first row is used, so duplicate ids would still
        // yield a single Comment.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are found by name, so this read works with SELECT * whatever order the table
          // stores its columns in. An absent column throws before any row is read.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSpotId = CursorUtil.getColumnIndexOrThrow(_cursor, "spotId");
          final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "postId");
          final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
          final int _cursorIndexOfLikesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "likesCount");
          final int _cursorIndexOfCommentsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "commentsCount");
          final int _cursorIndexOfReactionsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "reactionsCount");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfMarkedSpam = CursorUtil.getColumnIndexOrThrow(_cursor, "isMarkedSpam");
          final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
          final int _cursorIndexOfSpotUser = CursorUtil.getColumnIndexOrThrow(_cursor, "spotUser");
          final int _cursorIndexOfLang = CursorUtil.getColumnIndexOrThrow(_cursor, "lang");
          final int _cursorIndexOfTranslationStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "translationStatus");
          final int _cursorIndexOfUserLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "userLiked");
          final int _cursorIndexOfUserReacted = CursorUtil.getColumnIndexOrThrow(_cursor, "userReacted");
          final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
          final int _cursorIndexOfCaseId = CursorUtil.getColumnIndexOrThrow(_cursor, "caseId");
          final int _cursorIndexOfUpgradeRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "upgradeRequired");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiedAt");
          final int _cursorIndexOfUserReaction = CursorUtil.getColumnIndexOrThrow(_cursor, "userReaction");
          final int _cursorIndexOfTemplateData = CursorUtil.getColumnIndexOrThrow(_cursor, "templateData");
          final int _cursorIndexOfSchemaVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "schemaVersion");
          final int _cursorIndexOfTranslated = CursorUtil.getColumnIndexOrThrow(_cursor, "isTranslated");
          final int _cursorIndexOfEdit = CursorUtil.getColumnIndexOrThrow(_cursor, "isEdit");
          final int _cursorIndexOfUploading = CursorUtil.getColumnIndexOrThrow(_cursor, "isUploading");
          final int _cursorIndexOfUploadPaused = CursorUtil.getColumnIndexOrThrow(_cursor, "isUploadPaused");
          final int _cursorIndexOfForReview = CursorUtil.getColumnIndexOrThrow(_cursor, "isForReview");
          final int _cursorIndexOfUploadedToServer = CursorUtil.getColumnIndexOrThrow(_cursor, "isUploadedToServer");
          final int _cursorIndexOfUploadPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadPercent");
          final int _cursorIndexOfFileExtensionNotSupported = CursorUtil.getColumnIndexOrThrow(_cursor, "isFileExtensionNotSupported");
          final Comment _result;
          if (_cursor.moveToFirst()) {
            _result = new Comment();
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            _result.setId(_tmpId);
            final String _tmpSpotId;
            if (_cursor.isNull(_cursorIndexOfSpotId)) {
              _tmpSpotId = null;
            } else {
              _tmpSpotId = _cursor.getString(_cursorIndexOfSpotId);
            }
            _result.setSpotId(_tmpSpotId);
            final String _tmpPostId;
            if (_cursor.isNull(_cursorIndexOfPostId)) {
              _tmpPostId = null;
            } else {
              _tmpPostId = _cursor.getString(_cursorIndexOfPostId);
            }
            _result.setPostId(_tmpPostId);
            final String _tmpText;
            if (_cursor.isNull(_cursorIndexOfText)) {
              _tmpText = null;
            } else {
              _tmpText = _cursor.getString(_cursorIndexOfText);
            }
            _result.setText(_tmpText);
            final long _tmpLikesCount;
            // Comment counters are read with getLong, matching the bindLong used when they are
            // written.
            _tmpLikesCount = _cursor.getLong(_cursorIndexOfLikesCount);
            _result.setLikesCount(_tmpLikesCount);
            final long _tmpCommentsCount;
            _tmpCommentsCount = _cursor.getLong(_cursorIndexOfCommentsCount);
            _result.setCommentsCount(_tmpCommentsCount);
            final long _tmpReactionsCount;
            _tmpReactionsCount = _cursor.getLong(_cursorIndexOfReactionsCount);
            _result.setReactionsCount(_tmpReactionsCount);
            final String _tmpUserId;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            }
            _result.setUserId(_tmpUserId);
            final boolean _tmpIsMarkedSpam;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfMarkedSpam);
            _tmpIsMarkedSpam = _tmp != 0;
            _result.setMarkedSpam(_tmpIsMarkedSpam);
            final boolean _tmpDeleted;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
            _tmpDeleted = _tmp_1 != 0;
            _result.setDeleted(_tmpDeleted);
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfSpotUser)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfSpotUser);
            }
            // The converter that encoded spotUser on insert decodes it here; a NULL column reaches
            // parseSpotUser as null.
            _result.setSpotUser(__typeConverters.parseSpotUser(_tmp_2));
            final String _tmpLang;
            if (_cursor.isNull(_cursorIndexOfLang)) {
              _tmpLang = null;
            } else {
              _tmpLang = _cursor.getString(_cursorIndexOfLang);
            }
            _result.setLang(_tmpLang);
            final String _tmpTranslationStatus;
            if (_cursor.isNull(_cursorIndexOfTranslationStatus)) {
              _tmpTranslationStatus = null;
            } else {
              _tmpTranslationStatus = _cursor.getString(_cursorIndexOfTranslationStatus);
            }
            _result.setTranslationStatus(_tmpTranslationStatus);
            final boolean _tmpUserLiked;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfUserLiked);
            _tmpUserLiked = _tmp_3 != 0;
            _result.setUserLiked(_tmpUserLiked);
            final boolean _tmpUserReacted;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfUserReacted);
            _tmpUserReacted = _tmp_4 != 0;
            _result.setUserReacted(_tmpUserReacted);
            final String _tmpParentId;
            if (_cursor.isNull(_cursorIndexOfParentId)) {
              _tmpParentId = null;
            } else {
              _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
            }
            _result.setParentId(_tmpParentId);
            final String _tmpCaseId;
            if (_cursor.isNull(_cursorIndexOfCaseId)) {
              _tmpCaseId = null;
            } else {
              _tmpCaseId = _cursor.getString(_cursorIndexOfCaseId);
            }
            _result.setCaseId(_tmpCaseId);
            final boolean _tmpUpgradeRequired;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfUpgradeRequired);
            _tmpUpgradeRequired = _tmp_5 != 0;
            _result.setUpgradeRequired(_tmpUpgradeRequired);
            final long _tmp_6;
            _tmp_6 = _cursor.getLong(_cursorIndexOfCreatedAt);
            // millisToDate turns the long written by dateToMillis back into the date field.
            _result.setCreatedAt(__typeConverters.millisToDate(_tmp_6));
            final long _tmp_7;
            _tmp_7 = _cursor.getLong(_cursorIndexOfModifiedAt);
            _result.setModifiedAt(__typeConverters.millisToDate(_tmp_7));
            final int _tmpUserReaction;
            _tmpUserReaction = _cursor.getInt(_cursorIndexOfUserReaction);
            _result.setUserReaction(_tmpUserReaction);
            final String _tmp_8;
            if (_cursor.isNull(_cursorIndexOfTemplateData)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getString(_cursorIndexOfTemplateData);
            }
            _result.setTemplateData(__typeConverters.parseTemplateData(_tmp_8));
            final int _tmpSchemaVersion;
            _tmpSchemaVersion = _cursor.getInt(_cursorIndexOfSchemaVersion);
            _result.setSchemaVersion(_tmpSchemaVersion);
            final boolean _tmpIsTranslated;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfTranslated);
            _tmpIsTranslated = _tmp_9 != 0;
            _result.setTranslated(_tmpIsTranslated);
            final boolean _tmpEdit;
            final int _tmp_10;
            _tmp_10 = _cursor.getInt(_cursorIndexOfEdit);
            _tmpEdit = _tmp_10 != 0;
            _result.setEdit(_tmpEdit);
            final boolean _tmpUploading;
            final int _tmp_11;
            _tmp_11 = _cursor.getInt(_cursorIndexOfUploading);
            _tmpUploading = _tmp_11 != 0;
            _result.setUploading(_tmpUploading);
            final boolean _tmpUploadPaused;
            final int _tmp_12;
            _tmp_12 = _cursor.getInt(_cursorIndexOfUploadPaused);
            _tmpUploadPaused = _tmp_12 != 0;
            _result.setUploadPaused(_tmpUploadPaused);
            final boolean _tmpForReview;
            final int _tmp_13;
            _tmp_13 = _cursor.getInt(_cursorIndexOfForReview);
            _tmpForReview = _tmp_13 != 0;
            _result.setForReview(_tmpForReview);
            final boolean _tmpUploadedToServer;
            final int _tmp_14;
            _tmp_14 = _cursor.getInt(_cursorIndexOfUploadedToServer);
            _tmpUploadedToServer = _tmp_14 != 0;
            _result.setUploadedToServer(_tmpUploadedToServer);
            final int _tmpUploadPercent;
            _tmpUploadPercent = _cursor.getInt(_cursorIndexOfUploadPercent);
            _result.setUploadPercent(_tmpUploadPercent);
            final boolean _tmpFileExtensionNotSupported;
            final int _tmp_15;
            _tmp_15 = _cursor.getInt(_cursorIndexOfFileExtensionNotSupported);
            _tmpFileExtensionNotSupported = _tmp_15 != 0;
            _result.setFileExtensionNotSupported(_tmpFileExtensionNotSupported);
          } else {
            // No row matched, so the Continuation resumes with null.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // The pooled query was acquired outside call and is released here, after the query has
          // run and the cursor is closed.
          _statement.release();
        }
      }
    }, continuation);
  }

  // Loads one comment by id together with the comments whose parentId equals that id, as a
  // CommentWithReplies, or null when no such comment exists. It follows the same two-pass,
  // one-transaction order as getCommentCounts, with __readCommentsByParentIds filling the reply
  // list.
  @Override
  public Object getCommentWithReplies(final String commentId,
      final Continuation<? super CommentWithReplies> continuation) {
    final String _sql = "SELECT * FROM Comment WHERE id = ?";
    // Same single-argument pooled query as getComment, released in the inner finally block after
    // the cursor closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (commentId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, commentId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The transaction flag is set here, unlike in getComment, because two queries must read the
    // same data.
    return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<CommentWithReplies>() {
      @Override
      public CommentWithReplies call() throws Exception {
        // The parent comment and its replies are both read before endTransaction, so they reflect
        // one database state.
        __db.beginTransaction();
        try {
          // The first pass over this cursor collects ids as keys; the second builds the parent
          // comment from the first row.
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            // All 31 Comment columns are found by name; any absent name throws before mapping
            // starts.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfSpotId = CursorUtil.getColumnIndexOrThrow(_cursor, "spotId");
            final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "postId");
            final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
            final int _cursorIndexOfLikesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "likesCount");
            final int _cursorIndexOfCommentsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "commentsCount");
            final int _cursorIndexOfReactionsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "reactionsCount");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfMarkedSpam = CursorUtil.getColumnIndexOrThrow(_cursor, "isMarkedSpam");
            final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            final int _cursorIndexOfSpotUser = CursorUtil.getColumnIndexOrThrow(_cursor, "spotUser");
            final int _cursorIndexOfLang = CursorUtil.getColumnIndexOrThrow(_cursor, "lang");
            final int _cursorIndexOfTranslationStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "translationStatus");
            final int _cursorIndexOfUserLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "userLiked");
            final int _cursorIndexOfUserReacted = CursorUtil.getColumnIndexOrThrow(_cursor, "userReacted");
            final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
            final int _cursorIndexOfCaseId = CursorUtil.getColumnIndexOrThrow(_cursor, "caseId");
            final int _cursorIndexOfUpgradeRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "upgradeRequired");
            final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
            final int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiedAt");
            final int _cursorIndexOfUserReaction = CursorUtil.getColumnIndexOrThrow(_cursor, "userReaction");
            final int _cursorIndexOfTemplateData = CursorUtil.getColumnIndexOrThrow(_cursor, "templateData");
            final int _cursorIndexOfSchemaVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "schemaVersion");
            final int _cursorIndexOfTranslated = CursorUtil.getColumnIndexOrThrow(_cursor, "isTranslated");
            final int _cursorIndexOfEdit = CursorUtil.getColumnIndexOrThrow(_cursor, "isEdit");
            final int _cursorIndexOfUploading = CursorUtil.getColumnIndexOrThrow(_cursor, "isUploading");
            final int _cursorIndexOfUploadPaused = CursorUtil.getColumnIndexOrThrow(_cursor, "isUploadPaused");
            final int _cursorIndexOfForReview = CursorUtil.getColumnIndexOrThrow(_cursor, "isForReview");
            final int _cursorIndexOfUploadedToServer = CursorUtil.getColumnIndexOrThrow(_cursor, "isUploadedToServer");
            final int _cursorIndexOfUploadPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadPercent");
            final int _cursorIndexOfFileExtensionNotSupported = CursorUtil.getColumnIndexOrThrow(_cursor, "isFileExtensionNotSupported");
            // Collect the keys of the parent rows, then load their replies in one query.
            final ArrayMap<String, ArrayList<Comment>> _collectionReplies = new ArrayMap<String, ArrayList<Comment>>();
            // One empty list per distinct comment id. With a query on a single id this is normally
            // one key, but the loop handles any number of rows.
            while (_cursor.moveToNext()) {
              final String _tmpKey = _cursor.getString(_cursorIndexOfId);
              ArrayList<Comment> _tmpRelation = _collectionReplies.get(_tmpKey);
              if (_tmpRelation == null) {
                _tmpRelation = new ArrayList<Comment>();
                _collectionReplies.put(_tmpKey, _tmpRelation);
              }
            }
            // Moves the cursor back before its first row after the keys are gathered, ahead of the
            // reply load and the result build.
            _cursor.moveToPosition(-1);
            // Adds each reply to the list under its parentId key. Only direct replies are loaded,
            // because the batch query matches parentId against the collected ids and goes no
            // deeper.
            __readCommentsByParentIds(_collectionReplies);
            final CommentWithReplies _result;
            // Builds the parent Comment from the first row only, mapping the same 31 columns as
            // getComment.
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
              final boolean _tmpIsMarkedSpam;
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfMarkedSpam);
              _tmpIsMarkedSpam = _tmp != 0;
              _tmpComment.setMarkedSpam(_tmpIsMarkedSpam);
              final boolean _tmpDeleted;
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
              _tmpDeleted = _tmp_1 != 0;
              _tmpComment.setDeleted(_tmpDeleted);
              final String _tmp_2;
              if (_cursor.isNull(_cursorIndexOfSpotUser)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getString(_cursorIndexOfSpotUser);
              }
              _tmpComment.setSpotUser(__typeConverters.parseSpotUser(_tmp_2));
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
              final boolean _tmpUserLiked;
              final int _tmp_3;
              _tmp_3 = _cursor.getInt(_cursorIndexOfUserLiked);
              _tmpUserLiked = _tmp_3 != 0;
              _tmpComment.setUserLiked(_tmpUserLiked);
              final boolean _tmpUserReacted;
              final int _tmp_4;
              _tmp_4 = _cursor.getInt(_cursorIndexOfUserReacted);
              _tmpUserReacted = _tmp_4 != 0;
              _tmpComment.setUserReacted(_tmpUserReacted);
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
              final boolean _tmpUpgradeRequired;
              final int _tmp_5;
              _tmp_5 = _cursor.getInt(_cursorIndexOfUpgradeRequired);
              _tmpUpgradeRequired = _tmp_5 != 0;
              _tmpComment.setUpgradeRequired(_tmpUpgradeRequired);
              final long _tmp_6;
              _tmp_6 = _cursor.getLong(_cursorIndexOfCreatedAt);
              // Dates come back through millisToDate, the counterpart of dateToMillis at insert
              // time.
              _tmpComment.setCreatedAt(__typeConverters.millisToDate(_tmp_6));
              final long _tmp_7;
              _tmp_7 = _cursor.getLong(_cursorIndexOfModifiedAt);
              _tmpComment.setModifiedAt(__typeConverters.millisToDate(_tmp_7));
              final int _tmpUserReaction;
              _tmpUserReaction = _cursor.getInt(_cursorIndexOfUserReaction);
              _tmpComment.setUserReaction(_tmpUserReaction);
              final String _tmp_8;
              if (_cursor.isNull(_cursorIndexOfTemplateData)) {
                _tmp_8 = null;
              } else {
                _tmp_8 = _cursor.getString(_cursorIndexOfTemplateData);
              }
              _tmpComment.setTemplateData(__typeConverters.parseTemplateData(_tmp_8));
              final int _tmpSchemaVersion;
              _tmpSchemaVersion = _cursor.getInt(_cursorIndexOfSchemaVersion);
              _tmpComment.setSchemaVersion(_tmpSchemaVersion);
              final boolean _tmpIsTranslated;
              final int _tmp_9;
              _tmp_9 = _cursor.getInt(_cursorIndexOfTranslated);
              _tmpIsTranslated = _tmp_9 != 0;
              _tmpComment.setTranslated(_tmpIsTranslated);
              final boolean _tmpEdit;
              final int _tmp_10;
              _tmp_10 = _cursor.getInt(_cursorIndexOfEdit);
              _tmpEdit = _tmp_10 != 0;
              _tmpComment.setEdit(_tmpEdit);
              final boolean _tmpUploading;
              final int _tmp_11;
              _tmp_11 = _cursor.getInt(_cursorIndexOfUploading);
              _tmpUploading = _tmp_11 != 0;
              _tmpComment.setUploading(_tmpUploading);
              final boolean _tmpUploadPaused;
              final int _tmp_12;
              _tmp_12 = _cursor.getInt(_cursorIndexOfUploadPaused);
              _tmpUploadPaused = _tmp_12 != 0;
              _tmpComment.setUploadPaused(_tmpUploadPaused);
              final boolean _tmpForReview;
              final int _tmp_13;
              _tmp_13 = _cursor.getInt(_cursorIndexOfForReview);
              _tmpForReview = _tmp_13 != 0;
              _tmpComment.setForReview(_tmpForReview);
              final boolean _tmpUploadedToServer;
              final int _tmp_14;
              _tmp_14 = _cursor.getInt(_cursorIndexOfUploadedToServer);
              _tmpUploadedToServer = _tmp_14 != 0;
              _tmpComment.setUploadedToServer(_tmpUploadedToServer);
              final int _tmpUploadPercent;
              _tmpUploadPercent = _cursor.getInt(_cursorIndexOfUploadPercent);
              _tmpComment.setUploadPercent(_tmpUploadPercent);
              final boolean _tmpFileExtensionNotSupported;
              final int _tmp_15;
              _tmp_15 = _cursor.getInt(_cursorIndexOfFileExtensionNotSupported);
              _tmpFileExtensionNotSupported = _tmp_15 != 0;
              _tmpComment.setFileExtensionNotSupported(_tmpFileExtensionNotSupported);
              final ArrayList<Comment> _tmpRepliesCollection;
              // Reads the parent's id again to find its reply list; replies whose parentId equals
              // this id were appended to that list by the batch read.
              final String _tmpKey_1 = _cursor.getString(_cursorIndexOfId);
              final ArrayList<Comment> _tmp_16 = _collectionReplies.get(_tmpKey_1);
              // An absent entry yields an empty list, so a comment with no stored replies still
              // returns a CommentWithReplies with an empty reply list.
              if (_tmp_16 == null) {
                _tmpRepliesCollection = new ArrayList<Comment>();
              } else {
                _tmpRepliesCollection = _tmp_16;
              }
              // Pairs the parent comment with the reply list taken from the map.
              _result = new CommentWithReplies(_tmpComment,_tmpRepliesCollection);
            } else {
              // No comment with that id, so the result is null rather than an empty wrapper.
              _result = null;
            }
            // Marks the read transaction successful so endTransaction ends it normally rather than
            // as a rollback.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
            _statement.release();
          }
        } finally {
          // Ends the transaction after the cursor and query are released, whether mapping
          // succeeded or threw.
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Fills the lists in _map with the Comment rows whose postId is one of the map's keys. The
  // caller's lists are changed in place and nothing is returned; each row goes into the list whose
  // key equals its postId, in cursor order. The shown caller runs it inside its own transaction.
  private void __readCommentsByPostIds(final ArrayMap<String, ArrayList<Comment>> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    // No keys means no query at all, so an IN clause with zero placeholders is never built.
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // Above the bind-parameter limit the keys are split into sub-maps of exactly the limit plus a
    // remainder. With the constant at 999, 2,100 post ids are queried as 999, 999 and 102. A
    // sub-map of exactly the limit is not larger than it, so each recursive call goes straight to
    // the single-query path.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Load in chunks that stay within SQLite's bind-parameter limit.
      ArrayMap<String, ArrayList<Comment>> _tmpInnerMap = new ArrayMap<String, ArrayList<Comment>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      final int _mapSize = _map.size();
      int _mapIndex = 0;
      int _tmpIndex = 0;
      while (_mapIndex < _mapSize) {
        // The sub-map holds the caller's own list objects, so comments added in the recursive call
        // land in the original map's lists without any copying back.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        // Once the sub-map reaches the limit it is queried and replaced with a fresh one, and the
        // counter restarts at zero for the next chunk.
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __readCommentsByPostIds(_tmpInnerMap);
          _tmpInnerMap = new ArrayMap<String, ArrayList<Comment>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Queries the leftover keys. When the key count is an exact multiple of the limit, the
      // counter is zero and this step is skipped.
      if (_tmpIndex > 0) {
        __readCommentsByPostIds(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The SELECT names the 31 Comment columns explicitly, so their positions are fixed and the
    // reader below can use indices 0 to 30 without name lookups.
    _stringBuilder.append("SELECT `id`,`spotId`,`postId`,`text`,`likesCount`,`commentsCount`,`reactionsCount`,`userId`,`isMarkedSpam`,`deleted`,`spotUser`,`lang`,`translationStatus`,`userLiked`,`userReacted`,`parentId`,`caseId`,`upgradeRequired`,`createdAt`,`modifiedAt`,`userReaction`,`templateData`,`schemaVersion`,`isTranslated`,`isEdit`,`isUploading`,`isUploadPaused`,`isForReview`,`isUploadedToServer`,`uploadPercent`,`isFileExtensionNotSupported` FROM `Comment` WHERE `postId` IN (");
    final int _inputSize = __mapKeySet.size();
    // Appends one question mark per key, separated by commas; three keys give postId IN (?,?,?).
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the key count, since the IN list holds every bound value in this
    // query.
    final int _argCount = 0 + _inputSize;
    // Acquires a pooled query sized to exactly that number of arguments.
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds keys in key-set iteration order starting at index 1. Order does not matter for IN, and
    // a null key binds NULL, which matches no row.
    for (String _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // Runs without a transaction of its own; the shown caller already holds one around this query.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // Looks up postId by name without throwing. A result of -1 means the column is absent, and
      // the method returns with every list left unfilled.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "postId");
      if (_itemKeyIndex == -1) {
        return;
      }
      // These indices mirror the column order in the SELECT above. Reordering that list without
      // changing these numbers would put values into the wrong setters.
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfSpotId = 1;
      final int _cursorIndexOfPostId = 2;
      final int _cursorIndexOfText = 3;
      final int _cursorIndexOfLikesCount = 4;
      final int _cursorIndexOfCommentsCount = 5;
      final int _cursorIndexOfReactionsCount = 6;
      final int _cursorIndexOfUserId = 7;
      final int _cursorIndexOfMarkedSpam = 8;
      final int _cursorIndexOfDeleted = 9;
      final int _cursorIndexOfSpotUser = 10;
      final int _cursorIndexOfLang = 11;
      final int _cursorIndexOfTranslationStatus = 12;
      final int _cursorIndexOfUserLiked = 13;
      final int _cursorIndexOfUserReacted = 14;
      final int _cursorIndexOfParentId = 15;
      final int _cursorIndexOfCaseId = 16;
      final int _cursorIndexOfUpgradeRequired = 17;
      final int _cursorIndexOfCreatedAt = 18;
      final int _cursorIndexOfModifiedAt = 19;
      final int _cursorIndexOfUserReaction = 20;
      final int _cursorIndexOfTemplateData = 21;
      final int _cursorIndexOfSchemaVersion = 22;
      final int _cursorIndexOfTranslated = 23;
      final int _cursorIndexOfEdit = 24;
      final int _cursorIndexOfUploading = 25;
      final int _cursorIndexOfUploadPaused = 26;
      final int _cursorIndexOfForReview = 27;
      final int _cursorIndexOfUploadedToServer = 28;
      final int _cursorIndexOfUploadPercent = 29;
      final int _cursorIndexOfFileExtensionNotSupported = 30;
      // Walks every returned comment across all requested keys, one row per matching comment.
      while (_cursor.moveToNext()) {
        final String _tmpKey;
        _tmpKey = _cursor.getString(_itemKeyIndex);
        // Each row goes to the list for its own postId; a row whose key has no list in the map is
        // skipped.
        final ArrayList<Comment> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final Comment _item_1;
          _item_1 = new Comment();
          final String _tmpId;
          // The row mapping matches getComment field for field, so a Comment read through this
          // relation is built the same way as one read directly.
          if (_cursor.isNull(_cursorIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _cursor.getString(_cursorIndexOfId);
          }
          _item_1.setId(_tmpId);
          final String _tmpSpotId;
          if (_cursor.isNull(_cursorIndexOfSpotId)) {
            _tmpSpotId = null;
          } else {
            _tmpSpotId = _cursor.getString(_cursorIndexOfSpotId);
          }
          _item_1.setSpotId(_tmpSpotId);
          final String _tmpPostId;
          if (_cursor.isNull(_cursorIndexOfPostId)) {
            _tmpPostId = null;
          } else {
            _tmpPostId = _cursor.getString(_cursorIndexOfPostId);
          }
          _item_1.setPostId(_tmpPostId);
          final String _tmpText;
          if (_cursor.isNull(_cursorIndexOfText)) {
            _tmpText = null;
          } else {
            _tmpText = _cursor.getString(_cursorIndexOfText);
          }
          _item_1.setText(_tmpText);
          final long _tmpLikesCount;
          // Counters use getLong, as in the other Comment readers.
          _tmpLikesCount = _cursor.getLong(_cursorIndexOfLikesCount);
          _item_1.setLikesCount(_tmpLikesCount);
          final long _tmpCommentsCount;
          _tmpCommentsCount = _cursor.getLong(_cursorIndexOfCommentsCount);
          _item_1.setCommentsCount(_tmpCommentsCount);
          final long _tmpReactionsCount;
          _tmpReactionsCount = _cursor.getLong(_cursorIndexOfReactionsCount);
          _item_1.setReactionsCount(_tmpReactionsCount);
          final String _tmpUserId;
          if (_cursor.isNull(_cursorIndexOfUserId)) {
            _tmpUserId = null;
          } else {
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
          }
          _item_1.setUserId(_tmpUserId);
          final boolean _tmpIsMarkedSpam;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfMarkedSpam);
          _tmpIsMarkedSpam = _tmp != 0;
          _item_1.setMarkedSpam(_tmpIsMarkedSpam);
          final boolean _tmpDeleted;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
          _tmpDeleted = _tmp_1 != 0;
          _item_1.setDeleted(_tmpDeleted);
          final String _tmp_2;
          if (_cursor.isNull(_cursorIndexOfSpotUser)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _cursor.getString(_cursorIndexOfSpotUser);
          }
          // spotUser is decoded with the same converter used on the insert path.
          _item_1.setSpotUser(__typeConverters.parseSpotUser(_tmp_2));
          final String _tmpLang;
          if (_cursor.isNull(_cursorIndexOfLang)) {
            _tmpLang = null;
          } else {
            _tmpLang = _cursor.getString(_cursorIndexOfLang);
          }
          _item_1.setLang(_tmpLang);
          final String _tmpTranslationStatus;
          if (_cursor.isNull(_cursorIndexOfTranslationStatus)) {
            _tmpTranslationStatus = null;
          } else {
            _tmpTranslationStatus = _cursor.getString(_cursorIndexOfTranslationStatus);
          }
          _item_1.setTranslationStatus(_tmpTranslationStatus);
          final boolean _tmpUserLiked;
          final int _tmp_3;
          _tmp_3 = _cursor.getInt(_cursorIndexOfUserLiked);
          _tmpUserLiked = _tmp_3 != 0;
          _item_1.setUserLiked(_tmpUserLiked);
          final boolean _tmpUserReacted;
          final int _tmp_4;
          _tmp_4 = _cursor.getInt(_cursorIndexOfUserReacted);
          _tmpUserReacted = _tmp_4 != 0;
          _item_1.setUserReacted(_tmpUserReacted);
          final String _tmpParentId;
          if (_cursor.isNull(_cursorIndexOfParentId)) {
            _tmpParentId = null;
          } else {
            _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
          }
          _item_1.setParentId(_tmpParentId);
          final String _tmpCaseId;
          if (_cursor.isNull(_cursorIndexOfCaseId)) {
            _tmpCaseId = null;
          } else {
            _tmpCaseId = _cursor.getString(_cursorIndexOfCaseId);
          }
          _item_1.setCaseId(_tmpCaseId);
          final boolean _tmpUpgradeRequired;
          final int _tmp_5;
          _tmp_5 = _cursor.getInt(_cursorIndexOfUpgradeRequired);
          _tmpUpgradeRequired = _tmp_5 != 0;
          _item_1.setUpgradeRequired(_tmpUpgradeRequired);
          final long _tmp_6;
          _tmp_6 = _cursor.getLong(_cursorIndexOfCreatedAt);
          _item_1.setCreatedAt(__typeConverters.millisToDate(_tmp_6));
          final long _tmp_7;
          _tmp_7 = _cursor.getLong(_cursorIndexOfModifiedAt);
          _item_1.setModifiedAt(__typeConverters.millisToDate(_tmp_7));
          final int _tmpUserReaction;
          _tmpUserReaction = _cursor.getInt(_cursorIndexOfUserReaction);
          _item_1.setUserReaction(_tmpUserReaction);
          final String _tmp_8;
          if (_cursor.isNull(_cursorIndexOfTemplateData)) {
            _tmp_8 = null;
          } else {
            _tmp_8 = _cursor.getString(_cursorIndexOfTemplateData);
          }
          _item_1.setTemplateData(__typeConverters.parseTemplateData(_tmp_8));
          final int _tmpSchemaVersion;
          _tmpSchemaVersion = _cursor.getInt(_cursorIndexOfSchemaVersion);
          _item_1.setSchemaVersion(_tmpSchemaVersion);
          final boolean _tmpIsTranslated;
          final int _tmp_9;
          _tmp_9 = _cursor.getInt(_cursorIndexOfTranslated);
          _tmpIsTranslated = _tmp_9 != 0;
          _item_1.setTranslated(_tmpIsTranslated);
          final boolean _tmpEdit;
          final int _tmp_10;
          _tmp_10 = _cursor.getInt(_cursorIndexOfEdit);
          _tmpEdit = _tmp_10 != 0;
          _item_1.setEdit(_tmpEdit);
          final boolean _tmpUploading;
          final int _tmp_11;
          _tmp_11 = _cursor.getInt(_cursorIndexOfUploading);
          _tmpUploading = _tmp_11 != 0;
          _item_1.setUploading(_tmpUploading);
          final boolean _tmpUploadPaused;
          final int _tmp_12;
          _tmp_12 = _cursor.getInt(_cursorIndexOfUploadPaused);
          _tmpUploadPaused = _tmp_12 != 0;
          _item_1.setUploadPaused(_tmpUploadPaused);
          final boolean _tmpForReview;
          final int _tmp_13;
          _tmp_13 = _cursor.getInt(_cursorIndexOfForReview);
          _tmpForReview = _tmp_13 != 0;
          _item_1.setForReview(_tmpForReview);
          final boolean _tmpUploadedToServer;
          final int _tmp_14;
          _tmp_14 = _cursor.getInt(_cursorIndexOfUploadedToServer);
          _tmpUploadedToServer = _tmp_14 != 0;
          _item_1.setUploadedToServer(_tmpUploadedToServer);
          final int _tmpUploadPercent;
          _tmpUploadPercent = _cursor.getInt(_cursorIndexOfUploadPercent);
          _item_1.setUploadPercent(_tmpUploadPercent);
          final boolean _tmpFileExtensionNotSupported;
          final int _tmp_15;
          _tmp_15 = _cursor.getInt(_cursorIndexOfFileExtensionNotSupported);
          _tmpFileExtensionNotSupported = _tmp_15 != 0;
          _item_1.setFileExtensionNotSupported(_tmpFileExtensionNotSupported);
          // Comments are appended in cursor order. The query has no ORDER BY, so list order is
          // whatever order SQLite returns the rows in.
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      // Only the cursor is closed here; the early return for an absent key column also passes
      // through this finally.
      _cursor.close();
    }
  }

  // Same batching and mapping as __readCommentsByPostIds, keyed by parentId instead of postId:
  // each row is appended to the list whose key equals its parentId. getCommentWithReplies uses it
  // to gather direct replies under one or more parent comment ids.
  private void __readCommentsByParentIds(final ArrayMap<String, ArrayList<Comment>> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    // An empty key set returns before any SQL is built.
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // Keys beyond the bind-parameter limit are split into chunks of exactly that size plus a
    // remainder. With the constant at 999, 1,000 parent ids run as one query of 999 and one of 1.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Load in chunks that stay within SQLite's bind-parameter limit.
      ArrayMap<String, ArrayList<Comment>> _tmpInnerMap = new ArrayMap<String, ArrayList<Comment>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      final int _mapSize = _map.size();
      int _mapIndex = 0;
      int _tmpIndex = 0;
      while (_mapIndex < _mapSize) {
        // The sub-map holds the caller's list objects, so replies added by a chunk's call appear
        // in the caller's map.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __readCommentsByParentIds(_tmpInnerMap);
          _tmpInnerMap = new ArrayMap<String, ArrayList<Comment>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // A remainder of zero means the last full chunk already ran.
      if (_tmpIndex > 0) {
        __readCommentsByParentIds(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Same 31 explicit columns as the post-id reader, filtered on parentId; this fixed order is
    // what makes the numeric indices below valid.
    _stringBuilder.append("SELECT `id`,`spotId`,`postId`,`text`,`likesCount`,`commentsCount`,`reactionsCount`,`userId`,`isMarkedSpam`,`deleted`,`spotUser`,`lang`,`translationStatus`,`userLiked`,`userReacted`,`parentId`,`caseId`,`upgradeRequired`,`createdAt`,`modifiedAt`,`userReaction`,`templateData`,`schemaVersion`,`isTranslated`,`isEdit`,`isUploading`,`isUploadPaused`,`isForReview`,`isUploadedToServer`,`uploadPercent`,`isFileExtensionNotSupported` FROM `Comment` WHERE `parentId` IN (");
    final int _inputSize = __mapKeySet.size();
    // Two parent ids produce parentId IN (?,?), with one argument bound per placeholder.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // A null parent id binds NULL. Since NULL never equals anything in IN, comments whose parentId
    // is NULL are never gathered here.
    for (String _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // An absent parentId column ends the read with no replies added; the finally block still
      // closes the cursor.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "parentId");
      if (_itemKeyIndex == -1) {
        return;
      }
      // Positions follow the SELECT list; index 15 is parentId, the same column found by name as
      // the row key above.
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfSpotId = 1;
      final int _cursorIndexOfPostId = 2;
      final int _cursorIndexOfText = 3;
      final int _cursorIndexOfLikesCount = 4;
      final int _cursorIndexOfCommentsCount = 5;
      final int _cursorIndexOfReactionsCount = 6;
      final int _cursorIndexOfUserId = 7;
      final int _cursorIndexOfMarkedSpam = 8;
      final int _cursorIndexOfDeleted = 9;
      final int _cursorIndexOfSpotUser = 10;
      final int _cursorIndexOfLang = 11;
      final int _cursorIndexOfTranslationStatus = 12;
      final int _cursorIndexOfUserLiked = 13;
      final int _cursorIndexOfUserReacted = 14;
      final int _cursorIndexOfParentId = 15;
      final int _cursorIndexOfCaseId = 16;
      final int _cursorIndexOfUpgradeRequired = 17;
      final int _cursorIndexOfCreatedAt = 18;
      final int _cursorIndexOfModifiedAt = 19;
      final int _cursorIndexOfUserReaction = 20;
      final int _cursorIndexOfTemplateData = 21;
      final int _cursorIndexOfSchemaVersion = 22;
      final int _cursorIndexOfTranslated = 23;
      final int _cursorIndexOfEdit = 24;
      final int _cursorIndexOfUploading = 25;
      final int _cursorIndexOfUploadPaused = 26;
      final int _cursorIndexOfForReview = 27;
      final int _cursorIndexOfUploadedToServer = 28;
      final int _cursorIndexOfUploadPercent = 29;
      final int _cursorIndexOfFileExtensionNotSupported = 30;
      while (_cursor.moveToNext()) {
        final String _tmpKey;
        _tmpKey = _cursor.getString(_itemKeyIndex);
        // Looks up the list for this row's parentId; only rows that have a list are mapped and
        // appended.
        final ArrayList<Comment> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final Comment _item_1;
          _item_1 = new Comment();
          final String _tmpId;
          if (_cursor.isNull(_cursorIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _cursor.getString(_cursorIndexOfId);
          }
          _item_1.setId(_tmpId);
          final String _tmpSpotId;
          if (_cursor.isNull(_cursorIndexOfSpotId)) {
            _tmpSpotId = null;
          } else {
            _tmpSpotId = _cursor.getString(_cursorIndexOfSpotId);
          }
          _item_1.setSpotId(_tmpSpotId);
          final String _tmpPostId;
          if (_cursor.isNull(_cursorIndexOfPostId)) {
            _tmpPostId = null;
          } else {
            _tmpPostId = _cursor.getString(_cursorIndexOfPostId);
          }
          _item_1.setPostId(_tmpPostId);
          final String _tmpText;
          if (_cursor.isNull(_cursorIndexOfText)) {
            _tmpText = null;
          } else {
            _tmpText = _cursor.getString(_cursorIndexOfText);
          }
          _item_1.setText(_tmpText);
          final long _tmpLikesCount;
          _tmpLikesCount = _cursor.getLong(_cursorIndexOfLikesCount);
          _item_1.setLikesCount(_tmpLikesCount);
          final long _tmpCommentsCount;
          _tmpCommentsCount = _cursor.getLong(_cursorIndexOfCommentsCount);
          _item_1.setCommentsCount(_tmpCommentsCount);
          final long _tmpReactionsCount;
          _tmpReactionsCount = _cursor.getLong(_cursorIndexOfReactionsCount);
          _item_1.setReactionsCount(_tmpReactionsCount);
          final String _tmpUserId;
          if (_cursor.isNull(_cursorIndexOfUserId)) {
            _tmpUserId = null;
          } else {
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
          }
          _item_1.setUserId(_tmpUserId);
          final boolean _tmpIsMarkedSpam;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfMarkedSpam);
          _tmpIsMarkedSpam = _tmp != 0;
          _item_1.setMarkedSpam(_tmpIsMarkedSpam);
          final boolean _tmpDeleted;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
          _tmpDeleted = _tmp_1 != 0;
          _item_1.setDeleted(_tmpDeleted);
          final String _tmp_2;
          if (_cursor.isNull(_cursorIndexOfSpotUser)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _cursor.getString(_cursorIndexOfSpotUser);
          }
          _item_1.setSpotUser(__typeConverters.parseSpotUser(_tmp_2));
          final String _tmpLang;
          if (_cursor.isNull(_cursorIndexOfLang)) {
            _tmpLang = null;
          } else {
            _tmpLang = _cursor.getString(_cursorIndexOfLang);
          }
          _item_1.setLang(_tmpLang);
          final String _tmpTranslationStatus;
          if (_cursor.isNull(_cursorIndexOfTranslationStatus)) {
            _tmpTranslationStatus = null;
          } else {
            _tmpTranslationStatus = _cursor.getString(_cursorIndexOfTranslationStatus);
          }
          _item_1.setTranslationStatus(_tmpTranslationStatus);
          final boolean _tmpUserLiked;
          final int _tmp_3;
          _tmp_3 = _cursor.getInt(_cursorIndexOfUserLiked);
          _tmpUserLiked = _tmp_3 != 0;
          _item_1.setUserLiked(_tmpUserLiked);
          final boolean _tmpUserReacted;
          final int _tmp_4;
          _tmp_4 = _cursor.getInt(_cursorIndexOfUserReacted);
          _tmpUserReacted = _tmp_4 != 0;
          _item_1.setUserReacted(_tmpUserReacted);
          final String _tmpParentId;
          if (_cursor.isNull(_cursorIndexOfParentId)) {
            _tmpParentId = null;
          } else {
            _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
          }
          _item_1.setParentId(_tmpParentId);
          final String _tmpCaseId;
          if (_cursor.isNull(_cursorIndexOfCaseId)) {
            _tmpCaseId = null;
          } else {
            _tmpCaseId = _cursor.getString(_cursorIndexOfCaseId);
          }
          _item_1.setCaseId(_tmpCaseId);
          final boolean _tmpUpgradeRequired;
          final int _tmp_5;
          _tmp_5 = _cursor.getInt(_cursorIndexOfUpgradeRequired);
          _tmpUpgradeRequired = _tmp_5 != 0;
          _item_1.setUpgradeRequired(_tmpUpgradeRequired);
          final long _tmp_6;
          _tmp_6 = _cursor.getLong(_cursorIndexOfCreatedAt);
          _item_1.setCreatedAt(__typeConverters.millisToDate(_tmp_6));
          final long _tmp_7;
          _tmp_7 = _cursor.getLong(_cursorIndexOfModifiedAt);
          _item_1.setModifiedAt(__typeConverters.millisToDate(_tmp_7));
          final int _tmpUserReaction;
          _tmpUserReaction = _cursor.getInt(_cursorIndexOfUserReaction);
          _item_1.setUserReaction(_tmpUserReaction);
          final String _tmp_8;
          if (_cursor.isNull(_cursorIndexOfTemplateData)) {
            _tmp_8 = null;
          } else {
            _tmp_8 = _cursor.getString(_cursorIndexOfTemplateData);
          }
          // templateData is decoded by the same converter that encoded it at insert time.
          _item_1.setTemplateData(__typeConverters.parseTemplateData(_tmp_8));
          final int _tmpSchemaVersion;
          _tmpSchemaVersion = _cursor.getInt(_cursorIndexOfSchemaVersion);
          _item_1.setSchemaVersion(_tmpSchemaVersion);
          final boolean _tmpIsTranslated;
          final int _tmp_9;
          _tmp_9 = _cursor.getInt(_cursorIndexOfTranslated);
          _tmpIsTranslated = _tmp_9 != 0;
          _item_1.setTranslated(_tmpIsTranslated);
          final boolean _tmpEdit;
          final int _tmp_10;
          _tmp_10 = _cursor.getInt(_cursorIndexOfEdit);
          _tmpEdit = _tmp_10 != 0;
          _item_1.setEdit(_tmpEdit);
          final boolean _tmpUploading;
          final int _tmp_11;
          _tmp_11 = _cursor.getInt(_cursorIndexOfUploading);
          _tmpUploading = _tmp_11 != 0;
          _item_1.setUploading(_tmpUploading);
          final boolean _tmpUploadPaused;
          final int _tmp_12;
          _tmp_12 = _cursor.getInt(_cursorIndexOfUploadPaused);
          _tmpUploadPaused = _tmp_12 != 0;
          _item_1.setUploadPaused(_tmpUploadPaused);
          final boolean _tmpForReview;
          final int _tmp_13;
          _tmp_13 = _cursor.getInt(_cursorIndexOfForReview);
          _tmpForReview = _tmp_13 != 0;
          _item_1.setForReview(_tmpForReview);
          final boolean _tmpUploadedToServer;
          final int _tmp_14;
          _tmp_14 = _cursor.getInt(_cursorIndexOfUploadedToServer);
          _tmpUploadedToServer = _tmp_14 != 0;
          _item_1.setUploadedToServer(_tmpUploadedToServer);
          final int _tmpUploadPercent;
          _tmpUploadPercent = _cursor.getInt(_cursorIndexOfUploadPercent);
          _item_1.setUploadPercent(_tmpUploadPercent);
          final boolean _tmpFileExtensionNotSupported;
          final int _tmp_15;
          _tmp_15 = _cursor.getInt(_cursorIndexOfFileExtensionNotSupported);
          _tmpFileExtensionNotSupported = _tmp_15 != 0;
          _item_1.setFileExtensionNotSupported(_tmpFileExtensionNotSupported);
          // Appends in cursor order; with no ORDER BY, reply order is whatever order SQLite
          // returns the rows in.
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      // Closes the cursor on every exit path, including the early return for an absent parentId
      // column.
      _cursor.close();
    }
  }

  // Returns an empty list: this class creates both converter instances itself, so the database has
  // no converter objects to supply to it.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}

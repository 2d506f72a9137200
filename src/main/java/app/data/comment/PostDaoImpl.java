/*
 * Stores Post objects as rows of the POST table in a Room database and reads them back. The
 * constructor builds an insert-or-replace adapter that flattens a Post into 66 columns, turning
 * nested objects into JSON text through the two mapper fields, and a delete adapter keyed on id.
 * Writes run through CoroutinesRoom inside an explicit transaction. Reads bind their filter values
 * to a pooled RoomSQLiteQuery, open a cursor, and rebuild Post objects column by column with the
 * matching parse methods of the same mappers. The column order in the insert SQL and the bind
 * indexes must change together, while the read code finds columns by name.
 */
package app.data.comment;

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

import com.garrivik.milestone.models.Post;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import json.ChatJsonMapper;
import json.SpotJsonMapper;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room-generated DAO implementation for the POST table.
 */
public final class PostDaoImpl implements PostDataSource {
    /**
     * The Room database that both adapters and every query in this class run against. It provides
     * the transactions in savePost and deletePost and the connection DBUtil.query reads from, so
     * all reads and writes here share one database instance.
     */
    private final RoomDatabase database;
    /**
     * Holds the INSERT OR REPLACE statement built in the constructor. savePost is its caller here,
     * and its bind method decides which Post getter fills which parameter position.
     */
    private final EntityInsertionAdapter<Post> insertionAdapter;
    /**
     * Deletes by id alone: the other 65 columns of the passed Post are never read by its bind. A
     * stale or partly filled Post therefore still removes the stored row, as long as its id
     * matches.
     */
    private final EntityDeletionOrUpdateAdapter<Post> deletionAdapter;
    private final SharedSQLiteStatement deleteBySpotIdStatement;
    private final SharedSQLiteStatement deleteByIdStatement;
    /**
     * Converts the nested Post values to text on write and back on read. It also turns the two
     * timestamps into longs and back. Write and read use paired methods, such as richTextToJson
     * and parseRichText or dateToMillis and millisToDate, so a change to one side of a pair needs
     * the same change to the other.
     */
    private final SpotJsonMapper spotJsonMapper = new SpotJsonMapper();
    /**
     * Used for one column only, imageAttachments. It is written with attachmentsToJson and read
     * with parseAttachments, which are the methods this class calls on ChatJsonMapper rather than
     * on spotJsonMapper.
     */
    private final ChatJsonMapper chatJsonMapper = new ChatJsonMapper();

    /**
     * Takes the database and builds the adapters up front. No SQL is executed here; statements run
     * only when a DAO method uses an adapter or opens a query.
     */
    public PostDaoImpl(RoomDatabase database) {
        // Every adapter and statement built below is created against this same instance, so they
        // share its connection and transaction state.
        this.database = database;
        // The insertion adapter is an anonymous subclass. createQuery supplies the SQL text, and
        // bind is called once per entity, so insert(post) in savePost needs no SQL of its own.
        this.insertionAdapter = new EntityInsertionAdapter<Post>(database) {
            // Builds the write statement. INSERT OR REPLACE means that if the new row conflicts
            // with an existing one on a primary or unique key, SQLite first removes the old row
            // and then inserts this one. Saving a Post whose id is already stored therefore
            // overwrites every column instead of merging with the old values.
            @Override
            public String createQuery() {
                // The order of names in this list fixes the parameter positions that bind fills.
                // For example, `_groupID` is the 46th name and is bound at index 46, and
                // `isForReview` is the 66th and last. Moving or inserting a name shifts every
                // later position.
                return "INSERT OR REPLACE INTO `POST` (`id`,`spotId`,`user`,`type`,`text`,`content`,`subtitle`,`richText`,`contentRichText`,`template`,`deleted`,`isPinned`,`isSpotlight`,`isMarkedSpam`,`isHasPostOptions`,`isUserCommented`,`isUserLiked`,`isUserReacted`,`isCustomTargeted`,`sponsoredData`,`templateData`,`groupInfo`,`targetGroups`,`viewsCount`,`likesCount`,`commentsCount`,`readCount`,`reactionsCount`,`hashTags`,`lang`,`transcodeId`,`translationStatus`,`isCanUnPin`,`startIndex`,`endIndex`,`searchTextLocation`,`matchedText`,`schemaVersion`,`location`,`onAction`,`postVersion`,`createdAt`,`modifiedAt`,`preferences`,`imageAttachments`,`_groupID`,`isTranslated`,`transcodeStatus`,`postListingType`,`postViewType`,`isEdit`,`isTeldeRelCreatedToServer`,`isInSync`,`uploadPercent`,`isUploadPaused`,`isUploading`,`isUploadedToServer`,`isUploadLimitExceeded`,`isFileExtensionNotSupported`,`isPostCreatedToServer`,`recentActivityText`,`genericFeedData`,`userReaction`,`processedText`,`processedTextAdmin`,`isForReview`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Fills positions 1 through 66 in the same order as the column list, using three
            // patterns. Nullable strings bind NULL when the getter returns null. Booleans become 1
            // or 0. Nested values go through a mapper to text and bind NULL when the mapper
            // returns null. Adding a column in the middle of the list means renumbering every
            // later bind call.
            @Override
            public void bind(SupportSQLiteStatement statement, Post entity) {
                // id may be bound as NULL. The delete adapter and getPost both match on `id = ?`,
                // and in SQL `id = NULL` is not true, so a row saved with a null id cannot be
                // found or removed through those two paths.
                if (entity.getId() == null) { statement.bindNull(1); } else { statement.bindString(1, entity.getId()); }
                // spotId is the main read filter: getPosts, getGroupPosts, getPostsByUser and the
                // four pin queries all require `spotId = ?`. A post saved with a null spotId is
                // therefore returned by none of them. Only getPost, which looks up by id, can
                // still reach it.
                if (entity.getSpotId() == null) { statement.bindNull(2); } else { statement.bindString(2, entity.getSpotId()); }
                // The user object is turned into text before binding. Whatever spotUserToJson
                // returns is stored as-is, and a null return is stored as NULL. On read, a NULL
                // column reaches parseSpotUser as a null string.
                final String user = spotJsonMapper.spotUserToJson(entity.getUser());
                if (user == null) { statement.bindNull(3); } else { statement.bindString(3, user); }
                // Plain string columns such as type, text, content and subtitle are copied
                // unchanged. A null getter result binds NULL rather than an empty string, so the
                // read side hands back null and the difference between missing and empty text is
                // kept.
                if (entity.getType() == null) { statement.bindNull(4); } else { statement.bindString(4, entity.getType()); }
                if (entity.getText() == null) { statement.bindNull(5); } else { statement.bindString(5, entity.getText()); }
                if (entity.getContent() == null) { statement.bindNull(6); } else { statement.bindString(6, entity.getContent()); }
                if (entity.getSubtitle() == null) { statement.bindNull(7); } else { statement.bindString(7, entity.getSubtitle()); }
                // richText and contentRichText both go through richTextToJson, so the two columns
                // hold text of the same form. Both are read back with parseRichText.
                final String richText = spotJsonMapper.richTextToJson(entity.getRichText());
                if (richText == null) { statement.bindNull(8); } else { statement.bindString(8, richText); }
                // contentRichText sits at index 9, right after richText. Its read counterpart is
                // found by the name "contentRichText", so only this write side depends on the
                // number.
                final String contentRichText = spotJsonMapper.richTextToJson(entity.getContentRichText());
                if (contentRichText == null) { statement.bindNull(9); } else { statement.bindString(9, contentRichText); }
                // template is a plain string column. templateData at index 21 is a separate
                // column, holding the mapper's text form of a different object.
                if (entity.getTemplate() == null) { statement.bindNull(10); } else { statement.bindString(10, entity.getTemplate()); }
                // Indexes 11 to 19 are booleans stored as 1 or 0. The read side treats any nonzero
                // value as true, so a row holding 2 would still read as true. The pinned filters,
                // however, compare `isPinned = ?` against exactly 1 or 0 and would not match such
                // a row.
                statement.bindLong(11, entity.getDeleted() ? 1L : 0L);
                // The 1 or 0 written here for isPinned is what getAllPinnedPosts,
                // getAllUnPinnedPosts, getGroupPinnedPosts and getGroupUnPinnedPosts compare
                // against. Passing isPinned=true to any of them matches rows that were saved with
                // isPinned() true.
                statement.bindLong(12, entity.isPinned() ? 1L : 0L);
                statement.bindLong(13, entity.isSpotlight() ? 1L : 0L);
                statement.bindLong(14, entity.isMarkedSpam() ? 1L : 0L);
                statement.bindLong(15, entity.isHasPostOptions() ? 1L : 0L);
                statement.bindLong(16, entity.isUserCommented() ? 1L : 0L);
                statement.bindLong(17, entity.isUserLiked() ? 1L : 0L);
                statement.bindLong(18, entity.isUserReacted() ? 1L : 0L);
                statement.bindLong(19, entity.isCustomTargeted() ? 1L : 0L);
                // sponsoredData, templateData, groupInfo and targetGroups (indexes 20 to 23) each
                // use their own mapper method. A null mapper result binds NULL, so a missing
                // nested value and one the mapper could not express both read back as a null
                // string.
                final String sponsoredData = spotJsonMapper.sponsoredDataToJson(entity.getSponsoredData());
                if (sponsoredData == null) { statement.bindNull(20); } else { statement.bindString(20, sponsoredData); }
                // templateData is written with templateDataToJson and restored with
                // parseTemplateData. Keep the pair in step when changing either side.
                final String templateData = spotJsonMapper.templateDataToJson(entity.getTemplateData());
                if (templateData == null) { statement.bindNull(21); } else { statement.bindString(21, templateData); }
                // groupInfo uses postGroupInfoToJson. It is unrelated to the `_groupID` string at
                // index 46, which is the column the group queries filter on.
                final String groupInfo = spotJsonMapper.postGroupInfoToJson(entity.getGroupInfo());
                if (groupInfo == null) { statement.bindNull(22); } else { statement.bindString(22, groupInfo); }
                // targetGroups is written with stringArrayToJson and read with parseStringArray.
                // hashTags at index 29 uses the list pair, stringListToJson and parseStringList.
                // When editing either side, keep each column with its own pair.
                final String targetGroups = spotJsonMapper.stringArrayToJson(entity.getTargetGroups());
                if (targetGroups == null) { statement.bindNull(23); } else { statement.bindString(23, targetGroups); }
                // The counts at indexes 24 to 28 are bound with bindLong and have no NULL branch,
                // so these columns always receive a number. The queries read them back with
                // getInt.
                statement.bindLong(24, entity.getViewsCount());
                statement.bindLong(25, entity.getLikesCount());
                statement.bindLong(26, entity.getCommentsCount());
                statement.bindLong(27, entity.getReadCount());
                statement.bindLong(28, entity.getReactionsCount());
                // hashTags is converted after the five counts. A null result from stringListToJson
                // is stored as NULL at index 29.
                final String hashTags = spotJsonMapper.stringListToJson(entity.getHashTags());
                if (hashTags == null) { statement.bindNull(29); } else { statement.bindString(29, hashTags); }
                // lang, transcodeId and translationStatus (indexes 30 to 32) are plain nullable
                // strings, bound unchanged or as NULL.
                if (entity.getLang() == null) { statement.bindNull(30); } else { statement.bindString(30, entity.getLang()); }
                if (entity.getTranscodeId() == null) { statement.bindNull(31); } else { statement.bindString(31, entity.getTranscodeId()); }
                if (entity.getTranslationStatus() == null) { statement.bindNull(32); } else { statement.bindString(32, entity.getTranslationStatus()); }
                // isCanUnPin sits between translationStatus and startIndex, away from the boolean
                // run at 11 to 19, so its index is 33. The read code finds it by name, so only
                // this insert side depends on the position.
                statement.bindLong(33, entity.isCanUnPin() ? 1L : 0L);
                // startIndex and endIndex are stored as plain integers. Nothing here checks how
                // the two relate, and the read side restores them unchanged.
                statement.bindLong(34, entity.getStartIndex());
                statement.bindLong(35, entity.getEndIndex());
                // searchTextLocation and matchedText are nullable strings at 36 and 37, stored
                // exactly as the getters return them.
                if (entity.getSearchTextLocation() == null) { statement.bindNull(36); } else { statement.bindString(36, entity.getSearchTextLocation()); }
                if (entity.getMatchedText() == null) { statement.bindNull(37); } else { statement.bindString(37, entity.getMatchedText()); }
                // schemaVersion and postVersion (index 41) are integer columns stored as given.
                // None of the queries in this class filters on them.
                statement.bindLong(38, entity.getSchemaVersion());
                // location and onAction (39 and 40) are plain strings, not mapper output, so their
                // stored text is exactly what the Post held.
                if (entity.getLocation() == null) { statement.bindNull(39); } else { statement.bindString(39, entity.getLocation()); }
                if (entity.getOnAction() == null) { statement.bindNull(40); } else { statement.bindString(40, entity.getOnAction()); }
                statement.bindLong(41, entity.getPostVersion());
                // The timestamps are stored as numbers rather than as JSON. dateToMillis yields a
                // long that is bound directly with no NULL branch, so createdAt and modifiedAt
                // always hold a number for rows written here. The read side reverses this with
                // getLong and millisToDate.
                final long createdAt = spotJsonMapper.dateToMillis(entity.getCreatedAt());
                statement.bindLong(42, createdAt);
                // modifiedAt follows the same long conversion as createdAt and is stored at index
                // 43.
                final long modifiedAt = spotJsonMapper.dateToMillis(entity.getModifiedAt());
                statement.bindLong(43, modifiedAt);
                // preferences is converted by spotPreferencesToJson and restored by
                // parseSpotPreferences. A null result is stored as NULL.
                final String preferences = spotJsonMapper.spotPreferencesToJson(entity.getPreferences());
                if (preferences == null) { statement.bindNull(44); } else { statement.bindString(44, preferences); }
                // imageAttachments is the one column converted by chatJsonMapper instead of
                // spotJsonMapper. The read side uses chatJsonMapper.parseAttachments to match.
                final String imageAttachments = chatJsonMapper.attachmentsToJson(entity.getImageAttachments());
                if (imageAttachments == null) { statement.bindNull(45); } else { statement.bindString(45, imageAttachments); }
                // _groupID is the column that getGroupPosts, getGroupPinnedPosts and
                // getGroupUnPinnedPosts filter on. A NULL here keeps the post out of those results
                // whatever group id is passed in.
                if (entity.get_groupID() == null) { statement.bindNull(46); } else { statement.bindString(46, entity.get_groupID()); }
                // isTranslated at 47, and the flags at 51 to 53 and 55 to 60, use the same 1 or 0
                // encoding as the earlier booleans.
                statement.bindLong(47, entity.isTranslated() ? 1L : 0L);
                // transcodeStatus is a string at 48. It is separate from transcodeId at 31, and
                // both are stored unchanged.
                if (entity.getTranscodeStatus() == null) { statement.bindNull(48); } else { statement.bindString(48, entity.getTranscodeStatus()); }
                // postListingType is the second filter used by getAllPinnedPosts,
                // getAllUnPinnedPosts and getPostsByUser. A post saved with a null listing type is
                // returned by none of those three.
                if (entity.getPostListingType() == null) { statement.bindNull(49); } else { statement.bindString(49, entity.getPostListingType()); }
                // postViewType is an integer column with no NULL case. It is stored as given and
                // restored with getInt.
                statement.bindLong(50, entity.getPostViewType());
                statement.bindLong(51, entity.isEdit() ? 1L : 0L);
                // isTeldeRelCreatedToServer is a boolean at 52, stored as 1 or 0 like the others.
                statement.bindLong(52, entity.isTeldeRelCreatedToServer() ? 1L : 0L);
                statement.bindLong(53, entity.isInSync() ? 1L : 0L);
                // uploadPercent is stored exactly as the getter returns it. No clamping to a 0 to
                // 100 range happens on write or read.
                statement.bindLong(54, entity.getUploadPercent());
                // The upload flags at 55 to 60 are six independent 1 or 0 columns. Nothing here
                // keeps them consistent with each other or with uploadPercent.
                statement.bindLong(55, entity.isUploadPaused() ? 1L : 0L);
                statement.bindLong(56, entity.isUploading() ? 1L : 0L);
                statement.bindLong(57, entity.isUploadedToServer() ? 1L : 0L);
                statement.bindLong(58, entity.isUploadLimitExceeded() ? 1L : 0L);
                statement.bindLong(59, entity.isFileExtensionNotSupported() ? 1L : 0L);
                statement.bindLong(60, entity.isPostCreatedToServer() ? 1L : 0L);
                // recentActivityText is a nullable string at 61, bound unchanged or as NULL.
                if (entity.getRecentActivityText() == null) { statement.bindNull(61); } else { statement.bindString(61, entity.getRecentActivityText()); }
                // genericFeedData is written with teldeRelToJson and read back with parseTeldeRel,
                // the pair used for this column on each side.
                final String genericFeedData = spotJsonMapper.teldeRelToJson(entity.getGenericFeedData());
                if (genericFeedData == null) { statement.bindNull(62); } else { statement.bindString(62, genericFeedData); }
                // userReaction is an integer at 63 with no NULL case.
                statement.bindLong(63, entity.getUserReaction());
                // processedText and processedTextAdmin (64 and 65) both use processedTextToJson on
                // write and parseProcessedText on read, so the two columns hold text of the same
                // form.
                final String processedText = spotJsonMapper.processedTextToJson(entity.getProcessedText());
                if (processedText == null) { statement.bindNull(64); } else { statement.bindString(64, processedText); }
                final String processedTextAdmin = spotJsonMapper.processedTextToJson(entity.getProcessedTextAdmin());
                if (processedTextAdmin == null) { statement.bindNull(65); } else { statement.bindString(65, processedTextAdmin); }
                // isForReview is the last position, 66. A column appended to the list would take
                // index 67 here, and would also need a matching read in each of the eight query
                // methods below.
                statement.bindLong(66, entity.isForReview() ? 1L : 0L);
            }
        };
        // The delete adapter pairs a fixed DELETE statement with a bind that reads only the post's
        // id.
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<Post>(database) {
            // The statement matches on id, so it removes only rows sharing that id. Rows for other
            // posts in the same spot are untouched.
            @Override
            public String createQuery() {
                return "DELETE FROM `POST` WHERE `id` = ?";
            }

            // Binds the single placeholder of the DELETE.
            @Override
            public void bind(SupportSQLiteStatement statement, Post entity) {
                // A null id binds NULL, and `id = NULL` matches no row. Deleting a Post without an
                // id therefore changes nothing and raises no error.
                if (entity.getId() == null) { statement.bindNull(1); } else { statement.bindString(1, entity.getId()); }
            }
        };
        this.deleteBySpotIdStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String query = "DELETE FROM POST WHERE spotId = ?";
                return query;
            }
        };
        this.deleteByIdStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String query = "DELETE FROM POST WHERE id = ?";
                return query;
            }
        };
    }

    /**
     * Saves one Post through the insert-or-replace adapter and resumes the caller's continuation
     * once the row is written. The Object return and the trailing Continuation are how a Kotlin
     * suspend function is expressed in Java. The true flag asks CoroutinesRoom to treat the block
     * as transactional, and the block also opens its own transaction, so the insert either commits
     * or, if it throws, rolls back and the exception surfaces to the caller.
     */
    @Override
    public Object savePost(final Post post, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, () -> {
            // The explicit transaction brackets the insert so that setTransactionSuccessful is
            // reached only after insert has returned. An exception from bind or from the mappers
            // skips it.
            database.beginTransaction();
            try {
                // PostDaoImpl.this reaches the outer field from inside the lambda. insert acquires
                // the adapter's statement, runs bind for this post, executes it and releases the
                // statement.
                PostDaoImpl.this.insertionAdapter.insert(post);
                // Marks the work for commit. Without this call, endTransaction would roll the
                // insert back even though it ran without error.
                database.setTransactionSuccessful();
                // Unit.INSTANCE is the value a Kotlin function returning Unit expects from the
                // callable.
                return Unit.INSTANCE;
            } finally {
                // Placed in finally so the transaction is closed on both paths: it commits after
                // setTransactionSuccessful, and rolls back after an exception.
                database.endTransaction();
            }
        }, continuation);
    }

    /**
     * Removes the stored row whose id equals the post's id, using the same transaction pattern as
     * savePost. A Post that was never stored, or whose id is null, leaves the table unchanged and
     * the call completes normally.
     */
    @Override
    public Object deletePost(final Post post, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, () -> {
            database.beginTransaction();
            try {
                // handle binds the id through the deletion adapter and executes the DELETE. The
                // affected-row count it returns is dropped here, so this method reports no
                // difference between a removed row and a missing one.
                PostDaoImpl.this.deletionAdapter.handle(post);
                // Reached only when handle returned normally, so a failed delete is rolled back by
                // the finally block.
                database.setTransactionSuccessful();
                return Unit.INSTANCE;
            } finally {
                // Ends the transaction whether or not handle threw, committing only when
                // setTransactionSuccessful ran.
                database.endTransaction();
            }
        }, continuation);
    }

    /**
     * Loads every post whose spotId equals the argument. The order is whatever SQLite returns,
     * since the query has no ORDER BY. The query is bound before execute is called; the cursor
     * work happens inside the callable that CoroutinesRoom runs without a transaction. The result
     * is a new list, empty when nothing matches and also when spotId is null.
     */
    @Override
    public Object getPosts(final String spotId, Continuation<? super List<Post>> continuation) {
        // SELECT * returns every column of the table. The mapping below looks each one up by name,
        // so extra columns added to the table would be ignored, but a removed one would make the
        // read fail.
        final String query = "SELECT * FROM POST WHERE spotId = ?";
        // acquire takes a query object from Room's shared pool, sized for one argument. It must be
        // handed back with release, which the finally block inside call does after the cursor is
        // closed.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(query, 1);
        // A null spotId binds NULL, and `spotId = NULL` is never true in SQL. The list therefore
        // comes back empty rather than holding posts that have no spot.
        if (spotId == null) { statement.bindNull(1); } else { statement.bindString(1, spotId); }
        // A new signal is created for each call and handed to CoroutinesRoom.execute along with
        // the callable.
        final CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
        // The false flag means this read opens no transaction. execute resumes the continuation
        // with the list that call returns.
        return CoroutinesRoom.execute(database, false, cancellationSignal, new Callable<List<Post>>() {
            @Override
            public List<Post> call() throws Exception {
        // Runs the bound statement and returns a cursor over the matching rows. The try that
        // follows guarantees the cursor is closed even if a lookup or a parse throws.
        final Cursor cursor = DBUtil.query(PostDaoImpl.this.database, statement, false, null);
            try {
                // Column positions are found by name rather than assumed from the SELECT * order,
                // so the read does not depend on the table's physical column order.
                // getColumnIndexOrThrow throws if a name is missing, which makes a missing column
                // fail the whole read instead of yielding posts with default values.
                final int idColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int spotIdColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "spotId");
            final int userColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "user");
            final int typeColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            final int textColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "text");
            final int contentColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "content");
            final int subtitleColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "subtitle");
            final int richTextColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "richText");
            final int contentRichTextColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "contentRichText");
            final int templateColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "template");
            final int deletedColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "deleted");
            final int isPinnedColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isPinned");
            final int isSpotlightColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isSpotlight");
            final int isMarkedSpamColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isMarkedSpam");
            final int isHasPostOptionsColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isHasPostOptions");
            final int isUserCommentedColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isUserCommented");
            final int isUserLikedColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isUserLiked");
            final int isUserReactedColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isUserReacted");
            final int isCustomTargetedColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isCustomTargeted");
            final int sponsoredDataColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sponsoredData");
            final int templateDataColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "templateData");
            final int groupInfoColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "groupInfo");
            final int targetGroupsColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "targetGroups");
            final int viewsCountColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "viewsCount");
            final int likesCountColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "likesCount");
            final int commentsCountColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "commentsCount");
            final int readCountColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "readCount");
            final int reactionsCountColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "reactionsCount");
            final int hashTagsColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "hashTags");
            final int langColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lang");
            final int transcodeIdColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "transcodeId");
            final int translationStatusColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "translationStatus");
            final int isCanUnPinColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isCanUnPin");
            final int startIndexColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "startIndex");
            final int endIndexColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "endIndex");
            final int searchTextLocationColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "searchTextLocation");
            final int matchedTextColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "matchedText");
            final int schemaVersionColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "schemaVersion");
            final int locationColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "location");
            final int onActionColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "onAction");
            final int postVersionColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "postVersion");
            final int createdAtColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "createdAt");
            final int modifiedAtColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "modifiedAt");
            final int preferencesColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "preferences");
            final int imageAttachmentsColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "imageAttachments");
            // The local is called groupIdColumnIndex, but the name it looks up is the table's
            // `_groupID` column.
            final int groupIdColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_groupID");
            final int isTranslatedColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isTranslated");
            final int transcodeStatusColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "transcodeStatus");
            final int postListingTypeColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "postListingType");
            final int postViewTypeColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "postViewType");
            final int isEditColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isEdit");
            final int isTeldeRelCreatedToServerColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isTeldeRelCreatedToServer");
            final int isInSyncColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isInSync");
            final int uploadPercentColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "uploadPercent");
            final int isUploadPausedColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isUploadPaused");
            final int isUploadingColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isUploading");
            final int isUploadedToServerColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isUploadedToServer");
            final int isUploadLimitExceededColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isUploadLimitExceeded");
            final int isFileExtensionNotSupportedColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isFileExtensionNotSupported");
            final int isPostCreatedToServerColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isPostCreatedToServer");
            final int recentActivityTextColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "recentActivityText");
            final int genericFeedDataColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "genericFeedData");
            final int userReactionColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userReaction");
            final int processedTextColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "processedText");
            final int processedTextAdminColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "processedTextAdmin");
            final int isForReviewColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isForReview");
            // getCount sizes the list to the number of matching rows, so adding items does not
            // make it grow again.
            final List<Post> result = new ArrayList<>(cursor.getCount());
            // moveToNext starts before the first row. With zero rows the body never runs and the
            // empty list is returned.
            while (cursor.moveToNext()) {
                final Post item;
                // Each nullable text column is checked with isNull first. SQL NULL becomes Java
                // null instead of going through getString, which keeps null distinct from empty
                // text.
                final String id = cursor.isNull(idColumnIndex) ? null : cursor.getString(idColumnIndex);
                // A new Post is created for each row and filled through setters in the same order
                // the columns were looked up.
                item = new Post();
                item.setId(id);
                // Inside this loop, spotId names the row's value, not the method argument. The
                // anonymous class's call method is a new scope, so this local is allowed to shadow
                // the captured parameter. Code added below that needs the argument will get the
                // row value instead; here the two are equal because of the WHERE clause.
                final String spotId = cursor.isNull(spotIdColumnIndex) ? null : cursor.getString(spotIdColumnIndex);
                item.setSpotId(spotId);
                final String user = cursor.isNull(userColumnIndex) ? null : cursor.getString(userColumnIndex);
                // The raw text, or null, is handed to parseSpotUser, and the result is set on the
                // post unchanged.
                item.setUser(spotJsonMapper.parseSpotUser(user));
                final String type = cursor.isNull(typeColumnIndex) ? null : cursor.getString(typeColumnIndex);
                item.setType(type);
                final String text = cursor.isNull(textColumnIndex) ? null : cursor.getString(textColumnIndex);
                item.setText(text);
                final String content = cursor.isNull(contentColumnIndex) ? null : cursor.getString(contentColumnIndex);
                item.setContent(content);
                final String subtitle = cursor.isNull(subtitleColumnIndex) ? null : cursor.getString(subtitleColumnIndex);
                item.setSubtitle(subtitle);
                final String richText = cursor.isNull(richTextColumnIndex) ? null : cursor.getString(richTextColumnIndex);
                // richText is rebuilt with parseRichText, the counterpart of richTextToJson at
                // bind index 8.
                item.setRichText(spotJsonMapper.parseRichText(richText));
                final String contentRichText = cursor.isNull(contentRichTextColumnIndex) ? null : cursor.getString(contentRichTextColumnIndex);
                item.setContentRichText(spotJsonMapper.parseRichText(contentRichText));
                final String template = cursor.isNull(templateColumnIndex) ? null : cursor.getString(templateColumnIndex);
                item.setTemplate(template);
                final boolean deleted;
                // Booleans come back as integers. The comparison with 0 turns a stored 1 from the
                // insert bind into true and a stored 0 into false.
                final int tmp = cursor.getInt(deletedColumnIndex);
                deleted = tmp != 0;
                // deleted is restored as a flag but is not part of the WHERE clause. Posts marked
                // deleted are therefore still returned here, and callers that want to hide them
                // must check getDeleted themselves.
                item.setDeleted(deleted);
                final boolean isPinned;
                final int tmp_1 = cursor.getInt(isPinnedColumnIndex);
                isPinned = tmp_1 != 0;
                // Boolean fields use setters without the is prefix, for example setPinned for the
                // isPinned column. The column names keep the prefix, so the names do not line up
                // one to one.
                item.setPinned(isPinned);
                final boolean isSpotlight;
                final int tmp_2 = cursor.getInt(isSpotlightColumnIndex);
                isSpotlight = tmp_2 != 0;
                item.setSpotlight(isSpotlight);
                final boolean isMarkedSpam;
                final int tmp_3 = cursor.getInt(isMarkedSpamColumnIndex);
                isMarkedSpam = tmp_3 != 0;
                item.setMarkedSpam(isMarkedSpam);
                final boolean isHasPostOptions;
                final int tmp_4 = cursor.getInt(isHasPostOptionsColumnIndex);
                isHasPostOptions = tmp_4 != 0;
                item.setHasPostOptions(isHasPostOptions);
                final boolean isUserCommented;
                final int tmp_5 = cursor.getInt(isUserCommentedColumnIndex);
                isUserCommented = tmp_5 != 0;
                item.setUserCommented(isUserCommented);
                final boolean isUserLiked;
                final int tmp_6 = cursor.getInt(isUserLikedColumnIndex);
                isUserLiked = tmp_6 != 0;
                item.setUserLiked(isUserLiked);
                final boolean isUserReacted;
                final int tmp_7 = cursor.getInt(isUserReactedColumnIndex);
                isUserReacted = tmp_7 != 0;
                item.setUserReacted(isUserReacted);
                final boolean isCustomTargeted;
                final int tmp_8 = cursor.getInt(isCustomTargetedColumnIndex);
                isCustomTargeted = tmp_8 != 0;
                item.setCustomTargeted(isCustomTargeted);
                final String sponsoredData = cursor.isNull(sponsoredDataColumnIndex) ? null : cursor.getString(sponsoredDataColumnIndex);
                // The sponsoredData text goes to parseSponsoredData. A NULL column passes null,
                // and what comes back in that case is decided by the mapper.
                item.setSponsoredData(spotJsonMapper.parseSponsoredData(sponsoredData));
                final String templateData = cursor.isNull(templateDataColumnIndex) ? null : cursor.getString(templateDataColumnIndex);
                item.setTemplateData(spotJsonMapper.parseTemplateData(templateData));
                final String groupInfo = cursor.isNull(groupInfoColumnIndex) ? null : cursor.getString(groupInfoColumnIndex);
                item.setGroupInfo(spotJsonMapper.parsePostGroupInfo(groupInfo));
                final String targetGroups = cursor.isNull(targetGroupsColumnIndex) ? null : cursor.getString(targetGroupsColumnIndex);
                // parseStringArray restores the targetGroups value that stringArrayToJson stored
                // at index 23.
                item.setTargetGroups(spotJsonMapper.parseStringArray(targetGroups));
                final int viewsCount;
                // Counts are read with getInt and no isNull check. The write path always stores a
                // number in these columns.
                viewsCount = cursor.getInt(viewsCountColumnIndex);
                item.setViewsCount(viewsCount);
                final int likesCount;
                likesCount = cursor.getInt(likesCountColumnIndex);
                item.setLikesCount(likesCount);
                final int commentsCount;
                commentsCount = cursor.getInt(commentsCountColumnIndex);
                item.setCommentsCount(commentsCount);
                final int readCount;
                readCount = cursor.getInt(readCountColumnIndex);
                item.setReadCount(readCount);
                final int reactionsCount;
                reactionsCount = cursor.getInt(reactionsCountColumnIndex);
                item.setReactionsCount(reactionsCount);
                final String hashTags = cursor.isNull(hashTagsColumnIndex) ? null : cursor.getString(hashTagsColumnIndex);
                // hashTags is restored with parseStringList, the list counterpart of the converter
                // used at bind index 29.
                item.setHashTags(spotJsonMapper.parseStringList(hashTags));
                final String lang = cursor.isNull(langColumnIndex) ? null : cursor.getString(langColumnIndex);
                item.setLang(lang);
                final String transcodeId = cursor.isNull(transcodeIdColumnIndex) ? null : cursor.getString(transcodeIdColumnIndex);
                item.setTranscodeId(transcodeId);
                final String translationStatus = cursor.isNull(translationStatusColumnIndex) ? null : cursor.getString(translationStatusColumnIndex);
                item.setTranslationStatus(translationStatus);
                final boolean isCanUnPin;
                final int tmp_9 = cursor.getInt(isCanUnPinColumnIndex);
                isCanUnPin = tmp_9 != 0;
                item.setCanUnPin(isCanUnPin);
                final int startIndex;
                // startIndex and endIndex come back as stored. Nothing here checks that start does
                // not exceed end.
                startIndex = cursor.getInt(startIndexColumnIndex);
                item.setStartIndex(startIndex);
                final int endIndex;
                endIndex = cursor.getInt(endIndexColumnIndex);
                item.setEndIndex(endIndex);
                final String searchTextLocation = cursor.isNull(searchTextLocationColumnIndex) ? null : cursor.getString(searchTextLocationColumnIndex);
                item.setSearchTextLocation(searchTextLocation);
                final String matchedText = cursor.isNull(matchedTextColumnIndex) ? null : cursor.getString(matchedTextColumnIndex);
                item.setMatchedText(matchedText);
                final int schemaVersion;
                schemaVersion = cursor.getInt(schemaVersionColumnIndex);
                item.setSchemaVersion(schemaVersion);
                final String location = cursor.isNull(locationColumnIndex) ? null : cursor.getString(locationColumnIndex);
                item.setLocation(location);
                final String onAction = cursor.isNull(onActionColumnIndex) ? null : cursor.getString(onActionColumnIndex);
                item.setOnAction(onAction);
                final int postVersion;
                postVersion = cursor.getInt(postVersionColumnIndex);
                item.setPostVersion(postVersion);
                final long createdAt;
                createdAt = cursor.getLong(createdAtColumnIndex);
                // createdAt is read as a long and turned back into the post's date value by
                // millisToDate. Rows written by savePost always carry a number here.
                item.setCreatedAt(spotJsonMapper.millisToDate(createdAt));
                final long modifiedAt;
                modifiedAt = cursor.getLong(modifiedAtColumnIndex);
                item.setModifiedAt(spotJsonMapper.millisToDate(modifiedAt));
                final String preferences = cursor.isNull(preferencesColumnIndex) ? null : cursor.getString(preferencesColumnIndex);
                item.setPreferences(spotJsonMapper.parseSpotPreferences(preferences));
                final String imageAttachments = cursor.isNull(imageAttachmentsColumnIndex) ? null : cursor.getString(imageAttachmentsColumnIndex);
                // Attachments come back through chatJsonMapper, the same mapper used when index 45
                // was written.
                item.setImageAttachments(chatJsonMapper.parseAttachments(imageAttachments));
                final String _groupID = cursor.isNull(groupIdColumnIndex) ? null : cursor.getString(groupIdColumnIndex);
                // _groupID is restored as a plain string. getGroupPosts and the two group pin
                // queries filter on this same column.
                item.set_groupID(_groupID);
                final boolean isTranslated;
                final int tmp_10 = cursor.getInt(isTranslatedColumnIndex);
                isTranslated = tmp_10 != 0;
                item.setTranslated(isTranslated);
                final String transcodeStatus = cursor.isNull(transcodeStatusColumnIndex) ? null : cursor.getString(transcodeStatusColumnIndex);
                item.setTranscodeStatus(transcodeStatus);
                final String postListingType = cursor.isNull(postListingTypeColumnIndex) ? null : cursor.getString(postListingTypeColumnIndex);
                item.setPostListingType(postListingType);
                final int postViewType;
                postViewType = cursor.getInt(postViewTypeColumnIndex);
                // postViewType is an integer copied straight to its setter, with no mapping.
                item.setPostViewType(postViewType);
                final boolean isEdit;
                final int tmp_11 = cursor.getInt(isEditColumnIndex);
                isEdit = tmp_11 != 0;
                item.setEdit(isEdit);
                final boolean isTeldeRelCreatedToServer;
                final int tmp_12 = cursor.getInt(isTeldeRelCreatedToServerColumnIndex);
                isTeldeRelCreatedToServer = tmp_12 != 0;
                item.setTeldeRelCreatedToServer(isTeldeRelCreatedToServer);
                final boolean isInSync;
                final int tmp_13 = cursor.getInt(isInSyncColumnIndex);
                isInSync = tmp_13 != 0;
                item.setInSync(isInSync);
                final int uploadPercent;
                uploadPercent = cursor.getInt(uploadPercentColumnIndex);
                item.setUploadPercent(uploadPercent);
                final boolean isUploadPaused;
                final int tmp_14 = cursor.getInt(isUploadPausedColumnIndex);
                isUploadPaused = tmp_14 != 0;
                item.setUploadPaused(isUploadPaused);
                final boolean isUploading;
                final int tmp_15 = cursor.getInt(isUploadingColumnIndex);
                isUploading = tmp_15 != 0;
                item.setUploading(isUploading);
                final boolean isUploadedToServer;
                final int tmp_16 = cursor.getInt(isUploadedToServerColumnIndex);
                isUploadedToServer = tmp_16 != 0;
                item.setUploadedToServer(isUploadedToServer);
                final boolean isUploadLimitExceeded;
                final int tmp_17 = cursor.getInt(isUploadLimitExceededColumnIndex);
                isUploadLimitExceeded = tmp_17 != 0;
                item.setUploadLimitExceeded(isUploadLimitExceeded);
                final boolean isFileExtensionNotSupported;
                final int tmp_18 = cursor.getInt(isFileExtensionNotSupportedColumnIndex);
                isFileExtensionNotSupported = tmp_18 != 0;
                item.setFileExtensionNotSupported(isFileExtensionNotSupported);
                final boolean isPostCreatedToServer;
                final int tmp_19 = cursor.getInt(isPostCreatedToServerColumnIndex);
                isPostCreatedToServer = tmp_19 != 0;
                item.setPostCreatedToServer(isPostCreatedToServer);
                final String recentActivityText = cursor.isNull(recentActivityTextColumnIndex) ? null : cursor.getString(recentActivityTextColumnIndex);
                item.setRecentActivityText(recentActivityText);
                final String genericFeedData = cursor.isNull(genericFeedDataColumnIndex) ? null : cursor.getString(genericFeedDataColumnIndex);
                // The genericFeedData text is handed to parseTeldeRel, the counterpart of
                // teldeRelToJson at index 62.
                item.setGenericFeedData(spotJsonMapper.parseTeldeRel(genericFeedData));
                final int userReaction;
                userReaction = cursor.getInt(userReactionColumnIndex);
                item.setUserReaction(userReaction);
                final String processedText = cursor.isNull(processedTextColumnIndex) ? null : cursor.getString(processedTextColumnIndex);
                // processedText, and processedTextAdmin just below, are both parsed with
                // parseProcessedText.
                item.setProcessedText(spotJsonMapper.parseProcessedText(processedText));
                final String processedTextAdmin = cursor.isNull(processedTextAdminColumnIndex) ? null : cursor.getString(processedTextAdminColumnIndex);
                item.setProcessedTextAdmin(spotJsonMapper.parseProcessedText(processedTextAdmin));
                final boolean isForReview;
                final int tmp_20 = cursor.getInt(isForReviewColumnIndex);
                isForReview = tmp_20 != 0;
                item.setForReview(isForReview);
                // Posts are appended in cursor order, so the list has the same order SQLite
                // returned.
                result.add(item);
            }
            // The list returned is never null: with no rows it is the empty list created above.
            return result;
            } finally {
                // The cursor is closed first, then the pooled query is released. release returns
                // the query object to the pool for reuse, so nothing should touch statement after
                // this point.
                cursor.close();
                statement.release();
            }
            }
        }, continuation);
    }

    /**
     * Works like getPosts but also requires `_groupID` to equal groupId, returning the posts of
     * one group within one spot. Both arguments follow the same NULL rule: a null spotId or
     * groupId binds NULL and no rows match.
     */
    @Override
    public Object getGroupPosts(final String spotId, final String groupId,
            Continuation<? super List<Post>> continuation) {
        // The query has two placeholders, so acquire reserves room for two arguments. Position 1
        // takes spotId and position 2 takes groupId, in the order they appear in the text.
        final String query = "SELECT * FROM POST WHERE spotId = ? AND _groupID = ?";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(query, 2);
        if (spotId == null) { statement.bindNull(1); } else { statement.bindString(1, spotId); }
        // Example: spotId "s1" with groupId null gives `spotId = 's1' AND _groupID = NULL`, which
        // is false for every row. The result is an empty list even if s1 holds posts that have no
        // group.
        if (groupId == null) { statement.bindNull(2); } else { statement.bindString(2, groupId); }
        final CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
        // No transaction here; like the other reads, the callable returns a fresh list to the
        // continuation.
        return CoroutinesRoom.execute(database, false, cancellationSignal, new Callable<List<Post>>() {
            @Override
            public List<Post> call() throws Exception {
        // The query runs when CoroutinesRoom invokes call, not when getGroupPosts returns. The
        // values bound above are the ones it uses.
        final Cursor cursor = DBUtil.query(PostDaoImpl.this.database, statement, false, null);
            try {
                // The column lookups are repeated for this cursor, because positions belong to the
                // cursor just opened and are not shared between methods.
                final int idColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int spotIdColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "spotId");
            final int userColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "user");
            final int typeColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            final int textColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "text");
            final int contentColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "content");
            final int subtitleColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "subtitle");
            final int richTextColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "richText");
            final int contentRichTextColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "contentRichText");
            final int templateColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "template");
            final int deletedColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "deleted");
            final int isPinnedColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isPinned");
            final int isSpotlightColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isSpotlight");
            final int isMarkedSpamColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isMarkedSpam");
            final int isHasPostOptionsColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isHasPostOptions");
            final int isUserCommentedColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isUserCommented");
            final int isUserLikedColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isUserLiked");
            final int isUserReactedColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isUserReacted");
            final int isCustomTargetedColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isCustomTargeted");
            final int sponsoredDataColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sponsoredData");
            final int templateDataColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "templateData");
            final int groupInfoColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "groupInfo");
            final int targetGroupsColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "targetGroups");
            final int viewsCountColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "viewsCount");
            final int likesCountColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "likesCount");
            final int commentsCountColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "commentsCount");
            final int readCountColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "readCount");
            final int reactionsCountColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "reactionsCount");
            final int hashTagsColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "hashTags");
            final int langColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lang");
            final int transcodeIdColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "transcodeId");
            final int translationStatusColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "translationStatus");
            final int isCanUnPinColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isCanUnPin");
            final int startIndexColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "startIndex");
            final int endIndexColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "endIndex");
            final int searchTextLocationColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "searchTextLocation");
            final int matchedTextColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "matchedText");
            final int schemaVersionColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "schemaVersion");
            final int locationColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "location");
            final int onActionColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "onAction");
            final int postVersionColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "postVersion");
            final int createdAtColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "createdAt");
            final int modifiedAtColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "modifiedAt");
            final int preferencesColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "preferences");
            final int imageAttachmentsColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "imageAttachments");
            // Finds the `_groupID` position. Every row read in this method holds a value equal to
            // groupId in that column, since the WHERE clause required it.
            final int groupIdColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_groupID");
            final int isTranslatedColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isTranslated");
            final int transcodeStatusColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "transcodeStatus");
            final int postListingTypeColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "postListingType");
            final int postViewTypeColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "postViewType");
            final int isEditColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isEdit");
            final int isTeldeRelCreatedToServerColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isTeldeRelCreatedToServer");
            final int isInSyncColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isInSync");
            final int uploadPercentColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "uploadPercent");
            final int isUploadPausedColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isUploadPaused");
            final int isUploadingColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isUploading");
            final int isUploadedToServerColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isUploadedToServer");
            final int isUploadLimitExceededColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isUploadLimitExceeded");
            final int isFileExtensionNotSupportedColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isFileExtensionNotSupported");
            final int isPostCreatedToServerColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isPostCreatedToServer");
            final int recentActivityTextColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "recentActivityText");
            final int genericFeedDataColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "genericFeedData");
            final int userReactionColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userReaction");
            final int processedTextColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "processedText");
            final int processedTextAdminColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "processedTextAdmin");
            final int isForReviewColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isForReview");
            // The capacity is the number of posts this group has in the spot.
            final List<Post> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                final Post item;
                // The row mapping below is the same column-by-column sequence as in getPosts. A
                // change to one copy needs the same change in the other seven read methods, or the
                // methods will return differently filled posts.
                final String id = cursor.isNull(idColumnIndex) ? null : cursor.getString(idColumnIndex);
                item = new Post();
                item.setId(id);
                final String spotId = cursor.isNull(spotIdColumnIndex) ? null : cursor.getString(spotIdColumnIndex);
                item.setSpotId(spotId);
                final String user = cursor.isNull(userColumnIndex) ? null : cursor.getString(userColumnIndex);
                item.setUser(spotJsonMapper.parseSpotUser(user));
                final String type = cursor.isNull(typeColumnIndex) ? null : cursor.getString(typeColumnIndex);
                item.setType(type);
                final String text = cursor.isNull(textColumnIndex) ? null : cursor.getString(textColumnIndex);
                item.setText(text);
                final String content = cursor.isNull(contentColumnIndex) ? null : cursor.getString(contentColumnIndex);
                item.setContent(content);
                final String subtitle = cursor.isNull(subtitleColumnIndex) ? null : cursor.getString(subtitleColumnIndex);
                item.setSubtitle(subtitle);
                final String richText = cursor.isNull(richTextColumnIndex) ? null : cursor.getString(richTextColumnIndex);
                item.setRichText(spotJsonMapper.parseRichText(richText));
                final String contentRichText = cursor.isNull(contentRichTextColumnIndex) ? null : cursor.getString(contentRichTextColumnIndex);
                item.setContentRichText(spotJsonMapper.parseRichText(contentRichText));
                final String template = cursor.isNull(templateColumnIndex) ? null : cursor.getString(templateColumnIndex);
                item.setTemplate(template);
                final boolean deleted;
                // tmp through tmp_20 are 21 single-use locals, one for each boolean column, each
                // compared with 0 before its setter is called.
                final int tmp = cursor.getInt(deletedColumnIndex);
                deleted = tmp != 0;
                item.setDeleted(deleted);
                final boolean isPinned;
                final int tmp_1 = cursor.getInt(isPinnedColumnIndex);
                isPinned = tmp_1 != 0;
                item.setPinned(isPinned);
                final boolean isSpotlight;
                final int tmp_2 = cursor.getInt(isSpotlightColumnIndex);
                isSpotlight = tmp_2 != 0;
                item.setSpotlight(isSpotlight);
                final boolean isMarkedSpam;
                final int tmp_3 = cursor.getInt(isMarkedSpamColumnIndex);
                isMarkedSpam = tmp_3 != 0;
                item.setMarkedSpam(isMarkedSpam);
                final boolean isHasPostOptions;
                final int tmp_4 = cursor.getInt(isHasPostOptionsColumnIndex);
                isHasPostOptions = tmp_4 != 0;
                item.setHasPostOptions(isHasPostOptions);
                final boolean isUserCommented;
                final int tmp_5 = cursor.getInt(isUserCommentedColumnIndex);
                isUserCommented = tmp_5 != 0;
                item.setUserCommented(isUserCommented);
                final boolean isUserLiked;
                final int tmp_6 = cursor.getInt(isUserLikedColumnIndex);
                isUserLiked = tmp_6 != 0;
                item.setUserLiked(isUserLiked);
                final boolean isUserReacted;
                final int tmp_7 = cursor.getInt(isUserReactedColumnIndex);
                isUserReacted = tmp_7 != 0;
                item.setUserReacted(isUserReacted);
                final boolean isCustomTargeted;
                final int tmp_8 = cursor.getInt(isCustomTargetedColumnIndex);
                isCustomTargeted = tmp_8 != 0;
                item.setCustomTargeted(isCustomTargeted);
                final String sponsoredData = cursor.isNull(sponsoredDataColumnIndex) ? null : cursor.getString(sponsoredDataColumnIndex);
                // For a NULL column, parseSponsoredData receives null; the result in that case
                // depends on the mapper.
                item.setSponsoredData(spotJsonMapper.parseSponsoredData(sponsoredData));
                final String templateData = cursor.isNull(templateDataColumnIndex) ? null : cursor.getString(templateDataColumnIndex);
                item.setTemplateData(spotJsonMapper.parseTemplateData(templateData));
                final String groupInfo = cursor.isNull(groupInfoColumnIndex) ? null : cursor.getString(groupInfoColumnIndex);
                item.setGroupInfo(spotJsonMapper.parsePostGroupInfo(groupInfo));
                final String targetGroups = cursor.isNull(targetGroupsColumnIndex) ? null : cursor.getString(targetGroupsColumnIndex);
                item.setTargetGroups(spotJsonMapper.parseStringArray(targetGroups));
                final int viewsCount;
                viewsCount = cursor.getInt(viewsCountColumnIndex);
                item.setViewsCount(viewsCount);
                final int likesCount;
                likesCount = cursor.getInt(likesCountColumnIndex);
                item.setLikesCount(likesCount);
                final int commentsCount;
                commentsCount = cursor.getInt(commentsCountColumnIndex);
                item.setCommentsCount(commentsCount);
                final int readCount;
                readCount = cursor.getInt(readCountColumnIndex);
                item.setReadCount(readCount);
                final int reactionsCount;
                reactionsCount = cursor.getInt(reactionsCountColumnIndex);
                item.setReactionsCount(reactionsCount);
                final String hashTags = cursor.isNull(hashTagsColumnIndex) ? null : cursor.getString(hashTagsColumnIndex);
                item.setHashTags(spotJsonMapper.parseStringList(hashTags));
                final String lang = cursor.isNull(langColumnIndex) ? null : cursor.getString(langColumnIndex);
                item.setLang(lang);
                final String transcodeId = cursor.isNull(transcodeIdColumnIndex) ? null : cursor.getString(transcodeIdColumnIndex);
                item.setTranscodeId(transcodeId);
                final String translationStatus = cursor.isNull(translationStatusColumnIndex) ? null : cursor.getString(translationStatusColumnIndex);
                item.setTranslationStatus(translationStatus);
                final boolean isCanUnPin;
                final int tmp_9 = cursor.getInt(isCanUnPinColumnIndex);
                isCanUnPin = tmp_9 != 0;
                item.setCanUnPin(isCanUnPin);
                final int startIndex;
                startIndex = cursor.getInt(startIndexColumnIndex);
                item.setStartIndex(startIndex);
                final int endIndex;
                endIndex = cursor.getInt(endIndexColumnIndex);
                item.setEndIndex(endIndex);
                final String searchTextLocation = cursor.isNull(searchTextLocationColumnIndex) ? null : cursor.getString(searchTextLocationColumnIndex);
                item.setSearchTextLocation(searchTextLocation);
                final String matchedText = cursor.isNull(matchedTextColumnIndex) ? null : cursor.getString(matchedTextColumnIndex);
                item.setMatchedText(matchedText);
                final int schemaVersion;
                schemaVersion = cursor.getInt(schemaVersionColumnIndex);
                item.setSchemaVersion(schemaVersion);
                final String location = cursor.isNull(locationColumnIndex) ? null : cursor.getString(locationColumnIndex);
                item.setLocation(location);
                final String onAction = cursor.isNull(onActionColumnIndex) ? null : cursor.getString(onActionColumnIndex);
                item.setOnAction(onAction);
                final int postVersion;
                postVersion = cursor.getInt(postVersionColumnIndex);
                item.setPostVersion(postVersion);
                final long createdAt;
                createdAt = cursor.getLong(createdAtColumnIndex);
                // The date comes back as a stored long and goes through millisToDate, just as it
                // went through dateToMillis on write.
                item.setCreatedAt(spotJsonMapper.millisToDate(createdAt));
                final long modifiedAt;
                modifiedAt = cursor.getLong(modifiedAtColumnIndex);
                item.setModifiedAt(spotJsonMapper.millisToDate(modifiedAt));
                final String preferences = cursor.isNull(preferencesColumnIndex) ? null : cursor.getString(preferencesColumnIndex);
                item.setPreferences(spotJsonMapper.parseSpotPreferences(preferences));
                final String imageAttachments = cursor.isNull(imageAttachmentsColumnIndex) ? null : cursor.getString(imageAttachmentsColumnIndex);
                item.setImageAttachments(chatJsonMapper.parseAttachments(imageAttachments));
                // The group id restored here equals the groupId argument on every returned row.
                final String _groupID = cursor.isNull(groupIdColumnIndex) ? null : cursor.getString(groupIdColumnIndex);
                item.set_groupID(_groupID);
                final boolean isTranslated;
                final int tmp_10 = cursor.getInt(isTranslatedColumnIndex);
                isTranslated = tmp_10 != 0;
                item.setTranslated(isTranslated);
                final String transcodeStatus = cursor.isNull(transcodeStatusColumnIndex) ? null : cursor.getString(transcodeStatusColumnIndex);
                item.setTranscodeStatus(transcodeStatus);
                final String postListingType = cursor.isNull(postListingTypeColumnIndex) ? null : cursor.getString(postListingTypeColumnIndex);
                item.setPostListingType(postListingType);
                final int postViewType;
                postViewType = cursor.getInt(postViewTypeColumnIndex);
                item.setPostViewType(postViewType);
                final boolean isEdit;
                final int tmp_11 = cursor.getInt(isEditColumnIndex);
                isEdit = tmp_11 != 0;
                item.setEdit(isEdit);
                final boolean isTeldeRelCreatedToServer;
                final int tmp_12 = cursor.getInt(isTeldeRelCreatedToServerColumnIndex);
                isTeldeRelCreatedToServer = tmp_12 != 0;
                item.setTeldeRelCreatedToServer(isTeldeRelCreatedToServer);
                final boolean isInSync;
                final int tmp_13 = cursor.getInt(isInSyncColumnIndex);
                isInSync = tmp_13 != 0;
                item.setInSync(isInSync);
                final int uploadPercent;
                uploadPercent = cursor.getInt(uploadPercentColumnIndex);
                item.setUploadPercent(uploadPercent);
                final boolean isUploadPaused;
                final int tmp_14 = cursor.getInt(isUploadPausedColumnIndex);
                isUploadPaused = tmp_14 != 0;
                item.setUploadPaused(isUploadPaused);
                final boolean isUploading;
                final int tmp_15 = cursor.getInt(isUploadingColumnIndex);
                isUploading = tmp_15 != 0;
                item.setUploading(isUploading);
                final boolean isUploadedToServer;
                final int tmp_16 = cursor.getInt(isUploadedToServerColumnIndex);
                isUploadedToServer = tmp_16 != 0;
                item.setUploadedToServer(isUploadedToServer);
                final boolean isUploadLimitExceeded;
                final int tmp_17 = cursor.getInt(isUploadLimitExceededColumnIndex);
                isUploadLimitExceeded = tmp_17 != 0;
                item.setUploadLimitExceeded(isUploadLimitExceeded);
                final boolean isFileExtensionNotSupported;
                final int tmp_18 = cursor.getInt(isFileExtensionNotSupportedColumnIndex);
                isFileExtensionNotSupported = tmp_18 != 0;
                item.setFileExtensionNotSupported(isFileExtensionNotSupported);
                final boolean isPostCreatedToServer;
                final int tmp_19 = cursor.getInt(isPostCreatedToServerColumnIndex);
                isPostCreatedToServer = tmp_19 != 0;
                item.setPostCreatedToServer(isPostCreatedToServer);
                final String recentActivityText = cursor.isNull(recentActivityTextColumnIndex) ? null : cursor.getString(recentActivityTextColumnIndex);
                item.setRecentActivityText(recentActivityText);
                final String genericFeedData = cursor.isNull(genericFeedDataColumnIndex) ? null : cursor.getString(genericFeedDataColumnIndex);
                item.setGenericFeedData(spotJsonMapper.parseTeldeRel(genericFeedData));
                final int userReaction;
                userReaction = cursor.getInt(userReactionColumnIndex);
                item.setUserReaction(userReaction);
                final String processedText = cursor.isNull(processedTextColumnIndex) ? null : cursor.getString(processedTextColumnIndex);
                item.setProcessedText(spotJsonMapper.parseProcessedText(processedText));
                final String processedTextAdmin = cursor.isNull(processedTextAdminColumnIndex) ? null : cursor.getString(processedTextAdminColumnIndex);
                item.setProcessedTextAdmin(spotJsonMapper.parseProcessedText(processedTextAdmin));
                final boolean isForReview;
                final int tmp_20 = cursor.getInt(isForReviewColumnIndex);
                isForReview = tmp_20 != 0;
                item.setForReview(isForReview);
                // add keeps the cursor's row order. Nothing here sorts by date, pin state or view
                // count.
                result.add(item);
            }
            // An empty list means no stored posts for that spot and group pair.
            return result;
            } finally {
                // Cleanup runs in the same order as in getPosts: cursor first, then the pooled
                // query.
                cursor.close();
                statement.release();
            }
            }
        }, continuation);
    }

    /**
     * Returns the posts of one spot and listing type whose stored isPinned equals the flag passed
     * in. The method name does not fix that flag: with isPinned=false it returns the unpinned
     * posts, exactly as getAllUnPinnedPosts would with the same arguments.
     */
    @Override
    public Object getAllPinnedPosts(final String spotId, final String listingType,
            final boolean isPinned, Continuation<? super List<Post>> continuation) {
        // The third condition compares the integer column with 1 or 0, the encoding written by the
        // insert bind at index 12.
        final String query = "SELECT * FROM POST WHERE spotId = ? AND postListingType = ? AND isPinned = ?";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(query, 3);
        // Positions follow the placeholder order: spotId first, listingType second, the flag
        // third.
        if (spotId == null) { statement.bindNull(1); } else { statement.bindString(1, spotId); }
        if (listingType == null) { statement.bindNull(2); } else { statement.bindString(2, listingType); }
        // Example: isPinned=true binds 1, matching rows saved with isPinned() true. A row holding
        // 2, if some other writer produced one, would be excluded here even though the read side
        // would decode it as true.
        final int pinnedVal = isPinned ? 1 : 0;
        // The flag is bound as a long because SQLite stores booleans as integers.
        statement.bindLong(3, pinnedVal);
        final CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
        // This is read-only work, so the transaction flag is false.
        return CoroutinesRoom.execute(database, false, cancellationSignal, new Callable<List<Post>>() {
            @Override
            public List<Post> call() throws Exception {
        final Cursor cursor = DBUtil.query(PostDaoImpl.this.database, statement, false, null);
            try {
                final int idColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int spotIdColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "spotId");
            final int userColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "user");
            final int typeColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            final int textColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "text");
            final int contentColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "content");
            final int subtitleColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "subtitle");
            final int richTextColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "richText");
            final int contentRichTextColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "contentRichText");
            final int templateColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "template");
            final int deletedColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "deleted");
            // isPinned is still read back for each row. Because the filter fixed its value, every
            // returned post has its pinned flag equal to the argument.
            final int isPinnedColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isPinned");
            final int isSpotlightColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isSpotlight");
            final int isMarkedSpamColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isMarkedSpam");
            final int isHasPostOptionsColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isHasPostOptions");
            final int isUserCommentedColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isUserCommented");
            final int isUserLikedColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isUserLiked");
            final int isUserReactedColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isUserReacted");
            final int isCustomTargetedColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isCustomTargeted");
            final int sponsoredDataColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sponsoredData");
            final int templateDataColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "templateData");
            final int groupInfoColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "groupInfo");
            final int targetGroupsColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "targetGroups");
            final int viewsCountColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "viewsCount");
            final int likesCountColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "likesCount");
            final int commentsCountColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "commentsCount");
            final int readCountColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "readCount");
            final int reactionsCountColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "reactionsCount");
            final int hashTagsColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "hashTags");
            final int langColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lang");
            final int transcodeIdColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "transcodeId");
            final int translationStatusColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "translationStatus");
            final int isCanUnPinColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isCanUnPin");
            final int startIndexColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "startIndex");
            final int endIndexColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "endIndex");
            final int searchTextLocationColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "searchTextLocation");
            final int matchedTextColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "matchedText");
            final int schemaVersionColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "schemaVersion");
            final int locationColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "location");
            final int onActionColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "onAction");
            final int postVersionColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "postVersion");
            final int createdAtColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "createdAt");
            final int modifiedAtColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "modifiedAt");
            final int preferencesColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "preferences");
            final int imageAttachmentsColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "imageAttachments");
            final int groupIdColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_groupID");
            final int isTranslatedColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isTranslated");
            final int transcodeStatusColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "transcodeStatus");
            // postListingType is looked up by name like the other columns. Its value on every
            // returned row equals listingType.
            final int postListingTypeColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "postListingType");
            final int postViewTypeColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "postViewType");
            final int isEditColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isEdit");
            final int isTeldeRelCreatedToServerColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isTeldeRelCreatedToServer");
            final int isInSyncColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isInSync");
            final int uploadPercentColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "uploadPercent");
            final int isUploadPausedColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isUploadPaused");
            final int isUploadingColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isUploading");
            final int isUploadedToServerColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isUploadedToServer");
            final int isUploadLimitExceededColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isUploadLimitExceeded");
            final int isFileExtensionNotSupportedColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isFileExtensionNotSupported");
            final int isPostCreatedToServerColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isPostCreatedToServer");
            final int recentActivityTextColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "recentActivityText");
            final int genericFeedDataColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "genericFeedData");
            final int userReactionColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userReaction");
            final int processedTextColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "processedText");
            final int processedTextAdminColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "processedTextAdmin");
            final int isForReviewColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isForReview");
            // The list is sized to the filtered row count, not to the size of the whole spot.
            final List<Post> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                final Post item;
                // id can be null for rows written with a null id. The mapping keeps it null rather
                // than failing.
                final String id = cursor.isNull(idColumnIndex) ? null : cursor.getString(idColumnIndex);
                item = new Post();
                item.setId(id);
                final String spotId = cursor.isNull(spotIdColumnIndex) ? null : cursor.getString(spotIdColumnIndex);
                item.setSpotId(spotId);
                final String user = cursor.isNull(userColumnIndex) ? null : cursor.getString(userColumnIndex);
                item.setUser(spotJsonMapper.parseSpotUser(user));
                final String type = cursor.isNull(typeColumnIndex) ? null : cursor.getString(typeColumnIndex);
                item.setType(type);
                final String text = cursor.isNull(textColumnIndex) ? null : cursor.getString(textColumnIndex);
                item.setText(text);
                final String content = cursor.isNull(contentColumnIndex) ? null : cursor.getString(contentColumnIndex);
                item.setContent(content);
                final String subtitle = cursor.isNull(subtitleColumnIndex) ? null : cursor.getString(subtitleColumnIndex);
                // subtitle stays null when the column is NULL, as with the other plain text
                // fields.
                item.setSubtitle(subtitle);
                final String richText = cursor.isNull(richTextColumnIndex) ? null : cursor.getString(richTextColumnIndex);
                item.setRichText(spotJsonMapper.parseRichText(richText));
                final String contentRichText = cursor.isNull(contentRichTextColumnIndex) ? null : cursor.getString(contentRichTextColumnIndex);
                item.setContentRichText(spotJsonMapper.parseRichText(contentRichText));
                final String template = cursor.isNull(templateColumnIndex) ? null : cursor.getString(templateColumnIndex);
                item.setTemplate(template);
                final boolean deleted;
                final int tmp = cursor.getInt(deletedColumnIndex);
                deleted = tmp != 0;
                item.setDeleted(deleted);
                final boolean isPinned;
                // This decode yields the same boolean for every row here, since the WHERE clause
                // fixed isPinned.
                final int tmp_1 = cursor.getInt(isPinnedColumnIndex);
                isPinned = tmp_1 != 0;
                item.setPinned(isPinned);
                final boolean isSpotlight;
                final int tmp_2 = cursor.getInt(isSpotlightColumnIndex);
                isSpotlight = tmp_2 != 0;
                item.setSpotlight(isSpotlight);
                final boolean isMarkedSpam;
                final int tmp_3 = cursor.getInt(isMarkedSpamColumnIndex);
                isMarkedSpam = tmp_3 != 0;
                item.setMarkedSpam(isMarkedSpam);
                final boolean isHasPostOptions;
                final int tmp_4 = cursor.getInt(isHasPostOptionsColumnIndex);
                isHasPostOptions = tmp_4 != 0;
                item.setHasPostOptions(isHasPostOptions);
                final boolean isUserCommented;
                final int tmp_5 = cursor.getInt(isUserCommentedColumnIndex);
                isUserCommented = tmp_5 != 0;
                item.setUserCommented(isUserCommented);
                final boolean isUserLiked;
                final int tmp_6 = cursor.getInt(isUserLikedColumnIndex);
                isUserLiked = tmp_6 != 0;
                item.setUserLiked(isUserLiked);
                final boolean isUserReacted;
                final int tmp_7 = cursor.getInt(isUserReactedColumnIndex);
                isUserReacted = tmp_7 != 0;
                item.setUserReacted(isUserReacted);
                final boolean isCustomTargeted;
                final int tmp_8 = cursor.getInt(isCustomTargetedColumnIndex);
                isCustomTargeted = tmp_8 != 0;
                item.setCustomTargeted(isCustomTargeted);
                // The JSON columns are parsed row by row. A parse that throws stops the loop, the
                // finally block still closes the cursor and releases the query, and the exception
                // reaches the caller instead of a partial list.
                final String sponsoredData = cursor.isNull(sponsoredDataColumnIndex) ? null : cursor.getString(sponsoredDataColumnIndex);
                item.setSponsoredData(spotJsonMapper.parseSponsoredData(sponsoredData));
                final String templateData = cursor.isNull(templateDataColumnIndex) ? null : cursor.getString(templateDataColumnIndex);
                item.setTemplateData(spotJsonMapper.parseTemplateData(templateData));
                final String groupInfo = cursor.isNull(groupInfoColumnIndex) ? null : cursor.getString(groupInfoColumnIndex);
                item.setGroupInfo(spotJsonMapper.parsePostGroupInfo(groupInfo));
                final String targetGroups = cursor.isNull(targetGroupsColumnIndex) ? null : cursor.getString(targetGroupsColumnIndex);
                item.setTargetGroups(spotJsonMapper.parseStringArray(targetGroups));
                final int viewsCount;
                viewsCount = cursor.getInt(viewsCountColumnIndex);
                item.setViewsCount(viewsCount);
                final int likesCount;
                likesCount = cursor.getInt(likesCountColumnIndex);
                item.setLikesCount(likesCount);
                final int commentsCount;
                commentsCount = cursor.getInt(commentsCountColumnIndex);
                item.setCommentsCount(commentsCount);
                final int readCount;
                readCount = cursor.getInt(readCountColumnIndex);
                item.setReadCount(readCount);
                final int reactionsCount;
                reactionsCount = cursor.getInt(reactionsCountColumnIndex);
                item.setReactionsCount(reactionsCount);
                final String hashTags = cursor.isNull(hashTagsColumnIndex) ? null : cursor.getString(hashTagsColumnIndex);
                item.setHashTags(spotJsonMapper.parseStringList(hashTags));
                final String lang = cursor.isNull(langColumnIndex) ? null : cursor.getString(langColumnIndex);
                item.setLang(lang);
                final String transcodeId = cursor.isNull(transcodeIdColumnIndex) ? null : cursor.getString(transcodeIdColumnIndex);
                item.setTranscodeId(transcodeId);
                final String translationStatus = cursor.isNull(translationStatusColumnIndex) ? null : cursor.getString(translationStatusColumnIndex);
                item.setTranslationStatus(translationStatus);
                final boolean isCanUnPin;
                final int tmp_9 = cursor.getInt(isCanUnPinColumnIndex);
                isCanUnPin = tmp_9 != 0;
                item.setCanUnPin(isCanUnPin);
                final int startIndex;
                startIndex = cursor.getInt(startIndexColumnIndex);
                item.setStartIndex(startIndex);
                final int endIndex;
                endIndex = cursor.getInt(endIndexColumnIndex);
                item.setEndIndex(endIndex);
                final String searchTextLocation = cursor.isNull(searchTextLocationColumnIndex) ? null : cursor.getString(searchTextLocationColumnIndex);
                item.setSearchTextLocation(searchTextLocation);
                final String matchedText = cursor.isNull(matchedTextColumnIndex) ? null : cursor.getString(matchedTextColumnIndex);
                item.setMatchedText(matchedText);
                final int schemaVersion;
                schemaVersion = cursor.getInt(schemaVersionColumnIndex);
                item.setSchemaVersion(schemaVersion);
                final String location = cursor.isNull(locationColumnIndex) ? null : cursor.getString(locationColumnIndex);
                item.setLocation(location);
                final String onAction = cursor.isNull(onActionColumnIndex) ? null : cursor.getString(onActionColumnIndex);
                item.setOnAction(onAction);
                final int postVersion;
                postVersion = cursor.getInt(postVersionColumnIndex);
                item.setPostVersion(postVersion);
                final long createdAt;
                // createdAt is read as a long with no isNull check; savePost stores a number in
                // this column for every row it writes.
                createdAt = cursor.getLong(createdAtColumnIndex);
                item.setCreatedAt(spotJsonMapper.millisToDate(createdAt));
                final long modifiedAt;
                modifiedAt = cursor.getLong(modifiedAtColumnIndex);
                item.setModifiedAt(spotJsonMapper.millisToDate(modifiedAt));
                final String preferences = cursor.isNull(preferencesColumnIndex) ? null : cursor.getString(preferencesColumnIndex);
                item.setPreferences(spotJsonMapper.parseSpotPreferences(preferences));
                final String imageAttachments = cursor.isNull(imageAttachmentsColumnIndex) ? null : cursor.getString(imageAttachmentsColumnIndex);
                item.setImageAttachments(chatJsonMapper.parseAttachments(imageAttachments));
                final String _groupID = cursor.isNull(groupIdColumnIndex) ? null : cursor.getString(groupIdColumnIndex);
                item.set_groupID(_groupID);
                final boolean isTranslated;
                final int tmp_10 = cursor.getInt(isTranslatedColumnIndex);
                isTranslated = tmp_10 != 0;
                item.setTranslated(isTranslated);
                final String transcodeStatus = cursor.isNull(transcodeStatusColumnIndex) ? null : cursor.getString(transcodeStatusColumnIndex);
                item.setTranscodeStatus(transcodeStatus);
                // The listing type read back here equals the listingType argument on each returned
                // row.
                final String postListingType = cursor.isNull(postListingTypeColumnIndex) ? null : cursor.getString(postListingTypeColumnIndex);
                item.setPostListingType(postListingType);
                final int postViewType;
                postViewType = cursor.getInt(postViewTypeColumnIndex);
                item.setPostViewType(postViewType);
                final boolean isEdit;
                final int tmp_11 = cursor.getInt(isEditColumnIndex);
                isEdit = tmp_11 != 0;
                item.setEdit(isEdit);
                final boolean isTeldeRelCreatedToServer;
                final int tmp_12 = cursor.getInt(isTeldeRelCreatedToServerColumnIndex);
                isTeldeRelCreatedToServer = tmp_12 != 0;
                item.setTeldeRelCreatedToServer(isTeldeRelCreatedToServer);
                final boolean isInSync;
                final int tmp_13 = cursor.getInt(isInSyncColumnIndex);
                isInSync = tmp_13 != 0;
                item.setInSync(isInSync);
                final int uploadPercent;
                uploadPercent = cursor.getInt(uploadPercentColumnIndex);
                item.setUploadPercent(uploadPercent);
                final boolean isUploadPaused;
                final int tmp_14 = cursor.getInt(isUploadPausedColumnIndex);
                isUploadPaused = tmp_14 != 0;
                item.setUploadPaused(isUploadPaused);
                final boolean isUploading;
                final int tmp_15 = cursor.getInt(isUploadingColumnIndex);
                isUploading = tmp_15 != 0;
                item.setUploading(isUploading);
                final boolean isUploadedToServer;
                final int tmp_16 = cursor.getInt(isUploadedToServerColumnIndex);
                isUploadedToServer = tmp_16 != 0;
                item.setUploadedToServer(isUploadedToServer);
                final boolean isUploadLimitExceeded;
                final int tmp_17 = cursor.getInt(isUploadLimitExceededColumnIndex);
                isUploadLimitExceeded = tmp_17 != 0;
                item.setUploadLimitExceeded(isUploadLimitExceeded);
                final boolean isFileExtensionNotSupported;
                final int tmp_18 = cursor.getInt(isFileExtensionNotSupportedColumnIndex);
                isFileExtensionNotSupported = tmp_18 != 0;
                item.setFileExtensionNotSupported(isFileExtensionNotSupported);
                final boolean isPostCreatedToServer;
                final int tmp_19 = cursor.getInt(isPostCreatedToServerColumnIndex);
                isPostCreatedToServer = tmp_19 != 0;
                item.setPostCreatedToServer(isPostCreatedToServer);
                final String recentActivityText = cursor.isNull(recentActivityTextColumnIndex) ? null : cursor.getString(recentActivityTextColumnIndex);
                item.setRecentActivityText(recentActivityText);
                final String genericFeedData = cursor.isNull(genericFeedDataColumnIndex) ? null : cursor.getString(genericFeedDataColumnIndex);
                item.setGenericFeedData(spotJsonMapper.parseTeldeRel(genericFeedData));
                final int userReaction;
                userReaction = cursor.getInt(userReactionColumnIndex);
                item.setUserReaction(userReaction);
                final String processedText = cursor.isNull(processedTextColumnIndex) ? null : cursor.getString(processedTextColumnIndex);
                item.setProcessedText(spotJsonMapper.parseProcessedText(processedText));
                final String processedTextAdmin = cursor.isNull(processedTextAdminColumnIndex) ? null : cursor.getString(processedTextAdminColumnIndex);
                item.setProcessedTextAdmin(spotJsonMapper.parseProcessedText(processedTextAdmin));
                final boolean isForReview;
                final int tmp_20 = cursor.getInt(isForReviewColumnIndex);
                isForReview = tmp_20 != 0;
                item.setForReview(isForReview);
                // Rows are collected without removing duplicates; the query yields one row per
                // stored post that passes the three conditions.
                result.add(item);
            }
            // Returns the list, empty when no post matches the spot, listing type and flag.
            return result;
            } finally {
                // Runs on both success and failure, so the cursor never stays open after call
                // returns.
                cursor.close();
                statement.release();
            }
            }
        }, continuation);
    }

    /**
     * Same SQL and binding as getAllPinnedPosts. The rows returned depend on the isPinned
     * argument, not on the method name, so callers that want unpinned posts pass false, which
     * binds 0.
     */
    @Override
    public Object getAllUnPinnedPosts(final String spotId, final String listingType,
            final boolean isPinned, Continuation<? super List<Post>> continuation) {
        // The query text is identical to getAllPinnedPosts: both filter on spotId, postListingType
        // and isPinned.
        final String query = "SELECT * FROM POST WHERE spotId = ? AND postListingType = ? AND isPinned = ?";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(query, 3);
        if (spotId == null) { statement.bindNull(1); } else { statement.bindString(1, spotId); }
        // The listing type goes in position 2. A null value binds NULL and produces an empty list.
        if (listingType == null) { statement.bindNull(2); } else { statement.bindString(2, listingType); }
        // Example: isPinned=false gives pinnedVal 0, so only rows whose isPinned column holds 0
        // come back, which are the posts saved with isPinned() false.
        final int pinnedVal = isPinned ? 1 : 0;
        // The flag sits at position 3, after spotId and listingType, matching the placeholder
        // order in the text.
        statement.bindLong(3, pinnedVal);
        final CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, cancellationSignal, new Callable<List<Post>>() {
            @Override
            public List<Post> call() throws Exception {
        // Opens the cursor over the rows selected by the three bound values.
        final Cursor cursor = DBUtil.query(PostDaoImpl.this.database, statement, false, null);
            try {
                final int idColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int spotIdColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "spotId");
            final int userColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "user");
            final int typeColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            final int textColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "text");
            final int contentColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "content");
            final int subtitleColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "subtitle");
            final int richTextColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "richText");
            final int contentRichTextColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "contentRichText");
            final int templateColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "template");
            final int deletedColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "deleted");
            // With the flag bound to 0, the value decoded from this column is false on every
            // returned row.
            final int isPinnedColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isPinned");
            final int isSpotlightColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isSpotlight");
            final int isMarkedSpamColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isMarkedSpam");
            final int isHasPostOptionsColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isHasPostOptions");
            final int isUserCommentedColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isUserCommented");
            final int isUserLikedColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isUserLiked");
            final int isUserReactedColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isUserReacted");
            final int isCustomTargetedColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isCustomTargeted");
            final int sponsoredDataColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sponsoredData");
            final int templateDataColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "templateData");
            final int groupInfoColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "groupInfo");
            final int targetGroupsColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "targetGroups");
            final int viewsCountColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "viewsCount");
            final int likesCountColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "likesCount");
            final int commentsCountColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "commentsCount");
            final int readCountColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "readCount");
            final int reactionsCountColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "reactionsCount");
            final int hashTagsColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "hashTags");
            final int langColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lang");
            final int transcodeIdColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "transcodeId");
            final int translationStatusColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "translationStatus");
            final int isCanUnPinColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isCanUnPin");
            final int startIndexColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "startIndex");
            final int endIndexColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "endIndex");
            final int searchTextLocationColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "searchTextLocation");
            final int matchedTextColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "matchedText");
            final int schemaVersionColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "schemaVersion");
            final int locationColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "location");
            final int onActionColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "onAction");
            final int postVersionColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "postVersion");
            final int createdAtColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "createdAt");
            final int modifiedAtColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "modifiedAt");
            final int preferencesColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "preferences");
            final int imageAttachmentsColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "imageAttachments");
            final int groupIdColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_groupID");
            final int isTranslatedColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isTranslated");
            final int transcodeStatusColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "transcodeStatus");
            final int postListingTypeColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "postListingType");
            final int postViewTypeColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "postViewType");
            final int isEditColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isEdit");
            final int isTeldeRelCreatedToServerColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isTeldeRelCreatedToServer");
            final int isInSyncColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isInSync");
            final int uploadPercentColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "uploadPercent");
            final int isUploadPausedColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isUploadPaused");
            final int isUploadingColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isUploading");
            final int isUploadedToServerColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isUploadedToServer");
            final int isUploadLimitExceededColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isUploadLimitExceeded");
            final int isFileExtensionNotSupportedColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isFileExtensionNotSupported");
            final int isPostCreatedToServerColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isPostCreatedToServer");
            final int recentActivityTextColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "recentActivityText");
            final int genericFeedDataColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "genericFeedData");
            final int userReactionColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userReaction");
            final int processedTextColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "processedText");
            final int processedTextAdminColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "processedTextAdmin");
            final int isForReviewColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isForReview");
            // Pre-sized to the number of matching rows.
            final List<Post> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                final Post item;
                final String id = cursor.isNull(idColumnIndex) ? null : cursor.getString(idColumnIndex);
                item = new Post();
                item.setId(id);
                final String spotId = cursor.isNull(spotIdColumnIndex) ? null : cursor.getString(spotIdColumnIndex);
                item.setSpotId(spotId);
                final String user = cursor.isNull(userColumnIndex) ? null : cursor.getString(userColumnIndex);
                // user is parsed for each row even when only a few fields may be needed later, so
                // the cost of this read grows with the number of JSON columns.
                item.setUser(spotJsonMapper.parseSpotUser(user));
                final String type = cursor.isNull(typeColumnIndex) ? null : cursor.getString(typeColumnIndex);
                item.setType(type);
                final String text = cursor.isNull(textColumnIndex) ? null : cursor.getString(textColumnIndex);
                item.setText(text);
                final String content = cursor.isNull(contentColumnIndex) ? null : cursor.getString(contentColumnIndex);
                item.setContent(content);
                final String subtitle = cursor.isNull(subtitleColumnIndex) ? null : cursor.getString(subtitleColumnIndex);
                item.setSubtitle(subtitle);
                final String richText = cursor.isNull(richTextColumnIndex) ? null : cursor.getString(richTextColumnIndex);
                item.setRichText(spotJsonMapper.parseRichText(richText));
                final String contentRichText = cursor.isNull(contentRichTextColumnIndex) ? null : cursor.getString(contentRichTextColumnIndex);
                item.setContentRichText(spotJsonMapper.parseRichText(contentRichText));
                final String template = cursor.isNull(templateColumnIndex) ? null : cursor.getString(templateColumnIndex);
                item.setTemplate(template);
                final boolean deleted;
                final int tmp = cursor.getInt(deletedColumnIndex);
                deleted = tmp != 0;
                // deleted is restored but not filtered on. Posts flagged deleted can appear among
                // the unpinned results unless the caller checks them.
                item.setDeleted(deleted);
                final boolean isPinned;
                final int tmp_1 = cursor.getInt(isPinnedColumnIndex);
                isPinned = tmp_1 != 0;
                item.setPinned(isPinned);
                final boolean isSpotlight;
                final int tmp_2 = cursor.getInt(isSpotlightColumnIndex);
                isSpotlight = tmp_2 != 0;
                item.setSpotlight(isSpotlight);
                final boolean isMarkedSpam;
                final int tmp_3 = cursor.getInt(isMarkedSpamColumnIndex);
                isMarkedSpam = tmp_3 != 0;
                item.setMarkedSpam(isMarkedSpam);
                final boolean isHasPostOptions;
                final int tmp_4 = cursor.getInt(isHasPostOptionsColumnIndex);
                isHasPostOptions = tmp_4 != 0;
                item.setHasPostOptions(isHasPostOptions);
                final boolean isUserCommented;
                final int tmp_5 = cursor.getInt(isUserCommentedColumnIndex);
                isUserCommented = tmp_5 != 0;
                item.setUserCommented(isUserCommented);
                final boolean isUserLiked;
                final int tmp_6 = cursor.getInt(isUserLikedColumnIndex);
                isUserLiked = tmp_6 != 0;
                item.setUserLiked(isUserLiked);
                final boolean isUserReacted;
                final int tmp_7 = cursor.getInt(isUserReactedColumnIndex);
                isUserReacted = tmp_7 != 0;
                item.setUserReacted(isUserReacted);
                final boolean isCustomTargeted;
                final int tmp_8 = cursor.getInt(isCustomTargetedColumnIndex);
                isCustomTargeted = tmp_8 != 0;
                item.setCustomTargeted(isCustomTargeted);
                final String sponsoredData = cursor.isNull(sponsoredDataColumnIndex) ? null : cursor.getString(sponsoredDataColumnIndex);
                item.setSponsoredData(spotJsonMapper.parseSponsoredData(sponsoredData));
                final String templateData = cursor.isNull(templateDataColumnIndex) ? null : cursor.getString(templateDataColumnIndex);
                item.setTemplateData(spotJsonMapper.parseTemplateData(templateData));
                final String groupInfo = cursor.isNull(groupInfoColumnIndex) ? null : cursor.getString(groupInfoColumnIndex);
                item.setGroupInfo(spotJsonMapper.parsePostGroupInfo(groupInfo));
                final String targetGroups = cursor.isNull(targetGroupsColumnIndex) ? null : cursor.getString(targetGroupsColumnIndex);
                item.setTargetGroups(spotJsonMapper.parseStringArray(targetGroups));
                final int viewsCount;
                // viewsCount comes back with getInt, the integer stored by the insert bind at
                // index 24.
                viewsCount = cursor.getInt(viewsCountColumnIndex);
                item.setViewsCount(viewsCount);
                final int likesCount;
                likesCount = cursor.getInt(likesCountColumnIndex);
                item.setLikesCount(likesCount);
                final int commentsCount;
                commentsCount = cursor.getInt(commentsCountColumnIndex);
                item.setCommentsCount(commentsCount);
                final int readCount;
                readCount = cursor.getInt(readCountColumnIndex);
                item.setReadCount(readCount);
                final int reactionsCount;
                reactionsCount = cursor.getInt(reactionsCountColumnIndex);
                item.setReactionsCount(reactionsCount);
                final String hashTags = cursor.isNull(hashTagsColumnIndex) ? null : cursor.getString(hashTagsColumnIndex);
                item.setHashTags(spotJsonMapper.parseStringList(hashTags));
                final String lang = cursor.isNull(langColumnIndex) ? null : cursor.getString(langColumnIndex);
                item.setLang(lang);
                final String transcodeId = cursor.isNull(transcodeIdColumnIndex) ? null : cursor.getString(transcodeIdColumnIndex);
                item.setTranscodeId(transcodeId);
                final String translationStatus = cursor.isNull(translationStatusColumnIndex) ? null : cursor.getString(translationStatusColumnIndex);
                item.setTranslationStatus(translationStatus);
                final boolean isCanUnPin;
                final int tmp_9 = cursor.getInt(isCanUnPinColumnIndex);
                isCanUnPin = tmp_9 != 0;
                item.setCanUnPin(isCanUnPin);
                final int startIndex;
                startIndex = cursor.getInt(startIndexColumnIndex);
                item.setStartIndex(startIndex);
                final int endIndex;
                endIndex = cursor.getInt(endIndexColumnIndex);
                item.setEndIndex(endIndex);
                final String searchTextLocation = cursor.isNull(searchTextLocationColumnIndex) ? null : cursor.getString(searchTextLocationColumnIndex);
                item.setSearchTextLocation(searchTextLocation);
                final String matchedText = cursor.isNull(matchedTextColumnIndex) ? null : cursor.getString(matchedTextColumnIndex);
                item.setMatchedText(matchedText);
                final int schemaVersion;
                schemaVersion = cursor.getInt(schemaVersionColumnIndex);
                item.setSchemaVersion(schemaVersion);
                final String location = cursor.isNull(locationColumnIndex) ? null : cursor.getString(locationColumnIndex);
                item.setLocation(location);
                final String onAction = cursor.isNull(onActionColumnIndex) ? null : cursor.getString(onActionColumnIndex);
                item.setOnAction(onAction);
                final int postVersion;
                postVersion = cursor.getInt(postVersionColumnIndex);
                item.setPostVersion(postVersion);
                final long createdAt;
                createdAt = cursor.getLong(createdAtColumnIndex);
                // modifiedAt is restored the same way as createdAt: a stored long passed through
                // millisToDate.
                item.setCreatedAt(spotJsonMapper.millisToDate(createdAt));
                final long modifiedAt;
                modifiedAt = cursor.getLong(modifiedAtColumnIndex);
                item.setModifiedAt(spotJsonMapper.millisToDate(modifiedAt));
                final String preferences = cursor.isNull(preferencesColumnIndex) ? null : cursor.getString(preferencesColumnIndex);
                item.setPreferences(spotJsonMapper.parseSpotPreferences(preferences));
                final String imageAttachments = cursor.isNull(imageAttachmentsColumnIndex) ? null : cursor.getString(imageAttachmentsColumnIndex);
                item.setImageAttachments(chatJsonMapper.parseAttachments(imageAttachments));
                final String _groupID = cursor.isNull(groupIdColumnIndex) ? null : cursor.getString(groupIdColumnIndex);
                item.set_groupID(_groupID);
                final boolean isTranslated;
                final int tmp_10 = cursor.getInt(isTranslatedColumnIndex);
                isTranslated = tmp_10 != 0;
                item.setTranslated(isTranslated);
                final String transcodeStatus = cursor.isNull(transcodeStatusColumnIndex) ? null : cursor.getString(transcodeStatusColumnIndex);
                item.setTranscodeStatus(transcodeStatus);
                // Each returned row's listing type equals the listingType argument, because the
                // WHERE clause compared it.
                final String postListingType = cursor.isNull(postListingTypeColumnIndex) ? null : cursor.getString(postListingTypeColumnIndex);
                item.setPostListingType(postListingType);
                final int postViewType;
                postViewType = cursor.getInt(postViewTypeColumnIndex);
                item.setPostViewType(postViewType);
                final boolean isEdit;
                final int tmp_11 = cursor.getInt(isEditColumnIndex);
                isEdit = tmp_11 != 0;
                item.setEdit(isEdit);
                final boolean isTeldeRelCreatedToServer;
                final int tmp_12 = cursor.getInt(isTeldeRelCreatedToServerColumnIndex);
                isTeldeRelCreatedToServer = tmp_12 != 0;
                item.setTeldeRelCreatedToServer(isTeldeRelCreatedToServer);
                final boolean isInSync;
                final int tmp_13 = cursor.getInt(isInSyncColumnIndex);
                isInSync = tmp_13 != 0;
                item.setInSync(isInSync);
                final int uploadPercent;
                uploadPercent = cursor.getInt(uploadPercentColumnIndex);
                item.setUploadPercent(uploadPercent);
                final boolean isUploadPaused;
                final int tmp_14 = cursor.getInt(isUploadPausedColumnIndex);
                isUploadPaused = tmp_14 != 0;
                item.setUploadPaused(isUploadPaused);
                final boolean isUploading;
                final int tmp_15 = cursor.getInt(isUploadingColumnIndex);
                isUploading = tmp_15 != 0;
                item.setUploading(isUploading);
                final boolean isUploadedToServer;
                final int tmp_16 = cursor.getInt(isUploadedToServerColumnIndex);
                isUploadedToServer = tmp_16 != 0;
                item.setUploadedToServer(isUploadedToServer);
                final boolean isUploadLimitExceeded;
                final int tmp_17 = cursor.getInt(isUploadLimitExceededColumnIndex);
                isUploadLimitExceeded = tmp_17 != 0;
                item.setUploadLimitExceeded(isUploadLimitExceeded);
                final boolean isFileExtensionNotSupported;
                final int tmp_18 = cursor.getInt(isFileExtensionNotSupportedColumnIndex);
                isFileExtensionNotSupported = tmp_18 != 0;
                item.setFileExtensionNotSupported(isFileExtensionNotSupported);
                final boolean isPostCreatedToServer;
                final int tmp_19 = cursor.getInt(isPostCreatedToServerColumnIndex);
                isPostCreatedToServer = tmp_19 != 0;
                item.setPostCreatedToServer(isPostCreatedToServer);
                final String recentActivityText = cursor.isNull(recentActivityTextColumnIndex) ? null : cursor.getString(recentActivityTextColumnIndex);
                item.setRecentActivityText(recentActivityText);
                final String genericFeedData = cursor.isNull(genericFeedDataColumnIndex) ? null : cursor.getString(genericFeedDataColumnIndex);
                item.setGenericFeedData(spotJsonMapper.parseTeldeRel(genericFeedData));
                final int userReaction;
                userReaction = cursor.getInt(userReactionColumnIndex);
                item.setUserReaction(userReaction);
                final String processedText = cursor.isNull(processedTextColumnIndex) ? null : cursor.getString(processedTextColumnIndex);
                item.setProcessedText(spotJsonMapper.parseProcessedText(processedText));
                final String processedTextAdmin = cursor.isNull(processedTextAdminColumnIndex) ? null : cursor.getString(processedTextAdminColumnIndex);
                item.setProcessedTextAdmin(spotJsonMapper.parseProcessedText(processedTextAdmin));
                final boolean isForReview;
                final int tmp_20 = cursor.getInt(isForReviewColumnIndex);
                isForReview = tmp_20 != 0;
                item.setForReview(isForReview);
                // The post is appended in cursor order.
                result.add(item);
            }
            // Returns the list, which is empty rather than null when nothing matched.
            return result;
            } finally {
                // Cursor first, then the pooled query. The query object must not be used after
                // release.
                cursor.close();
                statement.release();
            }
            }
        }, continuation);
    }

    /**
     * Combines the group filter of getGroupPosts with the pin filter: it returns the posts of one
     * spot and one group whose isPinned column equals the flag, 1 for true and 0 for false. The
     * listing type is not consulted.
     */
    @Override
    public Object getGroupPinnedPosts(final String spotId, final String groupId,
            final boolean isPinned, Continuation<? super List<Post>> continuation) {
        // Three conditions joined by AND, so a row must satisfy all of them. postListingType is
        // absent from this filter, so posts of every listing type in the group are returned.
        final String query = "SELECT * FROM POST WHERE spotId = ? AND _groupID = ? AND isPinned = ?";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(query, 3);
        if (spotId == null) { statement.bindNull(1); } else { statement.bindString(1, spotId); }
        // groupId goes to position 2. A null value binds NULL, and the result is then empty.
        if (groupId == null) { statement.bindNull(2); } else { statement.bindString(2, groupId); }
        // Example: spotId "s1", groupId "g1" and isPinned=true bind ("s1", "g1", 1) and return the
        // pinned posts of group g1 in spot s1.
        final int pinnedVal = isPinned ? 1 : 0;
        statement.bindLong(3, pinnedVal);
        final CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, cancellationSignal, new Callable<List<Post>>() {
            @Override
            public List<Post> call() throws Exception {
        // The cursor holds only the rows that met all three conditions.
        final Cursor cursor = DBUtil.query(PostDaoImpl.this.database, statement, false, null);
            try {
                final int idColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int spotIdColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "spotId");
            final int userColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "user");
            final int typeColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            final int textColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "text");
            final int contentColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "content");
            final int subtitleColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "subtitle");
            final int richTextColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "richText");
            final int contentRichTextColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "contentRichText");
            final int templateColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "template");
            final int deletedColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "deleted");
            final int isPinnedColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isPinned");
            final int isSpotlightColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isSpotlight");
            final int isMarkedSpamColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isMarkedSpam");
            final int isHasPostOptionsColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isHasPostOptions");
            final int isUserCommentedColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isUserCommented");
            final int isUserLikedColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isUserLiked");
            final int isUserReactedColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isUserReacted");
            final int isCustomTargetedColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isCustomTargeted");
            final int sponsoredDataColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sponsoredData");
            final int templateDataColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "templateData");
            final int groupInfoColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "groupInfo");
            final int targetGroupsColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "targetGroups");
            final int viewsCountColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "viewsCount");
            final int likesCountColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "likesCount");
            final int commentsCountColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "commentsCount");
            final int readCountColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "readCount");
            final int reactionsCountColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "reactionsCount");
            final int hashTagsColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "hashTags");
            final int langColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lang");
            final int transcodeIdColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "transcodeId");
            final int translationStatusColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "translationStatus");
            final int isCanUnPinColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isCanUnPin");
            final int startIndexColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "startIndex");
            final int endIndexColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "endIndex");
            final int searchTextLocationColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "searchTextLocation");
            final int matchedTextColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "matchedText");
            final int schemaVersionColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "schemaVersion");
            final int locationColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "location");
            final int onActionColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "onAction");
            final int postVersionColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "postVersion");
            final int createdAtColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "createdAt");
            final int modifiedAtColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "modifiedAt");
            final int preferencesColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "preferences");
            final int imageAttachmentsColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "imageAttachments");
            // The group column's position. The value on these rows equals groupId.
            final int groupIdColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_groupID");
            final int isTranslatedColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isTranslated");
            final int transcodeStatusColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "transcodeStatus");
            final int postListingTypeColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "postListingType");
            final int postViewTypeColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "postViewType");
            final int isEditColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isEdit");
            final int isTeldeRelCreatedToServerColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isTeldeRelCreatedToServer");
            final int isInSyncColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isInSync");
            final int uploadPercentColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "uploadPercent");
            final int isUploadPausedColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isUploadPaused");
            final int isUploadingColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isUploading");
            final int isUploadedToServerColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isUploadedToServer");
            final int isUploadLimitExceededColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isUploadLimitExceeded");
            final int isFileExtensionNotSupportedColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isFileExtensionNotSupported");
            final int isPostCreatedToServerColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isPostCreatedToServer");
            final int recentActivityTextColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "recentActivityText");
            final int genericFeedDataColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "genericFeedData");
            final int userReactionColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userReaction");
            final int processedTextColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "processedText");
            final int processedTextAdminColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "processedTextAdmin");
            final int isForReviewColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isForReview");
            // Capacity is the number of matching posts in the group.
            final List<Post> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                final Post item;
                final String id = cursor.isNull(idColumnIndex) ? null : cursor.getString(idColumnIndex);
                item = new Post();
                item.setId(id);
                final String spotId = cursor.isNull(spotIdColumnIndex) ? null : cursor.getString(spotIdColumnIndex);
                item.setSpotId(spotId);
                final String user = cursor.isNull(userColumnIndex) ? null : cursor.getString(userColumnIndex);
                item.setUser(spotJsonMapper.parseSpotUser(user));
                final String type = cursor.isNull(typeColumnIndex) ? null : cursor.getString(typeColumnIndex);
                item.setType(type);
                final String text = cursor.isNull(textColumnIndex) ? null : cursor.getString(textColumnIndex);
                item.setText(text);
                final String content = cursor.isNull(contentColumnIndex) ? null : cursor.getString(contentColumnIndex);
                item.setContent(content);
                final String subtitle = cursor.isNull(subtitleColumnIndex) ? null : cursor.getString(subtitleColumnIndex);
                item.setSubtitle(subtitle);
                final String richText = cursor.isNull(richTextColumnIndex) ? null : cursor.getString(richTextColumnIndex);
                item.setRichText(spotJsonMapper.parseRichText(richText));
                final String contentRichText = cursor.isNull(contentRichTextColumnIndex) ? null : cursor.getString(contentRichTextColumnIndex);
                item.setContentRichText(spotJsonMapper.parseRichText(contentRichText));
                final String template = cursor.isNull(templateColumnIndex) ? null : cursor.getString(templateColumnIndex);
                item.setTemplate(template);
                final boolean deleted;
                final int tmp = cursor.getInt(deletedColumnIndex);
                deleted = tmp != 0;
                item.setDeleted(deleted);
                final boolean isPinned;
                final int tmp_1 = cursor.getInt(isPinnedColumnIndex);
                isPinned = tmp_1 != 0;
                // The decoded value equals the argument on every row, because it was part of the
                // filter.
                item.setPinned(isPinned);
                final boolean isSpotlight;
                final int tmp_2 = cursor.getInt(isSpotlightColumnIndex);
                isSpotlight = tmp_2 != 0;
                item.setSpotlight(isSpotlight);
                final boolean isMarkedSpam;
                final int tmp_3 = cursor.getInt(isMarkedSpamColumnIndex);
                isMarkedSpam = tmp_3 != 0;
                item.setMarkedSpam(isMarkedSpam);
                final boolean isHasPostOptions;
                final int tmp_4 = cursor.getInt(isHasPostOptionsColumnIndex);
                isHasPostOptions = tmp_4 != 0;
                item.setHasPostOptions(isHasPostOptions);
                final boolean isUserCommented;
                final int tmp_5 = cursor.getInt(isUserCommentedColumnIndex);
                isUserCommented = tmp_5 != 0;
                item.setUserCommented(isUserCommented);
                final boolean isUserLiked;
                final int tmp_6 = cursor.getInt(isUserLikedColumnIndex);
                isUserLiked = tmp_6 != 0;
                item.setUserLiked(isUserLiked);
                final boolean isUserReacted;
                final int tmp_7 = cursor.getInt(isUserReactedColumnIndex);
                isUserReacted = tmp_7 != 0;
                item.setUserReacted(isUserReacted);
                final boolean isCustomTargeted;
                final int tmp_8 = cursor.getInt(isCustomTargetedColumnIndex);
                isCustomTargeted = tmp_8 != 0;
                item.setCustomTargeted(isCustomTargeted);
                final String sponsoredData = cursor.isNull(sponsoredDataColumnIndex) ? null : cursor.getString(sponsoredDataColumnIndex);
                item.setSponsoredData(spotJsonMapper.parseSponsoredData(sponsoredData));
                final String templateData = cursor.isNull(templateDataColumnIndex) ? null : cursor.getString(templateDataColumnIndex);
                item.setTemplateData(spotJsonMapper.parseTemplateData(templateData));
                final String groupInfo = cursor.isNull(groupInfoColumnIndex) ? null : cursor.getString(groupInfoColumnIndex);
                item.setGroupInfo(spotJsonMapper.parsePostGroupInfo(groupInfo));
                final String targetGroups = cursor.isNull(targetGroupsColumnIndex) ? null : cursor.getString(targetGroupsColumnIndex);
                item.setTargetGroups(spotJsonMapper.parseStringArray(targetGroups));
                final int viewsCount;
                viewsCount = cursor.getInt(viewsCountColumnIndex);
                item.setViewsCount(viewsCount);
                final int likesCount;
                likesCount = cursor.getInt(likesCountColumnIndex);
                item.setLikesCount(likesCount);
                final int commentsCount;
                commentsCount = cursor.getInt(commentsCountColumnIndex);
                item.setCommentsCount(commentsCount);
                final int readCount;
                readCount = cursor.getInt(readCountColumnIndex);
                item.setReadCount(readCount);
                final int reactionsCount;
                reactionsCount = cursor.getInt(reactionsCountColumnIndex);
                item.setReactionsCount(reactionsCount);
                final String hashTags = cursor.isNull(hashTagsColumnIndex) ? null : cursor.getString(hashTagsColumnIndex);
                item.setHashTags(spotJsonMapper.parseStringList(hashTags));
                final String lang = cursor.isNull(langColumnIndex) ? null : cursor.getString(langColumnIndex);
                item.setLang(lang);
                final String transcodeId = cursor.isNull(transcodeIdColumnIndex) ? null : cursor.getString(transcodeIdColumnIndex);
                item.setTranscodeId(transcodeId);
                final String translationStatus = cursor.isNull(translationStatusColumnIndex) ? null : cursor.getString(translationStatusColumnIndex);
                item.setTranslationStatus(translationStatus);
                final boolean isCanUnPin;
                final int tmp_9 = cursor.getInt(isCanUnPinColumnIndex);
                isCanUnPin = tmp_9 != 0;
                item.setCanUnPin(isCanUnPin);
                final int startIndex;
                startIndex = cursor.getInt(startIndexColumnIndex);
                item.setStartIndex(startIndex);
                final int endIndex;
                endIndex = cursor.getInt(endIndexColumnIndex);
                item.setEndIndex(endIndex);
                final String searchTextLocation = cursor.isNull(searchTextLocationColumnIndex) ? null : cursor.getString(searchTextLocationColumnIndex);
                item.setSearchTextLocation(searchTextLocation);
                final String matchedText = cursor.isNull(matchedTextColumnIndex) ? null : cursor.getString(matchedTextColumnIndex);
                item.setMatchedText(matchedText);
                final int schemaVersion;
                schemaVersion = cursor.getInt(schemaVersionColumnIndex);
                item.setSchemaVersion(schemaVersion);
                final String location = cursor.isNull(locationColumnIndex) ? null : cursor.getString(locationColumnIndex);
                item.setLocation(location);
                final String onAction = cursor.isNull(onActionColumnIndex) ? null : cursor.getString(onActionColumnIndex);
                item.setOnAction(onAction);
                final int postVersion;
                postVersion = cursor.getInt(postVersionColumnIndex);
                item.setPostVersion(postVersion);
                final long createdAt;
                createdAt = cursor.getLong(createdAtColumnIndex);
                item.setCreatedAt(spotJsonMapper.millisToDate(createdAt));
                final long modifiedAt;
                modifiedAt = cursor.getLong(modifiedAtColumnIndex);
                item.setModifiedAt(spotJsonMapper.millisToDate(modifiedAt));
                final String preferences = cursor.isNull(preferencesColumnIndex) ? null : cursor.getString(preferencesColumnIndex);
                item.setPreferences(spotJsonMapper.parseSpotPreferences(preferences));
                final String imageAttachments = cursor.isNull(imageAttachmentsColumnIndex) ? null : cursor.getString(imageAttachmentsColumnIndex);
                item.setImageAttachments(chatJsonMapper.parseAttachments(imageAttachments));
                final String _groupID = cursor.isNull(groupIdColumnIndex) ? null : cursor.getString(groupIdColumnIndex);
                // The restored group id is the one bound in position 2.
                item.set_groupID(_groupID);
                final boolean isTranslated;
                final int tmp_10 = cursor.getInt(isTranslatedColumnIndex);
                isTranslated = tmp_10 != 0;
                item.setTranslated(isTranslated);
                final String transcodeStatus = cursor.isNull(transcodeStatusColumnIndex) ? null : cursor.getString(transcodeStatusColumnIndex);
                item.setTranscodeStatus(transcodeStatus);
                // Listing type is read back even though this query did not filter on it, so
                // returned posts may carry different listing types.
                final String postListingType = cursor.isNull(postListingTypeColumnIndex) ? null : cursor.getString(postListingTypeColumnIndex);
                item.setPostListingType(postListingType);
                final int postViewType;
                postViewType = cursor.getInt(postViewTypeColumnIndex);
                item.setPostViewType(postViewType);
                final boolean isEdit;
                final int tmp_11 = cursor.getInt(isEditColumnIndex);
                isEdit = tmp_11 != 0;
                item.setEdit(isEdit);
                final boolean isTeldeRelCreatedToServer;
                final int tmp_12 = cursor.getInt(isTeldeRelCreatedToServerColumnIndex);
                isTeldeRelCreatedToServer = tmp_12 != 0;
                item.setTeldeRelCreatedToServer(isTeldeRelCreatedToServer);
                final boolean isInSync;
                final int tmp_13 = cursor.getInt(isInSyncColumnIndex);
                isInSync = tmp_13 != 0;
                item.setInSync(isInSync);
                final int uploadPercent;
                uploadPercent = cursor.getInt(uploadPercentColumnIndex);
                item.setUploadPercent(uploadPercent);
                final boolean isUploadPaused;
                final int tmp_14 = cursor.getInt(isUploadPausedColumnIndex);
                isUploadPaused = tmp_14 != 0;
                item.setUploadPaused(isUploadPaused);
                final boolean isUploading;
                final int tmp_15 = cursor.getInt(isUploadingColumnIndex);
                isUploading = tmp_15 != 0;
                item.setUploading(isUploading);
                final boolean isUploadedToServer;
                final int tmp_16 = cursor.getInt(isUploadedToServerColumnIndex);
                isUploadedToServer = tmp_16 != 0;
                item.setUploadedToServer(isUploadedToServer);
                final boolean isUploadLimitExceeded;
                final int tmp_17 = cursor.getInt(isUploadLimitExceededColumnIndex);
                isUploadLimitExceeded = tmp_17 != 0;
                item.setUploadLimitExceeded(isUploadLimitExceeded);
                final boolean isFileExtensionNotSupported;
                final int tmp_18 = cursor.getInt(isFileExtensionNotSupportedColumnIndex);
                isFileExtensionNotSupported = tmp_18 != 0;
                item.setFileExtensionNotSupported(isFileExtensionNotSupported);
                final boolean isPostCreatedToServer;
                final int tmp_19 = cursor.getInt(isPostCreatedToServerColumnIndex);
                isPostCreatedToServer = tmp_19 != 0;
                item.setPostCreatedToServer(isPostCreatedToServer);
                final String recentActivityText = cursor.isNull(recentActivityTextColumnIndex) ? null : cursor.getString(recentActivityTextColumnIndex);
                item.setRecentActivityText(recentActivityText);
                final String genericFeedData = cursor.isNull(genericFeedDataColumnIndex) ? null : cursor.getString(genericFeedDataColumnIndex);
                item.setGenericFeedData(spotJsonMapper.parseTeldeRel(genericFeedData));
                final int userReaction;
                userReaction = cursor.getInt(userReactionColumnIndex);
                item.setUserReaction(userReaction);
                final String processedText = cursor.isNull(processedTextColumnIndex) ? null : cursor.getString(processedTextColumnIndex);
                item.setProcessedText(spotJsonMapper.parseProcessedText(processedText));
                final String processedTextAdmin = cursor.isNull(processedTextAdminColumnIndex) ? null : cursor.getString(processedTextAdminColumnIndex);
                item.setProcessedTextAdmin(spotJsonMapper.parseProcessedText(processedTextAdmin));
                final boolean isForReview;
                final int tmp_20 = cursor.getInt(isForReviewColumnIndex);
                isForReview = tmp_20 != 0;
                item.setForReview(isForReview);
                // Rows are added as the cursor yields them; pinned posts are not reordered.
                result.add(item);
            }
            // An empty list means the group has no posts with that pin state.
            return result;
            } finally {
                // Closed in finally, so a parse failure on any row still frees the cursor and the
                // pooled query.
                cursor.close();
                statement.release();
            }
            }
        }, continuation);
    }

    /**
     * Same SQL and binding as getGroupPinnedPosts. The rows returned depend on the isPinned
     * argument, so passing false is what yields the group's unpinned posts.
     */
    @Override
    public Object getGroupUnPinnedPosts(final String spotId, final String groupId,
            final boolean isPinned, Continuation<? super List<Post>> continuation) {
        // The query text is identical to getGroupPinnedPosts.
        final String query = "SELECT * FROM POST WHERE spotId = ? AND _groupID = ? AND isPinned = ?";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(query, 3);
        if (spotId == null) { statement.bindNull(1); } else { statement.bindString(1, spotId); }
        // A null groupId binds NULL, and no row then matches.
        if (groupId == null) { statement.bindNull(2); } else { statement.bindString(2, groupId); }
        // Example: isPinned=false binds 0. A post saved with isPinned() false was written as 0 at
        // bind index 12 and matches.
        final int pinnedVal = isPinned ? 1 : 0;
        statement.bindLong(3, pinnedVal);
        final CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, cancellationSignal, new Callable<List<Post>>() {
            @Override
            public List<Post> call() throws Exception {
        // Executes the three-condition query against the shared database.
        final Cursor cursor = DBUtil.query(PostDaoImpl.this.database, statement, false, null);
            try {
                final int idColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int spotIdColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "spotId");
            final int userColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "user");
            final int typeColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            final int textColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "text");
            final int contentColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "content");
            final int subtitleColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "subtitle");
            final int richTextColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "richText");
            final int contentRichTextColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "contentRichText");
            final int templateColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "template");
            final int deletedColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "deleted");
            final int isPinnedColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isPinned");
            final int isSpotlightColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isSpotlight");
            final int isMarkedSpamColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isMarkedSpam");
            final int isHasPostOptionsColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isHasPostOptions");
            final int isUserCommentedColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isUserCommented");
            final int isUserLikedColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isUserLiked");
            final int isUserReactedColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isUserReacted");
            final int isCustomTargetedColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isCustomTargeted");
            final int sponsoredDataColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sponsoredData");
            final int templateDataColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "templateData");
            final int groupInfoColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "groupInfo");
            final int targetGroupsColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "targetGroups");
            final int viewsCountColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "viewsCount");
            final int likesCountColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "likesCount");
            final int commentsCountColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "commentsCount");
            final int readCountColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "readCount");
            final int reactionsCountColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "reactionsCount");
            final int hashTagsColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "hashTags");
            final int langColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lang");
            final int transcodeIdColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "transcodeId");
            final int translationStatusColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "translationStatus");
            final int isCanUnPinColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isCanUnPin");
            final int startIndexColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "startIndex");
            final int endIndexColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "endIndex");
            final int searchTextLocationColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "searchTextLocation");
            final int matchedTextColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "matchedText");
            final int schemaVersionColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "schemaVersion");
            final int locationColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "location");
            final int onActionColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "onAction");
            final int postVersionColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "postVersion");
            final int createdAtColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "createdAt");
            final int modifiedAtColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "modifiedAt");
            final int preferencesColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "preferences");
            final int imageAttachmentsColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "imageAttachments");
            // Position of `_groupID`, which on these rows equals the groupId argument.
            final int groupIdColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_groupID");
            final int isTranslatedColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isTranslated");
            final int transcodeStatusColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "transcodeStatus");
            final int postListingTypeColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "postListingType");
            final int postViewTypeColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "postViewType");
            final int isEditColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isEdit");
            final int isTeldeRelCreatedToServerColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isTeldeRelCreatedToServer");
            final int isInSyncColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isInSync");
            final int uploadPercentColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "uploadPercent");
            final int isUploadPausedColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isUploadPaused");
            final int isUploadingColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isUploading");
            final int isUploadedToServerColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isUploadedToServer");
            final int isUploadLimitExceededColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isUploadLimitExceeded");
            final int isFileExtensionNotSupportedColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isFileExtensionNotSupported");
            final int isPostCreatedToServerColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isPostCreatedToServer");
            final int recentActivityTextColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "recentActivityText");
            final int genericFeedDataColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "genericFeedData");
            final int userReactionColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userReaction");
            final int processedTextColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "processedText");
            final int processedTextAdminColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "processedTextAdmin");
            final int isForReviewColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isForReview");
            // Sized to the unpinned (or pinned, depending on the flag) posts of the group.
            final List<Post> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                final Post item;
                final String id = cursor.isNull(idColumnIndex) ? null : cursor.getString(idColumnIndex);
                item = new Post();
                item.setId(id);
                final String spotId = cursor.isNull(spotIdColumnIndex) ? null : cursor.getString(spotIdColumnIndex);
                item.setSpotId(spotId);
                final String user = cursor.isNull(userColumnIndex) ? null : cursor.getString(userColumnIndex);
                item.setUser(spotJsonMapper.parseSpotUser(user));
                final String type = cursor.isNull(typeColumnIndex) ? null : cursor.getString(typeColumnIndex);
                item.setType(type);
                final String text = cursor.isNull(textColumnIndex) ? null : cursor.getString(textColumnIndex);
                item.setText(text);
                final String content = cursor.isNull(contentColumnIndex) ? null : cursor.getString(contentColumnIndex);
                item.setContent(content);
                final String subtitle = cursor.isNull(subtitleColumnIndex) ? null : cursor.getString(subtitleColumnIndex);
                item.setSubtitle(subtitle);
                final String richText = cursor.isNull(richTextColumnIndex) ? null : cursor.getString(richTextColumnIndex);
                item.setRichText(spotJsonMapper.parseRichText(richText));
                final String contentRichText = cursor.isNull(contentRichTextColumnIndex) ? null : cursor.getString(contentRichTextColumnIndex);
                item.setContentRichText(spotJsonMapper.parseRichText(contentRichText));
                final String template = cursor.isNull(templateColumnIndex) ? null : cursor.getString(templateColumnIndex);
                item.setTemplate(template);
                final boolean deleted;
                final int tmp = cursor.getInt(deletedColumnIndex);
                deleted = tmp != 0;
                item.setDeleted(deleted);
                final boolean isPinned;
                final int tmp_1 = cursor.getInt(isPinnedColumnIndex);
                isPinned = tmp_1 != 0;
                // On every row this reads the value that was bound, 0 or 1, as false or true.
                item.setPinned(isPinned);
                final boolean isSpotlight;
                final int tmp_2 = cursor.getInt(isSpotlightColumnIndex);
                isSpotlight = tmp_2 != 0;
                item.setSpotlight(isSpotlight);
                final boolean isMarkedSpam;
                final int tmp_3 = cursor.getInt(isMarkedSpamColumnIndex);
                isMarkedSpam = tmp_3 != 0;
                item.setMarkedSpam(isMarkedSpam);
                final boolean isHasPostOptions;
                final int tmp_4 = cursor.getInt(isHasPostOptionsColumnIndex);
                isHasPostOptions = tmp_4 != 0;
                item.setHasPostOptions(isHasPostOptions);
                final boolean isUserCommented;
                final int tmp_5 = cursor.getInt(isUserCommentedColumnIndex);
                isUserCommented = tmp_5 != 0;
                item.setUserCommented(isUserCommented);
                final boolean isUserLiked;
                final int tmp_6 = cursor.getInt(isUserLikedColumnIndex);
                isUserLiked = tmp_6 != 0;
                item.setUserLiked(isUserLiked);
                final boolean isUserReacted;
                final int tmp_7 = cursor.getInt(isUserReactedColumnIndex);
                isUserReacted = tmp_7 != 0;
                item.setUserReacted(isUserReacted);
                final boolean isCustomTargeted;
                final int tmp_8 = cursor.getInt(isCustomTargetedColumnIndex);
                isCustomTargeted = tmp_8 != 0;
                item.setCustomTargeted(isCustomTargeted);
                final String sponsoredData = cursor.isNull(sponsoredDataColumnIndex) ? null : cursor.getString(sponsoredDataColumnIndex);
                item.setSponsoredData(spotJsonMapper.parseSponsoredData(sponsoredData));
                final String templateData = cursor.isNull(templateDataColumnIndex) ? null : cursor.getString(templateDataColumnIndex);
                item.setTemplateData(spotJsonMapper.parseTemplateData(templateData));
                final String groupInfo = cursor.isNull(groupInfoColumnIndex) ? null : cursor.getString(groupInfoColumnIndex);
                item.setGroupInfo(spotJsonMapper.parsePostGroupInfo(groupInfo));
                final String targetGroups = cursor.isNull(targetGroupsColumnIndex) ? null : cursor.getString(targetGroupsColumnIndex);
                item.setTargetGroups(spotJsonMapper.parseStringArray(targetGroups));
                final int viewsCount;
                viewsCount = cursor.getInt(viewsCountColumnIndex);
                item.setViewsCount(viewsCount);
                final int likesCount;
                likesCount = cursor.getInt(likesCountColumnIndex);
                item.setLikesCount(likesCount);
                final int commentsCount;
                commentsCount = cursor.getInt(commentsCountColumnIndex);
                item.setCommentsCount(commentsCount);
                final int readCount;
                readCount = cursor.getInt(readCountColumnIndex);
                item.setReadCount(readCount);
                final int reactionsCount;
                reactionsCount = cursor.getInt(reactionsCountColumnIndex);
                item.setReactionsCount(reactionsCount);
                final String hashTags = cursor.isNull(hashTagsColumnIndex) ? null : cursor.getString(hashTagsColumnIndex);
                item.setHashTags(spotJsonMapper.parseStringList(hashTags));
                final String lang = cursor.isNull(langColumnIndex) ? null : cursor.getString(langColumnIndex);
                item.setLang(lang);
                final String transcodeId = cursor.isNull(transcodeIdColumnIndex) ? null : cursor.getString(transcodeIdColumnIndex);
                item.setTranscodeId(transcodeId);
                final String translationStatus = cursor.isNull(translationStatusColumnIndex) ? null : cursor.getString(translationStatusColumnIndex);
                item.setTranslationStatus(translationStatus);
                final boolean isCanUnPin;
                final int tmp_9 = cursor.getInt(isCanUnPinColumnIndex);
                isCanUnPin = tmp_9 != 0;
                item.setCanUnPin(isCanUnPin);
                final int startIndex;
                startIndex = cursor.getInt(startIndexColumnIndex);
                item.setStartIndex(startIndex);
                final int endIndex;
                endIndex = cursor.getInt(endIndexColumnIndex);
                item.setEndIndex(endIndex);
                final String searchTextLocation = cursor.isNull(searchTextLocationColumnIndex) ? null : cursor.getString(searchTextLocationColumnIndex);
                item.setSearchTextLocation(searchTextLocation);
                final String matchedText = cursor.isNull(matchedTextColumnIndex) ? null : cursor.getString(matchedTextColumnIndex);
                item.setMatchedText(matchedText);
                final int schemaVersion;
                schemaVersion = cursor.getInt(schemaVersionColumnIndex);
                item.setSchemaVersion(schemaVersion);
                final String location = cursor.isNull(locationColumnIndex) ? null : cursor.getString(locationColumnIndex);
                item.setLocation(location);
                final String onAction = cursor.isNull(onActionColumnIndex) ? null : cursor.getString(onActionColumnIndex);
                item.setOnAction(onAction);
                final int postVersion;
                postVersion = cursor.getInt(postVersionColumnIndex);
                item.setPostVersion(postVersion);
                final long createdAt;
                createdAt = cursor.getLong(createdAtColumnIndex);
                item.setCreatedAt(spotJsonMapper.millisToDate(createdAt));
                final long modifiedAt;
                modifiedAt = cursor.getLong(modifiedAtColumnIndex);
                item.setModifiedAt(spotJsonMapper.millisToDate(modifiedAt));
                final String preferences = cursor.isNull(preferencesColumnIndex) ? null : cursor.getString(preferencesColumnIndex);
                item.setPreferences(spotJsonMapper.parseSpotPreferences(preferences));
                final String imageAttachments = cursor.isNull(imageAttachmentsColumnIndex) ? null : cursor.getString(imageAttachmentsColumnIndex);
                item.setImageAttachments(chatJsonMapper.parseAttachments(imageAttachments));
                final String _groupID = cursor.isNull(groupIdColumnIndex) ? null : cursor.getString(groupIdColumnIndex);
                item.set_groupID(_groupID);
                final boolean isTranslated;
                final int tmp_10 = cursor.getInt(isTranslatedColumnIndex);
                isTranslated = tmp_10 != 0;
                item.setTranslated(isTranslated);
                final String transcodeStatus = cursor.isNull(transcodeStatusColumnIndex) ? null : cursor.getString(transcodeStatusColumnIndex);
                item.setTranscodeStatus(transcodeStatus);
                // The listing type is not part of this filter, so returned rows may differ in it.
                final String postListingType = cursor.isNull(postListingTypeColumnIndex) ? null : cursor.getString(postListingTypeColumnIndex);
                item.setPostListingType(postListingType);
                final int postViewType;
                postViewType = cursor.getInt(postViewTypeColumnIndex);
                item.setPostViewType(postViewType);
                final boolean isEdit;
                final int tmp_11 = cursor.getInt(isEditColumnIndex);
                isEdit = tmp_11 != 0;
                item.setEdit(isEdit);
                final boolean isTeldeRelCreatedToServer;
                final int tmp_12 = cursor.getInt(isTeldeRelCreatedToServerColumnIndex);
                isTeldeRelCreatedToServer = tmp_12 != 0;
                item.setTeldeRelCreatedToServer(isTeldeRelCreatedToServer);
                final boolean isInSync;
                final int tmp_13 = cursor.getInt(isInSyncColumnIndex);
                isInSync = tmp_13 != 0;
                item.setInSync(isInSync);
                final int uploadPercent;
                uploadPercent = cursor.getInt(uploadPercentColumnIndex);
                item.setUploadPercent(uploadPercent);
                final boolean isUploadPaused;
                final int tmp_14 = cursor.getInt(isUploadPausedColumnIndex);
                isUploadPaused = tmp_14 != 0;
                item.setUploadPaused(isUploadPaused);
                final boolean isUploading;
                final int tmp_15 = cursor.getInt(isUploadingColumnIndex);
                isUploading = tmp_15 != 0;
                item.setUploading(isUploading);
                final boolean isUploadedToServer;
                final int tmp_16 = cursor.getInt(isUploadedToServerColumnIndex);
                isUploadedToServer = tmp_16 != 0;
                item.setUploadedToServer(isUploadedToServer);
                final boolean isUploadLimitExceeded;
                final int tmp_17 = cursor.getInt(isUploadLimitExceededColumnIndex);
                isUploadLimitExceeded = tmp_17 != 0;
                item.setUploadLimitExceeded(isUploadLimitExceeded);
                final boolean isFileExtensionNotSupported;
                final int tmp_18 = cursor.getInt(isFileExtensionNotSupportedColumnIndex);
                isFileExtensionNotSupported = tmp_18 != 0;
                item.setFileExtensionNotSupported(isFileExtensionNotSupported);
                final boolean isPostCreatedToServer;
                final int tmp_19 = cursor.getInt(isPostCreatedToServerColumnIndex);
                isPostCreatedToServer = tmp_19 != 0;
                item.setPostCreatedToServer(isPostCreatedToServer);
                final String recentActivityText = cursor.isNull(recentActivityTextColumnIndex) ? null : cursor.getString(recentActivityTextColumnIndex);
                item.setRecentActivityText(recentActivityText);
                final String genericFeedData = cursor.isNull(genericFeedDataColumnIndex) ? null : cursor.getString(genericFeedDataColumnIndex);
                item.setGenericFeedData(spotJsonMapper.parseTeldeRel(genericFeedData));
                final int userReaction;
                userReaction = cursor.getInt(userReactionColumnIndex);
                item.setUserReaction(userReaction);
                final String processedText = cursor.isNull(processedTextColumnIndex) ? null : cursor.getString(processedTextColumnIndex);
                item.setProcessedText(spotJsonMapper.parseProcessedText(processedText));
                final String processedTextAdmin = cursor.isNull(processedTextAdminColumnIndex) ? null : cursor.getString(processedTextAdminColumnIndex);
                item.setProcessedTextAdmin(spotJsonMapper.parseProcessedText(processedTextAdmin));
                final boolean isForReview;
                final int tmp_20 = cursor.getInt(isForReviewColumnIndex);
                isForReview = tmp_20 != 0;
                item.setForReview(isForReview);
                // Appended in cursor order.
                result.add(item);
            }
            // Returns the list, empty when the group has no posts with the requested pin state.
            return result;
            } finally {
                // Same cleanup order as the other reads, cursor then query.
                cursor.close();
                statement.release();
            }
            }
        }, continuation);
    }

    /**
     * Returns the posts of one spot that have a given postListingType, with no pin or group
     * condition. No user column appears in the WHERE clause, so the filter is the spot and the
     * listing type only.
     */
    @Override
    public Object getPostsByUser(final String spotId, final String listingType,
            Continuation<? super List<Post>> continuation) {
        // Two conditions, on spotId and postListingType. Pinned and unpinned posts are both
        // included.
        final String query = "SELECT * FROM POST WHERE spotId = ? AND postListingType = ?";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(query, 2);
        // spotId goes to position 1; a null value binds NULL and yields an empty list.
        if (spotId == null) { statement.bindNull(1); } else { statement.bindString(1, spotId); }
        // listingType goes to position 2; null likewise yields an empty list.
        if (listingType == null) { statement.bindNull(2); } else { statement.bindString(2, listingType); }
        final CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, cancellationSignal, new Callable<List<Post>>() {
            @Override
            public List<Post> call() throws Exception {
        // Cursor over every post of that spot and listing type.
        final Cursor cursor = DBUtil.query(PostDaoImpl.this.database, statement, false, null);
            try {
                final int idColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int spotIdColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "spotId");
            final int userColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "user");
            final int typeColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            final int textColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "text");
            final int contentColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "content");
            final int subtitleColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "subtitle");
            final int richTextColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "richText");
            final int contentRichTextColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "contentRichText");
            final int templateColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "template");
            final int deletedColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "deleted");
            final int isPinnedColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isPinned");
            final int isSpotlightColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isSpotlight");
            final int isMarkedSpamColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isMarkedSpam");
            final int isHasPostOptionsColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isHasPostOptions");
            final int isUserCommentedColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isUserCommented");
            final int isUserLikedColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isUserLiked");
            final int isUserReactedColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isUserReacted");
            final int isCustomTargetedColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isCustomTargeted");
            final int sponsoredDataColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sponsoredData");
            final int templateDataColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "templateData");
            final int groupInfoColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "groupInfo");
            final int targetGroupsColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "targetGroups");
            final int viewsCountColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "viewsCount");
            final int likesCountColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "likesCount");
            final int commentsCountColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "commentsCount");
            final int readCountColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "readCount");
            final int reactionsCountColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "reactionsCount");
            final int hashTagsColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "hashTags");
            final int langColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lang");
            final int transcodeIdColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "transcodeId");
            final int translationStatusColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "translationStatus");
            final int isCanUnPinColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isCanUnPin");
            final int startIndexColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "startIndex");
            final int endIndexColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "endIndex");
            final int searchTextLocationColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "searchTextLocation");
            final int matchedTextColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "matchedText");
            final int schemaVersionColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "schemaVersion");
            final int locationColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "location");
            final int onActionColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "onAction");
            final int postVersionColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "postVersion");
            final int createdAtColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "createdAt");
            final int modifiedAtColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "modifiedAt");
            final int preferencesColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "preferences");
            final int imageAttachmentsColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "imageAttachments");
            final int groupIdColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_groupID");
            final int isTranslatedColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isTranslated");
            final int transcodeStatusColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "transcodeStatus");
            // The listing type column; its value on each returned row equals the listingType
            // argument.
            final int postListingTypeColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "postListingType");
            final int postViewTypeColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "postViewType");
            final int isEditColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isEdit");
            final int isTeldeRelCreatedToServerColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isTeldeRelCreatedToServer");
            final int isInSyncColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isInSync");
            final int uploadPercentColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "uploadPercent");
            final int isUploadPausedColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isUploadPaused");
            final int isUploadingColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isUploading");
            final int isUploadedToServerColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isUploadedToServer");
            final int isUploadLimitExceededColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isUploadLimitExceeded");
            final int isFileExtensionNotSupportedColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isFileExtensionNotSupported");
            final int isPostCreatedToServerColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isPostCreatedToServer");
            final int recentActivityTextColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "recentActivityText");
            final int genericFeedDataColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "genericFeedData");
            final int userReactionColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userReaction");
            final int processedTextColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "processedText");
            final int processedTextAdminColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "processedTextAdmin");
            final int isForReviewColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isForReview");
            // Capacity matches the number of posts with this listing type in the spot.
            final List<Post> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                final Post item;
                final String id = cursor.isNull(idColumnIndex) ? null : cursor.getString(idColumnIndex);
                item = new Post();
                item.setId(id);
                final String spotId = cursor.isNull(spotIdColumnIndex) ? null : cursor.getString(spotIdColumnIndex);
                item.setSpotId(spotId);
                final String user = cursor.isNull(userColumnIndex) ? null : cursor.getString(userColumnIndex);
                item.setUser(spotJsonMapper.parseSpotUser(user));
                final String type = cursor.isNull(typeColumnIndex) ? null : cursor.getString(typeColumnIndex);
                item.setType(type);
                final String text = cursor.isNull(textColumnIndex) ? null : cursor.getString(textColumnIndex);
                item.setText(text);
                final String content = cursor.isNull(contentColumnIndex) ? null : cursor.getString(contentColumnIndex);
                item.setContent(content);
                final String subtitle = cursor.isNull(subtitleColumnIndex) ? null : cursor.getString(subtitleColumnIndex);
                item.setSubtitle(subtitle);
                final String richText = cursor.isNull(richTextColumnIndex) ? null : cursor.getString(richTextColumnIndex);
                item.setRichText(spotJsonMapper.parseRichText(richText));
                final String contentRichText = cursor.isNull(contentRichTextColumnIndex) ? null : cursor.getString(contentRichTextColumnIndex);
                item.setContentRichText(spotJsonMapper.parseRichText(contentRichText));
                final String template = cursor.isNull(templateColumnIndex) ? null : cursor.getString(templateColumnIndex);
                item.setTemplate(template);
                final boolean deleted;
                final int tmp = cursor.getInt(deletedColumnIndex);
                deleted = tmp != 0;
                item.setDeleted(deleted);
                final boolean isPinned;
                final int tmp_1 = cursor.getInt(isPinnedColumnIndex);
                isPinned = tmp_1 != 0;
                // Both pin states can appear in this result, so the decoded isPinned value varies
                // from row to row here.
                item.setPinned(isPinned);
                final boolean isSpotlight;
                final int tmp_2 = cursor.getInt(isSpotlightColumnIndex);
                isSpotlight = tmp_2 != 0;
                item.setSpotlight(isSpotlight);
                final boolean isMarkedSpam;
                final int tmp_3 = cursor.getInt(isMarkedSpamColumnIndex);
                isMarkedSpam = tmp_3 != 0;
                item.setMarkedSpam(isMarkedSpam);
                final boolean isHasPostOptions;
                final int tmp_4 = cursor.getInt(isHasPostOptionsColumnIndex);
                isHasPostOptions = tmp_4 != 0;
                item.setHasPostOptions(isHasPostOptions);
                final boolean isUserCommented;
                final int tmp_5 = cursor.getInt(isUserCommentedColumnIndex);
                isUserCommented = tmp_5 != 0;
                item.setUserCommented(isUserCommented);
                final boolean isUserLiked;
                final int tmp_6 = cursor.getInt(isUserLikedColumnIndex);
                isUserLiked = tmp_6 != 0;
                item.setUserLiked(isUserLiked);
                final boolean isUserReacted;
                final int tmp_7 = cursor.getInt(isUserReactedColumnIndex);
                isUserReacted = tmp_7 != 0;
                item.setUserReacted(isUserReacted);
                final boolean isCustomTargeted;
                final int tmp_8 = cursor.getInt(isCustomTargetedColumnIndex);
                isCustomTargeted = tmp_8 != 0;
                item.setCustomTargeted(isCustomTargeted);
                final String sponsoredData = cursor.isNull(sponsoredDataColumnIndex) ? null : cursor.getString(sponsoredDataColumnIndex);
                item.setSponsoredData(spotJsonMapper.parseSponsoredData(sponsoredData));
                final String templateData = cursor.isNull(templateDataColumnIndex) ? null : cursor.getString(templateDataColumnIndex);
                item.setTemplateData(spotJsonMapper.parseTemplateData(templateData));
                final String groupInfo = cursor.isNull(groupInfoColumnIndex) ? null : cursor.getString(groupInfoColumnIndex);
                item.setGroupInfo(spotJsonMapper.parsePostGroupInfo(groupInfo));
                final String targetGroups = cursor.isNull(targetGroupsColumnIndex) ? null : cursor.getString(targetGroupsColumnIndex);
                item.setTargetGroups(spotJsonMapper.parseStringArray(targetGroups));
                final int viewsCount;
                viewsCount = cursor.getInt(viewsCountColumnIndex);
                item.setViewsCount(viewsCount);
                final int likesCount;
                likesCount = cursor.getInt(likesCountColumnIndex);
                item.setLikesCount(likesCount);
                final int commentsCount;
                commentsCount = cursor.getInt(commentsCountColumnIndex);
                item.setCommentsCount(commentsCount);
                final int readCount;
                readCount = cursor.getInt(readCountColumnIndex);
                item.setReadCount(readCount);
                final int reactionsCount;
                reactionsCount = cursor.getInt(reactionsCountColumnIndex);
                item.setReactionsCount(reactionsCount);
                final String hashTags = cursor.isNull(hashTagsColumnIndex) ? null : cursor.getString(hashTagsColumnIndex);
                item.setHashTags(spotJsonMapper.parseStringList(hashTags));
                final String lang = cursor.isNull(langColumnIndex) ? null : cursor.getString(langColumnIndex);
                item.setLang(lang);
                final String transcodeId = cursor.isNull(transcodeIdColumnIndex) ? null : cursor.getString(transcodeIdColumnIndex);
                item.setTranscodeId(transcodeId);
                final String translationStatus = cursor.isNull(translationStatusColumnIndex) ? null : cursor.getString(translationStatusColumnIndex);
                item.setTranslationStatus(translationStatus);
                final boolean isCanUnPin;
                final int tmp_9 = cursor.getInt(isCanUnPinColumnIndex);
                isCanUnPin = tmp_9 != 0;
                item.setCanUnPin(isCanUnPin);
                final int startIndex;
                startIndex = cursor.getInt(startIndexColumnIndex);
                item.setStartIndex(startIndex);
                final int endIndex;
                endIndex = cursor.getInt(endIndexColumnIndex);
                item.setEndIndex(endIndex);
                final String searchTextLocation = cursor.isNull(searchTextLocationColumnIndex) ? null : cursor.getString(searchTextLocationColumnIndex);
                item.setSearchTextLocation(searchTextLocation);
                final String matchedText = cursor.isNull(matchedTextColumnIndex) ? null : cursor.getString(matchedTextColumnIndex);
                item.setMatchedText(matchedText);
                final int schemaVersion;
                schemaVersion = cursor.getInt(schemaVersionColumnIndex);
                item.setSchemaVersion(schemaVersion);
                final String location = cursor.isNull(locationColumnIndex) ? null : cursor.getString(locationColumnIndex);
                item.setLocation(location);
                final String onAction = cursor.isNull(onActionColumnIndex) ? null : cursor.getString(onActionColumnIndex);
                item.setOnAction(onAction);
                final int postVersion;
                postVersion = cursor.getInt(postVersionColumnIndex);
                item.setPostVersion(postVersion);
                final long createdAt;
                createdAt = cursor.getLong(createdAtColumnIndex);
                item.setCreatedAt(spotJsonMapper.millisToDate(createdAt));
                final long modifiedAt;
                modifiedAt = cursor.getLong(modifiedAtColumnIndex);
                item.setModifiedAt(spotJsonMapper.millisToDate(modifiedAt));
                final String preferences = cursor.isNull(preferencesColumnIndex) ? null : cursor.getString(preferencesColumnIndex);
                item.setPreferences(spotJsonMapper.parseSpotPreferences(preferences));
                final String imageAttachments = cursor.isNull(imageAttachmentsColumnIndex) ? null : cursor.getString(imageAttachmentsColumnIndex);
                item.setImageAttachments(chatJsonMapper.parseAttachments(imageAttachments));
                final String _groupID = cursor.isNull(groupIdColumnIndex) ? null : cursor.getString(groupIdColumnIndex);
                item.set_groupID(_groupID);
                final boolean isTranslated;
                final int tmp_10 = cursor.getInt(isTranslatedColumnIndex);
                isTranslated = tmp_10 != 0;
                item.setTranslated(isTranslated);
                final String transcodeStatus = cursor.isNull(transcodeStatusColumnIndex) ? null : cursor.getString(transcodeStatusColumnIndex);
                item.setTranscodeStatus(transcodeStatus);
                // The restored listing type equals the argument on each row.
                final String postListingType = cursor.isNull(postListingTypeColumnIndex) ? null : cursor.getString(postListingTypeColumnIndex);
                item.setPostListingType(postListingType);
                final int postViewType;
                postViewType = cursor.getInt(postViewTypeColumnIndex);
                item.setPostViewType(postViewType);
                final boolean isEdit;
                final int tmp_11 = cursor.getInt(isEditColumnIndex);
                isEdit = tmp_11 != 0;
                item.setEdit(isEdit);
                final boolean isTeldeRelCreatedToServer;
                final int tmp_12 = cursor.getInt(isTeldeRelCreatedToServerColumnIndex);
                isTeldeRelCreatedToServer = tmp_12 != 0;
                item.setTeldeRelCreatedToServer(isTeldeRelCreatedToServer);
                final boolean isInSync;
                final int tmp_13 = cursor.getInt(isInSyncColumnIndex);
                isInSync = tmp_13 != 0;
                item.setInSync(isInSync);
                final int uploadPercent;
                uploadPercent = cursor.getInt(uploadPercentColumnIndex);
                item.setUploadPercent(uploadPercent);
                final boolean isUploadPaused;
                final int tmp_14 = cursor.getInt(isUploadPausedColumnIndex);
                isUploadPaused = tmp_14 != 0;
                item.setUploadPaused(isUploadPaused);
                final boolean isUploading;
                final int tmp_15 = cursor.getInt(isUploadingColumnIndex);
                isUploading = tmp_15 != 0;
                item.setUploading(isUploading);
                final boolean isUploadedToServer;
                final int tmp_16 = cursor.getInt(isUploadedToServerColumnIndex);
                isUploadedToServer = tmp_16 != 0;
                item.setUploadedToServer(isUploadedToServer);
                final boolean isUploadLimitExceeded;
                final int tmp_17 = cursor.getInt(isUploadLimitExceededColumnIndex);
                isUploadLimitExceeded = tmp_17 != 0;
                item.setUploadLimitExceeded(isUploadLimitExceeded);
                final boolean isFileExtensionNotSupported;
                final int tmp_18 = cursor.getInt(isFileExtensionNotSupportedColumnIndex);
                isFileExtensionNotSupported = tmp_18 != 0;
                item.setFileExtensionNotSupported(isFileExtensionNotSupported);
                final boolean isPostCreatedToServer;
                final int tmp_19 = cursor.getInt(isPostCreatedToServerColumnIndex);
                isPostCreatedToServer = tmp_19 != 0;
                item.setPostCreatedToServer(isPostCreatedToServer);
                final String recentActivityText = cursor.isNull(recentActivityTextColumnIndex) ? null : cursor.getString(recentActivityTextColumnIndex);
                item.setRecentActivityText(recentActivityText);
                final String genericFeedData = cursor.isNull(genericFeedDataColumnIndex) ? null : cursor.getString(genericFeedDataColumnIndex);
                item.setGenericFeedData(spotJsonMapper.parseTeldeRel(genericFeedData));
                final int userReaction;
                userReaction = cursor.getInt(userReactionColumnIndex);
                item.setUserReaction(userReaction);
                final String processedText = cursor.isNull(processedTextColumnIndex) ? null : cursor.getString(processedTextColumnIndex);
                item.setProcessedText(spotJsonMapper.parseProcessedText(processedText));
                final String processedTextAdmin = cursor.isNull(processedTextAdminColumnIndex) ? null : cursor.getString(processedTextAdminColumnIndex);
                item.setProcessedTextAdmin(spotJsonMapper.parseProcessedText(processedTextAdmin));
                final boolean isForReview;
                final int tmp_20 = cursor.getInt(isForReviewColumnIndex);
                isForReview = tmp_20 != 0;
                item.setForReview(isForReview);
                // Rows are appended as read, with no grouping into pinned and unpinned.
                result.add(item);
            }
            // Returns the list, empty when the spot has no posts of that listing type.
            return result;
            } finally {
                // Cursor closed, then the pooled query released.
                cursor.close();
                statement.release();
            }
            }
        }, continuation);
    }

    /**
     * Loads a single post by id, or null when none matches. It fills the same 66 fields as the
     * list queries, but reads only the first row.
     */
    @Override
    public Object getPost(final String postId, Continuation<? super Post> continuation) {
        // There is no LIMIT clause, so the cursor may hold more than one row; only the first is
        // used.
        final String query = "SELECT * FROM POST WHERE id = ?";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(query, 1);
        // A null postId binds NULL, and the method then returns null.
        if (postId == null) { statement.bindNull(1); } else { statement.bindString(1, postId); }
        final CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
        // The callable returns a single Post rather than a list, and execute resumes the
        // continuation with that Post or with null.
        return CoroutinesRoom.execute(database, false, cancellationSignal, new Callable<Post>() {
            @Override
            public Post call() throws Exception {
        // Opens the cursor for the id lookup.
        final Cursor cursor = DBUtil.query(PostDaoImpl.this.database, statement, false, null);
            try {
                final int idColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int spotIdColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "spotId");
            final int userColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "user");
            final int typeColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            final int textColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "text");
            final int contentColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "content");
            final int subtitleColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "subtitle");
            final int richTextColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "richText");
            final int contentRichTextColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "contentRichText");
            final int templateColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "template");
            final int deletedColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "deleted");
            final int isPinnedColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isPinned");
            final int isSpotlightColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isSpotlight");
            final int isMarkedSpamColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isMarkedSpam");
            final int isHasPostOptionsColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isHasPostOptions");
            final int isUserCommentedColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isUserCommented");
            final int isUserLikedColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isUserLiked");
            final int isUserReactedColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isUserReacted");
            final int isCustomTargetedColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isCustomTargeted");
            final int sponsoredDataColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sponsoredData");
            final int templateDataColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "templateData");
            final int groupInfoColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "groupInfo");
            final int targetGroupsColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "targetGroups");
            final int viewsCountColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "viewsCount");
            final int likesCountColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "likesCount");
            final int commentsCountColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "commentsCount");
            final int readCountColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "readCount");
            final int reactionsCountColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "reactionsCount");
            final int hashTagsColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "hashTags");
            final int langColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lang");
            final int transcodeIdColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "transcodeId");
            final int translationStatusColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "translationStatus");
            final int isCanUnPinColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isCanUnPin");
            final int startIndexColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "startIndex");
            final int endIndexColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "endIndex");
            final int searchTextLocationColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "searchTextLocation");
            final int matchedTextColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "matchedText");
            final int schemaVersionColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "schemaVersion");
            final int locationColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "location");
            final int onActionColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "onAction");
            final int postVersionColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "postVersion");
            final int createdAtColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "createdAt");
            final int modifiedAtColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "modifiedAt");
            final int preferencesColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "preferences");
            final int imageAttachmentsColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "imageAttachments");
            final int groupIdColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_groupID");
            final int isTranslatedColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isTranslated");
            final int transcodeStatusColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "transcodeStatus");
            final int postListingTypeColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "postListingType");
            final int postViewTypeColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "postViewType");
            final int isEditColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isEdit");
            final int isTeldeRelCreatedToServerColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isTeldeRelCreatedToServer");
            final int isInSyncColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isInSync");
            final int uploadPercentColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "uploadPercent");
            final int isUploadPausedColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isUploadPaused");
            final int isUploadingColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isUploading");
            final int isUploadedToServerColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isUploadedToServer");
            final int isUploadLimitExceededColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isUploadLimitExceeded");
            final int isFileExtensionNotSupportedColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isFileExtensionNotSupported");
            final int isPostCreatedToServerColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isPostCreatedToServer");
            final int recentActivityTextColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "recentActivityText");
            final int genericFeedDataColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "genericFeedData");
            final int userReactionColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userReaction");
            final int processedTextColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "processedText");
            final int processedTextAdminColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "processedTextAdmin");
            final int isForReviewColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isForReview");
            // result is final and assigned on both branches below, as the language requires for a
            // final local.
            final Post result;
            // moveToFirst returns false on an empty cursor, which sends control to the else branch
            // and a null result.
            if (cursor.moveToFirst()) {
                // Unlike the list methods, the Post is created before the id is read. The field
                // order after that is the same.
                result = new Post();
                final String id = cursor.isNull(idColumnIndex) ? null : cursor.getString(idColumnIndex);
                // The id restored here equals postId, since the WHERE clause matched it.
                result.setId(id);
                final String spotId = cursor.isNull(spotIdColumnIndex) ? null : cursor.getString(spotIdColumnIndex);
                result.setSpotId(spotId);
                final String user = cursor.isNull(userColumnIndex) ? null : cursor.getString(userColumnIndex);
                // user is parsed from text just as in the list reads; a NULL column reaches
                // parseSpotUser as null.
                result.setUser(spotJsonMapper.parseSpotUser(user));
                final String type = cursor.isNull(typeColumnIndex) ? null : cursor.getString(typeColumnIndex);
                result.setType(type);
                final String text = cursor.isNull(textColumnIndex) ? null : cursor.getString(textColumnIndex);
                result.setText(text);
                final String content = cursor.isNull(contentColumnIndex) ? null : cursor.getString(contentColumnIndex);
                result.setContent(content);
                final String subtitle = cursor.isNull(subtitleColumnIndex) ? null : cursor.getString(subtitleColumnIndex);
                result.setSubtitle(subtitle);
                final String richText = cursor.isNull(richTextColumnIndex) ? null : cursor.getString(richTextColumnIndex);
                result.setRichText(spotJsonMapper.parseRichText(richText));
                final String contentRichText = cursor.isNull(contentRichTextColumnIndex) ? null : cursor.getString(contentRichTextColumnIndex);
                result.setContentRichText(spotJsonMapper.parseRichText(contentRichText));
                final String template = cursor.isNull(templateColumnIndex) ? null : cursor.getString(templateColumnIndex);
                result.setTemplate(template);
                final boolean deleted;
                final int tmp = cursor.getInt(deletedColumnIndex);
                deleted = tmp != 0;
                result.setDeleted(deleted);
                final boolean isPinned;
                final int tmp_1 = cursor.getInt(isPinnedColumnIndex);
                isPinned = tmp_1 != 0;
                // The pinned flag is decoded but not filtered on here, so either state can come
                // back.
                result.setPinned(isPinned);
                final boolean isSpotlight;
                final int tmp_2 = cursor.getInt(isSpotlightColumnIndex);
                isSpotlight = tmp_2 != 0;
                result.setSpotlight(isSpotlight);
                final boolean isMarkedSpam;
                final int tmp_3 = cursor.getInt(isMarkedSpamColumnIndex);
                isMarkedSpam = tmp_3 != 0;
                result.setMarkedSpam(isMarkedSpam);
                final boolean isHasPostOptions;
                final int tmp_4 = cursor.getInt(isHasPostOptionsColumnIndex);
                isHasPostOptions = tmp_4 != 0;
                result.setHasPostOptions(isHasPostOptions);
                final boolean isUserCommented;
                final int tmp_5 = cursor.getInt(isUserCommentedColumnIndex);
                isUserCommented = tmp_5 != 0;
                result.setUserCommented(isUserCommented);
                final boolean isUserLiked;
                final int tmp_6 = cursor.getInt(isUserLikedColumnIndex);
                isUserLiked = tmp_6 != 0;
                result.setUserLiked(isUserLiked);
                final boolean isUserReacted;
                final int tmp_7 = cursor.getInt(isUserReactedColumnIndex);
                isUserReacted = tmp_7 != 0;
                result.setUserReacted(isUserReacted);
                final boolean isCustomTargeted;
                final int tmp_8 = cursor.getInt(isCustomTargetedColumnIndex);
                isCustomTargeted = tmp_8 != 0;
                result.setCustomTargeted(isCustomTargeted);
                final String sponsoredData = cursor.isNull(sponsoredDataColumnIndex) ? null : cursor.getString(sponsoredDataColumnIndex);
                result.setSponsoredData(spotJsonMapper.parseSponsoredData(sponsoredData));
                final String templateData = cursor.isNull(templateDataColumnIndex) ? null : cursor.getString(templateDataColumnIndex);
                result.setTemplateData(spotJsonMapper.parseTemplateData(templateData));
                final String groupInfo = cursor.isNull(groupInfoColumnIndex) ? null : cursor.getString(groupInfoColumnIndex);
                result.setGroupInfo(spotJsonMapper.parsePostGroupInfo(groupInfo));
                final String targetGroups = cursor.isNull(targetGroupsColumnIndex) ? null : cursor.getString(targetGroupsColumnIndex);
                result.setTargetGroups(spotJsonMapper.parseStringArray(targetGroups));
                final int viewsCount;
                viewsCount = cursor.getInt(viewsCountColumnIndex);
                result.setViewsCount(viewsCount);
                final int likesCount;
                likesCount = cursor.getInt(likesCountColumnIndex);
                result.setLikesCount(likesCount);
                final int commentsCount;
                commentsCount = cursor.getInt(commentsCountColumnIndex);
                result.setCommentsCount(commentsCount);
                final int readCount;
                readCount = cursor.getInt(readCountColumnIndex);
                result.setReadCount(readCount);
                final int reactionsCount;
                reactionsCount = cursor.getInt(reactionsCountColumnIndex);
                result.setReactionsCount(reactionsCount);
                final String hashTags = cursor.isNull(hashTagsColumnIndex) ? null : cursor.getString(hashTagsColumnIndex);
                result.setHashTags(spotJsonMapper.parseStringList(hashTags));
                final String lang = cursor.isNull(langColumnIndex) ? null : cursor.getString(langColumnIndex);
                result.setLang(lang);
                final String transcodeId = cursor.isNull(transcodeIdColumnIndex) ? null : cursor.getString(transcodeIdColumnIndex);
                result.setTranscodeId(transcodeId);
                final String translationStatus = cursor.isNull(translationStatusColumnIndex) ? null : cursor.getString(translationStatusColumnIndex);
                result.setTranslationStatus(translationStatus);
                final boolean isCanUnPin;
                final int tmp_9 = cursor.getInt(isCanUnPinColumnIndex);
                isCanUnPin = tmp_9 != 0;
                result.setCanUnPin(isCanUnPin);
                final int startIndex;
                startIndex = cursor.getInt(startIndexColumnIndex);
                result.setStartIndex(startIndex);
                final int endIndex;
                endIndex = cursor.getInt(endIndexColumnIndex);
                result.setEndIndex(endIndex);
                final String searchTextLocation = cursor.isNull(searchTextLocationColumnIndex) ? null : cursor.getString(searchTextLocationColumnIndex);
                result.setSearchTextLocation(searchTextLocation);
                final String matchedText = cursor.isNull(matchedTextColumnIndex) ? null : cursor.getString(matchedTextColumnIndex);
                result.setMatchedText(matchedText);
                final int schemaVersion;
                schemaVersion = cursor.getInt(schemaVersionColumnIndex);
                result.setSchemaVersion(schemaVersion);
                final String location = cursor.isNull(locationColumnIndex) ? null : cursor.getString(locationColumnIndex);
                result.setLocation(location);
                final String onAction = cursor.isNull(onActionColumnIndex) ? null : cursor.getString(onActionColumnIndex);
                result.setOnAction(onAction);
                final int postVersion;
                postVersion = cursor.getInt(postVersionColumnIndex);
                result.setPostVersion(postVersion);
                final long createdAt;
                createdAt = cursor.getLong(createdAtColumnIndex);
                // The creation time returns through millisToDate from the stored long.
                result.setCreatedAt(spotJsonMapper.millisToDate(createdAt));
                final long modifiedAt;
                modifiedAt = cursor.getLong(modifiedAtColumnIndex);
                result.setModifiedAt(spotJsonMapper.millisToDate(modifiedAt));
                final String preferences = cursor.isNull(preferencesColumnIndex) ? null : cursor.getString(preferencesColumnIndex);
                result.setPreferences(spotJsonMapper.parseSpotPreferences(preferences));
                final String imageAttachments = cursor.isNull(imageAttachmentsColumnIndex) ? null : cursor.getString(imageAttachmentsColumnIndex);
                result.setImageAttachments(chatJsonMapper.parseAttachments(imageAttachments));
                final String _groupID = cursor.isNull(groupIdColumnIndex) ? null : cursor.getString(groupIdColumnIndex);
                // The group id is restored unchanged, so callers can tell which group, if any, the
                // post belongs to.
                result.set_groupID(_groupID);
                final boolean isTranslated;
                final int tmp_10 = cursor.getInt(isTranslatedColumnIndex);
                isTranslated = tmp_10 != 0;
                result.setTranslated(isTranslated);
                final String transcodeStatus = cursor.isNull(transcodeStatusColumnIndex) ? null : cursor.getString(transcodeStatusColumnIndex);
                result.setTranscodeStatus(transcodeStatus);
                final String postListingType = cursor.isNull(postListingTypeColumnIndex) ? null : cursor.getString(postListingTypeColumnIndex);
                result.setPostListingType(postListingType);
                final int postViewType;
                postViewType = cursor.getInt(postViewTypeColumnIndex);
                result.setPostViewType(postViewType);
                final boolean isEdit;
                final int tmp_11 = cursor.getInt(isEditColumnIndex);
                isEdit = tmp_11 != 0;
                result.setEdit(isEdit);
                final boolean isTeldeRelCreatedToServer;
                final int tmp_12 = cursor.getInt(isTeldeRelCreatedToServerColumnIndex);
                isTeldeRelCreatedToServer = tmp_12 != 0;
                result.setTeldeRelCreatedToServer(isTeldeRelCreatedToServer);
                final boolean isInSync;
                final int tmp_13 = cursor.getInt(isInSyncColumnIndex);
                isInSync = tmp_13 != 0;
                result.setInSync(isInSync);
                final int uploadPercent;
                uploadPercent = cursor.getInt(uploadPercentColumnIndex);
                result.setUploadPercent(uploadPercent);
                final boolean isUploadPaused;
                final int tmp_14 = cursor.getInt(isUploadPausedColumnIndex);
                isUploadPaused = tmp_14 != 0;
                result.setUploadPaused(isUploadPaused);
                final boolean isUploading;
                final int tmp_15 = cursor.getInt(isUploadingColumnIndex);
                isUploading = tmp_15 != 0;
                result.setUploading(isUploading);
                final boolean isUploadedToServer;
                final int tmp_16 = cursor.getInt(isUploadedToServerColumnIndex);
                isUploadedToServer = tmp_16 != 0;
                result.setUploadedToServer(isUploadedToServer);
                final boolean isUploadLimitExceeded;
                final int tmp_17 = cursor.getInt(isUploadLimitExceededColumnIndex);
                isUploadLimitExceeded = tmp_17 != 0;
                result.setUploadLimitExceeded(isUploadLimitExceeded);
                final boolean isFileExtensionNotSupported;
                final int tmp_18 = cursor.getInt(isFileExtensionNotSupportedColumnIndex);
                isFileExtensionNotSupported = tmp_18 != 0;
                result.setFileExtensionNotSupported(isFileExtensionNotSupported);
                final boolean isPostCreatedToServer;
                final int tmp_19 = cursor.getInt(isPostCreatedToServerColumnIndex);
                isPostCreatedToServer = tmp_19 != 0;
                result.setPostCreatedToServer(isPostCreatedToServer);
                final String recentActivityText = cursor.isNull(recentActivityTextColumnIndex) ? null : cursor.getString(recentActivityTextColumnIndex);
                result.setRecentActivityText(recentActivityText);
                final String genericFeedData = cursor.isNull(genericFeedDataColumnIndex) ? null : cursor.getString(genericFeedDataColumnIndex);
                result.setGenericFeedData(spotJsonMapper.parseTeldeRel(genericFeedData));
                final int userReaction;
                userReaction = cursor.getInt(userReactionColumnIndex);
                result.setUserReaction(userReaction);
                final String processedText = cursor.isNull(processedTextColumnIndex) ? null : cursor.getString(processedTextColumnIndex);
                result.setProcessedText(spotJsonMapper.parseProcessedText(processedText));
                final String processedTextAdmin = cursor.isNull(processedTextAdminColumnIndex) ? null : cursor.getString(processedTextAdminColumnIndex);
                result.setProcessedTextAdmin(spotJsonMapper.parseProcessedText(processedTextAdmin));
                final boolean isForReview;
                final int tmp_20 = cursor.getInt(isForReviewColumnIndex);
                isForReview = tmp_20 != 0;
                // Last field; the post is complete once isForReview is set.
                result.setForReview(isForReview);
            } else {
                // A null result means no stored post has this id, and callers need to handle that
                // before using the Post.
                result = null;
            }
            // Returns the Post built from the first row, or null.
            return result;
            } finally {
                // The cursor is closed and the pooled query released, whether or not a row was
                // found.
                cursor.close();
                statement.release();
            }
            }
        }, continuation);
    }

    /**
     * Returns an empty list, so no type-converter classes are reported as needed for this DAO. The
     * non-primitive columns here are converted by the two mapper fields instead.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}

/*
 * Builds and checks the app's SQLite schema through Room and hands out one data-access object per
 * feature area. createOpenHelper wires a RoomOpenHelper delegate that creates, drops and validates
 * twenty tables at schema version 5. Opening the file triggers one of those paths, then onOpen
 * stores the handle and starts the invalidation tracker. The invalidation tracker watches the same
 * twenty table names, and clearAllTables empties them in one transaction. The DAO getters build
 * each implementation lazily on first use and cache it in a volatile field shared by all threads.
 */
package com.garrivik.milestone.data;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.garrivik.milestone.core.OfflineRequestDaoImpl;
import com.garrivik.milestone.core.OfflineRequestStore;

import app.chat2.ChatDao;
import app.chat2.ChatDaoImpl;
import app.chat2.GroupDao;
import app.chat2.GroupInfoDao;
import app.chat2.LogDao;
import app.chat2.LogDaoImpl;
import app.chat2.SpotDao;
import app.chat2.SpotDaoImpl;
import app.chat2.UserDao;
import app.chat2.UserDaoImpl;
import app.chat2.WebAppDao;
import app.chat2.WebAppInfoDaoImpl;
import app.data.comment.AttachmentDataSource;
import app.data.comment.CommentDaoImpl;
import app.data.comment.CommentDataSource;
import app.data.comment.FeedDao_Impl;
import app.data.comment.LikesDataDaoImpl;
import app.data.comment.LikesDataSource;
import app.data.comment.PostDaoImpl;
import app.data.comment.PostDataSource;
import app.pushnotification.dao.PushNotificationDao;
import app.pushnotification.dao.PushNotificationDao_Impl;
import app.translate.dao.LanguagesDao;
import app.translate.dao.LanguagesDao_Impl;
import app.translate.dao.TranslationDao;
import app.translate.dao.TranslationDao_Impl;

/**
 * Concrete database class that fills in TalkDatabase's abstract hooks: the open helper, the
 * invalidation tracker, table clearing and the fourteen DAO getters. Each DAO implementation
 * receives this instance, so all of them share one open helper, one invalidation tracker and one
 * transaction scope. The unchecked-warning suppression covers the generic maps and lists built by
 * the schema and converter methods.
 */
@SuppressWarnings("unchecked")
public final class TalkDatabase_Impl extends TalkDatabase {
  /**
   * Cached SpotDao, null until getSpotsDao first runs; volatile so a thread that skips the lock
   * still sees the fully built SpotDaoImpl another thread published.
   */
  private volatile SpotDao spotDao;

  /**
   * Cached WebAppDao, set once by getWebAppDao to a WebAppInfoDaoImpl and reused for every later
   * call on this database instance.
   */
  private volatile WebAppDao webAppDao;

  /**
   * Cached LanguagesDao, filled by getFileDao with a LanguagesDao_Impl; follows the same lazy,
   * lock-guarded creation as the other cached DAOs.
   */
  private volatile LanguagesDao languagesDao;

  /**
   * Cached TranslationDao, filled by getBotDao with a TranslationDao_Impl the first time that
   * getter is called.
   */
  private volatile TranslationDao translationDao;

  /**
   * Cached GroupDao; getGroupDao stores a GroupInfoDao here, built around this database, on first
   * request.
   */
  private volatile GroupDao groupDao;

  /**
   * Cached ChatDao, created as a ChatDaoImpl by getChatDao and then returned without locking on
   * every later call.
   */
  private volatile ChatDao chatDao;

  /**
   * Cached LikesDataSource, populated by getLikeDao with a LikesDataDaoImpl.
   */
  private volatile LikesDataSource likesDataSource;

  /**
   * Cached CommentDataSource, populated by getMessageDao with a CommentDaoImpl.
   */
  private volatile CommentDataSource commentDataSource;

  /**
   * Cached PostDataSource, populated by getPostDao with a PostDaoImpl.
   */
  private volatile PostDataSource postDataSource;

  /**
   * Cached AttachmentDataSource; getAttachmentDao stores a FeedDao_Impl here, so that class is
   * what callers receive through the AttachmentDataSource type.
   */
  private volatile AttachmentDataSource attachmentDataSource;

  /**
   * Cached PushNotificationDao, populated by getSettingsDao with a PushNotificationDao_Impl.
   */
  private volatile PushNotificationDao pushNotificationDao;

  /**
   * Cached UserDao, populated by getUserDao with a UserDaoImpl.
   */
  private volatile UserDao userDao;

  /**
   * Cached OfflineRequestStore; getSpotDao stores an OfflineRequestDaoImpl here, distinct from the
   * SpotDao held in spotDao.
   */
  private volatile OfflineRequestStore offlineRequestStore;

  /**
   * Cached LogDao, populated by getLogDao with a LogDaoImpl.
   */
  private volatile LogDao logDao;

  /**
   * Called by Room while the database is being built. It wraps the schema delegate in a
   * RoomOpenHelper callback, then asks the configured factory for a SupportSQLiteOpenHelper. No
   * file is opened yet; the delegate methods below run only when the helper first opens the
   * database.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 5 is the schema version RoomOpenHelper compares against the file's stored version to
    // choose between create, migrate or destructive rebuild. The first hash passed after the
    // delegate must match the identity hash written into room_master_table by createAllTables. On
    // open, RoomOpenHelper compares the stored value with it, and with the second, legacy hash,
    // and refuses to open on a mismatch. Any schema change therefore needs a new version, new
    // hashes and matching SQL and validation maps.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(5) {
      // Runs on a brand-new file and again after dropAllTables during a destructive rebuild. Every
      // statement uses IF NOT EXISTS, so re-running it over tables that survive does not fail. The
      // SQL here and the expected columns in onValidateSchema must describe the same schema, or
      // validation rejects the file right after creating it.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Spot is keyed by its text spotId. Columns declared NOT NULL here must be flagged
        // not-null in the validation map too. For example, modifiedAt and createdAt omit NOT NULL
        // and appear as nullable there, while weight and deleted are required.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Spot` (`spotId` TEXT NOT NULL, `name` TEXT NOT NULL, `weight` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, `domains` TEXT NOT NULL, `security` TEXT NOT NULL, `image` TEXT NOT NULL, `logo` TEXT NOT NULL, `registration` TEXT NOT NULL, `approval` TEXT NOT NULL, `member` INTEGER NOT NULL, `wifiRequired` INTEGER NOT NULL, `registered` INTEGER NOT NULL, `approved` INTEGER NOT NULL, `verified` INTEGER NOT NULL, `blocked` INTEGER NOT NULL, `users` INTEGER NOT NULL, `groups` INTEGER NOT NULL, `category` TEXT NOT NULL, `points` INTEGER NOT NULL, `modifiedAt` INTEGER, `createdAt` INTEGER, `cApps` TEXT, `preferences` TEXT, `userStatus` TEXT, `remoteAccess` INTEGER NOT NULL, `isGroupESpot` INTEGER NOT NULL, `numberOfBots` INTEGER NOT NULL, `userEmail` TEXT NOT NULL, `userMobile` TEXT NOT NULL, `customFieldDetails` TEXT NOT NULL, `owner` TEXT NOT NULL, `tokens` TEXT, `permissions` TEXT, `unreadAlertsCount` INTEGER NOT NULL, `config` TEXT, `spotUser` TEXT, `tenantDomain` TEXT NOT NULL, `hardwareACL` TEXT NOT NULL, `concrete` INTEGER, `apps` TEXT NOT NULL, `parentProduct` TEXT, PRIMARY KEY(`spotId`))");
        // WebAppInfo is keyed by WebAppId. isExternal is declared TEXT here even though
        // SPONSORED_DATA_ACTION stores its isExternal as INTEGER, and the validation map expects
        // TEXT, so the two must change together.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `WebAppInfo` (`WebAppId` TEXT NOT NULL, `modifiedAt` INTEGER, `createdAt` INTEGER, `url` TEXT NOT NULL, `standalone` INTEGER NOT NULL, `limitNotifications` INTEGER NOT NULL, `icon` TEXT NOT NULL, `type` TEXT NOT NULL, `owner` TEXT NOT NULL, `description` TEXT NOT NULL, `name` TEXT NOT NULL, `isExternal` TEXT NOT NULL, `spotId` TEXT NOT NULL, `sessionCookie` TEXT, `cmsURL` TEXT NOT NULL, `hidden` INTEGER NOT NULL, `theme_icon` TEXT NOT NULL, `inAppBrowserTab` INTEGER NOT NULL, `cards` TEXT, PRIMARY KEY(`WebAppId`))");
        // One row per language code, which is the primary key. The isSelected flag is stored as an
        // INTEGER, as SQLite has no boolean type.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Languages` (`language` TEXT NOT NULL, `name` TEXT NOT NULL, `scriptLanguage` TEXT NOT NULL, `isSelected` INTEGER NOT NULL, PRIMARY KEY(`language`))");
        // The composite primary key makes a row unique per source text and target language.
        // Translating "hello" to two languages gives two rows, while a second translation of
        // "hello" for the same language collides with the first. That composite key is why the
        // validation map numbers sourceText as key position 1 and targetLanguage as 2.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Translation` (`translatedText` TEXT NOT NULL, `detectedSourceLanguage` TEXT NOT NULL, `sourceText` TEXT NOT NULL, `targetLanguage` TEXT NOT NULL, PRIMARY KEY(`sourceText`, `targetLanguage`))");
        // incrementedValue is an AUTOINCREMENT integer key, so SQLite assigns it on insert and
        // does not reuse values after deletes. Rows can share id_notif because that column is not
        // a key, so the same notification identifier may be stored more than once.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PushNotificationData` (`isFrom_notification` INTEGER NOT NULL, `incrementedValue` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id_notif` TEXT NOT NULL, `notif_type` INTEGER NOT NULL, `id_spot` TEXT, `id_post` TEXT, `id_chat` TEXT, `id_group` TEXT, `is_bot` INTEGER, `id_app` TEXT, `url` TEXT, `message` TEXT, `target_user` TEXT, `notif_time` INTEGER NOT NULL, `spot_name` TEXT, `group_name` TEXT, `chat_username` TEXT, `id_pn` TEXT)");
        // GroupInfo rows are keyed by text id. Nullable columns such as apps, owner and
        // preferences are those the validation map marks not-null false.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `GroupInfo` (`id` TEXT NOT NULL, `modifiedAt` INTEGER, `createdAt` INTEGER, `lastAccessedAt` INTEGER, `isDeleted` INTEGER NOT NULL, `isNotify` INTEGER NOT NULL, `navigationApps` TEXT, `joinedAt` INTEGER, `apps` TEXT, `name` TEXT NOT NULL, `image` TEXT NOT NULL, `description` TEXT NOT NULL, `channel` TEXT NOT NULL, `owner` TEXT, `security` TEXT NOT NULL, `isMember` INTEGER NOT NULL, `isDefaultGroup` INTEGER NOT NULL, `status` TEXT, `unreadCount` INTEGER NOT NULL, `recentPost` TEXT, `recentActivityText` TEXT, `icon` TEXT NOT NULL, `preferences` TEXT, `sCPermissions` TEXT, `chatIsChatGroup` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // createdAt is TEXT NOT NULL in spot_user, unlike the INTEGER createdAt used by the other
        // tables. The validation map for spot_user expects TEXT too, so changing the type requires
        // editing both together with a migration.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `spot_user` (`id` TEXT NOT NULL, `deleted` INTEGER NOT NULL, `modifiedAt` INTEGER, `createdAt` TEXT NOT NULL, `lastActiveChannel` TEXT NOT NULL, `username` TEXT NOT NULL, `firstName` TEXT NOT NULL, `lastName` TEXT NOT NULL, `androidToken` TEXT NOT NULL, `email` TEXT NOT NULL, `postId` TEXT NOT NULL, `commentId` TEXT NOT NULL, `_profileImg` TEXT NOT NULL, `_thumbnailImg` TEXT NOT NULL, `web` TEXT NOT NULL, `status` TEXT NOT NULL, `mobileNumber` TEXT NOT NULL, `spotId` TEXT NOT NULL, `userSpotPreferences` TEXT, `jobTitle` TEXT NOT NULL, `isCurrentMember` INTEGER NOT NULL, `isOrgAdmin` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // CreateUser is keyed by _id; most profile fields are nullable, but the
        // isAnalyticsEnabled, isPasswordSet, isUsernameSet, isPinSet, isUserVerified and
        // autoTranslate flags must always hold a value.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CreateUser` (`_id` TEXT NOT NULL, `profileImage` TEXT, `thumbNailImage` TEXT, `chatNotifications` TEXT, `androidToken` TEXT, `name` TEXT, `email` TEXT, `lastActiveChannel` TEXT, `isAnalyticsEnabled` INTEGER NOT NULL, `firstName` TEXT, `lastName` TEXT, `mobileNumber` TEXT, `user_agent` TEXT, `isPasswordSet` INTEGER NOT NULL, `isUsernameSet` INTEGER NOT NULL, `isPinSet` INTEGER NOT NULL, `isUserVerified` INTEGER NOT NULL, `username` TEXT, `customUserDetailsList` TEXT, `tenantDomain` TEXT, `language` TEXT, `autoTranslate` INTEGER NOT NULL, `isExternalUser` INTEGER, `externalUID` TEXT, PRIMARY KEY(`_id`))");
        // UserRegister keys on _id and requires every column; note the lowercase lastname column,
        // which differs from lastName in the other user tables and must be matched exactly by the
        // validation map.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `UserRegister` (`_id` TEXT NOT NULL, `registered` INTEGER NOT NULL, `approved` INTEGER NOT NULL, `verified` INTEGER NOT NULL, `_channel` TEXT NOT NULL, `userStatus` TEXT NOT NULL, `email` TEXT NOT NULL, `firstName` TEXT NOT NULL, `token` TEXT NOT NULL, `lastname` TEXT NOT NULL, `mobileNumber` TEXT NOT NULL, PRIMARY KEY(`_id`))");
        // UserDetail keys on _id and leaves every other column nullable, so a row can exist with
        // only its identifier set.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `UserDetail` (`_id` TEXT NOT NULL, `profileImage` TEXT, `thumbNailImage` TEXT, `name` TEXT, `firstName` TEXT, `lastName` TEXT, `email` TEXT, `mobileNumber` TEXT, `online` TEXT, `status` TEXT, `externalUID` TEXT, `customUserDetails` TEXT, PRIMARY KEY(`_id`))");
        // Column names are wrapped in backticks, which lets Chats use group as a column name even
        // though GROUP is an SQL keyword. Without the quoting this statement would fail to parse.
        // chatID is the primary key and attachments is the only required text column besides it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Chats` (`chatID` TEXT NOT NULL, `modifiedAt` INTEGER, `newUserId` TEXT, `createdAt` INTEGER, `user` TEXT, `chatText` TEXT, `v` INTEGER NOT NULL, `spotId` TEXT, `typingText` TEXT, `newUser` TEXT, `attachments` TEXT NOT NULL, `type` TEXT, `content` TEXT, `targetUsers` TEXT, `ownContent` TEXT, `chatUnreadLabel` TEXT, `chatIsNotify` INTEGER NOT NULL, `isSynced` INTEGER NOT NULL, `sendersID` TEXT, `postType` INTEGER NOT NULL, `chatUploadPercent` INTEGER NOT NULL, `isUploading` INTEGER NOT NULL, `transcodeStatus` TEXT, `transcodeId` TEXT, `isRetryTranscode` INTEGER NOT NULL, `chatIsBlocked` INTEGER NOT NULL, `chatIsBlockedBy` TEXT, `chatIsUploadedToBucket` INTEGER NOT NULL, `chatIsUploadPaused` INTEGER NOT NULL, `chatIsSelected` INTEGER NOT NULL, `chatIsDeleted` INTEGER NOT NULL, `chatReadStatus` TEXT, `isTranslated` INTEGER NOT NULL, `group` TEXT, `translationStatus` TEXT, `lang` TEXT, `translatedText` TEXT, `chatIsExceededUploadLimit` INTEGER NOT NULL, `parent` TEXT, `startIndex` INTEGER NOT NULL, `endIndex` INTEGER NOT NULL, `isHighlight` INTEGER NOT NULL, `chatIsFileExtensionNotSupported` INTEGER NOT NULL, `chatIsForReview` INTEGER NOT NULL, `chatVersion` INTEGER NOT NULL, PRIMARY KEY(`chatID`))");
        // POST is the widest table. The table name is upper case here and in validation,
        // invalidation and clearing, and all four must use the same spelling. Counters such as
        // likesCount and commentsCount are NOT NULL, so inserts must supply them.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `POST` (`id` TEXT NOT NULL, `spotId` TEXT NOT NULL, `user` TEXT, `type` TEXT NOT NULL, `text` TEXT NOT NULL, `content` TEXT NOT NULL, `subtitle` TEXT NOT NULL, `richText` TEXT, `contentRichText` TEXT, `template` TEXT NOT NULL, `deleted` INTEGER NOT NULL, `isPinned` INTEGER NOT NULL, `isSpotlight` INTEGER NOT NULL, `isMarkedSpam` INTEGER NOT NULL, `isHasPostOptions` INTEGER NOT NULL, `isUserCommented` INTEGER NOT NULL, `isUserLiked` INTEGER NOT NULL, `isUserReacted` INTEGER NOT NULL, `isCustomTargeted` INTEGER NOT NULL, `sponsoredData` TEXT, `templateData` TEXT, `groupInfo` TEXT, `targetGroups` TEXT NOT NULL, `viewsCount` INTEGER NOT NULL, `likesCount` INTEGER NOT NULL, `commentsCount` INTEGER NOT NULL, `readCount` INTEGER NOT NULL, `reactionsCount` INTEGER NOT NULL, `hashTags` TEXT NOT NULL, `lang` TEXT, `transcodeId` TEXT NOT NULL, `translationStatus` TEXT NOT NULL, `isCanUnPin` INTEGER NOT NULL, `startIndex` INTEGER NOT NULL, `endIndex` INTEGER NOT NULL, `searchTextLocation` TEXT NOT NULL, `matchedText` TEXT NOT NULL, `schemaVersion` INTEGER NOT NULL, `location` TEXT NOT NULL, `onAction` TEXT NOT NULL, `postVersion` INTEGER NOT NULL, `createdAt` INTEGER, `modifiedAt` INTEGER, `preferences` TEXT, `imageAttachments` TEXT NOT NULL, `_groupID` TEXT, `isTranslated` INTEGER NOT NULL, `transcodeStatus` TEXT, `postListingType` TEXT NOT NULL, `postViewType` INTEGER NOT NULL, `isEdit` INTEGER NOT NULL, `isTeldeRelCreatedToServer` INTEGER NOT NULL, `isInSync` INTEGER NOT NULL, `uploadPercent` INTEGER NOT NULL, `isUploadPaused` INTEGER NOT NULL, `isUploading` INTEGER NOT NULL, `isUploadedToServer` INTEGER NOT NULL, `isUploadLimitExceeded` INTEGER NOT NULL, `isFileExtensionNotSupported` INTEGER NOT NULL, `isPostCreatedToServer` INTEGER NOT NULL, `recentActivityText` TEXT, `genericFeedData` TEXT, `userReaction` INTEGER NOT NULL, `processedText` TEXT, `processedTextAdmin` TEXT, `isForReview` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Attachment rows are keyed by text id. Width and height are stored as TEXT, while
        // duration, upload percentage and the file state columns are required integers.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Attachment` (`id` TEXT NOT NULL, `fileName` TEXT NOT NULL, `mimeType` TEXT NOT NULL, `attachmentUrl` TEXT, `attachmentType` TEXT NOT NULL, `attachmentWidth` TEXT, `attachmentHeight` TEXT, `originalUrl` TEXT NOT NULL, `thumbNailUrl` TEXT NOT NULL, `snapshotUrl` TEXT NOT NULL, `duration` INTEGER NOT NULL, `isInline` INTEGER NOT NULL, `size` TEXT NOT NULL, `contact` TEXT, `locationDetails` TEXT, `createdAt` INTEGER, `attachmentId` TEXT, `documentUri` TEXT, `localPath` TEXT, `isUploaded` INTEGER NOT NULL, `assetId` TEXT, `linkageId` TEXT, `videoTrimStartTime` INTEGER NOT NULL, `videoTrimEndTime` INTEGER NOT NULL, `isSkipVideoTrim` INTEGER NOT NULL, `uploadPercent` INTEGER NOT NULL, `uploadFileType` TEXT, `isPaused` INTEGER NOT NULL, `transcodeKey` TEXT, `fileState` INTEGER NOT NULL, `thumbnailFileState` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Comment rows key on id and require postId, parentId and caseId. A top-level comment
        // therefore still needs some parentId value rather than NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Comment` (`id` TEXT NOT NULL, `spotId` TEXT NOT NULL, `postId` TEXT NOT NULL, `text` TEXT NOT NULL, `likesCount` INTEGER NOT NULL, `commentsCount` INTEGER NOT NULL, `reactionsCount` INTEGER NOT NULL, `userId` TEXT NOT NULL, `isMarkedSpam` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, `spotUser` TEXT, `lang` TEXT NOT NULL, `translationStatus` TEXT NOT NULL, `userLiked` INTEGER NOT NULL, `userReacted` INTEGER NOT NULL, `parentId` TEXT NOT NULL, `caseId` TEXT NOT NULL, `upgradeRequired` INTEGER NOT NULL, `createdAt` INTEGER, `modifiedAt` INTEGER, `userReaction` INTEGER NOT NULL, `templateData` TEXT, `schemaVersion` INTEGER NOT NULL, `isTranslated` INTEGER NOT NULL, `isEdit` INTEGER NOT NULL, `isUploading` INTEGER NOT NULL, `isUploadPaused` INTEGER NOT NULL, `isForReview` INTEGER NOT NULL, `isUploadedToServer` INTEGER NOT NULL, `uploadPercent` INTEGER NOT NULL, `isFileExtensionNotSupported` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // SponsoredData uses an AUTOINCREMENT integer id, so it is tied to posts only through its
        // postId text column, not through a foreign key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SponsoredData` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `postId` TEXT NOT NULL, `appId` TEXT NOT NULL, `appName` TEXT NOT NULL, `appIcon` TEXT NOT NULL, `appUrl` TEXT NOT NULL, `eventId` TEXT NOT NULL, `aggregateId` TEXT NOT NULL, `isReadReceiptEnabled` INTEGER NOT NULL, `poll` TEXT)");
        // The backticks around order make this keyword usable as a column name. id is a text
        // primary key supplied by the caller rather than generated.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SPONSORED_DATA_ACTION` (`id` TEXT NOT NULL, `url` TEXT NOT NULL, `isExternal` INTEGER NOT NULL, `responsePath` TEXT NOT NULL, `getState` TEXT NOT NULL, `setState` TEXT NOT NULL, `selectedState` TEXT NOT NULL, `normalState` TEXT NOT NULL, `actionType` TEXT NOT NULL, `actionId` TEXT NOT NULL, `status` TEXT NOT NULL, `isDisabled` INTEGER NOT NULL, `isReadReceiptEnabled` INTEGER NOT NULL, `userAccepted` INTEGER NOT NULL, `order` INTEGER NOT NULL, `postData` TEXT NOT NULL, `parentId` TEXT, `isWaiting` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Backticks let end serve as a column name. id auto-increments, and actionId links a row
        // to an action only by value, since no foreign key is declared.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ACTION_CALENDAR_DATA` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `description` TEXT, `location` TEXT, `start` INTEGER, `end` INTEGER, `addToCalendarAction` INTEGER NOT NULL, `actionId` TEXT)");
        // One row per like id; postId, spotId and userId are all required, while spotUser and the
        // timestamps may be NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `POST_LIKES_DATA` (`id` TEXT NOT NULL, `postId` TEXT NOT NULL, `spotId` TEXT NOT NULL, `userId` TEXT NOT NULL, `spotUser` TEXT, `createdAt` INTEGER, `modifiedAt` INTEGER, `text` TEXT, PRIMARY KEY(`id`))");
        // Queued requests are keyed by requestResponseId. createdTime is the only required column
        // besides the key, and parentIdToExecuteFirst may be NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `OfflineRequest` (`requestResponseId` TEXT NOT NULL, `spotId` TEXT, `postId` TEXT, `path` TEXT, `requestId` TEXT, `requestType` TEXT, `request` TEXT, `parentIdToExecuteFirst` TEXT, `createdTime` INTEGER NOT NULL, PRIMARY KEY(`requestResponseId`))");
        // Log rows receive an AUTOINCREMENT uid, so inserting with uid left unset appends a new
        // row each time and never overwrites an earlier entry.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `logs_table` (`type` TEXT NOT NULL, `tag` TEXT NOT NULL, `text` TEXT NOT NULL, `uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `time` INTEGER NOT NULL)");
        // Room's bookkeeping table, created unquoted and outside the entity list. dropAllTables
        // and clearAllTables leave it alone, so it keeps its row across those operations.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row at id 42, overwriting any earlier hash. The stored
        // hash must equal the first hash passed to RoomOpenHelper, or the next open fails its
        // integrity check.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '397f4fe09fefe285de528cf45469f92e')");
      }

      // RoomOpenHelper calls this for a destructive rebuild, when no migration path reaches
      // version 5 and the builder allows fallback. It is followed by createAllTables, so every
      // stored row is lost.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // IF EXISTS keeps the drop from failing when an older file never had a table. Since no
        // table declares a foreign key, the drop order does not matter.
        _db.execSQL("DROP TABLE IF EXISTS `Spot`");
        _db.execSQL("DROP TABLE IF EXISTS `WebAppInfo`");
        _db.execSQL("DROP TABLE IF EXISTS `Languages`");
        _db.execSQL("DROP TABLE IF EXISTS `Translation`");
        _db.execSQL("DROP TABLE IF EXISTS `PushNotificationData`");
        _db.execSQL("DROP TABLE IF EXISTS `GroupInfo`");
        _db.execSQL("DROP TABLE IF EXISTS `spot_user`");
        _db.execSQL("DROP TABLE IF EXISTS `CreateUser`");
        _db.execSQL("DROP TABLE IF EXISTS `UserRegister`");
        _db.execSQL("DROP TABLE IF EXISTS `UserDetail`");
        _db.execSQL("DROP TABLE IF EXISTS `Chats`");
        _db.execSQL("DROP TABLE IF EXISTS `POST`");
        _db.execSQL("DROP TABLE IF EXISTS `Attachment`");
        _db.execSQL("DROP TABLE IF EXISTS `Comment`");
        _db.execSQL("DROP TABLE IF EXISTS `SponsoredData`");
        _db.execSQL("DROP TABLE IF EXISTS `SPONSORED_DATA_ACTION`");
        _db.execSQL("DROP TABLE IF EXISTS `ACTION_CALENDAR_DATA`");
        _db.execSQL("DROP TABLE IF EXISTS `POST_LIKES_DATA`");
        _db.execSQL("DROP TABLE IF EXISTS `OfflineRequest`");
        _db.execSQL("DROP TABLE IF EXISTS `logs_table`");
        // mCallbacks holds the callbacks registered on the database builder and may be null when
        // none were added. Each is told about the destructive rebuild after all tables are gone.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs after createAllTables on a fresh file. It only notifies builder callbacks, so any
      // seeding they do sees empty tables that already exist.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Called each time the database is opened, after creation or migration.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase must be assigned before internalInitInvalidationTracker, because the invalidation tracker
        // set up there works against this same handle.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        // Callbacks run last, so any query they issue already goes through a tracker that is set
        // up and can record changes.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
      }

      // Runs after the migration steps and before onValidateSchema. It removes any
      // full-text-search content sync triggers that Room keeps in the file.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Compares each table's expected shape with what SQLite reports. It checks twenty tables in
      // the order they were created and returns at the first mismatch, so one failure hides any
      // later ones. A false result makes RoomOpenHelper throw instead of opening, and the message
      // names that table's entity class with the expected and found descriptions.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The map's capacity equals the number of columns put into it, 42 for Spot. Each Column
        // gives the name, the declared SQL type, the not-null flag, the primary key position and a
        // null default value, matching the absence of DEFAULT clauses in the CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsSpot = new HashMap<String, TableInfo.Column>(42);
        // A primary key position of 1 marks spotId as the only key column; 0 on every other column
        // means not part of the key.
        _columnsSpot.put("spotId", new TableInfo.Column("spotId", "TEXT", true, 1, null, 1));
        _columnsSpot.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsSpot.put("weight", new TableInfo.Column("weight", "INTEGER", true, 0, null, 1));
        _columnsSpot.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0, null, 1));
        _columnsSpot.put("domains", new TableInfo.Column("domains", "TEXT", true, 0, null, 1));
        _columnsSpot.put("security", new TableInfo.Column("security", "TEXT", true, 0, null, 1));
        _columnsSpot.put("image", new TableInfo.Column("image", "TEXT", true, 0, null, 1));
        _columnsSpot.put("logo", new TableInfo.Column("logo", "TEXT", true, 0, null, 1));
        _columnsSpot.put("registration", new TableInfo.Column("registration", "TEXT", true, 0, null, 1));
        _columnsSpot.put("approval", new TableInfo.Column("approval", "TEXT", true, 0, null, 1));
        _columnsSpot.put("member", new TableInfo.Column("member", "INTEGER", true, 0, null, 1));
        _columnsSpot.put("wifiRequired", new TableInfo.Column("wifiRequired", "INTEGER", true, 0, null, 1));
        _columnsSpot.put("registered", new TableInfo.Column("registered", "INTEGER", true, 0, null, 1));
        _columnsSpot.put("approved", new TableInfo.Column("approved", "INTEGER", true, 0, null, 1));
        _columnsSpot.put("verified", new TableInfo.Column("verified", "INTEGER", true, 0, null, 1));
        _columnsSpot.put("blocked", new TableInfo.Column("blocked", "INTEGER", true, 0, null, 1));
        _columnsSpot.put("users", new TableInfo.Column("users", "INTEGER", true, 0, null, 1));
        _columnsSpot.put("groups", new TableInfo.Column("groups", "INTEGER", true, 0, null, 1));
        _columnsSpot.put("category", new TableInfo.Column("category", "TEXT", true, 0, null, 1));
        _columnsSpot.put("points", new TableInfo.Column("points", "INTEGER", true, 0, null, 1));
        // false here matches the CREATE statement, where modifiedAt has no NOT NULL. Flipping
        // either side alone makes validation fail.
        _columnsSpot.put("modifiedAt", new TableInfo.Column("modifiedAt", "INTEGER", false, 0, null, 1));
        _columnsSpot.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", false, 0, null, 1));
        _columnsSpot.put("cApps", new TableInfo.Column("cApps", "TEXT", false, 0, null, 1));
        _columnsSpot.put("preferences", new TableInfo.Column("preferences", "TEXT", false, 0, null, 1));
        _columnsSpot.put("userStatus", new TableInfo.Column("userStatus", "TEXT", false, 0, null, 1));
        _columnsSpot.put("remoteAccess", new TableInfo.Column("remoteAccess", "INTEGER", true, 0, null, 1));
        _columnsSpot.put("isGroupESpot", new TableInfo.Column("isGroupESpot", "INTEGER", true, 0, null, 1));
        _columnsSpot.put("numberOfBots", new TableInfo.Column("numberOfBots", "INTEGER", true, 0, null, 1));
        _columnsSpot.put("userEmail", new TableInfo.Column("userEmail", "TEXT", true, 0, null, 1));
        _columnsSpot.put("userMobile", new TableInfo.Column("userMobile", "TEXT", true, 0, null, 1));
        _columnsSpot.put("customFieldDetails", new TableInfo.Column("customFieldDetails", "TEXT", true, 0, null, 1));
        _columnsSpot.put("owner", new TableInfo.Column("owner", "TEXT", true, 0, null, 1));
        _columnsSpot.put("tokens", new TableInfo.Column("tokens", "TEXT", false, 0, null, 1));
        _columnsSpot.put("permissions", new TableInfo.Column("permissions", "TEXT", false, 0, null, 1));
        _columnsSpot.put("unreadAlertsCount", new TableInfo.Column("unreadAlertsCount", "INTEGER", true, 0, null, 1));
        _columnsSpot.put("config", new TableInfo.Column("config", "TEXT", false, 0, null, 1));
        _columnsSpot.put("spotUser", new TableInfo.Column("spotUser", "TEXT", false, 0, null, 1));
        _columnsSpot.put("tenantDomain", new TableInfo.Column("tenantDomain", "TEXT", true, 0, null, 1));
        _columnsSpot.put("hardwareACL", new TableInfo.Column("hardwareACL", "TEXT", true, 0, null, 1));
        _columnsSpot.put("concrete", new TableInfo.Column("concrete", "INTEGER", false, 0, null, 1));
        _columnsSpot.put("apps", new TableInfo.Column("apps", "TEXT", true, 0, null, 1));
        _columnsSpot.put("parentProduct", new TableInfo.Column("parentProduct", "TEXT", false, 0, null, 1));
        // Both sets are empty because the CREATE statement declares no foreign keys or indices.
        // TableInfo equality also compares these, so adding an index to the entity means adding it
        // here as well.
        final HashSet<TableInfo.ForeignKey> _foreignKeysSpot = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSpot = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSpot = new TableInfo("Spot", _columnsSpot, _foreignKeysSpot, _indicesSpot);
        // Reads the live table's columns, foreign keys and indices from SQLite itself, so the
        // comparison reflects the file on disk rather than what the code expects.
        final TableInfo _existingSpot = TableInfo.read(_db, "Spot");
        // TableInfo equality compares the table name and every column's name, type affinity,
        // not-null flag and key position. A column added by a migration with a different
        // nullability than the entity therefore fails here.
        if (!_infoSpot.equals(_existingSpot)) {
          // The message names the table and its entity class, then prints the expected and found
          // shapes so the differing column can be spotted.
          return new RoomOpenHelper.ValidationResult(false, "Spot(com.garrivik.milestone.core.spot.models.Spot).\n"
                  + " Expected:\n" + _infoSpot + "\n"
                  + " Found:\n" + _existingSpot);
        }
        // WebAppInfo expects nineteen columns, one put per column. As in its CREATE statement,
        // isExternal is expected as TEXT.
        final HashMap<String, TableInfo.Column> _columnsWebAppInfo = new HashMap<String, TableInfo.Column>(19);
        _columnsWebAppInfo.put("WebAppId", new TableInfo.Column("WebAppId", "TEXT", true, 1, null, 1));
        _columnsWebAppInfo.put("modifiedAt", new TableInfo.Column("modifiedAt", "INTEGER", false, 0, null, 1));
        _columnsWebAppInfo.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", false, 0, null, 1));
        _columnsWebAppInfo.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, 1));
        _columnsWebAppInfo.put("standalone", new TableInfo.Column("standalone", "INTEGER", true, 0, null, 1));
        _columnsWebAppInfo.put("limitNotifications", new TableInfo.Column("limitNotifications", "INTEGER", true, 0, null, 1));
        _columnsWebAppInfo.put("icon", new TableInfo.Column("icon", "TEXT", true, 0, null, 1));
        _columnsWebAppInfo.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
        _columnsWebAppInfo.put("owner", new TableInfo.Column("owner", "TEXT", true, 0, null, 1));
        _columnsWebAppInfo.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, 1));
        _columnsWebAppInfo.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsWebAppInfo.put("isExternal", new TableInfo.Column("isExternal", "TEXT", true, 0, null, 1));
        _columnsWebAppInfo.put("spotId", new TableInfo.Column("spotId", "TEXT", true, 0, null, 1));
        _columnsWebAppInfo.put("sessionCookie", new TableInfo.Column("sessionCookie", "TEXT", false, 0, null, 1));
        _columnsWebAppInfo.put("cmsURL", new TableInfo.Column("cmsURL", "TEXT", true, 0, null, 1));
        _columnsWebAppInfo.put("hidden", new TableInfo.Column("hidden", "INTEGER", true, 0, null, 1));
        _columnsWebAppInfo.put("theme_icon", new TableInfo.Column("theme_icon", "TEXT", true, 0, null, 1));
        _columnsWebAppInfo.put("inAppBrowserTab", new TableInfo.Column("inAppBrowserTab", "INTEGER", true, 0, null, 1));
        _columnsWebAppInfo.put("cards", new TableInfo.Column("cards", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWebAppInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWebAppInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWebAppInfo = new TableInfo("WebAppInfo", _columnsWebAppInfo, _foreignKeysWebAppInfo, _indicesWebAppInfo);
        final TableInfo _existingWebAppInfo = TableInfo.read(_db, "WebAppInfo");
        if (!_infoWebAppInfo.equals(_existingWebAppInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "WebAppInfo(com.garrivik.milestone.core.webapps.model.WebAppInfo).\n"
                  + " Expected:\n" + _infoWebAppInfo + "\n"
                  + " Found:\n" + _existingWebAppInfo);
        }
        // Languages expects four columns with language as the single key column.
        final HashMap<String, TableInfo.Column> _columnsLanguages = new HashMap<String, TableInfo.Column>(4);
        _columnsLanguages.put("language", new TableInfo.Column("language", "TEXT", true, 1, null, 1));
        _columnsLanguages.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsLanguages.put("scriptLanguage", new TableInfo.Column("scriptLanguage", "TEXT", true, 0, null, 1));
        _columnsLanguages.put("isSelected", new TableInfo.Column("isSelected", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLanguages = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLanguages = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLanguages = new TableInfo("Languages", _columnsLanguages, _foreignKeysLanguages, _indicesLanguages);
        final TableInfo _existingLanguages = TableInfo.read(_db, "Languages");
        if (!_infoLanguages.equals(_existingLanguages)) {
          return new RoomOpenHelper.ValidationResult(false, "Languages(com.garrivik.milestone.translate.models.Languages).\n"
                  + " Expected:\n" + _infoLanguages + "\n"
                  + " Found:\n" + _existingLanguages);
        }
        final HashMap<String, TableInfo.Column> _columnsTranslation = new HashMap<String, TableInfo.Column>(4);
        _columnsTranslation.put("translatedText", new TableInfo.Column("translatedText", "TEXT", true, 0, null, 1));
        _columnsTranslation.put("detectedSourceLanguage", new TableInfo.Column("detectedSourceLanguage", "TEXT", true, 0, null, 1));
        // Key positions 1 and 2 encode the composite primary key order. Swapping them changes the
        // reported key and fails validation against a table created as PRIMARY KEY(sourceText,
        // targetLanguage).
        _columnsTranslation.put("sourceText", new TableInfo.Column("sourceText", "TEXT", true, 1, null, 1));
        _columnsTranslation.put("targetLanguage", new TableInfo.Column("targetLanguage", "TEXT", true, 2, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTranslation = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTranslation = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTranslation = new TableInfo("Translation", _columnsTranslation, _foreignKeysTranslation, _indicesTranslation);
        final TableInfo _existingTranslation = TableInfo.read(_db, "Translation");
        if (!_infoTranslation.equals(_existingTranslation)) {
          return new RoomOpenHelper.ValidationResult(false, "Translation(com.garrivik.milestone.translate.models.Translation).\n"
                  + " Expected:\n" + _infoTranslation + "\n"
                  + " Found:\n" + _existingTranslation);
        }
        final HashMap<String, TableInfo.Column> _columnsPushNotificationData = new HashMap<String, TableInfo.Column>(18);
        _columnsPushNotificationData.put("isFrom_notification", new TableInfo.Column("isFrom_notification", "INTEGER", true, 0, null, 1));
        // The auto-incremented key appears here only as a required INTEGER at key position 1;
        // AUTOINCREMENT itself is not part of the compared column data.
        _columnsPushNotificationData.put("incrementedValue", new TableInfo.Column("incrementedValue", "INTEGER", true, 1, null, 1));
        _columnsPushNotificationData.put("id_notif", new TableInfo.Column("id_notif", "TEXT", true, 0, null, 1));
        _columnsPushNotificationData.put("notif_type", new TableInfo.Column("notif_type", "INTEGER", true, 0, null, 1));
        _columnsPushNotificationData.put("id_spot", new TableInfo.Column("id_spot", "TEXT", false, 0, null, 1));
        _columnsPushNotificationData.put("id_post", new TableInfo.Column("id_post", "TEXT", false, 0, null, 1));
        _columnsPushNotificationData.put("id_chat", new TableInfo.Column("id_chat", "TEXT", false, 0, null, 1));
        _columnsPushNotificationData.put("id_group", new TableInfo.Column("id_group", "TEXT", false, 0, null, 1));
        _columnsPushNotificationData.put("is_bot", new TableInfo.Column("is_bot", "INTEGER", false, 0, null, 1));
        _columnsPushNotificationData.put("id_app", new TableInfo.Column("id_app", "TEXT", false, 0, null, 1));
        _columnsPushNotificationData.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, 1));
        _columnsPushNotificationData.put("message", new TableInfo.Column("message", "TEXT", false, 0, null, 1));
        _columnsPushNotificationData.put("target_user", new TableInfo.Column("target_user", "TEXT", false, 0, null, 1));
        _columnsPushNotificationData.put("notif_time", new TableInfo.Column("notif_time", "INTEGER", true, 0, null, 1));
        _columnsPushNotificationData.put("spot_name", new TableInfo.Column("spot_name", "TEXT", false, 0, null, 1));
        _columnsPushNotificationData.put("group_name", new TableInfo.Column("group_name", "TEXT", false, 0, null, 1));
        _columnsPushNotificationData.put("chat_username", new TableInfo.Column("chat_username", "TEXT", false, 0, null, 1));
        _columnsPushNotificationData.put("id_pn", new TableInfo.Column("id_pn", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPushNotificationData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPushNotificationData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPushNotificationData = new TableInfo("PushNotificationData", _columnsPushNotificationData, _foreignKeysPushNotificationData, _indicesPushNotificationData);
        final TableInfo _existingPushNotificationData = TableInfo.read(_db, "PushNotificationData");
        if (!_infoPushNotificationData.equals(_existingPushNotificationData)) {
          return new RoomOpenHelper.ValidationResult(false, "PushNotificationData(com.garrivik.milestone.core.push_notification.PushNotificationData).\n"
                  + " Expected:\n" + _infoPushNotificationData + "\n"
                  + " Found:\n" + _existingPushNotificationData);
        }
        // GroupInfo's twenty-five expected columns, keyed by id.
        final HashMap<String, TableInfo.Column> _columnsGroupInfo = new HashMap<String, TableInfo.Column>(25);
        _columnsGroupInfo.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsGroupInfo.put("modifiedAt", new TableInfo.Column("modifiedAt", "INTEGER", false, 0, null, 1));
        _columnsGroupInfo.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", false, 0, null, 1));
        _columnsGroupInfo.put("lastAccessedAt", new TableInfo.Column("lastAccessedAt", "INTEGER", false, 0, null, 1));
        _columnsGroupInfo.put("isDeleted", new TableInfo.Column("isDeleted", "INTEGER", true, 0, null, 1));
        _columnsGroupInfo.put("isNotify", new TableInfo.Column("isNotify", "INTEGER", true, 0, null, 1));
        _columnsGroupInfo.put("navigationApps", new TableInfo.Column("navigationApps", "TEXT", false, 0, null, 1));
        _columnsGroupInfo.put("joinedAt", new TableInfo.Column("joinedAt", "INTEGER", false, 0, null, 1));
        _columnsGroupInfo.put("apps", new TableInfo.Column("apps", "TEXT", false, 0, null, 1));
        _columnsGroupInfo.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsGroupInfo.put("image", new TableInfo.Column("image", "TEXT", true, 0, null, 1));
        _columnsGroupInfo.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, 1));
        _columnsGroupInfo.put("channel", new TableInfo.Column("channel", "TEXT", true, 0, null, 1));
        _columnsGroupInfo.put("owner", new TableInfo.Column("owner", "TEXT", false, 0, null, 1));
        _columnsGroupInfo.put("security", new TableInfo.Column("security", "TEXT", true, 0, null, 1));
        _columnsGroupInfo.put("isMember", new TableInfo.Column("isMember", "INTEGER", true, 0, null, 1));
        _columnsGroupInfo.put("isDefaultGroup", new TableInfo.Column("isDefaultGroup", "INTEGER", true, 0, null, 1));
        _columnsGroupInfo.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, 1));
        _columnsGroupInfo.put("unreadCount", new TableInfo.Column("unreadCount", "INTEGER", true, 0, null, 1));
        _columnsGroupInfo.put("recentPost", new TableInfo.Column("recentPost", "TEXT", false, 0, null, 1));
        _columnsGroupInfo.put("recentActivityText", new TableInfo.Column("recentActivityText", "TEXT", false, 0, null, 1));
        _columnsGroupInfo.put("icon", new TableInfo.Column("icon", "TEXT", true, 0, null, 1));
        _columnsGroupInfo.put("preferences", new TableInfo.Column("preferences", "TEXT", false, 0, null, 1));
        _columnsGroupInfo.put("sCPermissions", new TableInfo.Column("sCPermissions", "TEXT", false, 0, null, 1));
        _columnsGroupInfo.put("chatIsChatGroup", new TableInfo.Column("chatIsChatGroup", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGroupInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGroupInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGroupInfo = new TableInfo("GroupInfo", _columnsGroupInfo, _foreignKeysGroupInfo, _indicesGroupInfo);
        final TableInfo _existingGroupInfo = TableInfo.read(_db, "GroupInfo");
        if (!_infoGroupInfo.equals(_existingGroupInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "GroupInfo(com.garrivik.milestone.models.response.Groups).\n"
                  + " Expected:\n" + _infoGroupInfo + "\n"
                  + " Found:\n" + _existingGroupInfo);
        }
        final HashMap<String, TableInfo.Column> _columnsSpotUser = new HashMap<String, TableInfo.Column>(22);
        _columnsSpotUser.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsSpotUser.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0, null, 1));
        _columnsSpotUser.put("modifiedAt", new TableInfo.Column("modifiedAt", "INTEGER", false, 0, null, 1));
        // createdAt is expected as TEXT here, matching the spot_user CREATE statement rather than
        // the INTEGER timestamps used by other tables.
        _columnsSpotUser.put("createdAt", new TableInfo.Column("createdAt", "TEXT", true, 0, null, 1));
        _columnsSpotUser.put("lastActiveChannel", new TableInfo.Column("lastActiveChannel", "TEXT", true, 0, null, 1));
        _columnsSpotUser.put("username", new TableInfo.Column("username", "TEXT", true, 0, null, 1));
        _columnsSpotUser.put("firstName", new TableInfo.Column("firstName", "TEXT", true, 0, null, 1));
        _columnsSpotUser.put("lastName", new TableInfo.Column("lastName", "TEXT", true, 0, null, 1));
        _columnsSpotUser.put("androidToken", new TableInfo.Column("androidToken", "TEXT", true, 0, null, 1));
        _columnsSpotUser.put("email", new TableInfo.Column("email", "TEXT", true, 0, null, 1));
        _columnsSpotUser.put("postId", new TableInfo.Column("postId", "TEXT", true, 0, null, 1));
        _columnsSpotUser.put("commentId", new TableInfo.Column("commentId", "TEXT", true, 0, null, 1));
        _columnsSpotUser.put("_profileImg", new TableInfo.Column("_profileImg", "TEXT", true, 0, null, 1));
        _columnsSpotUser.put("_thumbnailImg", new TableInfo.Column("_thumbnailImg", "TEXT", true, 0, null, 1));
        _columnsSpotUser.put("web", new TableInfo.Column("web", "TEXT", true, 0, null, 1));
        _columnsSpotUser.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, 1));
        _columnsSpotUser.put("mobileNumber", new TableInfo.Column("mobileNumber", "TEXT", true, 0, null, 1));
        _columnsSpotUser.put("spotId", new TableInfo.Column("spotId", "TEXT", true, 0, null, 1));
        _columnsSpotUser.put("userSpotPreferences", new TableInfo.Column("userSpotPreferences", "TEXT", false, 0, null, 1));
        _columnsSpotUser.put("jobTitle", new TableInfo.Column("jobTitle", "TEXT", true, 0, null, 1));
        _columnsSpotUser.put("isCurrentMember", new TableInfo.Column("isCurrentMember", "INTEGER", true, 0, null, 1));
        _columnsSpotUser.put("isOrgAdmin", new TableInfo.Column("isOrgAdmin", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSpotUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSpotUser = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSpotUser = new TableInfo("spot_user", _columnsSpotUser, _foreignKeysSpotUser, _indicesSpotUser);
        final TableInfo _existingSpotUser = TableInfo.read(_db, "spot_user");
        if (!_infoSpotUser.equals(_existingSpotUser)) {
          return new RoomOpenHelper.ValidationResult(false, "spot_user(com.garrivik.milestone.models.SpotUser).\n"
                  + " Expected:\n" + _infoSpotUser + "\n"
                  + " Found:\n" + _existingSpotUser);
        }
        // CreateUser's twenty-four expected columns, keyed by _id.
        final HashMap<String, TableInfo.Column> _columnsCreateUser = new HashMap<String, TableInfo.Column>(24);
        _columnsCreateUser.put("_id", new TableInfo.Column("_id", "TEXT", true, 1, null, 1));
        _columnsCreateUser.put("profileImage", new TableInfo.Column("profileImage", "TEXT", false, 0, null, 1));
        _columnsCreateUser.put("thumbNailImage", new TableInfo.Column("thumbNailImage", "TEXT", false, 0, null, 1));
        _columnsCreateUser.put("chatNotifications", new TableInfo.Column("chatNotifications", "TEXT", false, 0, null, 1));
        _columnsCreateUser.put("androidToken", new TableInfo.Column("androidToken", "TEXT", false, 0, null, 1));
        _columnsCreateUser.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsCreateUser.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, 1));
        _columnsCreateUser.put("lastActiveChannel", new TableInfo.Column("lastActiveChannel", "TEXT", false, 0, null, 1));
        _columnsCreateUser.put("isAnalyticsEnabled", new TableInfo.Column("isAnalyticsEnabled", "INTEGER", true, 0, null, 1));
        _columnsCreateUser.put("firstName", new TableInfo.Column("firstName", "TEXT", false, 0, null, 1));
        _columnsCreateUser.put("lastName", new TableInfo.Column("lastName", "TEXT", false, 0, null, 1));
        _columnsCreateUser.put("mobileNumber", new TableInfo.Column("mobileNumber", "TEXT", false, 0, null, 1));
        _columnsCreateUser.put("user_agent", new TableInfo.Column("user_agent", "TEXT", false, 0, null, 1));
        _columnsCreateUser.put("isPasswordSet", new TableInfo.Column("isPasswordSet", "INTEGER", true, 0, null, 1));
        _columnsCreateUser.put("isUsernameSet", new TableInfo.Column("isUsernameSet", "INTEGER", true, 0, null, 1));
        _columnsCreateUser.put("isPinSet", new TableInfo.Column("isPinSet", "INTEGER", true, 0, null, 1));
        _columnsCreateUser.put("isUserVerified", new TableInfo.Column("isUserVerified", "INTEGER", true, 0, null, 1));
        _columnsCreateUser.put("username", new TableInfo.Column("username", "TEXT", false, 0, null, 1));
        _columnsCreateUser.put("customUserDetailsList", new TableInfo.Column("customUserDetailsList", "TEXT", false, 0, null, 1));
        _columnsCreateUser.put("tenantDomain", new TableInfo.Column("tenantDomain", "TEXT", false, 0, null, 1));
        _columnsCreateUser.put("language", new TableInfo.Column("language", "TEXT", false, 0, null, 1));
        _columnsCreateUser.put("autoTranslate", new TableInfo.Column("autoTranslate", "INTEGER", true, 0, null, 1));
        _columnsCreateUser.put("isExternalUser", new TableInfo.Column("isExternalUser", "INTEGER", false, 0, null, 1));
        _columnsCreateUser.put("externalUID", new TableInfo.Column("externalUID", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCreateUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCreateUser = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCreateUser = new TableInfo("CreateUser", _columnsCreateUser, _foreignKeysCreateUser, _indicesCreateUser);
        final TableInfo _existingCreateUser = TableInfo.read(_db, "CreateUser");
        if (!_infoCreateUser.equals(_existingCreateUser)) {
          return new RoomOpenHelper.ValidationResult(false, "CreateUser(com.garrivik.milestone.core.user.models.UserCreate).\n"
                  + " Expected:\n" + _infoCreateUser + "\n"
                  + " Found:\n" + _existingCreateUser);
        }
        // UserRegister's eleven columns are all required.
        final HashMap<String, TableInfo.Column> _columnsUserRegister = new HashMap<String, TableInfo.Column>(11);
        _columnsUserRegister.put("_id", new TableInfo.Column("_id", "TEXT", true, 1, null, 1));
        _columnsUserRegister.put("registered", new TableInfo.Column("registered", "INTEGER", true, 0, null, 1));
        _columnsUserRegister.put("approved", new TableInfo.Column("approved", "INTEGER", true, 0, null, 1));
        _columnsUserRegister.put("verified", new TableInfo.Column("verified", "INTEGER", true, 0, null, 1));
        _columnsUserRegister.put("_channel", new TableInfo.Column("_channel", "TEXT", true, 0, null, 1));
        _columnsUserRegister.put("userStatus", new TableInfo.Column("userStatus", "TEXT", true, 0, null, 1));
        _columnsUserRegister.put("email", new TableInfo.Column("email", "TEXT", true, 0, null, 1));
        _columnsUserRegister.put("firstName", new TableInfo.Column("firstName", "TEXT", true, 0, null, 1));
        _columnsUserRegister.put("token", new TableInfo.Column("token", "TEXT", true, 0, null, 1));
        _columnsUserRegister.put("lastname", new TableInfo.Column("lastname", "TEXT", true, 0, null, 1));
        _columnsUserRegister.put("mobileNumber", new TableInfo.Column("mobileNumber", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserRegister = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserRegister = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserRegister = new TableInfo("UserRegister", _columnsUserRegister, _foreignKeysUserRegister, _indicesUserRegister);
        final TableInfo _existingUserRegister = TableInfo.read(_db, "UserRegister");
        if (!_infoUserRegister.equals(_existingUserRegister)) {
          return new RoomOpenHelper.ValidationResult(false, "UserRegister(com.garrivik.milestone.core.user.models.UserRegister).\n"
                  + " Expected:\n" + _infoUserRegister + "\n"
                  + " Found:\n" + _existingUserRegister);
        }
        // UserDetail's twelve columns, with only _id required.
        final HashMap<String, TableInfo.Column> _columnsUserDetail = new HashMap<String, TableInfo.Column>(12);
        _columnsUserDetail.put("_id", new TableInfo.Column("_id", "TEXT", true, 1, null, 1));
        _columnsUserDetail.put("profileImage", new TableInfo.Column("profileImage", "TEXT", false, 0, null, 1));
        _columnsUserDetail.put("thumbNailImage", new TableInfo.Column("thumbNailImage", "TEXT", false, 0, null, 1));
        _columnsUserDetail.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsUserDetail.put("firstName", new TableInfo.Column("firstName", "TEXT", false, 0, null, 1));
        _columnsUserDetail.put("lastName", new TableInfo.Column("lastName", "TEXT", false, 0, null, 1));
        _columnsUserDetail.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, 1));
        _columnsUserDetail.put("mobileNumber", new TableInfo.Column("mobileNumber", "TEXT", false, 0, null, 1));
        _columnsUserDetail.put("online", new TableInfo.Column("online", "TEXT", false, 0, null, 1));
        _columnsUserDetail.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, 1));
        _columnsUserDetail.put("externalUID", new TableInfo.Column("externalUID", "TEXT", false, 0, null, 1));
        _columnsUserDetail.put("customUserDetails", new TableInfo.Column("customUserDetails", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserDetail = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserDetail = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserDetail = new TableInfo("UserDetail", _columnsUserDetail, _foreignKeysUserDetail, _indicesUserDetail);
        final TableInfo _existingUserDetail = TableInfo.read(_db, "UserDetail");
        if (!_infoUserDetail.equals(_existingUserDetail)) {
          return new RoomOpenHelper.ValidationResult(false, "UserDetail(com.garrivik.milestone.models.response.UserProfileModel).\n"
                  + " Expected:\n" + _infoUserDetail + "\n"
                  + " Found:\n" + _existingUserDetail);
        }
        // Chats expects forty-five columns. The key is keyed as chatID, and the name must keep
        // that exact case to match what SQLite reports.
        final HashMap<String, TableInfo.Column> _columnsChats = new HashMap<String, TableInfo.Column>(45);
        _columnsChats.put("chatID", new TableInfo.Column("chatID", "TEXT", true, 1, null, 1));
        _columnsChats.put("modifiedAt", new TableInfo.Column("modifiedAt", "INTEGER", false, 0, null, 1));
        _columnsChats.put("newUserId", new TableInfo.Column("newUserId", "TEXT", false, 0, null, 1));
        _columnsChats.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", false, 0, null, 1));
        _columnsChats.put("user", new TableInfo.Column("user", "TEXT", false, 0, null, 1));
        _columnsChats.put("chatText", new TableInfo.Column("chatText", "TEXT", false, 0, null, 1));
        // The single-letter column v is a required INTEGER; its name is used exactly as written in
        // the CREATE statement.
        _columnsChats.put("v", new TableInfo.Column("v", "INTEGER", true, 0, null, 1));
        _columnsChats.put("spotId", new TableInfo.Column("spotId", "TEXT", false, 0, null, 1));
        _columnsChats.put("typingText", new TableInfo.Column("typingText", "TEXT", false, 0, null, 1));
        _columnsChats.put("newUser", new TableInfo.Column("newUser", "TEXT", false, 0, null, 1));
        _columnsChats.put("attachments", new TableInfo.Column("attachments", "TEXT", true, 0, null, 1));
        _columnsChats.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
        _columnsChats.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, 1));
        _columnsChats.put("targetUsers", new TableInfo.Column("targetUsers", "TEXT", false, 0, null, 1));
        _columnsChats.put("ownContent", new TableInfo.Column("ownContent", "TEXT", false, 0, null, 1));
        _columnsChats.put("chatUnreadLabel", new TableInfo.Column("chatUnreadLabel", "TEXT", false, 0, null, 1));
        _columnsChats.put("chatIsNotify", new TableInfo.Column("chatIsNotify", "INTEGER", true, 0, null, 1));
        _columnsChats.put("isSynced", new TableInfo.Column("isSynced", "INTEGER", true, 0, null, 1));
        _columnsChats.put("sendersID", new TableInfo.Column("sendersID", "TEXT", false, 0, null, 1));
        _columnsChats.put("postType", new TableInfo.Column("postType", "INTEGER", true, 0, null, 1));
        _columnsChats.put("chatUploadPercent", new TableInfo.Column("chatUploadPercent", "INTEGER", true, 0, null, 1));
        _columnsChats.put("isUploading", new TableInfo.Column("isUploading", "INTEGER", true, 0, null, 1));
        _columnsChats.put("transcodeStatus", new TableInfo.Column("transcodeStatus", "TEXT", false, 0, null, 1));
        _columnsChats.put("transcodeId", new TableInfo.Column("transcodeId", "TEXT", false, 0, null, 1));
        _columnsChats.put("isRetryTranscode", new TableInfo.Column("isRetryTranscode", "INTEGER", true, 0, null, 1));
        _columnsChats.put("chatIsBlocked", new TableInfo.Column("chatIsBlocked", "INTEGER", true, 0, null, 1));
        _columnsChats.put("chatIsBlockedBy", new TableInfo.Column("chatIsBlockedBy", "TEXT", false, 0, null, 1));
        _columnsChats.put("chatIsUploadedToBucket", new TableInfo.Column("chatIsUploadedToBucket", "INTEGER", true, 0, null, 1));
        _columnsChats.put("chatIsUploadPaused", new TableInfo.Column("chatIsUploadPaused", "INTEGER", true, 0, null, 1));
        _columnsChats.put("chatIsSelected", new TableInfo.Column("chatIsSelected", "INTEGER", true, 0, null, 1));
        _columnsChats.put("chatIsDeleted", new TableInfo.Column("chatIsDeleted", "INTEGER", true, 0, null, 1));
        _columnsChats.put("chatReadStatus", new TableInfo.Column("chatReadStatus", "TEXT", false, 0, null, 1));
        _columnsChats.put("isTranslated", new TableInfo.Column("isTranslated", "INTEGER", true, 0, null, 1));
        _columnsChats.put("group", new TableInfo.Column("group", "TEXT", false, 0, null, 1));
        _columnsChats.put("translationStatus", new TableInfo.Column("translationStatus", "TEXT", false, 0, null, 1));
        _columnsChats.put("lang", new TableInfo.Column("lang", "TEXT", false, 0, null, 1));
        _columnsChats.put("translatedText", new TableInfo.Column("translatedText", "TEXT", false, 0, null, 1));
        _columnsChats.put("chatIsExceededUploadLimit", new TableInfo.Column("chatIsExceededUploadLimit", "INTEGER", true, 0, null, 1));
        _columnsChats.put("parent", new TableInfo.Column("parent", "TEXT", false, 0, null, 1));
        _columnsChats.put("startIndex", new TableInfo.Column("startIndex", "INTEGER", true, 0, null, 1));
        _columnsChats.put("endIndex", new TableInfo.Column("endIndex", "INTEGER", true, 0, null, 1));
        _columnsChats.put("isHighlight", new TableInfo.Column("isHighlight", "INTEGER", true, 0, null, 1));
        _columnsChats.put("chatIsFileExtensionNotSupported", new TableInfo.Column("chatIsFileExtensionNotSupported", "INTEGER", true, 0, null, 1));
        _columnsChats.put("chatIsForReview", new TableInfo.Column("chatIsForReview", "INTEGER", true, 0, null, 1));
        _columnsChats.put("chatVersion", new TableInfo.Column("chatVersion", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChats = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChats = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoChats = new TableInfo("Chats", _columnsChats, _foreignKeysChats, _indicesChats);
        final TableInfo _existingChats = TableInfo.read(_db, "Chats");
        if (!_infoChats.equals(_existingChats)) {
          return new RoomOpenHelper.ValidationResult(false, "Chats(com.garrivik.milestone.models.Chats).\n"
                  + " Expected:\n" + _infoChats + "\n"
                  + " Found:\n" + _existingChats);
        }
        // POST expects sixty-six columns, the largest set in this schema, keyed by id.
        final HashMap<String, TableInfo.Column> _columnsPost = new HashMap<String, TableInfo.Column>(66);
        _columnsPost.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsPost.put("spotId", new TableInfo.Column("spotId", "TEXT", true, 0, null, 1));
        _columnsPost.put("user", new TableInfo.Column("user", "TEXT", false, 0, null, 1));
        _columnsPost.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
        _columnsPost.put("text", new TableInfo.Column("text", "TEXT", true, 0, null, 1));
        _columnsPost.put("content", new TableInfo.Column("content", "TEXT", true, 0, null, 1));
        _columnsPost.put("subtitle", new TableInfo.Column("subtitle", "TEXT", true, 0, null, 1));
        _columnsPost.put("richText", new TableInfo.Column("richText", "TEXT", false, 0, null, 1));
        _columnsPost.put("contentRichText", new TableInfo.Column("contentRichText", "TEXT", false, 0, null, 1));
        _columnsPost.put("template", new TableInfo.Column("template", "TEXT", true, 0, null, 1));
        _columnsPost.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0, null, 1));
        _columnsPost.put("isPinned", new TableInfo.Column("isPinned", "INTEGER", true, 0, null, 1));
        _columnsPost.put("isSpotlight", new TableInfo.Column("isSpotlight", "INTEGER", true, 0, null, 1));
        _columnsPost.put("isMarkedSpam", new TableInfo.Column("isMarkedSpam", "INTEGER", true, 0, null, 1));
        _columnsPost.put("isHasPostOptions", new TableInfo.Column("isHasPostOptions", "INTEGER", true, 0, null, 1));
        _columnsPost.put("isUserCommented", new TableInfo.Column("isUserCommented", "INTEGER", true, 0, null, 1));
        _columnsPost.put("isUserLiked", new TableInfo.Column("isUserLiked", "INTEGER", true, 0, null, 1));
        _columnsPost.put("isUserReacted", new TableInfo.Column("isUserReacted", "INTEGER", true, 0, null, 1));
        _columnsPost.put("isCustomTargeted", new TableInfo.Column("isCustomTargeted", "INTEGER", true, 0, null, 1));
        _columnsPost.put("sponsoredData", new TableInfo.Column("sponsoredData", "TEXT", false, 0, null, 1));
        _columnsPost.put("templateData", new TableInfo.Column("templateData", "TEXT", false, 0, null, 1));
        _columnsPost.put("groupInfo", new TableInfo.Column("groupInfo", "TEXT", false, 0, null, 1));
        _columnsPost.put("targetGroups", new TableInfo.Column("targetGroups", "TEXT", true, 0, null, 1));
        _columnsPost.put("viewsCount", new TableInfo.Column("viewsCount", "INTEGER", true, 0, null, 1));
        _columnsPost.put("likesCount", new TableInfo.Column("likesCount", "INTEGER", true, 0, null, 1));
        _columnsPost.put("commentsCount", new TableInfo.Column("commentsCount", "INTEGER", true, 0, null, 1));
        _columnsPost.put("readCount", new TableInfo.Column("readCount", "INTEGER", true, 0, null, 1));
        _columnsPost.put("reactionsCount", new TableInfo.Column("reactionsCount", "INTEGER", true, 0, null, 1));
        _columnsPost.put("hashTags", new TableInfo.Column("hashTags", "TEXT", true, 0, null, 1));
        _columnsPost.put("lang", new TableInfo.Column("lang", "TEXT", false, 0, null, 1));
        _columnsPost.put("transcodeId", new TableInfo.Column("transcodeId", "TEXT", true, 0, null, 1));
        _columnsPost.put("translationStatus", new TableInfo.Column("translationStatus", "TEXT", true, 0, null, 1));
        _columnsPost.put("isCanUnPin", new TableInfo.Column("isCanUnPin", "INTEGER", true, 0, null, 1));
        _columnsPost.put("startIndex", new TableInfo.Column("startIndex", "INTEGER", true, 0, null, 1));
        _columnsPost.put("endIndex", new TableInfo.Column("endIndex", "INTEGER", true, 0, null, 1));
        _columnsPost.put("searchTextLocation", new TableInfo.Column("searchTextLocation", "TEXT", true, 0, null, 1));
        _columnsPost.put("matchedText", new TableInfo.Column("matchedText", "TEXT", true, 0, null, 1));
        _columnsPost.put("schemaVersion", new TableInfo.Column("schemaVersion", "INTEGER", true, 0, null, 1));
        _columnsPost.put("location", new TableInfo.Column("location", "TEXT", true, 0, null, 1));
        _columnsPost.put("onAction", new TableInfo.Column("onAction", "TEXT", true, 0, null, 1));
        _columnsPost.put("postVersion", new TableInfo.Column("postVersion", "INTEGER", true, 0, null, 1));
        _columnsPost.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", false, 0, null, 1));
        _columnsPost.put("modifiedAt", new TableInfo.Column("modifiedAt", "INTEGER", false, 0, null, 1));
        _columnsPost.put("preferences", new TableInfo.Column("preferences", "TEXT", false, 0, null, 1));
        _columnsPost.put("imageAttachments", new TableInfo.Column("imageAttachments", "TEXT", true, 0, null, 1));
        _columnsPost.put("_groupID", new TableInfo.Column("_groupID", "TEXT", false, 0, null, 1));
        _columnsPost.put("isTranslated", new TableInfo.Column("isTranslated", "INTEGER", true, 0, null, 1));
        _columnsPost.put("transcodeStatus", new TableInfo.Column("transcodeStatus", "TEXT", false, 0, null, 1));
        _columnsPost.put("postListingType", new TableInfo.Column("postListingType", "TEXT", true, 0, null, 1));
        _columnsPost.put("postViewType", new TableInfo.Column("postViewType", "INTEGER", true, 0, null, 1));
        _columnsPost.put("isEdit", new TableInfo.Column("isEdit", "INTEGER", true, 0, null, 1));
        _columnsPost.put("isTeldeRelCreatedToServer", new TableInfo.Column("isTeldeRelCreatedToServer", "INTEGER", true, 0, null, 1));
        _columnsPost.put("isInSync", new TableInfo.Column("isInSync", "INTEGER", true, 0, null, 1));
        _columnsPost.put("uploadPercent", new TableInfo.Column("uploadPercent", "INTEGER", true, 0, null, 1));
        _columnsPost.put("isUploadPaused", new TableInfo.Column("isUploadPaused", "INTEGER", true, 0, null, 1));
        _columnsPost.put("isUploading", new TableInfo.Column("isUploading", "INTEGER", true, 0, null, 1));
        _columnsPost.put("isUploadedToServer", new TableInfo.Column("isUploadedToServer", "INTEGER", true, 0, null, 1));
        _columnsPost.put("isUploadLimitExceeded", new TableInfo.Column("isUploadLimitExceeded", "INTEGER", true, 0, null, 1));
        _columnsPost.put("isFileExtensionNotSupported", new TableInfo.Column("isFileExtensionNotSupported", "INTEGER", true, 0, null, 1));
        _columnsPost.put("isPostCreatedToServer", new TableInfo.Column("isPostCreatedToServer", "INTEGER", true, 0, null, 1));
        _columnsPost.put("recentActivityText", new TableInfo.Column("recentActivityText", "TEXT", false, 0, null, 1));
        _columnsPost.put("genericFeedData", new TableInfo.Column("genericFeedData", "TEXT", false, 0, null, 1));
        _columnsPost.put("userReaction", new TableInfo.Column("userReaction", "INTEGER", true, 0, null, 1));
        _columnsPost.put("processedText", new TableInfo.Column("processedText", "TEXT", false, 0, null, 1));
        _columnsPost.put("processedTextAdmin", new TableInfo.Column("processedTextAdmin", "TEXT", false, 0, null, 1));
        _columnsPost.put("isForReview", new TableInfo.Column("isForReview", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPost = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPost = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPost = new TableInfo("POST", _columnsPost, _foreignKeysPost, _indicesPost);
        final TableInfo _existingPost = TableInfo.read(_db, "POST");
        if (!_infoPost.equals(_existingPost)) {
          return new RoomOpenHelper.ValidationResult(false, "POST(com.garrivik.milestone.models.Post).\n"
                  + " Expected:\n" + _infoPost + "\n"
                  + " Found:\n" + _existingPost);
        }
        // Attachment expects thirty-one columns with text id as the key.
        final HashMap<String, TableInfo.Column> _columnsAttachment = new HashMap<String, TableInfo.Column>(31);
        _columnsAttachment.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsAttachment.put("fileName", new TableInfo.Column("fileName", "TEXT", true, 0, null, 1));
        _columnsAttachment.put("mimeType", new TableInfo.Column("mimeType", "TEXT", true, 0, null, 1));
        _columnsAttachment.put("attachmentUrl", new TableInfo.Column("attachmentUrl", "TEXT", false, 0, null, 1));
        _columnsAttachment.put("attachmentType", new TableInfo.Column("attachmentType", "TEXT", true, 0, null, 1));
        _columnsAttachment.put("attachmentWidth", new TableInfo.Column("attachmentWidth", "TEXT", false, 0, null, 1));
        _columnsAttachment.put("attachmentHeight", new TableInfo.Column("attachmentHeight", "TEXT", false, 0, null, 1));
        _columnsAttachment.put("originalUrl", new TableInfo.Column("originalUrl", "TEXT", true, 0, null, 1));
        _columnsAttachment.put("thumbNailUrl", new TableInfo.Column("thumbNailUrl", "TEXT", true, 0, null, 1));
        _columnsAttachment.put("snapshotUrl", new TableInfo.Column("snapshotUrl", "TEXT", true, 0, null, 1));
        _columnsAttachment.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, 1));
        _columnsAttachment.put("isInline", new TableInfo.Column("isInline", "INTEGER", true, 0, null, 1));
        _columnsAttachment.put("size", new TableInfo.Column("size", "TEXT", true, 0, null, 1));
        _columnsAttachment.put("contact", new TableInfo.Column("contact", "TEXT", false, 0, null, 1));
        _columnsAttachment.put("locationDetails", new TableInfo.Column("locationDetails", "TEXT", false, 0, null, 1));
        _columnsAttachment.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", false, 0, null, 1));
        _columnsAttachment.put("attachmentId", new TableInfo.Column("attachmentId", "TEXT", false, 0, null, 1));
        _columnsAttachment.put("documentUri", new TableInfo.Column("documentUri", "TEXT", false, 0, null, 1));
        _columnsAttachment.put("localPath", new TableInfo.Column("localPath", "TEXT", false, 0, null, 1));
        _columnsAttachment.put("isUploaded", new TableInfo.Column("isUploaded", "INTEGER", true, 0, null, 1));
        _columnsAttachment.put("assetId", new TableInfo.Column("assetId", "TEXT", false, 0, null, 1));
        _columnsAttachment.put("linkageId", new TableInfo.Column("linkageId", "TEXT", false, 0, null, 1));
        _columnsAttachment.put("videoTrimStartTime", new TableInfo.Column("videoTrimStartTime", "INTEGER", true, 0, null, 1));
        _columnsAttachment.put("videoTrimEndTime", new TableInfo.Column("videoTrimEndTime", "INTEGER", true, 0, null, 1));
        _columnsAttachment.put("isSkipVideoTrim", new TableInfo.Column("isSkipVideoTrim", "INTEGER", true, 0, null, 1));
        _columnsAttachment.put("uploadPercent", new TableInfo.Column("uploadPercent", "INTEGER", true, 0, null, 1));
        _columnsAttachment.put("uploadFileType", new TableInfo.Column("uploadFileType", "TEXT", false, 0, null, 1));
        _columnsAttachment.put("isPaused", new TableInfo.Column("isPaused", "INTEGER", true, 0, null, 1));
        _columnsAttachment.put("transcodeKey", new TableInfo.Column("transcodeKey", "TEXT", false, 0, null, 1));
        _columnsAttachment.put("fileState", new TableInfo.Column("fileState", "INTEGER", true, 0, null, 1));
        _columnsAttachment.put("thumbnailFileState", new TableInfo.Column("thumbnailFileState", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAttachment = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAttachment = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAttachment = new TableInfo("Attachment", _columnsAttachment, _foreignKeysAttachment, _indicesAttachment);
        final TableInfo _existingAttachment = TableInfo.read(_db, "Attachment");
        if (!_infoAttachment.equals(_existingAttachment)) {
          return new RoomOpenHelper.ValidationResult(false, "Attachment(com.garrivik.milestone.models.Attachment).\n"
                  + " Expected:\n" + _infoAttachment + "\n"
                  + " Found:\n" + _existingAttachment);
        }
        // Comment expects thirty-one columns; lang and translationStatus are required here, unlike
        // in Chats where they may be NULL.
        final HashMap<String, TableInfo.Column> _columnsComment = new HashMap<String, TableInfo.Column>(31);
        _columnsComment.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsComment.put("spotId", new TableInfo.Column("spotId", "TEXT", true, 0, null, 1));
        _columnsComment.put("postId", new TableInfo.Column("postId", "TEXT", true, 0, null, 1));
        _columnsComment.put("text", new TableInfo.Column("text", "TEXT", true, 0, null, 1));
        _columnsComment.put("likesCount", new TableInfo.Column("likesCount", "INTEGER", true, 0, null, 1));
        _columnsComment.put("commentsCount", new TableInfo.Column("commentsCount", "INTEGER", true, 0, null, 1));
        _columnsComment.put("reactionsCount", new TableInfo.Column("reactionsCount", "INTEGER", true, 0, null, 1));
        _columnsComment.put("userId", new TableInfo.Column("userId", "TEXT", true, 0, null, 1));
        _columnsComment.put("isMarkedSpam", new TableInfo.Column("isMarkedSpam", "INTEGER", true, 0, null, 1));
        _columnsComment.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0, null, 1));
        _columnsComment.put("spotUser", new TableInfo.Column("spotUser", "TEXT", false, 0, null, 1));
        _columnsComment.put("lang", new TableInfo.Column("lang", "TEXT", true, 0, null, 1));
        _columnsComment.put("translationStatus", new TableInfo.Column("translationStatus", "TEXT", true, 0, null, 1));
        _columnsComment.put("userLiked", new TableInfo.Column("userLiked", "INTEGER", true, 0, null, 1));
        _columnsComment.put("userReacted", new TableInfo.Column("userReacted", "INTEGER", true, 0, null, 1));
        _columnsComment.put("parentId", new TableInfo.Column("parentId", "TEXT", true, 0, null, 1));
        _columnsComment.put("caseId", new TableInfo.Column("caseId", "TEXT", true, 0, null, 1));
        _columnsComment.put("upgradeRequired", new TableInfo.Column("upgradeRequired", "INTEGER", true, 0, null, 1));
        _columnsComment.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", false, 0, null, 1));
        _columnsComment.put("modifiedAt", new TableInfo.Column("modifiedAt", "INTEGER", false, 0, null, 1));
        _columnsComment.put("userReaction", new TableInfo.Column("userReaction", "INTEGER", true, 0, null, 1));
        _columnsComment.put("templateData", new TableInfo.Column("templateData", "TEXT", false, 0, null, 1));
        _columnsComment.put("schemaVersion", new TableInfo.Column("schemaVersion", "INTEGER", true, 0, null, 1));
        _columnsComment.put("isTranslated", new TableInfo.Column("isTranslated", "INTEGER", true, 0, null, 1));
        _columnsComment.put("isEdit", new TableInfo.Column("isEdit", "INTEGER", true, 0, null, 1));
        _columnsComment.put("isUploading", new TableInfo.Column("isUploading", "INTEGER", true, 0, null, 1));
        _columnsComment.put("isUploadPaused", new TableInfo.Column("isUploadPaused", "INTEGER", true, 0, null, 1));
        _columnsComment.put("isForReview", new TableInfo.Column("isForReview", "INTEGER", true, 0, null, 1));
        _columnsComment.put("isUploadedToServer", new TableInfo.Column("isUploadedToServer", "INTEGER", true, 0, null, 1));
        _columnsComment.put("uploadPercent", new TableInfo.Column("uploadPercent", "INTEGER", true, 0, null, 1));
        _columnsComment.put("isFileExtensionNotSupported", new TableInfo.Column("isFileExtensionNotSupported", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysComment = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesComment = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoComment = new TableInfo("Comment", _columnsComment, _foreignKeysComment, _indicesComment);
        final TableInfo _existingComment = TableInfo.read(_db, "Comment");
        if (!_infoComment.equals(_existingComment)) {
          return new RoomOpenHelper.ValidationResult(false, "Comment(com.garrivik.milestone.models.Comment).\n"
                  + " Expected:\n" + _infoComment + "\n"
                  + " Found:\n" + _existingComment);
        }
        // SponsoredData's INTEGER id is key position 1 with not-null true, as SQLite reports for
        // an INTEGER PRIMARY KEY AUTOINCREMENT column.
        final HashMap<String, TableInfo.Column> _columnsSponsoredData = new HashMap<String, TableInfo.Column>(10);
        _columnsSponsoredData.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsSponsoredData.put("postId", new TableInfo.Column("postId", "TEXT", true, 0, null, 1));
        _columnsSponsoredData.put("appId", new TableInfo.Column("appId", "TEXT", true, 0, null, 1));
        _columnsSponsoredData.put("appName", new TableInfo.Column("appName", "TEXT", true, 0, null, 1));
        _columnsSponsoredData.put("appIcon", new TableInfo.Column("appIcon", "TEXT", true, 0, null, 1));
        _columnsSponsoredData.put("appUrl", new TableInfo.Column("appUrl", "TEXT", true, 0, null, 1));
        _columnsSponsoredData.put("eventId", new TableInfo.Column("eventId", "TEXT", true, 0, null, 1));
        _columnsSponsoredData.put("aggregateId", new TableInfo.Column("aggregateId", "TEXT", true, 0, null, 1));
        _columnsSponsoredData.put("isReadReceiptEnabled", new TableInfo.Column("isReadReceiptEnabled", "INTEGER", true, 0, null, 1));
        _columnsSponsoredData.put("poll", new TableInfo.Column("poll", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSponsoredData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSponsoredData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSponsoredData = new TableInfo("SponsoredData", _columnsSponsoredData, _foreignKeysSponsoredData, _indicesSponsoredData);
        final TableInfo _existingSponsoredData = TableInfo.read(_db, "SponsoredData");
        if (!_infoSponsoredData.equals(_existingSponsoredData)) {
          return new RoomOpenHelper.ValidationResult(false, "SponsoredData(com.garrivik.milestone.models.SponsoredData).\n"
                  + " Expected:\n" + _infoSponsoredData + "\n"
                  + " Found:\n" + _existingSponsoredData);
        }
        // SPONSORED_DATA_ACTION expects eighteen columns; the order column is listed under its
        // plain name, since the backticks only matter inside SQL text.
        final HashMap<String, TableInfo.Column> _columnsSponsoredDataAction = new HashMap<String, TableInfo.Column>(18);
        _columnsSponsoredDataAction.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsSponsoredDataAction.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, 1));
        _columnsSponsoredDataAction.put("isExternal", new TableInfo.Column("isExternal", "INTEGER", true, 0, null, 1));
        _columnsSponsoredDataAction.put("responsePath", new TableInfo.Column("responsePath", "TEXT", true, 0, null, 1));
        _columnsSponsoredDataAction.put("getState", new TableInfo.Column("getState", "TEXT", true, 0, null, 1));
        _columnsSponsoredDataAction.put("setState", new TableInfo.Column("setState", "TEXT", true, 0, null, 1));
        _columnsSponsoredDataAction.put("selectedState", new TableInfo.Column("selectedState", "TEXT", true, 0, null, 1));
        _columnsSponsoredDataAction.put("normalState", new TableInfo.Column("normalState", "TEXT", true, 0, null, 1));
        _columnsSponsoredDataAction.put("actionType", new TableInfo.Column("actionType", "TEXT", true, 0, null, 1));
        _columnsSponsoredDataAction.put("actionId", new TableInfo.Column("actionId", "TEXT", true, 0, null, 1));
        _columnsSponsoredDataAction.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, 1));
        _columnsSponsoredDataAction.put("isDisabled", new TableInfo.Column("isDisabled", "INTEGER", true, 0, null, 1));
        _columnsSponsoredDataAction.put("isReadReceiptEnabled", new TableInfo.Column("isReadReceiptEnabled", "INTEGER", true, 0, null, 1));
        _columnsSponsoredDataAction.put("userAccepted", new TableInfo.Column("userAccepted", "INTEGER", true, 0, null, 1));
        _columnsSponsoredDataAction.put("order", new TableInfo.Column("order", "INTEGER", true, 0, null, 1));
        _columnsSponsoredDataAction.put("postData", new TableInfo.Column("postData", "TEXT", true, 0, null, 1));
        _columnsSponsoredDataAction.put("parentId", new TableInfo.Column("parentId", "TEXT", false, 0, null, 1));
        _columnsSponsoredDataAction.put("isWaiting", new TableInfo.Column("isWaiting", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSponsoredDataAction = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSponsoredDataAction = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSponsoredDataAction = new TableInfo("SPONSORED_DATA_ACTION", _columnsSponsoredDataAction, _foreignKeysSponsoredDataAction, _indicesSponsoredDataAction);
        final TableInfo _existingSponsoredDataAction = TableInfo.read(_db, "SPONSORED_DATA_ACTION");
        if (!_infoSponsoredDataAction.equals(_existingSponsoredDataAction)) {
          return new RoomOpenHelper.ValidationResult(false, "SPONSORED_DATA_ACTION(com.garrivik.milestone.models.Action).\n"
                  + " Expected:\n" + _infoSponsoredDataAction + "\n"
                  + " Found:\n" + _existingSponsoredDataAction);
        }
        // ACTION_CALENDAR_DATA expects eight columns; start and end are nullable INTEGERs, and
        // only addToCalendarAction is required among the non-key columns.
        final HashMap<String, TableInfo.Column> _columnsActionCalendarData = new HashMap<String, TableInfo.Column>(8);
        _columnsActionCalendarData.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsActionCalendarData.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsActionCalendarData.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
        _columnsActionCalendarData.put("location", new TableInfo.Column("location", "TEXT", false, 0, null, 1));
        _columnsActionCalendarData.put("start", new TableInfo.Column("start", "INTEGER", false, 0, null, 1));
        _columnsActionCalendarData.put("end", new TableInfo.Column("end", "INTEGER", false, 0, null, 1));
        _columnsActionCalendarData.put("addToCalendarAction", new TableInfo.Column("addToCalendarAction", "INTEGER", true, 0, null, 1));
        _columnsActionCalendarData.put("actionId", new TableInfo.Column("actionId", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysActionCalendarData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesActionCalendarData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoActionCalendarData = new TableInfo("ACTION_CALENDAR_DATA", _columnsActionCalendarData, _foreignKeysActionCalendarData, _indicesActionCalendarData);
        final TableInfo _existingActionCalendarData = TableInfo.read(_db, "ACTION_CALENDAR_DATA");
        if (!_infoActionCalendarData.equals(_existingActionCalendarData)) {
          return new RoomOpenHelper.ValidationResult(false, "ACTION_CALENDAR_DATA(com.garrivik.milestone.models.CalendarData).\n"
                  + " Expected:\n" + _infoActionCalendarData + "\n"
                  + " Found:\n" + _existingActionCalendarData);
        }
        // POST_LIKES_DATA expects eight columns keyed by text id.
        final HashMap<String, TableInfo.Column> _columnsPostLikesData = new HashMap<String, TableInfo.Column>(8);
        _columnsPostLikesData.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsPostLikesData.put("postId", new TableInfo.Column("postId", "TEXT", true, 0, null, 1));
        _columnsPostLikesData.put("spotId", new TableInfo.Column("spotId", "TEXT", true, 0, null, 1));
        _columnsPostLikesData.put("userId", new TableInfo.Column("userId", "TEXT", true, 0, null, 1));
        _columnsPostLikesData.put("spotUser", new TableInfo.Column("spotUser", "TEXT", false, 0, null, 1));
        _columnsPostLikesData.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", false, 0, null, 1));
        _columnsPostLikesData.put("modifiedAt", new TableInfo.Column("modifiedAt", "INTEGER", false, 0, null, 1));
        _columnsPostLikesData.put("text", new TableInfo.Column("text", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPostLikesData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPostLikesData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPostLikesData = new TableInfo("POST_LIKES_DATA", _columnsPostLikesData, _foreignKeysPostLikesData, _indicesPostLikesData);
        final TableInfo _existingPostLikesData = TableInfo.read(_db, "POST_LIKES_DATA");
        if (!_infoPostLikesData.equals(_existingPostLikesData)) {
          return new RoomOpenHelper.ValidationResult(false, "POST_LIKES_DATA(com.garrivik.milestone.models.LikesData).\n"
                  + " Expected:\n" + _infoPostLikesData + "\n"
                  + " Found:\n" + _existingPostLikesData);
        }
        // OfflineRequest expects nine columns; requestResponseId is the key and createdTime is the
        // only other required column.
        final HashMap<String, TableInfo.Column> _columnsOfflineRequest = new HashMap<String, TableInfo.Column>(9);
        _columnsOfflineRequest.put("requestResponseId", new TableInfo.Column("requestResponseId", "TEXT", true, 1, null, 1));
        _columnsOfflineRequest.put("spotId", new TableInfo.Column("spotId", "TEXT", false, 0, null, 1));
        _columnsOfflineRequest.put("postId", new TableInfo.Column("postId", "TEXT", false, 0, null, 1));
        _columnsOfflineRequest.put("path", new TableInfo.Column("path", "TEXT", false, 0, null, 1));
        _columnsOfflineRequest.put("requestId", new TableInfo.Column("requestId", "TEXT", false, 0, null, 1));
        _columnsOfflineRequest.put("requestType", new TableInfo.Column("requestType", "TEXT", false, 0, null, 1));
        _columnsOfflineRequest.put("request", new TableInfo.Column("request", "TEXT", false, 0, null, 1));
        _columnsOfflineRequest.put("parentIdToExecuteFirst", new TableInfo.Column("parentIdToExecuteFirst", "TEXT", false, 0, null, 1));
        _columnsOfflineRequest.put("createdTime", new TableInfo.Column("createdTime", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOfflineRequest = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOfflineRequest = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOfflineRequest = new TableInfo("OfflineRequest", _columnsOfflineRequest, _foreignKeysOfflineRequest, _indicesOfflineRequest);
        final TableInfo _existingOfflineRequest = TableInfo.read(_db, "OfflineRequest");
        if (!_infoOfflineRequest.equals(_existingOfflineRequest)) {
          return new RoomOpenHelper.ValidationResult(false, "OfflineRequest(com.garrivik.milestone.core.data.OfflineRequest).\n"
                  + " Expected:\n" + _infoOfflineRequest + "\n"
                  + " Found:\n" + _existingOfflineRequest);
        }
        // logs_table lists uid fourth, yet it is still found as key position 1, because columns
        // are matched by name through the map rather than by position.
        final HashMap<String, TableInfo.Column> _columnsLogsTable = new HashMap<String, TableInfo.Column>(5);
        _columnsLogsTable.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
        _columnsLogsTable.put("tag", new TableInfo.Column("tag", "TEXT", true, 0, null, 1));
        _columnsLogsTable.put("text", new TableInfo.Column("text", "TEXT", true, 0, null, 1));
        _columnsLogsTable.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, 1));
        _columnsLogsTable.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLogsTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLogsTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLogsTable = new TableInfo("logs_table", _columnsLogsTable, _foreignKeysLogsTable, _indicesLogsTable);
        final TableInfo _existingLogsTable = TableInfo.read(_db, "logs_table");
        if (!_infoLogsTable.equals(_existingLogsTable)) {
          return new RoomOpenHelper.ValidationResult(false, "logs_table(com.garrivik.milestone.logger.ExtLogger).\n"
                  + " Expected:\n" + _infoLogsTable + "\n"
                  + " Found:\n" + _existingLogsTable);
        }
        // Reached only when all twenty tables matched; the null message is unused on success.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "397f4fe09fefe285de528cf45469f92e", "5a59cb16b52f3602294871c9a52dd23d");
    // The configuration pairs the app context and database file name with the RoomOpenHelper
    // callback. With a null name the platform helper opens an in-memory database that is discarded
    // on close.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the builder configuration, so a custom factory can change how the
    // file is opened while the schema callbacks stay the same.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Builds the tracker that turns writes into change notifications for observable queries. Every
   * table must appear in this list, or writes to it would not notify observers.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Both maps are empty: no table is tied to a shadow table and no view is built from these
    // tables.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Spot","WebAppInfo","Languages","Translation","PushNotificationData","GroupInfo","spot_user","CreateUser","UserRegister","UserDetail","Chats","POST","Attachment","Comment","SponsoredData","SPONSORED_DATA_ACTION","ACTION_CALENDAR_DATA","POST_LIKES_DATA","OfflineRequest","logs_table");
  }

  /**
   * Deletes every row from all twenty tables but keeps the tables and room_master_table, so the
   * schema stays valid and no migration is needed afterwards.
   */
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the builder allowed main-thread queries, since
    // the deletes and VACUUM below can block.
    super.assertNotMainThread();
    // Opening the writable database here may run creation or migration first, so those callbacks
    // can fire before any row is deleted.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Starting the transaction through the database object rather than the raw handle also lets
      // the invalidation tracker take part. The table changes are reported to observers once the
      // transaction ends.
      super.beginTransaction();
      // Table order does not matter because no foreign keys link these tables. A failure on any
      // DELETE skips setTransactionSuccessful, so the rollback restores every table.
      _db.execSQL("DELETE FROM `Spot`");
      _db.execSQL("DELETE FROM `WebAppInfo`");
      _db.execSQL("DELETE FROM `Languages`");
      _db.execSQL("DELETE FROM `Translation`");
      _db.execSQL("DELETE FROM `PushNotificationData`");
      _db.execSQL("DELETE FROM `GroupInfo`");
      _db.execSQL("DELETE FROM `spot_user`");
      _db.execSQL("DELETE FROM `CreateUser`");
      _db.execSQL("DELETE FROM `UserRegister`");
      _db.execSQL("DELETE FROM `UserDetail`");
      _db.execSQL("DELETE FROM `Chats`");
      _db.execSQL("DELETE FROM `POST`");
      _db.execSQL("DELETE FROM `Attachment`");
      _db.execSQL("DELETE FROM `Comment`");
      _db.execSQL("DELETE FROM `SponsoredData`");
      _db.execSQL("DELETE FROM `SPONSORED_DATA_ACTION`");
      _db.execSQL("DELETE FROM `ACTION_CALENDAR_DATA`");
      _db.execSQL("DELETE FROM `POST_LIKES_DATA`");
      _db.execSQL("DELETE FROM `OfflineRequest`");
      _db.execSQL("DELETE FROM `logs_table`");
      // Only marks success; the deletes become permanent when endTransaction commits in the
      // finally block.
      super.setTransactionSuccessful();
    } finally {
      // Runs on both paths: it commits after success and rolls back all deletes after an
      // exception, which still propagates after the finally block finishes.
      super.endTransaction();
      // Forces a full checkpoint so pages in the write-ahead log are copied back into the main
      // file. The returned cursor is closed immediately because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside a transaction, so it is skipped when this call was nested in
      // an outer one. Otherwise VACUUM rebuilds the file and returns the space freed by the
      // deletes.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Double-checked lazy creation. The first null check avoids locking once the DAO exists. The
   * second check inside the lock stops two threads that both saw null from building two instances.
   * If threads A and B call this at once, A builds SpotDaoImpl while B waits, then B finds the
   * field set and returns A's instance.
   */
  @Override
  public SpotDao getSpotsDao() {
    // Reads the volatile field without locking; after the first creation every call takes this
    // path.
    if (spotDao != null) {
      return spotDao;
    } else {
      // Locks on the database object itself, so all DAO getters share one monitor and first-time
      // creations run one at a time.
      synchronized(this) {
        // Re-checks under the lock, because another thread may have filled the field between the
        // unlocked check and acquiring the lock.
        if(spotDao == null) {
          spotDao = new SpotDaoImpl(this);
        }
        return spotDao;
      }
    }
  }

  /**
   * Same lazy pattern, returning one WebAppInfoDaoImpl per database instance.
   */
  @Override
  public WebAppDao getWebAppDao() {
    if (webAppDao != null) {
      return webAppDao;
    } else {
      synchronized(this) {
        if(webAppDao == null) {
          webAppDao = new WebAppInfoDaoImpl(this);
        }
        return webAppDao;
      }
    }
  }

  /**
   * Returns the LanguagesDao, created lazily as a LanguagesDao_Impl and cached in languagesDao.
   */
  @Override
  public LanguagesDao getFileDao() {
    if (languagesDao != null) {
      return languagesDao;
    } else {
      synchronized(this) {
        if(languagesDao == null) {
          languagesDao = new LanguagesDao_Impl(this);
        }
        return languagesDao;
      }
    }
  }

  /**
   * Returns the TranslationDao, created lazily as a TranslationDao_Impl and cached in
   * translationDao.
   */
  @Override
  public TranslationDao getBotDao() {
    if (translationDao != null) {
      return translationDao;
    } else {
      synchronized(this) {
        if(translationDao == null) {
          translationDao = new TranslationDao_Impl(this);
        }
        return translationDao;
      }
    }
  }

  /**
   * Returns the GroupDao, created lazily as a GroupInfoDao bound to this database.
   */
  @Override
  public GroupDao getGroupDao() {
    if (groupDao != null) {
      return groupDao;
    } else {
      synchronized(this) {
        if(groupDao == null) {
          groupDao = new GroupInfoDao(this);
        }
        return groupDao;
      }
    }
  }

  /**
   * Returns the ChatDao, creating one ChatDaoImpl under the shared lock on first call.
   */
  @Override
  public ChatDao getChatDao() {
    if (chatDao != null) {
      return chatDao;
    } else {
      synchronized(this) {
        if(chatDao == null) {
          chatDao = new ChatDaoImpl(this);
        }
        return chatDao;
      }
    }
  }

  /**
   * Returns the LikesDataSource, created lazily as a LikesDataDaoImpl.
   */
  @Override
  public LikesDataSource getLikeDao() {
    if (likesDataSource != null) {
      return likesDataSource;
    } else {
      synchronized(this) {
        if(likesDataSource == null) {
          likesDataSource = new LikesDataDaoImpl(this);
        }
        return likesDataSource;
      }
    }
  }

  /**
   * Returns the CommentDataSource, created lazily as a CommentDaoImpl and cached in
   * commentDataSource.
   */
  @Override
  public CommentDataSource getMessageDao() {
    if (commentDataSource != null) {
      return commentDataSource;
    } else {
      synchronized(this) {
        if(commentDataSource == null) {
          commentDataSource = new CommentDaoImpl(this);
        }
        return commentDataSource;
      }
    }
  }

  /**
   * Returns the PostDataSource, created lazily as a PostDaoImpl.
   */
  @Override
  public PostDataSource getPostDao() {
    if (postDataSource != null) {
      return postDataSource;
    } else {
      synchronized(this) {
        if(postDataSource == null) {
          postDataSource = new PostDaoImpl(this);
        }
        return postDataSource;
      }
    }
  }

  /**
   * Returns the AttachmentDataSource, created lazily as a FeedDao_Impl, so attachment access goes
   * through that class.
   */
  @Override
  public AttachmentDataSource getAttachmentDao() {
    if (attachmentDataSource != null) {
      return attachmentDataSource;
    } else {
      synchronized(this) {
        if(attachmentDataSource == null) {
          attachmentDataSource = new FeedDao_Impl(this);
        }
        return attachmentDataSource;
      }
    }
  }

  /**
   * Returns the PushNotificationDao, created lazily as a PushNotificationDao_Impl and cached in
   * pushNotificationDao.
   */
  @Override
  public PushNotificationDao getSettingsDao() {
    if (pushNotificationDao != null) {
      return pushNotificationDao;
    } else {
      synchronized(this) {
        if(pushNotificationDao == null) {
          pushNotificationDao = new PushNotificationDao_Impl(this);
        }
        return pushNotificationDao;
      }
    }
  }

  /**
   * Returns the UserDao, created lazily as a UserDaoImpl.
   */
  @Override
  public UserDao getUserDao() {
    if (userDao != null) {
      return userDao;
    } else {
      synchronized(this) {
        if(userDao == null) {
          userDao = new UserDaoImpl(this);
        }
        return userDao;
      }
    }
  }

  /**
   * Returns the OfflineRequestStore, created lazily as an OfflineRequestDaoImpl. This is the
   * queued-request store, separate from the SpotDao returned by getSpotsDao.
   */
  @Override
  public OfflineRequestStore getSpotDao() {
    if (offlineRequestStore != null) {
      return offlineRequestStore;
    } else {
      synchronized(this) {
        if(offlineRequestStore == null) {
          offlineRequestStore = new OfflineRequestDaoImpl(this);
        }
        return offlineRequestStore;
      }
    }
  }

  /**
   * Returns the LogDao, created lazily as a LogDaoImpl over logs_table.
   */
  @Override
  public LogDao getLogDao() {
    if (logDao != null) {
      return logDao;
    } else {
      synchronized(this) {
        if(logDao == null) {
          logDao = new LogDaoImpl(this);
        }
        return logDao;
      }
    }
  }

  /**
   * Maps each DAO type to the converter classes its implementation needs. Room reads this at
   * initialization to match those classes with converter instances given to the builder, and fails
   * if a required one is missing. The keys must be the types the getters return, so an
   * AttachmentDataSource entry draws its list from FeedDao_Impl.
   */
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Each value comes from the implementation's static list, so adding a converter to a DAO
    // implementation is picked up here without editing this map.
    _typeConvertersMap.put(SpotDao.class, SpotDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(WebAppDao.class, WebAppInfoDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(LanguagesDao.class, LanguagesDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TranslationDao.class, TranslationDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(GroupDao.class, GroupInfoDao.getRequiredConverters());
    _typeConvertersMap.put(ChatDao.class, ChatDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(LikesDataSource.class, LikesDataDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(CommentDataSource.class, CommentDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(PostDataSource.class, PostDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(AttachmentDataSource.class, FeedDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PushNotificationDao.class, PushNotificationDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(UserDao.class, UserDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(OfflineRequestStore.class, OfflineRequestDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(LogDao.class, LogDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  /**
   * No automatic migrations are declared, so moving a file to version 5 from an older version
   * relies on migrations added through the builder or on destructive fallback.
   */
  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // An empty fixed-size list; Room has no auto-migration steps to combine with the builder's
    // migrations.
    return Arrays.asList();
  }

  /**
   * Returns a new empty set on each call, since no auto-migration needs a spec instance from the
   * builder.
   */
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs(
  ) {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }
}

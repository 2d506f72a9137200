/*
 * Declares the app's Room database and manages a single shared instance of it. Room generates the
 * implementations of the abstract DAO getters. Companion.getInstance builds the database on first
 * use with a passphrase from AesGcmDecryptor. It installs SQLCipher as the open helper unless
 * encryption is disabled, and registers migrations from version 0 through 5 plus a callback that
 * logs create, open and destructive-migration events. closeDatabase queues the close and clears
 * the shared instance, so the next getInstance call builds a fresh database.
 */
package com.garrivik.milestone.data;

import android.content.Context;

import app.chat2.ChatDao;
import app.chat2.GroupDao;
import app.chat2.LogDao;
import app.chat2.SpotDao;
import app.chat2.UserDao;
import app.chat2.WebAppDao;

import app.data.comment.AttachmentDataSource;
import app.data.comment.CommentDataSource;
import app.data.comment.LikesDataSource;
import app.data.comment.PostDataSource;

import com.garrivik.milestone.BaseApplication;
import com.garrivik.milestone.core.OfflineRequestStore;
import com.garrivik.milestone.logger.SCLogsManager;

import app.config2.AppContext;

import app.crypto.AesGcmDecryptor;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SupportFactory;

import org.jetbrains.annotations.NotNull;

import app.pushnotification.dao.PushNotificationDao;

import app.translate.dao.LanguagesDao;
import app.translate.dao.TranslationDao;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
public abstract class TalkDatabase extends RoomDatabase {

    /**
     * Room generates the body of each abstract getter below; the returned DAOs all share this
     * database's connection.
     */
    @NotNull
    public abstract ChatDao getChatDao();

    @NotNull
    public abstract CommentDataSource getMessageDao();

    @NotNull
    public abstract PostDataSource getPostDao();

    @NotNull
    public abstract UserDao getUserDao();

    @NotNull
    public abstract GroupDao getGroupDao();

    @NotNull
    public abstract LikesDataSource getLikeDao();

    @NotNull
    public abstract AttachmentDataSource getAttachmentDao();

    @NotNull
    public abstract WebAppDao getWebAppDao();

    @NotNull
    public abstract LogDao getLogDao();

    @NotNull
    public abstract OfflineRequestStore getSpotDao();

    @NotNull
    public abstract LanguagesDao getFileDao();

    @NotNull
    public abstract TranslationDao getBotDao();

    @NotNull
    public abstract PushNotificationDao getSettingsDao();

    @NotNull
    public abstract SpotDao getSpotsDao();

    @NotNull
    public static final Companion Companion = new Companion();
    /**
     * Shared between Companion.getInstance, which fills it, and closeDatabase, which clears it. It
     * is volatile so a reset made on one thread is seen by others.
     */
    private static volatile TalkDatabase INSTANCE;


    /**
     * Alias of getDatabase; both return the same instance from Companion.getInstance.
     */
    @NotNull
    public static TalkDatabase getInstance() {
        return Companion.getInstance();
    }

    @NotNull
    public static TalkDatabase getDatabase() {
        return Companion.getInstance();
    }

    public final void closeDatabase() {
        // Room runs its transactions one at a time on this executor: the close waits for the one in
        // flight (a log write), which would otherwise end on a reopened connection and leave its own
        // connection holding the write lock.
        getTransactionExecutor().execute(this::close);
        // Clearing the reference before the queued close has run makes the next getInstance call
        // build a new database object rather than return the one being closed.
        INSTANCE = null;
    }

    public static final class Companion {

        private Companion() {

        }

        /**
         * Builds, but does not open, the Room database file talk_room.db. Room opens it lazily on
         * first query, which is when the callback and migrations run.
         */
        private static TalkDatabase createDatabase(Context context, String encryptionKey) {
            // SQLCipher takes the key as bytes; getBytes converts the passphrase characters for
            // SupportFactory.
            byte[] passphrase = SQLiteDatabase.getBytes(encryptionKey.toCharArray());
            final SupportFactory factory = new SupportFactory(passphrase);

            RoomDatabase.Builder<TalkDatabase> builder = Room.databaseBuilder(context, TalkDatabase.class, "talk_room.db");
            // The SQLCipher open helper is only installed while encryption is enabled
            if (!BaseApplication.userAgentProvider.isEncryptionDisabled()) {
                builder = builder.openHelperFactory(factory);
            }
            // Room needs a migration step for each version jump between the file on disk and the
            // current schema. A file at version 2 runs 2→3, 3→4 and 4→5 in order, and Room refuses
            // to open an older file without a matching step.
            builder = builder.addCallback(callback)
                    .addMigrations(MIGRATION_0_1, MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4, MIGRATION_4_5);
            return builder.build();
        }

        /**
         * The whole check-and-create runs while holding the Companion class lock, so concurrent
         * callers get the same instance and the database is built at most once per reset.
         */
        @NotNull
        public static TalkDatabase getInstance() {
            TalkDatabase obj;
            synchronized (Companion.class) {

                if (INSTANCE == null) {
                    synchronized (Object.class) {
                        Companion companion = TalkDatabase.Companion;
                        // The database key is produced at creation time by AesGcmDecryptor and
                        // used only to build the SQLCipher factory.
                        String passphrase = AesGcmDecryptor.decryptString("4B51DD7BEB93FAA662C66C2C9B227828E5266DD717F8E967FC18F8BF5A50CCEF");
                        INSTANCE = companion.createDatabase(AppContext.getContext(), passphrase);
                    }
                }
                obj = INSTANCE;
            }

            return obj;
        }

        // End GetInstance
    }//End Companion Object

    /**
     * Changes no schema and only logs, so a version-0 file reaches version 1 unchanged.
     */
    private static final Migration MIGRATION_0_1 = new Migration(0, 1) {
        @Override
        public void migrate(@NotNull SupportSQLiteDatabase database) {
            SCLogsManager.getInstance().debugCaller("TalkDatabase is migrated from 0 to 1");
        }
    };

    /**
     * Logging-only lifecycle hooks. Each calls super first so Room's own handling runs before the
     * log line.
     */
    private static final RoomDatabase.Callback callback = new RoomDatabase.Callback() {
        @Override
        public void onCreate(@NotNull SupportSQLiteDatabase db) {
            super.onCreate(db);

            SCLogsManager.getInstance().debugCaller("TalkDatabase is created");
        }

        @Override
        public void onDestructiveMigration(@NotNull SupportSQLiteDatabase db) {
            super.onDestructiveMigration(db);

            SCLogsManager.getInstance().debugCaller("TalkDatabase is destructed");
        }

        @Override
        public void onOpen(@NotNull SupportSQLiteDatabase db) {
            super.onOpen(db);

            SCLogsManager.getInstance().debugCaller("TalkDatabase is opened");
        }
    };

    private static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(@NotNull SupportSQLiteDatabase database) {
            // Existing Spot rows get NULL in the new parentProduct column.
            String sql = "ALTER TABLE Spot ADD COLUMN parentProduct TEXT ";
            database.execSQL(sql);
        }
    };

    private static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(@NotNull SupportSQLiteDatabase database) {
            // SQLite allows adding a NOT NULL column only with a default, so existing Comment rows
            // get 0.
            String sql = "ALTER TABLE Comment ADD COLUMN isFileExtensionNotSupported INTEGER DEFAULT 0 NOT NULL ";
            database.execSQL(sql);
        }
    };

    private static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(@NotNull SupportSQLiteDatabase database) {
            String sql = "ALTER TABLE Chats ADD COLUMN chatIsBlockedBy TEXT ";
            database.execSQL(sql);
        }
    };

    private static final Migration MIGRATION_4_5 = new Migration(4, 5) {
        @Override
        public void migrate(@NotNull SupportSQLiteDatabase database) {
            // As with the Comment migration, the DEFAULT 0 lets existing Chats rows satisfy NOT
            // NULL.
            String sql = "ALTER TABLE Chats ADD COLUMN chatVersion INTEGER DEFAULT 0 NOT NULL";
            database.execSQL(sql);
        }
    };
}

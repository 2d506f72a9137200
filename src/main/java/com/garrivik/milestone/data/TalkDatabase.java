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

import u0.l0_2;
import u0.m0_2;

import y0.i_2;

/**
 * Local store for chats, posts, comments and related data, encrypted unless encryption is
 * disabled. It is held as one lazily created instance.
 */
public abstract class TalkDatabase extends m0_2 {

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

    /**
     * This accessor returns OfflineRequestStore; SpotDao itself comes from getSpotsDao.
     */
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
     * volatile so that threads reading it see the instance written under the lock fully built.
     */
    private static volatile TalkDatabase INSTANCE;


    public final void closeDatabase() {
        f();
    }

    public static final class Companion {

        private Companion() {

        }

        /**
         * The factory is always built from the key but installed only under the check below. With
         * encryption disabled the key goes unused.
         */
        private final TalkDatabase createDatabase(Context context, String encryptionKey) {
            byte[] passphrase = SQLiteDatabase.getBytes(encryptionKey.toCharArray());
            final SupportFactory factory = new SupportFactory(passphrase);

            m0_2.a_2 builder = l0_2.a(context, TalkDatabase.class, "talk_room.db");
            // The SQLCipher open helper is only installed while encryption is enabled
            if (!BaseApplication.userAgentProvider.isEncryptionDisabled()) {
                builder = builder.f(factory);
            }
            // The steps chain 0 to 5 with no gap. A new schema version needs its own step appended
            // here.
            builder = builder.a(callback)
                    .b(MIGRATION_0_1, MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4, MIGRATION_4_5);
            return (TalkDatabase) builder.d();
        }

        @NotNull
        public final TalkDatabase getInstance() {
            TalkDatabase obj;
            // Both locks are held while building, so at most one instance is created and later
            // calls return the stored one.
            synchronized (this) {

                if (INSTANCE == null) {
                    synchronized (Object.class) {
                        Companion companion = TalkDatabase.Companion;
                        // The key is decrypted only when the instance is first created and is
                        // passed straight on without being kept here.
                        String passphrase = AesGcmDecryptor.decrypt("4B5B8109F84F9C7C5FCC1DB95BB0BA0594240AD7E310572173B46C6ACD2D902B");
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
     * Makes no schema change and only logs.
     */
    private static final v0.b_2 MIGRATION_0_1 = new v0.b_2(0, 1) {
        @Override
        public void a(@NotNull i_2 database) {
            SCLogsManager.getInstance().debugCaller("TalkDatabase is migrated from 0 to 1");
        }
    };

    private static final m0_2.b_2 callback = new m0_2.b_2() {
        @Override
        public void a(@NotNull i_2 db) {
            // Each override calls super before logging.
            super.a(db);

            SCLogsManager.getInstance().debugCaller("TalkDatabase is created");
        }

        @Override
        public void b(@NotNull i_2 db) {
            super.b(db);

            SCLogsManager.getInstance().debugCaller("TalkDatabase is destructed");
        }

        @Override
        public void c(@NotNull i_2 db) {
            super.c(db);

            SCLogsManager.getInstance().debugCaller("TalkDatabase is opened");
        }
    };

    private static final v0.b_2 MIGRATION_1_2 = new v0.b_2(1, 2) {
        @Override
        public void a(@NotNull i_2 database) {
            // The new column is nullable, so existing Spot rows read null.
            String str = "ALTER TABLE Spot ADD COLUMN parentProduct TEXT ";
            database.execSQL(str);
        }
    };

    private static final v0.b_2 MIGRATION_2_3 = new v0.b_2(2, 3) {
        @Override
        public void a(@NotNull i_2 database) {
            // SQLite needs a default when adding a NOT NULL column, so existing rows get 0.
            String str = "ALTER TABLE Comment ADD COLUMN isFileExtensionNotSupported INTEGER DEFAULT 0 NOT NULL ";
            database.execSQL(str);
        }
    };

    private static final v0.b_2 MIGRATION_3_4 = new v0.b_2(3, 4) {
        @Override
        public void a(@NotNull i_2 database) {
            String str = "ALTER TABLE Chats ADD COLUMN chatIsBlockedBy TEXT ";
            database.execSQL(str);
        }
    };

    private static final v0.b_2 MIGRATION_4_5 = new v0.b_2(4, 5) {
        @Override
        public void a(@NotNull i_2 database) {
            // Same rule as for Comment: existing chats get chatVersion 0.
            String str = "ALTER TABLE Chats ADD COLUMN chatVersion INTEGER DEFAULT 0 NOT NULL";
            database.execSQL(str);
        }
    };
}

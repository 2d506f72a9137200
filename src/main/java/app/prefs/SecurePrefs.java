/*
 * Holds one process-wide SharedPreferences, built by createPrefs as EncryptedSharedPreferences
 * under a master key using the AES256_GCM scheme, and exposes static typed get and put methods
 * that AppSettings inherits. initialize must run before any accessor other than clear, because
 * those accessors use the static prefs field without a null check. Every write goes through apply,
 * so disk writes are asynchronous while later reads see the new values in memory.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKey;

import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.utils.ExcludeGenerated;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.Set;

@ExcludeGenerated
public class SecurePrefs {
    /**
     * Null until initialize runs, and still null if createPrefs fails. In that state every
     * accessor except clear throws a NullPointerException.
     */
    private static SharedPreferences prefs = null;

    /**
     * Does nothing before initialize; otherwise removes every entry through apply.
     */
    public static void clear() {
        if (prefs != null) {
            Editor editor = prefs.edit();
            editor.clear();
            editor.apply();
        }
    }

    /**
     * Returns null when key or file setup throws, also on an emptied file; the error is only
     * logged. Pref names use deterministic AES256_SIV so the same key string always finds its
     * entry, while values use AES256_GCM.
     */
    public static SharedPreferences createPrefs(Context context) {
        SharedPreferences sharedPreferences=null;

        try {
            MasterKey masterKeyAlias = new MasterKey.Builder(
                    context)
                    .setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build();
            sharedPreferences = EncryptedSharedPreferences.create(context,
                    "spotcuesapp-pref",
                    masterKeyAlias,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            );
        } catch (GeneralSecurityException | IOException e) {
            SCLogsManager.getInstance().errorCaller(e.getMessage());
            // A file the master key no longer opens (a restore onto another device, say) is
            // emptied and made anew once, so the prefs start empty instead of being null.
            SharedPreferences file = context.getSharedPreferences("spotcuesapp-pref", Context.MODE_PRIVATE);
            // Retries only after a non-empty file was actually cleared. A second failure finds the
            // file empty and falls through to return null, so the method calls itself at most once
            // more.
            if (!file.getAll().isEmpty() && file.edit().clear().commit()) {
                return createPrefs(context);
            }
        }
        return sharedPreferences;
    }


    public static void remove(String prefKey) {
        Editor editor = prefs.edit();
        editor.remove(prefKey);
        editor.apply();
    }

    /**
     * A null value removes the key. Otherwise the old entry is removed and the new value is
     * written in the same edit.
     */
    public static void putBoolean(String key, Boolean value) {
        if (value != null) {
            Editor editor = prefs.edit();
            editor.remove(key);
            editor.putBoolean(key, value);
            editor.apply();
        } else {
            Editor editor = prefs.edit();
            editor.remove(key);
            editor.apply();
        }

    }

    /**
     * Same null-removes rule as putBoolean.
     */
    public static void putInt(String key, Integer value) {
        if (value != null) {
            Editor editor = prefs.edit();
            editor.remove(key);
            editor.putInt(key, value);
            editor.apply();
        } else {
            Editor editor = prefs.edit();
            editor.remove(key);
            editor.apply();
        }
    }

    /**
     * Same null-removes rule as putBoolean.
     */
    public static void putLong(String key, Long value) {
        if (value != null) {
            Editor editor = prefs.edit();
            editor.remove(key);
            editor.putLong(key, value);
            editor.apply();
        } else {
            Editor editor = prefs.edit();
            editor.remove(key);
            editor.apply();
        }
    }

    /**
     * Same null-removes rule as putBoolean; AppSettings depends on it to delete entries when JSON
     * building fails.
     */
    public static void putString(String key, String value) {
        if (value != null) {
            Editor editor = prefs.edit();
            editor.remove(key);
            editor.putString(key, value);
            editor.apply();
        } else {
            Editor editor = prefs.edit();
            editor.remove(key);
            editor.apply();
        }
    }

    protected static void putStringSet(Set<String> value, String key) {
        Editor editor = prefs.edit();
        editor.putStringSet(key, value);
        editor.apply();
    }

    /**
     * defValue is unboxed for prefs.getBoolean, so passing null throws a NullPointerException.
     */
    public static Boolean getBoolean(String key, Boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    /**
     * defValue is unboxed for prefs.getLong, so it must not be null.
     */
    public static Long getLong(String key, Long defValue) {
        return prefs.getLong(key, defValue);
    }

    public static String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    protected static Set<String> getStringSet(String key, Set<String> defValue) {
        return prefs.getStringSet(key, defValue);
    }

    /**
     * Must be called before any other accessor except clear; calling it again replaces the shared
     * instance.
     */
    public static void initialize(final Context context) {
        prefs = createPrefs(context);
    }
}

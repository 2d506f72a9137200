/*
 * Callback that delivers an activity result's request code, result code, data and originating
 * class name.
 */
package app.listeners;

import android.content.Intent;

import org.jetbrains.annotations.Nullable;

public interface ActivityResultListener {
    void onActivityResult2(int pRequestCode, int pResultCode, @Nullable Intent pData, @Nullable String pOriginClass);
}

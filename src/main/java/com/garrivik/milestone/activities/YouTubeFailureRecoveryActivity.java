package com.garrivik.milestone.activities;

import android.content.Intent;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;

import app.res.ResourceIdsL;

import app.crypto.AesGcmDecryptor;

/**
 * Base activity that shows a recovery dialog or an error toast when the YouTube player fails to
 * initialize, and retries the initialization once the recovery dialog returns.
 */
public abstract class  YouTubeFailureRecoveryActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {
    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorResult) {
        // Recoverable errors get the recovery dialog
        if (errorResult.isUserRecoverableError()) {
            // The dialog returns through onActivityResult with this request code, which triggers
            // the retry.
            errorResult.getErrorDialog(this, RecoveryDialogRequest).show();
        } else {
            // Errors that cannot be recovered only get a long toast, with no further retry.
            String errorMessage = String.format(getString(ResourceIdsL.errorPlayerFailedToInitialize),
                    errorResult.toString());
            Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Must stay distinct from any other request code this activity uses, or onActivityResult would
     * retry on the wrong result.
     */
    private static final int RecoveryDialogRequest = 1;

    /**
     * Must be initialized by the time the recovery dialog returns.
     */
    protected abstract YouTubePlayer.Provider getPlayerProvider();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Initialization is retried for every result code, not only for a successful recovery.
        if (requestCode == RecoveryDialogRequest) {
            // Retry initialization after the recovery dialog returns
            getPlayerProvider().initialize(AesGcmDecryptor.decryptString("7B6EF2D3B22E0B6A25CA2009E34F6ECD286A24E2F40A628ABE96C7A7660BF19ADCE4B3573265DDFA2717E9EC9EC25B56F03F14F41A5FB1"), this);
        }
    }
}

/*
 * Fragment counterpart of the activity permission helper. askCompactPermission or
 * askCompactPermissions stores one PermissionCallback and requests only the missing permissions
 * through the fragment's own requestPermissions. onRequestPermissionsResult then reports granted,
 * denied or forever denied. The fragment also offers a dialog that sends the user to this app's
 * page in system settings. Instance retention is off, so a recreated fragment starts with a null
 * callback.
 */
package com.garrivik.milestone.permision;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.garrivik.milestone.utils.ExcludeGenerated;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import permission.callbacks.PermissionCallback;
import resources.Strings;

@ExcludeGenerated
public class FragmentManagePermission extends Fragment {

    private PermissionCallback permissionResult;
    private String[] permissionsAsk;
    //any number
    private static final int KEY_PERMISSION = 200;

    /**
     * Needs the fragment attached, since each check uses getActivity() as the context.
     * Already-granted permissions are dropped, and if none remain the callback fires at once
     * without a dialog.
     */
    private void internalRequestPermission(String[] permissionsId) {
        List<String> permissionsList = new ArrayList<>();
        for (String s : permissionsId) {
            if (!isPermissionGranted(getActivity(), s)) {
                permissionsList.add(s);
            }
        }
        if (permissionsList.isEmpty()) {
            if (permissionResult != null)
                permissionResult.permissionGranted();
        } else {
            // Using the fragment's requestPermissions routes the answer to this fragment's
            // onRequestPermissionsResult.
            requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), KEY_PERMISSION);

        }
    }

    public void askCompactPermission(String permission, PermissionCallback permissionResult) {
        this.permissionsAsk = new String[]{permission};
        this.permissionResult = permissionResult;
        internalRequestPermission(permissionsAsk);
    }

    public void askCompactPermissions(String[] permissions, PermissionCallback permissionResult) {
        this.permissionsAsk = permissions;
        this.permissionResult = permissionResult;
        internalRequestPermission(permissionsAsk);
    }

    /**
     * Shows a two-button dialog: the positive button opens this app's details page in system
     * settings, and the negative button only dismisses it. An attached activity is needed to build
     * the dialog.
     */
    public void showSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Provide Permission")
                .setMessage("Please give required permissions by visiting App Settings to access this feature.");
        builder.setPositiveButton("Open Settings", (dialog, which) -> {
            onOpenSettingsClicked(dialog, which);
        });
        builder.setNegativeButton(Strings.negativeButtonLabel, (dialog, which) -> {
            onCancelClicked(dialog, which);
        });
        builder.create().show();
    }

    /**
     * True only when every permission in the array is granted; an empty array yields true.
     */
    public boolean isPermissionsGranted(Context context, String[] permissions) {
        boolean result = true;
        for (String s : permissions) {
            if (ContextCompat.checkSelfPermission(context, s) != PackageManager.PERMISSION_GRANTED) {
                result = false;
            }
        }
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With retention off, the fragment instance is rebuilt on a configuration change, so
        // permissionResult does not survive it.
        setRetainInstance(false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case KEY_PERMISSION:
                // An empty grantResults, as after an interrupted request, leaves allGranted false
                // and no denied names, so permissionDenied is reported.
                boolean allGranted = grantResults.length > 0;
                List<String> deniedPermissions = new LinkedList<>();
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults.length <= 0 || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        allGranted = false;
                        deniedPermissions.add(permissions[i]);
                    }
                }
                if (permissionResult != null) {
                    if (allGranted) {
                        permissionResult.permissionGranted();
                    } else {
                        boolean somePermissionsForeverDenied = false;
                        // shouldShowRequestPermissionRationale returning false for any denied
                        // permission makes the whole result forever denied; for example, denials
                        // with rationale true then false give permissionForeverDenied, while two
                        // true give permissionDenied.
                        for (String permission : deniedPermissions) {
                            if (shouldShowRequestPermissionRationale(permission)) {
                                //denied
                            } else {
                                //permission is denied (and never ask again is  checked)
                                //shouldShowRequestPermissionRationale will return false
                                somePermissionsForeverDenied = true;
                                break;
                            }
                        }
                        if (somePermissionsForeverDenied) {
                            permissionResult.permissionForeverDenied();
                        } else {
                            permissionResult.permissionDenied();
                        }
                    }

                }
                break;
        }
    }

    /**
     * The package: URI with this app's package name makes ACTION_APPLICATION_DETAILS_SETTINGS open
     * the info page for this app.
     */
    public void openSettingsApp(Context context) {
        //Open the specific App Info page:
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        startActivity(intent);

    }

    private void onOpenSettingsClicked(DialogInterface dialog, int which) {
        //Open the specific App Info page:
        openSettingsApp(getActivity());
    }

    /**
     * Static because it needs only the dialog it is given.
     */
    private static void onCancelClicked(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    public boolean isPermissionGranted(Context context, String permissionId) {
        return ContextCompat.checkSelfPermission(context,
                permissionId) == PackageManager.PERMISSION_GRANTED;
    }

}

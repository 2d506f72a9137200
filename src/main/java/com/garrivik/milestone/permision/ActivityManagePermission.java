/*
 * Base activity that asks for runtime permissions and reports the outcome through one
 * PermissionCallback. askCompactPermission or askCompactPermissions stores the callback and
 * filters out permissions already granted. It then either reports success at once or starts the
 * system request, and onRequestPermissionsResult sorts the answers into granted, denied or forever
 * denied. The callback is kept in a field, so a second request made before the first answer
 * arrives replaces the listener for both.
 */
package com.garrivik.milestone.permision;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.garrivik.milestone.fragments.MicroAppsFragment;
import com.garrivik.milestone.utils.ExcludeGenerated;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import permission.callbacks.PermissionCallback;

@ExcludeGenerated
public class ActivityManagePermission  extends AppCompatActivity {

    /**
     * Callback for the latest request; it may be null, in which case results are dropped.
     */
    private PermissionCallback permissionResult;
    private String[] permissionsAsk;
    //any number
    private static final int KEY_PERMISSION = 200;

    /**
     * Asks only for the permissions not yet granted; for example, with camera granted and
     * microphone not, only microphone goes to the system dialog. If none are missing, the callback
     * fires at once without any dialog.
     */
    private void internalRequestPermission(String[] permissionsId) {
        List<String> permissionsList = new ArrayList<>();
        for (String s : permissionsId) {
            if (!isPermissionGranted(this, s)) {
                permissionsList.add(s);
            }
        }
        if (permissionsList.isEmpty()) {
            if (permissionResult != null)
                permissionResult.permissionGranted();
        } else {
            ActivityCompat.requestPermissions(this,
                    permissionsList.toArray(new String[permissionsList.size()]),
                    KEY_PERMISSION);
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
     * Returns true only when every listed permission is granted; an empty array returns true.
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
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // A MicroAppsFragment found under its simple class name takes the result instead, and this
        // activity's callback is then not called for that result.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(MicroAppsFragment.class.getSimpleName());
        if (fragment != null && fragment instanceof MicroAppsFragment) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        switch (requestCode) {
            case KEY_PERMISSION:
                // An empty grantResults, which Android gives when the request is interrupted,
                // leaves allGranted false with no denied names, so the callback receives
                // permissionDenied.
                boolean allGranted = grantResults.length > 0;
                List<String> deniedPermissions = new LinkedList<>();
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        allGranted = false;
                        deniedPermissions.add(permissions[i]);
                    }
                }
                if (permissionResult != null) {
                    if (allGranted) {
                        permissionResult.permissionGranted();
                    } else {
                        boolean somePermissionsForeverDenied = false;
                        for (String permission : deniedPermissions) {
                            // The first denied permission whose rationale check returns false
                            // makes the whole result forever denied; for example, two denials with
                            // rationale true and false give permissionForeverDenied.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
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

    public boolean isPermissionGranted(Context context, String permissionId) {
        return ContextCompat.checkSelfPermission(context,
                permissionId) == PackageManager.PERMISSION_GRANTED;
    }
}

/*
 * Reports the result of a permission request: granted, denied, or denied for good.
 */
package permission.callbacks;

import com.garrivik.milestone.utils.ExcludeGenerated;

@ExcludeGenerated
public interface PermissionCallback {
    void permissionGranted();

    void permissionDenied();

    void permissionForeverDenied();
}

/*
 * Stateless helpers: one compares the device orientation with portrait, the other starts the
 * system image-capture activity for a result.
 */
package imagepicker

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.provider.MediaStore

/**
 * Screen-orientation check and camera launch used by the barcode scanner.
 */
object ImagePickerHelper {

    /**
     * Request code the caller's onActivityResult receives with the capture result.
     */
    private const val REQUEST_CAMERA = 7001

    fun isPortraitMode(context: Context): Boolean =
        context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT

    fun openCamera(activity: Activity) {
        activity.startActivityForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA)
    }
}

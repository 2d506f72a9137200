/*
 * Registers existing image and video files with the MediaStore and saves bitmaps as gallery
 * assets. The two content-Uri functions share one flow. They first look up a row whose data path
 * matches the file. If there is none and the file exists, they insert a new row. On API 29 and
 * above the new item is created pending under a relative folder, then its bytes are copied in and
 * it is published. saveImageAsset compresses a bitmap on the provider's IO dispatcher, either into
 * the MediaStore or into an app-private directory, and wraps the result in a GalleryAsset.
 */
package com.garrivik.milestone.utils.file

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import res.R
import com.garrivik.core.concurrency.interfaces.ICoroutineContextProvider
import com.garrivik.milestone.BaseApplication
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.GalleryAsset
import com.garrivik.milestone.utils.BuildUtils
import com.garrivik.milestone.utils.ObjectHelper
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.withContext

private const val IMAGE_EXTENSION_PNG = "png"
private const val IMAGE_EXTENSION_JPG = "jpg"

/**
 * Maximum quality for Bitmap.compress; PNG ignores it because PNG compression is lossless.
 */
private const val QUALITY = 100

fun getImageContentUri(context: Context, imageFile: File): Uri? {
    try {
        val filePath = imageFile.absolutePath
        val cursor = context.contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.Images.Media._ID),
            MediaStore.Images.Media.DATA + "=? ",
            arrayOf(filePath), null
        )
        // A matching row means the file is already indexed, so its id is appended to the
        // collection Uri. For example, id 42 gives the images collection Uri ending in "/42".
        if (cursor != null && cursor.moveToFirst()) {
            val id =
                cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID))
            cursor.close()
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id)
        } else {
            cursor?.close()
            if (imageFile.exists()) {
                // The value of this if-expression is the Uri returned by insert, or null if the
                // insert failed.
                return if (BuildUtils.getInstance().is29AndAbove) {
                    val volumeName = MediaStore.VOLUME_EXTERNAL_PRIMARY
                    val collection = MediaStore.Images.Media.getContentUri(volumeName)
                    val relativePath = File(
                        Environment.DIRECTORY_PICTURES, context.getString(R.string.media_folder_name)
                    ).toString()
                    val values = ContentValues().apply {
                        put(MediaStore.Images.Media.DISPLAY_NAME, imageFile.name)
                        put(MediaStore.Images.Media.MIME_TYPE, "image/jpg")
                        put(MediaStore.Images.Media.RELATIVE_PATH, relativePath + File.separator)
                        // The pending flag keeps the item hidden from other apps until the copy is
                        // done; setting it back to 0 afterwards publishes it.
                        put(MediaStore.Images.Media.IS_PENDING, 1)
                    }
                    val resolver: ContentResolver = context.contentResolver
                    resolver.insert(collection, values)?.apply {
                        resolver.openOutputStream(this, "w")?.use { out ->
                            imageFile.inputStream().use { it.copyTo(out) }
                        }
                        values.clear()
                        values.put(MediaStore.Images.Media.IS_PENDING, 0)
                        resolver.update(this, values, null, null)
                    }
                } else {
                    // Below API 29 the row only points at the file's existing path, and no bytes
                    // are copied.
                    val values = ContentValues()
                    values.put(MediaStore.Images.Media.DATA, filePath)
                    context.contentResolver.insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        values
                    )
                }
            }
        }
    } catch (e: Exception) {
    }
    // Reached when the file does not exist or when any step threw, because the catch swallows the
    // exception.
    return null
}


/**
 * Follows the same lookup, insert and publish steps as getImageContentUri, but uses the Video
 * collection, the Movies directory and no MIME type.
 */
fun getVideoContentUri(context: Context, videoFile: File): Uri? {
    try {
        val filePath = videoFile.absolutePath
        val cursor = context.contentResolver.query(
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.Video.Media._ID),
            MediaStore.Video.Media.DATA + "=? ",
            arrayOf(filePath), null
        )
        if (cursor != null && cursor.moveToFirst()) {
            val id =
                cursor.getInt(cursor.getColumnIndex(MediaStore.Video.VideoColumns._ID))
            cursor.close()
            return Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "" + id)
        } else {
            cursor?.close()
            if (videoFile.exists()) {
                return if (BuildUtils.getInstance().is29AndAbove) {
                    val volumeName = MediaStore.VOLUME_EXTERNAL_PRIMARY
                    val collection = MediaStore.Video.Media.getContentUri(volumeName)
                    val relativePath = File(
                        Environment.DIRECTORY_MOVIES, context.getString(R.string.media_folder_name)
                    ).toString()
                    val values = ContentValues().apply {
                        put(MediaStore.Video.Media.DISPLAY_NAME, videoFile.name)
                        put(MediaStore.Video.Media.RELATIVE_PATH, relativePath + File.separator)
                        put(MediaStore.Video.Media.IS_PENDING, 1)
                    }
                    val resolver: ContentResolver = context.contentResolver
                    resolver.insert(collection, values)?.apply {
                        resolver.openOutputStream(this, "w")?.use { out ->
                            videoFile.inputStream().use { it.copyTo(out) }
                        }
                        values.clear()
                        values.put(MediaStore.Video.Media.IS_PENDING, 0)
                        resolver.update(this, values, null, null)
                    }
                } else {
                    val values = ContentValues()
                    values.put(MediaStore.Video.Media.DATA, filePath)
                    context.contentResolver.insert(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        values
                    )
                }
            }
        }
    } catch (e: Exception) {
    }
    return null
}

/**
 * Only PNG maps to "png"; every other compress format, such as JPEG or WEBP, gets "jpg".
 */
fun getImageExtension(format: Bitmap.CompressFormat): String {
    val extension: String = when (format) {
        Bitmap.CompressFormat.PNG -> {
            IMAGE_EXTENSION_PNG
        }
        else -> {
            IMAGE_EXTENSION_JPG
        }
    }

    return extension
}


/**
 * Returns a MediaStore-backed asset on API 29 and above, or a private-file asset below it.
 */
suspend fun saveImageAsset(
    context: Context,
    bitmap: Bitmap,
    format: Bitmap.CompressFormat,
    provider: ICoroutineContextProvider
): GalleryAsset? {
    return withContext(provider.io) {
        val buildUtils = BuildUtils.getInstance()

        if (buildUtils.is29AndAbove) {
            val collection = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
            val relativePath = File(
                Environment.DIRECTORY_PICTURES, BaseApplication.getUserAgentProvider().buildDirName()
            ).toString()
            // Time in seconds serves as both the display name and the date columns, so an image
            // saved at second N is named "N.png" or "N.jpg".
            val datetime = System.currentTimeMillis() / 1000
            val extension = getImageExtension(format)
            val values = ContentValues().apply {
                put(MediaStore.Images.Media.DISPLAY_NAME, "$datetime.$extension")
                put(MediaStore.Images.Media.MIME_TYPE, "image/$extension")
                put(MediaStore.Images.Media.DATE_ADDED, datetime)
                put(MediaStore.Images.Media.DATE_TAKEN, datetime)
                put(MediaStore.Images.Media.SIZE, bitmap.byteCount)
                put(MediaStore.Images.Media.WIDTH, bitmap.width)
                put(MediaStore.Images.Media.HEIGHT, bitmap.height)
                put(MediaStore.Images.Media.RELATIVE_PATH, relativePath + File.separator)
                put(MediaStore.Images.Media.IS_PENDING, 1)
            }
            // If insert returns null, the !! throws, and the exception propagates out of
            // withContext to the caller.
            val uri = context.contentResolver.insert(collection, values)!!
            context.contentResolver.openOutputStream(uri, "w").use {
                bitmap.compress(
                    format,
                    QUALITY,
                    it
                )
            }
            // Only the pending flag is sent in the update, which publishes the finished image.
            values.clear()
            values.put(MediaStore.Images.Media.IS_PENDING, 0)
            context.contentResolver.update(uri, values, null, null)
            val filePath = uri.toString()
            // The name is the last segment of the Uri string; for example, ".../images/media/57"
            // gives "57".
            val filePathArray = filePath.split("/")
            val nameAndExtension = if (ObjectHelper.isNotEmpty(filePathArray)) {
                filePathArray[filePathArray.size - 1]
            } else null

            return@withContext GalleryAsset(uri.path,nameAndExtension,uri)
        } else {
            val cw = ContextWrapper(context)
            // getDir creates the directory if it is missing, so the mkdir call below only runs
            // when that did not happen.
            val directory = cw.getDir("profile", Context.MODE_PRIVATE)
            if (!directory.exists()) {
                directory.mkdir()
            }
            val timeStamp = SimpleDateFormat(
                "yyyyMMdd_HHmmss",
                Locale.getDefault()
            ).format(Date())
            // The file is named from the local date and time pattern, as in
            // "IMG_<yyyyMMdd_HHmmss>_profilePic.jpg".
            val mypath = File(directory.toString() + File.separator + "IMG_" + timeStamp + "_profilePic.jpg")
            var filePathUri: String = ""
            try {
                val fos = FileOutputStream(mypath)
                // Use the compress method on the BitMap object to write image to the OutputStream
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
                fos.close()
                filePathUri = mypath.absolutePath
            } catch (e: Exception) {
                // A failed write is only logged; the asset is still returned, with whatever path
                // was set.
                SCLogsManager.getInstance().errorThrowable(e)
            }
            // On this path the asset carries only a file path, with no name and no Uri.
            return@withContext GalleryAsset(filePathUri,null,null)
        }
    }
}

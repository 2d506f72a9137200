/*
 * Prepares images, videos and documents for sharing and viewing through one lazily created
 * singleton. Images are downscaled so their longest side is at most MAXIMUM_SIZE, turned upright
 * from their EXIF orientation, and rewritten as JPEG. The image and video steps branch on
 * BuildUtils.is29AndAbove: API 29+ goes through content Uris and the content resolver, and older
 * releases use file paths and the contentPath directory. Stream and channel copy helpers feed
 * these steps, and substring tests on MIME type or extension strings choose intents, icons and
 * colors. Other helpers build attachments and thumbnails, draw a text overlay, and format sizes
 * for display.
 */
package com.garrivik.milestone.utils

import android.content.ContentResolver
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.media.ThumbnailUtils
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.Base64
import android.util.Size
import android.webkit.MimeTypeMap
import android.widget.ImageView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.exifinterface.media.ExifInterface

import com.nguyenhoanglam.Videopicker.model.Video
import com.nguyenhoanglam.imagepicker.model.Asset
import com.garrivik.milestone.BaseApplication
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.models.GalleryAsset
import com.garrivik.milestone.utils.file.getImageContentUri
import com.garrivik.milestone.utils.file.getVideoContentUri
import com.garrivik.milestone.views.custom.cropImage.ImageWriter

import app.res.ColorRes
import app.res.DrawableRes
import app.res.StringRes

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.math.RoundingMode
import java.nio.channels.FileChannel
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

/**
 * Utility class for File related functionalities
 */
class FileUtils private constructor() : BaseUtils() {
	/**
	 * Reads the EXIF orientation from the Uri on API 29+ (getExifRotation) and from the path
	 * otherwise (getExifOrientation), then builds a matrix that undoes it. Normal, undefined or 0
	 * orientation returns the input untouched. When a transform is applied, the input is recycled,
	 * so callers must use only the returned bitmap. The bitmap must be non-null whenever a
	 * transform is needed. OutOfMemoryError and IOException leave the bitmap as it stood at the
	 * failure point and are not logged.
	 */
	private fun adjustImageOrientation(bitmap: Bitmap?, filePath: String?, uri: Uri?): Bitmap? {
		var bitmap = bitmap
		try {
			val orientation: Int = if (BuildUtils.getInstance().is29AndAbove()) {
				this.getExifRotation(uri)
			} else {
				getExifOrientation(filePath)
			}

			val matrix = Matrix()
			when (orientation) {
				ExifInterface.ORIENTATION_ROTATE_90 -> matrix.setRotate(90f)
				ExifInterface.ORIENTATION_ROTATE_180 -> matrix.setRotate(180f)
				// A -90 degree rotation is the same turn as 270 degrees clockwise.
				ExifInterface.ORIENTATION_ROTATE_270 -> matrix.setRotate(-90f)
				// The flip and transpose cases set a rotation and then mirror horizontally with
				// postScale, so the mirror is applied after the turn. For example, 180 degrees
				// followed by a horizontal mirror gives a vertical flip.
				ExifInterface.ORIENTATION_FLIP_VERTICAL -> {
					matrix.setRotate(180f)
					matrix.postScale(-1f, 1f)
				}
				ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> matrix.setScale(-1f, 1f)
				ExifInterface.ORIENTATION_TRANSPOSE -> {
					matrix.setRotate(90f)
					matrix.postScale(-1f, 1f)
				}
				ExifInterface.ORIENTATION_TRANSVERSE -> {
					matrix.setRotate(-90f)
					matrix.postScale(-1f, 1f)
				}
				else -> return bitmap
			}
			// Passing true filters the pixels while transforming. The width and height are read
			// from the source, so a 90 degree turn swaps them in the result.
			val rotatedBitmap = Bitmap.createBitmap(bitmap!!, 0, 0, bitmap.width, bitmap.height, matrix, true)
			// The source is freed only after the rotated copy exists. If createBitmap runs out of
			// memory, the original is returned intact.
			bitmap.recycle()
			bitmap = rotatedBitmap
		} catch (exception: OutOfMemoryError) {
		} catch (e: IOException) {
		}
		return bitmap
	}

	/**
	 * Tests are substring checks on a lowercased MIME type or extension, and the first match wins,
	 * so the order matters. "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
	 * contains "doc" inside "officedocument". The sheet and presentationml exclusions on the first
	 * test keep it out of Word, and it reaches the Excel branch instead. If nothing matches, the
	 * data is dropped because Intent.setType clears it, and the action becomes ACTION_GET_CONTENT
	 * with a generic type.
	 */
	private fun addDataAndType(type: String, uri: Uri?, intent: Intent) {
		if ((type.contains("doc") && !type.contains(MIME_OPEN_OFFICE_SHEET) && !type.contains("presentationml")) || type.contains("docx")) {
			intent.setDataAndType(uri, MIME_MS_WORD)
		} else if (type.contains("pdf")) {
			intent.setDataAndType(uri, MIME_PDF)
		} else if (type.contains("ppt") || type.contains("pptx") || type.contains("presentationml")) {
			intent.setDataAndType(uri, MIME_MS_PPT)
		} else if (type.contains("xls") || type.contains("xlsx") || type.contains(MIME_MS_EXCEL) || type.contains(MIME_OPEN_OFFICE_SHEET)) {
			intent.setDataAndType(uri, MIME_MS_EXCEL)
		} else if (type.contains("zip") || type.contains("rar")) {
			intent.setDataAndType(uri, MIME_ZIP)
		} else if (type.contains("rtf")) {
			intent.setDataAndType(uri, MIME_APP_RTF)
		} else if (type.contains("wav") || type.contains("mp3")) {
			intent.setDataAndType(uri, MIME_AUDIO)
		} else if (type.contains("gif")) {
			intent.setDataAndType(uri, GIF_MIME)
		} else if (type.contains("jpg") || type.contains("jpeg") || type.contains("png")) {
			intent.setDataAndType(uri, JPEG_MIME)
		} else if (type.contains("csv") || type.contains(MIME_CSV)) {
			intent.setDataAndType(uri, MIME_TEXT_CSV)
		} else if (type.contains("txt") || type.contains("text")) {
			intent.setDataAndType(uri, MIME_TEXT_PLAIN)
		} else if (type.contains("3gp") || type.contains("mpg") || type.contains("mpeg") || type.contains("mpe") || type.contains("mp4") || type.contains("avi")) {
			intent.setDataAndType(uri, MIME_VIDEO_GENERIC)
		} else {
			intent.action = Intent.ACTION_GET_CONTENT
			intent.type = MIME_APPLICATION_GENERIC
		}
	}

	/**
	 * Copies a file in 1024-byte chunks until read reports no more data. Both streams are closed
	 * by use even when a read or write fails, and the IOException reaches the caller.
	 */
	@Throws(IOException::class)
	private fun copyFileUsingStream(source: File, dest: File) {
		FileInputStream(source).use { `is` ->
			FileOutputStream(dest).use { os ->
				val buffer = ByteArray(1024)
				var length: Int
				while (`is`.read(buffer).also { length = it } > 0) {
					os.write(buffer, 0, length)
				}
			}
		}
	}

	/**
	 * Handles camera paths on API 29+. Each entry that is a regular file with a compressible
	 * extension is downscaled, rotated and rewritten in place through decodeFilePostQ. The entry
	 * is then replaced with the MediaStore path, or "" if that lookup yields null. Other files are
	 * copied into the cache dir, and their list entry stays unchanged. Entries that are not files
	 * are skipped as they are.
	 */
	private fun createScaledImagesForCameraPostQ(imagesList: MutableList<String>?) {
		if (imagesList == null || imagesList.isEmpty()) {
			return
		}

		imagesList.forEachIndexed { index, s ->
			val imageFile = File(s)
			if (!imageFile.isFile) {
				return@forEachIndexed
			}

			if (!isValidImageFileForCompression(imageFile)) {
				SCLogsManager.getInstance().infoTagged("CONTENT_SHARING_LOG_TAG", FILE_NOT_COMP, imageFile.path)
				try {
					// The camera path is opened as a file Uri through the resolver so the copy
					// reads it the same way the gallery branch reads content Uris.
					context.contentResolver.openFileDescriptor(Uri.fromFile(imageFile), "r").use { pfd ->
						FileInputStream(pfd!!.fileDescriptor).use { inputStream ->
							val cacheDirectory = context.cacheDir.path
							// The cache copy is named after the current time in milliseconds and
							// has no extension.
							val tempFile = File(cacheDirectory, System.currentTimeMillis().toString())
							if (copyFile(inputStream, tempFile)) {
								Logger.infoCaller("Copy File Success")
							}
						}
					}
				} catch (e: IOException) {
					SCLogsManager.getInstance().errorThrowable(e)
				}
			} else {
				SCLogsManager.getInstance().infoTagged("CONTENT_SHARING_LOG_TAG", FILE_COMP, s)
				decodeFilePostQ(Uri.parse(s))
				// getRealPathFromURI falls back to the Uri's string form on failure, so the entry
				// may hold the parsed string rather than a path.
				imagesList[index] = getRealPathFromURI(Uri.parse(s)) ?: ""
			}
		}
	}

	/**
	 * Handles camera paths before API 29. Each compressible file is decoded into contentPath under
	 * its own name, and its list entry is redirected to that copy. Files from different folders
	 * with the same name write to the same target. Other entries are left as they are.
	 */
	private fun createScaledImagesForCameraPreQ(imagesList: MutableList<String>) {
		val directory = File(contentPath)
		if (!directory.exists()) {
			// mkdir creates only the last level; filesDir already exists, so "temp" can be created
			// directly under it.
			directory.mkdir()
		}

		for (i in imagesList.indices) {
			val imageFile = File(imagesList[i])
			if (imageFile.isFile && isValidImageFileForCompression(imageFile)) {
				decodeFile(imageFile, contentPath + imageFile.name)
				imagesList[i] = contentPath + imageFile.name
			}
		}
	}

	/**
	 * Handles gallery assets on API 29+, keyed by each asset's Uri. When the resolver reports a
	 * compressible image type, the Uri content is rewritten in place. The asset is then rebuilt
	 * with the MediaStore path and the same id and Uri. Other assets are copied into the cache dir
	 * and stay unchanged in the list.
	 */
	private fun createScaledImagesPostQ(galleryAssetList: MutableList<GalleryAsset>) {
		for (i in galleryAssetList.indices) {
			val uri = galleryAssetList[i].uri
			if (!isValidImageUriForCompression(uri)) {
				SCLogsManager.getInstance().infoTagged("CONTENT_SHARING_LOG_TAG", FILE_NOT_COMP, galleryAssetList[i].uri)
				try {
					val resolver = context.contentResolver
					// The descriptor and stream are closed by use. Only IOException is logged
					// here.
					resolver.openFileDescriptor(uri!!, "r").use { pfd ->
						FileInputStream(pfd!!.fileDescriptor).use { `is` ->
							val cacheDirectory = context.cacheDir.path
							val tempFile = File(cacheDirectory, System.currentTimeMillis().toString())
							if (copyFile(`is`, tempFile)) {
								Logger.infoCaller("Copy File Success")
							}
						}
					}
				} catch (e: IOException) {
					SCLogsManager.getInstance().errorThrowable(e)
				}
			} else {
				SCLogsManager.getInstance().infoTagged("CONTENT_SHARING_LOG_TAG", FILE_COMP, galleryAssetList[i].uri)
				decodeFilePostQ(galleryAssetList[i].uri)
				val url = getRealPathFromURI(galleryAssetList[i].uri)
				val id = galleryAssetList[i].assetId
				galleryAssetList[i] = GalleryAsset(url, id, uri)
			}
		}
	}

	/**
	 * Handles gallery assets before API 29 by writing into contentPath. Compressible images are
	 * downscaled and rewritten there, and any other file is copied byte for byte. Unlike the
	 * camera variant, the list itself is never modified, so callers must look for results under
	 * contentPath by file name.
	 */
	private fun createScaledImagesPreQ(galleryAssetList: MutableList<GalleryAsset>) {
		val directory = File(contentPath)
		if (!directory.exists()) {
			directory.mkdir()
		}
		var filePath: File
		for (asset in galleryAssetList) {
			// Assets without a path or whose path is not a regular file are skipped.
			val url = asset.url ?: continue
			filePath = File(url)
			if (!filePath.isFile) continue

			if (!isValidImageFileForCompression(filePath)) {
				SCLogsManager.getInstance().infoTagged("CONTENT_SHARING_LOG_TAG", FILE_NOT_COMP, filePath.path)
				try {
					copyFileUsingStream(filePath, File(contentPath + filePath.name))
				} catch (e: IOException) {
					SCLogsManager.getInstance().errorThrowable(e)
				}

			} else {
				SCLogsManager.getInstance().infoTagged("CONTENT_SHARING_LOG_TAG", FILE_COMP, filePath.path)
				decodeFile(filePath, contentPath + filePath.name)
			}
		}
	}

	/**
	 * Decodes in two passes. The first pass reads only the bounds, and the second decodes with a
	 * power-of-two sample size so the longest side ends at or below MAXIMUM_SIZE. The result is
	 * then turned upright and written back over the same Uri as JPEG at quality 100. It returns
	 * null after logging if the descriptor cannot be opened, the decode fails, or the write fails.
	 */
	private fun decodeFilePostQ(uri: Uri?): Bitmap? {
		if (uri == null) {
			return null
		}
		var decodedBitmap: Bitmap? = null

		val options = BitmapFactory.Options()
		// With inJustDecodeBounds set, the first decode fills outWidth and outHeight without
		// allocating pixels.
		options.inJustDecodeBounds = true

		val parcelFileDescriptor: ParcelFileDescriptor?
		try {
			parcelFileDescriptor = context.contentResolver.openFileDescriptor(uri, "r")
		} catch (e: Exception) {
			SCLogsManager.getInstance().errorThrowable(e)
			return null
		}

		try {
			parcelFileDescriptor.use { pfd ->
				val fileDescriptor = pfd!!.fileDescriptor
				BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options)

				// An unreadable image leaves both sizes at -1, so the loop never runs and
				// inSampleSize stays 1.
				val scale = Math.max(options.outWidth, options.outHeight)
				var inSampleSize = 1
				// Example: for a 4032x3024 photo the scale is 4032, and the loop tries 1 (4032), 2
				// (2016) and then 4 (1008). It stops at 4, giving about 1008x756.
				while (scale / inSampleSize > MAXIMUM_SIZE) {
					inSampleSize *= 2
				}
				options.inJustDecodeBounds = false
				options.inSampleSize = inSampleSize
				decodedBitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options)
			}
		} catch (e: Exception) {
			SCLogsManager.getInstance().errorThrowable(e)
			return null
		}

		try {
			// No path is passed because adjustImageOrientation reads orientation from the Uri on
			// API 29+, which is the only route that reaches this method.
			decodedBitmap = adjustImageOrientation(decodedBitmap, null, uri)
			// Overwrites the source Uri, so the original content is replaced by the scaled,
			// upright JPEG.
			ImageWriter.writeBitmapToUri(context, decodedBitmap, uri, Bitmap.CompressFormat.JPEG, 100)
		} catch (e: Exception) {
			SCLogsManager.getInstance().errorThrowable(e)
			return null
		}

		return decodedBitmap
	}

	/**
	 * Grabs a frame through retrieveVideoFrameFromVideo and writes it to filePath as PNG. It
	 * returns the frame, or null if no frame came back or anything was thrown, including the
	 * Throwable that retriever raises.
	 */
	private fun decodeVideoFile(filePath: File, uri: String?): Bitmap? {
		var thumbNail: Bitmap? = null
		try {
			val videoFrame = retrieveVideoFrameFromVideo(uri) ?: return null
			val fos = FileOutputStream(filePath.absolutePath)

			// PNG ignores the quality value, so the 100 has no effect here.
			videoFrame.compress(Bitmap.CompressFormat.PNG, 100, fos)
			fos.flush()
			fos.close()
			thumbNail = videoFrame
		} catch (e: Throwable) {
			SCLogsManager.getInstance().warnThrowable(e)
		}
		return thumbNail
	}

	/**
	 * Returns 0 when the file cannot be opened or has no orientation tag. adjustImageOrientation
	 * treats 0 as "leave as is". Only IOException is caught.
	 */
	private fun getExifOrientation(filePath: String?): Int {
		var exif: ExifInterface? = null
		try {
			exif = ExifInterface(filePath!!)
		} catch (exception: IOException) {
			SCLogsManager.getInstance().warnThrowable(exception)
		}

		return exif?.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0) ?: 0
	}

	/**
	 * Exact, case-insensitive match against five names. The input may be a file extension or a
	 * MIME subtype, so "jpeg" from "image/jpeg" passes and "svg+xml" does not. Unlike
	 * isValidImageFileForCompression, GIF is accepted.
	 */
	private fun matchImageExtension(type: String): Boolean {
		val ext = type
		return ext.equals("jpg", ignoreCase = true) ||
				ext.equals("png", ignoreCase = true) ||
				ext.equals("jpeg", ignoreCase = true) ||
				ext.equals("gif", ignoreCase = true) ||
				ext.equals("webp", ignoreCase = true)
	}

	/**
	 * Returns null without recycling when the asset lacks a path or a Uri. Otherwise it reads the
	 * orientation from the file path and, if that throws, from a cache copy of the Uri content.
	 * Only 90, 180 and 270 are honoured; flips and transposes give angle 0. If both reads fail,
	 * the result is null and the input is still recycled.
	 */
	private fun rotateBitmap(input: Bitmap, galleryAsset: GalleryAsset): Bitmap? {
		val filePath = galleryAsset.url
		val uri = galleryAsset.uri
		if (filePath == null || ObjectHelper.isEmpty(filePath) || uri == null || ObjectHelper.isEmpty(uri)) {
			return null
		}

		val source = File(filePath)
		var rotatedBitmap: Bitmap? = null
		try {
			try {
				// A missing tag defaults to 1, which is normal orientation, so it maps to angle 0.
				val attribute = ExifInterface(source.absolutePath).getAttributeInt(ExifInterface.TAG_ORIENTATION, 1)
				var rotationAngle: Int = when (attribute) {
					ExifInterface.ORIENTATION_ROTATE_90 -> 90
					ExifInterface.ORIENTATION_ROTATE_180 -> 180
					ExifInterface.ORIENTATION_ROTATE_270 -> 270
					else -> 0
				}

				val matrix = Matrix()
				matrix.postRotate(rotationAngle.toFloat())
				val width = input.width
				val height = input.height

				// For angle 0 the matrix is identity, and createBitmap may hand back the input
				// itself. The finally block checks for that before recycling.
				rotatedBitmap = Bitmap.createBitmap(input, 0, 0, width, height, matrix, true)
			} catch (e: Exception) {
				// The file path could not be read, so read the orientation from a cached copy of the uri
				try {
					// The cast is needed because copyFile works on FileChannel, which only
					// FileInputStream provides.
					val inputStream = context.contentResolver.openInputStream(uri) as FileInputStream
					val cacheDirectory = context.cacheDir
					val tempFile = File(cacheDirectory.path, System.currentTimeMillis().toString())
					if (copyFile(inputStream, tempFile)) {
						SCLogsManager.getInstance().debugCaller("Encode Base 64 exception Copy File Success")
					}
					try {
						val persistedImageFile = tempFile.absolutePath
						val orientation = ExifInterface(persistedImageFile).getAttributeInt(ExifInterface.TAG_ORIENTATION, 1)
						var angle = 0
						when (orientation) {
							ExifInterface.ORIENTATION_ROTATE_90 -> angle = 90
							ExifInterface.ORIENTATION_ROTATE_180 -> angle = 180
							ExifInterface.ORIENTATION_ROTATE_270 -> angle = 270
							else -> {
							}
						}
						val matrix = Matrix()
						matrix.postRotate(angle.toFloat())
						rotatedBitmap = Bitmap.createBitmap(input, 0, 0, input.width, input.height, matrix, true)
					} catch (exception: Exception) {
						SCLogsManager.getInstance().warnThrowable(exception)
					}
				} catch (e: IOException) {
					SCLogsManager.getInstance().errorThrowable(e)
				}
			}
		} finally {
			// The input is freed whenever the result is a different object, and also when the
			// result is null, so callers must not reuse the bitmap they passed in.
			if (rotatedBitmap != input) {
				input.recycle()
			}
		}
		return rotatedBitmap
	}

	/**
	 * Writes the bitmap as JPEG at quality 100 over the asset's path and returns that path. If
	 * that write fails and a Uri exists, the result goes instead to a new ".jpg" temp file in the
	 * cache dir, and that path is returned. It returns null when there is no path but there is a
	 * Uri, or when every write fails.
	 */
	private fun storeImage(image: Bitmap, asset: GalleryAsset): String? {
		val imageLocation = asset.url ?: ""
		val uri = asset.uri
		// With an empty path and a non-empty Uri, nothing is written at all.
		if (ObjectHelper.isEmpty(imageLocation) && ObjectHelper.isNotEmpty(uri)) {
			return null
		}
		val imageFile = File(imageLocation)
		try {
			// Returning inside use still closes the stream before the path is handed back.
			FileOutputStream(imageFile).use { outputStream ->
				image.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
				return imageFile.absolutePath
			}
		} catch (e: Exception) {
			SCLogsManager.getInstance().debugCaller("Store Image exception occurred")
		}
		if (uri == null) {
			return null
		}
		try {
			val inputStream = context.contentResolver.openInputStream(uri) as FileInputStream
			val cacheDirectory = context.cacheDir
			// createTempFile adds random digits to the prefix, so each call gets a fresh file.
			val tempFile = File.createTempFile(System.currentTimeMillis().toString(), ".jpg", cacheDirectory)
			if (copyFile(inputStream, tempFile)) {
				SCLogsManager.getInstance().debugCaller("Store Image Copy File Success")
			}
			try {
				// Opening the stream truncates the file, so the bytes copied from the Uri just
				// above are replaced entirely by the compressed bitmap.
				FileOutputStream(tempFile).use { outputStream2 ->
					image.compress(Bitmap.CompressFormat.JPEG, 100, outputStream2)
				}
				return tempFile.absolutePath
			} catch (e: Exception) {
				SCLogsManager.getInstance().errorThrowable(e)
				return null
			}
		} catch (e: Exception) {
			SCLogsManager.getInstance().errorThrowable(e)
		}
		return null
	}


	/**
	 * Lowercases the input and looks for any of the office, RTF, plain text, XML and CSV type
	 * fragments. For example, "application/vnd.ms-excel" is true. PDF, image, video, ZIP and audio
	 * types are false, and null is false.
	 */
	fun checkForMimeType(fileType: String?): Boolean {
		val type = fileType?.lowercase()
		return type != null && (
				type.contains(MIME_MS_PPT) ||
						type.contains(MIME_TEXT_RTF) ||
						type.contains(MIME_APP_RTF) ||
						type.contains(MIME_OPEN_OFFICE_WORD) ||
						type.contains(MIME_MS_WORD) ||
						type.contains(MIME_TEXT_PLAIN) ||
						type.contains(MIME_XML) ||
						type.contains(MIME_TEXT_CSV) ||
						type.contains(MIME_OPEN_OFFICE_SHEET) ||
						type.contains(MIME_MS_EXCEL) ||
						type.contains(MIME_OPEN_OFFICE_PPT))
	}

	/**
	 * Copies the content behind srcUri into dstFile, creating or truncating it. A provider that
	 * returns no stream leaves the destination untouched. An IOException from opening either side
	 * is logged as a warning.
	 */
	fun copy(srcUri: Uri, dstFile: File) {
		try {
			// The input stream is closed by use, and the stream copy below also closes both
			// streams through its buffered wrappers.
			context.contentResolver.openInputStream(srcUri).use { inputStream ->
				if (inputStream == null) return
				val outputStream: OutputStream = FileOutputStream(dstFile)
				// Transfer bytes from inputStream to outputStream
				copy(inputStream, outputStream)
				outputStream.close()
			}
		} catch (e: IOException) {
			SCLogsManager.getInstance().warnThrowable(e)
		}
	}

	/**
	 * Copies through 2048-byte buffers and returns the number of bytes written. On an IOException
	 * it logs and returns the count reached so far. Closing the buffered wrappers also closes the
	 * streams passed in, so callers must not use them afterwards.
	 */
	private fun copy(`in`: InputStream, out: OutputStream): Int {
		val size = 2048
		val buffer = ByteArray(size)
		var inputStream: InputStream? = null
		var bufferedOutputStream: OutputStream? = null
		var count = 0
		var n = 0
		try {
			// The separate size constant BUFFER_SIZE holds the same 2048, but this method uses its
			// own local value.
			inputStream = BufferedInputStream(`in`, size)
			bufferedOutputStream = BufferedOutputStream(out, size)
			n = inputStream.read(buffer, 0, size)
			while (n != -1) {
				bufferedOutputStream.write(buffer, 0, n)
				count += n
				n = inputStream.read(buffer, 0, size)
			}
			bufferedOutputStream.flush()
		} catch (exception: IOException) {
			SCLogsManager.getInstance().errorThrowable(exception)
		} finally {
			try {
				bufferedOutputStream?.close()
			} catch (exception: IOException) {
				SCLogsManager.getInstance().errorThrowable(exception)
			}
			try {
				inputStream?.close()
			} catch (exception: IOException) {
				SCLogsManager.getInstance().errorThrowable(exception)
			}
		}
		return count
	}

	/**
	 * Transfers the whole input channel, from position 0 to its size, into destinationFile,
	 * creating or truncating it. It returns false for a null input or any exception, so the
	 * declared IOException is never actually thrown. The caller's input stream ends up closed,
	 * because closing its channel closes the stream.
	 */
	@Throws(IOException::class)
	fun copyFile(inputFile: FileInputStream?, destinationFile: File?): Boolean {
		if (inputFile == null) return false

		try {
			val inputChannel: FileChannel = inputFile.channel
			inputChannel.use {
				FileOutputStream(destinationFile).channel.use { outputChannel ->
					inputChannel.transferTo(0, inputChannel.size(), outputChannel)
					inputChannel.close()
				}
			}
		} catch (exception: Exception) {
			return false
		}
		return true
	}

	/**
	 * Null or empty lists do nothing. Otherwise the work goes to the Uri-based route on API 29+
	 * and the path-based route before that.
	 */
	fun createScaledImages(imagesList: MutableList<GalleryAsset>?) {
		if (imagesList == null || imagesList.isEmpty()) {
			return
		}

		if (BuildUtils.getInstance().is29AndAbove()) {
			createScaledImagesPostQ(imagesList)
		} else {
			createScaledImagesPreQ(imagesList)
		}
	}

	/**
	 * Both camera routes tolerate an empty list, so no check is needed before dispatch.
	 */
	fun createScaledImagesForCamera(imagesList: MutableList<String>) {
		if (BuildUtils.getInstance().is29AndAbove()) {
			createScaledImagesForCameraPostQ(imagesList)
		} else {
			createScaledImagesForCameraPreQ(imagesList)
		}
	}

	/**
	 * Uses the same two-pass downscale as decodeFilePostQ, but reads from a File. The rotated
	 * result is written as JPEG at quality 100 to filePath, which may differ from the source. Any
	 * failure is logged, nothing is written, and null is returned. Example: a 3000x2000 image
	 * tries 1 (3000) and 2 (1500), so sample size 2 gives 1500x1000.
	 */
	fun decodeFile(imageFile: File, filePath: String?): Bitmap? {
		var decodedBitmap: Bitmap? = null

		try {
			val options = BitmapFactory.Options()
			options.inJustDecodeBounds = true
			var inputStream = FileInputStream(imageFile)
			BitmapFactory.decodeStream(inputStream, null, options)
			inputStream.close()

			// The sample size grows in powers of two, which BitmapFactory honours exactly.
			val scale = Math.max(options.outWidth, options.outHeight)
			var inSampleSize = 1
			while (scale / inSampleSize > MAXIMUM_SIZE) {
				inSampleSize *= 2
			}

			options.inJustDecodeBounds = false
			options.inSampleSize = inSampleSize

			inputStream = FileInputStream(imageFile)
			var scaledBitmap: Bitmap? = BitmapFactory.decodeStream(inputStream, null, options)
			inputStream.close()

			// Only a path is given. On API 29+ adjustImageOrientation reads the absent Uri
			// instead, gets 0, and leaves the image unrotated.
			scaledBitmap = adjustImageOrientation(scaledBitmap, imageFile.path, null)

			// A failed decode becomes an IOException so the catch below logs it and the method
			// returns null.
			val bitmapToWrite = scaledBitmap ?: throw IOException("Image could not be decoded")
			FileOutputStream(filePath).use { out ->
				bitmapToWrite.compress(Bitmap.CompressFormat.JPEG, 100, out)

				out.flush()
			}
			decodedBitmap = bitmapToWrite
		} catch (e: Exception) {
			SCLogsManager.getInstance().errorThrowable(e)
		}

		return decodedBitmap
	}

	/**
	 * Decodes the asset's image and turns it upright with rotateBitmap. It draws a colored band
	 * across the bottom with the wrapped text in white on top, then saves the result through
	 * storeImage. It returns the saved path, or null if decoding, rotating or saving fails. The
	 * asset's path must be non-null.
	 */
	fun drawMultilineTextToBitmap(galleryAsset: GalleryAsset, gText: String?): String? {
		val bitmapOptions = BitmapFactory.Options()
		val imageUri = galleryAsset.uri
		val imageUrl = galleryAsset.url

		var bitmapImage: Bitmap? = getImageOptions(bitmapOptions, imageUri, imageUrl!!)
		if (bitmapImage == null) {
			return null
		}

		// The config is read before rotateBitmap recycles the decoded bitmap. Some bitmaps report
		// no config, in which case ARGB_8888 is used.
		var bitmapConfig = bitmapImage.config
		if (bitmapConfig == null) {
			bitmapConfig = Bitmap.Config.ARGB_8888
		}

		bitmapImage = rotateBitmap(bitmapImage, galleryAsset)
		if (bitmapImage == null) {
			return null
		}
		// Decoded bitmaps are normally immutable and Canvas requires a mutable one, so a mutable
		// copy is made.
		bitmapImage = bitmapImage.copy(bitmapConfig, true)
		val canvasImage = Canvas(bitmapImage)
		val textTypeface = Typeface.create("Sans-Serif", Typeface.NORMAL)
		val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
		textPaint.style = Paint.Style.FILL
		textPaint.color = Color.WHITE
		textPaint.textAlign = Paint.Align.LEFT
		textPaint.typeface = textTypeface

		// The size is treated as density-independent. At density 2.0, 56 becomes 56*2+0.5 = 112.5
		// pixels.
		val fontSize = 56
		textPaint.textSize = convertToPixels(fontSize).toFloat()
		// The text wraps at the full image width, starting at normal alignment with no extra line
		// spacing.
		val textStaticLayout = StaticLayout(
				gText, textPaint, canvasImage.width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false)

		val textHeight = textStaticLayout.height.toFloat()
		val xPos = convertToPixels(64).toFloat()
		// Example: with height 3000, text height 300 and density 2.0, yPos = 3000-300-56.5 =
		// 2643.5. The band then spans from 2587 (2643.5-56.5) down to 3000.
		val yPos: Float = bitmapImage.height - textHeight - convertToPixels(28)
		val rect = Rect()
		rect.left = 0
		rect.top = (yPos - convertToPixels(28)).toInt()
		rect.right = canvasImage.width
		rect.bottom = canvasImage.height

		val textBackgroundPaint = Paint()
		textBackgroundPaint.color = ContextCompat.getColor(context, ColorRes.textOverlayBackground)
		canvasImage.drawRect(rect, textBackgroundPaint)

		// save and restore confine the translate to the text draw so later drawing on the canvas
		// is not shifted.
		canvasImage.save()
		canvasImage.translate(xPos, yPos)
		textStaticLayout.draw(canvasImage)
		canvasImage.restore()

		return storeImage(bitmapImage, galleryAsset)
	}

	/**
	 * Reads the whole file into an array sized by its length and returns a data URI whose prefix
	 * always says image/jpeg, whatever the file holds. Base64.DEFAULT inserts line breaks in the
	 * encoded text. It returns null for a null name or any read failure.
	 */
	fun encodeFileToBase64Binary(fileName: String?): String? {
		if (fileName == null) {
			return null
		}

		val file = File(fileName)
		var encodedString: String? = null
		try {
			FileInputStream(file).use { inputStreamReader ->
				val bytes = ByteArray(file.length().toInt())
				inputStreamReader.read(bytes)
				encodedString = "data:image/jpeg;base64," + Base64.encodeToString(bytes, Base64.DEFAULT)
			}
		} catch (e: Exception) {
			SCLogsManager.getInstance().errorThrowable(e)
		}

		return encodedString
	}

	/**
	 * Builds "<filesDir>/gif/IMG_<millis><fileExtension>" and creates only the directory, not the
	 * file. The extension must include its dot, for example ".gif". It returns "" if anything
	 * throws.
	 */
	fun getApplicationGifDirectory(fileExtension: String): String {
		val timeStamp = Date().time.toString()
		var imagePath: String
		try {
			val storageDirectory = gifDirectory()
			if (!storageDirectory.exists()) {
				storageDirectory.mkdir()
			}
			imagePath = storageDirectory.absolutePath + "/IMG_" + timeStamp + fileExtension
		} catch (exception: Exception) {
			SCLogsManager.getInstance().warnThrowable(exception)
			imagePath = ""
		}

		return imagePath
	}

	/**
	 * Turns each picker asset into an image attachment with its path, id and a display size. A
	 * null list gives an empty list.
	 */
	fun getAttachmentListFromAssets(assetsList: ArrayList<Asset>?): MutableList<Attachment> {
		val galleryAttachments: MutableList<Attachment> = ArrayList()

		if (assetsList != null) {
			for (uri in assetsList) {
				val galleryAttachment = Attachment()

				galleryAttachment.attachmentUrl = uri.path
				// Every asset is labelled JPEG, whatever its real format.
				galleryAttachment.mimeType = JPEG_MIME
				galleryAttachment.size =  getFileSizeString(uri.path)
				galleryAttachment.assetId = uri.id.toString()
				galleryAttachment.attachmentType = "image"
				galleryAttachments.add(galleryAttachment)
			}
		}
		return galleryAttachments
	}

	/**
	 * Parses each string as a Uri and keeps only those whose resolver MIME subtype passes
	 * matchImageExtension. Other entries are dropped without notice. Each kept attachment stores
	 * the MediaStore path, or the Uri string if that lookup fails, and keeps the original string
	 * as documentUri.
	 */
	fun getAttachmentListFromUrisPostQ(uris: List<String>?): MutableList<Attachment> {
		val galleryAttachments: MutableList<Attachment> = ArrayList()
		if (uris != null && uris.isNotEmpty()) {
			for (uriString in uris) {
				val uri: Uri = parseUri(uriString)
				if (isValidImageFile(uri)) {
					val attachment = Attachment()
					attachment.attachmentUrl = getRealPathFromURI(uri)
					attachment.documentUri = uriString
					attachment.attachmentType = "image"
					galleryAttachments.add(attachment)
				}
			}
		}
		return galleryAttachments
	}

	/**
	 * Reads orientation from the Uri's stream and returns 0 for a null Uri or a missing tag. The
	 * stream is closed by use, and IOException from opening or parsing goes to the caller.
	 */
	@Throws(IOException::class)
	fun getExifRotation(uri: Uri?): Int {
		return uri?.let {
			context.contentResolver.openInputStream(uri).use {
				ExifInterface(it!!).getAttributeInt(ExifInterface.TAG_ORIENTATION, 0)
			}
		} ?: 0
	}

	/**
	 * Uses the provider's DISPLAY_NAME for content uris. Otherwise it uses the path with
	 * everything up to and including its last '/' removed, so "/storage/a/b.jpg" gives
	 * "b.jpg". Returns null only if the uri has no path either.
	 */
	fun getFileName(uri: Uri): String? {
		var result: String? = null
		if (uri.scheme == "content") {
			try {
				// A null projection returns every column. The cursor is closed by use, and a
				// failed query is logged and falls back to the path.
				context.contentResolver.query(uri, null, null, null, null).use { cursor ->
					if (cursor != null && cursor.moveToFirst()) {
						val columnIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
						if (columnIndex > -1) {
							result = cursor.getString(columnIndex)
						}
					}
				}
			} catch (exception: Exception) {
				SCLogsManager.getInstance().errorThrowable(exception)
			}
		}
		if (result == null) {
			result = uri.path
			val cut = result?.lastIndexOf('/') ?: -1
			if (cut != -1) {
				result = result?.substring(cut + 1)
			}
		}
		return result
	}

	/**
	 * Copies the Uri content into the app's external files directory under the provider's display
	 * name and returns the copy's absolute path. A file of the same name is overwritten. It
	 * returns null when no name is found or the name would place the copy outside that directory.
	 */
	fun getFilePathFromURI(contentUri: Uri): String? {
		val fileName = this.getFileName(contentUri)
		val filesDirectory = context.getExternalFilesDir(null)
		if (ObjectHelper.isNotEmpty(fileName)) {
			val copyFile = getFileObj(filesDirectory.toString() + File.separator + fileName)
			// A display name such as "a/../../x.txt" canonicalises to a location above the files
			// directory and is rejected before anything is written.
			if (!isInsideDirectory(copyFile, File(filesDirectory.toString()))) {
				return null
			}
			copy(contentUri, copyFile)
			return copyFile.absolutePath
		}
		return null
	}

	/**
	 * Canonical paths resolve ".." and symbolic links before comparing. It returns false if either
	 * path cannot be resolved.
	 */
	private fun isInsideDirectory(file: File, directory: File): Boolean {
		return try {
			val basePath = directory.canonicalPath
			val targetPath = file.canonicalPath
			// Requiring the separator keeps a sibling such as "/files2/x" from matching base
			// "/files". It also means the directory itself does not count as inside.
			targetPath.startsWith(basePath + File.separator)
		} catch (exception: IOException) {
			SCLogsManager.getInstance().warnThrowable(exception)
			false
		}
	}

	/**
	 * Returns "" for a null path or a file that does not exist. Otherwise it formats the byte
	 * length with the Long overload.
	 */
	fun getFileSizeString(filePath: String?): String {
		if (filePath == null) {
			return ""
		}
		val file = getFileObj(filePath)
		if (!file.exists()) {
			return ""
		}
		val value: Long = file.length()
		return getFileSizeString(value)
	}

	/**
	 * Builds a shareable Uri for a file. On API 29+ it tries a MediaStore image Uri, then a video
	 * Uri, then the attachment's stored documentUri, and may return null. Older releases use
	 * FileProvider, which throws if the file lies outside the provider's configured roots.
	 */
	fun getFileUri(actualFile: File, attachment: Attachment?): Uri? {
		var file = actualFile
		var contentUri: Uri?
		if (file.path.contains("file:")) {
			// replace removes every "file:" occurrence, not just a leading scheme.
			file = File(file.path.replace("file:", ""))
		}

		if (BuildUtils.getInstance().is29AndAbove()) {
			contentUri = getImageContentUri(context.applicationContext, file)
			if (contentUri == null) {
				contentUri = getVideoContentUri(context.applicationContext, file)
			}
			if (contentUri == null && attachment != null && ObjectHelper.isNotEmpty(attachment.documentUri)) {
				contentUri = Uri.parse(attachment.documentUri)
			}
		} else {
			// The authority must match the provider declared as "<package>.provider" in the
			// manifest.
			contentUri = FileProvider.getUriForFile(
					context.applicationContext,
					BaseApplication.getAppPackageName() + ".provider",
					file)
		}
		return contentUri
	}

	/**
	 * Keeps the picker order and stores each asset's path, its id as a string, and its Uri.
	 */
	fun getGalleryAssetsFromAssets(assets: ArrayList<Asset>): ArrayList<GalleryAsset> {
		val galleryAssets = ArrayList<GalleryAsset>()
		for (uri in assets) {
			galleryAssets.add(GalleryAsset(uri.path, uri.id.toString(), uri.uri))
		}
		return galleryAssets
	}

	/**
	 * Decodes with the caller's options, so a bounds-only options object yields null but still
	 * fills outWidth and outHeight. On API 29+ with a Uri it reads through a file descriptor and
	 * falls back to the path on IOException. Any other exception yields null.
	 */
	fun getImageOptions(options: BitmapFactory.Options, uri: Uri?, imageUrl: String): Bitmap? {
		var imageBitmap: Bitmap? = null
		if (BuildUtils.getInstance().is29AndAbove() && uri != null) {
			try {
				// A provider that returns no descriptor ends the call with null.
				val pfd = context.contentResolver?.openFileDescriptor(uri, "r") ?: return imageBitmap
				pfd.use { parcelFileDescriptor -> imageBitmap = BitmapFactory.decodeFileDescriptor(parcelFileDescriptor.fileDescriptor, null, options) }
			} catch (exception: IOException) {
				SCLogsManager.getInstance().errorCaller(exception.message)
				imageBitmap = BitmapFactory.decodeFile(imageUrl, options)
			} catch (exception: Exception) {
				SCLogsManager.getInstance().errorCaller(exception.message)
			}
		} else {
			imageBitmap = BitmapFactory.decodeFile(imageUrl, options)
		}
		return imageBitmap
	}

	/**
	 * Exact, case-sensitive lookup for a few web asset extensions. Anything else, such as "JPG" or
	 * "jpeg", gives "". The ttf, woff and eot extensions share one font type.
	 */
	fun getMimeType(extension: String?): String {
		var type = ""
		if (extension != null) {
			when (extension) {
				"js" -> {
					type = "text/javascript"
				}
				"css" -> {
					type = "text/css"
				}
				"ttf" -> {
					type = "application/x-font-opentype"
				}
				"woff2" -> {
					type = "font/woff2"
				}
				"woff" -> {
					type = "application/x-font-opentype"
				}
				"eot" -> {
					type = "application/x-font-opentype"
				}
				"jpg" -> {
					type = "image/jpeg"
				}
				"png" -> {
					type = "image/png"
				}
				"ico" -> {
					type = "image/x-icon"
				}
			}
		}
		return type
	}

	/**
	 * Queries the MediaStore DATA column for the Uri. Any exception, including a null or empty
	 * cursor or a missing column, is logged and the Uri's string form is returned instead. Callers
	 * can therefore receive a Uri string where they expect a file path. It returns null for a null
	 * Uri or a null column value.
	 */
	fun getRealPathFromURI(contentUri: Uri?): String? {
		if (contentUri == null) return null
		return try {
			val projection = arrayOf(MediaStore.Images.Media.DATA)
			context.contentResolver.query(contentUri, projection, null, null, null).use { cursor ->
				val columnIndex = cursor!!.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
				cursor.moveToFirst()
				cursor.getString(columnIndex)
			}
		} catch (exception: Exception) {
			Logger.errorCaller("getRealPathFromURI Exception : $exception")
			contentUri.toString()
		}
	}

	/**
	 * Creates an empty PNG in the cache and fills it with a video frame. decodeVideoFile swallows
	 * its own errors, so the path is returned even when the file stays empty.
	 * ERROR_IN_THUMBNAIL_CREATION is returned only when creating the temp file throws.
	 */
	fun getThumbnailForVideo(path: String): String {
		return try {
			val thumbFile = tempFile()
			decodeVideoFile(thumbFile, path)
			thumbFile.absolutePath
		} catch (exception: Exception) {
			Logger.errorThrowable(exception)
			ERROR_IN_THUMBNAIL_CREATION
		}
	}

	/**
	 * Only paths are kept; ids and Uris are dropped.
	 */
	fun getUrlsFromAssets(assets: ArrayList<Asset>): ArrayList<String> {
		val imagesList = ArrayList<String>()
		for (uri in assets) {
			imagesList.add(uri.path)
		}
		return imagesList
	}

	fun isCsv(fileType: String?): Boolean {
		val type = fileType?.lowercase()
		return type != null && (type
				.contains(MIME_TEXT_CSV) || type.contains(MIME_CSV))
	}

	/**
	 * Parses sizes shaped like "<number> <unit>", as produced by getFileSizeString. Anything that
	 * does not split into exactly two parts, and any parse error, gives false. Units "B" and "KB"
	 * are false, "MB" below 20 is false, and everything else is true. Examples: "19.5 MB" is
	 * false, "20 MB" is true, "1.2 GB" is true and "512" is false.
	 */
	fun isGreaterThanMaxPreviewSize(size: String?): Boolean {
		if (size == null) return false
		try {
			val split = "\\s+"
			val splitSize = Regex(split).split(size, 0).toTypedArray()
			val outOfRange: Boolean
			if (splitSize.size != 2) {
				return false
			}
			outOfRange = if (ObjectHelper.isSame("B", splitSize[1])
					|| ObjectHelper.isSame("KB", splitSize[1])) {
				false
			} else {
				// Any unit other than B, KB or MB counts as over the limit without its number
				// being read.
				!(splitSize[1].equals("MB", ignoreCase = true) && splitSize[0].toFloat() < 20)
			}
			return outOfRange
		} catch (exception: Exception) {
			SCLogsManager.getInstance().errorThrowable(exception)
			return false
		}
	}

	/**
	 * Substring tests on the lowercased type. This works for MIME types and paths alike, so
	 * "image/svg+xml" is false and "photo.JPG" is true.
	 */
	fun isImage(fileType: String?): Boolean {
		val type = fileType?.lowercase()
		return type != null && (
				type.contains("jpg") ||
						type.contains("jpeg") ||
						type.contains("png") ||
						type.contains("gif"))
	}

	/**
	 * Only ".jpg" requires the dot; the other three match any string ending in those letters.
	 */
	fun isImagePath(fileType: String?): Boolean {
		val type = fileType?.lowercase()
		return type != null && (
				type.endsWith(".jpg") ||
						type.endsWith("jpeg") ||
						type.endsWith("png") ||
						type.endsWith("gif"))
	}

	/**
	 * Matches the legacy PowerPoint type and the full pptx type, case-insensitively.
	 */
	fun isPowerPoint(fileType: String?): Boolean {
		return fileType != null && (
				fileType.lowercase().contains(MIME_MS_PPT) ||
						fileType.lowercase().contains(MIME_OPEN_OFFICE_PPT))
	}

	fun isRtf(fileType: String?): Boolean {
		return fileType != null && (
				fileType.lowercase().contains(MIME_APP_RTF) ||
						fileType.lowercase().contains(MIME_TEXT_RTF))
	}

	/**
	 * True only for an existing regular file whose extension passes matchImageExtension, so GIF
	 * and WEBP paths are included.
	 */
	fun isValidImageFile(path: String?): Boolean {
		if (path != null) {
			val imageFile: File = getFileObj(path)
			if (!imageFile.isFile) {
				return false
			}
			val extension = getFileExtension(imageFile)
			return matchImageExtension(extension)
		}
		return false
	}

	/**
	 * GIF is left out, so GIF files take the copy route in the scaling methods instead of being
	 * re-encoded as JPEG.
	 */
	fun isValidImageFileForCompression(file: File): Boolean {
		val ext = file.extension
		return when {
			ext.equals("jpg", ignoreCase = true) -> true
			ext.equals("png", ignoreCase = true) -> true
			ext.equals("jpeg", ignoreCase = true) -> true
			ext.equals("webp", ignoreCase = true) -> true
			else -> false
		}
	}

	/**
	 * Uses the resolver's MIME type, so the Uri's name does not matter. Unknown types and
	 * "image/gif" give false.
	 */
	fun isValidImageUriForCompression(uri: Uri?): Boolean {
		if (uri == null) {
			return false
		}
		var type = context.contentResolver.getType(uri)
		type = type?.lowercase(Locale.getDefault())
		return type != null && (
				type.contains("jpg") ||
						type.contains("png") ||
						type.contains("jpeg") ||
						type.contains("webp"))
	}

	/**
	 * True if any single classifier matches. Video counts only when the type contains "mp4".
	 */
	fun isValidMimeType(fileType: String?): Boolean {
		return fileType != null && (
				isImage(fileType) ||
						isMp4(fileType) ||
						isPdf(fileType) ||
						isPowerPoint(fileType) ||
						isRtf(fileType) ||
						isWordFile(fileType) ||
						isPlainFile(fileType) ||
						isZipFile(fileType) ||
						isXml(fileType) ||
						isCsv(fileType) ||
						isXls(fileType) ||
						isAudio(fileType))
	}

	/**
	 * Requires an existing regular file with an "mp4" extension in any case. Other video
	 * containers are rejected.
	 */
	fun isValidVideoFile(path: String?): Boolean {
		if (path != null) {
			val videoFile: File = getFileObj(path)
			if (!videoFile.isFile) {
				return false
			}
			var result = false
			try {
				result = getFileExtension(videoFile).equals("mp4", ignoreCase = true)
			} catch (e: Exception) {
			}
			return result
		}
		return false
	}

	/**
	 * True as soon as any asset is a picker Video model. An empty list gives false.
	 */
	fun isVideoAsset(assets: ArrayList<Asset>): Boolean {
		for (uri in assets) {
			if (uri is Video) {
				return true
			}
		}
		return false
	}

	fun isWordFile(fileType: String?): Boolean {
		return fileType != null && (
				fileType.lowercase().contains(MIME_OPEN_OFFICE_WORD) ||
						fileType.lowercase().contains(MIME_MS_WORD))
	}

	fun isXls(fileType: String?): Boolean {
		val type = fileType?.lowercase()
		return type != null && (type
				.contains(MIME_OPEN_OFFICE_SHEET) || type.contains(MIME_MS_EXCEL))
	}

	/**
	 * Grants the receiving app read access and maps the resolver's MIME type onto the intent
	 * through addDataAndType. A null Uri leaves the intent untouched. An unknown type leaves only
	 * the permission flag.
	 */
	fun openFile(uri: Uri?, intent: Intent) {
		if (uri == null) return
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
		val contentResolver = context.contentResolver
		val type = contentResolver.getType(uri) ?: return
		addDataAndType(type.lowercase(), uri, intent)
	}

	@Throws(Throwable::class)
	fun retrieveVideoFrameFromVideo(videoPath: String?): Bitmap? {
		if (videoPath == null) {
			return null
		}

		try {
			// The size is only logged. A Uri string is not a real file path, so File.length gives
			// 0 for it.
			val fileSize = (File(videoPath).length() / 1024).toString().toInt()
			Logger.errorCaller("recorded video size $fileSize")

			return if (BuildUtils.getInstance().is29AndAbove()) {
				context.contentResolver.loadThumbnail(Uri.parse(videoPath), Size(1000, 1000), null)
			} else {
				ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND)
			}
		} catch (exception: Exception) {
			SCLogsManager.getInstance().warnThrowable(exception)
			throw Throwable("Exception in retrieveVideoFrameFromVideo(String videoPath)" + exception.message)
		}

	}

	/**
	 * Sets the icon and tints the background for an attachment. For "file" attachments the MIME
	 * checks run in a fixed order and the first match wins, so a type containing the XML fragment
	 * is styled as XML before the CSV or Excel tests run. Attachment types other than file, image
	 * and video leave the view untouched.
	 */
	fun setDocumentIcon(imageView: ImageView,
						attachment: Attachment,
						drawable: GradientDrawable) {
		val mimeType = attachment.mimeType
		when (attachment.attachmentType) {
			"file" -> if (this.isPdf(mimeType)) {
				imageView.setImageResource(DrawableRes.pdfIcon)
				this.colorDrawable(drawable, ColorRes.pdfColor)
			} else if (this.isPowerPoint(mimeType)) {
				imageView.setImageResource(DrawableRes.powerPointIcon)
				this.colorDrawable(drawable, ColorRes.powerPointColor)
			} else if (this.isRtf(mimeType)) {
				imageView.setImageResource(DrawableRes.rtfIcon)
				this.colorDrawable(drawable, ColorRes.rtfColor)
			} else if (this.isWordFile(mimeType)) {
				imageView.setImageResource(DrawableRes.wordIcon)
				this.colorDrawable(drawable, ColorRes.wordColor)
			} else if (this.isPlainFile(mimeType)) {
				imageView.setImageResource(DrawableRes.plainTextIcon)
				this.colorDrawable(drawable, ColorRes.plainTextColor)
			} else if (this.isZipFile(mimeType)) {
				imageView.setImageResource(DrawableRes.zipIcon)
				this.colorDrawable(drawable, ColorRes.zipColor)
			} else if (this.isXml(mimeType)) {
				imageView.setImageResource(DrawableRes.xmlIcon)
				this.colorDrawable(drawable, ColorRes.xmlColor)
			} else if (this.isCsv(mimeType)) {
				imageView.setImageResource(DrawableRes.csvIcon)
				this.colorDrawable(drawable, ColorRes.csvColor)
			} else if (this.isXls(mimeType)) {
				imageView.setImageResource(DrawableRes.xlsIcon)
				this.colorDrawable(drawable, ColorRes.xlsColor)
			} else if (this.isImage(mimeType)) {
				imageView.setImageResource(DrawableRes.imageIcon)
				this.colorDrawable(drawable, ColorRes.imageColor)
			} else if (this.isMp4(mimeType)) {
				imageView.setImageResource(DrawableRes.videoIcon)
				this.colorDrawable(drawable, ColorRes.videoColor)
			} else if (this.isAudio(mimeType)) {
				imageView.setImageResource(DrawableRes.audioIcon)
				this.colorDrawable(drawable, ColorRes.audioColor)
			} else {
				// Unrecognised files get the generic icon with the XML color.
				imageView.setImageResource(DrawableRes.fileIcon)
				this.colorDrawable(drawable, ColorRes.xmlColor)
			}

			"image" -> {
				imageView.setImageResource(DrawableRes.imageIcon)
				this.colorDrawable(drawable, ColorRes.imageColor)
			}

			"video" -> {
				imageView.setImageResource(DrawableRes.videoIcon)
				this.colorDrawable(drawable, ColorRes.videoColor)
			}
		}
	}

	/**
	 * Creates an empty PNG in the cache dir named "thumb<yyyyMMdd_HHmmss>" followed by random
	 * digits, so calls within the same second still get distinct files.
	 */
	fun tempFile(): File {
		val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
		return File.createTempFile("thumb$timeStamp", ".png", context.cacheDir)
	}

	/**
	 * Method to get the mime type of the specific `uri`
	 * @param uri is the `Uri` used for getting the mime type.
	 * @return `String` returns a string representing the mime type.
	 */
	fun getMimeType(uri: Uri): String {
		// Content Uris ask their provider. Other Uris take the extension from the Uri string and
		// look it up in the platform MIME map. An unknown or missing type becomes "".
		val mimeType: String? = if (uri.scheme == ContentResolver.SCHEME_CONTENT) {
			context.contentResolver.getType(uri)
		} else {
			val fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString())
			MimeTypeMap.getSingleton().getMimeTypeFromExtension(
					fileExtension.lowercase(Locale.getDefault()))
		}
		return mimeType ?: ""
	}

	/**
	 * Method to get the file size of the specified `long` Size
	 * @param sizeAsLongValue is the `long` size of the file.
	 * @return `String` value of the file size.
	 */
	fun getFileSizeString(sizeAsLongValue: Long): String {
		// Bytes are divided by 1024 to give KB, and values above 1000 KB are divided again to give
		// MB. Both are floored to at most two decimals. Examples: 1,000,000 bytes is 976.5625 KB,
		// shown as "976.56" KB, and 1,572,864 bytes is 1536 KB, shown as "1.5" MB. Sizes between
		// 1000 and 1024 KB show below 1 MB.
		val sizeInKb = sizeAsLongValue / 1024f
		val formatter = DecimalFormat("#.##")
		formatter.roundingMode = RoundingMode.FLOOR

		return if (sizeInKb > 1000f) {
			String.format(
					"%s %s",
					formatter.format(sizeInKb / 1024f),
					this.context.getString(StringRes.sizeUnitMb)
			)
		} else {
			String.format(
					"%s %s",
					formatter.format(sizeInKb),
					this.context.getString(StringRes.sizeUnitKb)
			)
		}
	}

	/**
	 * Method used for opening the specified [File]
	 * @param url is the [File] used for opening the file.
	 * @param intent is the [Intent] used for opening the file.
	 */
	fun openFile(url: File, intent: Intent) {
		// The file's extension, not its MIME type, drives addDataAndType, so "docx" opens as Word.
		// The extension is not lowercased, so "PDF" falls through to the generic case. If no Uri
		// can be built, only the permission flag is added.
		val uri = this.getFileUri(url, null)
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
		if (uri != null) {
			this.addDataAndType(url.extension, uri, intent)
		}
	}

	/**
	 * Method to check if the uri points to a supported image type.
	 * @param uri `Uri` is used to check if it is valid.
	 * @return `Boolean` true if the mime type of the uri is a supported image type.
	 */
	fun isValidImageFile(uri: Uri): Boolean {
		// Example: "image/jpeg" is tested as "jpeg" and passes, while "image/heic" fails. A Uri of
		// unknown type gives false.
		val mimeType = context.contentResolver.getType(uri) ?: return false
		return matchImageExtension(mimeType.substringAfter('/'))
	}

	/**
	 * Prefers the attachment's stored name, then the last segment of its URL, and returns "" when
	 * both are empty.
	 */
	fun getFileName(attachment: Attachment): String {
		var fileName: String? = ""
		if (ObjectHelper.isNotEmpty(attachment.fileName)) {
			fileName = attachment.fileName
		} else if (ObjectHelper.isNotEmpty(attachment.attachmentUrl)) {
			fileName = this.getFileName(attachment.attachmentUrl!!)
		}
		return fileName.toString()
	}

	/**
	 * A string ending in "/" gives "", and a string without "/" is returned whole.
	 */
	fun getFileName(fileUrl: String): String {
		val filenameArray = fileUrl.split("/").toTypedArray()
		return filenameArray[filenameArray.size - 1]
	}

	/**
	 * Uses the same check order as the attachment overload but sets only the icon.
	 */
	fun setDocumentIcon(imageView: ImageView, mimeType: String) {
		if (isPdf(mimeType)) {
			imageView.setImageResource(DrawableRes.pdfIcon)
		} else if (isPowerPoint(mimeType)) {
			imageView.setImageResource(DrawableRes.powerPointIcon)
		} else if (isRtf(mimeType)) {
			imageView.setImageResource(DrawableRes.rtfIcon)
		} else if (isWordFile(mimeType)) {
			imageView.setImageResource(DrawableRes.wordIcon)
		} else if (isPlainFile(mimeType)) {
			imageView.setImageResource(DrawableRes.plainTextIcon)
		} else if (isZipFile(mimeType)) {
			imageView.setImageResource(DrawableRes.zipIcon)
		} else if (isXml(mimeType)) {
			imageView.setImageResource(DrawableRes.xmlIcon)
		} else if (isCsv(mimeType)) {
			imageView.setImageResource(DrawableRes.csvIcon)
		} else if (isXls(mimeType)) {
			imageView.setImageResource(DrawableRes.xlsIcon)
		} else if (isImage(mimeType)) {
			imageView.setImageResource(DrawableRes.imageIcon)
		} else if (isMp4(mimeType)) {
			imageView.setImageResource(DrawableRes.videoIcon)
		} else if (isAudio(mimeType)) {
			imageView.setImageResource(DrawableRes.audioIcon)
		} else {
			imageView.setImageResource(DrawableRes.fileIcon)
		}
	}

	/**
	 * Converts density-independent units to pixels. The 0.5 offset is the usual rounding step, but
	 * the value is returned as a Float without rounding.
	 */
	private fun convertToPixels(fontSize: Int): Float {
		val density = context.resources.displayMetrics.density
		return fontSize * density + 0.5f
	}

	/**
	 * color is a color resource id, resolved against the current context before being applied.
	 */
	fun colorDrawable(drawable: GradientDrawable, color: Int) {
		val colorDrawable = ContextCompat.getColor(context, color)
		drawable.setColor(colorDrawable)
	}

	/**
	 * Recomputed on every read as "<filesDir>/temp/". The trailing slash lets callers append a
	 * file name directly.
	 */
	val contentPath: String
		get() = this.context.applicationContext.filesDir.toString() + "/temp/"

	fun getFileExtension(file: File): String {
		return file.extension
	}

	fun getFileObj(pathName: String): File {
		return File(pathName)
	}

	fun gifDirectory(): File {
		return File(
				this.context.applicationContext.filesDir.absolutePath,
				"gif"
		)
	}

	fun isAudio(fileType: String?): Boolean {
		return fileType?.lowercase()?.contains("audio") ?: false
	}

	/**
	 * Compares absolute paths by prefix, so the file must exist and be spelled under the cache
	 * directory. Links are not resolved.
	 */
	fun isCacheFile(f: File): Boolean {
		return (f.exists()
				&& f.absolutePath.startsWith(
				context.cacheDir.absolutePath))
	}

	/**
	 * Case-sensitive substring test, so ".GIF" does not match and ".gif" anywhere in the URL does.
	 */
	fun isGIFUrl(url: String?): Boolean {
		return url?.contains(".gif") ?: false
	}

	/**
	 * Substring test on the lowercased type, so both "video/mp4" and "clip.MP4" match.
	 */
	fun isMp4(fileType: String?): Boolean {
		return fileType?.lowercase()?.contains("mp4") ?: false
	}

	fun isPdf(fileType: String?): Boolean {
		return fileType?.lowercase()?.contains(MIME_PDF) ?: false
	}

	fun isPlainFile(fileType: String?): Boolean {
		return fileType?.lowercase()?.contains(MIME_TEXT_PLAIN) ?: false
	}

	/**
	 * Matches any type containing "video", unlike isMp4, which only accepts mp4.
	 */
	fun isVideo(fileType: String?): Boolean {
		return fileType?.lowercase()?.contains("video") ?: false
	}

	fun isXml(fileType: String?): Boolean {
		return fileType?.lowercase()?.contains(MIME_XML) ?: false
	}

	fun isZipFile(fileType: String?): Boolean {
		return fileType?.lowercase()?.contains(MIME_ZIP) ?: false
	}

	//Creates a new Uri object by parsing a string.
	fun parseUri(uriString: String): Uri {
		return Uri.parse(uriString)
	}

	/**
	 * Method to get the image [BitmapFactory.Options]
	 * @param options is the [BitmapFactory.Options] for which the images bitmap needs to be decoded.
	 * @param baseGalleryAttachment is the [Attachment] for which the images bitmap needs to be decoded.
	 */
	fun getImageOptions(options: BitmapFactory.Options, baseGalleryAttachment: Attachment) {
		// Decodes with the caller's options and discards the bitmap, so this is useful mainly with
		// bounds-only options to read the dimensions. On API 29+ a missing Uri shows a toast and
		// stops without decoding. Before API 29 the decode runs from the path with a null Uri.
		val path = baseGalleryAttachment.attachmentUrl
		var imageUri: Uri? = null
		if (path != null) {
			if (BuildUtils.getInstance().is29AndAbove()) {
				imageUri = this.getFileUri(File(path), baseGalleryAttachment)
				if (ObjectHelper.isEmpty(imageUri)) {
					Toast.makeText(this.context, StringRes.fileUriUnavailable, Toast.LENGTH_SHORT).show()
					return
				}
			}
			// With a null Uri, the Bitmap-returning overload decodes straight from the path.
			this.getImageOptions(options, imageUri, path)
		}
	}

	/**
	 * Shared constants. The MIME fragments are matched as substrings of lowercased types, so
	 * partial types such as the openxmlformats prefixes match every document of that family.
	 */
	companion object {
		const val ERROR_IN_THUMBNAIL_CREATION = "error"
		const val MIME_APPLICATION_GENERIC = "application/*"
		const val MIME_PDF = "application/pdf"
		const val MIME_MS_PPT = "application/vnd.ms-powerpoint"
		const val MIME_APP_RTF = "application/rtf"
		const val MIME_TEXT_RTF = "text/rtf"
		const val MIME_OPEN_OFFICE_WORD = "application/vnd.openxmlformats-officedocument.wordprocessingml"
		const val MIME_MS_WORD = "application/msword"
		const val MIME_TEXT_PLAIN = "text/plain"
		const val MIME_XML = "application/xml"
		const val MIME_TEXT_CSV = "text/csv"
		const val MIME_OPEN_OFFICE_SHEET = "application/vnd.openxmlformats-officedocument.spreadsheetml"
		const val MIME_MS_EXCEL = "application/vnd.ms-excel"
		const val MIME_CSV = "text/comma-separated-values"
		const val MIME_AUDIO = "audio/x-wav"
		const val MIME_OPEN_OFFICE_PPT = "application/vnd.openxmlformats-officedocument.presentationml.presentation"
		const val MIME_VIDEO_GENERIC = "video/*"
		const val MIME_ZIP = "application/zip"
		const val GIF_MIME = "image/gif"
		const val JPEG_MIME = "image/jpeg"
		const val JPG_MIME = "image/jpg"
		const val PNG_MIME = "image/png"
		/**
		 * Upper bound in pixels for the longest side after sampling. Images already at or below it
		 * keep sample size 1.
		 */
		private const val MAXIMUM_SIZE = 2000
		private const val BUFFER_SIZE = 2048
		private const val FILE_NOT_COMP = "File is not valid for compression"
		private const val FILE_COMP = "File is valid for compression"

		/**
		 * This is the volatile instance of the class over which the Thread synchronisation takes place.
		 */
		@Volatile
		private var mInstance: FileUtils? = null

		/**
		 * Method to get the sync instance of the [FileUtils].
		 * @return [FileUtils] instance of the [FileUtils].
		 */
		@JvmStatic
		val instance: FileUtils
			get() {
				// Double-checked locking on the volatile field. The outer check skips the lock
				// once the instance exists, and the inner check stops two threads that both saw
				// null from creating two instances.
				if (mInstance == null) {
					synchronized(FileUtils::class.java) {
						if (mInstance == null) {
							mInstance = FileUtils()
						}
					}
				}
				return mInstance!!
			}

		// Kotlin callers also ask for it as a function
		@JvmName("instanceOf")
		fun getInstance(): FileUtils = instance
	}
}

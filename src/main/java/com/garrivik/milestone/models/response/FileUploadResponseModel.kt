/*
 * FileUploadResponseModel is the upload outcome: a success flag, an optional error and an optional
 * attachment. Gson fills it from the keys "success", "error" and "result", and it passes between
 * components as a Parcelable. Writing and reading must keep the same order: success, then error,
 * then the attachment.
 */
package com.garrivik.milestone.models.response

import android.os.Parcel
import android.os.Parcelable

import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.models.SCError

import app.logger.ExcludeField

import com.google.gson.annotations.SerializedName

data class FileUploadResponseModel(@ExcludeField @SerializedName("success") var success: Boolean = false,
                                   @ExcludeField @SerializedName("error") var error: SCError?,
                                   @ExcludeField @SerializedName("result") var attachment: Attachment?):
    Parcelable {

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeInt(if (success) 1 else 0)
    parcel.writeParcelable(error, flags)
    // A 0 or 1 marker comes before the attachment, so the reader knows whether any attachment
    // fields follow.
    if (attachment == null) {
      parcel.writeInt(0)
    } else {
      parcel.writeInt(1)
      attachment!!.writeToParcel(parcel, flags)
    }
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<FileUploadResponseModel> = object : Parcelable.Creator<FileUploadResponseModel> {
      override fun createFromParcel(parcel: Parcel): FileUploadResponseModel {
        return FileUploadResponseModel(parcel.readInt() != 0,
                                       parcel.readParcelable(FileUploadResponseModel::class.java.classLoader),
                                       parcel.readInt().takeIf { it != 0 }?.let { Attachment.CREATOR.createFromParcel(parcel) })
      }

      override fun newArray(size: Int): Array<FileUploadResponseModel?> {
        return arrayOfNulls(size)
      }
    }
  }
}

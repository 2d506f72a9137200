/*
 * Os carries platform, version and device details as a Parcelable so it can pass between Android
 * components. writeToParcel and CREATOR must handle the same five fields in the same order.
 */
package com.garrivik.milestone.models.request

import android.os.Parcel
import android.os.Parcelable

data class Os(var name: String? = "",
              var version: String? = "",
              var deviceName: String? = "",
              var deviceModel: String? = "",
              var isWeb: Boolean = false) : Parcelable {

  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeString(this.name)
    out.writeString(this.version)
    out.writeString(this.deviceName)
    out.writeString(this.deviceModel)
    // The Boolean travels as an int, 1 or 0, and createFromParcel treats any nonzero value as
    // true.
    out.writeInt(if (this.isWeb) 1 else 0)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<Os> = object : Parcelable.Creator<Os> {
      override fun createFromParcel(source: Parcel): Os {
        // readString can return null, which these nullable fields accept, so a null written comes
        // back null rather than the "" default.
        return Os(
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readInt() != 0
                 )
      }

      override fun newArray(size: Int): Array<Os?> {
        return arrayOfNulls(size)
      }
    }
  }
}

// Stand-in for the image picker library's model (com.nguyenhoanglam.imagepicker.model.Asset, not served):
// the picked media item that the picker hands back in the "ImagePickerAssets" extra.
package com.nguyenhoanglam.imagepicker.model

import android.net.Uri
import android.os.Parcelable

interface Asset : Parcelable {
    var id: Long
    var name: String
    var uri: Uri
    var path: String
    var bucketId: Long
    var bucketName: String
}

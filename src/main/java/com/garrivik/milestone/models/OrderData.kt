/*
 * Groups a list of Data entries under an integer order key. Sorting compares only that key, and
 * the instance can travel through a Parcel.
 */
package com.garrivik.milestone.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class OrderData(@SerializedName("order")
                     var order: Int = 0,
                     @SerializedName("data")
                     var data: MutableList<Data> = mutableListOf()) : Parcelable, Comparable<OrderData> {
    /**
     * Two instances with different data but the same order compare as equal.
     */
    override fun compareTo(other: OrderData): Int {
        return order.compareTo(other.order)
    }

    /**
     * The count is written before the entries, so the reader knows how many readParcelable calls
     * to make. For example, three entries produce an order int, then 3, then three parcelables.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(order)
        out.writeInt(data.size)
        data.forEach {
            out.writeParcelable(it, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OrderData> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): OrderData {
            val order = parcel.readInt()

            val size = parcel.readInt()
            // Entries are added as read, null included
            val data = ArrayList<Data?>(size)
            repeat(size) {
                // The reader uses this class's class loader so that the Data type can be resolved.
                data.add(parcel.readParcelable<Data>(OrderData::class.java.classLoader))
            }

            return OrderData(order, data as MutableList<Data>)
        }

        override fun newArray(size: Int): Array<OrderData?> {
            return arrayOfNulls(size)
        }
    }
}

package com.garrivik.milestone.utils

import android.widget.TextView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import org.json.JSONArray
import org.json.JSONObject

/**
 * Null-safe empty, size and equality checks shared by the app, on the same rules as the string
 * helpers of com.garrivik.core.extensions: null or zero length is empty (blank text is not), strings are the
 * same ignoring case and exactly the same only case-sensitively, and null is never the same as anything.
 */
object ObjectHelper {

    @JvmStatic
    fun isEmpty(value: Any?): Boolean = getSize(value) == 0

    @JvmStatic
    fun isNotEmpty(value: Any?): Boolean = !isEmpty(value)

    @JvmStatic
    fun getSize(value: Any?): Int {
        return when (value) {
            null -> 0
            is CharSequence -> value.length
            is Collection<*> -> value.size
            is Map<*, *> -> value.size
            is Array<*> -> value.size
            is IntArray -> value.size
            is LongArray -> value.size
            is ByteArray -> value.size
            is FloatArray -> value.size
            is DoubleArray -> value.size
            is BooleanArray -> value.size
            is CharArray -> value.size
            is JSONArray -> value.length()
            is JSONObject -> value.length()
            is JsonArray -> value.size()
            is JsonObject -> value.size()
            is Iterable<*> -> value.count()
            else -> 1
        }
    }

    @JvmStatic
    fun isSame(value: Any?, other: Any?): Boolean {
        return when {
            value is String && other is String -> value.equals(other, ignoreCase = true)
            value is Number && other is Number -> isSameNumber(value, other)
            else -> value != null && other != null && value == other
        }
    }

    @JvmStatic
    fun isNotSame(value: Any?, other: Any?): Boolean = !isSame(value, other)

    @JvmStatic
    fun isExactlySame(value: Any?, other: Any?): Boolean {
        return when {
            value is Number && other is Number -> isSameNumber(value, other)
            else -> value != null && other != null && value == other
        }
    }

    @JvmStatic
    fun isNotExactlySame(value: Any?, other: Any?): Boolean = !isExactlySame(value, other)

    @JvmStatic
    fun getText(textView: TextView?): String = textView?.text?.toString() ?: ""

    @JvmStatic
    fun getString(values: Array<out Any?>?): String = values?.contentToString() ?: ""

    private fun isSameNumber(value: Number, other: Number): Boolean {
        return if (value is Double || value is Float || other is Double || other is Float) {
            value.toDouble() == other.toDouble()
        } else {
            value.toLong() == other.toLong()
        }
    }
}

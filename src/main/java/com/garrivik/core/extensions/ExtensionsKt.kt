/*
 * Top-level helpers that test a value (string, array, list, map, org.json object or array,
 * boolean, int or Intent extras) and run a lambda only when the test passes. Each returns the test
 * result, so callers can also branch on it. The JSONObject contains* helpers return a Pair of the
 * object and a presence flag. Pair.ifNot reads that flag, so a chain like containsInt(key)
 * {...}.ifNot {...} runs one branch or the other. The Gson opt* helpers read keys from a possibly
 * null JsonObject and fall back to defaults. The File helpers derive B, KB, MB, GB and TB figures,
 * each unit dividing the previous one by 1024.
 */
@file:JvmName("ExtensionsKt")

package com.garrivik.core.extensions

import android.content.Intent
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.util.Date
import org.json.JSONArray
import org.json.JSONObject

/**
 * String null/empty check and actions
 */

inline fun isEmpty(s: String?, action: () -> Unit): Boolean {
    return isEmpty(s).also {
        if (it) {
            action()
        }
    }
}

fun isEmpty(text: String?): Boolean {
    return text == null || text.isEmpty()
}

inline fun isNotEmpty(text: String?, action: (String) -> Unit): Boolean {
    return isNotEmpty(text).also {
        if (it) {
            // The !! cannot throw here, because a true result means text is non-null.
            action(text!!)
        }
    }
}

fun isNotEmpty(text: String?): Boolean {
    return !isEmpty(text)
}

inline fun isContentSame(text: String?, other: String?, action: () -> Unit): Boolean {
    return isContentSame(text, other).also {
        if (it) {
            action()
        }
    }
}

inline fun isContentNotSame(text: String?, other: String?, action: () -> Unit): Boolean {
    return isContentNotSame(text, other).also {
        if (it) {
            action()
        }
    }
}

fun isContentSame(text: String?, other: String?): Boolean {
    // The match ignores case, so "Abc" and "aBC" count as the same. A null on either side gives
    // false, so isContentNotSame(null, null) is true.
    return text != null && other != null && text.equals(other, true)
}

fun isContentNotSame(text: String?, other: String?): Boolean {
    return !isContentSame(text, other)
}

inline fun isExactlySame(text: String?, other: String?, action: (String, String) -> Unit): Boolean {
    return isExactlySame(text, other).also {
        if (it) {
            action(text!!, other!!)
        }
    }
}

fun isExactlySame(text: String?, other: String?): Boolean {
    // This is true only when both strings are non-null and equal with case. Two nulls give false.
    return (text != null && text == other) ||
            (other != null && other == text)
}

fun asBoolean(text: String?): Boolean {
    return if (text != null) {
        // The match is case-sensitive, so "True" and "TRUE" give false.
        text.equals("true", false)
    } else {
        false
    }
}

/**
 * Array null/empty check and actions
 */

inline fun <T> Array<T>?.isEmpty(action: (Array<T>?) -> Unit): Boolean {
    // The lambda receives the receiver as it is, which may be null.
    return (this == null || this.isEmpty()).also {
        if (it) {
            action(this)
        }
    }
}

inline fun <T> Array<T>?.isNotEmpty(action: (Array<T>) -> Unit): Boolean {
    return (!(this == null || this.isEmpty())).also {
        if (it) {
            action(this!!)
        }
    }
}

/**
 * List null/empty check and actions
 */

inline fun <T> List<T>?.isEmpty(action: (List<T>?) -> Unit): Boolean {
    return (this == null || this.isEmpty()).also {
        if (it) {
            action(this)
        }
    }
}

inline fun <T> List<T>?.isNotEmpty(action: (List<T>) -> Unit): Boolean {
    return (!(this == null || this.isEmpty())).also {
        if (it) {
            action(this!!)
        }
    }
}

/**
 * Map null/empty check and actions
 */

inline fun <T, R> Map<T, R>?.isEmpty(action: (Map<T, R>?) -> Unit): Boolean {
    return (this == null || this.isEmpty()).also {
        if (it) {
            action(this)
        }
    }
}

inline fun <T, R> Map<T, R>?.isNotEmpty(action: (Map<T, R>) -> Unit): Boolean {
    return (!(this == null || this.isEmpty())).also {
        if (it) {
            action(this!!)
        }
    }
}

/**
 * JSONObject null/empty check and actions
 */

inline fun JSONObject?.isNotEmpty(action: (JSONObject) -> Unit): Boolean {
    // For org.json types, empty means length() is 0.
    return (this != null && this.length() > 0).also {
        if (it) {
            action(this!!)
        }
    }
}

/**
 * JSONArray null/empty check and actions
 */

inline fun JSONArray?.isNotEmpty(action: (JSONArray) -> Unit): Boolean {
    return (this != null && this.length() > 0).also {
        if (it) {
            action(this!!)
        }
    }
}

/**
 * Boolean and Int actions
 */
fun ifNot(condition: Boolean, action: () -> Unit): Boolean {
    // The condition is returned unchanged, and the action runs only when it is false. The then
    // function below is the mirror of this.
    return condition.also {
        if (!it) {
            action()
        }
    }
}

fun then(condition: Boolean, action: () -> Unit): Boolean {
    return condition.also {
        if (it) {
            action()
        }
    }
}

inline fun Int.isSame(intValue: Int, action: () -> Unit): Boolean {
    return isSame(intValue).also {
        if (it) {
            action()
        }
    }
}

fun Int.isSame(intValue: Int): Boolean {
    return this == intValue
}

fun Boolean?.isTrue(): Boolean {
    // A null receiver gives false in both isTrue and isFalse, so null.isFalse() is false, not
    // true.
    return this?.let {
        it
    } ?: false
}

fun Boolean?.isFalse(): Boolean {
    return this?.let {
        !it
    } ?: false
}

/**
 * JSONObject actions
 */

// get array if present
inline fun JSONObject.containsArray(
    param: String,
    action: (JSONArray?) -> Unit
): Pair<JSONObject, Boolean> {
    // The second element of the Pair records only whether the key exists. optJSONArray yields null
    // when the stored value is not an array, which is why the lambda takes a nullable value.
    return Pair(this, has(param).also {
        if (it) {
            action(optJSONArray(param))
        }
    })
}

// get boolean if present
inline fun JSONObject.containsBoolean(
    param: String,
    action: (Boolean) -> Unit
): Pair<JSONObject, Boolean> {
    return Pair(this, has(param).also {
        if (it) {
            // If the key exists but its value cannot be coerced, the opt* getters pass their
            // defaults: false here, NaN for optDouble, and 0 for optInt and optLong.
            action(optBoolean(param))
        }
    })
}

// get double if present
inline fun JSONObject.containsDouble(
    param: String,
    action: (Double) -> Unit
): Pair<JSONObject, Boolean> {
    return Pair(this, has(param).also {
        if (it) {
            action(optDouble(param))
        }
    })
}

// get int if present
inline fun JSONObject.containsInt(param: String, action: (Int) -> Unit): Pair<JSONObject, Boolean> {
    return Pair(this, has(param).also {
        if (it) {
            action(optInt(param))
        }
    })
}

// get long if present
inline fun JSONObject.containsLong(
    param: String,
    action: (Long) -> Unit
): Pair<JSONObject, Boolean> {
    return Pair(this, has(param).also {
        if (it) {
            action(optLong(param))
        }
    })
}

// get object if present
inline fun JSONObject.containsObject(
    param: String,
    action: (JSONObject?) -> Unit
): Pair<JSONObject, Boolean> {
    return Pair(this, has(param).also {
        if (it) {
            action(optJSONObject(param))
        }
    })
}

// get string if present
inline fun JSONObject.containsString(
    param: String,
    action: (String) -> Unit
): Pair<JSONObject, Boolean> {
    return Pair(this, has(param).also {
        if (it) {
            action(this.optString(param))
        }
    })
}

/**
 * This consumes the Pair built by a contains* call and runs the action with the same JSONObject
 * only when the key was absent.
 */
inline fun Pair<JSONObject, Boolean>.ifNot(action: (JSONObject) -> Unit) {
    if (!this.second) {
        action(this.first)
    }
}

/**
 * Intent actions
 */

inline fun Intent.hasExtras(vararg params: String, action: (Intent) -> Unit): Boolean {
    // all() is true for an empty vararg, so calling hasExtras with no keys always runs the action.
    return params.all { this.hasExtra(it) }.also {
        if (it) {
            action(this)
        }
    }
}

/**
 * Gson helpers
 */

fun JsonObject?.getString(key: String): String {
    // This delegates to optString with its "" default, so a null object or a missing key gives "".
    return optString(key)
}

fun JsonObject.getBoolean(key: String): Boolean {
    return optBoolean(key)
}

@JvmOverloads
fun JsonObject?.optBoolean(key: String, fallback: Boolean = false): Boolean {
    // Only a null receiver or an absent key falls back. A present member goes through Gson's as*
    // conversion, which can throw for a JSON null or an incompatible type.
    return if (this != null && this.has(key)) this[key].asBoolean else fallback
}

@JvmOverloads
fun JsonObject?.optInt(key: String, fallback: Int = 0): Int {
    return if (this != null && this.has(key)) this[key].asInt else fallback
}

@JvmOverloads
fun JsonObject?.optString(key: String, fallback: String = ""): String {
    return if (this != null && this.has(key)) this[key].asString else fallback
}

fun JsonObject?.optJsonArray(key: String): JsonArray {
    return if (this != null && this.has(key)) {
        this[key].asJsonArray
    } else {
        // A fresh empty array is returned on a miss, so adding to it does not change the receiver.
        JsonArray()
    }
}

fun JsonObject?.optJsonObject(key: String): JsonObject {
    return if (this != null && this.has(key)) {
        this[key].asJsonObject
    } else {
        JsonObject()
    }
}

fun JsonArray?.getString(idx: Int): String {
    return if (this == null) {
        ""
    } else {
        // Only a null array is guarded. An out-of-range idx still reaches the index access.
        this[idx].asString
    }
}

fun JsonArray?.optJsonObject(idx: Int): JsonObject {
    return if (this == null) {
        JsonObject()
    } else {
        this[idx].asJsonObject
    }
}

fun isJsonObject(jsonElement: JsonElement?): Boolean {
    return jsonElement != null && jsonElement.isJsonObject
}

fun isString(jsonElement: JsonElement?): Boolean {
    // This is true only for JSON string primitives. Numbers and booleans give false.
    return jsonElement != null && jsonElement.isJsonPrimitive && jsonElement.asJsonPrimitive?.isString == true
}

/**
 * Json parsing check
 */
fun String.isValidJsonElement(): Boolean {
    return try {
        // The parsed result is discarded. Only whether Gson's parser accepts the text matters, and
        // any exception maps to false.
        JsonParser.parseString(this)
        true
    } catch (ex: Exception) {
        false
    }
}

/**
 * Generic methods
 */
fun <T> findSize(list: Collection<T>?): Int {
    return list?.size ?: 0
}

fun Date?.compare(other: Date?): Int {
    // A null receiver sorts first, even against another null. For example, null.compare(null) is
    // -1, and date.compare(null) is 1.
    return when {
        this == null -> -1
        other == null -> 1
        else -> this.compareTo(other)
    }
}

/**
 * File actions
 */
fun File.sizeStr(): String {
    // This uses Double's toString, so a 1536-byte file gives "1536.0", and sizeStrWithBytes gives
    // "1536.0B".
    return getSize(this).toString()
}

fun File.sizeStrWithBytes(): String {
    return sizeStr() + "B"
}

private fun getSize(file: File): Double {
    // A missing file counts as 0 bytes instead of failing.
    return if (file.exists()) file.length().toDouble() else 0.0
}

fun File.sizeStrInKb(nf: Int = 0): String {
    // nf sets the digits after the decimal point. For 1536 bytes, KB is 1.5, so nf=1 gives "1.5".
    // String.format uses the default locale, so the decimal separator can vary.
    return String.format("%." + nf + "f", getSizeInKB())
}

fun File.sizeStrWithKb(nf: Int = 0): String {
    return sizeStrInKb(nf) + "KB"
}

fun File.getSizeInKB(): Double {
    return getSize(this) / 1024
}

fun File.sizeStrInMb(nf: Int = 0): String {
    return String.format("%." + nf + "f", getSizeInMB())
}

fun File.sizeStrWithMb(nf: Int = 0): String {
    return sizeStrInMb(nf) + "MB"
}

fun File.getSizeInMB(): Double {
    // Each step divides by 1024. For example, 3145728 bytes is 3072.0 KB, which gives 3.0 MB.
    return getSizeInKB() / 1024
}

fun File.sizeStrInGb(nf: Int = 0): String {
    return String.format("%." + nf + "f", getSizeInGB())
}

fun File.sizeStrWithGb(nf: Int = 0): String {
    return sizeStrInGb(nf) + "GB"
}

fun File.getSizeInGB(): Double {
    return getSizeInMB() / 1024
}

fun File.getSizeInTB(): Double {
    return getSizeInGB() / 1024
}

fun File.getSizeInB(): Long {
    // This returns whole bytes as a Long, unlike the Double used by the unit helpers.
    return if (exists()) length() else 0
}

fun File.getFileExtension(): String? {
    return try {
        // When the name has no dot, lastIndexOf gives -1, so the whole name is returned: "README"
        // gives "README". Other examples: "a.tar.gz" gives "gz", and "photo." gives "".
        this.name.substring(this.name.lastIndexOf(".") + 1)
    } catch (e: Exception) {
        null
    }
}

fun File.isValidImageFile(): Boolean {
    // The comparison ignores case, so "IMG.PNG" passes. A null extension gives false.
    return this.getFileExtension()?.let {
        it.equals("jpg", true) ||
                it.equals("png", true) ||
                it.equals("jpeg", true) ||
                it.equals("gif", true) ||
                it.equals("webp", true)
    } ?: false
}

fun File.isValidVideoFile(): Boolean {
    // Kotlin's nullable equals with ignoreCase returns false for a null extension, and "clip.MP4"
    // passes.
    return this.getFileExtension().equals("mp4", true)
}

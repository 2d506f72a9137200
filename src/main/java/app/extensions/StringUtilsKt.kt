/*
 * Small String helpers that trim, change case, search, splice and filter text, using Locale.ROOT
 * so results do not depend on the device locale.
 */
@file:JvmName("StringUtilsKt")

package app.extensions

import java.util.Locale

/**
 * Returns the trimmed text's first character upper-cased, e.g. "  ab" gives "A"; null or blank
 * input gives a single space.
 */
fun getInitial(text: String?): String {
    val value = text?.trim()
    var initial = " "
    if (value != null) {
        initial = when {
            value.length == 1 -> value.uppercase(Locale.ROOT)
            value.length > 1 -> value.first().toString().uppercase(Locale.ROOT)
            else -> " "
        }
    }
    return initial
}

fun String.capitalize(): String {
    var string = ""
    // Only the first character is upper-cased and the rest is kept, so " hello World " becomes
    // "Hello World"; blank input gives an empty string.
    val source = this.trim()
    if (source.length == 1) {
        string = source.uppercase(Locale.ROOT)
    } else if (source.length > 1) {
        val first = source.first().toString().uppercase(Locale.ROOT)
        val last = source.substring(1, source.length)
        string = first + last
    }
    return string
}

fun String.containsIgnoreCase(value: CharSequence): Boolean {
    val s = this.lowercase(Locale.ROOT)
    val t = value.toString().lowercase(Locale.ROOT)
    return s.contains(t)
}


/**
 * position must be within 0..length or substring throws; "abc".insertAt(1, "X") gives "aXbc".
 */
fun String.insertAt(position: Int, string: String): String {
    val firstPart = this.substring(0, position)
    val lastPart = this.substring(position, this.length)
    return firstPart + string + lastPart
}

// Matches every character except digits, '_' and '+'
private val NON_PHN_CHAR = Regex("[^0-9_+]")

fun String.stripNonPhone(): String {
    return NON_PHN_CHAR.replace(this, "")
}

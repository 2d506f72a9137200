package com.garrivik.base.quilltospan.utils

/**
 * Numbering for nested ordered lists: the second indent level counts a, b, .. z, aa, ab ..; the
 * third counts in lower-case roman numerals.
 */
object Converter {

    fun toAlphabet(number: Int): String {
        val text = StringBuilder()
        var n = number
        while (n > 0) {
            n--
            text.insert(0, 'a' + n % 26)
            n /= 26
        }
        return text.toString()
    }

    private val ROMAN = listOf(
        1000 to "m", 900 to "cm", 500 to "d", 400 to "cd", 100 to "c", 90 to "xc",
        50 to "l", 40 to "xl", 10 to "x", 9 to "ix", 5 to "v", 4 to "iv", 1 to "i"
    )

    fun toRoman(number: Int): String {
        val text = StringBuilder()
        var n = number
        for ((value, numeral) in ROMAN) {
            while (n >= value) {
                text.append(numeral)
                n -= value
            }
        }
        return text.toString()
    }
}

package com.garrivik.base.quilltospan.utils

/**
 * The line after the last inner line break of an insert that ends with one, newline included, so
 * "a\nb\n" gives "b\n". An insert of one line, or one that does not end with a newline, gives "".
 */
fun getLastLine(text: String): String {
    if (!text.endsWith("\n")) return ""
    val start = text.lastIndexOf('\n', text.length - 2)
    return if (start < 0) "" else text.substring(start + 1)
}

/**
 * Everything before [getLastLine], so the two together give the insert back: "a\nb\n" gives "a\n",
 * "a\n" and "a" give themselves.
 */
fun getAllButLastLine(text: String): String {
    return text.substring(0, text.length - getLastLine(text).length)
}

/**
 * Drops one trailing newline, if there is one.
 */
fun removeLastNewLine(text: StringBuilder): StringBuilder {
    if (text.endsWith("\n")) {
        text.setLength(text.length - 1)
    }
    return text
}

/**
 * Decodes the HTML character references the server escapes text with. &amp; goes last, so
 * "&amp;lt;" gives "&lt;".
 */
fun decodeHtml(text: String): String {
    return Regex("&#(x?)([0-9a-fA-F]+);").replace(text) {
        val code = it.groupValues[2].toIntOrNull(if (it.groupValues[1].isEmpty()) 10 else 16)
        if (code == null) it.value else String(Character.toChars(code))
    }.replace("&lt;", "<")
        .replace("&gt;", ">")
        .replace("&quot;", "\"")
        .replace("&apos;", "'")
        .replace("&nbsp;", "\u00a0")
        .replace("&amp;", "&")
}

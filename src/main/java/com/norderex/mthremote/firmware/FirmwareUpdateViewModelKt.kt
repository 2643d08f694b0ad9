/*
 * Splits a string into consecutive chunks of the given length, with the last chunk holding the
 * remainder; for example, "abcde" split by 2 gives "ab", "cd", "e".
 */
package com.norderex.mthremote.firmware

fun String.splitByLength(length: Int): List<String> {
    val parts: MutableList<String> = mutableListOf()
    var index = 0
    while (index < this.length) {
        val end = (index + length).coerceAtMost(this.length)
        parts.add(substring(index, end))
        index = end
    }
    return parts
}

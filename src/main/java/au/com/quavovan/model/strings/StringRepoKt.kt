/*
 * Provides string helpers: a null-tolerant, case-insensitive contains, and a builder extension
 * that makes one text range clickable and coloured.
 */
@file:JvmName("StringRepoKt")

package au.com.quavovan.model.strings

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View

fun String?.containsIgnoreCase(other: String?): Boolean {
    // It is false when either side is null; for example, null.containsIgnoreCase("a") is false.
    return this != null && other != null && this.contains(other, true)
}

fun SpannableStringBuilder.setUnderlineAndClickableSpan(
    start: Int,
    length: Int,
    color: Int,
    clickHandler: () -> Unit
) {
    // The end is exclusive, so start 4 with length 3 covers characters 4 to 6.
    val end = start + length

    setSpan(object : ClickableSpan() {
        override fun onClick(widget: View) {
            clickHandler()
        }
    }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

    setSpan(ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
}

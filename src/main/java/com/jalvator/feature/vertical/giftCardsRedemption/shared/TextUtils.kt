/*
 * Adds bold styling and a resource color to the first match of boldText inside mainText, returning
 * a CharSequence that can be shown with its spans.
 */
package com.jalvator.feature.vertical.giftCardsRedemption.shared

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

internal fun highlightText(@ColorRes color: Int, context: Context, mainText: String, boldText: String): CharSequence {
    val start = mainText.indexOf(boldText)
    val end = start + boldText.length

    // If boldText is not found, indexOf gives -1 and the text comes back unstyled. For example,
    // "Redeem now" with "now" gives start 7 and end 10.
    if (start < 0 || end > mainText.length) {
        return mainText
    }

    val spannable = SpannableString(mainText).apply {
        setSpan(StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        setSpan(ForegroundColorSpan(ContextCompat.getColor(context, color)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    return spannable
}

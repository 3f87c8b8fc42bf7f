package spannable

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StrikethroughSpan

/** Builds spanned texts: text appended to a spanned one, spans laid over a range. */
object SpannableUtils {

    const val SPAN_STRIKETHROUGH = 1
    const val SPAN_GIVEN = 2

    /** The text with the value appended (after a space when asked), its spans kept. */
    @JvmStatic
    fun appendText(text: Spannable, value: String, withSpace: Boolean): SpannableStringBuilder =
        SpannableStringBuilder(text).apply {
            if (withSpace) append(' ')
            append(value)
        }

    /** Lays a strike-through ([SPAN_STRIKETHROUGH]) or the given span ([SPAN_GIVEN], none when null) over the range. */
    @JvmStatic
    fun applySpan(text: SpannableStringBuilder, start: Int, end: Int, type: Int, span: Any?) {
        val applied = if (type == SPAN_STRIKETHROUGH) StrikethroughSpan() else span ?: return
        text.setSpan(applied, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}

package com.jalvator.widget

import android.text.TextPaint
import android.text.style.MetricAffectingSpan

/**
 * Lifts smaller text of a line (a "read more" in half size, say) to the middle of the line instead of its
 * baseline.
 */
class CenterAlignmentSpan : MetricAffectingSpan() {

    override fun updateDrawState(textPaint: TextPaint) {
        shift(textPaint)
    }

    override fun updateMeasureState(textPaint: TextPaint) {
        shift(textPaint)
    }

    private fun shift(textPaint: TextPaint) {
        textPaint.baselineShift += (textPaint.ascent() / 2).toInt()
    }
}

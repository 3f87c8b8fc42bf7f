/*
 * Base layout that puts a text label under each circle of a HorizontalStepViewIndicator. A
 * subclass supplies indicator, textContainer, stepBeans, the colours and the text size. On every
 * draw callback, all labels are removed and rebuilt from stepBeans.
 */
package com.valvilio.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

open class HorizontalStepView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs),  HorizontalStepViewIndicator.OnDrawIndicatorListener {


    var indicator: HorizontalStepViewIndicator? = null
    var textContainer: FrameLayout? = null
    /**
     * Holds only the label created most recently in the loop.
     */
    var stepTextView: TextView? = null
    var stepBeans: List<StepBean>? = null

    var currentStepTextColor: Int = 0
    var stepTextColor: Int = 0
    var textSize: Int = 0



    override fun onIndicatorDraw() {
        // Removing the old labels first stops repeated draws from stacking duplicates.
        textContainer?.removeAllViews()
        val centerPointXPositionList = indicator?.circleCenterPointXPositionList

        stepBeans?.forEachIndexed { index, step ->
            stepTextView = TextView(context)
            stepTextView!!.textSize = textSize.toFloat()
            stepTextView?.text = step.label
            // An UNSPECIFIED measure gives the label's natural width, which the centering below
            // needs.
            stepTextView?.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))

            // Center the label under its indicator circle
            stepTextView?.let {
                // For example, a circle centre of 100 and a measured width of 40 give x = 100 -
                // 40/2 = 80. If the position list is null, the return leaves onIndicatorDraw
                // entirely, so this label and any later ones are not added.
                it.x = (centerPointXPositionList?.get(index) ?: return) - (stepTextView?.measuredWidth ?: return) / 2
            }
            // Only the current step is drawn bold and in currentStepTextColor.
            if (StepBeanState.CURRENT == step.state) {
                stepTextView?.setTypeface(null, Typeface.BOLD)
                stepTextView?.setTextColor(currentStepTextColor)
            } else {
                stepTextView?.setTextColor(stepTextColor)
            }
            textContainer?.addView(stepTextView)
        }
    }

}

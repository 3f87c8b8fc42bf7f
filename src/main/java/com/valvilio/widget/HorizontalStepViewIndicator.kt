package com.valvilio.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat

/**
 * Draws one circle per step, joined by lines, in the colours of each step's state, and tells its
 * listener where the circle centres are after each draw so that labels can be placed under them.
 */
class HorizontalStepViewIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    interface OnDrawIndicatorListener {
        fun onIndicatorDraw()
    }

    /** The x of each circle centre, in the order of the steps. */
    val circleCenterPointXPositionList: MutableList<Float> = ArrayList()

    private var steps: List<StepBean> = emptyList()
    private var listener: OnDrawIndicatorListener? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val radius = 6f * resources.displayMetrics.density
    private val lineHeight = 2f * resources.displayMetrics.density

    fun setOnDrawListener(listener: OnDrawIndicatorListener) {
        this.listener = listener
    }

    fun setStepBeansList(list: List<StepBean>) {
        steps = list
        requestLayout()
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        setMeasuredDimension(width, (radius * 2 + paddingTop + paddingBottom).toInt() + 1)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        circleCenterPointXPositionList.clear()
        if (steps.isNotEmpty()) {
            val left = paddingLeft + radius
            val span = width - paddingRight - radius - left
            val gap = if (steps.size > 1) span / (steps.size - 1) else 0f
            steps.indices.mapTo(circleCenterPointXPositionList) { left + it * gap }
            val cy = paddingTop + radius
            // Each line takes the state of the step it leads to.
            for (i in 1 until steps.size) {
                paint.color = ContextCompat.getColor(context, steps[i].lineColor)
                canvas.drawRect(circleCenterPointXPositionList[i - 1], cy - lineHeight / 2,
                    circleCenterPointXPositionList[i], cy + lineHeight / 2, paint)
            }
            steps.forEachIndexed { i, step ->
                paint.color = ContextCompat.getColor(context, step.dotColor)
                canvas.drawCircle(circleCenterPointXPositionList[i], cy, radius, paint)
            }
        }
        listener?.onIndicatorDraw()
    }
}

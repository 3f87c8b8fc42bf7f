/*
 * A HorizontalStepView and its indicator are wired together by hand: the indicator's draw listener
 * is the step view, which places one label per step in its text container. Three steps are laid
 * out across 600 pixels and drawn twice. The test then checks three labels in step order, circle
 * centres rising from left to right, and a bold label for the CURRENT step only.
 */
package com.jalvator.extras

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Typeface
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.valvilio.widget.HorizontalStepView
import com.valvilio.widget.HorizontalStepViewIndicator
import com.valvilio.widget.StepBean
import com.valvilio.widget.StepBeanState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The step progress bar: each step's label under its circle, the current one in bold. */
@RunWith(RobolectricTestRunner::class)
class StepProgressBarTest {

    @Test
    fun eachDrawPlacesOneLabelUnderEachCircleAndBoldsTheCurrentStep() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val stepView = HorizontalStepView(context, Robolectric.buildAttributeSet().build())
        val indicator = HorizontalStepViewIndicator(context)
        // The view isn't inflated, so its indicator and text container are set directly, and the
        // indicator's draw listener points back at the view.
        stepView.indicator = indicator
        stepView.textContainer = FrameLayout(context)
        indicator.setOnDrawListener(stepView)
        val steps = listOf(
            StepBean("Sign up", StepBeanState.COMPLETED),
            StepBean("Shop", StepBeanState.CURRENT),
            StepBean("Cash back", StepBeanState.NOT_COMPLETE)
        )
        stepView.stepBeans = steps
        indicator.setStepBeansList(steps)
        // The width is fixed at 600 while the height is left unspecified, so the indicator picks
        // its own height, which layout then uses.
        indicator.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
        indicator.layout(0, 0, 600, indicator.measuredHeight)

        // Drawing twice checks that a second draw doesn't add a second set of labels; the
        // three-label assertion below would fail if it did.
        repeat(2) { indicator.draw(Canvas(Bitmap.createBitmap(600, 100, Bitmap.Config.ARGB_8888))) }

        val labels = (0 until stepView.textContainer!!.childCount).map { stepView.textContainer!!.getChildAt(it) as TextView }
        assertEquals(listOf("Sign up", "Shop", "Cash back"), labels.map { it.text.toString() })
        val centres = indicator.circleCenterPointXPositionList
        assertTrue(centres[0] < centres[1] && centres[1] < centres[2])
        assertEquals(Typeface.BOLD, labels[1].typeface?.style)
        // "!= true" also counts a null typeface as not bold.
        assertTrue(labels[0].typeface?.isBold != true)
    }
}

/*
 * Shows a three-step onboarding progress bar (sign up, shop, cash back) on top of
 * HorizontalStepView. The init block sets the label style, inflates the layout and keeps its
 * indicator and text container. It then restores the saved progress state from shared preferences.
 * setProgressState turns a state number into a list of StepBean entries. setSteps gives that list
 * both to the base class, which draws the labels, and to the indicator. The indicator and the text
 * container must be assigned before the saved state is applied, because setSteps and the draw
 * callback read them.
 */
package com.jalvator.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.jalvator.util.SharedPreferencesHelper
import com.valvilio.tech.mobile.widget_progress_bar.R
import com.valvilio.widget.HorizontalStepView
import com.valvilio.widget.HorizontalStepViewIndicator
import com.valvilio.widget.StepBean
import com.valvilio.widget.StepBeanState

class OnboardingProgressBarView @JvmOverloads constructor(
    ctx: Context, attrs: AttributeSet
) : HorizontalStepView(ctx, attrs) {

    init {

        this.currentStepTextColor = Color.BLACK
        this.stepTextColor = Color.GRAY
        this.textSize = 12

        val view = LayoutInflater.from(context)
            .inflate(R.layout.widget_horizontal_step_view, this)

        // Registering this view as the draw listener makes the indicator call onIndicatorDraw,
        // which lays the step labels out under its circles.
        indicator = (view.findViewById<View>(R.id.steps_indicator) as HorizontalStepViewIndicator)
            .also { it.setOnDrawListener(this) }
        textContainer = view.findViewById<FrameLayout>(R.id.rl_text_container)

        // A missing key reads as 0, so a first launch shows the default steps.
        setProgressState(SharedPreferencesHelper.getSharedPreferences()
                .getInt("KEY_ONBOARDING_PROGRESS_BAR_STATE", 0))
    }


    /**
     * Only 0, 1 and 2 change the steps. Any other value falls into the empty else branch and
     * leaves the steps as they were, so during init no steps are set at all.
     */
    fun setProgressState(state:Int) = when(state) {
        0 -> setDefaultSteps()
        1 -> {
            val list = ArrayList<StepBean>()

            list.add(StepBean(resources.getString(com.jalvator.R.string.sign_up), StepBeanState.COMPLETED, com.jalvator.R.drawable.widget_onboarding_progress_bar_profile))
            list.add(StepBean(resources.getString(com.jalvator.R.string.shop), StepBeanState.CURRENT, com.jalvator.R.drawable.widget_onboarding_progress_bar_shop))
            // While shop is current, the cash-back step gets no icon (null). It gets its drawable
            // only in state 2, once it becomes current.
            list.add(StepBean(resources.getString(com.jalvator.R.string.cash_back), StepBeanState.NOT_COMPLETE, null, true))

            setSteps( list)
        }
        2 -> {
            val list = ArrayList<StepBean>()

            list.add(StepBean(resources.getString(com.jalvator.R.string.sign_up), StepBeanState.COMPLETED, com.jalvator.R.drawable.widget_onboarding_progress_bar_profile))
            list.add(StepBean(resources.getString(com.jalvator.R.string.shop), StepBeanState.COMPLETED, com.jalvator.R.drawable.widget_onboarding_progress_bar_shop))
            list.add(StepBean(resources.getString(com.jalvator.R.string.cash_back), StepBeanState.CURRENT, com.jalvator.R.drawable.widget_onboarding_progress_bar_get_cash_back, true))

            setSteps( list)
        }
        else -> {
        }
    }


    fun setDefaultSteps() {
        val list = ArrayList<StepBean>()

        list.add(StepBean(resources.getString(com.jalvator.R.string.sign_up), StepBeanState.CURRENT, com.jalvator.R.drawable.widget_onboarding_progress_bar_profile))
        // In the default state the shop step is built without an icon argument.
        list.add(StepBean(resources.getString(com.jalvator.R.string.shop), StepBeanState.NOT_COMPLETE))
        list.add(StepBean(resources.getString(com.jalvator.R.string.cash_back), StepBeanState.NOT_COMPLETE, null, true))

        setSteps( list)
    }

    /**
     * stepBeans is assigned before the indicator gets the list, so any later onIndicatorDraw
     * labels the same steps the indicator draws.
     */
    private fun setSteps(list: ArrayList<StepBean>) {
        stepBeans = list
        indicator?.setStepBeansList(list)
    }
}

/*
 * Holds one step's label, state, optional index and enabled flag, and picks color resource IDs for
 * its dot and line from that state.
 */
package com.valvilio.widget

import com.valvilio.tech.mobile.widget_progress_bar.R

class StepBean(
    val label: String,
    val state: StepBeanState,
    val index: Int? = null,
    val enabled: Boolean = false
) {
    /**
     * Only COMPLETED gives purple; every other state falls to gray.
     */
    val dotColor = when (state) {
        StepBeanState.COMPLETED -> R.color.widget_horizontal_step_dot_purple
        else -> R.color.widget_horizontal_step_dot_gray
    }

    val lineColor = when (state) {
        StepBeanState.COMPLETED -> R.color.widget_horizontal_connection_line_on
        else -> R.color.widget_horizontal_connection_line_off
    }

    /**
     * Always the "on" line color, whatever the state, unlike lineColor.
     */
    val activeLineColor = R.color.widget_horizontal_connection_line_on

}

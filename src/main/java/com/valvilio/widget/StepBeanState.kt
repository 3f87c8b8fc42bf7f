package com.valvilio.widget

/** Where a step stands: done, the one the member is on, or still ahead. */
enum class StepBeanState {
    COMPLETED,
    CURRENT,
    NOT_COMPLETE
}

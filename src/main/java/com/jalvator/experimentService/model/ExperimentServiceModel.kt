package com.jalvator.experimentService.model

/**
 * What the experiment service answered for one key: the value served and whether the member is in
 * the running experiment of that key.
 */
class ExperimentServiceModel(
    val key: String,
    val value: String?,
    @JvmField val enabled: Boolean,
) {
    /** True until the member's exposure to the experiment has been recorded. */
    var shouldTrack: Boolean = enabled
        internal set

    val isActive: Boolean
        get() = enabled
}

package com.jalvator.feature.purchase.abExperiment

import com.jalvator.abExperiment.ABExperiment
import com.jalvator.abExperiment.network.params.LaunchDarklyExperimentUserParams

/**
 * App-to-app AB experiment helper
 */
object TargetApp2AppExperiment : ABExperiment<String> {

  /**
   * The feature flag key of this experiment
   */
  override val key: String
    get() = "experiment-target-app-to-app-support-android-usa"

  /**
   * @return Always null, no variant is stored
   */
  override fun getValue(): String? {
    return null
  }

  /**
   * @return Always TRUE
   */
  override fun isEnabled(): Boolean {
    // The flag key is never consulted here, so the experiment counts as enabled whatever value is
    // served for it.
    return true
  }

  /**
   * The variant is discarded, so getValue stays null even after a variant is set.
   */
  override fun setVariant(variant: String) {
    // Variants are not stored
  }

  /**
   * This experiment supplies no user params of its own.
   */
  override fun getUserParams(): LaunchDarklyExperimentUserParams? {
    return null
  }

}

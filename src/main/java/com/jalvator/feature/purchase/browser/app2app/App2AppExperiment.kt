/*
 * Declares a private class implementing ExperimentService with String values.
 */
package com.jalvator.feature.purchase.browser.app2app

import com.jalvator.experimentService.ExperimentService

private class App2AppExperiment : ExperimentService<String>

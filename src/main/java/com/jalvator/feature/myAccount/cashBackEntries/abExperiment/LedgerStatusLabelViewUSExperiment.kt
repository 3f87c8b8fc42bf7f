/*
 * Declares an experiment service whose value is a nullable Boolean.
 */
package com.jalvator.feature.myAccount.cashBackEntries.abExperiment

import com.jalvator.experimentService.ExperimentService

class LedgerStatusLabelViewUSExperiment : ExperimentService<Boolean?>

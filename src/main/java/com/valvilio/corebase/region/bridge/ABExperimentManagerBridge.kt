/*
 * Contract with a single operation that clears experiments.
 */
package com.valvilio.corebase.region.bridge

interface ABExperimentManagerBridge {

    fun clearExperiments()
}

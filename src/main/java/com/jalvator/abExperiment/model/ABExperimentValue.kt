/*
 * Pairs an experiment's variant string with whether it is running, compared by value: instances
 * are equal only when both fields match, and the hash mixes both fields so equal instances hash
 * alike.
 */
package com.jalvator.abExperiment.model

/**
 * @property isExperimentRunning the state of an experiment running
 */
class ABExperimentValue(
    val value: String,
    val isExperimentRunning: Boolean
) {

    //region [Methods]
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is ABExperimentValue) return false

        if (value != other.value) return false
        return isExperimentRunning == other.isExperimentRunning
    }

    override fun hashCode(): Int {
        var result = value.hashCode()
        // Multiplying by 31 before adding keeps the two fields from contributing symmetrically to
        // the hash.
        result = 31 * result + isExperimentRunning.hashCode()
        return result
    }

    override fun toString(): String {
        return "ABExperimentValue(value=$value, isExperimentRunning=$isExperimentRunning)"
    }
    //endregion
}

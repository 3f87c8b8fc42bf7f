package com.jalvator.experimentService

/**
 * An experiment of the experiment service whose variations are values of type [T].
 */
interface ExperimentService<T>

package com.jalvator.experimentService

import com.jalvator.experimentService.model.ExperimentServiceModel
import com.valvilio.corebase.region.bridge.ABExperimentManagerBridge
import com.valvilio.corebase.region.bridge.ExperimentServiceManagerBridge
import timber.log.Timber
import kotlin.reflect.KClass

/**
 * The experiments of the experiment service. The fetch of the experiment variations hands each
 * answer to [saveExperiments]; a key the answer lacks has no experiment. [refreshExperiments] asks
 * the registered fetcher for a new answer (after a log-in or sign-up the member may be in other
 * experiments).
 */
object ExperimentServiceManager : ExperimentServiceManagerBridge {

    @Volatile
    private var models: Map<String, ExperimentServiceModel> = emptyMap()

    private var fetcher: ABExperimentManagerBridge? = null

    private val exposures = mutableListOf<String>()

    @JvmStatic
    fun getInstance(): ExperimentServiceManager = this

    @get:JvmName("instance")
    val instance: ExperimentServiceManager
        get() = this

    /** The fetcher [refreshExperiments] asks; the experiment fetch registers itself. */
    @JvmStatic
    fun setExperimentFetcher(fetcher: ABExperimentManagerBridge?) {
        this.fetcher = fetcher
    }

    /** Replaces the answers with [values]: key to (value, member is in the running experiment). */
    @JvmStatic
    fun saveExperiments(values: Map<String, Pair<String?, Boolean>>) {
        models = values.mapValues { (key, value) -> ExperimentServiceModel(key, value.first, value.second) }
    }

    /** Whether an answer of the experiment service has been saved. */
    @JvmStatic
    fun hasExperiments(): Boolean = models.isNotEmpty()

    @JvmStatic
    fun refreshExperiments() {
        fetcher?.clearExperiments()
    }

    @JvmStatic
    fun refresh() = refreshExperiments()

    @JvmStatic
    fun getExperimentModel(key: String): ExperimentServiceModel? = models[key]

    @JvmStatic
    fun getExperiment(key: String): ExperimentServiceModel? = getExperimentModel(key)

    /** Records once that the member saw the experiment [key]. */
    @JvmStatic
    fun trackExperiment(key: String, model: ExperimentServiceModel) {
        synchronized(exposures) {
            if (!model.shouldTrack) return
            model.shouldTrack = false
            exposures.add(key)
        }
        Timber.d("Exposure to experiment $key, variation ${model.value}")
    }

    @JvmStatic
    fun trackExposure(key: String, model: ExperimentServiceModel) = trackExperiment(key, model)

    /** The experiment keys whose exposure was recorded, in order. */
    @JvmStatic
    fun getExposures(): List<String> = synchronized(exposures) { exposures.toList() }

    /** The variation of a running experiment as a [type]; null when it is not running. */
    @JvmStatic
    fun <T : Any> getExperimentValue(type: KClass<T>, model: ExperimentServiceModel?): T? =
        if (model?.enabled == true) parse(type.java, model.value) else null

    @JvmStatic
    fun <T : Any> getVariationValue(type: KClass<T>, model: ExperimentServiceModel?): T? = getExperimentValue(type, model)

    override fun getVariant(experimentKey: String, track: Boolean): Any? {
        val model = getExperimentModel(experimentKey)?.takeIf { it.enabled } ?: return null
        if (track) {
            trackExperiment(experimentKey, model)
        }
        return model.value
    }

    override fun <T> getExperimentValue(experimentKey: String, type: Class<T>, track: Boolean): T? =
        parse(type, getVariant(experimentKey, track) as String?)

    override fun <T> getFlagValue(type: Class<T>, flagKey: String): T? = parse(type, getExperimentModel(flagKey)?.value)

    @Suppress("UNCHECKED_CAST")
    private fun <T> parse(type: Class<T>, value: String?): T? {
        if (value == null) return null
        val parsed: Any? = when (type) {
            String::class.java, String::class.javaObjectType -> value
            Boolean::class.java, Boolean::class.javaObjectType -> value.toBooleanStrictOrNull()
            Int::class.java, Int::class.javaObjectType -> value.toIntOrNull()
            Long::class.java, Long::class.javaObjectType -> value.toLongOrNull()
            Double::class.java, Double::class.javaObjectType -> value.toDoubleOrNull()
            else -> null
        }
        return parsed as T?
    }
}

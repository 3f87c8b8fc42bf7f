/*
 * Debug screen that shows A/B experiment variants from ABExperimentManager. Whenever
 * experimentValues emits a success, a fixed key is resolved into textView. The button resolves the
 * typed key into textView2 the same way. Resolving means checking isExperimentEnabled, activating
 * the experiment only when it is enabled, and parsing the fetched value as a String; a disabled
 * experiment shows null.
 */
package com.jalvator.abExperiment.debug

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.jalvator.R
import com.jalvator.abExperiment.ABExperiment
import com.jalvator.abExperiment.ABExperimentManager
import com.jalvator.abExperiment.network.params.LaunchDarklyExperimentUserParams
import com.jalvator.network.model.ApiResult
import com.valvilio.corebase.utils.extensions.collectWhenStarted

class DebugABExperimentFragment : Fragment() {
    lateinit var textView: TextView
    lateinit var keyEditText: EditText
    lateinit var button: Button
    lateinit var textView2: TextView
    /**
     * Latest experiment requested by the button; collectors compare against it so only the newest
     * key writes to textView2.
     */
    private var currentExperiment: DebugAnyABExperiment? = null

    @SuppressLint("SetTextI18n")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_debug_ab_experiment, container, false)
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        textView = view.findViewById<TextView>(R.id.textView_debug_ab_experiment)!!
        keyEditText = view.findViewById<EditText>(R.id.editText_debug_ab_experiment_key)!!
        button = view.findViewById<Button>(R.id.button_debug_get_ab_experiment_value)!!
        textView2 = view.findViewById<TextView>(R.id.textView2_debug_ab_experiment)!!
        button.setOnClickListener {
            getExperimentValue()
        }
        // Placeholder shown until the first successful emission arrives.
        textView.text = "Key = \nVariant Value ="
        textView2.text = "Key = \nVariant Value ="

        val anyExperiment = DebugAnyABExperiment("mobile-platform-test-android")

        // Show the experiment's variant value once the experiment values are loaded
        viewLifecycleOwner.collectWhenStarted(ABExperimentManager.experimentValues, Lifecycle.State.STARTED) { result ->
            if (result is ApiResult.Success<*>) {

                val valueAny = ABExperimentManager.getExperimentValue(anyExperiment)
                // The second takeIf always returns true, so it only runs activateExperiment as a
                // side effect; a disabled experiment makes the chain null, and the text then reads
                // "Variant Value = null".
                val textValueAny = anyExperiment
                    .takeIf { ABExperimentManager.isExperimentEnabled(it) }
                    ?.takeIf {
                        ABExperimentManager.activateExperiment(it)
                        true
                    }
                    ?.let {
                        ABExperimentManager.parseValue(String::class, valueAny)
                    }
                textView.text = "Key = ${anyExperiment.key} \nVariant Value = $textValueAny"
            }
        }
    }

    // Looks up the variant value of the experiment whose key was entered
    @SuppressLint("SetTextI18n")
    private fun getExperimentValue() {
        val experiment = DebugAnyABExperiment(keyEditText.text.toString())
        currentExperiment = experiment
        // Each press adds another collector instead of replacing the last, so the identity check
        // below is what stops stale ones. After typing key A then key B, A's collector still
        // receives emissions, but currentExperiment is B, so only B is shown.
        viewLifecycleOwner.collectWhenStarted(ABExperimentManager.experimentValues, Lifecycle.State.STARTED) { result ->
            if (result is ApiResult.Success<*> && experiment === currentExperiment) {
                val value = ABExperimentManager.getExperimentValue(experiment)
                val textValue = if (!ABExperimentManager.isExperimentEnabled(experiment)) {
                    null
                } else {
                    ABExperimentManager.activateExperiment(experiment)
                    ABExperimentManager.parseValue(String::class, value)
                }
                textView2.text = "Key = ${experiment.key} \nVariant Value = $textValue"
            }
        }
    }

    /**
     * Wraps any key as an ABExperiment with no default, ignored setValue and always running; its
     * null getUserParams makes createUserParams fall back to account-based params.
     */
    class DebugAnyABExperiment(val experimentKey: String): ABExperiment<String> {

        override fun getDefaultValue(): String? {
            return null
        }

        override val key: String
            get() = experimentKey

        override fun getUserParams(): LaunchDarklyExperimentUserParams? {
            return null
        }

        override fun setValue(value: String?) {
            //void
        }

        override fun isExperimentRunning(): Boolean {
            return true
        }

    }
}

/*
 * Lets a debug user pick which privacy region the app should act as. On view creation it reads the
 * overridden region from the GTM privacy config and compares it with the device region from
 * RegionManager. It then checks the matching radio button: follows-region, one of the fixed
 * countries, or custom with its free-text field. Listeners for the radio group, the GTM header
 * checkbox, the notice button and the restart button are all attached in onViewCreated, and the
 * lazy button map must not be read before the view exists.
 */
package com.jalvator.feature.ccpa

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import com.jalvator.R
import com.jalvator.activity.ForceShowNoticeListener
import com.jalvator.region.RegionManager
import com.google.android.material.internal.TextWatcherAdapter
import com.valvilio.privacy.cookie.CookieConsentFeatureConfig
import com.valvilio.privacy.gtm.PrivacyGtmFeatureConfig
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class DebugPrivacyFragment : Hilt_DebugPrivacyFragment() {

    @Inject
    lateinit var gtmFeatureConfig: PrivacyGtmFeatureConfig

    @Inject
    lateinit var cookieConsentFeatureConfig: CookieConsentFeatureConfig

    /**
     * Maps each region button to its country code, with follows-region and custom both mapped to
     * null. It is built lazily through requireView, so it throws if first read before the view
     * exists, and mapOf keeps this entry order for the lookups below.
     */
    private val checkBoxMap: Map<RadioButton, String?> by lazy {
        mapOf(
            requireView().findViewById<RadioButton>(R.id.radio_button_follows_region) to null,
            requireView().findViewById<RadioButton>(R.id.radio_button_brazil) to "br",
            requireView().findViewById<RadioButton>(R.id.radio_button_germany) to "de",
            requireView().findViewById<RadioButton>(R.id.radio_button_spain) to "es",
            requireView().findViewById<RadioButton>(R.id.radio_button_custom) to null
        )
    }

    override fun getLayoutResourceId() = R.layout.fragment_debug_privacy

    override fun getActionBarTitleResId() = R.string.debug_privacy_title

    /**
     * Left empty because all widget wiring happens in onViewCreated.
     */
    override fun setupWidgets(view: View) {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<Button>(R.id.button_force_show_notice).setOnClickListener(
            ForceShowNoticeListener(this, 8)
        )

        val customRadioButton: RadioButton = view.findViewById(R.id.radio_button_custom)
        val customRegionEditText: EditText = view.findViewById(R.id.edit_text_custom_region)
        customRegionEditText.setText(gtmFeatureConfig.getOverriddenRegion())
        // Copies whether the custom button is enabled, not whether it is checked.
        customRegionEditText.isEnabled = customRadioButton.isEnabled
        customRegionEditText.addTextChangedListener(object : TextWatcherAdapter() {
            @SuppressLint("RestrictedApi")
            override fun afterTextChanged(s: Editable) {
                // The edited text is read but not stored anywhere.
                gtmFeatureConfig
                s.toString()
            }
        })

        val radioGroup: RadioGroup = view.findViewById(R.id.radio_group_regions)
        // Attached before the initial selection below, so checking a button there already fires
        // this listener.
        radioGroup.setOnCheckedChangeListener(
            RegionRadioCheckListener(customRadioButton, customRegionEditText, this)
        )

        val overridenRegion = gtmFeatureConfig.getOverriddenRegion()
        // The comparison ignores case, so an override of DE with device region de counts as
        // following the region, and the follows-region button is checked instead of the Germany
        // button.
        val followsRegion = overridenRegion.equals(RegionManager.getInstance().getRegionCode(), ignoreCase = true)

        if (!followsRegion) {
            // An override of es matches the Spain entry, while fr matches nothing and falls
            // through to custom. A null override would match the first null-valued entry, which is
            // follows-region.
            val checkedEntry = checkBoxMap.entries.firstOrNull {
                overridenRegion.equals(it.value, ignoreCase = true)
            }
            if (checkedEntry != null) checkedEntry.key.isChecked = true
            else customRadioButton.isChecked = true
        } else {
            checkBoxMap.entries
                .first { it.key.id == R.id.radio_button_follows_region }
                .key.isChecked = true
            customRadioButton.isChecked = false
        }

        val gtmHeaderCheckBox: CheckBox = view.findViewById(R.id.checkbox_append_gtm_header)
        // The GTM header option always starts unchecked.
        gtmFeatureConfig
        // Set before the listener is attached two lines below, so this initial value triggers no
        // callback.
        gtmHeaderCheckBox.isChecked = false
        // Because the box was just unchecked, the radio group starts out disabled.
        radioGroup.isEnabled = gtmHeaderCheckBox.isChecked
        gtmHeaderCheckBox.setOnCheckedChangeListener(GtmHeaderCheckListener(this, 0))

        view.findViewById<Button>(R.id.button_restart_app)
            .setOnClickListener(RestartAppClickListener(0, view))
    }
}

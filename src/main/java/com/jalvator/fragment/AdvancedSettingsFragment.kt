package com.jalvator.fragment

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import com.jalvator.R
import com.valvilio.privacy.cookie.CookieConsentFeatureConfig
import com.valvilio.privacy.cookie.purpose.CookiePurpose
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent

/**
 * The advanced settings that the settings menu opens: the member's cookie choices, one switch per purpose that
 * needs consent. Where the region asks for no consent the switches show on and cannot be changed.
 */
class AdvancedSettingsFragment : BaseFragment() {

    /** The main screen is no Hilt activity, so the screen asks the application's graph for the consent. */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface CookieConsentEntryPoint {
        fun cookieConsentFeatureConfig(): CookieConsentFeatureConfig
    }

    private val cookieConsentFeatureConfig: CookieConsentFeatureConfig by lazy {
        EntryPointAccessors.fromApplication(requireContext().applicationContext, CookieConsentEntryPoint::class.java)
            .cookieConsentFeatureConfig()
    }

    override fun getLayoutResourceId(): Int = R.layout.fragment_advanced_settings

    override fun getActionBarTitleResId(): Int = R.string.advanced_settings_title

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bind(view.findViewById<SwitchCompat>(R.id.advanced_settings_analytics)!!, CookiePurpose.Analytics)
        bind(view.findViewById<SwitchCompat>(R.id.advanced_settings_advertising)!!, CookiePurpose.Advertising)
    }

    private fun bind(switch: SwitchCompat, purpose: CookiePurpose) {
        val asked = cookieConsentFeatureConfig.isFeatureSupported()
        switch.isEnabled = asked
        switch.isChecked = !asked || cookieConsentFeatureConfig.hasConsent(purpose)
        switch.setOnCheckedChangeListener { _, checked -> cookieConsentFeatureConfig.setConsent(purpose, checked) }
    }
}

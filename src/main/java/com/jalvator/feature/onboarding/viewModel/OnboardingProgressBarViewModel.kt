/*
 * Wraps the app preferences in one LiveSharedPreferences that lives as long as the view model, and
 * hands out Boolean LivePreference objects built on it.
 */
package com.jalvator.feature.onboarding.viewModel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.jalvator.util.SharedPreferencesHelper
import me.ibrahimsn.library.LivePreference
import me.ibrahimsn.library.LiveSharedPreferences

class OnboardingProgressBarViewModel(application: Application): AndroidViewModel(application) {
    private val liveSharedPreferences: LiveSharedPreferences =
        LiveSharedPreferences(SharedPreferencesHelper.getAppPreferences())

    /**
     * Each call builds a new LivePreference from two members of that single instance.
     */
    fun getLivePreference(): LivePreference<Boolean> =
        LivePreference(liveSharedPreferences.a, liveSharedPreferences.b)
}

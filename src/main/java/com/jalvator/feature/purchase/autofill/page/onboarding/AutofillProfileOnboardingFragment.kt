package com.jalvator.feature.purchase.autofill.page.onboarding

import android.os.Bundle
import android.view.View
import com.jalvator.FragmentLauncher
import com.jalvator.R
import com.jalvator.event.LaunchFragmentEvent
import com.jalvator.feature.purchase.autofill.page.root.AutofillProfileRootFragment
import com.jalvator.fragment.BaseFragment
import com.jalvator.util.SharedPreferencesHelper

/**
 * What autofill does, shown the first time the member opens the autofill profile from My Account. Going on marks it
 * seen, so My Account opens the profile itself from then on.
 */
class AutofillProfileOnboardingFragment : BaseFragment() {

    override fun getLayoutResourceId(): Int = R.layout.fragment_autofill_profile_onboarding

    override fun getActionBarTitleResId(): Int = R.string.autofill_profile_title

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.autofill_profile_onboarding_continue)!!.setOnClickListener {
            SharedPreferencesHelper.getPreferences().edit().putBoolean(KEY_SEEN_ONBOARDING, true).apply()
            FragmentLauncher.launch(0, arguments, AutofillProfileRootFragment::class.java, LaunchFragmentEvent.LAUNCH_MODE_REPLACE_CURRENT)
        }
    }

    companion object {
        const val KEY_SEEN_ONBOARDING = "KEY_SEEN_AUTOFILL_PROFILE_ONBOARDING"
    }
}

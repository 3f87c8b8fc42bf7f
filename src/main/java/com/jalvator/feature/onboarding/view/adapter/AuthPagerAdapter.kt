/*
 * Sets up a two-page ViewPager2 adapter for the auth screen. The page count comes from an array of
 * tab titles chosen by region. Each position builds a new signup or login fragment, passing the
 * referrer name and auth source id as arguments.
 */
package com.jalvator.feature.onboarding.view.adapter

import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.jalvator.R
import com.jalvator.feature.auth.NativeAuthFeatureConfig
import com.jalvator.feature.onboarding.view.fragment.LoginFragment
import com.jalvator.feature.onboarding.view.fragment.SignupFragment
import com.jalvator.feature.onboarding.view.fragment.UserAuthFragment
import com.jalvator.util.StringHelper
import com.valvilio.corebase.region.model.CARegion

open class AuthPagerAdapter(
    activity: AppCompatActivity,
    val referrerActivityName: String?,
    val authSourceId: Int

) : FragmentStateAdapter(activity) {

    /**
     * Read once, at construction: the CA region gets its own title array and every other region
     * gets the US array. Its size is the page count, but createFragment only handles positions 0
     * and 1.
     */
    val tabTitles = StringHelper.getStringArray(
        if (NativeAuthFeatureConfig.region == CARegion) R.array.auth_tab_titles
        else R.array.auth_tab_titles_us
    )

    final override fun getItemCount() = tabTitles.size

    final override fun createFragment(position: Int): UserAuthFragment {
        return when (position) {
            0 -> SignupFragment().apply {
                arguments = UserAuthFragment.createArguments(null, referrerActivityName, authSourceId, 0, false)
            }
            1 -> LoginFragment().apply {
                arguments = UserAuthFragment.createArguments(null, referrerActivityName, authSourceId, 0, false).apply {
                    // Only the login page gets this flag set to false; the signup page's arguments
                    // leave the key unset.
                    putBoolean("EXTRA_SHOULD_DISPLAY_SHORTCUT_VIEW", false)
                }
            }
            else -> throw AssertionError("Invalid auth fragment position: $position")
        }
    }
}

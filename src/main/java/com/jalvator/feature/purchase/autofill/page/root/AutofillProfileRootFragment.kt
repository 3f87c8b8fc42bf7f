package com.jalvator.feature.purchase.autofill.page.root

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.jalvator.R
import com.jalvator.fragment.BaseFragment
import com.quatalor.embedded.browsersdk.activity.FESDKMainActivity
import com.quatalor.embedded.profile.FEMainActivity

/**
 * The member's autofill profile in My Account: opens the autofill SDK's profile in the SDK's own screen, or its PIN
 * settings (change, forgot, ask every time) in the SDK's settings screen.
 */
class AutofillProfileRootFragment : BaseFragment() {

    override fun getLayoutResourceId(): Int = R.layout.fragment_autofill_profile_root

    override fun getActionBarTitleResId(): Int = R.string.autofill_profile_title

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.autofill_profile_edit)!!.setOnClickListener {
            openProfile(FESDKMainActivity.EXTRA_LOAD_PROFILE)
        }
        view.findViewById<View>(R.id.autofill_profile_change_pin)!!.setOnClickListener {
            startActivity(Intent(requireContext(), FEMainActivity::class.java))
        }
    }

    private fun openProfile(extra: String) {
        startActivity(Intent(requireContext(), FESDKMainActivity::class.java).putExtra(extra, true))
    }
}

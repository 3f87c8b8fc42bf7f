/*
 * Backs the fingerprint setup modal by passing the email and password from its arguments into a
 * FingerprintSetupDialogModel; the view is built with no arguments.
 */
package com.jalvator.fragment

import android.os.Bundle
import com.jalvator.R
import com.jalvator.model.FingerprintSetupDialogModel
import com.jalvator.presenter.BaseDialogPresenter
import com.jalvator.presenter.FingerprintSetupDialogPresenter
import com.jalvator.view.FingerprintSetupDialogView

class FingerprintSetupDialogFragment: BaseDialogFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fingerprint_setup_modal
    }

    override fun handleBackButton() = true

    private var email : String = ""

    private var password : String = ""

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // The fields are set before super.onActivityCreated, so any createPresenter call from that
        // point on sees the argument values instead of the empty defaults.
        arguments?.let { bundle ->
            email = bundle.getString("EXTRA_EMAIL", "")
            password = bundle.getString("EXTRA_PASSWORD", "")
        }

        super.onActivityCreated(savedInstanceState)
    }

    override fun createPresenter(): BaseDialogPresenter {
        // Not cached: every call builds a new presenter from the current field values.
        return FingerprintSetupDialogPresenter(FingerprintSetupDialogModel(email, password), FingerprintSetupDialogView())
    }

    companion object {
        fun newInstance(): FingerprintSetupDialogFragment{
            return FingerprintSetupDialogFragment()
        }
    }

}

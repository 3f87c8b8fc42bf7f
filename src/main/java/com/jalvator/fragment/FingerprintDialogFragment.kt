/*
 * Backs the fingerprint dialog: onCreate copies email and password out of the arguments, and
 * createPresenter builds a FingerprintPresenter whose view gets those two values, repacked by
 * buildArguments.
 */
package com.jalvator.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.jalvator.R
import com.jalvator.model.FingerprintModel
import com.jalvator.presenter.BaseDialogPresenter
import com.jalvator.presenter.FingerprintPresenter
import com.jalvator.view.FingerprintView

class FingerprintDialogFragment : BaseDialogFragment() {

    private var email : String = ""

    private var password : String = ""

    override fun getLayoutId(): Int {
        return R.layout.dialog_fingerprint
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Absent keys yield the empty string, so neither field is ever null.
        arguments?.let { bundle ->
            email = bundle.getString("EXTRA_EMAIL", "")
            password = bundle.getString("EXTRA_PASSWORD", "")
        }
    }

    override fun handleBackButton() = true

    override fun createPresenter(): BaseDialogPresenter {
        // Built once and cached, so later calls return the same presenter even if the fields
        // change afterwards.
        if (presenter == null) {
            presenter = FingerprintPresenter(FingerprintModel(), FingerprintView(this, buildArguments()))
        }
        return presenter!!
    }

    fun buildArguments() = Bundle().apply {
        putString("EXTRA_EMAIL", email)
        putString("EXTRA_PASSWORD", password)
    }

    companion object {
        fun newInstance(): Fragment{
            return FingerprintDialogFragment()
        }
    }
}

/*
 * Shows a store's special terms and conditions through a lazily built, cached presenter. The view
 * receives only the terms string, copied from the fragment arguments.
 */
package com.jalvator.fragment

import android.os.Bundle
import com.jalvator.R
import com.jalvator.presenter.BasePresenter
import com.jalvator.presenter.StoreDetailTermsAndConditionsPresenter
import com.jalvator.view.StoreDetailTermsAndConditionsView

class StoreDetailTermsAndConditionsFragment : BaseFragment() {
    override fun getActionBarTitleResId(): Int {
        return R.string.store_details_special_conditions
    }

    override fun getLayoutResourceId(): Int {
        return R.layout.fragment_store_detail_terms_and_conditions
    }

    override fun createPresenter(): BasePresenter {
        // Created once; createViewArguments runs only when the presenter is first built.
        if (presenter == null) {
            presenter = StoreDetailTermsAndConditionsPresenter(
                StoreDetailTermsAndConditionsView(this, createViewArguments())
            )
        }
        return presenter
    }

    override fun createViewArguments(): Bundle {
        val viewArguments = Bundle()
        val fragmentArguments = arguments
        // The key is copied only when present, so the view gets an empty Bundle when no terms were
        // passed.
        if (fragmentArguments != null
            && fragmentArguments.containsKey(TERMS_AND_CONDITIONS)
        ) {
            viewArguments.putString(
                TERMS_AND_CONDITIONS,
                fragmentArguments.getString(TERMS_AND_CONDITIONS)
            )
        }
        return viewArguments
    }
}

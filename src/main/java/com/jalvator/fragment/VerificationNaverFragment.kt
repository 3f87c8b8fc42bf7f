/*
 * Fragment for the verification step: it retains its instance and starts a store sync in onCreate.
 * Its presenter is built once, pairing a new model with a view bound to this fragment, and is then
 * reused.
 */
package com.jalvator.fragment

import android.os.Bundle
import com.jalvator.R
import com.jalvator.model.VerificationNaverModel
import com.jalvator.presenter.BasePresenter
import com.jalvator.presenter.VerificationNaverPresenter
import com.jalvator.util.StoreSyncServiceHelper
import com.jalvator.view.NaverAuthView

/**
 * Naver verification fragment.
 */
class VerificationNaverFragment : BaseFragment() {

    /**
     * <p>{@inheritDoc}</p>
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With the instance retained, onCreate does not run again on configuration changes, so the
        // sync below starts once per instance.
        setRetainInstance(true)
        StoreSyncServiceHelper.startStoreSync()
    }

    /**
     * <p>{@inheritDoc}</p>
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_verification_naver
    }

    /**
     * <p>{@inheritDoc}</p>
     *
     */
    override fun createPresenter(): BasePresenter {
        if (presenter == null) {
            presenter = VerificationNaverPresenter(VerificationNaverModel(),
                    NaverAuthView(this))
        }
        return presenter
    }

    companion object {
        fun newInstance(): VerificationNaverFragment {
            return VerificationNaverFragment()
        }
    }
}

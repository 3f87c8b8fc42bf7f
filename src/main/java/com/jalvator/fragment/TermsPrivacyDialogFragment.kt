/*
 * Shows a dismissible terms-and-privacy dialog whose content comes from a parcelable model passed
 * in the arguments. onCreate stores that model and a tracking flag in fields, and createPresenter
 * passes both fields on to the presenter's model.
 */
package com.jalvator.fragment

import android.os.Bundle
import com.jalvator.R
import com.jalvator.api.model.TermsPrivacyModel
import com.jalvator.model.TermsPrivacyDialogModel
import com.jalvator.presenter.BaseDialogPresenter
import com.jalvator.presenter.TermsPrivacyDialogPresenter
import com.jalvator.util.TrackingHelper
import com.jalvator.view.TermsPrivacyDialogView

/**
 * Use to create a fragment that displays Terms, Conditions and Privacy Policies
 */
class TermsPrivacyDialogFragment : BaseDialogFragment() {

    private var termsPrivacy: TermsPrivacyModel? = null

    private var shouldTrack : Boolean = true

    override fun isDismissible(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_fragment_terms_privacy
    }

    override fun createPresenter(): BaseDialogPresenter {
        // The model gets the negated flag, so true here means tracking was turned off.
        return TermsPrivacyDialogPresenter(
                TermsPrivacyDialogModel(this.termsPrivacy, !this.shouldTrack),
                TermsPrivacyDialogView()
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.termsPrivacy = arguments?.getParcelable("EXTRA_TERMS_PRIVACY")
        // With no model, the dialog dismisses itself before the flag is read, so no view event is
        // sent.
        if (termsPrivacy == null) {
            dismiss()
            return
        }
        // A missing flag defaults to true, so the view is tracked unless the caller passes false.
        this.shouldTrack = arguments?.getBoolean("EXTRA_SHOULD_TRACK", true) ?: true

        if (shouldTrack) {
            TrackingHelper.trackViewTcpp()
        }
    }

    companion object {

    }
}

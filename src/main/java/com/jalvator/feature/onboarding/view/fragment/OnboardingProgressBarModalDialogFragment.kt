/*
 * Shows the onboarding progress bar modal as a dialog and reports its view and cancellation to
 * analytics. showModal marks the modal as displayed in the app preferences and packs the ICB flag,
 * the cash back percentage and the shopping data into an arguments bundle. onCreateView unpacks
 * those arguments into fields before it tracks VIEW_MODAL. trackEvent reads the same fields again
 * when onCancel fires, so both events carry the same modal name and shop properties.
 */
package com.jalvator.feature.onboarding.view.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.media3.common.b
import com.jalvator.R
import com.jalvator.analytics.TrackingHelper
import com.jalvator.feature.myAccount.config.MyAccountFeatureConfig
import com.jalvator.feature.onboarding.config.OnboardingProgressBarFeatureConfig
import com.jalvator.feature.purchase.browser.rewardsBrowserModuleSupport.data.BrowserShopEventModel
import com.jalvator.fragment.JalvatorDialogFragment
import com.jalvator.util.SharedPreferencesHelper
import com.jalvator.util.StringHelper
import com.jalvator.util.analytics.JalvatorEvent
import com.jalvator.util.currency.CurrencyFeatureConfig
import com.jalvator.widget.HollowTenantButton
import com.jalvator.widget.SolidTenantButton
import java.util.HashMap

/**
 * Presents the Onboarding Progress Bar content in the form of a Modal that works as a dialog.
 */
class OnboardingProgressBarModalDialogFragment : JalvatorDialogFragment() {
    /**
     * Stays null when there are no arguments or when the stored value is not a
     * BrowserShopEventModel, because of the safe cast; trackEvent passes it on as it is.
     */
    private var shoppingData: BrowserShopEventModel? = null
    /**
     * Defaults to false, so without arguments the tracking reports the non-ICB modal name.
     */
    private var isIcbEnabled = false

    /**
     * Runs when the dialog is canceled, for example by the outside touch enabled below. The
     * buttons call dismiss(), which does not go through onCancel, so they send no DISMISS_MODAL
     * event.
     */
    override fun onCancel(dialog: DialogInterface) {
        trackEvent(JalvatorEvent.DISMISS_MODAL)
    }

    override fun shouldDismissOnBack(): Boolean = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val rootView = inflater.inflate(
            R.layout.fragment_dialog_progress_bar_modal_view,
            container,
            false,
        )

        arguments?.let {
            // The arguments must be read before trackEvent runs further down, because the tracked
            // modal name depends on isIcbEnabled.
            isIcbEnabled = it.getBoolean("EXTRA_IS_ICB_ENABLED")
            it.getString("EXTRA_CASH_BACK_PERCENTAGE")
            shoppingData = it.getSerializable("EXTRA_SHOPPING_DATA") as? BrowserShopEventModel
        }

        // Fills the body text with the bonus amount and a fixed amount, both formatted by the
        // currency config.
        rootView.findViewById<TextView>(R.id.descriptionTextView)?.text = StringHelper.formatString(
            R.string.onboarding_progress_bar_modal_body_return_to_rakuten_text,
            CurrencyFeatureConfig.formatAmount(MyAccountFeatureConfig.getBonusAmount(), null),
            CurrencyFeatureConfig.formatAmount(
                25.0,
                null,
            ),
        )

        val positiveButtonView: SolidTenantButton? = rootView.findViewById(R.id.positiveButton)
        positiveButtonView?.setOnClickListener {
            dismiss()
        }

        val negativeButtonView: HollowTenantButton? = rootView.findViewById(R.id.negativeButton)
        negativeButtonView?.setOnClickListener {
            dismiss()
        }

        dialog?.setCanceledOnTouchOutside(true)

        // Tracked on every view creation, so a recreated view reports another view event.
        trackEvent(JalvatorEvent.VIEW_MODAL)

        OnboardingProgressBarFeatureConfig.cachedSupported = false
        return rootView
    }

    /**
     * Builds a one-entry map holding the modal name chosen by isIcbEnabled. TrackingHelper then
     * adds shop event properties from shoppingData before the event is sent.
     */
    private fun trackEvent(event: JalvatorEvent) {
        val properties = HashMap<String, String>().apply {
            val modalNameResId = if (isIcbEnabled) {
                R.string.tracking_event_progress_bar_modal_name_value_icb_no_order
            } else {
                R.string.tracking_event_progress_bar_modal_name_value_non_icb_no_order
            }
            put(
                StringHelper.getString(R.string.tracking_event_progress_bar_modal_name_key),
                StringHelper.getString(modalNameResId),
            )
        }
        TrackingHelper.addShopEventProperties(shoppingData, properties)
        TrackingHelper.trackEvent(event, properties)
    }

    companion object {
        internal fun showModal(
            shoppingData: BrowserShopEventModel?,
            isIcbEnabled: Boolean,
            cashBackPercentage: String?,
        ) {
            // The displayed flag is written before the modal is handed off, and it is written
            // whatever the arguments hold.
            SharedPreferencesHelper.getAppPreferences().edit()
                .putBoolean("KEY_HAS_DISPLAYED_ONBOARDING_PROGRESS_BAR_MODAL", true)
                .apply()
            val args = Bundle().apply {
                putBoolean("EXTRA_IS_ICB_ENABLED", isIcbEnabled)
                putString("EXTRA_CASH_BACK_PERCENTAGE", cashBackPercentage)
                putSerializable("EXTRA_SHOPPING_DATA", shoppingData)
            }

            b.t(0, args, OnboardingProgressBarModalDialogFragment::class.java)
        }
    }
}

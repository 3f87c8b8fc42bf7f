/*
 * Builds a cash-back donation screen inside a fragment and shows whether the user is donating or
 * not. setupViews hands off to initViews, which looks up and styles the labels and adds click
 * listeners. The listeners post events to RxEventBus and change nothing on screen themselves.
 * updateDonationStatus later pushes a CashBackForChangeDonationStatus into the views, setting the
 * switch, title, status text, image and card background. Both the switch listener and
 * updateDonationStatus write the donating field, so it holds whichever of the two ran last.
 */
package com.jalvator.view

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.jalvator.JalvatorApp
import com.jalvator.R
import com.jalvator.api.responses.CashBackForChangeDonationStatus
import com.jalvator.feature.legacyDesign.LegacyColorsConfig
import com.jalvator.presenter.CashBackForChangeDonationStatusSwitchClickEvent
import com.jalvator.presenter.CashBackForChangeLearnMoreButtonClickEvent
import com.jalvator.presenter.CashBackForChangeTermsAndConditionsLinkClickEvent
import com.jalvator.util.TextViewHelper
import com.valvilio.corebase.utils.RxEventBus
import com.valvilio.rewards.uikit.RrukLabelView
import com.valvilio.rewards.uikit.button.RrukTertiaryButton
import com.valvilio.rewards.uikit.style.RrukStyle.Style.STYLE_DESCRIPTOR_S
import com.valvilio.rewards.uikit.style.RrukStyle.Style.STYLE_DESCRIPTOR_XS
import com.valvilio.rewards.uikit.style.RrukStyle.Style.STYLE_H2

class CashBackForChangeView(fragment: Fragment?, savedInstanceState: Bundle?) :
    BaseView(fragment, savedInstanceState) {
    private var titleLabel: RrukLabelView? = null
    private var yourDonationsAmountLabel: RrukLabelView? = null
    private var totalDonationsAmountLabel: RrukLabelView? = null
    private var donationStatusSwitch: SwitchCompat? = null
    /**
     * Starts false until a switch tap or a status update sets it.
     */
    private var donating = false

    /**
     * Sends the BaseView setup hook to initViews.
     */
    override fun setupViews() = initViews()

    fun initViews() {
        // Each `as` cast throws if the id is missing from the layout or belongs to a view of
        // another type, so the layout must provide every one of these ids.
        titleLabel = (findViewInFragment<View>(R.id.cb4cTitleLabelView) as RrukLabelView).apply {
            setStyle(STYLE_H2)
        }
        val donateMyChangeLabelView = findViewInFragment<View>(R.id.donateMyChangeLabelView) as RrukLabelView
        donateMyChangeLabelView.setStyle(STYLE_DESCRIPTOR_XS)
        val learnMoreButton: RrukTertiaryButton = findViewInFragment(R.id.learnMoreButton)
        learnMoreButton.setOnClickListener { RxEventBus.post(CashBackForChangeLearnMoreButtonClickEvent()) }
        val termsAndConditionsTextView: TextView = findViewInFragment(R.id.termsAndConditionsTextView)
        termsAndConditionsTextView.setOnClickListener { RxEventBus.post(CashBackForChangeTermsAndConditionsLinkClickEvent()) }
        donationStatusSwitch = findViewInFragment(R.id.donationStatusSwitch)
        // A click listener, not a checked-change listener, so it fires only on user taps; setting
        // isChecked in updateDonationStatus does not post an event back.
        donationStatusSwitch?.setOnClickListener {
            // When the click callback runs, the switch has already toggled, so isChecked is the
            // state the user just chose. For example, tapping an unchecked switch posts an event
            // with true.
            donating = donationStatusSwitch?.isChecked == true
            RxEventBus.post(CashBackForChangeDonationStatusSwitchClickEvent(donating))
        }
        val yourDonationsTitleLabel = findViewInFragment<View>(R.id.yourDonationsLabel) as RrukLabelView
        yourDonationsTitleLabel.setStyle(STYLE_DESCRIPTOR_S)
        yourDonationsAmountLabel = (findViewInFragment<View>(R.id.yourDonationsAmountLabel) as RrukLabelView).apply {
            setStyle(STYLE_H2)
        }
        val totalDonationsTitleLabel = findViewInFragment<View>(R.id.totalDonationsLabel) as RrukLabelView
        totalDonationsTitleLabel.setStyle(STYLE_DESCRIPTOR_S)
        totalDonationsAmountLabel = (findViewInFragment<View>(R.id.totalDonationsAmountLabel) as RrukLabelView).apply {
            setStyle(STYLE_H2)
        }
    }

    fun updateDonationStatus(donationStatus: CashBackForChangeDonationStatus) {
        // A status that arrives before the views are ready is dropped, not queued, so the screen
        // keeps its layout defaults until the next update.
        if (!isViewReady) {
            return
        }
        donating = donationStatus.isDonating
        donationStatusSwitch?.isChecked = donationStatus.isDonating

        // These views are looked up again on each call instead of being stored in fields.
        val donationStatusImageView = findViewInFragment<View>(R.id.imageView) as ImageView
        val donationStatusLabelView: TextView = findViewInFragment<View>(R.id.donationStatusLabelView) as RrukLabelView
        val cardBackground = findViewInFragment<View>(R.id.cardBackgroundView) as View
        // Both branches set the same four views, so each call fully replaces what the previous
        // call showed. For example, true gives inverse title text, the header colour, the thanks
        // title and cb4c_on.
        if (donationStatus.isDonating) {
            TextViewHelper.setTextColor(
                ContextCompat.getColor(
                    JalvatorApp.getAppContext(),
                    R.color.radiantColorTextInverse
                ), titleLabel
            )
            titleLabel?.setText(R.string.cb4c_thanks_for_giving_back)
            donationStatusLabelView.setText(R.string.cb4c_currently_donating)
            // The donating colour is read from LegacyColorsConfig at call time, while the
            // not-donating branch uses a fixed colour resource.
            cardBackground.setBackgroundColor(LegacyColorsConfig.getCurrentPrismPrimaryHeaderColor())
            donationStatusImageView.setImageResource(R.drawable.cb4c_on)
        } else {
            TextViewHelper.setTextColor(
                ContextCompat.getColor(
                    JalvatorApp.getAppContext(),
                    R.color.radiantColorTextPrimary
                ), titleLabel
            )
            titleLabel?.setText(R.string.cb4c_cash_back_that_gives_back)
            donationStatusLabelView.setText(R.string.cb4c_not_currently_donating)
            cardBackground.setBackgroundColor(
                ContextCompat.getColor(
                    JalvatorApp.getAppContext(),
                    R.color.rakuten_cash_back_for_change_not_donating_bkgd
                )
            )
            donationStatusImageView.setImageResource(R.drawable.cb4c_off)
        }
    }
}

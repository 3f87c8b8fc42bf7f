/*
 * Shows and fills the about block of the inherited subheader for this merchant: the title formats
 * storeName, the image and three title and subtitle pairs come from this class's resources, and
 * each title is tinted with a colour resource. The parent calls this override from onLoadContent
 * once subheaderView exists, after the description view is found and before the footer is
 * inflated.
 */
package com.jalvator.view

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.jalvator.R
import com.jalvator.util.StringHelper

class UberDetailView(
    fragment: Fragment,
    bundle: Bundle?
) : CustomMerchantPartnerDetailView(fragment, bundle) {

    override fun setupAboutSection() {
        val context = requireNotNull(getContext())
        val subHeaderView = subheaderView?.findViewById<View>(R.id.customMerchantPartnerAboutSubHeader)
        subHeaderView?.isVisible = true


        // A missing title view is tolerated through as?, but the image and the six numbered text
        // views use a plain as cast, so each must exist in the subheader layout or the call
        // throws.
        val aboutTitleTextView = subheaderView?.findViewById<View>(R.id.customMerchantPartnerDetailsAboutTitleTextView) as? TextView
        aboutTitleTextView?.text = StringHelper.formatString(R.string.ride_sharing_detail_about_title, storeName)

        (subheaderView?.findViewById<View>(R.id.customMerchantPartnerDetailsAboutImageView) as ImageView).apply {
            setImageResource(R.drawable.uber_about_image)
        }
        (subheaderView?.findViewById<View>(R.id.customMerchantPartnerDetailsAboutTitleTextView1) as TextView).also {
            it.text = context.getString(R.string.uber_detail_rides_on_demand_title)
            it.setTextColor(ContextCompat.getColor(context, R.color.background_uber))
        }
        (subheaderView?.findViewById<View>(R.id.customMerchantPartnerDetailsAboutSubTitleTextView1) as TextView).also {
            it.text = context.getString(R.string.uber_detail_rides_on_demand_subtitle)
        }
        (subheaderView?.findViewById<View>(R.id.customMerchantPartnerDetailsAboutTitleTextView2) as TextView).also {
            it.text = context.getString(R.string.uber_detail_budget_title)
            it.setTextColor(ContextCompat.getColor(context, R.color.background_uber))
        }
        (subheaderView?.findViewById<View>(R.id.customMerchantPartnerDetailsAboutSubTitleTextView2) as TextView).also {
            it.text = context.getString(R.string.uber_detail_budget_subtitle)
        }
        (subheaderView?.findViewById<View>(R.id.customMerchantPartnerDetailsAboutTitleTextView3) as TextView).also {
            it.text = context.getString(R.string.uber_detail_safety_title)
            it.setTextColor(ContextCompat.getColor(context, R.color.background_uber))
        }
        (subheaderView?.findViewById<View>(R.id.customMerchantPartnerDetailsAboutSubTitleTextView3) as TextView).also {
            it.text = context.getString(R.string.uber_detail_safety_subtitle)
        }
    }
}

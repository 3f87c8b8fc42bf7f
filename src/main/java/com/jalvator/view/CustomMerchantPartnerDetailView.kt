/*
 * Builds the store detail page on the inherited observable list: onLoadContent inflates a
 * subheader added as a list header and a summary layout added as a footer, fills both, then leaves
 * the list without an adapter and forwards scroll offsets to applyScrollOffset. setupAboutSection
 * is the hook subclasses override to fill the about block, which this class hides.
 */
package com.jalvator.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.jalvator.R
import com.jalvator.util.ViewUtils
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks
import com.github.ksoichiro.android.observablescrollview.ScrollState

open class CustomMerchantPartnerDetailView(
    fragment: Fragment,
    bundle: Bundle?,
) : BaseStoreDetailView(fragment, bundle) {

    /**
     * Both stay null until onLoadContent inflates them, and the methods below that read them do
     * nothing before that.
     */
    var subheaderView: View? = null
    var summaryFooterView: View? = null

    var descriptionTextView: TextView? = null

    final override fun onLoadContent() {
        val context = requireNotNull(getContext())
        if (!isFragmentAdded) return

        if (!isAnimating) {
            // Set before any inflation, so a repeat call while it is still true adds no second
            // header or footer.
            isAnimating = true
            // headerView inflation and setup
            setupHeaderView()

            // subheaderView inflation and setup
            subheaderView = LayoutInflater.from(context).inflate(
                R.layout.view_custom_merchant_partner_details_subheaders,
                observableListView,
                false
            )
            observableListView.addHeaderView(subheaderView)
            subheaderView?.findViewById<View>(R.id.customMerchantPartnerTieredSubheader)?.isVisible = true
            descriptionTextView = subheaderView?.findViewById<View>(R.id.customMerchantPartnerDescriptionTextView) as? TextView
            // Called once subheaderView is inflated and added, so overrides can find views inside
            // it.
            setupAboutSection()
            // summaryFooterView inflation and setup
            summaryFooterView = LayoutInflater.from(context).inflate(
                R.layout.view_custom_merchant_partner_details_summary,
                observableListView,
                false
            )
            observableListView.addFooterView(summaryFooterView)

            // setup summaryAttribute section
            val attributeSectionLayout = summaryFooterView?.findViewById<LinearLayout?>(R.id.customMerchantPartnerStoreAttributeLayout)
            val attributeSectionHeaderText = attributeSectionLayout?.findViewById<TextView?>(R.id.customMerchantPartnerStoreAttributeHeaderTextView)

            // Example: both URLs blank and description "Open late" give the description heading
            // with that text in the first row, while everything blank leaves the section as the
            // layout has it. If either URL is present, the summary heading is used and a blank URL
            // only hides its own row.
            if (storeUrl.isNullOrBlank() && storeLogoUrl.isNullOrBlank()) {
                if (!storeModel?.description.isNullOrBlank()) {
                    attributeSectionLayout?.isVisible = true
                    attributeSectionHeaderText?.text = context.getText(R.string.store_details_store_description)
                    setSummaryAttribute(R.id.customMerchantPartnerStoreAttribute1TextView, storeModel?.description.toString())
                }
            } else {
                attributeSectionLayout?.isVisible = true
                attributeSectionHeaderText?.text = context.getText(R.string.store_details_store_summary)
                setSummaryAttribute(R.id.customMerchantPartnerStoreAttribute1TextView, storeUrl)
                setSummaryAttribute(R.id.customMerchantPartnerStoreAttribute2TextView, storeLogoUrl)
            }

            // The header and footer were added first, and with a null adapter the list shows only
            // them.
            observableListView.adapter = null
            observableListView.setScrollViewCallbacks(object : ObservableScrollViewCallbacks {
                override fun onDownMotionEvent() {}

            override fun onScrollChanged(scrollY: Int, firstScroll: Boolean, dragging: Boolean) {
                    if (isFragmentAdded) {
                        applyScrollOffset(scrollY)
                    }
                }

                override fun onUpOrCancelMotionEvent(scrollState: ScrollState) {
                    //do nothing.
                }
            })
        }
    }

    open fun setupAboutSection() {
        val subHeaderView = subheaderView?.findViewById<View>(R.id.customMerchantPartnerAboutSubHeader)
        subHeaderView?.isVisible = false
    }

    /**
     * attributeView is a view id looked up in the footer; null or blank content passes the view to
     * ViewUtils.setVisible with false.
     */
    fun setSummaryAttribute(attributeView: Int, content: String?) {
        val attribute = summaryFooterView?.findViewById<TextView?>(attributeView)

        if (content.isNullOrBlank()) {
            ViewUtils.setVisible(attribute, false)
        } else {
            attribute?.text = content
            attribute?.isVisible = true
        }
    }

}

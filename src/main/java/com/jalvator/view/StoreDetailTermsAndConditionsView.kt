/*
 * Shows a store's terms and conditions: the text comes from the creation bundle and is put into
 * the text view during view setup, with the heading in bold.
 */
package com.jalvator.view

import android.graphics.Typeface
import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.jalvator.R

class StoreDetailTermsAndConditionsView(
    fragment: Fragment,
    bundle: Bundle?,
) : BaseView(fragment, bundle) {
    var termsText: String? = null

    override fun onCreate(bundle: Bundle?) {
        // Read before the base onCreate runs; a null bundle or absent key leaves it null, and the
        // text view then shows no text.
        termsText = bundle?.getString("STORE_DETAIL_TERMS_AND_CONDITION", null)
        super.onCreate(bundle)
    }

    override fun setupViews() {
        findViewById<TextView>(R.id.termsAndConditionsTextView)?.text = termsText
        val headingView = findViewById<TextView>(R.id.termsAndConditionsTitleTextView)
        headingView?.typeface = Typeface.DEFAULT_BOLD
    }

}

/*
 * Adds two helpers to the in-app message view: one fills or hides the check amount text, and the
 * other styles the header.
 */
package com.jalvator.view

import android.content.Context
import android.text.Html
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.TextView

import com.jalvator.R

class AppboyCashBackInAppMessageView(context: Context, attrs: AttributeSet) : AppboyInAppMessageView(context, attrs) {

    fun setBigFatCheckTextView(checkAmountTextString: String?) {
        val checkAmountTextView: TextView? = findViewById(R.id.com_appboy_inappfull_big_fat_check)
        // If the layout has no such view, nothing changes. A null or empty string hides the view;
        // otherwise the text is parsed as HTML and shown.
        if (checkAmountTextView != null) {
            if (!TextUtils.isEmpty(checkAmountTextString)) {
                checkAmountTextView.text = Html.fromHtml(checkAmountTextString)
                checkAmountTextView.visibility = VISIBLE
            } else {
                checkAmountTextView.visibility = GONE
            }
        }
    }

    /** Gives the header the tenant's header style. */
    fun setUpHeader() {
        com.jalvator.feature.legacyDesign.LegacyColorsConfig.setHeaderStyle(findViewById(R.id.in_app_message_header))
    }
}

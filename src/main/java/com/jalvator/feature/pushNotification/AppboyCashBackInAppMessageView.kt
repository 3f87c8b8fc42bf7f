/*
 * In-app message view that shows optional HTML text in its bigFatCheckTextView and hides that view
 * when the text is null or empty.
 */
package com.jalvator.feature.pushNotification

import android.content.Context
import android.text.Html
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.jalvator.R

/**
 * Custom in-app message view to handle dynamic content.
 */
class AppboyCashBackInAppMessageView : AppboyInAppMessageView {
    
    constructor(context: Context, attrs:AttributeSet) : super(context, attrs)

    fun setBigFatCheckTextView(bigFatCheckText: String?) {
        // Does nothing if the layout has no such view. Non-empty text is rendered with
        // Html.fromHtml and the view is made visible.
        findViewById<TextView>(R.id.bigFatCheckTextView)?.let { bigFatCheckTextView ->
            if (!TextUtils.isEmpty(bigFatCheckText)) {
                bigFatCheckTextView.text = Html.fromHtml(bigFatCheckText)
                bigFatCheckTextView.visibility = View.VISIBLE
            } else {
                bigFatCheckTextView.visibility = View.GONE
            }
        }
    }

}

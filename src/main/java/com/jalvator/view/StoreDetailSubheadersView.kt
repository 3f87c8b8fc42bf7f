/*
 * Wraps the store detail subheader layout in a FrameLayout: init inflates it without a parent,
 * sets the credit card description through StringHelper.getString and adds it as this layout's
 * only child.
 */
package com.jalvator.view

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.jalvator.R
import com.jalvator.util.StringHelper
import com.github.ksoichiro.android.observablescrollview.ObservableListView

class StoreDetailSubheadersView internal constructor(
    context: AppCompatActivity,
    listView: ObservableListView?
) : FrameLayout(context) {

    init {
        // Inflated without a parent; the view is added to this layout below
        val view: View = inflate(getContext(), R.layout.view_store_detail_subheaders, null)
        val tvCreditCard: TextView? = view.findViewById(R.id.how_to_iscb_add_card)
        tvCreditCard?.text = StringHelper.getString(R.string.clo_description_credit_card)
        addView(view)
    }

    /**
     * Exposes the list passed to the constructor as a ViewGroup; this class does not add itself to
     * it, and it is null when listView is.
     */
    val container: ViewGroup? = listView

}

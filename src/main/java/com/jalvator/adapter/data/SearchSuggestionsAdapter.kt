/*
 * Binds each suggestion group row in a list, taking the layout, title and nested RecyclerView
 * adapter from the row's model. A row view is inflated once, and its holder is kept in the view's
 * tag so later binds reuse both. The See All button posts an event on the event bus that carries
 * the group title.
 */
package com.jalvator.adapter.data

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import com.jalvator.R
import com.jalvator.adapter.MultiListAdapter
import com.jalvator.model.SearchSuggestionsMultiListGroupModel
import com.jalvator.util.RxEventBus
import com.jalvator.util.TenantHelper
import com.jalvator.widget.HollowTenantButton

class SearchSuggestionsAdapter : MultiListAdapter() {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val model = getItem(position) as SearchSuggestionsMultiListGroupModel

        val view: View
        val holder: MultiListGroupSuggestionsHolder
        // Inflation runs only for a new row. A recycled row is assumed to have the same layout,
        // since getViewTypeCount reports a single row type.
        if (convertView == null) {
            view = LayoutInflater.from(parent.context).inflate(model.layoutResId, parent, false)

            holder = MultiListGroupSuggestionsHolder(parent.context, view)
            view.tag = holder
        } else {
            view = convertView
            holder = convertView.tag as MultiListGroupSuggestionsHolder
        }

        holder.groupTitleTextView.text = model.title

        TenantHelper.setPrimaryTextColor(holder.seeAllButton)
        // The listener is set again on every bind, so a recycled row posts the title of its
        // current model, not the one it was first built for.
        holder.seeAllButton.setOnClickListener { RxEventBus.post(MultiListAdapter.SeeAllButtonClickedEvent(model.title)) }
        holder.groupRecyclerView.adapter = model.adapter

        return view
    }

   override fun getViewTypeCount(): Int {
        return 1
    }

    class MultiListGroupSuggestionsHolder(context: Context, view: View) : MultiListAdapter.MultiListGroupHolder(context, view) {
        val seeAllButton: HollowTenantButton = ViewCompat.requireViewById(view, R.id.groupSeeAllTextView)
    }

}

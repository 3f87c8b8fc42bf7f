/*
 * Fills a dropdown with AddressAutoSuggestionModel items. Suggestion items show their text with
 * commas turned into line breaks and get a click listener, and a footer item shows the
 * enter-address-manually text. getView chooses the layout and holder from each item's subtype and
 * then calls bindHolder, which bindViewHolder also uses. getItemViewType maps the same subtypes to
 * two type ids.
 */
package com.jalvator.adapter

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.jalvator.R
import com.jalvator.adapter.holder.AddressAutoCompleteFooterViewHolder
import com.jalvator.usc.adapter.UscArrayAdapter
import com.jalvator.usc.adapter.viewholder.AddressAutoCompleteViewHolder
import com.jalvator.usc.adapter.viewholder.UscViewHolder
import com.jalvator.api.responses.AddressAutoSuggestionModel
import com.jalvator.util.StringHelper

class AddAddressAutoSuggestAdapter(activity: AppCompatActivity, resource: Int, list: MutableList<AddressAutoSuggestionModel>) :
    UscArrayAdapter<AddressAutoSuggestionModel, UscViewHolder>(
        activity,
        resource,
        list
    ) {

    override fun createViewHolder(viewType: Int, view: View): UscViewHolder {
        // The viewType argument is used as an index into the list, so the holder class follows the
        // subtype of the item stored at that index.
        val item = getItem(viewType)
        return when (item) {
            is AddressAutoSuggestionModel.AddressSuggestionResult -> {
                AddressAutoCompleteViewHolder(view)
            }
            is AddressAutoSuggestionModel.AddressAutoSuggestionFooter -> {
                AddressAutoCompleteFooterViewHolder(view)
            }
            else -> {
                AddressAutoCompleteViewHolder(view)
            }
        }
    }

    override fun bindViewHolder(holder: UscViewHolder?, parent: ViewGroup, item: AddressAutoSuggestionModel, position: Int) {
        bindHolder(holder, position)
    }

    /**
     * The branch is picked by holder class and the model is then cast to the matching subtype, so
     * a holder paired with an item of the other subtype throws ClassCastException.
     */
    fun bindHolder(holder: UscViewHolder?, position: Int) {
        val model = getItem(position)
        if (holder is AddressAutoCompleteViewHolder) {
            var text = (model as AddressAutoSuggestionModel.AddressSuggestionResult).suggestion ?: ""
            if (!TextUtils.isEmpty(text)) {
                // For example, "12 Main St, Springfield" becomes the two lines "12 Main St" and "
                // Springfield", and the leading space is kept.
                text = text.replace(',', '\n')
            }
            holder.addressTextView.text = text
            holder.addressTextView.setOnClickListener(
                AddressSuggestionClickListener( model)
            )
        } else if (holder is AddressAutoCompleteFooterViewHolder) {
            model as AddressAutoSuggestionModel.AddressAutoSuggestionFooter
            holder.textView.text = StringHelper.getString(R.string.enter_address_manually)
            holder.textView.setOnClickListener {
            }
        }
    }

    /**
     * Suggestion items return 0 and footer items return 1. Any other subtype takes the base
     * adapter's value.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is AddressAutoSuggestionModel.AddressSuggestionResult -> {
                RESULT_VIEW_TYPE
            }
            is AddressAutoSuggestionModel.AddressAutoSuggestionFooter -> {
                FOOTER_VIEW_TYPE
            }
            else -> super.getItemViewType(position)
        }
    }

    /**
     * A fresh view is inflated on every call and convertView is ignored, so no rows are reused.
     * Unknown subtypes get the suggestion layout and holder.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var holder: UscViewHolder?
        val view: View
        when (getItem(position)) {
            is AddressAutoSuggestionModel.AddressSuggestionResult -> {
                view = inflater.inflate(
                    R.layout.item_address_auto_suggestion,
                    parent,
                    false
                )
                holder = AddressAutoCompleteViewHolder(view)
            }
            is AddressAutoSuggestionModel.AddressAutoSuggestionFooter -> {
                view = inflater.inflate(
                    R.layout.item_address_auto_suggestion_enter_manually,
                    parent,
                    false
                )
                holder = AddressAutoCompleteFooterViewHolder(view)
            }
            else -> {
                view = inflater.inflate(
                    R.layout.item_address_auto_suggestion,
                    parent,
                    false
                )
                holder = AddressAutoCompleteViewHolder(view)
            }
        }
        bindHolder(holder, position)
        return view
    }

    companion object {
      
        /**
         * These are the type ids returned by getItemViewType for suggestion rows and footer rows.
         */
        private const val RESULT_VIEW_TYPE = 0
        private const val FOOTER_VIEW_TYPE = 1
    }
}

/*
 * Posts the suggestion bound at construction to the event bus as an AutoCompleteClickedEvent, for
 * the add-address presenter.
 */
package com.jalvator.adapter

import android.view.View
import com.jalvator.api.responses.AddressAutoSuggestionModel
import com.jalvator.presenter.AddAddressPresenter
import com.valvilio.corebase.utils.RxEventBus

/**
 * Tells the add-address presenter which suggestion was tapped.
 */
class AddressSuggestionClickListener(private val result: AddressAutoSuggestionModel.AddressSuggestionResult) : View.OnClickListener {
    override fun onClick(view: View) {
        // The posted suggestion comes from the constructor, not from the tapped view.
        RxEventBus.post(AddAddressPresenter.AutoCompleteClickedEvent(result))
    }
}

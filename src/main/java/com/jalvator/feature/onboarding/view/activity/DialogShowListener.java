/*
 * Routes each bus event to a presenter's handler, chosen by the index given at construction. Only
 * index 7 is handled; any other index throws on the first event. For the address form, field edits
 * update the model and the save button's state. Saving starts validation, and its success or
 * failure event opens the verification dialog. Fetched countries and states pass through
 * CountryStateModelManager before the view gets them. The handler reads the presenter's model and
 * view fields directly.
 */
package com.jalvator.feature.onboarding.view.activity;

import com.jalvator.api.responses.V3ValidateAddressResponse;
import com.jalvator.event.ValidateAddressSuccessEvent;
import com.jalvator.fragment.AddressVerificationDialogFragment;
import com.jalvator.model.AddAddressModel;
import com.jalvator.model.CountryStateModelManager;
import com.jalvator.presenter.AddAddressPresenter;
import com.jalvator.task.V3FetchCountriesTask;
import com.jalvator.task.V3FetchStatesTask;
import com.jalvator.task.V3ValidateAddressTask;
import com.jalvator.view.AddAddressView;

import rx.functions.Action1;

/**
 * The bus events of one of the program's presenters, told apart by the presenter's number:
 * 7 the address form (field changes, save and the address check, suggestions, the countries and states it offers).
 */
public final class DialogShowListener implements Action1<Object> {

    /**
     * Held as Object and cast in call according to index, so a mismatched pair fails with
     * ClassCastException on the first event.
     */
    private final Object target;
    private final int index;

    public DialogShowListener(Object target, int index) {
        this.target = target;
        this.index = index;
    }

    @Override
    public void call(Object event) {
        switch (index) {
            case 7:
                onAddAddressEvent((AddAddressPresenter) target, event);
                break;
            default:
                // Thrown on delivery, not at construction, so a wrong index shows only when the
                // first event arrives.
                throw new IllegalStateException("No presenter " + index);
        }
    }

    private static void onAddAddressEvent(AddAddressPresenter presenter, Object event) {
        AddAddressModel model = presenter.model;
        AddAddressView view = presenter.view;
        if (event instanceof AddAddressPresenter.AddressChangeEvent) {
            AddAddressPresenter.AddressChangeEvent change = (AddAddressPresenter.AddressChangeEvent) event;
            model.updateField(change.fieldId, change.text);
            // The model is updated even while the view is detached; only the button refresh waits
            // for an attached, bound view.
            if (view.isAttached() && view.addAddressButton != null) {
                view.addAddressButton.setEnabled(model.isAddressComplete());
            }
        } else if (event instanceof AddAddressPresenter.SavedClickedEvent) {
            // The address service checks the address first; the member confirms it in the dialog.
            if (model.isAddressComplete()) {
                // An incomplete address starts no request, so no validation event follows.
                new V3ValidateAddressTask(model.addressModel).beginServiceTask();
            }
        } else if (event instanceof ValidateAddressSuccessEvent) {
            // The event carries its body untyped; it is cast to the v3 validation response here.
            V3ValidateAddressResponse answer = (V3ValidateAddressResponse) ((ValidateAddressSuccessEvent) event).getBody();
            // A verified address opens the dialog with 0; an unverified one opens it with 1 and
            // the service's suggested address.
            AddressVerificationDialogFragment.showDialog(answer.isVerified() ? 0 : 1, model.paymentType,
                    model.addressModel, answer.getSuggestedAddress());
        } else if (event instanceof AddAddressPresenter.ValidateAddressFailureEvent) {
            // A failed check opens the same dialog as an unverified address, with 1 but no
            // suggestion.
            AddressVerificationDialogFragment.showDialog(1, model.paymentType, model.addressModel, null);
        } else if (event instanceof AddAddressPresenter.AutoCompleteClickedEvent) {
            AddAddressPresenter.AutoCompleteClickedEvent clicked = (AddAddressPresenter.AutoCompleteClickedEvent) event;
            // A click with a null result, or a detached or unbound view, changes nothing.
            if (view.isAttached() && view.address1Field != null && clicked.result != null) {
                view.address1Field.setText(clicked.result.suggestion);
            }
        } else if (event instanceof V3FetchCountriesTask.FetchCountriesSuccessEvent) {
            // The prefilled country is checked against the list, so the prefill waits for it.
            CountryStateModelManager.setCountries(((V3FetchCountriesTask.FetchCountriesSuccessEvent) event).countries);
            // The view gets the manager's list rather than the event's, so it shows what
            // setCountries kept.
            view.setCountries(CountryStateModelManager.countries);
            presenter.prefillAddress();
        } else if (event instanceof V3FetchStatesTask.FetchStatesSuccessEvent) {
            CountryStateModelManager.addStates(((V3FetchStatesTask.FetchStatesSuccessEvent) event).states);
            // The view gets the manager's whole states list after this event's states are passed
            // to addStates.
            view.setStates(CountryStateModelManager.states);
        }
    }
}

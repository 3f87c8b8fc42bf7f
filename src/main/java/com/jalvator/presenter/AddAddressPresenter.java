/*
 * Connects the add-address form view to its model and starts the save. EventBus registration lasts
 * from onResume to onPause, and the Rx input subscription lasts from onStart to onStop.
 * prefillAddress copies a pending or previously saved address into both the view and the model,
 * then enables the save button from the model's completeness check. saveAddress runs when the
 * verification dialog reports a confirmed address: it records that address as pending, starts the
 * check or the electronic address task depending on payment type, and asks for the screen to
 * close. The nested classes are event payloads, and the view and validation task post
 * AddressChangeEvent and ValidateAddressFailureEvent on RxEventBus.
 */
package com.jalvator.presenter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jalvator.R;
import com.jalvator.api.model.AddressModel;
import com.jalvator.api.responses.AddressAutoSuggestionModel.AddressSuggestionResult;
import com.jalvator.event.RequestedCloseFragmentEvent;
import com.jalvator.feature.onboarding.view.activity.DialogShowListener;
import com.jalvator.fragment.AddressVerificationDialogFragment;
import com.jalvator.model.AddAddressModel;
import com.jalvator.task.V3AddCheckAddressTask;
import com.jalvator.task.V3AddElectronicAddressTask;
import com.jalvator.util.PaymentSettingsManager;
import com.jalvator.util.StringHelper;
import com.jalvator.view.AddAddressView;
import com.valvilio.corebase.utils.RxEventBus;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import timber.log.Timber;

import rx.Observable;
import rx.Subscription;
import rx.android.observables.AndroidObservable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

public class AddAddressPresenter extends BasePresenter
{
    public final AddAddressModel model;

    public final AddAddressView view;

    /**
     * Replaced with a new subject on every setupInputObservable call.
     */
    public PublishSubject addressInputSubject;

    public Subscription inputSubscription;

    public AddAddressPresenter(AddAddressModel model, AddAddressView view) {
        super(model, view);
        this.model = model;
        this.view = view;
    }

    /**
     * Can be called at any time: it does nothing before the first setup or after the subscription
     * has already ended.
     */
    public final void unsubscribeInput() {
        Subscription subscription = this.inputSubscription;
        if (subscription != null && !subscription.isUnsubscribed()) {
            this.inputSubscription.unsubscribe();
        }
    }

    @Override // com.jalvator.presenter.BasePresenter
    protected void onResume() {
        super.onResume();
        // Must stay paired with the unregister in onPause, so that onAddressVerified receives
        // events only while the screen is resumed.
        EventBus.getDefault().register(this);
    }

    @Override // com.jalvator.presenter.BasePresenter
    protected void onPause() {
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    /** The member confirmed an address in the address check dialog: that address is saved. */
    @Subscribe
    public void onAddressVerified(AddressVerificationDialogFragment.AddressVerifiedEvent event) {
        // A null address is ignored, and nothing is saved.
        if (event.address != null) {
            saveAddress(event.address);
        }
    }

    @Override // com.jalvator.presenter.BasePresenter
    public final void onStart() {
        super.onStart();
        // Each start builds a new subject and subscription, and onStop ends that subscription.
        setupInputObservable();
    }

    @Override // com.jalvator.presenter.BasePresenter
    public final void onStop() {
        super.onStop();
        unsubscribeInput();
    }

    @Override // com.jalvator.presenter.BasePresenter
    public final void subscribeToEvents() {
        Subscription subscription = RxEventBus.toObservable().subscribe(new DialogShowListener(this, 7));
        this.subscriptions.add(subscription);
    }

    @Override // com.jalvator.presenter.BasePresenter
    public final void updateDescription() {
        // The default is the deeplink text. It stays when the screen is not from a deeplink and
        // the payment type is neither Check nor Paypal; case is ignored, so "PAYPAL" selects the
        // Paypal text.
        super.updateDescription();
        AddAddressModel addAddressModel = this.model;
        String description = StringHelper.getString(R.string.add_address_screen_description_deeplink);
        if (addAddressModel.fromDeeplink) {
            description = StringHelper.getString(R.string.add_address_screen_description_deeplink);
        } else {
            String paymentType = addAddressModel.paymentType;
            if ("Check".equalsIgnoreCase(paymentType)) {
                description = StringHelper.getString(R.string.add_address_screen_description_check);
            } else if ("Paypal".equalsIgnoreCase(paymentType)) {
                description = StringHelper.getString(R.string.add_address_screen_description_paypal);
            }
        }
        AddAddressView addAddressView = this.view;
        // The text is set only while the view is attached and its description view was found.
        if (addAddressView.isAttached()) {
            TextView descriptionTextView = addAddressView.descriptionTextView;
            if (descriptionTextView != null) {
                descriptionTextView.setText(description);
            }
        }
    }

    /**
     * Prefers the pending address over the saved one. Values go through updateField so the model's
     * validity flags match what the view shows. Empty values are skipped there, so model defaults
     * such as the prefilled country stay.
     */
    public final void prefillAddress() {
        AddAddressModel addAddressModel = this.model;
        AddressModel addressModel = PaymentSettingsManager.getInstance().pendingAddress;
        if (addressModel == null) {
            addressModel = PaymentSettingsManager.getInstance().savedAddress;
        }
        AddAddressView addAddressView = this.view;
        if (addressModel != null) {
            // populateFields may stop after the two names when the country is not supported. Even
            // then, all seven model fields below are still updated from the stored address.
            addAddressView.populateFields(addressModel);
            addAddressModel.updateField(R.id.firstNameEditText, addressModel.getFirstName());
            addAddressModel.updateField(R.id.lastNameEditText, addressModel.getLastName());
            addAddressModel.updateField(R.id.streetAddress1EditText, addressModel.getAddress1());
            addAddressModel.updateField(R.id.cityEditText, addressModel.getCity());
            addAddressModel.updateField(R.id.stateEditText, addressModel.getState());
            addAddressModel.updateField(R.id.zipCodeEditText, addressModel.getZip());
            addAddressModel.updateField(R.id.countryEditText, addressModel.getCountry());
            boolean complete = addAddressModel.isAddressComplete();
            if (addAddressView.isAttached() && addAddressView.addAddressButton != null) {
                addAddressView.addAddressButton.setEnabled(complete);
                return;
            }
            return;
        }
        // With nothing to prefill, focus moves to the first name field.
        if (addAddressView.isAttached()) {
            View firstNameField = addAddressView.firstNameField;
            if (firstNameField != null) {
                firstNameField.requestFocus();
            }
        }
    }

    /**
     * The check task runs when either the global check-payment setting or this screen's
     * paymentType says Check. Otherwise, an electronic save runs only if electronicAddressId is
     * non-empty. The close request is posted every time: even when no task starts, and without
     * waiting for any task to finish.
     */
    public final void saveAddress(AddressModel addressModel) {
        PaymentSettingsManager.getInstance().pendingAddress = addressModel;
        AddAddressModel addAddressModel = this.model;
        if (PaymentSettingsManager.getInstance().isCheckPaymentSelected() || "Check".equalsIgnoreCase(addAddressModel.paymentType)) {
            new V3AddCheckAddressTask(addressModel).beginServiceTask();
        } else {
            String electronicAddressId = addAddressModel.electronicAddressId;
            if (!TextUtils.isEmpty(electronicAddressId)) {
                new V3AddElectronicAddressTask(electronicAddressId, addressModel).beginServiceTask();
            }
        }
        RxEventBus.post(new RequestedCloseFragmentEvent());
    }

    /**
     * The new subject is created first and the old subscription is then dropped. switchOnNext
     * follows the latest inner observable pushed into the subject. debounce waits for 600 ms of
     * quiet, and distinctUntilChanged drops repeats. bindFragment ties delivery to the fragment,
     * and results arrive on the main thread.
     */
    public final void setupInputObservable() {
        this.addressInputSubject = PublishSubject.create();
        unsubscribeInput();
        this.inputSubscription = AndroidObservable.bindFragment(this.view.getFragment(), Observable.switchOnNext(this.addressInputSubject).debounce(600L, TimeUnit.MILLISECONDS).distinctUntilChanged().subscribeOn(Schedulers.io()).retry().observeOn(AndroidSchedulers.mainThread())).subscribe(new Action1<Object>() {
            @Override
            public void call(Object input) {
                // The typed address reaches the model through the field watchers; nothing pushes
                // a search into the subject yet.
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable error) {
                Timber.e(error, "Address input failed");
            }
        });
    }

    public static class AddAddressFailureEvent
    {
        public String message;
    }

    public static class AddAddressSuccessEvent
    {
    }

    public static class AddressChangeEvent
    {
        public final int fieldId;

        public final String text;

        /**
         * Posted by the view's text watchers after every edit. It carries the field's view id and
         * the field's full current text, which may be empty.
         */
        public AddressChangeEvent(int fieldId, String text) {
            this.fieldId = fieldId;
            this.text = text;
        }
    }

    public static class AutoCompleteClickedEvent
    {
        public final AddressSuggestionResult result;

        public AutoCompleteClickedEvent(AddressSuggestionResult result) {
            this.result = result;
        }
    }

    public static class EnterAddressManuallyClickedEvent
    {
    }

    public static class SavedClickedEvent
    {
    }

    public static class ValidateAddressFailureEvent
    {
    }

}

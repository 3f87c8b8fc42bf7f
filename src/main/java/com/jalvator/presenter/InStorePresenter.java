/*
 * Presenter for in-store offers. It shows cached offers, manages the header rows (location and
 * add-card) from the model's visible-header list, and runs card-linking clicks and their failures.
 * Bus events and Otto subscriptions both feed in: card and offer loads refresh the list, while
 * user-state and permission changes ask the model to recompute headers. The model then posts
 * HeaderListUpdatedEvent, which brings control back to updateHeaders.
 */
package com.jalvator.presenter;

import android.Manifest;
import android.annotation.TargetApi;
import android.os.Build;

import com.jalvator.R;
import com.jalvator.adapter.InStoreAdapter;
import com.jalvator.api.TenantManager;
import com.jalvator.cache.CreditCardsModelManager;
import com.jalvator.cache.EligibleCardsCacheManager;
import com.jalvator.cache.InStoreOfferModelManager;
import com.jalvator.event.InStoreSingleCardNotLinkedEvent;
import com.jalvator.event.LinkSingleCreditCardButtonClickedEvent;
import com.jalvator.event.PermissionResultEvent;
import com.jalvator.fragment.InStoreCardNotLinkErrorDialog;
import com.jalvator.fragment.InStoreInfoDialogFragment;
import com.jalvator.fragment.StoreQRDialogFragment;
import com.jalvator.fragment.TermsAndPrivacyPolicyDialogFragment;
import com.jalvator.model.InStoreModel;
import com.jalvator.task.CardLinkingFlowApiFailureEvent;
import com.jalvator.task.V3LinkInStoreOfferTask;
import com.jalvator.usc.api.model.Card;
import com.jalvator.util.ArrayHelper;
import com.jalvator.util.PermissionHelper;
import com.jalvator.util.RxEventBus;
import com.jalvator.util.SharedPreferencesHelper;
import com.jalvator.util.SnackbarHelper;
import com.jalvator.util.StringHelper;
import com.jalvator.util.managers.UserStateManager;
import com.jalvator.view.InStoreView;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import rx.functions.Action1;

public class InStorePresenter extends BaseFeaturedPresenter {

    /**
     * Typed references to the same model and view given to the base class, so in-store methods can
     * be called without casts.
     */
    private InStoreModel inStoreModel;
    private InStoreView inStoreView;

    public InStorePresenter(InStoreModel model, InStoreView view) {
        super(model, view);
        this.inStoreView = view;
        this.inStoreModel = model;
        // Headers are computed once at construction; the result arrives later as a
        // HeaderListUpdatedEvent.
        model.updateHeaders();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // User-state changes only ask the model to recompute; the view changes when the model's
        // HeaderListUpdatedEvent comes back through this same subscription.
        subscriptions.add(RxEventBus.observe().subscribe(new Action1<Object>() {
            @Override
            public void call(Object event) {
                if (event instanceof CreditCardsModelManager.CreditCardsSuccessEvent) {
                    onCreditCardsLoaded();
                } else if(event instanceof UserStateManager.UserStateUpdatedEvent) {
                    inStoreModel.updateHeaders();
                } else if(event instanceof InStoreModel.HeaderListUpdatedEvent) {
                    updateHeaders();
                }
            }
        }));
    }

    @Override
    protected void onCacheChanged() {
        onCacheReady();
    }

    /** The caches can be read (the screen starts, the cards arrived, the stores changed): the view shows the cached offers. */
    @Override
    protected void onCacheReady() {
        refreshOffers();
    }

    @Override
    public void refreshOffers(){
        // The current items go to the base class before its refresh runs, so that refresh works on
        // fresh data.
        updateItems(inStoreModel.getItems());
        super.refreshOffers();
    }

    @Subscribe
    public void onInStoresOffersSuccess(InStoreOfferModelManager.InStoreOffersSuccessEvent event) {
        // A non-empty list is shown as offers, while an empty one still goes through updateItems
        // so the view does not keep stale offers. Headers are recomputed in both cases.
        List offers = inStoreModel.getItems();
        if (!ArrayHelper.isEmpty((Collection) offers)) {
            showOffers(offers);
        } else {
            updateItems(offers);
        }
        inStoreModel.updateHeaders();
    }

    @Subscribe
    public void onInStoreOffersFailure(InStoreOfferModelManager.InStoreOffersFailureEvent event) {
        refreshOffers();
    }

    @Subscribe
    public void onQRCodeGenerated(StoreQRDialogFragment.QRCodeGeneratedEvent event) {
        refreshQrCode();
    }

    /** The info button of an offer's row: the offer's in-store info dialog. */
    @Subscribe
    public void onInStoreInfoClicked(InStoreAdapter.InStoreInfoClickedEvent event) {
        InStoreInfoDialogFragment.show(event.getOffer());
    }

    @Subscribe
    @TargetApi(Build.VERSION_CODES.M)
    public void onPermissionResultEvent(PermissionResultEvent event) {
        // When location is granted, a three-second snackbar confirms it and the headers are
        // recomputed. A denial that can no longer be asked again (no permission and no rationale
        // to show) also recomputes them; any other denial leaves the headers as they are.
        if(PermissionHelper.isPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION, event.getPermissions(), event.getGrantResults()))
        {
            SnackbarHelper.showSnackbar(inStoreView.getActivity(),
                    StringHelper.getString(R.string.location_access_is_enabled, new Object[0]),
                    3000, null);
            inStoreModel.updateHeaders();
        }
        else if (!PermissionHelper.hasPermission(inStoreView.getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) &&
                !inStoreView.getActivity().shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION))
        {
            inStoreModel.updateHeaders();
        }
    }

    @Subscribe
    public void onLinkSingleCreditCardButtonClicked(LinkSingleCreditCardButtonClickedEvent event) {
        String offerId = event.getOfferId();
        Card card = event.getCard();
        long storeId = event.getStoreId();
        // The offer is marked dismissed before any linking begins. A registered card links through
        // the V3 task only when the tenant supports the V3 API; an unregistered card opens the
        // terms dialog first.
        InStoreOfferModelManager.setOfferDismissed(offerId, true);
        if (card.isRegistered()) {
            if (TenantManager.getInstance().supportsV3Api()) {
                new V3LinkInStoreOfferTask(true, card, offerId, storeId, 23091L).execute(new Object[0]);
            }
        } else {
            TermsAndPrivacyPolicyDialogFragment.launch(card, offerId, 23091L, storeId, false, R.string.in_store_link_cards_dialog_link_button_text);
        }
    }

    @Subscribe
    public void onLinkingApiFailure(CardLinkingFlowApiFailureEvent event) {
        inStoreView.resetLinkingState();
        // The error dialog appears only when the member has exactly one card; with more cards,
        // only the linking state is reset.
        if (CreditCardsModelManager.getCards().size() == 1) {
            InStoreCardNotLinkErrorDialog.show(3);
        }
    }

    @Subscribe
    public void onSingleCardNotLinked(InStoreSingleCardNotLinkedEvent event) {
        Card card = event.getCard();
        // The card's linking flag is cleared before the view resets. An expired card is checked
        // first, then an ineligible one; any other card gets no dialog.
        card.setIsLinking(false);
        inStoreView.resetLinkingState();
        if (card.isExpired()) {
            InStoreCardNotLinkErrorDialog.show(0);
        } else if (!EligibleCardsCacheManager.getInstance().isEligible(card)) {
            InStoreCardNotLinkErrorDialog.show(1);
        }
    }

    private void onCreditCardsLoaded() {
        onCacheReady();
    }

    /**
     * A null list means nothing has been computed yet, and every header stays as it is. The
     * location header is removed when it is not listed, or when permission looks denied but was
     * never requested. The add-card header is removed when it is not listed.
     */
    private void updateHeaders() {
        ArrayList<String> visibleHeaders = inStoreModel.getVisibleHeaders();

        if(visibleHeaders != null) {
            if(!visibleHeaders.contains("displayLocationHeader")){
                inStoreView.removeLocationHeader();
            } else if(isLocationPermissionDenied() && !SharedPreferencesHelper.hasRequestedLocationPermission()){
                inStoreView.removeLocationHeader();
            }

            if(!visibleHeaders.contains("displayAddCardHeader")){
                inStoreView.removeTutorialHeader();
            }

            if (!visibleHeaders.isEmpty()) {
                applyHeaderVisibility(visibleHeaders);
            }
        }
    }

    /**
     * Only the first entry decides which header is added. For example, ["displayLocationHeader",
     * "displayAddCardHeader"] adds only the location header, and an unknown first key adds
     * nothing.
     */
    private void applyHeaderVisibility(ArrayList<String> visibleHeaders) {
        if (!ArrayHelper.isEmpty((Collection) visibleHeaders)) {
            switch (visibleHeaders.get(0)) {
                case "displayAddCardHeader":
                    inStoreView.addTutorialHeader();
                    break;
                case "displayLocationHeader":
                    inStoreView.addLocationHeader();
                    break;
            }
        }
    }

    private boolean isLocationPermissionDenied() {
        // Treated as denied only on Android M or later with an attached activity, when no
        // rationale would be shown.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && inStoreView.getActivity() != null &&
                !inStoreView.getActivity().shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION);
    }
}

/*
 * Presents a store detail screen by reacting to events from the shared Rx bus and from @Subscribe
 * handlers, updating the shared detailModel and storeDetailView, and turning clicks into new bus
 * events that launch fragments, browse flows, dialogs or favorite changes. Coupon and
 * similar-store fetch results go to displayCoupons, showLoadError or showNoCoupons, and each then
 * marks the model syncPending. In-store offer and card-link events rebind the offer and reset the
 * link button, and a successful link starts a dining-store fetch whose result fills the footer
 * text. Bus events are only handled after subscribeEvents has run.
 */
package com.jalvator.presenter;

import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;

import com.jalvator.R;
import com.jalvator.adapter.SimilarStoresAdapter;
import com.jalvator.adapter.StoreDetailsAdapter;
import com.jalvator.adapter.StoreListAdapter;
import com.jalvator.analytics.TrackingHelper;
import com.jalvator.tracking.TrackingData;
import com.jalvator.api.model.MerchantSetting;
import com.jalvator.api.model.StoreOffer;
import com.jalvator.cache.MerchantSettingsManager;
import com.jalvator.data.CouponModel;
import com.jalvator.data.StoreModel;
import com.jalvator.enums.ScreenName;
import com.jalvator.event.AuthenticatedWrapperEvent;
import com.jalvator.event.BackButtonPressedEvent;
import com.jalvator.event.LaunchFragmentEvent;
import com.jalvator.event.RequestedAddFavoriteStoreEvent;
import com.jalvator.event.RequestedRemoveFavoriteStoreEvent;
import com.jalvator.event.ShowStoreQRDialogEvent;
import com.jalvator.feature.purchase.browser.rewardsBrowserModuleSupport.BrowserFactory;
import com.jalvator.feature.vertical.inStore.config.InStoreNativeFeatureConfig;
import com.jalvator.feature.vertical.inStore.oldInStore.linkOffer.InStoreCardLinkHelper;
import com.jalvator.event.InStoreSingleCardNotLinkedEvent;
import com.jalvator.event.LinkSingleCreditCardButtonClickedEvent;
import com.jalvator.widget.LinkButtonCustomView;
import com.jalvator.feature.vertical.inStore.oldInStore.model.InStoreDiningStoreModelManager;
import com.jalvator.cache.InStoreOfferModelManager;
import com.jalvator.event.InStoreOfferModelManagerFirstSyncEvent;
import com.jalvator.feature.vertical.inStore.oldInStore.network.CardLinkApiFailureEvent;
import com.jalvator.presenter.NewsFeedPresenter.LinkInStoreOfferSuccessEvent;
import com.jalvator.feature.vertical.inStore.oldInStore.viewPager.diningOffersTab.network.response.InStoreDiningStore;
import com.jalvator.feature.vertical.inStore.oldInStore.viewPager.diningOffersTab.network.task.FetchAllInStoreDiningStoresTask;
import com.jalvator.feature.vertical.inStore.oldInStore.viewPager.diningOffersTab.network.task.FetchInStoreDiningStoresFailedEvent;
import com.jalvator.feature.vertical.inStore.oldInStore.viewPager.diningOffersTab.network.task.FetchInStoreDiningStoresSuccessEvent;
import com.jalvator.usc.api.model.Card;
import com.jalvator.cache.CreditCardsModelManager;
import com.jalvator.fragment.StoreCouponsFragment;
import com.jalvator.fragment.StoreDetailTermsAndConditionsFragment;
import com.jalvator.fragment.StoreQRDialogFragment;
import com.jalvator.fragment.StoreSummaryDialogFragment;
import com.jalvator.model.StoreDetailModel;
import com.jalvator.network.helper.NetworkHelper;
import com.jalvator.api.TenantManager;
import com.jalvator.task.FetchSimilarStoresTask;
import com.jalvator.task.FetchStoreAttributesTask;
import com.jalvator.task.FetchStoreCouponsTask;
import com.jalvator.util.ArrayHelper;
import com.jalvator.util.LocationManager;
import com.jalvator.util.QRHelper;
import com.jalvator.util.SharedPreferencesHelper;
import com.jalvator.util.StringHelper;
import com.jalvator.view.BaseListView;
import com.jalvator.view.BaseStoreDetailView;
import com.jalvator.view.FragmentView;
import com.jalvator.view.StoreDetailView;
import com.valvilio.corebase.utils.RxEventBus;
import com.squareup.otto.Subscribe;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import rx.Subscription;
import rx.functions.Action1;
import rx.subjects.BehaviorSubject;

public class StoreDetailPresenter extends BaseStoreDetailsPresenter {

    /**
     * Shared across all instances; as a BehaviorSubject it replays the latest screen name to each
     * new subscriber, and this presenter pushes MERCHANT_SCREEN into it on back press.
     */
    public static final BehaviorSubject<ScreenName> screenSubject = BehaviorSubject.create();

    /**
     * Most handlers dereference storeDetailView without a null check, so it must be set before any
     * event arrives.
     */
    public StoreDetailView storeDetailView;

    public StoreDetailPresenter(StoreDetailModel model, BaseStoreDetailView view) {
        super(model, view);
    }

    public StoreDetailPresenter(StoreDetailView baseStoreDetailView) {
        super(baseStoreDetailView);
    }

    /**
     * Runs the base refresh first, then resets the in-store link button so its state is rebuilt
     * for the current model.
     */
    @Override
    public final void updateDetailView() {
        super.updateDetailView();
        resetLinkButton();
    }

    /**
     * Acts only when a model exists and it can show an in-store offer: it clears inStoreEnabled
     * and resets the button. The view's attachment check guards the button lookup, but
     * storeDetailView itself must already be non-null.
     */
    public final void resetLinkButton() {
        if (detailModel != null && detailModel.canShowInStoreOffer()) {
            detailModel.inStoreEnabled = false;

            if (storeDetailView.isAttached()) {
                LinkButtonCustomView linkButton = storeDetailView.inStoreLinkButton;
                if (linkButton != null) {
                    linkButton.reset();
                }
            }

        }
    }

    /**
     * LinkOffer
     */

    public final void updateOffer() {
        if (detailModel == null) {
            return;
        }
        // The offer is looked up fresh from InStoreOfferModelManager on every call; when none is
        // found, the view keeps whatever offer it last bound.
        StoreModel store = detailModel.store;
        StoreOffer newOffer = InStoreOfferModelManager.getOfferForStoreModel(store);
        if (newOffer != null) {
            storeDetailView.bindInStoreOffer(newOffer);
        }
    }

    public final void refreshOffersState() {
        if (detailModel == null) {
            return;
        }

        // The availability check is a static call, so it does not depend on which store is shown;
        // when it fails, neither the offer nor the button is touched.
        if (StoreDetailModel.isInStoreAvailable()) {
            // The offer is rebound before the button reset, so the reset applies to the newly
            // bound offer state.
            updateOffer();
            resetLinkButton();

        }
    }

    @Override
    public final void subscribeEvents() {
        super.subscribeEvents();

        // One subscriber dispatches every bus event through an instanceof chain; only the first
        // matching branch runs, and events of any other type are ignored.
        Subscription busSub = RxEventBus.toObservable().subscribe(new Action1() {
            @Override
            public final void call(Object busEvent) {
                StoreDetailPresenter storeDetailPresenter = StoreDetailPresenter.this;
                if (busEvent instanceof InStoreOfferModelManagerFirstSyncEvent) {
                    storeDetailPresenter.refreshOffersState();
                } else if (busEvent instanceof CreditCardsModelManager.CreditCardsSuccessEvent) {
                    storeDetailPresenter.refreshOffersState();
                } else if (busEvent instanceof SimilarStoresAdapter.SimilarStoresClickedEvent) {
                    SimilarStoresAdapter.SimilarStoresClickedEvent similarStoresClickedEvent = (SimilarStoresAdapter.SimilarStoresClickedEvent) busEvent;
                    // Opens details for the clicked similar store, carrying this screen's tracking
                    // data forward.
                    RxEventBus.post(similarStoresClickedEvent.store.createStoreDetailsEvent(storeDetailPresenter.baseModel.getTrackingData()));
                } else if (busEvent instanceof SimilarStoresAdapter.SimilarStoresBrowseClickedEvent) {
                    SimilarStoresAdapter.SimilarStoresBrowseClickedEvent similarStoresBrowseClickedEvent = (SimilarStoresAdapter.SimilarStoresBrowseClickedEvent) busEvent;
                    RxEventBus.post(similarStoresBrowseClickedEvent.store.createBrowseEvent(storeDetailPresenter.storeDetailView.getActivity(), storeDetailPresenter.baseModel.getTrackingData()));
                } else if (busEvent instanceof StoreDetailsAdapter.StoreSeeCouponsClickedEvent) {
                    StoreDetailsAdapter.StoreSeeCouponsClickedEvent storeSeeCouponsClickedEvent = (StoreDetailsAdapter.StoreSeeCouponsClickedEvent) busEvent;
                    CouponModel model = storeSeeCouponsClickedEvent.coupon;

                    TrackingData trackingData = storeDetailPresenter.baseModel.getTrackingData();
                    // The arguments carry the coupon's store id and name plus this screen's
                    // tracking data, and the fragment is launched in add mode with the tracking
                    // source as its launch source.
                    Bundle arguments = new Bundle();
                    arguments.putLong("EXTRA_STORE_ID", model.getStoreId());
                    arguments.putString("EXTRA_STORE_NAME", model.getStoreName());
                    arguments.putSerializable("tracking_data", trackingData);
                    LaunchFragmentEvent event = new LaunchFragmentEvent(trackingData.getSource(), arguments, StoreCouponsFragment.class);
                    event.setLaunchType(LaunchFragmentEvent.LAUNCH_MODE_ADD);
                    RxEventBus.post(event);
                } else if (busEvent instanceof FetchStoreAttributesTask.FetchStoreAttributesSuccessEvent) {
                    FetchStoreAttributesTask.FetchStoreAttributesSuccessEvent fetchStoreAttributesSuccessEvent = (FetchStoreAttributesTask.FetchStoreAttributesSuccessEvent) busEvent;
                    // The fetched attribute fields are copied into the current store only when it
                    // exists, but detailsPending is set and the view refreshed whenever a model
                    // exists, even with a null store.
                    StoreDetailModel detailModel = storeDetailPresenter.detailModel;
                    if (detailModel != null) {
                        StoreModel store = detailModel.store;
                        StoreModel storeModel = fetchStoreAttributesSuccessEvent.store;
                        if (store != null) {
                            store.attributeLabels = storeModel.attributeLabels;
                            store.attributeIcons = storeModel.attributeIcons;
                            store.attributes = storeModel.attributes;
                            store.attributeDescriptions = storeModel.attributeDescriptions;
                        }
                        detailModel.detailsPending = true;
                        storeDetailPresenter.storeDetailView.refreshStoreAttributes();
                    }
                } else if (busEvent instanceof StoreDetailsAdapter.StoreDetailsBrowseClickedEvent) {
                    StoreDetailsAdapter.StoreDetailsBrowseClickedEvent storeDetailsBrowseClickedEvent = (StoreDetailsAdapter.StoreDetailsBrowseClickedEvent) busEvent;
                    CouponModel coupon = storeDetailsBrowseClickedEvent.coupon;
                    // sourceName is overwritten only when the tenant's isJalvator flag is set. Other
                    // tenants keep the coupon's own source name.
                    if (TenantManager.getInstance().tenant.isJalvator) {
                        coupon.sourceName = StringHelper.getString(R.string.tracking_event_store_details_coupons_source_value);
                    }

                    // Posts the coupon's browse event, built with the current activity and this
                    // screen's tracking data.
                    RxEventBus.post(coupon.createBrowseEvent(storeDetailPresenter.storeDetailView.getActivity(), storeDetailPresenter.baseModel.getTrackingData()));
                } else {
                    if (busEvent instanceof StoreDetailView.StoreDetailReadMoreClickedEvent) {
                        StoreDetailModel detailModel = storeDetailPresenter.detailModel;
                        if (detailModel != null) {
                            // The terms fragment opens only when the display text is non-empty, so
                            // a click with empty text does nothing. The text travels under the
                            // STORE_DETAIL_TERMS_AND_CONDITION key and the launch source is 0.
                            String displayText = detailModel.getDisplayText();
                            Bundle bundle = null;
                            if ((!TextUtils.isEmpty(displayText) ? androidx.core.os.BundleKt.bundleOf(new kotlin.Pair<>("STORE_DETAIL_TERMS_AND_CONDITION", displayText)) : null) != null) {
                                String termsText = detailModel.getDisplayText();
                                LaunchFragmentEvent event = new LaunchFragmentEvent(0, !TextUtils.isEmpty(termsText) ? androidx.core.os.BundleKt.bundleOf(new kotlin.Pair<>("STORE_DETAIL_TERMS_AND_CONDITION", termsText)) : bundle, StoreDetailTermsAndConditionsFragment.class);
                                event.setLaunchType(LaunchFragmentEvent.LAUNCH_MODE_ADD);
                                RxEventBus.post(event);
                            }
                        }
                    } else if (busEvent instanceof StoreDetailsAdapter.StoreDetailsCouponLayoutClickedEvent) {
                        StoreDetailsAdapter.StoreDetailsCouponLayoutClickedEvent storeDetailsCouponLayoutClickedEvent = (StoreDetailsAdapter.StoreDetailsCouponLayoutClickedEvent) busEvent;

                        // A coupon tap posts the coupon's own click event with this screen's
                        // tracking data.
                        RxEventBus.post(storeDetailsCouponLayoutClickedEvent.coupon.createCouponClickEvent(storeDetailPresenter.baseModel.getTrackingData()));
                    } else if (busEvent instanceof CardLinkApiFailureEvent) {
                        // After a link failure the offer is rebound from the manager before the
                        // helper handles the failure.
                        storeDetailPresenter.updateOffer();
                        InStoreCardLinkHelper.handleLinkFailure();
                    } else if (busEvent instanceof StoreListAdapter.FavoriteButtonClickedEvent) {
                        StoreListAdapter.FavoriteButtonClickedEvent favoriteButtonClickedEvent = (StoreListAdapter.FavoriteButtonClickedEvent) busEvent;
                        long storeId = favoriteButtonClickedEvent.storeId;
                        // The event's isFavorite flag selects the request: true asks to remove the
                        // store, false asks to add it as a one-element id array. The request is
                        // posted only while a model exists, wrapped in an
                        // AuthenticatedWrapperEvent with the store-details source.
                        Serializable forFavorited = favoriteButtonClickedEvent.isFavorite ? new RequestedRemoveFavoriteStoreEvent(storeId) : new RequestedAddFavoriteStoreEvent(new long[]{storeId});
                        if (storeDetailPresenter.detailModel != null) {
                            RxEventBus.post(new AuthenticatedWrapperEvent(forFavorited, R.string.tracking_event_source_value_store_details));
                        }
                    } else if (busEvent instanceof InStoreOfferModelManager.InStoreOffersSuccessEvent) {
                        storeDetailPresenter.refreshOffersState();
                    } else if (busEvent instanceof LinkSingleCreditCardButtonClickedEvent) {
                        LinkSingleCreditCardButtonClickedEvent linkSingleCreditCardButtonClickedEvent = (LinkSingleCreditCardButtonClickedEvent) busEvent;
                        String purchasetDate = linkSingleCreditCardButtonClickedEvent.getPurchaseDate();
                        boolean cardLinkOfferEnabled = InStoreNativeFeatureConfig.instance.isCardLinkOfferEnabled();
                        String offerId = linkSingleCreditCardButtonClickedEvent.getOfferId();

                        // A zip code is computed only when the card-link offer config is enabled
                        // and the offer id equals that one literal; every other case passes null.
                        String zipCode = null;
                        if (cardLinkOfferEnabled) {
                            if ("18023".equals(offerId)) {
                                Location location = LocationManager.Companion.getInstance().getLastLocation();
                                String zip;
                                if (location != null) {
                                    zip = LocationManager.Companion.getPostalCodeWithDefaultLocale(LocationManager.Companion.getInstance(), location);
                                } else {
                                    zip = null;
                                }
                                // A null or empty postal lookup leaves zipCode null; for example,
                                // a known location whose lookup returns "" still ends with the
                                // literal default below.
                                if (zip != null && zip.length() != 0) {
                                    zipCode = zip;
                                }
                                // Fall back to a default zip code when no location is known
                                if (zipCode == null) { zipCode = "94117"; }
                            }
                        }

                        long storeId = linkSingleCreditCardButtonClickedEvent.getStoreId();

                        // The card link is started with the store-details source, the offer and
                        // store ids, the event's purchase date, the zip code and that fixed
                        // numeric argument.
                        InStoreCardLinkHelper.linkCard(R.string.tracking_event_source_value_store_details, offerId, 22932L, storeId, purchasetDate, zipCode);
                    } else if (busEvent instanceof InStoreSingleCardNotLinkedEvent) {
                        InStoreSingleCardNotLinkedEvent inStoreSingleCardNotLinkedEvent = (InStoreSingleCardNotLinkedEvent) busEvent;
                        Card card = inStoreSingleCardNotLinkedEvent.getCard();
                        // The event's card is marked unlinked before the offer is rebound and the
                        // card is passed to the helper.
                        card.linked = false;
                        storeDetailPresenter.updateOffer();

                        InStoreCardLinkHelper.handleCardNotLinked(card);
                    } else if (busEvent instanceof LinkInStoreOfferSuccessEvent) {
                        StoreDetailModel detailModel = storeDetailPresenter.detailModel;
                        if (detailModel != null) {
                            // With a last known location, the footer text becomes that location's
                            // postal code in the default locale and the fetch uses its
                            // coordinates. Without one, the fetch uses fixed coordinates and the
                            // footer text is left as it was. Either way the task is kept in
                            // detailModel.fetchTask.
                            Location mLocationToFetchStores = LocationManager.Companion.getInstance().getLastLocation();
                            if (mLocationToFetchStores != null) {
                                Locale locale = Locale.getDefault();
                                detailModel.footerText = LocationManager.Companion.getPostalCode(mLocationToFetchStores, locale);

                                double zipcodeInDegreesLat = mLocationToFetchStores.getLatitude();
                                double zipcodeInDegreesLong = mLocationToFetchStores.getLongitude();

                                FetchAllInStoreDiningStoresTask task = new FetchAllInStoreDiningStoresTask();
                                detailModel.fetchTask = task;
                                task.beginServiceTask(zipcodeInDegreesLat, zipcodeInDegreesLong, null);
                            } else {
                                FetchAllInStoreDiningStoresTask task = new FetchAllInStoreDiningStoresTask();
                                detailModel.fetchTask = task;
                                task.beginServiceTask(37.77493, -122.41942, null);
                            }
                        }
                    } else if (busEvent instanceof FetchInStoreDiningStoresSuccessEvent) {
                        FetchInStoreDiningStoresSuccessEvent fetchInStoreDiningStoresSuccessEvent = (FetchInStoreDiningStoresSuccessEvent) busEvent;
                        StoreDetailModel detailModel = storeDetailPresenter.detailModel;
                        if (detailModel != null) {
                            List<InStoreDiningStore> fetchedStores = fetchInStoreDiningStoresSuccessEvent.stores;
                            // The footer text is filled only while still empty: the first fetched
                            // store with a non-empty zip wins, for example stores with zips "" and
                            // then a real value give the second one. If none has a zip, the
                            // literal default is used.
                            if (StringHelper.isNullOrEmpty(detailModel.footerText)) {
                                if (!ArrayHelper.isEmpty(fetchedStores)) {
                                    Iterator<InStoreDiningStore> it = fetchedStores.iterator();
                                    while (true) {
                                        if (!it.hasNext()) {
                                            break;
                                        }
                                        InStoreDiningStore next = it.next();
                                        if (!StringHelper.isNullOrEmpty(next.getZipCode())) {
                                            detailModel.footerText = next.getZipCode();
                                            break;
                                        }
                                    }
                                }
                                if (StringHelper.isNullOrEmpty(detailModel.footerText)) {
                                    detailModel.footerText = "94102";
                                }
                            }

                            // Only a non-empty result replaces the manager's stores, so an empty
                            // fetch keeps the previously stored list.
                            if (!ArrayHelper.isEmpty(fetchedStores)) {
                                InStoreDiningStoreModelManager.setStores(fetchedStores);
                            }
                        }
                    } else if (busEvent instanceof FetchInStoreDiningStoresFailedEvent) {
                        // A failed dining-store fetch shows a toast only when the network is
                        // unavailable; other failures are silent.
                        if (!NetworkHelper.isNetworkAvailable()) {
                            FragmentView.showToast(R.string.no_internet_connection_error);
                        }
                    } else if (busEvent instanceof BackButtonPressedEvent) {
                        StoreDetailPresenter.screenSubject.onNext(ScreenName.MERCHANT_SCREEN);
                    }
                }
            }
        });
        // The subscription is added to the presenter's subscriptions so it is released along with
        // them.
        this.subscriptions.add(busSub);
    }

    /**
     * Handler methods
     */

    @Subscribe
    public void onFetchSimilarStoresFailed(FetchSimilarStoresTask.FetchSimilarStoresFailedEvent resultEvent) {
        // Both fetch outcomes set syncPending only when a model exists; with no model the event is
        // dropped entirely.
        StoreDetailModel model = this.detailModel;
        if (model != null) {
            showLoadError();
            model.syncPending = true;
        }
    }

    @Subscribe
    public void onFetchSimilarStoresSucceeded(FetchSimilarStoresTask.FetchSimilarStoresSucceededEvent resultEvent) {
        StoreDetailModel model = this.detailModel;
        if (model != null) {
            // Similar stores go through the same displayCoupons path as store coupons.
            displayCoupons(resultEvent.similarStores);
            model.syncPending = true;
        }
    }

    @Subscribe
    public void onFetchStoreCouponsFailed(FetchStoreCouponsTask.FetchStoreCouponsFailedEvent resultEvent) {
        StoreDetailModel model = this.detailModel;
        if (model == null) {
            return;
        }
        showLoadError();
        model.syncPending = true;
    }

    @Subscribe
    public void onFetchStoreCouponsSucceeded(FetchStoreCouponsTask.FetchStoreCouponsSucceededEvent resultEvent) {
        StoreDetailModel model = this.detailModel;
        if (model == null) {
            return;
        }
        displayCoupons(resultEvent.coupons);
        model.syncPending = true;
    }

    @Subscribe
    public void onFetchStoreCouponsSucceededNoCoupons(FetchStoreCouponsTask.FetchStoreCouponsNoContentEvent resultEvent) {
        StoreDetailModel model = this.detailModel;
        if (model == null) {
            return;
        }
        // A no-content response shows the empty-coupons state rather than an error.
        showNoCoupons();
        model.syncPending = true;
    }

    @Subscribe
    public void onInStoreOffersSuccess(InStoreOfferModelManager.InStoreOffersSuccessEvent event) {
        // The Otto-delivered form of this event refreshes offer state the same way as the bus
        // branch.
        refreshOffersState();
    }

    @Subscribe
    public void onQRCodeGenerated(StoreQRDialogFragment.QRCodeGeneratedEvent event) {
        if (this.detailModel != null) {
            // The cached certificate and its expiry are read from shared preferences, defaulting
            // to null and 0, and QRHelper decides from both whether the in-store button shows a
            // valid code.
            String certificateJson = SharedPreferencesHelper.getPreferences().getString("KEY_BESTBUY_QR_CODE", null);
            long expirationTimeMillis = SharedPreferencesHelper.getPreferences().getLong("KEY_BESTBUY_QR_EXPIRATION_TIME_MS", 0L);
            boolean isQrCodeValid = QRHelper.isQrCodeValid(expirationTimeMillis, certificateJson);

            this.storeDetailView.setInStoreExperienceButton(isQrCodeValid);
        }
    }

    @Subscribe
    public void onStoreDetailInfoClicked(StoreDetailView.StoreSeeAllTierCategoriesClicked tierCategoriesClicked) {
        // The tiers are stored in the bundle through an ArrayList cast, so the event's list must
        // be an ArrayList. The dialog is shown only while the view is attached and its fragment
        // manager is non-null, tagged with the dialog's canonical class name.
        List tiers = tierCategoriesClicked.tiers;

        if (storeDetailView.isAttached()) {
            StoreSummaryDialogFragment fragment = new StoreSummaryDialogFragment();
            Bundle args = new Bundle();
            args.putSerializable(StoreSummaryDialogFragment.TIERS_KEY, (ArrayList) tiers);
            fragment.setArguments(args);
            FragmentManager fm = storeDetailView.getFragment().getFragmentManager();
            if (fm != null) {
                fragment.show(fm, StoreSummaryDialogFragment.class.getCanonicalName());
            }
        }
    }

    @Subscribe
    public void onStoreDetailQRCodeClicked(StoreDetailView.StoreDetailQRCodeClickedEvent o) {
        StoreDetailModel model = this.detailModel;
        if (model == null) {
            return;
        }

        long storeId = model.getStoreId();
        StoreModel store = model.store;
        // Tracking uses the store's name when a store object exists, falling back to the model's
        // store name, with "0" and null as the other fixed arguments.
        TrackingHelper.trackStoreQrCodeClicked(storeId, "0", null, store != null ? store.name : model.getStoreName());

        // The QR dialog request is wrapped in an AuthenticatedWrapperEvent with the store-details
        // source rather than posted directly.
        ShowStoreQRDialogEvent event = new ShowStoreQRDialogEvent(R.string.tracking_event_source_value_store_details, model.store);
        RxEventBus.post(new AuthenticatedWrapperEvent(event, R.string.tracking_event_source_value_store_details));
    }

    @Subscribe
    public void onStoreDetailShopNowClicked(StoreDetailView.StoreDetailShopNowClickedEvent resultEvent) {
        StoreDetailModel model = this.detailModel;
        if (model == null) {
            return;
        }

        // Under the tenant flag the model's sourceName is overwritten with the shop source value;
        // other tenants keep the existing value.
        if (TenantManager.getInstance().tenant.isJalvator) {
            model.sourceName = StringHelper.getString(R.string.tracking_event_store_details_shop_source_value);
        }

        Bundle args = model.buildStoreArgs();
        // The browser fragment class is chosen by BrowserFactory from the store id, and the
        // arguments come from the model.
        LaunchFragmentEvent event = new LaunchFragmentEvent(R.string.tracking_event_source_value_store_details, args, BrowserFactory.Companion.getBrowserClass(Long.valueOf(model.getStoreId())));
        // Add mode is set only when the store is neither a special store nor a special merchant;
        // otherwise the event keeps its default launch type.
        if (!StoreModel.isSpecialStore(model.getStoreId())) {
            long storeId = model.getStoreId();
            if (!MerchantSettingsManager.isSpecialMerchant(storeId)) {
                event.setLaunchType(LaunchFragmentEvent.LAUNCH_MODE_ADD);
            }
        }
        RxEventBus.post(event);
    }

    @Override
    public final void showCoupons(List coupons) {
        if (this.baseView instanceof BaseListView) {
            StoreDetailModel model = this.detailModel;
            if (model == null) {
                return;
            }
            model.setCoupons(coupons);

            long storeId = model.getStoreId();
            MerchantSetting merchantSetting = MerchantSettingsManager.merchantSettings.get(storeId);
            boolean shouldDisableCoupons = merchantSetting != null ? merchantSetting.shouldDisableCoupons() : false;
            if (!shouldDisableCoupons) {
                List filteredCoupons = model.filterItems();
                this.storeDetailView.updateStoreCoupons(filteredCoupons);
            }
        }
    }

}

/*
 * Supplies the in-store cash back offers and the headers shown above them. A refresh either forces
 * an in-store sync or, when none is needed, posts the offers success event so that listeners read
 * the cached offers through getItems, sorted by the app-wide sort type. updateHeaders keeps
 * visibleHeaders in step with the card state and location permission, then announces the result
 * with HeaderListUpdatedEvent.
 */
package com.jalvator.model;

import android.Manifest;

import com.jalvator.JalvatorApp;
import com.jalvator.JalvatorAppVars;
import com.jalvator.cache.CreditCardsModelManager;
import com.jalvator.cache.InStoreOfferModelManager;
import com.jalvator.data.UserAccount;
import com.jalvator.enums.ScreenName;
import com.jalvator.util.ArrayHelper;
import com.jalvator.util.InStoreSyncController;
import com.jalvator.util.PermissionHelper;
import com.jalvator.util.RxEventBus;
import com.jalvator.util.TrackingHelper;
import com.jalvator.util.managers.AppFeatureManager;
import com.jalvator.util.managers.CreditCardsApiManager;
import com.jalvator.util.managers.UserStateManager;
import com.twotoasters.servos.util.otto.BusProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * A view model to hold data for the in-store cash back hub screen
 */
public class InStoreModel extends BaseFeaturedModel {

    /**
     * Holds header keys, each at most once, added and removed only by updateHeaders.
     */
    private ArrayList<String> visibleHeaders = new ArrayList<>();

    public InStoreModel(boolean showAll, int sourceId) {
        super(showAll);
        // The visit is tracked only when Engager is enabled, labelled from the screen matching
        // sourceId.
        if (AppFeatureManager.isEngagerEnabled()) {
            TrackingHelper.getInstance().trackVisitInStoreCashBack(ScreenName.Companion.getLabelForResourceId(sourceId));
        }
    }

    @Override
    public void refresh(String... args) {
        super.refresh(args);
        // Logged-in users without linked cards get no offer refresh or event.
        if (shouldRefreshOffers()) {
            if (InStoreSyncController.isSyncNeeded()) {
                InStoreSyncController.forceSync();
            } else {
                BusProvider.post(new InStoreOfferModelManager.InStoreOffersSuccessEvent());
            }
        }
    }

    @Override
    public List getItems() {
        return InStoreOfferModelManager.getSortedInStoreOffers(JalvatorAppVars.getInstance().sortType);
    }

    private boolean shouldRefreshOffers() {
        return !UserAccount.getInstance().isLoggedIn() || CreditCardsApiManager.getInstance().hasLinkedCards();
    }

    public synchronized void updateHeaders() {
        // Synchronized so that concurrent calls cannot both add the same key; the contains checks
        // keep each key unique.
        if (visibleHeaders != null) {
            boolean showAddCardHeader = shouldShowAddCardHeader();
            if (showAddCardHeader && !visibleHeaders.contains("displayAddCardHeader")) {
                visibleHeaders.add("displayAddCardHeader");
            } else if (!showAddCardHeader && visibleHeaders.contains("displayAddCardHeader")) {
                visibleHeaders.remove("displayAddCardHeader");
            }
            boolean showLocationHeader = shouldShowLocationHeader();
            if (showLocationHeader && !visibleHeaders.contains("displayLocationHeader")) {
                visibleHeaders.add("displayLocationHeader");
            } else if (!showLocationHeader && visibleHeaders.contains("displayLocationHeader")) {
                visibleHeaders.remove("displayLocationHeader");
            }
            // The event is posted on every call, even when no header changed.
            RxEventBus.post(new HeaderListUpdatedEvent());
        }
    }

    public ArrayList<String> getVisibleHeaders() {
        return visibleHeaders;
    }

    private boolean shouldShowAddCardHeader() {
        // The add-card header shows for user state 0 or when no cards are cached.
        return UserStateManager.getInstance().getUserState() == 0 ||
            ArrayHelper.isEmpty(CreditCardsModelManager.getCards());
    }

    private boolean shouldShowLocationHeader() {
        return !PermissionHelper.hasPermission(JalvatorApp.getAppContext().getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public static class HeaderListUpdatedEvent {
    }
}

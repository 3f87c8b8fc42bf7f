package com.jalvator.task;

import android.text.TextUtils;

import com.jalvator.R;
import com.jalvator.api.JalvatorUpdatedApis;
import com.jalvator.api.model.StoreOffer;
import com.jalvator.api.responses.V3BaseCallBack;
import com.jalvator.api.responses.V3LinkOffersResponse;
import com.jalvator.api.responses.V3LinkedCards;
import com.jalvator.cache.CreditCardsModelManager;
import com.jalvator.cache.InStoreOfferModelManager;
import com.jalvator.data.UserAccount;
import com.jalvator.presenter.NewsFeedPresenter;
import com.jalvator.usc.api.model.Card;
import com.jalvator.util.ArrayHelper;
import com.jalvator.util.InStoreSyncController;
import com.jalvator.util.RxEventBus;
import com.jalvator.util.StringHelper;
import com.jalvator.util.TrackingHelper;
import com.twotoasters.servos.util.otto.BusProvider;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Links an in-store offer to one or more cards. The cards are marked as linking while the request
 * runs, and the mark is cleared when it ends.
 */
public class V3LinkInStoreOfferTask extends V3BaseService<V3LinkOffersResponse> {
    private String offerId;
    private long cardIds[];
    private String primaryRef;
    private String secondaryRef;
    private boolean includeLinked;
    private V3LinkInStoreOfferCallback callback;

    public V3LinkInStoreOfferTask(boolean requireAuth, Card card, String offerId, long descriptionId,
            long amountId) {
        this(requireAuth, false, card, offerId, descriptionId, amountId, null);
    }

    public V3LinkInStoreOfferTask(boolean requireAuth, Card card, String offerId, long descriptionId,
            long amountId, V3LinkInStoreOfferCallback callback) {
        this(requireAuth, false, card, offerId, descriptionId, amountId, callback);
    }

    /**
     * Use this constructor if including Offers that the Member has already linked.
     *
     * @param requireAuth   indicates whether this task requires a User to be authenticated or not
     * @param includeLinked indicates whether this task will also link previously linked Offers
     * @param card          the {@link Card} of the offer to be linked
     * @param offerId       the ID of the Offer being linked
     * @param descriptionId the ID of the Description
     * @param amountId      the ID of the Amount
     */
    public V3LinkInStoreOfferTask(boolean requireAuth, boolean includeLinked, Card card, String offerId,
            long descriptionId, long amountId) {
        this(requireAuth, includeLinked, card, offerId, descriptionId, amountId, null);
    }

    private V3LinkInStoreOfferTask(boolean requireAuth, boolean includeLinked, Card card, String offerId,
            long descriptionId, long amountId, V3LinkInStoreOfferCallback callback) {
        // A card ID of zero or less produces a null ID array. proceed() then reports failure
        // without sending a request.
        this(requireAuth, includeLinked, (card.getId() > 0) ? new long[]{card.getId()} : null, offerId, descriptionId,
                amountId, callback);
    }

    public V3LinkInStoreOfferTask(boolean requireAuth, long[] cardIds, String offerId, long descriptionId,
            long amountId) {
        this(requireAuth, false, cardIds, offerId, descriptionId, amountId, null);
    }

    /**
     * @param requireAuth   indicates whether this task requires a User to be authenticated or not
     * @param includeLinked indicates whether this task will also link previously linked Offers
     * @param cardIds       the IDs of {@link Card}s selected for the Offer
     * @param offerId       the ID of the Offer being linked
     * @param descriptionId the ID of the Description
     * @param amountId      the ID of the Amount
     */
    private V3LinkInStoreOfferTask(boolean requireAuth, boolean includeLinked, long[] cardIds, String offerId,
            long descriptionId, long amountId, V3LinkInStoreOfferCallback callback) {
        super(requireAuth);
        this.cardIds = cardIds;
        this.offerId = offerId;
        // String.valueOf never returns an empty string, so the primaryRef check in proceed()
        // always passes. For example, descriptionId 0 becomes "0".
        this.primaryRef = String.valueOf(descriptionId);
        this.secondaryRef = String.valueOf(amountId);
        this.includeLinked = includeLinked;
        this.callback = callback;
    }

    @Override
    protected void proceed() {
        if (!TextUtils.isEmpty(offerId) && !TextUtils.isEmpty(primaryRef)) {
            // The offer is un-dismissed before the card check, so this happens even when the task
            // then fails for lack of cards.
            InStoreOfferModelManager.setOfferDismissed(this.offerId, false);
            if (!ArrayHelper.isEmpty(cardIds)) {
                // Set cards to linking
                CreditCardsModelManager.setLinking(cardIds, true);
                Map<String, String> linkParams = new HashMap<>();
                linkParams.put("offerId", offerId);
                linkParams.put("cardIds", StringHelper.join(",", cardIds));
                linkParams.put("primaryRef", primaryRef);
                linkParams.put("secondaryRef", secondaryRef);
                linkParams.put("source_name", StringHelper.getString(R.string.all_app_platform, new Object[0]));
                linkParams.put("includeLinked", String.valueOf(includeLinked));
                call = JalvatorUpdatedApis.getSecureV3Api().linkOffer(UserAccount.getInstance().getEbToken(), linkParams);
                call.enqueue(new V3BaseCallBack<V3LinkOffersResponse>() {
                    @Override
                    public void onCallBackSuccess(Call<V3LinkOffersResponse> call,
                            Response<V3LinkOffersResponse> response) {
                        if (response.body() != null) {
                            // Tracking needs the cached offer. If the offer is not cached,
                            // tracking is skipped but the link result is still evaluated.
                            final StoreOffer offer = InStoreOfferModelManager.getOfferById(offerId);
                            if (offer != null) {
                                TrackingHelper.trackLinkOffer(StringHelper.join(",", cardIds), offerId,
                                        offer.getStoreId(), offer.getStoreName());
                            }
                            final List<V3LinkedCards> linkedCards = response.body().getLinkedCards();
                            // One card reported as linked is enough for success, and the return
                            // skips the failure below. A body whose list is empty or has no linked
                            // card counts as failure.
                            if (!ArrayHelper.isEmpty(linkedCards)) {
                                for (V3LinkedCards linkedCard : linkedCards) {
                                    if (linkedCard.isLinked()) {
                                        onLinkSuccess();
                                        return;
                                    }
                                }
                            }
                        }
                        notifyFailure();
                    }

                    @Override
                    public void onCallBackAuthenticationError(int code) {
                        handleAuthResult(code);
                    }

                    @Override
                    public void onCallBackFailure(Call<V3LinkOffersResponse> call,
                            Response<V3LinkOffersResponse> response,
                            Throwable t) {
                        notifyFailure();
                    }
                });
                // Returning here means the failure below runs only when the offer ID, reference or
                // card IDs are missing.
                return;
            }
        }
        notifyFailure();
    }

    @Override
    public void fail() {
        notifyFailure();
    }

    /**
     * Called when the In Store Offer was linked successfully
     */
    private void onLinkSuccess() {
        CreditCardsModelManager.setLinking(cardIds, false);
        // A callback replaces the news feed event. The forced offer sync runs in both cases so the
        // stored offers reflect the new link.
        if (callback != null) {
            callback.onSuccess();
        } else {
            notifyNewsFeed();
        }
        // Sync available offers
        InStoreSyncController.forceSync();
    }

    /**
     * Failure response handling
     */
    protected void notifyFailure() {
        // With a null or empty ID array no card was marked as linking, so there is nothing to
        // reset.
        if (!ArrayHelper.isEmpty(cardIds)) {
            // Cancel the linking for any cards
            CreditCardsModelManager.setLinking(cardIds, false);
        }
        // Notify
        if (callback != null) {
            // When a callback is set, it replaces the bus failure event.
            callback.onFailure();
        } else {
            showApiFailure();
        }
    }

    /**
     * Display the linking error
     */
    protected void showApiFailure() {
        BusProvider.post(new CardLinkingFlowApiFailureEvent(StringHelper.getString(
                2131755731, new Object[0])));
    }

    /**
     * Notifies the News Feed presenter.
     */
    protected void notifyNewsFeed() {
        RxEventBus.post(new NewsFeedPresenter.LinkInStoreOfferSuccessEvent());
    }

    public interface V3LinkInStoreOfferCallback {
        void onSuccess();

        void onFailure();
    }
}

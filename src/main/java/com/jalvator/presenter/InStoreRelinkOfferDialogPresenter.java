/*
 * Presenter for the dialog that relinks a card to an in-store offer. One bus subscription handles
 * the relink click, the relink task's success and failure, and two follow-up events this class
 * defines. A click dismisses the offer, repaints the dialog and starts the task; success marks the
 * dialog authenticated and repaints it. Failure repaints and then posts ShowErrorDialogEvent,
 * which comes back through the same subscription and shows the error dialog.
 */
package com.jalvator.presenter;

import com.jalvator.R;
import com.jalvator.cache.InStoreOfferModelManager;
import com.jalvator.fragment.InStoreCardNotLinkErrorDialog;
import com.jalvator.fragment.LinkOffersDialogFragment;
import com.jalvator.task.V3RelinkInStoreOffersTask;
import com.jalvator.usc.api.model.Card;
import com.jalvator.util.RxEventBus;
import com.jalvator.view.InStoreRelinkOfferDialogView;

import java.io.Serializable;

import rx.functions.Action1;

public class InStoreRelinkOfferDialogPresenter extends BaseDialogPresenter {


    /**
     * The dialog view, kept typed here because the base class is given no model.
     */
    InStoreRelinkOfferDialogView view;
    public InStoreRelinkOfferDialogPresenter(InStoreRelinkOfferDialogView view) {
        super(null, view);
        this.view = view;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Error and link-offers dialogs are opened from here; they are reached by posting the
        // matching event, not by calling them directly.
        subscriptions.add(RxEventBus.observe().subscribe(new Action1<Object>() {
            @Override
            public void call(Object event) {
                if (event instanceof RelinkCardButtonClickedEvent) {
                    handleRelinkCardClick((RelinkCardButtonClickedEvent) event);
                } else if (event instanceof V3RelinkInStoreOffersTask.RelinkInStoreOffersSuccess) {
                    onRelinkSucceeded();
                } else if (event instanceof V3RelinkInStoreOffersTask.RelinkInStoreOffersFailure) {
                    onRelinkFailed();
                } else if (event instanceof ShowErrorDialogEvent) {
                    InStoreCardNotLinkErrorDialog.show(2);
                } else if (event instanceof ShowLinkOffersDialogFromRelinkEvent) {
                    LinkOffersDialogFragment.show(view.getOfferId(), 23393L, R.string.instore_offer_link_offers_dialog_title_msg, ((ShowLinkOffersDialogFromRelinkEvent) event).getStoreId());
                }
            }
        }));
    }

    private void onRelinkFailed() {
        // The error dialog is not shown here but requested through the bus; the subscription above
        // opens it.
        view.populateDialog(view.getDialog());
        RxEventBus.post(new ShowErrorDialogEvent());
    }

    private void onRelinkSucceeded() {
        // Marking the view authenticated before repainting lets the dialog be rebuilt in its
        // signed-in state.
        view.setAuthenticated(true);
        view.populateDialog(view.getDialog());
    }

    private void handleRelinkCardClick(RelinkCardButtonClickedEvent event) {
        String offerId = event.getOfferId();
        // The offer is dismissed and the dialog repainted before the task starts, so the dialog
        // already reflects the pending relink.
        InStoreOfferModelManager.setOfferDismissed(offerId, true);
        view.populateDialog(view.getDialog());
        new V3RelinkInStoreOffersTask(false, event.getCard(), offerId, event.getStoreId(), 23393L).execute(new Object[0]);
    }

    /**
     * Private, so only this presenter can post it, and only its own subscription acts on it.
     */
    private static class ShowErrorDialogEvent { }

    /**
     * Carries the store id that the link-offers dialog needs; the offer id comes from the view.
     */
    public static class ShowLinkOffersDialogFromRelinkEvent {
        private long storeId;
        public ShowLinkOffersDialogFromRelinkEvent(long storeId) {
            this.storeId = storeId;
        }
        public long getStoreId() {
            return storeId;
        }
    }

    /**
     * Serializable, so the click can travel in a Bundle. The card reference is final, while the
     * ids are set once in the constructor.
     */
    public static class RelinkCardButtonClickedEvent implements Serializable {
        private String offerId;
        private long storeId;
        private final Card card;

        public RelinkCardButtonClickedEvent(String offerId, long storeId, Card card) {
            this.offerId = offerId;
            this.storeId = storeId;
            this.card = card;
        }

        public String getOfferId() {
            return offerId;
        }

        public long getStoreId() {
            return storeId;
        }

        public Card getCard() {
            return card;
        }
    }
}

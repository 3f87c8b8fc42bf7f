/*
 * Backs the card list with a private copy that setCards fills, and works out each row's state when
 * the row is drawn. getView looks up the store's current offer through InStoreOfferModelManager by
 * storeId and asks the same cache whether the card is linked, so button states follow the cache as
 * it stands at draw time. A tap on an enabled link button posts a LinkCreditCardButtonClickedEvent
 * on RxEventBus for whoever handles linking. After the cache changes, calling setCards or
 * notifyDataSetChanged redraws the rows with the new states.
 */
package com.jalvator.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvator.R;
import com.jalvator.api.model.StoreOffer;
import com.jalvator.cache.InStoreOfferModelManager;
import com.jalvator.usc.api.model.Card;
import com.jalvator.util.RxEventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The member's cards in the link-offers dialog: each row names a card and links the store's in-store offer to it.
 * A card the offer is already linked to, or one that is being linked, cannot be chosen again.
 */
public class SelectCreditCardAdapter extends BaseAdapter
{
    private final long storeId;
    private final String storeName;
    /**
     * The adapter's own copy: changes to the caller's list show only after the next setCards.
     */
    private final List<Card> cards = new ArrayList<>();

    public SelectCreditCardAdapter(long storeId, String storeName)
    {
        this.storeId = storeId;
        this.storeName = storeName;
    }

    public void setCards(List<Card> cards)
    {
        // A null list leaves the adapter empty; notifyDataSetChanged then makes the list redraw
        // from the new copy.
        this.cards.clear();
        if (cards != null)
        {
            this.cards.addAll(cards);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return cards.size();
    }

    @Override
    public Card getItem(int position)
    {
        return cards.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The row id is the card's own id rather than its position.
        return cards.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Rows are recycled, so every branch below sets both the button's text and its enabled
        // state, and a reused row never keeps the previous card's state.
        View view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_credit_card, parent, false);
        final Card card = getItem(position);
        StoreOffer offer = InStoreOfferModelManager.getOfferByStoreId(storeId);
        // Null when the cache holds no offer for this store.
        final String offerId = offer != null ? offer.getOfferId() : null;
        boolean linked = InStoreOfferModelManager.isCardLinked(card, offerId);

        ((ImageView) view.findViewById(R.id.card_type_img)).setImageDrawable(card.getCardTypeDrawable());
        ((TextView) view.findViewById(R.id.card_number)).setText(card.getCardNumberText(linked));
        Button linkButton = (Button) view.findViewById(R.id.link_card_button);
        // The linked check comes first, so a card that is linked shows as linked even while it is
        // still flagged as linking or registering.
        if (linked)
        {
            linkButton.setText(R.string.usc_linked);
            linkButton.setEnabled(false);
        }
        else if (card.isLinking() || card.isRegistering())
        {
            linkButton.setText(R.string.link_offers_linking);
            linkButton.setEnabled(false);
        }
        else
        {
            linkButton.setText(R.string.in_store_link_cards_dialog_link_button_text);
            // Without an offer id there is nothing to link, so the button stays disabled and no
            // event can be posted with a null offer.
            linkButton.setEnabled(offerId != null);
            linkButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Posts the offer id and card captured when this row was last bound, with the
                    // store this adapter was built for.
                    RxEventBus.post(new LinkCreditCardButtonClickedEvent(offerId, card, storeId, storeName));
                }
            });
        }
        return view;
    }

    /** A row's link button was tapped: link the store's offer to this card. */
    public static class LinkCreditCardButtonClickedEvent
    {
        /**
         * The fields hold the values as they were when the row was bound, not the cache's state at
         * the moment of the tap.
         */
        private final String offerId;
        private final Card card;
        private final long storeId;
        private final String storeName;

        public LinkCreditCardButtonClickedEvent(String offerId, Card card, long storeId, String storeName)
        {
            this.offerId = offerId;
            this.card = card;
            this.storeId = storeId;
            this.storeName = storeName;
        }

        public String getOfferId()
        {
            return offerId;
        }

        public Card getCard()
        {
            return card;
        }

        public long getStoreId()
        {
            return storeId;
        }

        public String getStoreName()
        {
            return storeName;
        }
    }
}

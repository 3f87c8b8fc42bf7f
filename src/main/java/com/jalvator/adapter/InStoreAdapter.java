/*
 * Binds in-store cash-back offers into a multi-column list, with one inflated container per offer
 * and a StoreOfferViewHolder kept in that view's tag. setItems reloads the saved card list along
 * with the offers, and bindView later hands that list to each row's link button. For each row,
 * binding looks up the store model, fills the logo and the cash-back texts, and then branches on
 * the offer type. Type 0 shows the expiration, an info button and the link button. Type 1 shows an
 * action button whose look depends on whether the offer has a valid QR code. Clicks are not
 * handled here; they become events posted on RxEventBus or, for the info button, on BusProvider.
 */
package com.jalvator.adapter;

import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvator.R;
import com.jalvator.adapter.holder.MultiColumnListViewHolder;
import com.jalvator.api.TenantManager;
import com.jalvator.api.model.InStoreOffer;
import com.jalvator.cache.CreditCardsModelManager;
import com.jalvator.cache.StoreModelManager;
import com.jalvator.data.StoreModel;
import com.jalvator.event.AuthenticatedWrapperEvent;
import com.jalvator.event.ShowStoreQRDialogEvent;
import com.jalvator.usc.api.model.Card;
import com.jalvator.util.ImageHelper;
import com.jalvator.util.RxEventBus;
import com.jalvator.util.StringHelper;
import com.jalvator.util.TenantHelper;
import com.jalvator.util.TextViewHelper;
import com.jalvator.util.TrackingHelper;
import com.jalvator.widget.LinkButtonCustomView;
import com.twotoasters.servos.util.otto.BusProvider;

import java.util.List;

public class InStoreAdapter extends MultiColumnBaseListAdapter {
    /**
     * Card list read in setItems and passed to every link button during binding; it stays null
     * until setItems has run once.
     */
    private List<Card> cards;

    public InStoreAdapter() {
        super(R.layout.fragment_store_offers);
    }

    @Override
    public Object getItem(int position) {
        return getOffer(position);
    }

    @Override
    public void setItems(List items) {
        // The cards are read before the items go to the base class, so rows bound from this item
        // list use the card list as it stood at this call.
        cards = CreditCardsModelManager.getCards();
        super.setItems(items);
    }

    @Override
    protected View createView(ViewGroup parent, int viewType) {
        // Every view gets its own StoreOfferViewHolder, stored as the view's tag so the holder can
        // be found from the view later.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.store_offer_container_view, parent, false);
        StoreOfferViewHolder holder = new StoreOfferViewHolder(view);
        view.setTag(holder);
        return view;
    }

    @Override
    protected void bindView(ViewGroup parent, int position, MultiColumnListViewHolder viewHolder) {
        StoreOfferViewHolder holder = (StoreOfferViewHolder) viewHolder;
        // The code below calls methods on the offer without a null check, so each position being
        // bound must hold a non-null InStoreOffer.
        final InStoreOffer offer = getOffer(position);

        // The store model may be null; the logo loader receives it as is, and both click handlers
        // below check for null and then do nothing.
        final StoreModel storeModel = StoreModelManager.getStoreModel(offer.getStoreId(), offer.getStoreName());
        ImageHelper.loadStoreLogo(holder.logoView, storeModel);

        holder.cashBackTextView.setText(offer.getCashBackText());
        TenantHelper.styleCashBackText(holder.cashBackTextView);
        CharSequence prevCashBackText = offer.getPrevCashBackText();
        // TextUtils.isEmpty treats null and "" alike, so either value hides the previous cash-back
        // line instead of showing an empty one.
        if (!TextUtils.isEmpty(prevCashBackText)) {
            holder.prevCashBackTextView.setText(prevCashBackText);
            holder.prevCashBackTextView.setVisibility(View.VISIBLE);
        } else {
            holder.prevCashBackTextView.setVisibility(View.GONE);
        }

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (storeModel != null) {
                    // The click event carries this adapter's source id (0) and title resource.
                    RxEventBus.post(storeModel.createClickEvent(getSourceId(), getTitleRes()));
                }
            }
        });

        holder.subtitleTextView.setText(offer.getSubtitle());
        holder.expirationTextView.setText(offer.getExpirationText());

        // Only types 0 and 1 change the visibility of the expiration text, the info button, the
        // link button and the action button.
        switch (offer.getOfferType()) {
            case 0:
                holder.expirationTextView.setText(offer.getExpirationText());
                // Passing 0 for every side removes any compound drawables from the expiration
                // text.
                holder.expirationTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                holder.expirationTextView.setVisibility(View.VISIBLE);
                holder.infoButton.setVisibility(View.VISIBLE);
                holder.infoButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BusProvider.post(new InStoreInfoClickedEvent(offer));
                    }
                });
                holder.linkButton.setVisibility(View.VISIBLE);
                holder.actionButton.setVisibility(View.GONE);
                // The link button receives the card list loaded in setItems, which may be null if
                // setItems has not run.
                holder.linkButton.bindOffer(parent.getContext(), offer, 23091L, cards, getTitleRes());
                break;

            case 1:
                holder.linkButton.setVisibility(View.GONE);
                holder.actionButton.setVisibility(View.VISIBLE);
                holder.expirationTextView.setVisibility(View.GONE);
                // A valid QR code gives a solid secondary button labelled with see_card_button.
                // Without one, the button uses the bordered secondary style, a state color list
                // and the activate_card_button label.
                if (offer.hasValidQRCode()) {
                    holder.actionButton.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.secondary_input));
                    holder.actionButton.setBackgroundResource(TenantManager.getInstance().getSolidSecondaryButtonDrawable());
                    holder.actionButton.setText(StringHelper.getString(R.string.see_card_button));
                } else {
                    TextViewHelper.setTextColor(parent.getContext(), holder.actionButton, R.color.txt_btn_secondary_border_state_colors);
                    holder.actionButton.setBackgroundResource(TenantManager.getInstance().getButtonSecondaryBorderDrawableRes());
                    holder.actionButton.setText(StringHelper.getString(R.string.activate_card_button));
                }
                holder.actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (storeModel == null) {
                            return;
                        }
                        // Tracking is recorded before the dialog event is posted. The QR dialog
                        // event is wrapped in an AuthenticatedWrapperEvent, and both events carry
                        // the same title resource.
                        TrackingHelper.trackInStoreOfferAction("0", offer.getOfferId(), storeModel.getStoreId(), storeModel.getStoreName());
                        RxEventBus.post(new AuthenticatedWrapperEvent(new ShowStoreQRDialogEvent(storeModel, getTitleRes()), getTitleRes()));
                    }
                });
                holder.infoButton.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected Class<? extends MultiColumnListViewHolder> getViewHolderClass() {
        return StoreOfferViewHolder.class;
    }

    public InStoreOffer getOffer(int position) {
        // A null item gives null. Any non-null item must be an InStoreOffer, or the cast throws
        // ClassCastException.
        Object item = super.getItem(position);
        return item != null ? (InStoreOffer) item : null;
    }

    @Override
    protected int getTitleRes() {
        return R.string.title_browse_online_grid;
    }

    @Override
    protected int getSourceId() {
        return 0;
    }

    @Override
    protected boolean isHeaderEnabled() {
        return false;
    }

    /**
     * Looks up every child view once by id from a store_offer_container_view, so binding can reach
     * them through fields.
     */
    public static class StoreOfferViewHolder extends MultiColumnListViewHolder {
        public ViewGroup container;
        public ImageView logoView;
        public TextView cashBackTextView;
        public TextView prevCashBackTextView;
        public ImageButton infoButton;
        public TextView subtitleTextView;
        public TextView expirationTextView;
        public Button actionButton;
        public LinkButtonCustomView linkButton;
        public StoreOfferViewHolder(View view) {
            super(view);
            container = (ViewGroup) view.findViewById(R.id.container);
            logoView = (ImageView) view.findViewById(R.id.store_logo);
            cashBackTextView = (TextView) view.findViewById(R.id.cash_back);
            prevCashBackTextView = (TextView) view.findViewById(R.id.prev_cash_back);
            infoButton = (ImageButton) view.findViewById(R.id.info_button);
            subtitleTextView = (TextView) view.findViewById(R.id.subtitle);
            expirationTextView = (TextView) view.findViewById(R.id.expiration);
            actionButton = (Button) view.findViewById(R.id.btn_action);
            linkButton = (LinkButtonCustomView) view.findViewById(R.id.link_button);
            // Flags the link button as having transient state, a standard View flag that list
            // views consider when recycling views.
            linkButton.setHasTransientState(true);
        }
    }

    /**
     * Posted through BusProvider, not RxEventBus, when a type-0 offer's info button is clicked; it
     * carries that offer unchanged.
     */
    public static class InStoreInfoClickedEvent {
        private InStoreOffer offer;

        public InStoreInfoClickedEvent(InStoreOffer offer) {
            this.offer = offer;
        }

        public InStoreOffer getOffer() {
            return offer;
        }
    }
}

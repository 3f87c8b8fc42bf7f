/*
 * Shows a dialog that offers to relink an in-store cash back offer to a card. bindViews reads the
 * store, reward, offer and card ids from the argument bundle and resolves the card and store from
 * their caches. It then fills the title and description and lets populateDialog pick one of three
 * button states. On a rooted device the relink button's click posts the rooted device event.
 * Otherwise it turns the current card, offer cache and authenticated flag into an event wrapped in
 * AuthenticatedWrapperEvent and posts it on RxEventBus. The flag is read when populateDialog picks
 * a state and again at each click, so a change made after bindViews shows on screen only once
 * populateDialog runs again.
 */
package com.jalvator.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvator.R;
import com.jalvator.activity.DrawerActivity;
import com.jalvator.api.TenantManager;
import com.jalvator.cache.CreditCardsModelManager;
import com.jalvator.cache.InStoreOfferModelManager;
import com.jalvator.cache.StoreModelManager;
import com.jalvator.data.StoreModel;
import com.jalvator.event.AuthenticatedWrapperEvent;
import com.jalvator.event.ShowInStoreLinkDialogEvent;
import com.jalvator.presenter.InStoreRelinkOfferDialogPresenter;
import com.jalvator.usc.api.model.Card;
import com.jalvator.util.RootUtil;
import com.jalvator.util.RxEventBus;
import com.jalvator.util.StringHelper;
import com.jalvator.widget.HollowTenantButton;

public class InStoreRelinkOfferDialogView extends BaseDialogView<Dialog>
{

    /**
     * Filled only from the argument bundle in bindViews; they stay null when the bundle is null.
     */
    private String storeName, rewardAmount, offerId, cardId;
    private Button relinkButton;
    private LinearLayout cardLayout;
    private ImageView cardTypeImage;
    private TextView cardNumberView;
    private Bundle arguments;
    private Card card;
    private long storeId;
    /**
     * Starts false and changes only through setAuthenticated; the click listener reads the field
     * at click time instead of capturing it.
     */
    private boolean authenticated;

    /**
     * Only keeps the bundle; nothing is read from it until bindViews, once the dialog's views
     * exist.
     */
    public InStoreRelinkOfferDialogView(Bundle arguments) {
        this.arguments = arguments;
    }

    @Override
    protected void bindViews()
    {
        super.bindViews();
        // Taken without an availability check, so bindViews relies on the reference still holding
        // the dialog.
        final Dialog dialog = dialogReference.get();
        TextView titleView = (TextView) dialog.findViewById(R.id.title);
        TextView descriptionTextView = (TextView) dialog.findViewById(R.id.description);
        HollowTenantButton closeButton = (HollowTenantButton) dialog.findViewById(R.id.relink_close_btn);
        relinkButton = (Button) dialog.findViewById(R.id.relink_btn);
        cardLayout = (LinearLayout) dialog.findViewById(R.id.choose_card_layout);
        cardTypeImage = (ImageView) dialog.findViewById(R.id.card_type_img);
        cardNumberView = (TextView) dialog.findViewById(R.id.card_number);

        if(arguments != null) {
            storeName = arguments.getString("store_name");
            rewardAmount = arguments.getString("rewardAmount");
            offerId = arguments.getString("offerId");
            cardId = arguments.getString("cardId");
            // getLong returns 0 when the key is absent, so a bundle without storeId looks up store
            // 0.
            storeId = arguments.getLong("storeId");
        }
        // cardId must be a decimal long string, since Long.parseLong throws NumberFormatException
        // otherwise, null included; an id with no cached card leaves card null.
        card = CreditCardsModelManager.getCard(Long.parseLong(cardId));
        // Runs after card is resolved because both the state choice and showCardInfo read it.
        populateDialog(dialog);

        titleView.setText(Html.fromHtml(StringHelper.getString(R.string.relink_offer_title, rewardAmount, storeName)));
        StoreModel store = StoreModelManager.getStore(storeId);
        if(store != null) {
            // The store's cash back text and the store name fill the description format; without a
            // cached store the description is hidden rather than left blank.
            descriptionTextView.setText(Html.fromHtml(StringHelper.getString(R.string.relink_offer_desc, store.getCashBackText(), storeName)));
        }
        else {
            descriptionTextView.setVisibility(View.GONE);
        }

        // Capitals for the card number follow the tenant's button font setting.
        cardNumberView.setAllCaps(TenantManager.getInstance().supportsButtonFontsAllCaps());

        relinkButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // A rooted device posts its event instead of starting any link flow.
                if (RootUtil.isRooted())
                {
                    RxEventBus.post(new DrawerActivity.RootedDeviceFoundEvent());
                }
                else
                {
                    // With no card resolved for cardId, a click opens the in-store link dialog to select one.
                    if(card != null) {
                        // With a card, an existing offer for this store plus the authenticated
                        // flag open the link dialog; otherwise the relink event carries the offer,
                        // store and card to the presenter.
                        if(InStoreOfferModelManager.getOfferByStoreId(storeId) != null
                                && authenticated) {
                            ShowInStoreLinkDialogEvent inStoreEvent = new ShowInStoreLinkDialogEvent(offerId, 23393L, R.string.sync_instore_card_description, storeId);
                            // The wrapper repeats the description string given to the inner event.
                            AuthenticatedWrapperEvent event = new AuthenticatedWrapperEvent(inStoreEvent, R.string.sync_instore_card_description);
                            RxEventBus.post(event);
                        }
                        else
                        {
                            InStoreRelinkOfferDialogPresenter.RelinkCardButtonClickedEvent cardEvent = new InStoreRelinkOfferDialogPresenter.RelinkCardButtonClickedEvent(offerId, storeId,
                                                                                                      card);
                            AuthenticatedWrapperEvent event = new AuthenticatedWrapperEvent(cardEvent, R.string.sync_instore_card_description);
                            RxEventBus.post(event);
                        }
                    }
                    else
                    {
                        RxEventBus.post(new AuthenticatedWrapperEvent(new ShowInStoreLinkDialogEvent(offerId, 23393L, R.string.sync_instore_card_description, storeId), R.string.sync_instore_card_description));
                    }
                }
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Closes the dialog directly; no event is posted.
                dialog.dismiss();
            }
        });
    }

    /**
     * Returns null once the dialog is no longer available.
     */
    public Dialog getDialog(){
        Dialog dialog = null;
        if(isDialogAvailable()) {
            dialog = dialogReference.get();
        }
        return dialog;
    }

    /**
     * The checks run in order, so the authenticated flag wins over a linked card: authenticated
     * gives the login style, a cached card whose offer is marked linked shows the card, and
     * anything else shows the select card button. A null dialog leaves the views unchanged.
     */
    public void populateDialog(Dialog dialog)
    {
        if (dialog != null)
        {
            if (authenticated)
            {
                showLoginButton();
            }
            else if (card != null && InStoreOfferModelManager.isOfferLinked(offerId))
            {
                showCardInfo(card);
            }
            else
            {
                showRelinkButton(dialog.getContext());
            }
        }
    }

    /**
     * The context is used only to resolve the white text color; each view is null-checked because
     * populateDialog is public.
     */
    private void showRelinkButton(Context context)
    {

        if (cardLayout != null) {
            cardLayout.setVisibility(View.GONE);
        }
        if (relinkButton != null)
        {
            relinkButton.setVisibility(View.VISIBLE);
            relinkButton.setClickable(true);
            relinkButton.setText(R.string.select_card_label);
            relinkButton.setTextColor(ContextCompat.getColor(context, R.color.white));
            relinkButton.setBackgroundResource(TenantManager.getInstance().getSolidButtonDrawable());
        }
    }

    /**
     * Hides the button and shows the card row, made non-clickable, with its type image and number
     * text from the card.
     */
    private void showCardInfo(Card card)
    {

        if (relinkButton != null) {
            relinkButton.setVisibility(View.GONE);
        }
        if (cardLayout != null)
        {
            cardLayout.setVisibility(View.VISIBLE);
            cardLayout.setClickable(false);
            cardLayout.setBackgroundResource(TenantManager.getInstance().getSolidButtonDrawable());
        }
        if (cardTypeImage != null)
        {
            cardTypeImage.setImageDrawable(card.getCardTypeDrawable());
        }
        if (cardNumberView != null)
        {
            cardNumberView.setText(card.getCardNumberText(false));
        }
    }

    /**
     * Reuses the relink button with login text, primary color text and the bordered drawable; its
     * click listener stays the same, so a click still runs the relink branches above.
     */
    private void showLoginButton()
    {

        if (cardLayout != null) {
            cardLayout.setVisibility(View.GONE);
        }
        if (relinkButton != null)
        {
            relinkButton.setVisibility(View.VISIBLE);
            relinkButton.setClickable(true);
            relinkButton.setText(StringHelper.getString(R.string.login));
            relinkButton.setTextColor(TenantManager.getInstance().getPrimaryColor());
            relinkButton.setBackgroundResource(TenantManager.getInstance().getButtonBorderDrawableRes());
        }
    }

    /**
     * Stores the flag only; nothing on screen changes until populateDialog runs.
     */
    public void setAuthenticated(boolean authenticated)
    {
        this.authenticated = authenticated;
    }

    public String getOfferId() {
        return offerId;
    }
}

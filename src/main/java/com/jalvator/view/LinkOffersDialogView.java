/*
 * Drives a dialog that lists the member's cards for one store's offer, with add card and close
 * buttons. bindViews wires a SelectCreditCardAdapter built from the store id and name and shows
 * the progress bar as the list's empty view. It also binds button listeners that post to
 * RxEventBus or close the dialog. A busy flag blocks dismissDialog, disables both buttons and
 * stops cancel on outside touch; setLoading keeps the three in step. The header and footer are
 * each added at most once, and each method that touches views first checks that the dialog is
 * still available.
 */
package com.jalvator.view;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvator.R;
import com.jalvator.adapter.SelectCreditCardAdapter;
import com.jalvator.api.model.StoreOffer;
import com.jalvator.presenter.LinkOffersDialogPresenter;
import com.jalvator.task.CardLinkingFlowApiFailureEvent;
import com.jalvator.usc.api.model.Card;
import com.jalvator.util.RxEventBus;
import com.jalvator.util.ViewUtils;

import java.util.List;

public class LinkOffersDialogView extends BaseDialogView<Dialog>
{
    private Button addCardButton, closeButton;
    private ListView listView;
    private SelectCreditCardAdapter adapter;
    /**
     * Starts false, so a new dialog can be closed and canceled by an outside touch until
     * setLoading changes it.
     */
    private boolean busy;
    private String storeName;
    private long storeId;
    /**
     * Also the list's empty view, so the list shows it while the adapter has no rows.
     */
    private JalvatorCircularProgressBar progressBar;


    public LinkOffersDialogView(String storeName, long storeId)
    {
        this.storeName = storeName;
        this.storeId = storeId;
    }

    @Override
    protected void bindViews()
    {
        super.bindViews();
        if (isDialogAvailable())
        {
            Dialog dialog = dialogReference.get();
            progressBar = (JalvatorCircularProgressBar) dialog.findViewById(R.id.progress_bar);
            listView = (ListView) dialog.findViewById(R.id.cards_listview);
            addCardButton = (Button) dialog.findViewById(R.id.add_card_btn);
            closeButton = (Button) dialog.findViewById(R.id.close_btn);
            listView.setEmptyView(progressBar);
            adapter = new SelectCreditCardAdapter(storeId, storeName);
            listView.setAdapter(adapter);
            bindButtonListeners();
            // Applies the initial busy value to outside-touch cancel as soon as the views exist.
            updateCancelable();
        }
    }

    @Override
    public void dismissDialog()
    {

        // While busy the call is dropped silently; the close button calls Dialog.dismiss instead,
        // but that button is disabled while busy.
        if (!busy)
        {
            super.dismissDialog();
        }
    }

    public void setCards(List<Card> cards)
    {
        if (isDialogAvailable() && adapter != null)
        {
            // Ignored before bindViews has made the adapter or after the dialog is gone.
            adapter.setCards(cards);
        }
    }

    public void showLoading()
    {
        setLoading(true);
    }

    public void hideLoading()
    {
        setLoading(false);
    }

    private void setLoading(boolean loading)
    {
        // From here the buttons and outside-touch cancel are enabled exactly when busy is false.
        busy = !loading;
        if (isDialogAvailable())
        {
            if (closeButton != null)
            {
                closeButton.setEnabled(!busy);
            }
            if (addCardButton != null)
            {
                addCardButton.setEnabled(!busy);
            }
            updateCancelable();
        }
    }

    private void bindButtonListeners()
    {

        if (addCardButton != null)
        {
            addCardButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The click only posts an event; the presenter decides how a card is added.
                    RxEventBus.post(new LinkOffersDialogPresenter.AddCardButtonClickedEvent());
                }
            });
        }

        if (closeButton != null)
        {
            closeButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (isDialogAvailable())
                    {
                        // Calls Dialog.dismiss directly, so the busy check in dismissDialog is not
                        // consulted here.
                        dialogReference.get().dismiss();
                    }
                }
            });
        }
    }

    public void refreshCards()
    {
        // The loading state is set before the adapter rebinds its rows.
        showLoading();
        notifyCardsChanged();
    }

    public void notifyCardsChanged()
    {
        if (isDialogAvailable() && adapter != null)
        {
            adapter.notifyDataSetChanged();
        }
    }

    public void addListHeader()
    {
        // we only want to add the header to the list if we have not added it yet
        if (isDialogAvailable() && listView != null && listView.getHeaderViewsCount() == 0)
        {
            // Since the check counts every header, any header already in the list blocks this one.
            int headerLayoutId = R.layout.store_only_list_header;
            LinearLayout listOnlyheaderView = (LinearLayout) dialogReference.get().getLayoutInflater().inflate(headerLayoutId, null);
            // Disabled and non-clickable so the header row does not respond like a card row.
            listOnlyheaderView.setClickable(false);
            listOnlyheaderView.setEnabled(false);
            listView.addHeaderView(listOnlyheaderView);
        }
    }

    public void addStoreFooter(StoreOffer storeOffer)
    {
        // we only want to add the footer to the list if we have not added it yet
        if (isDialogAvailable() && listView != null && listView.getFooterViewsCount() == 0)
        {
            LinearLayout footerView = (LinearLayout) dialogReference.get().getLayoutInflater().inflate(R.layout.link_offers_dialog_footer, null);
            TextView termsTxtView = (TextView) footerView.findViewById(R.id.terms_body_afterhours);
            TextView amountTxtView = (TextView) footerView.findViewById(R.id.dialog_offer_selected_amount);
            // The terms text stacks store name, cash back text and expiration text on three lines,
            // and the amount view gets the offer description.
            termsTxtView.setText(storeOffer.getStoreName() + "\n" + storeOffer.getCashBackText()
                    + "\n" + storeOffer.getExpirationText());
            amountTxtView.setText(storeOffer.getDescription());
            listView.addFooterView(footerView);

        }
    }

    public void showContent()
    {
        if (isDialogAvailable() && addCardButton != null && closeButton != null)
        {
            // Nothing is revealed unless both buttons were found; if either is missing, all three
            // stay as they were.
            ViewUtils.setVisibility(dialogReference.get().findViewById(R.id.offer_selected), View.VISIBLE);
            ViewUtils.setVisibility(addCardButton, View.VISIBLE);
            ViewUtils.setVisibility(closeButton, View.VISIBLE);
        }
    }

    public void onCardLinkingFailed(CardLinkingFlowApiFailureEvent cardLinkingFlowFailedEvent)
    {
        // Repeats refreshCards' steps, then reports the event's message.
        showLoading();
        if (isDialogAvailable() && adapter != null)
        {
            adapter.notifyDataSetChanged();
        }
        showErrorMessage(cardLinkingFlowFailedEvent.getMessage());
    }

    /** Tells the member why the cards were not linked. */
    public void showErrorMessage(String message)
    {
        // A null or empty message shows no toast.
        if (isDialogAvailable() && !TextUtils.isEmpty(message))
        {
            Toast.makeText(dialogReference.get().getContext(), message, Toast.LENGTH_LONG).show();
        }
    }

    public void hideProgress()
    {
        if (isDialogAvailable() && progressBar != null)
        {
            // Hides the progress bar whether or not the list has rows.
            ViewUtils.setVisibility(progressBar, View.GONE);
        }
    }

    /**
     * We only want the dialog to cancel on outside touch if not busy
     */
    private void updateCancelable()
    {
        if (isDialogAvailable())
        {
            dialogReference.get().setCanceledOnTouchOutside(!busy);
        }
    }

}

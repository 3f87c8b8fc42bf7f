/*
 * Keeps the wallet's list of saved credit cards and the flags that go back to the caller when the
 * screen closes. Cards arrive from the fetch task and from fragment results such as a newly added
 * card. They are removed one at a time as deletions succeed. When an added or updated card is
 * default, the default flag is cleared on every other card. createResultIntent copies the list and
 * the flags into an Intent for the activity result.
 */
package com.jalvator.usc.model;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;

import com.jalvator.usc.R;
import com.jalvator.usc.Usc;
import com.jalvator.usc.activity.BillingAndShippingActivity;
import com.jalvator.usc.api.response.CreditCard;
import com.jalvator.usc.fragment.UscAddCardFragment;
import com.jalvator.usc.task.UscBaseTask;
import com.jalvator.usc.task.UscGetCreditCardsTask;
import com.jalvator.usc.task.job.UscDeleteCreditCardsTask;
import com.jalvator.usc.util.CreditCardUtils;
import com.jalvator.usc.util.UscMediator;
import com.jalvator.usc.util.UscUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class UscMyWalletModel extends UscFragmentListModel<CreditCard> {

    private boolean hasChanges;
    private boolean userReauthenticated;

    public UscMyWalletModel(UscMediator mediator) {
        super(mediator);
    }

    @Override
    protected UscBaseTask createTask(AppCompatActivity appActivity) {
        return new UscGetCreditCardsTask(mediator, appActivity);
    }

    public String getTitle() {
        return Usc.getInstance().getContext().getString(R.string.usc_credit_card_list_title);
    }

    public void handleResult(Bundle bundle) {
        if (bundle != null) {
            // A bundle without a card is ignored and does not mark the list as changed.
            CreditCard card = CreditCardUtils.extractCreditCard(bundle);
            if (card != null) {
                handleCardEvent(card);
                markChanged();
            }
        }
    }

    public void handleCardEvent(Object event) {
        // Any object other than a CreditCard is ignored.
        if (event != null && event instanceof CreditCard) {
            CreditCard card = (CreditCard) event;
            upsertCard(card);
            unsetOtherDefaults(card);
        }
    }

    private void upsertCard(CreditCard card) {
        // The list is created on demand, so a card can be added before any list was loaded.
        if (items == null) {
            items = new ArrayList<>();
        }
        // Cards match by id, and a match replaces the old entry at the same index so order is
        // kept. For example, [A(1), B(2)] updated with B'(2) becomes [A, B'], while a card with id
        // 3 is appended at the end.
        for (int i = 0; i < items.size(); i++) {
            CreditCard item = items.get(i);
            if (item.getId() == card.getId()) {
                items.remove(i);
                items.add(i, card);
                return;
            }
        }
        items.add(card);
    }

    private void unsetOtherDefaults(CreditCard newCard) {
        // Only a default card clears the others; a non-default update leaves every flag as it was.
        if (items == null || !newCard.isDefault())return;
        for (CreditCard card : items) {
            if (newCard.getId() != card.getId() && card.isDefault()) {
                card.setDefault(false);
            }
        }
    }

    public void removeCard(long id) {
        if (items == null)return;
        // The iterator's remove allows deletion during traversal without a
        // ConcurrentModificationException; the loop stops at the first match.
        Iterator<CreditCard> it = items.iterator();
        while (it.hasNext()) {
            CreditCard card = it.next();
            if (card.getId() == id) {
                it.remove();
                break;
            }
        }
    }

    public void deleteCards(AppCompatActivity appActivity, long[] cardIds) {
        // With no list loaded nothing starts. The delete task goes into the same field as the
        // fetch task, so hasTask reports it and cancelTask cancels it.
        if (items == null)return;
        task = new UscDeleteCreditCardsTask(mediator, appActivity, cardIds);
        task.execute();
    }

    public BillingAndShippingActivity.LaunchUscFragmentEvent createAddCardEvent() {
        Bundle bundle = new Bundle();
        // The mediator travels in the bundle so the add-card screen works with the same mediator.
        UscUtils.putMediatorIntoBundle(bundle, mediator);
        return new BillingAndShippingActivity.LaunchUscFragmentEvent(UscAddCardFragment.class, bundle);
    }

    public Intent createResultIntent() {
        Intent result = new Intent();
        // A new ArrayList, so later adds or removes on items do not change the list in the intent;
        // null items give an empty list.
        ArrayList<CreditCard> cards = copyCards();
        result.putExtra("cardListKey", cards);
        result.putExtra("EXTRA_HAS_CHANGES", hasChanges);
        result.putExtra("EXTRA_HAS_USER_REAUTHENTICATED", userReauthenticated);
        result.putExtras(CreditCardUtils.createCreditCardsBundle(cards));
        return result;
    }

    private ArrayList<CreditCard> copyCards() {
        return items != null ? new ArrayList<>(items) : new ArrayList<CreditCard>();
    }

    public void markChanged() {
        hasChanges = true;
    }

    public void setUserReauthenticated(boolean isUserReauthenticated) {
        userReauthenticated = isUserReauthenticated;
    }
}

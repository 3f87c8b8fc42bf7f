/*
 * Shows saved credit cards in a ListView, marking checked rows with a highlight colour and a
 * checkmark and showing a card image when one exists. Item ids come from the cards and are
 * declared stable, so the list keeps checked state tied to cards when the data changes.
 */
package com.jalvator.usc.adapter;

import android.content.Context;
import androidx.core.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.jalvator.usc.R;
import com.jalvator.usc.adapter.viewholder.UscMyWalletViewHolder;
import com.jalvator.usc.api.response.CreditCard;
import com.squareup.picasso.Picasso;

public class UscMyWalletAdapter extends UscArrayAdapter<CreditCard, UscMyWalletViewHolder> {

    public UscMyWalletAdapter(Context context) {
        super(context, R.layout.usc_item_credit_card);
    }

    @Override
    public long getItemId(int position) {
        CreditCard card = getItem(position);
        // A null item maps to id 0.
        return card != null ? card.getId() : 0;
    }

    @Override
    public boolean hasStableIds() {
        // Stable ids hold only while card ids are unique within the list.
        return true;
    }

    @Override
    protected UscMyWalletViewHolder createViewHolder(int position, View itemView) {
        return new UscMyWalletViewHolder(itemView);
    }

    @Override
    protected void bindViewHolder(UscMyWalletViewHolder holder, ViewGroup parent, CreditCard rawCard, int position) {
        // parent must be a ListView with a choice mode set, because getCheckedItemPositions
        // returns null when the choice mode is none. Positions not in the array default to
        // unchecked.
        boolean isChecked = ((ListView) parent).getCheckedItemPositions().get(position, false);
        int color = isChecked ? ContextCompat.getColor(parent.getContext(), R.color.usc_highlight) : ContextCompat.getColor(parent.getContext(), android.R.color.transparent);
        holder.walletRootView.setBackgroundColor(color);
        holder.nickNameTextView.setText(rawCard.getNickname());
        holder.detailsTextView.setText(rawCard.getDescription());

        // Rows are recycled, so visibility is set in both cases rather than only when the row is
        // checked.
        holder.checkmarkImageView.setVisibility(isChecked ? View.VISIBLE : View.GONE);

        int drawableId = rawCard.getCardDrawableResourceId();
        // 0 is never a valid resource id, so a card without a drawable hides the image view,
        // including one left visible by a recycled row.
        if (drawableId != 0) {
            holder.creditCardImageView.setVisibility(View.VISIBLE);
            Picasso.with(holder.creditCardImageView.getContext()).load(drawableId).into(holder.creditCardImageView);
        } else {
            holder.creditCardImageView.setVisibility(View.GONE);
        }

    }

}

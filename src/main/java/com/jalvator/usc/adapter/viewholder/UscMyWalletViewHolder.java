/*
 * Holds the views of one saved-card row: the root group, nickname and details text, a default box,
 * a checkmark and a card image. The constructor looks up each child once by id and tints the
 * checkmark drawable, so binding code only has to set values on these fields.
 */
package com.jalvator.usc.adapter.viewholder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvator.usc.R;

public class UscMyWalletViewHolder extends UscViewHolder {

    public final ViewGroup walletRootView;
    public final TextView nickNameTextView;
    public final TextView detailsTextView;
    public final View defaultBox;
    public final ImageView checkmarkImageView;
    public final ImageView creditCardImageView;

    public UscMyWalletViewHolder(View itemView) {
        super(itemView);
        // The row's root view must be a ViewGroup, or this cast throws.
        walletRootView = (ViewGroup) itemView;
        nickNameTextView = (TextView) findView(R.id.creditCardNickNameTextView);
        detailsTextView = (TextView) findView(R.id.creditCardDetailsTextView);
        defaultBox = findView(R.id.defaultBox);
        checkmarkImageView = (ImageView) findView(R.id.checkmarkImageView);

        creditCardImageView = (ImageView) findView(R.id.creditCardImageView);

        Context context = itemView.getContext();
        if (context != null) {
            // The tint goes through DrawableCompat so it also applies on API levels without native
            // tinting; if the context or drawable is null, the checkmark keeps the image the
            // layout gave it.
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.usc_ic_selected);
            if (drawable != null) {
                Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
                DrawableCompat.setTint(wrappedDrawable, ContextCompat.getColor(itemView.getContext(), R.color.rakuten_blue));

                checkmarkImageView.setImageDrawable(wrappedDrawable);
            }
        }
    }

}

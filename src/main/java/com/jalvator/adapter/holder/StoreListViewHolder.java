package com.jalvator.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jalvator.R;
import com.jalvator.util.anim.HeartAnimationHelper;
import com.jalvator.widget.ShopButtonView;

/**
 * The views of one store cell of a store list: the logo, the name and subtitle, the cash back, the favourite heart
 * with its tracker, and the shop-now and share buttons that some lists show. A view the cell's layout lacks is null.
 */
public class StoreListViewHolder extends MultiColumnListViewHolder {

    public final View itemLayout;
    public final ImageView logoImageView;
    public final TextView storeNameTextView;
    public final TextView subtitleTextView;
    public final TextView cashBackTextView;
    public final View favoriteLayout;
    public final View favoriteButton;
    public final ImageView favoriteImageView;
    public final ImageView favoriteImageContour;
    public final ShopButtonView shopNowView;
    public final View shareView;
    public final HeartAnimationHelper.FavoriteHeartTracker favoriteTracker = new HeartAnimationHelper.FavoriteHeartTracker();

    public StoreListViewHolder(@NonNull View view) {
        super(view);
        View item = view.findViewById(R.id.item);
        itemLayout = item != null ? item : view;
        logoImageView = view.findViewById(R.id.store_logo);
        storeNameTextView = view.findViewById(R.id.store_name);
        subtitleTextView = view.findViewById(R.id.subtitle);
        cashBackTextView = view.findViewById(R.id.cashback);
        favoriteLayout = view.findViewById(R.id.favorite);
        favoriteButton = favoriteLayout;
        favoriteImageView = view.findViewById(R.id.favorite_heart);
        favoriteImageContour = view.findViewById(R.id.favorite_heart_contour);
        shopNowView = view.findViewById(R.id.shop_now);
        shareView = view.findViewById(R.id.share);
    }
}

/*
 * Renders the campaign store list. Rows of view type 5 become store rows with a logo, name,
 * optional tagline, favorite heart and shop button, and every other type is handed to
 * MultiListAdapter. Taps are not handled here but posted on the RxEventBus: favorite toggles
 * wrapped in AuthenticatedWrapperEvent, store taps as StoreLayoutClickedEvent, and shop taps as
 * the presenter's shop-now event. Each row keeps its StoreListViewHolder in its tag, and the
 * holder's heartTracker remembers the last bound store and favorite state to decide whether to
 * animate.
 */
package com.jalvator.feature.personalizedPushCampaign.view;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.media3.common.b;

import com.jalvator.JalvatorApp;
import com.jalvator.R;
import com.jalvator.adapter.MultiListAdapter;
import com.jalvator.adapter.holder.StoreListViewHolder;
import com.jalvator.cache.FavoriteModelManager;
import com.jalvator.data.StoreModel;
import com.jalvator.event.AuthenticatedWrapperEvent;
import com.jalvator.event.RequestedAddFavoriteStoreEvent;
import com.jalvator.event.RequestedRemoveFavoriteStoreEvent;
import com.jalvator.event.StoreLayoutClickedEvent;
import com.jalvator.feature.legacyDesign.LegacyColorsConfig;
import com.jalvator.feature.personalizedPushCampaign.model.MultiListPersonalizedPushCampaignSingleModel;
import com.jalvator.feature.personalizedPushCampaign.presenter.PersonalizedPushCampaignPresenter;
import com.jalvator.util.ImageHelper;
import com.jalvator.util.TextViewHelper;
import com.jalvator.util.anim.HeartAnimationHelper;
import com.jalvator.widget.ShopButtonView;
import com.valvilio.corebase.utils.RxEventBus;

import java.io.Serializable;

public class PersonalizedPushCampaignAdapter extends MultiListAdapter {

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;

        // Type 5 is the value MultiListPersonalizedPushCampaignSingleModel returns, so the item at
        // this position is cast to that model.
        switch (getItemViewType(position)) {
            case 5:
                final MultiListPersonalizedPushCampaignSingleModel storeItem =
                        (MultiListPersonalizedPushCampaignSingleModel) getItem(position);

                final StoreListViewHolder viewHolder;
                // A new row is inflated and its holder stored as the view's tag; a recycled row
                // reuses the holder from its tag, which relies on every convertView of type 5
                // having been built by this branch.
                if (convertView == null) {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_personalized_push_campaign, parent, false);
                    viewHolder = new StoreListViewHolder(view);
                    view.setTag(viewHolder);
                } else {
                    viewHolder = (StoreListViewHolder) convertView.getTag();
                    view = convertView;
                }

                //set shop button visibility
                if(this.isEnhanced) {
                    viewHolder.shopButton.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.shopButton.setVisibility(View.GONE);
                }

                final StoreModel store = storeItem.store;

                ImageHelper.loadStoreLogo(viewHolder.logoImageView, store,
                        R.dimen.campaign_store_logo_width, R.dimen.campaign_store_logo_height);

                // Legacy-colored stores pass LegacyColorsConfig.INSTANCE and the name view to b.x;
                // all others get the eba_gray_light color.
                final boolean isLegacyColor = store.isLegacyColor();

                final String storeName = store.getName();
                viewHolder.nameTextView.setText(storeName);
                if (isLegacyColor) {
                    b.x(LegacyColorsConfig.INSTANCE,
                            viewHolder.nameTextView);
                } else {
                    TextViewHelper.setTextColor(JalvatorApp.appContext.getResources().getColor(R.color.eba_gray_light), viewHolder.nameTextView);
                }

                //if enhanced get description tagline and display
                if(this.isEnhanced && store.hasTagline()){
                    final String description = store.getDescription();
                    viewHolder.descriptionTextView.setText(description);
                    viewHolder.descriptionTextView.setVisibility((!TextUtils.isEmpty(description)) ? View.VISIBLE : View.GONE);
                } else {
                    viewHolder.descriptionTextView.setVisibility(View.GONE);
                }

                final long storeId = store.id;
                final boolean isFavorite = FavoriteModelManager.isFavorite(storeId);
                boolean shouldAnimate = false;

                // Animate only when the same store's favorite state changed since the last bind
                if (viewHolder.heartTracker.storeId == storeId) {
                    if (viewHolder.heartTracker.favorite != isFavorite) {
                        shouldAnimate = true;
                    }
                }
                // The tracker is updated after the comparison so that the next bind compares
                // against this one. A row bound to store 42 as not favorite and rebound to 42 as
                // favorite animates, but a recycled row moving from store 7 to store 42 does not.
                viewHolder.heartTracker.favorite = isFavorite;
                viewHolder.heartTracker.storeId = storeId;

                HeartAnimationHelper.updateHeart(viewHolder.heartImageView, viewHolder.heartAnimationView, shouldAnimate, isFavorite);

                // The listener captures isFavorite and storeId from this bind, so a tap asks for
                // the opposite of the state shown: removal if the store is a favorite, addition
                // otherwise.
                viewHolder.favoriteLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Serializable requestedFavoriteEvent;
                        if (isFavorite) {
                            requestedFavoriteEvent = new RequestedRemoveFavoriteStoreEvent(storeId);
                        } else {
                            // The add event takes an array of ids; here it holds just this store.
                            requestedFavoriteEvent = new RequestedAddFavoriteStoreEvent(new long[]{storeId});
                        }
                        RxEventBus.post(new AuthenticatedWrapperEvent(requestedFavoriteEvent,
                                R.string.tracking_event_source_value_ppc));
                    }
                });
                viewHolder.storeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        RxEventBus.post(new StoreLayoutClickedEvent(store));
                    }
                });

                // Binds the store to the shop button, and a tap posts the presenter's shop-now
                // event carrying that store.
                if(viewHolder.shopButton != null) {
                    viewHolder.shopButton.setStore(store);
                    viewHolder.shopButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            RxEventBus.post(new PersonalizedPushCampaignPresenter.PersonalizedPushCampaignShopNowClickedEvent(store));
                        }
                    });
                }
                break;
            default:
                // All other view types are rendered by MultiListAdapter.
                view = super.getView(position, convertView, parent);
                break;
        }

        return view;
    }
}

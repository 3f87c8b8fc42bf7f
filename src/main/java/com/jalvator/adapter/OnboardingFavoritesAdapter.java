/*
 * Shows the sectional store list with a heart on every row and turns row taps into add-favorite or
 * remove-favorite events on RxEventBus. It never changes favorites itself. Each row's favorite
 * state comes from the id set passed to setFavoriteStoreIds. The heart and the direction of the
 * click event are both fixed when the row is bound, so after the set changes the rows must be
 * bound again before they follow it.
 */
package com.jalvator.adapter;

import android.content.Context;
import android.view.View;

import com.jalvator.data.StoreModel;
import com.jalvator.util.RxEventBus;
import com.jalvator.util.ViewUtils;
import com.jalvator.util.anim.HeartAnimationHelper;

import java.util.HashSet;
import java.util.Set;

public class OnboardingFavoritesAdapter extends SectionalStoreListAdapter {

    private boolean sectionDividersEnabled;
    /**
     * Starts empty, so every row shows as not favorite until a set is supplied. A null set passed
     * in later has the same effect because of the null check in bindItemView.
     */
    private Set<Long> favoriteStoreIds;

    public OnboardingFavoritesAdapter(boolean sectionDividersEnabled){
        this.sectionDividersEnabled = sectionDividersEnabled;
        this.favoriteStoreIds = new HashSet<>();
    }

    @Override
    protected boolean showsSectionDividers() {
        return sectionDividersEnabled;
    }

    @Override
    protected void bindItemView(Context context, SectionalItemViewHolder viewHolder, final StoreModel store, int position) {
        super.bindItemView(context, viewHolder, store, position);
        // The base bindItemView does not touch favoriteLayout, so it is made visible here on every
        // bind.
        ViewUtils.setVisibility(viewHolder.favoriteLayout, View.VISIBLE);

        final long storeId = store.getStoreId();
        final boolean isFavorite = favoriteStoreIds != null && favoriteStoreIds.contains(storeId);

        // Order matters: the tracker is updated for this store before shouldAnimate() is read for
        // the heart views. The flag is then cleared so it does not carry over to the next bind of
        // this holder.
        HeartAnimationHelper.updateFavoriteTracker(viewHolder.favoriteTracker, storeId, isFavorite);
        HeartAnimationHelper.updateHeartViews(viewHolder.favoriteImageView,
                viewHolder.favoriteImageContour,
                viewHolder.favoriteTracker.shouldAnimate(),
                isFavorite);
        viewHolder.favoriteTracker.setShouldAnimate(false);

        // Replaces the listener set by the base bindItemView, so a row tap posts a favorite event
        // instead of calling handleStoreClick. The captured isFavorite picks the direction: a row
        // in the set posts a remove event, any other row posts an add event.
        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFavorite){
                    RxEventBus.post(new OnboardingRemoveFavoritesClickedEvent(storeId));
                } else {
                    RxEventBus.post(new OnboardingAddFavoritesClickedEvent(storeId));
                }
            }
        });
    }

    /**
     * Keeps the caller's set by reference, so later changes to that set show up the next time a
     * row is bound.
     */
    public void setFavoriteStoreIds(Set<Long> favoriteStoreIds) {
        this.favoriteStoreIds = favoriteStoreIds;
    }

    /**
     * Bus payload for a tap on a row that is not in the favorite set; it carries only the store
     * id.
     */
    public static final class OnboardingAddFavoritesClickedEvent {

        private long storeId;

        public OnboardingAddFavoritesClickedEvent(long storeId){
            this.storeId = storeId;
        }

        public long getStoreId() {
            return storeId;
        }
    }

    /**
     * Bus payload for a tap on a row already in the favorite set; it carries only the store id.
     */
    public static final class OnboardingRemoveFavoritesClickedEvent {

        private long storeId;

        public OnboardingRemoveFavoritesClickedEvent(long storeId){
            this.storeId = storeId;
        }

        public long getStoreId() {
            return storeId;
        }
    }

}

package com.jalvator.util.anim;

import android.view.View;
import android.widget.ImageView;

/**
 * The favourite heart of a store row: the filled heart shows for a favourite, the contour otherwise. The
 * heart fills with a short pop when the member has just made the store of a row a favourite.
 */
public final class HeartAnimationHelper {

    private static final long POP_DURATION_MS = 150;
    private static final float POP_SCALE = 1.3f;

    private HeartAnimationHelper() {}

    /**
     * Remembers the store and favourite state a holder last showed; when the same store turns into a
     * favourite, the next draw animates.
     */
    public static class FavoriteHeartTracker {
        private long storeId = -1;
        private boolean favorite;
        private boolean shouldAnimate;

        public boolean shouldAnimate() {
            return shouldAnimate;
        }

        public void setShouldAnimate(boolean shouldAnimate) {
            this.shouldAnimate = shouldAnimate;
        }
    }

    public static void updateFavoriteTracker(FavoriteHeartTracker tracker, long storeId, boolean isFavorite) {
        if (tracker == null) {
            return;
        }
        if (tracker.storeId == storeId && !tracker.favorite && isFavorite) {
            tracker.shouldAnimate = true;
        }
        tracker.storeId = storeId;
        tracker.favorite = isFavorite;
    }

    public static void updateHeartViews(ImageView filledHeart, ImageView heartContour, boolean animate, boolean isFavorite) {
        if (filledHeart != null) {
            filledHeart.animate().cancel();
            filledHeart.setVisibility(isFavorite ? View.VISIBLE : View.INVISIBLE);
            if (isFavorite && animate) {
                filledHeart.setScaleX(POP_SCALE);
                filledHeart.setScaleY(POP_SCALE);
                filledHeart.animate().scaleX(1f).scaleY(1f).setDuration(POP_DURATION_MS).start();
            } else {
                filledHeart.setScaleX(1f);
                filledHeart.setScaleY(1f);
            }
        }
        if (heartContour != null) {
            heartContour.setVisibility(isFavorite ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /** The store detail's name for {@link #updateHeartViews}. */
    public static void updateHeartState(ImageView filledHeart, ImageView heartContour, boolean animate, boolean isFavorite) {
        updateHeartViews(filledHeart, heartContour, animate, isFavorite);
    }
}

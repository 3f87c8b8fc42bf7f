/*
 * Shows a store banner: a screen-wide banner image, a store logo and a background color taken from
 * the logo's palette, with a second set of coupon views inflated into the same frame.
 * setStoreBannerInfo keeps the info and logo URL in fields, starts the banner and logo loads
 * through ImageHelper, and picks which views are visible. While the widget is attached to a window
 * it is registered on the Otto bus; palette events for the current logo URL choose a background
 * color, animate to it and post a StoreBannerBackgroundColorSelectedEvent carrying the store id.
 * Detaching unregisters the widget and cancels any running background animation.
 */
package com.jalvator.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.palette.graphics.Target;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.jalvator.R;
import com.jalvator.data.StoreBannerInfo;
import com.jalvator.feature.legacyDesign.LegacyColorsConfig;
import com.jalvator.util.ImageHelper;
import com.jalvator.util.ScreenHelper;
import com.jalvator.util.anim.BackgroundColorEvaluator;
import com.jalvator.util.transforms.CropTransparentBordersTransform;
import com.jalvator.util.transforms.GeneratePaletteTransform;
import com.squareup.otto.Subscribe;
import com.twotoasters.servos.util.otto.BusProvider;

import java.util.ArrayList;
import java.util.List;

public class StoreBannerWidget extends FrameLayout {

    /**
     * Screen width in pixels, read once in the constructor; the banner image is resized to this
     * width and bannerHeight, then center-cropped.
     */
    public final int screenWidth;
    public final int bannerHeight;
    public final ImageView bannerImageView;
    public final ImageView appExclusiveImageView;

    // Store Banner
    public final ImageView storeLogoImageView;
    public final TextView dailyDoubleTextView;

    // Coupon Banner
    public final ImageView couponStoreLogoImageView;
    public final TextView couponDescriptionTextView;
    public final TextView couponCashBackTextView;
    public final TextView couponCodeTextView;
    public final TextView couponCodeValueTextView;
    /**
     * Holds the most recent background animation so onDetachedFromWindow can cancel it; each
     * animateBackgroundColor call replaces the reference.
     */
    public ValueAnimator backgroundAnimator;
    //
    // Color Generation
    //

    public static class StoreBannerBackgroundColorSelectedEvent {
        /**
         * Lets listeners match the chosen color to a store; it is filled from
         * storeBannerInfo.storeId when the event is posted.
         */
        public long storeId;
        public int backgroundColor;
    }

    /**
     * Zero sentinel: a backgroundColor of 0 means no stored color, and a missing storeBannerInfo
     * maps to store id 0 in the fallback hue.
     */
    public static final int DEFAULT_VALUE = 0;
    /**
     * URL of the logo last requested; palette events for any other URL are ignored, so an event
     * for an earlier logo cannot recolor the banner after a rebind.
     */
    public String logoUrl;
    public StoreBannerInfo storeBannerInfo;

    public StoreBannerWidget(final Context context, AttributeSet attrs) {
        super(context, attrs);
        screenWidth = ScreenHelper.getScreenSize(context).x;
        bannerHeight = context.getResources().getDimensionPixelSize(R.dimen.banner_height);
        // Both layouts go into this one frame, so store and coupon views exist side by side and
        // only visibility decides which show; the lookups below depend on these inflates running
        // first.
        inflate(getContext(), R.layout.view_store_banner, this);
        inflate(getContext(), R.layout.view_coupon_banner, this);

        // Store Banner
        findViewById(R.id.storeLogoView);
        storeLogoImageView = (ImageView) findViewById(R.id.storeLogoImageView);
        dailyDoubleTextView = (TextView) findViewById(R.id.txtDailyDoubleTextView);

        // Coupon Banner
        couponStoreLogoImageView = (ImageView) findViewById(R.id.couponStoreLogoImageView);
        couponDescriptionTextView = (TextView) findViewById(R.id.couponDescriptionTextView);
        couponCashBackTextView = (TextView) findViewById(R.id.couponCashBackTextView);
        couponCodeTextView = (TextView) findViewById(R.id.couponCodeTextView);
        couponCodeValueTextView = (TextView) findViewById(R.id.couponCodeValueTextView);

        // Common Views
        bannerImageView = (ImageView) findViewById(R.id.imgBanner);
        appExclusiveImageView = (ImageView) findViewById(R.id.imgAppExclusive);
    }

    /**
     * Called by the bus when a palette has been generated for an image.
     *
     * @param  event  the generated palette and the url of its image
     */
    @Subscribe
    public void onPaletteGenerated(GeneratePaletteTransform.PaletteGeneratedEvent event) {
        // Also returns for every event that arrives before setStoreBannerInfo has set a logo URL.
        if (logoUrl == null || !logoUrl.equals(event.imageUrl)) {
            return;
        }

        // A null palette leaves this list empty, so the loop never runs and the background stays
        // as it was.
        List<Integer> preferredColors = new ArrayList<Integer>();
        if (event.palette != null) {
            // Retrieve in order of preference
            preferredColors.add(event.palette.getColorForTarget(Target.VIBRANT, 0));
            // Passing 0 as the default makes a missing swatch come back as 0, which the loop
            // skips.
            preferredColors.add(event.palette.getColorForTarget(Target.LIGHT_VIBRANT, 0));
            preferredColors.add(event.palette.getColorForTarget(Target.DARK_VIBRANT, 0));
            preferredColors.add(event.palette.getColorForTarget(Target.MUTED, 0));
        }

        // Use the first color that was found
        for (int nextColor : preferredColors) {
            // Skip colors that were not found
            if (nextColor == 0) {
                continue;
            }

            // Generate HSV
            float[] hsv = new float[3];
            // Fills hue in degrees from 0 to 360, then saturation and value as fractions from 0 to
            // 1.
            Color.colorToHSV(nextColor, hsv);

            // Fall back for dark, unsaturated colors (value and saturation)
            if (hsv[2] < 0.4 && hsv[1] < 0.8) {
                nextColor = getFallbackBackgroundColor();
            }

            // Animate the background with the newly generated color
            animateBackgroundColor(nextColor);

            // The animation has already started even without banner info; only the broadcast needs
            // a store id.
            if (storeBannerInfo == null) {
                return;
            }

            // Broadcast that we generated a new background
            StoreBannerBackgroundColorSelectedEvent colorSelectedEvent = new StoreBannerBackgroundColorSelectedEvent();
            colorSelectedEvent.storeId = storeBannerInfo.storeId;
            colorSelectedEvent.backgroundColor = nextColor;
            BusProvider.post(colorSelectedEvent);
            // Stops after the first non-zero color, so lower-preference swatches are only reached
            // when the ones before them are missing.
            break;
        }
    }

    private int getFallbackBackgroundColor() {
        long storeId = storeBannerInfo == null ? DEFAULT_VALUE : storeBannerInfo.storeId;
        // Maps the store id onto a hue so each store gets a steady color: id 300 gives 300 % 255 =
        // 45, 45 / 255 ≈ 0.176, times 360 ≈ 63.5 degrees, drawn at fixed saturation 0.65 and value
        // 0.75. Ids that differ by 255 share a hue.
        long hue = storeId % 255;
        float hueFraction = hue / 255f;
        float hueDegrees = hueFraction * 360;
        return Color.HSVToColor(new float[]{hueDegrees, 0.65f, 0.75f});
    }

    public final void animateBackgroundColor(int toColor) {
        // Each animation starts from the eba_bg_color resource rather than the current background,
        // so a second call begins again from that color; the evaluator is handed this widget.
        backgroundAnimator = ValueAnimator.ofObject(new BackgroundColorEvaluator(StoreBannerWidget.this),
                StoreBannerWidget.this.getResources().getColor(R.color.eba_bg_color),
                toColor);
        // Duration comes from the shared animation_duration_default integer resource.
        backgroundAnimator.setDuration(getResources().getInteger(R.integer.animation_duration_default));
        backgroundAnimator.start();
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Receive palette transform events while attached.
        BusProvider.register(this);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering stops palette events from reaching a detached view, and cancelling halts
        // an unfinished color animation.
        BusProvider.unregister(this);
        if (backgroundAnimator != null) {
            backgroundAnimator.cancel();
        }
    }

    //
    // Banner Data
    //

    public void setStoreBannerInfo(StoreBannerInfo storeBannerInfo) {
        String logoUrl;
        String displayName;
        String cashbackDescription;
        ImageView logoLayout;
        TextView displayNameTextView;
        TextView cashbackDescriptionTextView;
        TextView couponCodeLabelTextView;

        // Stored first so the palette handler and fallback color see the new store's id.
        this.storeBannerInfo = storeBannerInfo;

        // A stored non-zero color is shown at once; a later palette event for this logo can still
        // animate the background again.
        if (storeBannerInfo.backgroundColor != DEFAULT_VALUE) {
            animateBackgroundColor(storeBannerInfo.backgroundColor);
        }

        // Banner image
        String bannerImageUrl = storeBannerInfo.bannerImageUrl;
        // A null or empty URL shows the product_collage drawable directly instead of loading a
        // remote image.
        if (!TextUtils.isEmpty(bannerImageUrl)) {
            ImageHelper.Request.Builder bannerRequest = new ImageHelper.Request.Builder(bannerImageView, bannerImageUrl,
                    new BitmapTransformation[]{new CenterCrop()});
            bannerRequest.resize(screenWidth, bannerHeight);
            bannerRequest.placeholder(R.drawable.product_collage);
            bannerRequest.load();
        } else {
            ImageHelper.loadImage(bannerImageView, R.drawable.product_collage);
        }

        // Store Logo
        logoUrl = storeBannerInfo.logoUrl;
        // Set before the logo request starts, so a palette event for this URL is matched even if
        // it arrives quickly.
        this.logoUrl = logoUrl;
        if (!TextUtils.isEmpty(logoUrl)) {
            String offerType = null;
            if ("coupon".equals(offerType)) {
                logoLayout = couponStoreLogoImageView;
                setStoreBannerViewVisibility(false);
                setCouponBannerViewVisibility(true);

                displayName = null;
                displayNameTextView = couponDescriptionTextView;
                displayNameTextView.setText(displayName);

                cashbackDescription = null;
                cashbackDescriptionTextView = couponCashBackTextView;
                cashbackDescriptionTextView.setText(cashbackDescription);
                cashbackDescriptionTextView.setTextColor(LegacyColorsConfig.getCashBackTextColor());

                String couponCode = null;
                couponCodeLabelTextView = couponCodeValueTextView;
                if (!TextUtils.isEmpty(couponCode)) {
                    LegacyColorsConfig.styleCouponCode(couponCodeLabelTextView);
                    couponCodeLabelTextView.setText(couponCode);
                } else {
                    // With no coupon code, the code label and its value are both hidden.
                    couponCodeTextView.setVisibility(GONE);
                    couponCodeLabelTextView.setVisibility(GONE);
                }
            } else {
                logoLayout = storeLogoImageView;
                setStoreBannerViewVisibility(true);
                setCouponBannerViewVisibility(false);
            }


            int errorHeight;
            int errorWidth;
            // Small logos get 70% of the maximum box: a 200 by 100 pixel maximum becomes 140 by
            // 70, the compound assignment truncating the float product back to int.
            errorHeight = getResources().getDimensionPixelSize(R.dimen.store_logo_max_height);
            errorWidth = getResources().getDimensionPixelSize(R.dimen.store_logo_max_width);
            if (!storeBannerInfo.largeLogo) {
                errorHeight *= 0.7f;
                errorWidth *= 0.7f;
            }

            if (!"coupon".equals(offerType)) {
                displayNameTextView = dailyDoubleTextView;

                appExclusiveImageView.setVisibility(View.GONE);
                // Only the store layout shows the daily-double badge, and only when
                // showDailyDouble is set; the app-exclusive image is hidden in both branches.
                displayNameTextView.setVisibility(storeBannerInfo.showDailyDouble ? View.VISIBLE : View.GONE);
                displayNameTextView.setBackgroundResource(R.drawable.daily_double_background);
            } else {
                appExclusiveImageView.setVisibility(View.GONE);
                // Always gone for the coupon banner.
                dailyDoubleTextView.setVisibility(View.GONE);
            }

            // The fallback logo is shrunk by a further 70%, so a 140-pixel width becomes 98.
            int width = (int) (0.7f * errorWidth);
            int height = (int) (0.7f * errorHeight);

            ImageHelper.Request.Builder logoRequest = new ImageHelper.Request.Builder(logoLayout, logoUrl,
                    new BitmapTransformation[]{new CropTransparentBordersTransform(), new CenterInside()});
            // The primary logo is resized to the full logo box; if it fails to load, the attached
            // error request loads fallbackLogoUrl at the smaller size with the same border crop
            // and center-inside transforms.
            logoRequest.resize(errorWidth, errorHeight);
            logoRequest.placeholder(android.R.color.transparent);
            ImageHelper.Request.ErrorBuilder errorRequest = new ImageHelper.Request.ErrorBuilder(logoLayout, storeBannerInfo.fallbackLogoUrl,
                    new BitmapTransformation[]{new CropTransparentBordersTransform(), new CenterInside()});
            errorRequest.resize(width, height);
            errorRequest.placeholder(android.R.color.transparent);
            logoRequest.errorBuilder = errorRequest;
            // The listener is given this widget and the view the logo is loading into.
            logoRequest.listener = new StoreLogoLoadListener(this, logoLayout);
            logoRequest.load();
        } else {
            // With no logo URL both logo groups are hidden; the banner image, daily-double badge
            // and background are left as they were.
            setStoreBannerViewVisibility(false);
            setCouponBannerViewVisibility(false);
        }
    }

    /**
     * Toggles all five coupon views together, including the code label and value that the coupon
     * branch may hide again.
     */
    private void setCouponBannerViewVisibility(boolean isVisible) {
        couponStoreLogoImageView.setVisibility(isVisible ? VISIBLE : GONE);
        couponDescriptionTextView.setVisibility(isVisible ? VISIBLE : GONE);
        couponCashBackTextView.setVisibility(isVisible ? VISIBLE : GONE);
        couponCodeTextView.setVisibility(isVisible ? VISIBLE : GONE);
        couponCodeValueTextView.setVisibility(isVisible ? VISIBLE : GONE);
    }

    /**
     * Covers only the store logo; the daily-double badge's visibility is set separately in
     * setStoreBannerInfo.
     */
    private void setStoreBannerViewVisibility(boolean isVisible) {
        storeLogoImageView.setVisibility(isVisible ? VISIBLE : GONE);
    }
}

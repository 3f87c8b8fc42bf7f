package com.jalvator.widget;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Follows the load of a store banner's logo: the logo view shows once its image is there; a failed load is left to
 * the banner's fallback request.
 */
public class StoreLogoLoadListener implements RequestListener<Drawable> {

    private final StoreBannerWidget banner;
    private final ImageView logoView;

    public StoreLogoLoadListener(StoreBannerWidget banner, ImageView logoView) {
        this.banner = banner;
        this.logoView = logoView;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource,
                                   boolean isFirstResource) {
        if (banner.isAttachedToWindow()) {
            logoView.setVisibility(View.VISIBLE);
        }
        return false;
    }
}

package com.jalvator.util;

import android.text.TextUtils;
import android.widget.ImageView;

import com.jalvator.cache.StoreLogoCache;
import com.jalvator.data.StoreModel;
import com.squareup.picasso.Callback;

/**
 * Picasso image callback that loads a store's fallback
 * logo image when the primary logo fails to load.
 *
 */
public class StoreLogoCallback extends Callback.EmptyCallback
{
    private final ImageView imageView;
    private final StoreModel storeModel;
    private int width;
    private int height;

    public StoreLogoCallback(ImageView imageView, StoreModel storeModel, int width, int height)
    {
        this.imageView = imageView;
        this.storeModel = storeModel;
        this.width = width;
        this.height = height;
    }

    @Override
    public void onSuccess()
    {
        // Does not currently need to do anything.
    }

    /**
     * Runs only when the primary logo fails. If the fallback URL is null or empty, nothing is
     * retried. Otherwise the fallback URL is stored under the store id before the load starts.
     */
    @Override
    public void onError()
    {
        String fallbackImageUrl = storeModel.getFallbackLogoUrl();
        if (!TextUtils.isEmpty(fallbackImageUrl))
        {
        	StoreLogoCache.putLogoUrl(storeModel.id, fallbackImageUrl);  // remember it in cache
        	// This load has no callback, so a failing fallback cannot re-enter onError.
        	// resizeDimen takes dimension resource ids, so width and height are resource ids, not
        	// pixels.
        	PicassoHelper.getPicasso(imageView.getContext())
	                .load(fallbackImageUrl)
	                .resizeDimen(width, height)
	                .centerInside()
	                .into(imageView);
        }
    }
}

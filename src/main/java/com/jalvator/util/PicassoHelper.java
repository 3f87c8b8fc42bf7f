/*
 * Holds one lazily built Picasso that all callers share, downloading through the app's OkHttp
 * client and decoding to RGB_565. releasePicasso shuts it down and clears the field, so the next
 * getPicasso builds a fresh instance.
 */
package com.jalvator.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.jalvator.api.JalvatorApis;
import com.jalvator.util.managers.AppFeatureManager;
import com.squareup.picasso.Cache;
import com.squareup.picasso.OkHttpDownloader;
import com.squareup.picasso.Picasso;

public final class PicassoHelper {

    private static Picasso picasso;

    public static Picasso getPicasso(Context context) {
        if (picasso == null) {
            Picasso.Builder builder = new Picasso.Builder(context)
                    .downloader(new OkHttpDownloader(JalvatorApis.getOkHttpClient()))
                    .defaultBitmapConfig(Bitmap.Config.RGB_565);
            // This flag is read only at build time, so a change takes effect only after
            // releasePicasso.
            if (AppFeatureManager.Companion.getOptimizelyCache()) {
                builder = builder.memoryCache(Cache.NONE);
            }
            picasso = builder.build();
        }
        return picasso;
    }

    public static void releasePicasso() {
        if (picasso != null) {
            picasso.shutdown();
            picasso = null;
        }
    }
}

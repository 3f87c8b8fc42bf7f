package com.jalvator.util.transforms;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.palette.graphics.Palette;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.twotoasters.servos.util.otto.BusProvider;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Leaves a loaded image as it is and works out its colour palette, which it posts on the bus with
 * the image's address ({@link PaletteGeneratedEvent}): a store banner takes its background colour
 * from its logo.
 */
public class GeneratePaletteTransform extends BitmapTransformation {

    private static final String ID = "com.jalvator.util.transforms.GeneratePaletteTransform";
    private final String imageUrl;

    public GeneratePaletteTransform(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        BusProvider.post(new PaletteGeneratedEvent(imageUrl, Palette.from(toTransform).generate()));
        return toTransform;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof GeneratePaletteTransform && String.valueOf(imageUrl).equals(String.valueOf(((GeneratePaletteTransform) other).imageUrl));
    }

    @Override
    public int hashCode() {
        return (ID + imageUrl).hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + imageUrl).getBytes(Charset.forName("UTF-8")));
    }

    /** The palette of the image at the address. */
    public static class PaletteGeneratedEvent {
        public final String imageUrl;
        public final Palette palette;

        public PaletteGeneratedEvent(String imageUrl, Palette palette) {
            this.imageUrl = imageUrl;
            this.palette = palette;
        }
    }
}

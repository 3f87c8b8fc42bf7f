/*
 * Subclass of Glide's RequestOptions in which every override returns a GlideOptions. Most
 * overrides call the superclass method and cast the result, so a result of any other class would
 * raise ClassCastException. A few do not go straight to the superclass: m sets t itself, and h and
 * z route through w and A. The overrides still declare BaseRequestOptions as their return type.
 * withOptions is the one method declared to return GlideOptions, and GlideRequests.r relies on it
 * to wrap plain options.
 */
package com.jalvator.util;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class GlideOptions extends RequestOptions implements Cloneable {
    @Override
    public final BaseRequestOptions h(DownsampleStrategy downsampleStrategy) {
        // Passes DownsampleStrategy.f as the option and the given strategy as its value to the w
        // override below, and that override performs the cast.
        return (GlideOptions) w(DownsampleStrategy.f, downsampleStrategy);
    }

    @Override
    public final BaseRequestOptions o() {
        return (GlideOptions) super.o();
    }

    @Override
    public final BaseRequestOptions z(Transformation transformation) {
        // Calls A with true as its second argument instead of super.z, then casts the result.
        return (GlideOptions) A(transformation, true);
    }

    @Override
    public final BaseRequestOptions E(Transformation... transformation) {
        return (GlideOptions) super.E(transformation);
    }

    @Override
    public final BaseRequestOptions y() {
        return (GlideOptions) super.y();
    }

    @Override
    public final BaseRequestOptions c() {
        return (GlideOptions) super.c();
    }

    @Override
    public final BaseRequestOptions a(BaseRequestOptions options) {
        return (GlideOptions) super.a(options);
    }

    // Applies the given options and returns the result typed as GlideOptions.
    public final GlideOptions withOptions(BaseRequestOptions options) {
        // Calls super.a directly, skipping the a override above; the declared GlideOptions return
        // type lets GlideRequests.r pass the result to a method that takes RequestOptions.
        return (GlideOptions) super.a(options);
    }

    @Override
    public final BaseRequestOptions m() {
        // Sets t and returns this without calling super.m.
        t = true;
        return this;
    }

    @Override
    public final BaseRequestOptions e_3() {
        return (GlideOptions) super.e_3();
    }

    @Override
    public final BaseRequestOptions r(int width, int height) {
        return (GlideOptions) super.r(width, height);
    }

    @Override
    public final BaseRequestOptions t(Priority priority) {
        return (GlideOptions) super.t(priority);
    }

    @Override
    public final BaseRequestOptions w(Option option, Object value) {
        return (GlideOptions) super.w(option, value);
    }

    @Override
    public final BaseRequestOptions x(Key key) {
        return (GlideOptions) super.x(key);
    }

    @Override
    public final BaseRequestOptions k(DecodeFormat format) {
        return (GlideOptions) super.k(format);
    }

    @Override
    public final BaseRequestOptions F() {
        return (GlideOptions) super.F();
    }

    @Override
    public final BaseRequestOptions f(Class resourceClass) {
        return (GlideOptions) super.f(resourceClass);
    }

    @Override
    public final Object clone() {
        // Delegates to super.e_3 rather than Object.clone, so clone and e_3 return the same
        // result.
        return (GlideOptions) super.e_3();
    }

    @Override
    public final BaseRequestOptions g(DiskCacheStrategy strategy) {
        return (GlideOptions) super.g(strategy);
    }

    @Override
    public final BaseRequestOptions s(int value) {
        return (GlideOptions) super.s(value);
    }

    @Override
    public final BaseRequestOptions p() {
        return (GlideOptions) super.p();
    }

    @Override
    public final BaseRequestOptions n() {
        return (GlideOptions) super.n();
    }
}

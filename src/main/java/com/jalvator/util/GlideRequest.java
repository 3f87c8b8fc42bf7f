package com.jalvator.util;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
    /**
     * Forwards all four arguments to RequestBuilder unchanged; GlideRequests.c supplies its
     * inherited a and b along with itself.
     */
    public GlideRequest(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public final BaseRequestOptions h(DownsampleStrategy downsampleStrategy) {
        // Sends DownsampleStrategy.f as the option and the strategy as its value through the w
        // override below.
        return (GlideRequest<TranscodeType>) w(DownsampleStrategy.f, downsampleStrategy);
    }

    @Override
    public final BaseRequestOptions o() {
        return (GlideRequest<TranscodeType>) super.o();
    }

    @Override
    public final BaseRequestOptions z(Transformation transformation) {
        // Calls A with true as its second argument rather than super.z; if the result is not a
        // GlideRequest, the cast throws.
        return (GlideRequest<TranscodeType>) A(transformation, true);
    }

    @Override
    public final RequestBuilder O(GifDecoder decoder) {
        F = decoder;
        I = true;
        return this;
    }

    @Override
    public final RequestBuilder P(Integer model) {
        return (GlideRequest<TranscodeType>) super.P(model);
    }

    @Override
    public final RequestBuilder Q(String model) {
        F = model;
        I = true;
        return this;
    }

    @Override
    public final BaseRequestOptions a(BaseRequestOptions options) {
        // Goes through super.H_2 instead of super.a, so it gives the same result as the H_2
        // override below.
        return (GlideRequest<TranscodeType>) super.H_2(options);
    }

    @Override
    public final BaseRequestOptions j() {
        return (GlideRequest<TranscodeType>) super.j();
    }

    @Override
    public final RequestBuilder G(RequestListener listener) {
        // The superclass return value is dropped; returning this keeps the chain on this same
        // builder.
        super.G(listener);
        return this;
    }

    @Override
    public final Object clone() {
        // Uses super.J_2, as e_3 and J_2 do, rather than Object.clone.
        return (GlideRequest<TranscodeType>) super.J_2();
    }

    @Override
    public final BaseRequestOptions d() {
        return (GlideRequest<TranscodeType>) super.d();
    }

    @Override
    public final RequestBuilder N(RequestListener listener) {
        return (GlideRequest<TranscodeType>) super.N(listener);
    }

    @Override
    public final void K(RequestBuilder builder) {
        // Only assigns H; no superclass code runs and nothing is returned for chaining.
        H = builder;
    }

    @Override
    public final RequestBuilder H_2(BaseRequestOptions options) {
        return (GlideRequest<TranscodeType>) super.H_2(options);
    }

    @Override
    public final RequestBuilder J_2() {
        return (GlideRequest<TranscodeType>) super.J_2();
    }

    @Override
    public final BaseRequestOptions e_3() {
        // Calls super.J_2, not super.e_3, so it matches clone and J_2 rather than the superclass
        // e_3.
        return (GlideRequest<TranscodeType>) super.J_2();
    }

    @Override
    public final BaseRequestOptions F() {
        return (GlideRequest<TranscodeType>) super.F();
    }

    @Override
    public final BaseRequestOptions p() {
        return (GlideRequest<TranscodeType>) super.p();
    }

    @Override
    public final BaseRequestOptions n() {
        return (GlideRequest<TranscodeType>) super.n();
    }

    @Override
    public final BaseRequestOptions f(Class resourceClass) {
        return (GlideRequest<TranscodeType>) super.f(resourceClass);
    }

    @Override
    public final BaseRequestOptions g(DiskCacheStrategy strategy) {
        return (GlideRequest<TranscodeType>) super.g(strategy);
    }

    @Override
    public final BaseRequestOptions t(Priority priority) {
        return (GlideRequest<TranscodeType>) super.t(priority);
    }

    @Override
    public final BaseRequestOptions s(int value) {
        return (GlideRequest<TranscodeType>) super.s(value);
    }

    @Override
    public final BaseRequestOptions r(int width, int height) {
        return (GlideRequest<TranscodeType>) super.r(width, height);
    }

    @Override
    public final BaseRequestOptions w(Option option, Object value) {
        return (GlideRequest<TranscodeType>) super.w(option, value);
    }

    @Override
    public final BaseRequestOptions x(Key key) {
        return (GlideRequest<TranscodeType>) super.x(key);
    }

    @Override
    public final BaseRequestOptions y() {
        return (GlideRequest<TranscodeType>) super.y();
    }
}

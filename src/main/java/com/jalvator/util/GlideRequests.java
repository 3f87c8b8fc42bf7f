/*
 * Glide RequestManager subclass that hands out GlideRequest builders and keeps its options as
 * GlideOptions. c builds a new GlideRequest for any resource class, and k uses c for Drawable. o,
 * n, l and d cast the superclass result to GlideRequest and throw ClassCastException if it is
 * another builder class.
 */
package com.jalvator.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public class GlideRequests extends RequestManager {
    public GlideRequests(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public final RequestBuilder o(String model) {
        return (GlideRequest) super.o(model);
    }

    @Override
    public final RequestBuilder n(Integer model) {
        return (GlideRequest) super.n(model);
    }

    @Override
    public final RequestBuilder l() {
        return (GlideRequest) super.l();
    }

    @Override
    public final RequestBuilder d() {
        return (GlideRequest) super.d();
    }

    @Override
    public final void r(RequestOptions options) {
        // Options are always stored as GlideOptions.
        if (options instanceof GlideOptions) {
            super.r(options);
        } else {
            // A plain RequestOptions, or null, which also fails instanceof, is copied into a fresh
            // GlideOptions through withOptions before it is stored.
            super.r(new GlideOptions().withOptions(options));
        }
    }

    @Override
    public final RequestBuilder c(Class resourceClass) {
        // Passes this as the request manager, plus the inherited a and b, to the four-argument
        // GlideRequest constructor, so each call yields a new builder.
        return new GlideRequest<>(a, this, resourceClass, b);
    }

    @Override
    public final RequestBuilder k() {
        // Goes through the final c override above, so the result is always a GlideRequest for
        // Drawable.
        return (GlideRequest) c(Drawable.class);
    }
}

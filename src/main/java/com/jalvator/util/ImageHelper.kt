package com.jalvator.util

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.TypedValue
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.jalvator.data.StoreModel

/**
 * Loads the app's images (store logos, banners, product pictures) into image views with Glide.
 * A missing URL leaves the placeholder (or clears the view); corner radii are given in dp.
 */
object ImageHelper {

    /** Loads url as it is. */
    @JvmStatic
    fun loadImage(imageView: ImageView?, url: String?) {
        loadImage(imageView, url, false, 0)
    }

    /** Loads url with rounded corners of cornerRadiusDp (none when null or 0). */
    @JvmStatic
    fun loadImage(imageView: ImageView?, url: String?, cornerRadiusDp: Int?) {
        loadImage(imageView, url, false, cornerRadiusDp ?: 0)
    }

    /** Loads url cut to a circle, or with rounded corners of cornerRadiusDp. */
    @JvmStatic
    fun loadImage(imageView: ImageView?, url: String?, circle: Boolean, cornerRadiusDp: Int) {
        imageView ?: return
        if (TextUtils.isEmpty(url)) {
            Glide.with(imageView).clear(imageView)
            return
        }
        val transformations = mutableListOf<BitmapTransformation>()
        if (circle) transformations.add(CircleCrop())
        if (!circle && cornerRadiusDp > 0) transformations.add(RoundedCorners(dpToPx(imageView.context, cornerRadiusDp)))
        Request.Builder(imageView, url, *transformations.toTypedArray()).load()
    }

    /** Shows a drawable of the app. */
    @JvmStatic
    fun loadImage(imageView: ImageView?, @DrawableRes drawableRes: Int) {
        imageView ?: return
        Glide.with(imageView).load(drawableRes).into(imageView)
    }

    /** Loads url; the view is described by description (the store's name) for accessibility. */
    @JvmStatic
    fun load(imageView: ImageView?, url: String?, circle: Boolean, description: String?) {
        imageView ?: return
        imageView.contentDescription = description
        loadImage(imageView, url, circle, 0)
    }

    @JvmStatic
    fun loadLogo(imageView: ImageView?, url: String?) {
        loadImage(imageView, url)
    }

    /** Loads url; the callback (when given) learns whether it loaded. */
    @JvmStatic
    fun loadImageWithCallback(imageView: ImageView?, url: String?, callback: ((Boolean) -> Unit)?) {
        imageView ?: return
        val builder = Request.Builder(imageView, url)
        builder.onResourceReady = { callback?.invoke(true) }
        builder.onLoadFailed = { callback?.invoke(false) }
        builder.load()
    }

    /** The store's logo; its fallback logo when the logo fails. */
    @JvmStatic
    fun loadStoreLogo(imageView: ImageView?, storeModel: StoreModel?) {
        imageView ?: return
        val builder = Request.Builder(imageView, storeModel?.getLogoUrl())
        builder.errorBuilder = Request.ErrorBuilder(imageView, storeModel?.getFallbackLogoUrl())
        builder.load()
    }

    /** The same, at most maxWidth x maxHeight (dimension resources). */
    @JvmStatic
    fun loadStoreLogo(imageView: ImageView?, storeModel: StoreModel?, maxWidth: Int, maxHeight: Int) {
        imageView ?: return
        val resources = imageView.resources
        val builder = Request.Builder(imageView, storeModel?.getLogoUrl())
        builder.size(resources.getDimensionPixelSize(maxWidth), resources.getDimensionPixelSize(maxHeight))
        builder.errorBuilder = Request.ErrorBuilder(imageView, storeModel?.getFallbackLogoUrl())
        builder.load()
    }

    /** The size of the screen in pixels. */
    @JvmStatic
    fun getScreenSize(context: Context): Point {
        val metrics = if (context is Activity) context.resources.displayMetrics else context.resources.displayMetrics
        return Point(metrics.widthPixels, metrics.heightPixels)
    }

    private fun dpToPx(context: Context, dp: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics).toInt()

    /** A load request built in steps: size, placeholder, what to load when it fails, who to tell. */
    object Request {

        open class Builder(
            protected val imageView: ImageView,
            protected val url: String?,
            vararg transformations: BitmapTransformation
        ) {
            private val transformations: Array<out BitmapTransformation> = transformations
            private var width = 0
            private var height = 0
            private var placeholderRes = 0

            /** Loaded into the same view when this request fails. */
            @JvmField
            var errorBuilder: ErrorBuilder? = null

            @JvmField
            var listener: RequestListener<Drawable>? = null

            var onResourceReady: (() -> Unit)? = null
            var onLoadFailed: (() -> Unit)? = null

            fun resize(width: Int, height: Int): Builder = size(width, height)

            fun size(width: Int, height: Int): Builder {
                this.width = width
                this.height = height
                return this
            }

            fun placeholder(@DrawableRes placeholderRes: Int): Builder {
                this.placeholderRes = placeholderRes
                return this
            }

            internal fun build(): RequestBuilder<Drawable> {
                var request = Glide.with(imageView).load(url)
                if (transformations.isNotEmpty()) request = request.transform(*transformations)
                if (width > 0 && height > 0) request = request.override(width, height)
                if (placeholderRes != 0) request = request.placeholder(placeholderRes)
                errorBuilder?.let { request = request.error(it.build()) }
                return request.listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                        onLoadFailed?.invoke()
                        return listener?.onLoadFailed(e, model, target, isFirstResource) ?: false
                    }

                    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                        onResourceReady?.invoke()
                        return listener?.onResourceReady(resource, model, target, dataSource, isFirstResource) ?: false
                    }
                })
            }

            fun load() {
                build().into(imageView)
            }
        }

        /** The request of an error image (the fallback logo). */
        class ErrorBuilder(imageView: ImageView, url: String?, vararg transformations: BitmapTransformation) :
            Builder(imageView, url, *transformations)
    }
}

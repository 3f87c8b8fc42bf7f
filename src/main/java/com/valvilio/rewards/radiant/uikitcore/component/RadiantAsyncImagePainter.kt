/*
 * Builds a remembered Coil painter for images that may be remote URLs or inline image text such as
 * SVG markup. A string that is a valid URL goes to Coil untouched. Any other string is handed over
 * as its UTF-8 bytes, and non-string data passes through. Every request carries an SVG decoder, a
 * crossfade, transparent placeholder and error defaults, and a listener that logs failures.
 */
package com.valvilio.rewards.radiant.uikitcore.component

import android.webkit.URLUtil
import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import coil.compose.AsyncImagePainter
import coil.compose.LocalImageLoader
import coil.compose.rememberAsyncImagePainter
import coil.decode.SvgDecoder
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult
import com.valvilio.rewards.radiant.uikitrepository.R
import java.nio.charset.Charset
import timber.log.Timber

@Composable
fun radiantAsyncImagePainter(
    imageData: Any?,
    @DrawableRes placeholderRes: Int? = R.drawable.rruk_ic_transparent,
    @DrawableRes fallbackRes: Int? = R.drawable.rruk_ic_transparent,
): AsyncImagePainter {
    val context = LocalContext.current
    // Keyed on imageData alone, so a new value builds a new request, while the placeholder and
    // fallback arguments are read only when a request is built.
    val imageRequest =
        remember(imageData) {
            ImageRequest.Builder(context)
                .data(getContentData(imageData))
                .crossfade(FADE_DURATION)
                .transformations(mutableListOf())
                .decoderFactory(SvgDecoder.Factory())
                .placeholder(placeholderRes ?: R.drawable.rruk_ic_transparent)
                .error(fallbackRes ?: R.drawable.rruk_ic_transparent)
                .listener(
                    object : ImageRequest.Listener {
                        override fun onCancel(request: ImageRequest) {
                        }

                        override fun onError(
                            request: ImageRequest,
                            result: ErrorResult,
                        ) {
                            Timber.d(
                                """
                        | COIL-SVG Error: 
                        | Cause: ${result.throwable.cause}
                        | Message: ${result.throwable.message}
                    """.trimIndent(),
                            )
                        }

                        override fun onStart(request: ImageRequest) {
                        }

                        override fun onSuccess(
                            request: ImageRequest,
                            result: SuccessResult,
                        ) {
                        }
                    },
                )
                .build()
        }
    // Loads through whichever ImageLoader the composition currently provides via LocalImageLoader.
    return rememberAsyncImagePainter(
        imageRequest,
        LocalImageLoader.current,
    )
}

/**
 * Utility function to get the content data for images
 *
 * @param imageData raw data object, which can be a URL or an inline image string
 * @return the UTF-8 bytes of a string that is not a valid URL, otherwise the original data
 */
private fun getContentData(imageData: Any?): Any? {
    if (imageData is String && isValidURL(imageData)) {
        return imageData
    }
    // Non-URL strings become UTF-8 bytes so the text itself is decoded as image content rather
    // than fetched; for example "<svg ...>" markup becomes its byte array. Non-string data,
    // including null, is returned unchanged.
    return (imageData as? String)?.toByteArray(Charset.forName("UTF-8")) ?: imageData
}

/**
 * A null URL counts as invalid instead of being passed to URLUtil.
 */
private fun isValidURL(url: String?): Boolean {
    url?.let {
        return URLUtil.isValidUrl(it)
    }
    return false
}

/**
 * Crossfade length in milliseconds.
 */
private const val FADE_DURATION = 100

package com.jalvator.feature.image

import com.valvilio.corebase.region.featuresSupport.FeatureConfig.BaseUrlTag

/**
 * The image hosts of the current region under the name the store and My Account screens use: the
 * image config's.
 */
object BaseUrlFeatureConfig {

    fun getFeatureBaseUrl(tag: BaseUrlTag): String = BaseImageUrlFeatureConfig.instance.getFeatureBaseUrl(tag)

    /** The host image paths are appended to. */
    fun getImageBaseUrl(): String = BaseImageUrlFeatureConfig.instance.getBaseUrl()
}

/*
 * Copies in-store hub deep-link query values into a Bundle, matching query names without regard to
 * case or surrounding spaces.
 */
package com.jalvator.feature.vertical.inStore.hub

import android.net.Uri
import android.os.Bundle

object InStoreHubDeepLinksHelper {

    fun fillBundleFromUri(uri: Uri, bundle: Bundle) {
        // Maps each trimmed, lowercased name to its original spelling, because getQueryParameter
        // needs the exact name; if two names differ only by case, the last one wins.
        val queryNamesByLowercase = uri.queryParameterNames.associateBy { it.trim().lowercase() }

        queryNamesByLowercase["view_type"]?.let {
            // Only the exact value map gives true, any other value gives false, and a missing
            // parameter leaves the key unset.
            uri.getQueryParameter(it)?.let { value -> bundle.putBoolean("EXTRA_IS_MAP_VIEW_TYPE", value == "map") }
        }
        // Without offer_type, a path segment equal to dining is used, so /hub/Dining gives Dining;
        // if neither is present, null is stored.
        bundle.putString("EXTRA_OFFER_TYPE", queryNamesByLowercase["offer_type"]?.let { uri.getQueryParameter(it) } ?: uri.pathSegments.firstOrNull { it.trim().equals(
            "dining",
            ignoreCase = true
        ) })
        bundle.putString("EXTRA_STORE_ID", queryNamesByLowercase["store_id"]?.let { uri.getQueryParameter(it) })
    }
}

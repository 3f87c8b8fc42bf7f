/*
 * Request body whose status code Gson serializes under the JSON key "state".
 */
package com.jalvator.api.params

import com.google.gson.annotations.SerializedName

data class V3RakutenTransitionStatusParams(
        @SerializedName("state")
        val rakutenStatusType: Int)

/*
 * One reward entry as Gson reads it: icon URL, name, value and title, plus a list of
 * QualificationRules read from the qualification_rules key.
 */
package com.jalvator.api.responses

import com.google.gson.annotations.SerializedName

data class RewardDetails(
    @SerializedName("image_icon_url") val imageIconUrl: String,
    @SerializedName("milestone_pr_name") val prName: String,
    @SerializedName("milestone_pr_value") val prValue: String,
    @SerializedName("milestone_pr_title") val prTitle: String,
    @SerializedName("qualification_rules") val rules: List<QualificationRules>
)

/*
 * Carries only the terms section, read from the same four JSON keys that QualificationRules uses
 * for its terms fields.
 */
package com.jalvator.api.responses

import com.google.gson.annotations.SerializedName

data class QualificationRules2(
    @SerializedName("milestone_pr_terms_title")
    val prTermsTitle: String,
    @SerializedName("milestone_pr_terms_button_cta")
    val prTermsButtonCta: String,
    @SerializedName("milestone_pr_terms_button_text")
    val prTermsButtonText: String,
    @SerializedName("milestone_pr_terms_rules")
    val prTermsRules: List<Rule>
)

/*
 * Holds the texts Gson reads for a milestone reward's qualification and terms sections, each with
 * a title, button text, button CTA and a list of rule lines.
 */
package com.jalvator.api.responses

import com.google.gson.annotations.SerializedName

/**
 * Gson matches the annotated JSON keys, not the shorter Kotlin property names.
 */
data class QualificationRules(
    @SerializedName("milestone_pr_qualification_title")
    val qualifyTitle: String,
    @SerializedName("milestone_pr_qualification_button_text")
    val qualifyButtonText: String,
    @SerializedName("milestone_pr_qualification_rules")
    val qualifyRules: List<Rule>,
    @SerializedName("milestone_pr_qualification_button_cta")
    val qualifyButtonCta: String,

    @SerializedName("milestone_pr_terms_title")
    val prTermsTitle: String,
    @SerializedName("milestone_pr_terms_button_cta")
    val prTermsButtonCta: String,
    @SerializedName("milestone_pr_terms_button_text")
    val prTermsButtonText: String,
    @SerializedName("milestone_pr_terms_rules")
    val prTermsRules: List<Rule>
)

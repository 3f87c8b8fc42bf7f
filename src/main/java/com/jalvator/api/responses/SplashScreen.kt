/*
 * Holds the splash screen payload that Gson reads from the JSON keys named in each
 * @SerializedName: display text, an image value, reward copy, button text, two rule lists and two
 * event parameter values.
 */
package com.jalvator.api.responses

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable, so callers must handle any absent value; the reward rules and the
 * default terms both use the SplashRule element type.
 */
data class SplashScreen(

    @SerializedName("splash_screen_title")
    val splashScreenTitle: String?,

    @SerializedName("splash_screen_description")
    val splashScreenDescription: String?,

    @SerializedName("splash_screen_image")
    val splashScreenImage: String?,

    @SerializedName("splash_screen_reward_name")
    val splashScreenRewardName: String?,

    @SerializedName("splash_screen_reward_title")
    val splashScreenRewardTitle: String?,

    @SerializedName("splash_screen_reward_description")
    val splashScreenRewardDescription: String?,

    @SerializedName("splash_screen_button_text")
    val splashScreenButtonText: String?,

    @SerializedName("splash_screen_reward_rules")
    val splashRules: List<SplashRule>?,

    @SerializedName("splash_screen_default_terms")
    val splashDefaultTerms: List<SplashRule>?,
    @SerializedName("splash_screen_visit_event")
    val visitEventParamValue: String?,

    @SerializedName("splash_screen_click_module_event")
    val clickModuleEventParamValue: String?
)

/*
 * Gson-mapped notification card content: icon URL, title, description, a terms button's target and
 * label, and the parameter values for view and click module events, every one of them nullable.
 */
package com.jalvator.api.responses

import com.google.gson.annotations.SerializedName

data class NotificationCard(
    @SerializedName("image_icon_url")
    val imageIconUrl: String?,
    @SerializedName("notification_title")
    val notificationTitle: String?,
    @SerializedName("notification_description")
    val notificationDescription: String?,
    @SerializedName("terms_button_cta")
    val termsButtonCta: String?,
    @SerializedName("terms_button_text")
    val termsButtonText: String?,
    @SerializedName("notification_view_module_event")
    val viewModuleEventParamValue: String?,
    @SerializedName("notification_click_module_event")
    val clickModuleEventParamValue: String?
)

package com.jalvator.model

import com.jalvator.api.TenantManager
import com.jalvator.api.model.TermsPrivacyModel
import com.jalvator.task.V3AcceptTermsPrivacyTask
import com.jalvator.util.JalvatorHelpManager
import com.jalvator.util.RxEventBus

/**
 * This model is what is used to control the data sent to the individual views
 */

class TermsPrivacyDialogModel(private val termsPrivacyModel: TermsPrivacyModel?,
                              private val legacy : Boolean) : BaseDialogModel() {

    /**
     * Method that gets the valid terms url that the user must accept
     */
    fun getTermsUrl() : String {
        // A missing or blank terms URL from the model falls back to the help manager's default
        // terms URL.
        val termsUrl = termsPrivacyModel?.termsUrl
        if(termsUrl.isNullOrBlank())
            return JalvatorHelpManager.getInstance().termsUrl
        return termsUrl
    }

    /**
     * Method that gets the valid privacy url that the user must accept
     */
    fun getPrivacyUrl() : String {
        // A missing or blank privacy URL falls back to the help manager's default privacy URL.
        val privacyUrl = termsPrivacyModel?.privacyUrl
        if(privacyUrl.isNullOrBlank())
            return JalvatorHelpManager.getInstance().privacyHelpUrl
        return privacyUrl
    }
    /**
     * This method accepts the terms privacy via the v3 flow. Otherwise, or if legacy,
     * an accept failed event is posted.
     */
    fun acceptTermsPrivacy() {
        // The V3 request is sent only when the dialog is not legacy, the tenant supports V3 and an
        // id exists. In every other case the failed event is posted at once, with no request.
        if(!legacy && TenantManager.getInstance().supportsV3Api() && termsPrivacyModel?.id != null)
            V3AcceptTermsPrivacyTask(false, termsPrivacyModel.id).execute()
        else
            RxEventBus.post(V3AcceptTermsPrivacyTask.AcceptTermsPrivacyFailedEvent())
    }

}

package com.jalvator.feature.onboarding.presenter

import android.text.TextUtils
import androidx.core.content.ContextCompat
import com.jalvator.R
import com.jalvator.data.UserAccount
import com.jalvator.event.FinishActivityRequestedEvent
import com.jalvator.event.ValidateEmailEvent
import com.jalvator.feature.legacyDesign.LegacyColorsConfig
import com.jalvator.feature.onboarding.task.ValidateEmailTask
import com.jalvator.feature.onboarding.view.view.OnboardingActivityView
import com.jalvator.model.OnboardingActivityModel
import com.jalvator.presenter.BaseActivityPresenter
import com.jalvator.api.TenantManager
import com.jalvator.util.StringHelper
import com.jalvator.util.ViewUtils
import com.jalvator.view.BaseActivityView
import com.valvilio.core.auth.data.enums.AuthMode
import com.valvilio.corebase.region.model.CARegion
import com.valvilio.corebase.region.model.USRegion
import com.valvilio.corebase.utils.RxEventBus
import com.twotoasters.servos.util.otto.BusProvider

/**
 * Subclasses must assign model and view. Tutorial setup does nothing while either is null.
 */
abstract class OnboardingActivityPresenter(view: BaseActivityView) : BaseActivityPresenter(view) {
    var model: OnboardingActivityModel? = null
    var lastValidatedEmail: String? = null
    var view: OnboardingActivityView? = null

    companion object {
        @JvmStatic
        fun requestFinish(mode: AuthMode?) {
            // Maps the auth mode to a finish code. For example, Google login gives 204 for a
            // returning user and 205 for a new one. LOGIN and SIGNUP modes of Facebook share
            // 202/203, and those of Apple share 209/210, since only isNewUser decides. Null or
            // other modes give 0.
            var code = 0
            when (mode) {
                AuthMode.LOGIN -> code = 200
                AuthMode.FACEBOOK_LOGIN -> code = if (UserAccount.getInstance().isNewUser()) 203 else 202
                AuthMode.APPLE_LOGIN -> code = if (UserAccount.getInstance().isNewUser()) 210 else 209
                AuthMode.SIGNUP -> code = 201
                AuthMode.FACEBOOK_SIGNUP -> code = if (UserAccount.getInstance().isNewUser()) 203 else 202
                AuthMode.APPLE_SIGNUP -> code = if (UserAccount.getInstance().isNewUser()) 210 else 209
                AuthMode.GOOGLE_LOGIN, AuthMode.GOOGLE_SIGNUP -> code = if (UserAccount.getInstance().isNewUser()) 205 else 204
                else -> code = 0
            }
            // Posted through BusProvider, a different bus from the RxEventBus used in subscribeRxEvents.
            BusProvider.post(FinishActivityRequestedEvent(code))
        }
    }

    /**
     * Subscribe to events about validating email
     */
    override fun subscribeRxEvents() {
        val subscription = RxEventBus.toObservable().subscribe { o ->
            if (o is ValidateEmailEvent) {
                onValidateEmail(o)
            }
        }
        subscriptions.add(subscription)
    }

    /**
     * Perform [ValidateEmailTask] if rules are met
     * @param event [ValidateEmailEvent]
     */
    private fun onValidateEmail(event: ValidateEmailEvent) {
        val email = event.email

        // Email validation must be enabled to proceed
        if (!TenantManager.getInstance().currentTenant.isEmailValidationEnabled) {
            // Returning here leaves lastValidatedEmail unchanged.
            return
        }

        // Do nothing if we have already performed validation for the email
        if (!TextUtils.isEmpty(lastValidatedEmail) && lastValidatedEmail == email) {
            return
        }
        val task = ValidateEmailTask()
        task.email = email
        task.beginServiceTask()

        // Set the last validated email input
        lastValidatedEmail = email
    }

    /**
     * Set up the sign up tutorial bubble
     */
    override fun showTutorialBubble() {
        super.showTutorialBubble()
        val model = model ?: return

        // Only continue for the Canadian region when the tutorial is enabled
        val view = view ?: return
        val config = view.tutorialConfig
        // Returning users, other regions and disabled tutorials keep whatever super configured.
        if (config.region != CARegion || !view.isTutorialEnabled()) {
            return
        }

        // Only continue if we have a bubble available
        val bubble = view.tutorialBubble ?: return

        // Make the tutorial overlay visible
        ViewUtils.setVisible(bubble, true)

        // Configure the text value
        val activityName = model.activityName
        // A null or empty activity name falls back to the region config's bubble text.
        bubble.text = if (!TextUtils.isEmpty(activityName)) {
            val regionId = when (config.region) {
                USRegion -> R.string.tutorial_sign_up_bubble_cashback_us
                CARegion -> R.string.tutorial_sign_up_bubble_cashback
                else -> R.string.tutorial_sign_up_bubble_cashback
            }
            StringHelper.getString(regionId, activityName)
        } else {
            config.getSignUpBubbleText()
        }

        // Configure the background color
        val background = ContextCompat.getDrawable(view.context, R.drawable.popover)
        // If the drawable is missing, the old background stays but the text color is still
        // applied.
        if (background != null) {
            background.setTint(LegacyColorsConfig.getPopoverColor())
            bubble.background = background
        }

        // Configure the text color
        bubble.setTextColor(ContextCompat.getColor(view.context, R.color.rakuten_white))
    }
}

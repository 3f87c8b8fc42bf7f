package com.jalvator.presenter

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.jalvator.enums.ScreenName
import com.jalvator.model.EngagerFtuxActivityModel
import com.jalvator.util.RxEventBus
import com.jalvator.util.SharedPreferencesHelper
import com.jalvator.util.TrackingHelper
import com.jalvator.view.EngagerFtuxActivityView
import com.jalvator.view.EngagerFtuxEndOfViewReachedEvent
import com.jalvator.view.EngagerFtuxPageScrolledEvent
import com.jalvator.view.EngagerFtuxViewedEvent

class EngagerFtuxActivityPresenter(private val model: EngagerFtuxActivityModel,
                                   private val view: EngagerFtuxActivityView) :
        BaseActivityPresenter(view) {

    override fun subscribeToEvents() {
        super.subscribeToEvents()
        // Kept in subscriptions so it shares their lifetime; other event types fall through the
        // when and are ignored.
        subscriptions.add(RxEventBus.observe()
                .subscribe({ event ->
                    when (event) {
                        is EngagerFtuxViewedEvent -> trackViewAndComplete()
                        is EngagerFtuxPageScrolledEvent -> showScrolledPage(event)
                        is EngagerFtuxEndOfViewReachedEvent -> finishFtux()
                    }
                }))
    }
    /**
     * Handles tracking and completing
     */
    private fun trackViewAndComplete() {
        // Tracked before completing, so the skip is recorded even when no activity is attached and
        // no navigation happens.
        TrackingHelper.trackSkipOnboarding(ScreenName.LAUNCH_SKIP_ONBOARDING.getString(2131756470))
        completeFtux()
    }

    private fun showScrolledPage(event: EngagerFtuxPageScrolledEvent) {
        // The scrolled page index selects the button label from the model.
        view.setButtonText(model.getString(event.page))
    }

    /**
     * Finishes the user experience
     */
    private fun finishFtux() {
        completeFtux()
    }

    /**
     * Marks the ftux as shown and navigates to the target destination
     */
    private fun completeFtux() {
        // Set a shared preference defining that the ftux presentation has been viewed or skipped
        SharedPreferencesHelper.setFtuxShown(true)

        // The flag is already saved here, so the ftux counts as shown even if the activity is gone
        // and nothing navigates.
        val activity = view.activity
        activity?.let {
            // Navigate to the appropriate endpoint and finish
            view.navigateAndFinish(model.createIntent(activity))
        }
    }
    /**
     * Creates the intent corresponding to target destination
     *
     * @param appCompatActivity The activity for which the intent is created
     *
     */
    fun createIntent(appCompatActivity: AppCompatActivity): Intent {
        return model.createIntent(appCompatActivity)
    }
}

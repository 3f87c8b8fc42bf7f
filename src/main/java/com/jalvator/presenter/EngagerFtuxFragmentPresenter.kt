package com.jalvator.presenter

import android.os.Bundle
import com.jalvator.util.RxEventBus
import com.jalvator.view.EngagerFtuxFragmentView
import com.jalvator.view.FtuxActionClickedEvent
import rx.subscriptions.CompositeSubscription

/**
 * Presents the Engager Ftux Fragment
 *
 */
class EngagerFtuxFragmentPresenter(viewEngager: EngagerFtuxFragmentView) {

    private val view: EngagerFtuxFragmentView = viewEngager
    private var subscriptions: CompositeSubscription? = null
    /**
     * The view is set up before the container exists, and nothing shown sets subscriptions back to
     * null.
     */
    init {
        view.initView(viewEngager.fragmentView)
        subscriptions = CompositeSubscription()
    }
    /**
     * Subscribes to click events while the subscriptions are available
     */
    fun start() {
        // Each call adds another bus subscription, so every start() should be paired with
        // unsubscribe().
        if (subscriptions != null) {
            subscribeActionClicks()
        }
    }
    /**
     * Clears all event subscriptions
     */
    fun unsubscribe() {
        if (subscriptions != null) {
            // clear() unsubscribes the current entries but keeps the container usable, so start()
            // can subscribe again.
            subscriptions?.clear()
        }
    }
    /**
     * Subscribe to view button click events
     */
    fun subscribeActionClicks() {
        subscriptions?.let {
            it.add(
                    RxEventBus.observe()
                            .subscribe({ event ->
                                if (event is FtuxActionClickedEvent) {
                                    onActionClicked()
                                }
                            })
            )
        }
    }
    /**
     * Moves from the current page to the next
     */
    private fun onActionClicked() {
        view.scrollToNextPage()
    }
    /**
     * Restore state of the ftux reference
     */
    fun restoreState(savedInstanceState: Bundle) {
        view.restoreState(savedInstanceState)
    }
    /**
     * method to save state to Bundle
     *
     */
    fun saveState(outState: Bundle) {
        view.saveState(outState)
    }
    /**
     * Dismiss our dialog view
     */
    fun dismissView() {
        view.dismiss()
    }

}

/*
 * Shows the settings screen as a Hilt-injected fragment. Its presenter is built lazily from the
 * injected navigator and subscription config. It adds an options menu whose advanced-settings item
 * launches a separate fragment. Once subscriptions start, it forwards every event from the shared
 * Rx event bus to onEvent.
 */
package com.jalvator.fragment

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import com.jalvator.FragmentLauncher
import com.jalvator.R
import com.jalvator.feature.myAccount.config.MyAccountNavigator
import com.jalvator.feature.settings.config.SubscriptionFeatureConfig
import com.jalvator.model.SettingsModel
import com.jalvator.presenter.BasePresenter
import com.jalvator.presenter.SettingsPresenter
import com.jalvator.view.SettingsView
import com.valvilio.corebase.utils.RxEventBus
import dagger.hilt.android.AndroidEntryPoint
import rx.functions.Action1
import javax.inject.Inject

@AndroidEntryPoint(HiltBaseFragment::class)
open class SettingsFragment : Hilt_SettingsFragment() {

    companion object

    @Inject
    lateinit var myAccountNavigator: MyAccountNavigator

    @Inject
    lateinit var subscriptionFeatureConfig: SubscriptionFeatureConfig

    @LayoutRes
    override fun getLayoutResourceId(): Int = R.layout.fragment_settings

    @StringRes
    override fun getActionBarTitleResId(): Int = R.string.settings_title

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call, onCreateOptionsMenu is not invoked and the advanced-settings item
        // never appears.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_settings, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Returns true to consume the click, while other items fall through to the base handling.
        if (item.itemId == R.id.menu_advanced_settings) {
            FragmentLauncher.launchFragment(0, null, AdvancedSettingsFragment::class.java)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun startSubscriptions() {
        super.startSubscriptions()
        // Adding the subscription to compositeSubscription means unsubscribing that composite also
        // stops these bus events.
        compositeSubscription.add(
            RxEventBus.toObservable().subscribe(Action1 { onEvent(it) })
        )
    }

    /**
     * Builds the presenter on the first call only and returns the cached one afterwards, and its
     * view receives an empty Bundle.
     */
    override fun getPresenter(): BasePresenter {
        if (presenter == null) {
            presenter = SettingsPresenter(
                SettingsModel(myAccountNavigator, subscriptionFeatureConfig),
                SettingsView(this, Bundle())
            )
        }
        return presenter!!
    }
}

/*
 * Shows the deprecated account screen as a Hilt-injected fragment. Its presenter pairs a model
 * built from the injected promo and bonus configs with a view built from getViewArguments. On
 * first creation it can open a URL from its arguments in a Custom Tab. It binds the tab service
 * and builds the tab once connected, or falls back to a WebView activity when no Custom Tabs
 * package is found. It also records a visit event, forwards bus events to onEvent and drops the
 * presenter along with the view.
 */
package com.jalvator.fragment

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import com.jalvator.R
import com.jalvator.activity.WebviewActivity
import com.jalvator.analytics.TrackingHelper
import com.jalvator.analytics.data.JalvatorEvent
import com.jalvator.data.UserAccount
import com.valvilio.core.auth.data.enums.AuthMode
import com.jalvator.feature.bonus.config.MemberBonusFeatureConfig
import com.jalvator.feature.myAccount.promo.MyAccountPromoFeatureConfig
import com.jalvator.feature.navigation.bottomNavigation.config.BottomNavigationFeatureConfig
import com.jalvator.feature.toolbar.ToolbarFeatureConfig
import com.jalvator.model.MyJalvatorModel
import com.jalvator.presenter.BasePresenter
import com.jalvator.presenter.MyJalvatorPresenter
import com.jalvator.api.TenantManager
import com.jalvator.util.CustomTabActivityHelper
import com.jalvator.util.CustomTabHelper
import com.jalvator.util.PaymentSettingsManager
import com.jalvator.util.ViewUtils
import com.jalvator.view.MyJalvatorView
import com.valvilio.corebase.region.model.UKRegion
import com.valvilio.corebase.region.model.USRegion
import com.valvilio.corebase.utils.RxEventBus
import dagger.hilt.android.AndroidEntryPoint
import rx.functions.Action1
import javax.inject.Inject

@AndroidEntryPoint(HiltBaseFragment::class)
@Deprecated("")
open class MyJalvatorFragment : Hilt_MyJalvatorFragment() {

    @Inject
    lateinit var myAccountPromoFeatureConfig: MyAccountPromoFeatureConfig

    @Inject
    lateinit var memberBonusFeatureConfig: MemberBonusFeatureConfig

    @LayoutRes
    override fun getLayoutResourceId(): Int = R.layout.fragment_my_jalvator

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.run {
            // The flag is cleared in the arguments before the tab opens, and savedInstanceState
            // must be null, so a recreated fragment does not open the same URL again.
            if (savedInstanceState == null && getBoolean("EXTRA_LAUNCH_CUSTOM_TABS", false)) {
                putBoolean("EXTRA_LAUNCH_CUSTOM_TABS", false)
                val title = getString("EXTRA_TITLE", null)
                // Use to start web activity
                val url = getString("EXTRA_URL", null)
                // Without EXTRA_URL nothing opens, while a missing EXTRA_TITLE just passes null on
                // to the fallback.
                url?.run {
                    openCustomTab(title, this)
                }
            }
        }
        // Runs on every onCreate, including recreations with saved state, unlike the Custom Tab
        // launch above.
        TrackingHelper.trackEvent(
            JalvatorEvent.VISIT_MY_ACCOUNT,
            HashMap<String, Any>().also { TrackingHelper.addTrackingData(trackingData, it) }
        )
    }

    private fun openCustomTab(title: String?, url: String) {
        val customTabFallback = object : CustomTabActivityHelper.CustomTabFallback {
            // Called below when no Custom Tabs package is found, this opens the URL with its title
            // in the in-app WebView activity.
            override fun openFallback(activity: Activity, uri: Uri) {
                activity.startActivity(
                    Intent(activity, WebviewActivity::class.java).apply {
                        putExtra("url", uri.toString())
                        putExtra("title", title)
                    }
                )
            }

            // Resets the auth mode to NONE on every release. It unbinds and clears the client,
            // session and connection only while a connection is still held, so a second release
            // does not unbind again.
            override fun release(helper: CustomTabActivityHelper) {
                UserAccount.getInstance().setAuthMode(AuthMode.NONE)
                helper.serviceConnection?.let {
                    requireActivity().unbindService(it)
                    helper.client = null
                    helper.session = null
                    helper.serviceConnection = null
                }
            }
        }
        val helper = CustomTabActivityHelper(Uri.parse(url), customTabFallback)
        helper.bindService(requireActivity())
        // The tab is built and launched only inside this callback, once the Custom Tabs service
        // reports a connection.
        helper.connectionCallback = object : CustomTabActivityHelper.ConnectionCallback {
            override fun onConnected() {
                // A session needs a live client: with no client any old session is dropped, and a
                // new one is made only when a client exists, otherwise the builder receives a null
                // session.
                if (helper.client == null) {
                    helper.session = null
                }
                if (helper.session == null) {
                    helper.client?.let {
                        helper.session = it.newSession(helper)
                    }
                }
                val session = helper.session
                val intentBuilder = CustomTabsIntent.Builder(session)
                intentBuilder.setShareState(CustomTabsIntent.SHARE_STATE_OFF)

                // back button
                val backButton: Bitmap = AppCompatResources.getDrawable(
                    requireActivity(),
                    R.drawable.ic_arrow_back
                )?.toBitmap() ?: Bitmap.createBitmap(0, 0, Bitmap.Config.ARGB_8888)

                // Replaces the default close icon with the back-arrow bitmap.
                backButton.run {
                    intentBuilder.setCloseButtonIcon(this)
                }

                // set toolbar color
                val toolbarColor = ToolbarFeatureConfig.getToolbarColor()
                // Only the default color scheme is set, with the toolbar color taken from the
                // toolbar feature config.
                intentBuilder.setDefaultColorSchemeParams(
                    CustomTabColorSchemeParams.Builder().setToolbarColor(
                        toolbarColor
                    ).build()
                )
                val customTabsIntent = intentBuilder.build()

                CustomTabHelper.run {
                    val uri = helper.uri
                    // A non-null package name pins the intent to that browser and starts it with
                    // the builder's start animation, while null routes the URL to the WebView
                    // fallback instead.
                    getPackageName(requireActivity())?.let { packageName ->
                        customTabsIntent.run {
                            intent.`package` = packageName
                            intent.data = uri
                            ContextCompat.startActivity(requireActivity(), intent, startAnimationBundle)
                        }
                    } ?: run {
                        helper.fallback?.openFallback(requireActivity(), uri)
                    }
                }
            }
        }
    }


    override fun getPresenter(): BasePresenter {
        if (presenter == null) {
            // Built once and cached; the UAL flag is true only for the US or UK region, so UK
            // gives true and any other region gives false.
            presenter = MyJalvatorPresenter(
                MyJalvatorModel(
                    myAccountPromoFeatureConfig, memberBonusFeatureConfig,
                    isUalFeatureEnabled = listOf(USRegion, UKRegion)
                        .contains(
                            BottomNavigationFeatureConfig.getRegion()
                        )
                ), MyJalvatorView(this, viewArguments)
            )
        }
        return presenter!!
    }

    override fun getViewArguments(): Bundle = Bundle().apply {
        // The updated header style needs both tenant support and a non-tablet device, so a
        // supporting tenant on a tablet still gets false.
        putBoolean(
            "EXTRA_UPDATED_HEADER_STYLE_SUPPORTED",
            TenantManager.getInstance().currentTenant.supportsUpdatedHeaderStyle && !ViewUtils.isTablet()
        )
        putBoolean(
            "EXTRA_IS_BOTTOM_NAVIGATION_ENABLED",
            BottomNavigationFeatureConfig.isFeatureSupported()
        )
    }

    override fun shouldOverrideToolbarBackgroundColor(): Boolean = false
    /**
     * The up arrow shows exactly when bottom navigation is unsupported.
     */
    override fun showHomeAsUpEnabled(): Boolean = !BottomNavigationFeatureConfig.isFeatureSupported()

    override fun startSubscriptions() {
        super.startSubscriptions()
        // Every event from the shared bus is passed to onEvent.
        compositeSubscription.add(
            RxEventBus.toObservable().subscribe(Action1 { onEvent(it) })
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The presenter's view and its privacy link observer belong to this layout: the next one builds its own.
        presenter = null
    }

    /**
     * Runs on every resume, so a pending payment-settings request never survives coming back to
     * this screen.
     */
    override fun onResume() {
        super.onResume()
        // Nullify pending request
        PaymentSettingsManager.getInstance().pendingRequest = null
    }
}

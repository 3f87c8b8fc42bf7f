/*
 * Runs the add-card web flow inside a fragment. onCreate reads the arguments into flags, and a
 * lazily built AddCardWebModel uses those flags. The presenter created in getPresenter drives that
 * model through an AddCardWebView. When the presenter reports a card, a snackbar is requested, and
 * its callback calls returnCreditCardResult once the snackbar is shown. That method notifies a
 * DrawerActivityResultInterface host, posts the result bundle and pops the back stack. The back
 * button and the toolbar's up arrow both lead to the same back-stack pop.
 */
package com.jalvator.feature.vertical.wallet.webPayVault.view

import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import com.jalvator.R
import com.jalvator.feature.purchase.postpurchase.DrawerActivityResultInterface
import com.jalvator.feature.vertical.wallet.analytics.CreditCardsAnalyticsTracker
import com.jalvator.feature.vertical.wallet.config.WalletFeatureConfig
import com.jalvator.feature.vertical.wallet.webPayVault.config.navigation.AddCreditCardResultModel
import com.jalvator.feature.vertical.wallet.webPayVault.model.AddCardWebModel
import com.jalvator.feature.vertical.wallet.webPayVault.presenter.AddCardWebPresenter
import com.jalvator.presenter.BasePresenter
import com.jalvator.util.KeyboardHelper
import com.jalvator.util.Snack
import com.jalvator.util.SnackbarHelper
import com.jalvator.util.StringHelper
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import timber.log.Timber

/**
 * Hosts the web view for adding a card; the result is handed back with setFragmentResult.
 */
@AndroidEntryPoint
internal class AddCardWebViewFragment : BaseAddCardWebViewFragment() {

    @Inject
    lateinit var featureConfig: WalletFeatureConfig

    @Inject
    lateinit var analyticsTracker: CreditCardsAnalyticsTracker

    /**
     * These defaults hold until onCreate overwrites them from the arguments bundle.
     */
    private var skipMyWallet = false

    private var shouldDisplayLinkOfferMessage = true

    private var webUrl: String? = null

    private var useFragmentApiNavigation = false

    /**
     * The model is built on first access, so it must be read after onCreate has set these flags.
     * Reading it earlier freezes the defaults. The URL is read straight from the arguments, not
     * from webUrl.
     */
    private val model: AddCardWebModel by lazy {
        val webUrl = arguments?.getString("url")
        AddCardWebModel(
            url = webUrl,
            skipMyWallet = skipMyWallet,
            shouldDisplayLinkOfferMessage = shouldDisplayLinkOfferMessage,
            isWebViewUsedAsFragment = useFragmentApiNavigation
        )
    }

    override fun getActionBarTitle(): String = StringHelper.getString(R.string.add_card_title)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            skipMyWallet = it.getBoolean("KEY_SKIP_MY_WALLET", false)
            shouldDisplayLinkOfferMessage = it.getBoolean("SHOULD_DISPLAY_LINK_OFFER_MESSAGE", true)
            // The default is null, so webUrl stays null when there is no "url" entry.
            webUrl = it.getString("url", null)
            useFragmentApiNavigation = it.getBoolean("KEY_USE_FRAGMENT_API_NAVIGATION", false)
            Timber.i("Bundle Value*** skipMyWallet=$skipMyWallet, WebUrl = $webUrl")
        }
    }

    /**
     * The back callback from onViewCreated is bound to viewLifecycleOwner and ends with the view.
     * After that, the up arrow calls the activity's dispatcher directly.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        val dispatcher = activity?.onBackPressedDispatcher
        toolbar?.setNavigationOnClickListener { dispatcher?.onBackPressed() }
    }

    /**
     * Hides the keyboard before the fragment pauses, so it does not remain open over the next
     * screen.
     */
    override fun onPause() {
        KeyboardHelper.hideKeyboard(activity)
        super.onPause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A back press pops this fragment from the activity's back stack. Because the callback is
        // tied to viewLifecycleOwner, it is removed when the view is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            activity?.supportFragmentManager?.popBackStack()
        }
        // The up arrow goes through the dispatcher, so it takes the same path as the back button.
        toolbar?.setNavigationOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }
    }

    /**
     * Creates the presenter once and caches it in presenter. Later calls return that same
     * instance.
     */
    override fun getPresenter(): BasePresenter {
        if (presenter == null) {
            // The callback is where a finished card arrives. With no activity attached, no
            // snackbar is requested and no result is returned.
            presenter = AddCardWebPresenter(
                config = featureConfig,
                analyticsTracker = analyticsTracker,
                webViewModel = model,
                webViewContract = AddCardWebView(this, getWebViewBundle()),
                callback = { result: AddCreditCardResultModel ->
                    activity?.let { activity ->
                        val snack = Snack.Builder(getString(R.string.snackbar_message_card_added)).build()
                        // the result is returned once the confirmation snackbar is shown
                        SnackbarHelper.getSnackbar(activity, snack)?.addCallback(AddCardWebViewSnackbarCallback(this, result))
                    }
                }
            )
        }
        return presenter
    }

    /**
     * Delivers the result in two ways. A DrawerActivityResultInterface host gets
     * onCreditCardAdded, and then the fragment result is posted. Hosts of other types skip
     * straight to posting.
     */
    fun returnCreditCardResult(model: AddCreditCardResultModel) {
        activity?.let { drawerActivity ->
            if (drawerActivity is DrawerActivityResultInterface) {
                // If the host is finishing or destroyed, the method returns early. In that case
                // neither the host call nor the fragment result runs, and the back stack is not
                // popped.
                if (drawerActivity.isFinishing || drawerActivity.isDestroyed) {
                    return
                }
                drawerActivity.onCreditCardAdded(model)
            }
        }
        activity?.supportFragmentManager?.let { fm ->
            val result = Bundle().apply {
                // The key names match those read by setResultListener in AddCardWebFragment.
                putParcelable("feature_add_cc_result", model)
            }
            with(fm) {
                setFragmentResult("feature_add_cc_request_key", result)
                // Popping comes after setFragmentResult, so a registered listener receives the
                // result as this fragment leaves.
                popBackStack()
            }
        }
    }

    companion object {

        @JvmStatic
        internal fun newInstance() = AddCardWebViewFragment().apply {
            arguments = Bundle().apply {
                putBoolean("KEY_SKIP_MY_WALLET", true)
                putBoolean("SHOULD_DISPLAY_LINK_OFFER_MESSAGE", false)
                putString("url", "https://about:bank")
                putBoolean("KEY_USE_FRAGMENT_API_NAVIGATION", true)
            }
        }
    }
}

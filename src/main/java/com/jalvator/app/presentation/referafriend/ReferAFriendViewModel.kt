/*
 * Backs the refer-a-friend screen with data-binding observables that its layout reads. bound()
 * starts the work: it stores the campaign arguments, tracks the visit, fills the referral link,
 * listens on RxEventBus for link events and requests the page data, while the share buttons and
 * disclaimer are filled at once from tenant resources and strings. When the page data arrives,
 * bindFriend() sets the title, subtitle, image and friend preview list. Click handlers send
 * tracking calls and post navigation, dialog and share events on RxEventBus. dispose() clears both
 * the RxJava 2 disposables and the RxJava 1 subscriptions.
 */
package com.jalvator.app.presentation.referafriend

import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import android.os.Bundle
import androidx.annotation.DrawableRes
import com.domain.ext.valueOrDefault
import com.domain.interactor.GetReferAFriendInteractor
import com.domain.manager.TenantManager
import com.domain.model.ReferAFriend
import com.domain.model.ReferralFriend
import com.jalvator.R
import com.jalvator.api.EndpointManager
import com.jalvator.app.ext.applySchedulers
import com.jalvator.app.mapper.ReferralFriendModelMapper
import com.jalvator.app.model.ReferralFriendModel
import com.jalvator.app.util.provider.StringProvider
import com.jalvator.data.ReferModel
import com.jalvator.data.UserAccount
import com.jalvator.enums.ScreenName
import com.jalvator.event.LaunchFragmentEvent
import com.jalvator.event.ShowCroutonEvent
import com.jalvator.event.ShowShareDialogEvent
import com.jalvator.fragment.OkMessageDialogFragment
import com.jalvator.fragment.ReferAFriendSuccessDialogFragment
import com.jalvator.fragment.ReferralStatusFragment
import com.jalvator.fragment.ReferralStatusInfoDialogFragment
import com.jalvator.fragment.WebViewFragment
import com.jalvator.util.ApptimizeHelper
import com.jalvator.util.BranchHelper
import com.jalvator.util.ClipboardHelper
import com.jalvator.util.CroutonHelper
import com.jalvator.util.JalvatorHelpManager
import com.jalvator.util.MobileWebHelper
import com.jalvator.util.ReferralHelper
import com.jalvator.util.RxEventBus
import com.jalvator.util.TrackingHelper
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.functions.Functions
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject
import rx.subscriptions.CompositeSubscription

/**
 * Every collaborator is injected, yet many calls below go to static helpers (TrackingHelper,
 * ReferralHelper, RxEventBus, ClipboardHelper) rather than to the injected instances.
 */
class ReferAFriendViewModel @Inject constructor(private val trackingHelper: TrackingHelper,
                                                private val stringProvider: StringProvider,
                                                private val tenantManager: TenantManager,
                                                private val referralFriendModelMapper: ReferralFriendModelMapper,
                                                private val getReferAFriendInteractor: GetReferAFriendInteractor,
                                                private val apptimizeHelper: ApptimizeHelper,
                                                private val userAccount: UserAccount,
                                                private val referModel: ReferModel,
                                                private val referralHelper: ReferralHelper,
                                                private val endpointManager: EndpointManager)  {

    /**
     * These three values are only stored by bound() and read by bindFriend() to decide on the
     * success dialog and to pass to it.
     */
    private var referralSource: String? = null
    private var referralMedium: String? = null
    private var referralCampaign: String? = null
    /**
     * This flag is never reset, not even by dispose(), so one instance shows the success dialog at
     * most once, even if page data arrives more than once.
     */
    private var successDialogShown = false

    /**
     * Two containers are needed because the interactor returns an RxJava 2 stream, while
     * RxEventBus.observe() is added to an RxJava 1 CompositeSubscription.
     */
    private val disposables = CompositeDisposable()
    private val subscriptions = CompositeSubscription()

    val title = ObservableField<String>()
    val imageUrl = ObservableField<String>()
    val referralLink = ObservableField<String>()
    val friendsVisible = ObservableBoolean()
    private val loading = ObservableBoolean()
    val showMoreVisible = ObservableBoolean()
    val hasMoreFriends = ObservableBoolean()
    val contentVisible = ObservableBoolean()
    val friendsCountText = ObservableField<String>()
    val subtitle = ObservableField<String>()

    /**
     * This holds the last page data, so showInfoDialog() still returns null title and message
     * fields before the first load has finished.
     */
    private val referAFriend = ObservableField<ReferAFriend>()

    private val allFriends = ArrayList<ReferralFriend>()
    val friendModels = ObservableArrayList<ReferralFriendModel>()

    val facebookIconRes = ObservableInt()
    val facebookLabel = ObservableField<String>()
    val facebookBackgroundRes = ObservableInt()
    val smsIconRes = ObservableInt()
    val smsLabel = ObservableField<String>()
    val smsBackgroundRes = ObservableInt()
    val emailIconRes = ObservableInt()
    val emailLabel = ObservableField<String>()
    val emailBackgroundRes = ObservableInt()

    val disclaimer = ObservableField<String>()

    /**
     * Call this before any data is shown. screenNameId may be null, and the other arguments may be
     * null or empty; only a non-empty campaign has an effect later, in bindFriend().
     */
    fun bound(referralSource: String?, referralMedium: String?, referralCampaign: String?, screenNameId: Int?) {
        this.referralSource = referralSource
        this.referralMedium = referralMedium
        this.referralCampaign = referralCampaign
        // A null id is passed on as 0 rather than skipped, so a visit is still tracked.
        val screenName = ScreenName.fromResourceId(screenNameId ?: 0).label
        trackingHelper.trackVisitReferAFriend(screenName)

        // The link is set right away, and again once the link service has made the copy link
        // (the request below has it made); the friend data arrives later on the subscription.
        // Buttons and disclaimer do not wait for it.
        loadReferralLink()
        // Each link event rebuilds referralLink from ReferralHelper, so the copy action sees the
        // newest link.
        subscriptions.add(RxEventBus.observe().ofType(BranchHelper.FetchReferAFriendBranchLinkedEvent::class.java)
                .subscribe { loadReferralLink() })
        // The error callback builds an empty consumer and never calls it, so a failed load leaves
        // every page field as it was, with no message.
        getReferAFriendInteractor.execute()
                .applySchedulers()
                .subscribe({ bindFriend(it) }, { Functions.emptyConsumer<Throwable>() })
                .addTo(disposables)

        loadSocialButtons()
        loadDisclaimer()
    }

    /**
     * clear() disposes the current work and keeps both containers usable, so bound() can run again
     * on the same instance.
     */
    fun dispose() {
        disposables.clear()
        subscriptions.clear()
    }

    /**
     * This runs on each emission from the interactor and overwrites the title, subtitle, image and
     * friend list each time.
     */
    private fun bindFriend(friend: ReferAFriend) {
        referAFriend.set(friend)

        // A null or empty override falls back to the server value. For example, an override of ""
        // keeps friend.pageTitle.
        val titleOverride = apptimizeHelper.titleOverride

        title.set(if (titleOverride.isNullOrEmpty()) friend.pageTitle else titleOverride)

        val subtitleOverride = apptimizeHelper.subtitleOverride

        subtitle.set(if (subtitleOverride.isNullOrEmpty()) friend.pageDescription else subtitleOverride)

        // The base URL and the image path are joined with no separator added, so the base must end
        // in the way the path expects.
        imageUrl.set("${endpointManager.instanceBaseImageUrl}${referAFriend.get()?.pageImage3x}")

        // The success dialog is shown once, only when a campaign is present. Source and medium may
        // still be null.
        if (!successDialogShown && !referralCampaign.isNullOrEmpty()) {
            // The flag is set before the dialog is shown, so a second emission cannot open it
            // again.
            successDialogShown = true
            // Opened from a referral campaign, so launch the success dialog
            ReferAFriendSuccessDialogFragment.show(referralSource, referralMedium, referralCampaign!!)
        }

        // A null list and an empty list take the same branch, which hides the friend section and
        // the show-more control.
        val referredFriends = friend.referredFriends
        if (referredFriends.isNullOrEmpty()) {
            loading.set(false)
            hasMoreFriends.set(false)
            showMoreVisible.set(false)
            friendsVisible.set(false)
        } else {
            loading.set(true)
            allFriends.addAll(referredFriends)
            // The check is strictly greater than the limit. With 5 friends, 5 > 3, so the first 3
            // are shown and hasMoreFriends is true; with exactly 3, all 3 are shown and
            // hasMoreFriends is false.
            val hasMoreFriends = referredFriends.size > REFERRAL_DETAILS_SHOW_FIRST_COUNT
            friendModels.clear()
            // The list is cleared before the add, so the visible preview never carries over
            // between emissions.
            friendModels.addAll(referralFriendModelMapper.toModels(if (hasMoreFriends) referredFriends.subList(0, REFERRAL_DETAILS_SHOW_FIRST_COUNT) else referredFriends))
            // The count text uses the full list size, not the preview size. For example, with 5
            // friends it still reports 5 while only 3 rows are shown.
            friendsCountText.set(stringProvider.getString(R.string.referral_friends_total, referredFriends.size))
            this.hasMoreFriends.set(hasMoreFriends)
            friendsVisible.set(true)
            showMoreVisible.set(true)
        }
    }

    /**
     * The dialog falls back to a how-it-works string through valueOrDefault when the page data has
     * no message.
     */
    fun showInfoDialog() {
        val defaultMessage = stringProvider.getString(R.string.how_refer_friend_works_message)
        val message = referAFriend.get()?.pageMessage.valueOrDefault(defaultMessage)
        OkMessageDialogFragment.show(referAFriend.get()?.pageTitle, message)
    }

    /**
     * The referral status fragment receives the injected referModel and a title string in its
     * bundle.
     */
    fun openReferralStatus() {
        val bundle = Bundle()
        bundle.putSerializable("referModel", referModel)
        bundle.putString("referTitle", stringProvider.getString(R.string.referral_status_title))
        val event = LaunchFragmentEvent(ReferralStatusFragment::class.java, bundle, R.string.referral_title_info)
        event.transitionType = 1
        RxEventBus.post(event)
    }

    /**
     * getText may return styled text, but toString() drops any spans before the value is stored.
     */
    private fun loadDisclaimer() {
        disclaimer.set(stringProvider.getText(R.string.referral_blurb).toString())
    }

    /**
     * All three buttons take their icon from the tenant, their label from strings, and a fixed
     * round background drawable.
     */
    private fun loadSocialButtons() {

        setFacebookButton(tenantManager.facebookButtonDrawableRes, stringProvider.getString(R.string.referral_share_facebook), R.drawable.round_facebook_color)

        setSmsButton(tenantManager.smsButtonDrawableRes, stringProvider.getString(R.string.referral_share_sms), R.drawable.round_sms_color)

        setEmailButton(tenantManager.emailButtonDrawableRes, stringProvider.getString(R.string.referral_share_email), R.drawable.round_email_color)

    }

    private fun setFacebookButton(@DrawableRes drawableRes: Int, label: String, @DrawableRes backgroundRes: Int) {
        facebookIconRes.set(drawableRes)
        facebookLabel.set(label)
        facebookBackgroundRes.set(backgroundRes)
    }

    private fun setSmsButton(@DrawableRes drawableRes: Int, label: String, @DrawableRes backgroundRes: Int) {
        smsIconRes.set(drawableRes)
        smsLabel.set(label)
        smsBackgroundRes.set(backgroundRes)
    }

    private fun setEmailButton(@DrawableRes drawableRes: Int, label: String, @DrawableRes backgroundRes: Int) {
        emailIconRes.set(drawableRes)
        emailLabel.set(label)
        emailBackgroundRes.set(backgroundRes)
    }

    /**
     * This opens the referral terms URL from JalvatorHelpManager, built by MobileWebHelper, in a
     * WebViewFragment, using the same title resource and transition type as openReferralStatus().
     */
    fun openHelp() {
        val bundle = Bundle()
        val jalvatorHelpManager = JalvatorHelpManager.getInstance()
        bundle.putString("url", MobileWebHelper.buildUrl(jalvatorHelpManager.referralTermsUrl, true, true))
        bundle.putString("title", stringProvider.getString(com.jalvator.R.string.terms_and_conditions))
        val event = LaunchFragmentEvent(WebViewFragment::class.java, bundle, R.string.referral_title_info)
        event.transitionType = 1
        RxEventBus.post(event)
    }

    /**
     * The value copied is whatever referralLink holds now, which stays null if the user is not
     * logged in.
     */
    fun onCopyLinkClick() {
        TrackingHelper.trackAppboyEvent(R.string.internal_rce_message_event_copy_link)
        TrackingHelper.trackReferAFriendStart(R.string.internal_rce_value_maaa_copylink, ReferralHelper.getReferralText(0))
        // The crouton is posted right after the copy, with no check on whether the copy succeeded.
        ClipboardHelper.copyToClipboard(stringProvider.getString(R.string.copy_referral_link), referralLink.get())
        RxEventBus.post(ShowCroutonEvent(R.string.copied_referral_link, CroutonHelper.infoStyle))
    }

    fun showReferralInfo() {
        ReferralStatusInfoDialogFragment.show()
    }

    /**
     * This posts the share dialog event without a type, unlike the three typed share methods
     * below.
     */
    fun onShareClick() {
        TrackingHelper.trackAppboyEvent(R.string.internal_rce_message_event_share)
        TrackingHelper.trackReferAFriendStart(R.string.internal_rce_value_maaa_etr, ReferralHelper.getReferralText(-1))
        RxEventBus.post(ShowShareDialogEvent(referModel))
    }

    /**
     * Only 1, 2 and 3 are handled; any other type is ignored. The type number that each method
     * posts in its event is not the same as the number that selects it here.
     */
    fun onShareTypeSelected(type: Int) {
        when (type) {
            1 -> shareViaFacebook()
            2 -> shareViaSms()
            3 -> shareViaEmail()
        }
    }

    /**
     * Each share method follows the same order: track the share name, track the start with its own
     * value and referral text, then post the typed share event.
     */
    private fun shareViaSms() {
        TrackingHelper.trackReferralShare(stringProvider.getString(R.string.internal_rce_share_sms))
        TrackingHelper.trackReferAFriendStart(R.string.internal_rce_value_maaa_etr_sms, ReferralHelper.getReferralText(1))
        RxEventBus.post(ShowShareDialogEvent(referModel, 1))
    }

    private fun shareViaEmail() {
        TrackingHelper.trackReferralShare(stringProvider.getString(R.string.internal_rce_share_email))
        TrackingHelper.trackReferAFriendStart(R.string.internal_rce_value_maaa_etr_email, ReferralHelper.getReferralText(2))
        RxEventBus.post(ShowShareDialogEvent(referModel, 2))
    }

    private fun shareViaFacebook() {
        TrackingHelper.trackReferralShare(stringProvider.getString(R.string.internal_rce_share_facebook))
        TrackingHelper.trackReferAFriendStart(R.string.internal_rce_value_maaa_etr_fb, ReferralHelper.getReferralText(3))
        RxEventBus.post(ShowShareDialogEvent(referModel, 3))
    }

    /**
     * When the user is logged out, this leaves referralLink unchanged, so an earlier value
     * survives.
     */
    private fun loadReferralLink() {
        if (userAccount.isLoggedIn()) {
            // Index 0 asks ReferralHelper for the same link index that onCopyLinkClick uses for
            // its referral text.
            var shareLink = ReferralHelper.getReferralLink(0)
            if (!shareLink.isNullOrEmpty()){
                //strip arguments from link
                if (shareLink.contains(".com")) {
                    shareLink = shareLink.split("\\?".toRegex())
                            .dropLastWhile { it.isEmpty() }
                            .toTypedArray()[0]
                }
            }
            // A null or empty link from the helper is stored as it is.
            referralLink.set(shareLink)
        }
    }

    companion object {
        /**
         * This is the number of referred friends shown in the preview before the rest are counted
         * as more.
         */
        private const val REFERRAL_DETAILS_SHOW_FIRST_COUNT = 3
    }
}

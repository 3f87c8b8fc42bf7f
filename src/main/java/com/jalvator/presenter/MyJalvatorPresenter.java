/*
 * Drives the account screen: it turns events from the shared event bus into fragment launches, web
 * page events, preference writes and rebuilds of the list shown by the view. handleEvent
 * dispatches each event by type, and most events end in refreshHeaders, which picks one of three
 * header branches (survey prompt, payment settings prompt or member bonus), then sets up either
 * list header and footer rows or a toolbar, then rebuilds the adapter data from the model. The
 * view's header fields act as shared state: each is non-null only while its view is attached to
 * the list, and the null checks keep a header from being added twice. MyJalvatorItemClickedEvent
 * turns a list position into an item type, and handleEvent and openMyJalvatorItem branch on that
 * same section and index numbering.
 */
package com.jalvator.presenter;

import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.jalvator.FragmentLauncher;
import com.jalvator.R;
import com.jalvator.adapter.HeaderClickListener;
import com.jalvator.analytics.TrackingHelper;
import com.jalvator.analytics.data.JalvatorEvent;
import com.jalvator.analytics.feed.TrackingData;
import com.jalvator.api.model.V3MemberBonus;
import com.jalvator.cache.MemberBonusModelManager;
import com.jalvator.cache.StoreModelManager;
import com.jalvator.data.UserAccount;
import com.jalvator.event.DisplayWebPageEvent;
import com.jalvator.event.LaunchFragmentEvent;
import com.jalvator.feature.auth.ConsentChangeListener;
import com.jalvator.feature.discovery.home.config.HomeFeatureConfig;
import com.jalvator.feature.legacyDesign.LegacyColorsConfig;
import com.jalvator.feature.myAccount.bigFatCheckHistory.BigFatCheckHistoryFeatureConfig;
import com.jalvator.feature.myAccount.cashbackBalance.bookkeeper.config.CashbackBalanceFeatureConfig;
import com.jalvator.feature.myAccount.config.MyAccountFeatureConfig;
import com.jalvator.feature.myAccount.favorites.FavoritesFeatureConfig;
import com.jalvator.feature.myAccount.help.HelpUrlsFeatureConfig;
import com.jalvator.feature.myAccount.paymentSettings.PaymentSettingsFeatureConfig;
import com.jalvator.feature.myAccount.promo.task.FetchMyAccountPromoSuccessEvent;
import com.jalvator.feature.navigation.bottomNavigation.config.BottomNavigationFeatureConfig;
import com.jalvator.app.presentation.referafriend.ReferAFriendFragment;
import com.jalvator.feature.ccpa.CCPAFeatureConfig;
import com.jalvator.feature.purchase.browser.config.RewardsBrowserFeatureConfig;
import com.jalvator.fragment.MyJalvatorDetailsFragment;
import com.jalvator.fragment.MyPaymentSettingsFragment;
import com.jalvator.fragment.PaymentSettingsResultDialogNegativeButtonClickedEvent;
import com.jalvator.fragment.PresenterSubscriber;
import com.jalvator.fragment.SecondarySettingsFragment;
import com.jalvator.model.MyJalvatorModel;
import com.jalvator.util.TenantHelper;
import com.jalvator.util.ArrayHelper;
import com.jalvator.util.DeepLinkingHelper;
import com.jalvator.util.MobileWebHelper;
import com.jalvator.util.PaymentSettingsManager;
import com.jalvator.util.SharedPreferencesHelper;
import com.jalvator.util.StringHelper;
import com.jalvator.util.ViewUtils;
import com.jalvator.util.currency.CurrencyFeatureConfig;
import com.jalvator.util.managers.UserStateManager;
import com.jalvator.view.MyJalvatorView;
import com.valvilio.corebase.region.featuresSupport.FeatureConfig;
import com.valvilio.corebase.region.model.CARegion;
import com.valvilio.corebase.region.model.UKRegion;
import com.valvilio.corebase.utils.RxEventBus;
import com.valvilio.rewards.uikit.RrukLabelView;
import com.valvilio.rewards.uikit.designtoken.DesignTokenHelper;
import com.valvilio.rewards.uikit.style.RrukStyle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.text.StringsKt;

import rx.Subscription;
import rx.subjects.BehaviorSubject;

/**
 * Presenter class responsible to handle model and view interactions
 */
public class MyJalvatorPresenter extends BasePresenter {
    /**
     * Supplies the list sections, the tracking data passed to launched screens, the promo
     * response, the enabled flag that picks list rows or toolbar, and the member bonus feature
     * config.
     */
    public final MyJalvatorModel model;
    /**
     * The presenter reads and writes this view's list, adapter and header fields directly, setting
     * a header field to null after removing its view so a later refresh may add it again.
     */
    public final MyJalvatorView view;

    /**
     * The base class receives the same model and view. The privacy link observer is registered
     * with the view's lifecycle owner, so it is bound to that lifecycle rather than to this
     * presenter.
     */
    public MyJalvatorPresenter(MyJalvatorModel model, MyJalvatorView view) {
        super(model, view);
        this.model = model;
        this.view = view;
        CCPAFeatureConfig.privacyLinkData.observe(view.getLifecycleOwner(), new ConsentChangeListener(this, 2));
    }

    @Override
    public final void subscribeToEvents() {
        // Subscribes to every event on the bus and keeps the subscription in the inherited
        // subscriptions collection instead of discarding it.
        Subscription uiEventsSubscription = RxEventBus.toObservable().subscribe(new PresenterSubscriber(this, 7));
        subscriptions.add(uiEventsSubscription);
    }

    /**
     * Static and given the presenter explicitly, so it uses the presenter's own model and view.
     * Each event type has its own branch; events matching none of the listed types are ignored.
     */
    public static void handleEvent(MyJalvatorPresenter presenter, Object event) {
        MyJalvatorModel model = presenter.model;
        MyJalvatorView view = presenter.view;
        if (event instanceof UserStateManager.UserStateUpdatedEvent) {
            presenter.refreshHeaders();
        } else if (event instanceof PaymentSettingsHeaderClickedEvent) {
            // In the Canada region the payment settings header opens the external help page
            // instead of the payment settings fragment.
            if (PaymentSettingsFeatureConfig.INSTANCE.getRegion() instanceof CARegion) {
                openPaymentSettingsHelp();
            } else {
                LaunchFragmentEvent openPaymentSettingsEvent = new LaunchFragmentEvent(R.string.tracking_event_source_value_my_jalvator, null, MyPaymentSettingsFragment.class);
                // Adds the launch to the back stack, so going back returns to this screen.
                openPaymentSettingsEvent.setAddToBackStack();
                RxEventBus.post(openPaymentSettingsEvent);
            }
        } else if (event instanceof PaymentSettingsResultDialogNegativeButtonClickedEvent) {
            // When there is no account instance, nothing is launched.
            UserAccount user = UserAccount.getInstance();
            if (user != null) {
                Class fragmentClass;
                // The paid balance is narrowed to float before the comparison: 5.00 launches the
                // home fragment, while 5.01 launches the refer-a-friend screen.
                float paidTranCBBalance = (float) user.getPaidCashbackBalance();
                // If the user has more than 5 in paid cash back, show them the referral screen
                if (paidTranCBBalance > 5.0f) {
                    fragmentClass = ReferAFriendFragment.class;

                    // Otherwise launch the home fragment
                } else {
                    fragmentClass = HomeFeatureConfig.INSTANCE.getHomeFragmentClass();
                }

                LaunchFragmentEvent fragmentEvent = new LaunchFragmentEvent(R.string.tracking_event_source_value_my_account_payment_settings,
                        null,
                        fragmentClass);
                RxEventBus.post(fragmentEvent);
            }
        } else if (event instanceof NPSSurveyHeaderClickedEvent) {
            // Tracks the survey start, opens the survey page, then stores false under the header
            // flag and refreshes. refreshHeaders reads that same key with a default of true, so
            // the survey header stays hidden from then on.
            TrackingHelper.trackEvent(JalvatorEvent.NPS_SURVEY_START, new HashMap<>());
            String npsUrl = DeepLinkingHelper.getNpsSurveyUrl();
            String title = StringHelper.getString(R.string.nps_survey_screen_name_text);
            RxEventBus.post(new DisplayWebPageEvent(npsUrl, title));
            SharedPreferencesHelper.getSharedPreferences().edit().putBoolean("KEY_DISPLAY_NPS_SURVEY_HEADER", false).apply();
            presenter.refreshHeaders();
        } else if (event instanceof NPSSurveyDismissHeaderClickedEvent) {
            // Dismissing stores the same false flag without opening the survey, so the header is
            // removed on the refresh that follows.
            SharedPreferencesHelper.getSharedPreferences().edit().putBoolean("KEY_DISPLAY_NPS_SURVEY_HEADER", false).apply();
            presenter.refreshHeaders();
        } else if (event instanceof UserAccount.FetchUserDetailsSucceededEvent) {
            // Rebuilds only the list data from the fetched account and leaves the headers
            // unchanged. A null account leaves the list as it was.
            UserAccount updatedUserAccount = ((UserAccount.FetchUserDetailsSucceededEvent) event).userAccount;
            if (updatedUserAccount != null) {
                LinkedHashMap data = model.buildSections(updatedUserAccount, CCPAFeatureConfig.getPrivacyLink());
                view.adapter.setDataMapWithArray(data);
                view.adapter.notifyDataSetChanged();
            }
        } else if (event instanceof MyJalvatorItemClickedEvent) {
            MyJalvatorItemClickedEvent itemEvent = (MyJalvatorItemClickedEvent) event;
            MyJalvatorModel.MyJalvatorItemType eventType = itemEvent.itemType;

            // TYPE_PROMO and TYPE_UNKNOWN have no case here, so clicks that map to them do nothing
            // in this method.
            switch (eventType) {
                case TYPE_CASHBACK_BALANCE:
                case TYPE_MISSING_CASHBACK:
                case TYPE_PRIVACY:
                case TYPE_HELP:
                case TYPE_WEBVIEW:
                case TYPE_AUTOFILL:
                    presenter.openMyJalvatorItem(itemEvent);
                    break;

                // A favorites click does nothing when the favorites feature is unsupported.
                case TYPE_FAVORITES:
                    FeatureConfig myFavoritesStoreFeatureConfig = FavoritesFeatureConfig.INSTANCE;
                    if (myFavoritesStoreFeatureConfig.isFeatureSupported()) {
                        presenter.openMyJalvatorItem(itemEvent);
                    }
                    break;

                // When payment settings are unsupported the click is ignored; in the Canada region
                // it opens the help page, as the header click does.
                case TYPE_PAYMENT:
                    FeatureConfig clickEventTypePaymentFeatureConfig = PaymentSettingsFeatureConfig.INSTANCE;
                    if (clickEventTypePaymentFeatureConfig.isFeatureSupported()) {
                        if (clickEventTypePaymentFeatureConfig.getRegion() instanceof CARegion) {
                            openPaymentSettingsHelp();
                        } else {
                            presenter.openMyJalvatorItem(itemEvent);
                        }
                    }
                    break;

                case TYPE_HIGH_SECURITY:
                    // Stays null for any index other than 0 or 1, and then nothing is posted.
                    LaunchChromeCustomTabsEvent chromeTabsEvent = null;
                    switch (itemEvent.index) {
                        // check pending cashback status
                        case 0:
                            String checkPendingCashbackTitle = StringHelper.getString(R.string.my_jalvator_details_pending_title);
                            FeatureConfig cashbackBalanceFeatureConfig = CashbackBalanceFeatureConfig.INSTANCE;
                            // String.join with an empty separator just concatenates, so a base URL
                            // B becomes B/pending-cash-back.htm.
                            String pendingCashbackUrl = String.join("", cashbackBalanceFeatureConfig.getFeatureBaseUrl(FeatureConfig.BaseUrlTag.CORE_RAKUTEN_BASE_URL),
                                    "/pending-cash-back.htm");
                            // Passes false as the fourth flag, where openMyJalvatorItem passes
                            // true for all three flags.
                            chromeTabsEvent = new LaunchChromeCustomTabsEvent(MobileWebHelper.buildMobileWebUrl(pendingCashbackUrl, null, true, false, true),
                                    checkPendingCashbackTitle);
                            break;

                        // check payment status
                        case 1:
                            String paymentStatusTitle = StringHelper.getString(R.string.my_jalvator_big_fat_check);
                            FeatureConfig bigFatCheckHistoryFeatureConfig = BigFatCheckHistoryFeatureConfig.INSTANCE;
                            String cashbackHistoryUrl = String.join("", bigFatCheckHistoryFeatureConfig.getFeatureBaseUrl(FeatureConfig.BaseUrlTag.CORE_RAKUTEN_BASE_URL),
                                    "/cash-back-history.htm");
                            chromeTabsEvent = new LaunchChromeCustomTabsEvent(MobileWebHelper.buildMobileWebUrl(cashbackHistoryUrl, null, true, false, true),
                                    paymentStatusTitle);
                            break;
                    }
                    if (chromeTabsEvent != null) {
                        RxEventBus.post(chromeTabsEvent);
                    }
                    break;
            }
        }
        else if (event instanceof SettingsMenuClickedEvent) {
            // Unlike item clicks, the settings screen is launched directly through
            // FragmentLauncher, with the model's tracking data under the tracking_data key.
            Bundle launchConfig = new Bundle();
            launchConfig.putSerializable("tracking_data", model.getTrackingData());
            FragmentLauncher.launch(R.string.tracking_event_source_value_my_jalvator,
                    launchConfig,
                    SecondarySettingsFragment.class);
        } else if (event instanceof FetchMyAccountPromoSuccessEvent) {
            // The response is stored on the model before refreshHeaders, because that refresh
            // rebuilds the sections from the model.
            model.promoResponse = ((FetchMyAccountPromoSuccessEvent) event).response;
            presenter.refreshHeaders();
        }
    }

    /**
     * Posts a custom tab event with the payment settings help URL and its title, then records a
     * payment settings visit with empty tracking data.
     */
    public static void openPaymentSettingsHelp() {
        RxEventBus.post(new LaunchChromeCustomTabsEvent(HelpUrlsFeatureConfig.INSTANCE.getPaymentSettingsHelpUrl(),
                StringHelper.getString(R.string.payment_settings_how_to_get_paid)));
        TrackingHelper.getInstance();
        TrackingHelper.trackEventWithData(JalvatorEvent.VISIT_PAYMENT_SETTINGS, new TrackingData(null, 0));
    }

    /**
     * Rebuilds everything around the list on each call. It picks one header branch from the
     * current account and preferences, sets up list rows or the toolbar according to
     * model.enabled, and finally resets the adapter data. Every add is guarded by a null view
     * field and every remove sets the field back to null, so repeated calls do not duplicate
     * headers.
     */
    @Override
    public final void refreshHeaders() {
        String lifetimeCbString, userEmailString, paymentAmount;
        UserAccount user;

        // Update NPS Surveys header
        UserAccount.getInstance();
        user = UserAccount.getUserAccount();
        // StringsKt.equals is called with ignoreCase true, so the status matches in any letter
        // case, and a null account gives a null status, which matches neither value.
        boolean isShopperNonBuyer = StringsKt.equals(
                "REGISTERED_SHOPPER_NON_BUYER",
                user != null ? user.getMemberStatus() : null,
                true
        );
        boolean isBuyer = StringsKt.equals(
                "REGISTERED_BUYER",
                user != null ? user.getMemberStatus() : null,
                true
        );
        // The survey header is offered only to these two member statuses, and only until the
        // stored flag is set to false; a missing flag reads as true.
        boolean npsSurveyEnabled = false;
        if (isShopperNonBuyer || isBuyer) {
            SharedPreferences prefs = SharedPreferencesHelper.getSharedPreferences();
            npsSurveyEnabled = prefs.getBoolean("KEY_DISPLAY_NPS_SURVEY_HEADER", true);
        }

        if (npsSurveyEnabled) {
            view.addNpsSurveyHeader();

            // The payment settings and member bonus headers are removed only when the default
            // toolbar is in use; other designs keep them even while the survey header is shown.
            if (view.usesDefaultToolbar()) {
                // Remove payment settings header
                if (view.contentView != null && view.listView != null) {
                    view.listView.removeHeaderView(view.contentView);
                    view.contentView = null;
                }
                // Remove member bonus header only for default design
                if (view.usesDefaultToolbar() && view.toolbarContainer != null && view.listView != null) {
                    view.listView.removeHeaderView(view.toolbarContainer);
                    view.toolbarContainer = null;
                }
            }
        } else if (PaymentSettingsFeatureConfig.INSTANCE.isFeatureSupported() && (user = UserAccount.getInstance()) != null
                && user.getBigFatCheckAmount() == 0f && user.getCashBackBalance() >= 1f && !PaymentSettingsManager.getInstance().hasSelectedPaymentMethod()) {
            // This branch is reached only when payment settings are supported, the big fat check
            // amount is 0, the cash back balance is at least 1 and no payment method is selected.
            // For example, a balance of 0.99 skips it and falls through to the member bonus
            // branch.
            user = UserAccount.getInstance();
            if (user != null && user.getBigFatCheckAmount() == 0f && user.getCashBackBalance() >= 1f) {
                // Pending cash back wins when positive; otherwise the paid balance is used. For
                // example, pending 0 and paid 3.5 formats 3.5.
                float unpaidCB = (float) (user.getPendingCashBack() > 0.0f ? user.getPendingCashBack() : user.getPaidCashbackBalance());
                // The currency follows the same choice: getCurrency for pending, currencyCode for
                // a positive paid balance, and an empty string when both are 0.
                String balanceString = user.getPendingCashBack() > 0.0f ? user.getCurrency() : user.getPaidCashbackBalance() > 0.0f ? user.currencyCode : "";
                paymentAmount = CurrencyFeatureConfig.INSTANCE.formatAmount(balanceString, unpaidCB);
            } else {
                paymentAmount = "";
            }
            // Set up button header view
            if (view.usesDefaultToolbar() && view.contentView == null && view.listView != null) {
                // The header is inflated only while contentView is null, so once added it stays in
                // the list across refreshes until one of the other branches removes it.
                int layoutId = view.isUpdatedHeaderStyleSupported ? R.layout.view_my_jalvator_payment_settings_header_us : R.layout.view_my_jalvator_payment_settings_header;
                view.contentView = LayoutInflater.from(view.getContext())
                        .inflate(layoutId, null);
                // The updated style sets the background tint and description color from design
                // tokens; the legacy style only colors the title with the legacy primary color.
                if (view.isUpdatedHeaderStyleSupported) {
                    View jalvatorPaymentSettingsHeaderView = view.contentView.findViewById(R.id.choosePaymentSettingsHeaderView);
                    TextView choosePaymentsDescription = view.contentView.findViewById(R.id.choosePaymentOptionsDescriptionTextView);

                    // Apply background color to root view
                    jalvatorPaymentSettingsHeaderView.setBackgroundTintList(ColorStateList.valueOf(DesignTokenHelper.getColor(jalvatorPaymentSettingsHeaderView.getContext(),
                            R.color.radiantColorFillDefault)));
                    // Apply text color to description
                    choosePaymentsDescription.setTextColor(DesignTokenHelper.getColor(jalvatorPaymentSettingsHeaderView.getContext(),
                            R.color.radiantColorTextPrimary));
                } else {
                    TextView choosePaymentsTextView = view.contentView.findViewById(R.id.choosePaymentsTextView);
                    choosePaymentsTextView.setTextColor(LegacyColorsConfig.INSTANCE.getPrimaryColor());
                }
                // Looked up again after the style branch because the legacy branch never fetched
                // the description view.
                TextView choosePaymentsDescription = view.contentView.findViewById(R.id.choosePaymentOptionsDescriptionTextView);
                String description = StringHelper.getString(R.string.payment_settings_empty_title, paymentAmount);
                // A null or empty formatted string is shown as an empty string.
                if (TextUtils.isEmpty(description)) {
                    description = "";
                } else {
                    // The class [\s&&[^\n]] is whitespace minus newline, so runs of spaces and
                    // tabs collapse to one space while line breaks are kept: "a \t b\nc" becomes
                    // "a b\nc".
                    Pattern pattern = Pattern.compile("[\\s&&[^\\n]]+");
                    Matcher matcher = pattern.matcher(description);
                    description = matcher.replaceAll(" ");
                }
                choosePaymentsDescription.setText(description);

                // ContextCompat.getDrawable can return null, which is checked before use. Only the
                // legacy style tints the icon and places it to the left of the description.
                Drawable drawble = ContextCompat.getDrawable(view.getContext(),
                        view.isUpdatedHeaderStyleSupported ? R.drawable.ic_dollar : R.drawable.rruk_ic_email);
                if (drawble != null) {
                    if (!view.isUpdatedHeaderStyleSupported) {
                        DrawableCompat.setTint(drawble, LegacyColorsConfig.INSTANCE.getPrimaryColor());
                        choosePaymentsDescription.setCompoundDrawablesWithIntrinsicBounds(drawble, null, null, null);
                    }
                }


                // Can click button to fix payment settings
                view.contentView.setOnClickListener(new HeaderClickListener(28));
                // The header is attached only after its text and click listener are set.
                view.listView.addHeaderView(view.contentView);
            }
            // Remove NPS Surveys header
            if (view.usesDefaultToolbar() && view.npsSurveyHeaderView != null && view.listView != null) {
                view.listView.removeHeaderView(view.npsSurveyHeaderView);
                view.npsSurveyHeaderView = null;
            }
            // Remove member bonus header only for default design
            if (view.usesDefaultToolbar() && view.toolbarContainer != null && view.listView != null) {
                view.listView.removeHeaderView(view.toolbarContainer);
                view.toolbarContainer = null;
            }
        } else {
            // Remove NPS Surveys header
            if (view.usesDefaultToolbar() && view.npsSurveyHeaderView != null && view.listView != null) {
                view.listView.removeHeaderView(view.npsSurveyHeaderView);
                view.npsSurveyHeaderView = null;
            }
            // Remove payment settings header
            if (view.usesDefaultToolbar() && view.contentView != null && view.listView != null) {
                view.listView.removeHeaderView(view.contentView);
                view.contentView = null;
            }
            // Display member bonus header
            if (model.memberBonusFeatureConfig.isFeatureSupported()) {
                // Only user states 1 and 2 read from preferences, with 0 as the default when
                // unset, go on to look for a bonus.
                UserStateManager.getInstance();
                int userState = SharedPreferencesHelper.getSharedPreferences().getInt("KEY_USER_STATE", 0);
                MemberBonusModelManager memberBonusModelManager;
                // The bonus list is fetched from the manager and checked for null or empty in the
                // same condition, so nothing further runs without bonuses.
                if ((userState == 2 || userState == 1)
                        && !ArrayHelper.isNullOrEmpty((memberBonusModelManager = MemberBonusModelManager.getInstance()).memberBonuses)) {
                    V3MemberBonus activeMemberBonus = null;
                    // Takes the first bonus that is valid and eligible; later bonuses are not
                    // checked once one is found.
                    for (V3MemberBonus bonus : memberBonusModelManager.memberBonuses) {
                        if (bonus.isValid()) {
                            // A bonus limited to stores counts only when one of its stores is cached
                            boolean isEligible = true;
                            // A bonus with no store ids counts as eligible as soon as it is valid.
                            if (bonus.hasStoreIds()) {
                                isEligible = false;
                                // Only positive ids are looked up among the cached stores, so ids
                                // [0, 42] are eligible when store 42 is cached and [0] never is.
                                for (long storeId : bonus.getStoreIds()) {
                                    if (storeId > 0L) {
                                        if (StoreModelManager.getStore(storeId) != null) {
                                            isEligible = true;
                                            break;
                                        }
                                    } else {
                                        BehaviorSubject storesSubject = StoreModelManager.storeModelsSubject;
                                    }
                                }
                            }
                            if (isEligible) {
                                activeMemberBonus = bonus;
                                break;
                            }
                        }
                    }
                    // When no bonus qualifies, no header is added.
                    if (activeMemberBonus != null) {
                        // The header count comes from the manager's eligible stores, not from the
                        // chosen bonus, and an empty list adds no header.
                        ArrayList verifiedStoresList = MemberBonusModelManager.getInstance().getEligibleStores();
                        // Inflated only while toolbarContainer is null, so the header is added
                        // once and stays until another branch removes it.
                        if (view.usesDefaultToolbar() && view.toolbarContainer == null) {
                            if (!verifiedStoresList.isEmpty() && view.listView != null) {
                                if (view.isUpdatedHeaderStyleSupported) {
                                    view.toolbarContainer = LayoutInflater.from(view.getContext())
                                            .inflate(R.layout.view_member_bonus_header_us, null);
                                } else {
                                    view.toolbarContainer = LayoutInflater.from(view.getContext())
                                            .inflate(R.layout.view_member_bonus_header, null);
                                }
                                TextView messageTextView = view.toolbarContainer.findViewById(R.id.messageTextView);
                                // The size is passed both as the plural selector and as the format
                                // argument, so three stores pick the plural form and show 3.
                                String nMemberBonusStoresString = StringHelper.getQuantityString(R.plurals.member_bonus_header_text, verifiedStoresList.size(), verifiedStoresList.size());
                                messageTextView.setText(nMemberBonusStoresString);

                                // Only the updated style gets design-token background and text
                                // colors; the legacy layout keeps its own colors.
                                if (view.isUpdatedHeaderStyleSupported) {
                                    View memberBonusHeaderLayout = view.toolbarContainer.findViewById(R.id.memberBonusHeaderLayout);

                                    // Apply background color to root view
                                    memberBonusHeaderLayout.setBackgroundTintList(ColorStateList.valueOf(DesignTokenHelper.getColor(memberBonusHeaderLayout.getContext(),
                                            R.color.radiantColorFillDefault)));
                                    // Apply text color to message
                                    messageTextView.setTextColor(DesignTokenHelper.getColor(memberBonusHeaderLayout.getContext(),
                                            R.color.radiantColorTextPrimary));
                                }

                                view.listView.addHeaderView(view.toolbarContainer);
                            }
                        }
                    }
                }
            }
        }


        // Show the lifetime cash back header and the email footer when enabled
        if (model.enabled) {
            // When enabled, lifetime cash back and the email are shown as list rows; otherwise
            // they go in the toolbar and those rows are removed in the else branch.
            lifetimeCbString = "";
            userEmailString = "";
            user = UserAccount.getInstance();
            if (user != null) {

                // A negative lifetime amount leaves the string empty, and then the lifetime row
                // below is not added.
                if (user.getLifetimeCashback() >= 0) {
                    lifetimeCbString = CurrencyFeatureConfig.INSTANCE.formatAmount(user.currencyCode, user.getLifetimeCashback());
                }
            }

            // Set up footer header view
            if (view.usesDefaultToolbar() && !TextUtils.isEmpty(lifetimeCbString) && view.listView != null
                    && view.footerView == null) {
                // Stored in footerView but attached with addHeaderView, and inflated only once
                // while the field is null.
                view.footerView = LayoutInflater.from(view.getContext())
                        .inflate(R.layout.item_my_jalvator_header, null);

                // Both label and value use the H3 style; the value takes the cash back color from
                // the balance feature config.
                RrukLabelView headerTextView = view.footerView.findViewById(R.id.headerTitleTextView);
                headerTextView.setStyle(RrukStyle.Style.STYLE_H3);
                headerTextView.setTextColor(DesignTokenHelper.getColor(headerTextView.getContext(),
                        R.color.radiantColorPaletteAlmostBlack));
                headerTextView.setText(StringHelper.getText(R.string.my_jalvator_lifetime_cash_back));
                RrukLabelView headerValueTextView = view.footerView.findViewById(R.id.headerValueTextView);

                headerValueTextView.setStyle(RrukStyle.Style.STYLE_H3);
                headerValueTextView.setTextColor(CashbackBalanceFeatureConfig.INSTANCE.getCashbackColor());
                headerValueTextView.setText(lifetimeCbString);

                view.listView.addHeaderView(view.footerView);
            }


            // Set up footer title view
            user = UserAccount.getInstance();
            // With no account the member label is shown instead; an account whose email is empty
            // adds no footer, because of the isEmpty check below.
            if (user != null) {
                userEmailString = user.getEmail();
            } else {
                userEmailString = StringHelper.getResourceString(R.string.jalvator_member);
            }
            if (view.usesDefaultToolbar() && view.titleTextView == null && !TextUtils.isEmpty(userEmailString) && view.listView != null) {
                view.titleTextView = (TextView) LayoutInflater.from(view.getContext())
                        .inflate(R.layout.item_my_jalvator_footer, null);
                view.titleTextView.setText(userEmailString);
                ViewUtils.setVisible(view.titleTextView, true);
                view.listView.addFooterView(view.titleTextView);
            }
            // Runs on every enabled refresh, even when no row was added.
            view.styleFakeToolbar();
        } else {
            // In this mode the toolbar color is made transparent, the fakeToolbar1 view is hidden
            // and the fakeToolbar view is styled instead.
            view.setToolbarColor(ContextCompat.getColor(view.getRootView().getContext(), android.R.color.transparent));

            // Set toolbar view
            if (view.usesDefaultToolbar()) {

                // Hide real toolbar
                View myJalvatorToolbar = view.getRootView();
                View realToolbar = myJalvatorToolbar.findViewById(R.id.fakeToolbar1);
                ViewUtils.setVisible(realToolbar, false);

                // Setup fake toolbar
                View toolbar = myJalvatorToolbar.findViewById(R.id.fakeToolbar);
                BottomNavigationFeatureConfig bottomNavigationFeatureConfig = BottomNavigationFeatureConfig.INSTANCE;

                // Bottom navigation picks a different start offset for the toolbar padding.
                int leftMarginDimensionId = bottomNavigationFeatureConfig.isFeatureSupported() ? R.dimen.bottom_nav_home_screen_toolbar_start_offset : R.dimen.toolbar_left_margin;
                int leftMargin = view.getResources().getDimensionPixelOffset(leftMarginDimensionId);

                int toolbarHeight = view.getResources().getDimensionPixelSize(R.dimen.my_jalvator_toolbar_height);
                // The cast needs the toolbar's parent to be a LinearLayout; any other parent would
                // throw ClassCastException here.
                LinearLayout.LayoutParams toolbarParams = (LinearLayout.LayoutParams) toolbar.getLayoutParams();
                toolbarParams.height = toolbarHeight;
                toolbar.setLayoutParams(toolbarParams);

                int topMargin = view.getResources().getDimensionPixelOffset(R.dimen.standard_padding);
                toolbar.setPadding(leftMargin, topMargin, 0, 0);

                int cashbackLayoutRightMargin = view.getResources().getDimensionPixelOffset(R.dimen.standard_padding_5_4);
                View cashBackTextLayout = myJalvatorToolbar.findViewById(R.id.cashBackTextLayout);
                cashBackTextLayout.setPadding(0, 0, cashbackLayoutRightMargin, 0);

                TextView toolbarHeaderTextView = myJalvatorToolbar.findViewById(R.id.toolbarHeader);
                TextView cashbackValueTextView = myJalvatorToolbar.findViewById(R.id.cashbackValue);
                cashbackValueTextView.setTextColor(CashbackBalanceFeatureConfig.INSTANCE.getCashbackColor());
                TextView userEmailTextView = myJalvatorToolbar.findViewById(R.id.userEmail);
                TextView lifetimeCashbackTextView = myJalvatorToolbar.findViewById(R.id.lifetimeCashback);

                TenantHelper.styleToolbar(toolbar);


                toolbarHeaderTextView.setText(StringHelper.getString(R.string.my_jalvator_title));
                UserAccount.getInstance();
                user = UserAccount.getUserAccount();
                // With no account the toolbar keeps its title but its value and email text are
                // left unchanged.
                if (user != null) {
                    // A negative lifetime amount hides both the value and its label; zero or more
                    // shows them.
                    if (user.getLifetimeCashback() >= 0) {
                        String lifetimeCashback = CurrencyFeatureConfig.INSTANCE.formatAmount(user.currencyCode, user.getLifetimeCashback());
                        cashbackValueTextView.setText(lifetimeCashback);
                        ViewUtils.setVisibility(View.VISIBLE, cashbackValueTextView);
                        ViewUtils.setVisibility(View.VISIBLE, lifetimeCashbackTextView);
                    } else {
                        ViewUtils.setVisibility(View.GONE, cashbackValueTextView);
                        ViewUtils.setVisibility(View.GONE, lifetimeCashbackTextView);
                    }
                    userEmailString = user.getEmail();
                    // An empty email falls back to the member label.
                    if (!TextUtils.isEmpty(userEmailString)) {
                        userEmailTextView.setText(userEmailString);
                    } else {
                        userEmailTextView.setText(StringHelper.getResourceString(R.string.jalvator_member));
                    }
                }
            }

            // Remove footer header view
            if (view.usesDefaultToolbar() && view.footerView != null && view.listView != null) {
                // Removes the list rows added in enabled mode, so switching from enabled to
                // disabled does not leave them behind.
                view.listView.removeHeaderView(view.footerView);
                view.footerView = null;
            }

            // Remove footer title view
            if (view.usesDefaultToolbar() && view.titleTextView != null && view.listView != null) {
                view.listView.removeFooterView(view.titleTextView);
                view.titleTextView = null;
            }
        }

        // Set up data
        CCPAFeatureConfig.PrivacyLink privacyLink = CCPAFeatureConfig.getPrivacyLink();
        // The data is rebuilt on every refresh; with no account the adapter receives null.
        LinkedHashMap data = null;
        user = UserAccount.getInstance();
        if (user != null) {
            data = model.buildSections(user, privacyLink);
        }

        // notifyDataSetChanged follows so the list redraws with the new map.
        view.adapter.setDataMapWithArray(data);
        view.adapter.notifyDataSetChanged();
    }

    /**
     * Launches the screen for a clicked item. Privacy opens the privacy link directly; other types
     * take their fragment class from the model, and the section and index decide what goes into
     * the launch bundle.
     */
    public final void openMyJalvatorItem(MyJalvatorItemClickedEvent itemEvent) {
        MyJalvatorModel.MyJalvatorItemType itemType = itemEvent.itemType;
        if (itemType == MyJalvatorModel.MyJalvatorItemType.TYPE_PRIVACY) {
            CCPAFeatureConfig.Companion.launchPrivacyLink(R.string.tracking_event_source_value_my_jalvator);
            return;
        }

        // A type without a fragment class launches nothing.
        Class fragmentClass = MyJalvatorModel.getFragmentClass(itemType);
        if (fragmentClass != null) {
            Bundle bundle = null;
            // Section numbers match MyJalvatorItemClickedEvent: 0 is the feature list and 3 is help.
            // Any other section gets only the tracking data.
            switch (itemEvent.section) {
                // Index 0 opens the balance page when the balance feature is supported and
                // otherwise the PENDING details mode; 1 uses HISTORY mode; 3 turns off dash
                // headers and sort options; 4 may add payment settings web data; index 2 and any
                // other index carry only tracking data.
                case 0: //FEATURE
                    bundle = new Bundle();
                    bundle.putSerializable("tracking_data", model.getTrackingData());

                    switch (itemEvent.index) {
                        case 0:
                            FeatureConfig cashbackBalanceFeatureConfig = CashbackBalanceFeatureConfig.INSTANCE;
                            if (cashbackBalanceFeatureConfig.isFeatureSupported()) {
                                bundle.putBoolean("EXTRA_ENABLE_LOCAL_STORAGE", true);
                                String baseUrl = String.join("", cashbackBalanceFeatureConfig.getFeatureBaseUrl(FeatureConfig.BaseUrlTag.CORE_RAKUTEN_BASE_URL),
                                        "/account/balance");
                                bundle.putString("url", MobileWebHelper.buildMobileWebUrl(baseUrl, null, true, true, true));
                                bundle.putString("title", StringHelper.getString(R.string.cash_back_balance));

                            } else {
                                bundle.putSerializable("keyMode", MyJalvatorDetailsFragment.JalvatorDetailsMode.PENDING);
                            }
                            break;

                        case 1:
                            bundle.putSerializable("keyMode", MyJalvatorDetailsFragment.JalvatorDetailsMode.HISTORY);
                            break;

                        case 3:
                            bundle.putBoolean("EXTRA_SHOULD_SHOW_DASH_HEADERS", false);
                            bundle.putBoolean("EXTRA_SHOULD_SHOW_SORT_OPTIONS", false);
                            break;

                        case 4:
                            PaymentSettingsFeatureConfig paymentSettingsFeatureConfig = PaymentSettingsFeatureConfig.INSTANCE;

                            // Outside the UK region the payment settings launch carries only
                            // tracking data.
                            if (paymentSettingsFeatureConfig.getRegion() instanceof UKRegion) {
                                bundle.putBoolean("EXTRA_ENABLE_LOCAL_STORAGE", true);
                                String baseUrl = paymentSettingsFeatureConfig.getPaymentSettingsUrl();
                                bundle.putString("url", MobileWebHelper.buildMobileWebUrl(baseUrl, null, true, true, true));
                                bundle.putString("title", StringHelper.getString(R.string.payment_settings_how_to_get_paid));
                            }
                            break;
                    }
                    break;

                // Every help launch enables local storage and sign-in support. Index 0 is payment
                // questions, 1 how-to-use, 2 TRACKING mode and 3 the help center with chatbot
                // support. Any other index that reaches this switch throws
                // IllegalArgumentException.
                case 3: // HELP
                    bundle = new Bundle();
                    bundle.putBoolean("EXTRA_ENABLE_LOCAL_STORAGE", true);
                    bundle.putSerializable("tracking_data", model.getTrackingData());
                    bundle.putBoolean("EXTRA_ENABLE_GOOGLE_AUTH_SUPPORT", true);
                    switch (itemEvent.index) {
                        case 0:
                            bundle.putString("url", MobileWebHelper.buildMobileWebUrl(HelpUrlsFeatureConfig.INSTANCE.getPaymentQuestionsUrl(), null, true, true, true));
                            bundle.putInt("currentScreenSource", R.string.tracking_event_source_value_my_account_payment_questions);
                            break;

                        case 1:
                            UserAccount userAccount = UserAccount.getInstance();
                            // A null account counts as having no mobile number, which chooses the
                            // how-to-use URL variant.
                            boolean hasMobileNumber = userAccount != null && userAccount.getHasMobileNumber();

                            String baseUrl = HelpUrlsFeatureConfig.INSTANCE.getHowToUseUrl(hasMobileNumber);
                            bundle.putString("url", MobileWebHelper.buildMobileWebUrl(baseUrl, null, true, true, true));
                            bundle.putInt("currentScreenSource", R.string.tracking_event_source_value_my_account_how_to_use_rakuten);
                            break;

                        case 2:
                            bundle.putSerializable("keyMode", MyJalvatorDetailsFragment.JalvatorDetailsMode.TRACKING);
                            break;

                        case 3:
                            HelpUrlsFeatureConfig rewardsHelpUrlFeatureConfig = HelpUrlsFeatureConfig.INSTANCE;
                            String url = rewardsHelpUrlFeatureConfig.getHelpCenterUrl();
                            bundle.putString("url", MobileWebHelper.buildMobileWebUrl(url, null, true, true, true));
                            bundle.putBoolean("EXTRA_ENABLE_CHATBOT_SUPPORT", true);
                            bundle.putInt("currentScreenSource", R.string.tracking_event_source_value_help_center);
                            break;

                        default:
                            throw new IllegalArgumentException("Invalid section.");
                    }

                    // A title is set only when the array is non-empty and the index is within it;
                    // index 1, for example, gets the second title with the app name filled in.
                    String[] titles = StringHelper.getStringArray(R.array.my_jalvator_list_faq);
                    if (!ArrayHelper.isArrayNullOrEmpty(titles) && itemEvent.index < titles.length) {

                        // Fill in the placeholder of the second FAQ title
                        titles[1] = String.format(titles[1], StringHelper.getAppName());
                        bundle.putString("title", titles[itemEvent.index]);
                    }
                    break;

                // Sections other than 0 and 3, such as the autofill section, get only the tracking
                // data.
                default:
                    bundle = new Bundle();
                    bundle.putSerializable("tracking_data", model.getTrackingData());
                    break;
            }

            // Launches with the same tracking source value for every item.
            FragmentLauncher.launch(R.string.tracking_event_source_value_my_jalvator,
                    bundle,
                    fragmentClass);
        }
    }

    // HELPER CLASSES

    public static class PaymentSettingsHeaderClickedEvent {
    }

    /**
     * Carries no data; its type alone selects the survey branch in handleEvent.
     */
    public static class NPSSurveyHeaderClickedEvent {

    }

    /**
     * Carries no data; handleEvent only stores the hidden flag and refreshes for it.
     */
    public static class NPSSurveyDismissHeaderClickedEvent {

    }

    /**
     * Resolves its item type once, in the constructor, so handleEvent and openMyJalvatorItem see
     * the same type for the same click.
     */
    public static class MyJalvatorItemClickedEvent {
        /**
         * Section and index are kept as given, since openMyJalvatorItem branches on them again
         * after the type is resolved.
         */
        public final int section, index;
        public final MyJalvatorModel.MyJalvatorItemType itemType;

        /**
         * Maps a list position to an item type. The section and index values must match the
         * positions used by handleEvent and openMyJalvatorItem.
         */
        public MyJalvatorItemClickedEvent(int section, int index) {
            this.section = section;
            this.index = index;

            MyJalvatorModel.MyJalvatorItemType eType;
            switch (section) {
                case 0:
                    // Index 4 is payment settings and index 3 is favorites only with bottom
                    // navigation; any other index, including 3 without bottom navigation, becomes
                    // cash back balance. For example, index 3 without bottom navigation opens
                    // section 0 index 3 with dash headers and sort options turned off.
                    boolean isPaymentSettingsOptionAccessible = index == 4;
                    boolean isFavoritesOptionAccessibile = index == 3 && BottomNavigationFeatureConfig.INSTANCE.isFeatureSupported();
                    if (isPaymentSettingsOptionAccessible) {
                        eType = MyJalvatorModel.MyJalvatorItemType.TYPE_PAYMENT;
                    } else if (isFavoritesOptionAccessibile) {
                        eType = MyJalvatorModel.MyJalvatorItemType.TYPE_FAVORITES;
                    } else {
                        eType = MyJalvatorModel.MyJalvatorItemType.TYPE_CASHBACK_BALANCE;
                    }
                    break;

                // Promo clicks get TYPE_PROMO, which handleEvent's switch has no case for.
                case 2: // PROMOS (the model's third section)
                    eType = MyJalvatorModel.MyJalvatorItemType.TYPE_PROMO;
                    break;

                case 1: // AUTOFILL (the model's second section)
                    eType = MyJalvatorModel.MyJalvatorItemType.TYPE_AUTOFILL;
                    break;

                case 3: // HELP
                    // Index 2 is always missing cash back, whatever the browser setting.
                    if (index == 2) {
                        eType = MyJalvatorModel.MyJalvatorItemType.TYPE_MISSING_CASHBACK;
                        break;
                    }

                    // Index 0 is always help, while 1 and 3 are help only when the in-app browser
                    // is enabled and otherwise fall to TYPE_WEBVIEW. handleEvent sends both types
                    // to openMyJalvatorItem, so the two differ only in the fragment class the
                    // model returns.
                    if (index == 0 || (RewardsBrowserFeatureConfig.INSTANCE.isBrowserEnabled() && (index == 1 || index == 3))) {
                        eType = MyJalvatorModel.MyJalvatorItemType.TYPE_HELP;
                    } else if (index == 4) {
                        // Index 4 maps to privacy, which openMyJalvatorItem handles before it
                        // looks up a fragment class.
                        eType = MyJalvatorModel.MyJalvatorItemType.TYPE_PRIVACY;
                    } else {
                        eType = MyJalvatorModel.MyJalvatorItemType.TYPE_WEBVIEW;
                    }
                    break;

                // Any other section gets TYPE_UNKNOWN, which handleEvent ignores.
                default:
                    eType = MyJalvatorModel.MyJalvatorItemType.TYPE_UNKNOWN;
                    break;
            }
            itemType = eType;
        }
    }

    /**
     * Carries no data; handleEvent opens the settings screen with the model's tracking data.
     */
    public static class SettingsMenuClickedEvent {
    }


    /**
     * Both fields are final and set only in the constructor, so the page URL and title cannot
     * change after posting.
     */
    public static class LaunchChromeCustomTabsEvent {
        public final String url, title;

        public LaunchChromeCustomTabsEvent(String url, String title) {
            this.url = url;
            this.title = title;
        }
    }

}

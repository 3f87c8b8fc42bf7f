/*
 * Decides whether an incoming in-app message may be shown, and builds the Android view for it.
 * validateMessage maps the "appNotifType" extra to a MessageType and runs that type's check. The
 * check returns VALID, INVALID, NOT_READY while the store or bonus caches are still loading, or
 * SILENT_PPC. createInAppMessageView records the impression, then shows a snackbar, uses the
 * library's full-screen HTML factory, or inflates a type-specific layout and binds it from extras
 * plus cached store, offer and account data. Each button built by a binder goes through
 * createClickListener, which logs the click, hides the message and runs the type's action after a
 * short delay.
 */
package com.jalvator.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.braze.models.inappmessage.IInAppMessage;
import com.braze.models.inappmessage.InAppMessageHtmlFull;
import com.braze.ui.inappmessage.BrazeInAppMessageManager;
import com.braze.ui.inappmessage.factories.DefaultInAppMessageHtmlFullViewFactory;
import com.braze.ui.inappmessage.listeners.DefaultInAppMessageWebViewClientListener;
import com.jalvator.activity.DrawerActivity;
import com.jalvator.adapter.MemberBonusAdapter;
import com.jalvator.api.TenantManager;
import com.jalvator.api.model.StoreOffer;
import com.jalvator.api.model.V3MemberBonus;
import com.jalvator.cache.CreditCardsModelManager;
import com.jalvator.cache.InStoreOfferModelManager;
import com.jalvator.cache.MemberBonusModelManager;
import com.jalvator.cache.StoreModelManager;
import com.jalvator.data.StoreModel;
import com.jalvator.data.UserAccount;
import com.jalvator.enums.ModalName;
import com.jalvator.event.AuthenticatedWrapperEvent;
import com.jalvator.event.LaunchFragmentEvent;
import com.jalvator.event.ShowInStoreLinkDialogEvent;
import com.jalvator.fragment.InStoreAddCardTutorialDialogFragment;
import com.jalvator.fragment.MyJalvatorDetailsFragment;
import com.jalvator.tracking.TrackingData;
import com.jalvator.usc.R;
import com.jalvator.view.AppboyCashBackInAppMessageView;
import com.jalvator.view.AppboyDefaultInAppMessageView;
import com.jalvator.view.AppboyInAppMessageView;
import com.jalvator.view.AppboyPlayStoreInAppMessageView;
import com.jalvator.view.AppboyTargetedCashBackInAppMessageView;
import com.jalvator.view.StoreDetailView;
import com.jalvator.widget.HeightWrappingViewPager;
import com.twotoasters.servos.util.otto.BusProvider;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * All members are static, and the HTML factory below is the only field, shared by every call.
 */
public final class AppboyInAppMessagingHelper {

    /**
     * Built once when the class loads and reused for every HTML message; it uses the library's
     * default web-view client listener.
     */
    private static DefaultInAppMessageHtmlFullViewFactory htmlFullViewFactory = new DefaultInAppMessageHtmlFullViewFactory(new DefaultInAppMessageWebViewClientListener());

    /**
     * Message type specs.  Defines the Appboy appNotifType codes and the Human readable display names
     */
    public enum MessageType{

        /**
         * Each constant pairs the code matched against the "appNotifType" extra with the name sent
         * to the in-app tracking calls.
         */
        CARD_LINKED_OFFER                                   ("CLO", "CLO"),
        INSTANT_CASH_BACK                                   ("ICB", "Instant Cash Back"),
        VERSION_UPGRADE                                     ("VU", "Upgrade"),
        PERSONALIZED_PUSH_CAMPAIGN                          ("PCC", "Personalized Push Campaign"),
        PROMO                                               ("PROMO", "Promo"),
        MEMBER_BONUS                                        ("MEMBERBONUS", "Member Bonus"),
        /**
         * The display name is empty, so welcome-bonus impressions and conversions are tracked with
         * an empty name.
         */
        WELCOME_BONUS                                       ("WELCOMEBONUS", ""),
        /**
         * The code and the tracked name differ here: "TARGETED" is matched on input, while "tcb"
         * is what tracking receives.
         */
        TARGETED_CASH_BACK                                  ("TARGETED", "tcb"),
        CASH_BACK                                           ("CB", "Cash Back"),
        HTML                                                ("HTML", "HTML"),
        /**
         * fromCode compares whole codes, so "CLO" and "CLOPP" never match each other even though
         * one is a prefix of the other.
         */
        CARD_LINKED_OFFER_PERSONALIZED_PUSH_CAMPAIGN        ("CLOPP", "CLO Personalized Campaign");

        private final String code;
        /**
         * Set only in the constructor, so it never changes after the enum loads.
         */
        private String displayName;

        MessageType( final String text, final String displayName) {
            this.code = text;
            this.displayName = displayName;
        }

        public String getCode() {
            return code;
        }

        public String getDisplayName() {
            return displayName;
        }

        /**
         * Trims both sides and ignores case, so " cb " or "Cb" gives CASH_BACK. It scans in
         * declaration order and returns the first match. A null, empty or unknown code returns
         * null, which validateMessage treats as INVALID and createInAppMessageView treats as no
         * view.
         */
        public static MessageType fromCode(String code) {
            if (!TextUtils.isEmpty(code)) {
                for (MessageType messageType : MessageType.values()) {
                    if (messageType.getCode().trim().equalsIgnoreCase(code.trim())) {
                        return messageType;
                    }
                }
            }
            return null;
        }
    }

    /**
     * Results of the validators. NOT_READY means a cache a check depends on is not loaded yet.
     * SILENT_PPC is returned only for the two personalized-campaign types when they carry a
     * positive campaign id.
     */
    public enum ValidState{
        VALID,
        INVALID,
        NOT_READY,
        SILENT_PPC;
    }

    /**
     * A null message, null extras or an unrecognised type all fall through to INVALID. Otherwise
     * the switch hands the message to the check for its type, and some types are accepted with no
     * further check.
     */
    public static ValidState validateMessage(IInAppMessage inAppMessage) {
        if (inAppMessage != null) {
            Map<String, String> extras = inAppMessage.getExtras();
            if (extras != null) {
                MessageType messageType = MessageType.fromCode(DeepLinkingHelper.getStringParameter(extras, "appNotifType"));
                if (messageType != null) {
                    switch (messageType) {
                        case CASH_BACK:
                            return validateCashBack(inAppMessage);
                        case TARGETED_CASH_BACK:
                            return validateTargetedCashBack(inAppMessage);
                        case WELCOME_BONUS:
                            return ValidState.VALID;
                        case MEMBER_BONUS:
                            return validateMemberBonus(inAppMessage);
                        case PROMO:
                            return validatePromo(inAppMessage);
                        case PERSONALIZED_PUSH_CAMPAIGN:
                        case CARD_LINKED_OFFER_PERSONALIZED_PUSH_CAMPAIGN:
                            // Both personalized-campaign types share this rule: an "ebCampaignId"
                            // above zero gives SILENT_PPC, and zero or a negative value gives
                            // INVALID.
                            return AppboyHelper.getLongParameter(extras, "ebCampaignId") > 0 ? ValidState.SILENT_PPC : ValidState.INVALID;
                        case VERSION_UPGRADE:
                            return ValidState.VALID;
                        case INSTANT_CASH_BACK:
                            // Instant cash back needs nothing from the extras beyond its type;
                            // only a logged-in user is required.
                            return UserAccount.getInstance().isLoggedIn() ? ValidState.VALID : ValidState.INVALID;
                        case CARD_LINKED_OFFER:
                            return validateCardLinkedOffer(inAppMessage);
                        case HTML:
                            // Accepted only when the message object is the full-screen HTML model,
                            // because the factory used in createInAppMessageView builds views for
                            // that model.
                            return inAppMessage instanceof InAppMessageHtmlFull ? ValidState.VALID : ValidState.INVALID;
                        // Every current constant has a case above, so this is reached only by a
                        // constant added without one.
                        default:
                            break;
                    }
                }
            }
        }
        return ValidState.INVALID;
    }

    /**
     * The tenant must support in-store cash back, and the extras must be present. The store cache
     * is checked before the offer lookup, so an unloaded store cache gives NOT_READY even when the
     * offer could be found. Once loaded, the "offerId" extra must resolve to an available offer.
     */
    public static ValidState validateCardLinkedOffer(IInAppMessage inAppMessage) {
        if (TenantManager.getInstance().supportsInStoreCashBack()) {
            Map<String, String> extras = inAppMessage.getExtras();
            if (extras != null) {
                if (StoreModelManager.isLoaded()) {
                    StoreOffer storeOffer = InStoreOfferModelManager.findAvailableOffer(DeepLinkingHelper.getStringParameter(extras, "offerId"));
                    if (storeOffer != null) {
                        return ValidState.VALID;
                    } else {
                        return ValidState.INVALID;
                    }
                } else {
                    return ValidState.NOT_READY;
                }
            }
        }
        return ValidState.INVALID;
    }

    /**
     * The login, tenant-support and exclusion checks run first. A logged-out or excluded user
     * therefore gets INVALID even while the store cache is still loading.
     */
    public static ValidState validateTargetedCashBack(IInAppMessage inAppMessage) {
        //check if the user is logged in
        if (!UserAccount.getInstance().isLoggedIn() ||
                !TenantManager.getInstance().supportsTargetSetReward() ||
                UserAccount.getInstance().isExcludedFromTargetedRewards()) {
            return ValidState.INVALID;
        }

        Map<String, String> extras = inAppMessage.getExtras();
        if (extras != null) {
            if (StoreModelManager.isLoaded()) {
                // The "storeId" extra must name a cached store that is both targeted and has cash
                // back available; otherwise the result is INVALID.
                StoreModel storeModel = StoreModelManager.getStoreModel(AppboyHelper.getLongParameter(extras, "storeId"));
                return (storeModel != null &&
                        storeModel.isTargeted() &&
                        storeModel.isCashBackAvailable()) ? ValidState.VALID : ValidState.INVALID;
            } else {
                return ValidState.NOT_READY;
            }
        }
        return ValidState.INVALID;
    }

    /**
     * Valid only when the deeplinking helper reports it can handle the extras, since the promo
     * button launches that deeplink.
     */
    public static ValidState validatePromo(IInAppMessage inAppMessage) {
        Map<String, String> extras = inAppMessage.getExtras();
        return extras != null && AppboyDeeplinkingHelper.canHandleDeeplink(extras) ?
                ValidState.VALID :
                ValidState.INVALID;
    }



    /**
     * Requires tenant support and a loaded bonus cache; an unloaded cache gives NOT_READY. If the
     * cache holds no bonuses at all, control falls through to INVALID.
     */
    public static ValidState validateMemberBonus(IInAppMessage inAppMessage) {
        if (TenantManager.getInstance().supportsMemberBonuses()) {
            if (MemberBonusModelManager.getInstance().isLoaded()) {
                if (MemberBonusModelManager.getInstance().hasMemberBonuses()) {
                    long[] storeIds = null;
                    Map<String, String> extras = inAppMessage.getExtras();
                    if (extras != null) {
                        // "storeIds" is optional. When extras are null the array stays null and is
                        // treated like an absent list below.
                        storeIds = ArrayHelper.parseLongArray(extras.get("storeIds"));
                    }
                    // A store list that yields no bonuses rejects the message. A missing or empty
                    // list is accepted, because bindMemberBonus then shows every bonus.
                    if (!ArrayHelper.isArrayEmpty(storeIds) &&
                            ArrayHelper.isCollectionEmpty(MemberBonusModelManager.getInstance().getMemberBonusesForStores(storeIds))) {
                        return ValidState.INVALID;
                    } else {
                        return ValidState.VALID;
                    }

                }
            } else {
                return ValidState.NOT_READY;
            }
        }
        return ValidState.INVALID;
    }



    /**
     * Every condition must hold: logged in, a non-empty "title" and "buttonCopy" (both shown by
     * bindCashBack), and a deeplink the helper can handle. Any one failing gives INVALID.
     */
    public static ValidState validateCashBack(IInAppMessage inAppMessage) {
        Map<String, String> extras = inAppMessage.getExtras();

        if (extras != null &&
                UserAccount.getInstance().isLoggedIn() &&
                !TextUtils.isEmpty(extras.get("title")) &&
                !TextUtils.isEmpty(extras.get("buttonCopy")) &&
                AppboyDeeplinkingHelper.canHandleDeeplink(extras)) {
            return ValidState.VALID;
        } else {
            return ValidState.INVALID;
        }

    }

    /**
     * Generate In App Message View
     */
    public static View createInAppMessageView(final Activity activity, final IInAppMessage inAppMessage) {

        // Stays null, and null is returned, for null extras, an unknown type, and instant cash
        // back, which is shown as a snackbar instead of a view.
        View messageView = null;
        Map<String, String> extras = inAppMessage.getExtras();
        if (extras != null) {
            final MessageType messageType = MessageType.fromCode(DeepLinkingHelper.getStringParameter(extras, "appNotifType"));

            if (messageType != null) {
                // track abCampaignId
                trackAbCampaign(messageType, extras);
                if (MessageType.INSTANT_CASH_BACK.equals(messageType)) {
                    showInstantCashBackSnackbar(activity, inAppMessage, messageType, inAppMessage.getExtras());
                } else if (MessageType.HTML.equals(messageType)) {
                    // HTML messages get their view from the library factory and skip
                    // bindMessageView; only the present-modal event is tracked here.
                    messageView = htmlFullViewFactory.createInAppMessageView(activity, inAppMessage);
                    TrackingHelper.getInstance().trackPresentModal(StringHelper.getString(R.string.analytics_modal_in_app_messaging_html_full));
                } else {
                    // Personalized-campaign types reaching this branch cause getLayoutResId to
                    // throw an AssertionError.
                    int layoutId = getLayoutResId(messageType);
                    if (layoutId != 0) {

                        // inflate view
                        messageView = activity.getLayoutInflater().inflate(layoutId, null);
                        if (messageView != null) {
                            AppboyInAppMessageView messageAppboyInAppMessageView = (AppboyInAppMessageView) messageView;
                            // Data is bound before setUp(activity) runs, so setUp sees a view that
                            // is already filled in.
                            bindMessageView(activity, messageAppboyInAppMessageView, inAppMessage, messageType);
                            messageAppboyInAppMessageView.setUp(activity);
                        }

                    }
                }
            }
        }
        return messageView;
    }

    /**
     * Seven types have layouts. MEMBER_BONUS uses the carousel layout, whose pager and page
     * indicator bindMemberBonus looks up. Any other type throws an AssertionError instead of
     * returning 0.
     */
    public static int getLayoutResId(MessageType messageType) {
        int layoutId = 0;
        switch (messageType) {
            case CASH_BACK:
                layoutId = R.layout.view_in_app_message_cash_back;
                break;
            case TARGETED_CASH_BACK:
                layoutId = R.layout.view_in_app_message_targeted_cashback;
                break;
            case MEMBER_BONUS:
                layoutId = R.layout.view_in_app_message_carousel;
                break;
            case PROMO:
                layoutId = R.layout.view_in_app_message_promo;
                break;
            case WELCOME_BONUS:
                layoutId = R.layout.view_in_app_message_welcome_bonus;
                break;
            case CARD_LINKED_OFFER:
                layoutId = R.layout.view_in_app_message_card_linked_offer;
                break;
            case VERSION_UPGRADE:
                layoutId = R.layout.view_in_app_message_plain;
                break;
            default:
                throw new AssertionError("Invalid messageType: " + messageType.getCode());
        }
        return layoutId;
    }

    /**
     * Bind the view with In App Message data
     */
    private static void bindMessageView(Activity activity,
                                        AppboyInAppMessageView inAppMessageView,
                                        final IInAppMessage inAppMessage,
                                        final MessageType messageType) {
        // Dispatches to the binder for the type, casting the view to the subclass that binder
        // expects; a layout with the wrong root view fails the cast. HTML, instant cash back and
        // both personalized-campaign types reach the default case and throw. Null extras bind
        // nothing.
        Map<String, String> extras = inAppMessage.getExtras();
        if (extras != null) {
            switch (messageType) {
                case WELCOME_BONUS:
                    //Shopping in progress click listener
                    bindWelcomeBonus((AppboyDefaultInAppMessageView)inAppMessageView, inAppMessage, messageType, extras);
                    break;
                case PROMO:
                    bindPromo(activity, (AppboyDefaultInAppMessageView)inAppMessageView, inAppMessage, messageType, extras);
                    break;
                case MEMBER_BONUS:
                    bindMemberBonus(activity, inAppMessageView, inAppMessage, messageType, extras);
                    break;
                case CASH_BACK:
                    bindCashBack(activity, (AppboyCashBackInAppMessageView) inAppMessageView, inAppMessage, messageType, extras);
                    break;
                case VERSION_UPGRADE:
                    bindVersionUpgrade(activity, (AppboyPlayStoreInAppMessageView)inAppMessageView, inAppMessage, messageType, extras);
                    break;
                case TARGETED_CASH_BACK:
                    bindTargetedCashBack((AppboyTargetedCashBackInAppMessageView)inAppMessageView, inAppMessage, messageType, extras);
                    break;
                case CARD_LINKED_OFFER:
                    bindCardLinkedOffer((AppboyDefaultInAppMessageView) inAppMessageView, inAppMessage, messageType, extras);
                    break;
                default:
                    throw new AssertionError("Invalid messageType: " + messageType.getCode());
            }
        }
    }

    /**
     * The offer is looked up again at bind time. If "offerId" no longer resolves to an available
     * offer, nothing is bound and no present-modal event is tracked.
     */
    private static void bindCardLinkedOffer(AppboyDefaultInAppMessageView inAppMessageView, final IInAppMessage inAppMessage, final MessageType messageType, final Map<String, String> extras) {

        final String offerId = DeepLinkingHelper.getStringParameter(extras, "offerId");
        final StoreOffer storeOffer = InStoreOfferModelManager.findAvailableOffer(offerId);
        if (storeOffer != null) {
            // The eeid in the extras is stored through the deeplinking helper before the view is
            // filled, as most binders here do.
            AppboyDeeplinkingHelper.storeEeid(extras);

            // displays the description
            inAppMessageView.setDescription(storeOffer.getSubtitle());
            //displays the expiration
            inAppMessageView.setExpiration(storeOffer.getCustomExpirationText());

            final long storeId = storeOffer.getStoreId();
            // Banner, store, rewards and the button are set only when the offer has a positive
            // store id that is in the store cache. Description, expiration and tracking do not
            // depend on this.
            if (storeId > 0) {
                StoreModel storeModel = StoreModelManager.getStoreModel(storeId);
                if (storeModel != null) {
                    // displays the banner
                    inAppMessageView.setBannerImageUrl(storeModel.getBannerImageUrl());
                    // displays the store
                    inAppMessageView.setStore(storeModel.getName(), storeModel.getLogoUrl());
                    //displays the rewards
                    inAppMessageView.setRewards(TextUtils.isEmpty(storeOffer.getCashBackText()) ? null : storeOffer.getCashBackText().toString());

                    // check linked cards to determine button styling & text
                    int buttonResId;
                    int textColor;
                    int buttonDrawable;
                    // The button depends on the user's cards. With no cards it shows "add a card".
                    // With cards, and this offer already linked to one, it shows online shopping.
                    // With cards but no link, it shows "link a card" with the accent text colour
                    // and a border drawable.
                    if (CreditCardsModelManager.getCards().isEmpty()) {
                        // display the ADD A CARD button
                        buttonResId = R.string.copy_in_store_ad_add;
                        textColor = R.color.solidSecondaryButtonColorWithDrawable;
                        buttonDrawable = TenantManager.getInstance().getShopButtonSecondaryDrawableRes();
                    } else {
                        if (InStoreOfferModelManager.hasLinkedCard(storeOffer)) {
                            // offer already linked
                            // display ONLINE SHOPPING
                            buttonResId = R.string.EBT_ShopOnline;
                            textColor = R.color.solidSecondaryButtonColorWithDrawable;
                            buttonDrawable = TenantManager.getInstance().getSolidSecondaryButtonDrawable();
                        } else {
                            // display LINK A CARD
                            buttonResId = R.string.in_store_details_link_a_card_cta;
                            textColor = R.color.accentCTATextColor;
                            buttonDrawable = TenantManager.getInstance().getButtonSecondaryBorderDrawableRes();
                        }
                    }

                    inAppMessageView.setStoreButton(buttonDrawable,
                            textColor,
                            buttonResId,
                            storeId,
                            createClickListener(inAppMessage, messageType, extras, new AppboyOnClickListener() {
                                @Override
                                public void onClicked(final View view) {
                                    // On a rooted device the click posts RootedDeviceFoundEvent
                                    // instead of converting. createClickListener also leaves this
                                    // message type on screen on a rooted device, though it has
                                    // already logged the click.
                                    if (RootUtil.isRooted()) {
                                        RxEventBus.post(new DrawerActivity.RootedDeviceFoundEvent());
                                    } else {
                                        TrackingHelper.getInstance().trackConvertOnModal(StringHelper.getString(R.string.analytics_modal_in_app_messaging_version_cloi));
                                        // Cards are checked again at click time, because they can
                                        // change after binding. No cards opens the add-card
                                        // tutorial; otherwise a link dialog for this offer and
                                        // store is posted, wrapped in an authentication event.
                                        if (CreditCardsModelManager.getCards().isEmpty()) {
                                            InStoreAddCardTutorialDialogFragment.showTutorial();
                                        } else {
                                            RxEventBus.post(new AuthenticatedWrapperEvent(new ShowInStoreLinkDialogEvent(offerId, 23024L, R.string.tracking_source_in_app_message, storeId), R.string.tracking_source_in_app_message));
                                        }
                                    }

                                }
                            })
                    );
                }
            }
            // Tracked whenever the offer was found, even if the store was missing and no button
            // was bound.
            TrackingHelper.getInstance().trackPresentModal(StringHelper.getString(R.string.analytics_modal_in_app_messaging_version_cloi));
        }

    }

    /**
     * Bind Promo type View
     */
    private static void bindPromo(final Activity activity,
                                  AppboyDefaultInAppMessageView inAppMessageView,
                                  final IInAppMessage inAppMessage,
                                  final MessageType messageType,
                                  final Map<String, String> extras) {
        // displays the promo description
        inAppMessageView.setDescription(DeepLinkingHelper.getStringParameter(extras, "description"));
        // displays the promo banner image
        inAppMessageView.setBannerImageUrl(DeepLinkingHelper.getStringParameter(extras, "banner@3x"));

        // The button text falls back to the "got it" string through getButtonCopy. Both button
        // colours come straight from the extras.
        inAppMessageView.setButton(getButtonCopy(extras),
                DeepLinkingHelper.getStringParameter(extras, "buttonColor"),
                DeepLinkingHelper.getStringParameter(extras, "buttonTextColor"),
                createClickListener(inAppMessage, messageType, extras, new AppboyOnClickListener() {
                    @Override
                    public void onClicked(View view) {
                        TrackingHelper.getInstance().trackConvertOnModal(StringHelper.getString(R.string.analytics_modal_in_app_messaging_version_4_3_promo));
                        // The click builds an intent from the extras. If navigation can turn it
                        // into a fragment launch, that event is posted on the bus; otherwise the
                        // activity is started with a source extra. A null intent does nothing
                        // beyond the conversion tracking.
                        Intent intent = AppboyDeeplinkingHelper.createIntentFromMap(activity, extras, R.string.tracking_source_in_app_message_deeplink, 23024L);
                        if (intent != null) {
                            LaunchFragmentEvent launchFragmentEvent = NavigationManager.parseLaunchFragmentEvent(intent, R.string.tracking_source_in_app_message_deeplink);

                            if (launchFragmentEvent != null) {
                                RxEventBus.post(launchFragmentEvent);
                            } else {
                                launchWithSource(intent, activity);
                            }

                        }
                    }
                }));
        TrackingHelper.getInstance().trackPresentModal(StringHelper.getString(R.string.analytics_modal_in_app_messaging_version_4_3_promo));
    }

    /**
     * Bind Version Upgrade type View
     */
    private static void bindVersionUpgrade(final Activity activity,
                                           AppboyPlayStoreInAppMessageView inAppMessageView,
                                           final IInAppMessage inAppMessage,
                                           final MessageType messageType,
                                           final Map<String, String> extras) {
        // Only VERSION_UPGRADE fills these. The default case leaves null text and drawable 0, and
        // bindMessageView calls this binder only for VERSION_UPGRADE.
        final String title;
        final String description;
        final String buttonCopy;
        int drawableResourceId = 0;
        switch (messageType) {
            case VERSION_UPGRADE:
                title = StringHelper.getString(R.string.version_upgrade_title);
                description = StringHelper.getStyledString(R.string.version_upgrade_message).toString();
                buttonCopy = StringHelper.getString(R.string.version_upgrade_button_update);
                drawableResourceId = R.drawable.icn_icon_version_upgrade;
                break;
            default:
                title = null;
                description = null;
                buttonCopy = null;
        }

        // display AppboyPlayStoreInAppMessageView
        AppboyDeeplinkingHelper.storeEeid(extras);
        inAppMessageView.setTitle(title);
        inAppMessageView.setDescription(description);
        inAppMessageView.setImageView(drawableResourceId);
        // No button colours are passed, so the view uses its own default styling.
        inAppMessageView.setButton(buttonCopy, null, null,
                createClickListener(inAppMessage, messageType, extras, new AppboyOnClickListener() {
                    @Override
                    public void onClicked(final View v) {
                        TrackingHelper.getInstance().trackConvertOnModal(StringHelper.getString(R.string.analytics_modal_in_app_messaging_version_android_update));
                        final Uri ebApp = Uri.parse(StringHelper.getString(R.string.playstore_deep_link));
                        // The store deep link is tried first. If no activity can open it, the web
                        // URL is opened instead, and a failure of that second start is not caught
                        // here.
                        try {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, ebApp));
                        } catch (ActivityNotFoundException e) {
                            final Uri ebWeb = Uri.parse(StringHelper.getString(R.string.playstore_url));
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, ebWeb));
                        }
                    }
                }));
        TrackingHelper.getInstance().trackPresentModal(StringHelper.getString(R.string.analytics_modal_in_app_messaging_version_android_update));
    }




    /**
     * Show in App Message for Instant Cash Back message type as a Snackbar
     */
    private static void showInstantCashBackSnackbar(final Activity activity,
                                                    final IInAppMessage inAppMessage,
                                                    final MessageType messageType,
                                                    final Map<String, String> extras) {
        // Instant cash back calls trackMessageClick directly instead of createClickListener, so
        // the click has no hide step and no delay. It opens DrawerActivity with the details
        // fragment class and a bundle selecting the PENDING mode.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                AppboyInAppMessagingHelper.trackMessageClick(inAppMessage, messageType, extras);
                // Instant cashback, show my jalvator pending
                Intent intent = new Intent(activity, DrawerActivity.class);
                Bundle args = new Bundle();
                args.putSerializable("keyMode", MyJalvatorDetailsFragment.JalvatorDetailsMode.PENDING);
                intent.putExtra("fragment_to_launch", MyJalvatorDetailsFragment.class);
                intent.putExtra("fragment_to_launch_args", args);
                activity.startActivity(intent);
            }
        };
        // The snackbar shows the message body with a duration argument of 10000 and the listener
        // above. Its text view is restyled with a medium font loaded from assets, a leading check
        // icon and padding.
        TextView tv = (TextView) SnackbarHelper.showSnackbar(activity, inAppMessage.getMessage(), 10000, listener).findViewById(R.id.snackbar_text);
        Typeface font = Typeface.createFromAsset(activity.getAssets(), activity.getString(R.string.asset_font_medium));
        tv.setTypeface(font);
        tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_instant_pill_check_gold, 0, 0, 0);
        tv.setCompoundDrawablePadding(activity.getResources().getDimensionPixelOffset(R.dimen.three_quarter_margin));
        // The message is dismissed right after the snackbar is shown, since createInAppMessageView
        // returns no view for this type.
        AppboyHelper.dismissInAppMessage();
    }


    /**
     * Bind Member Bonus type View
     */
    private static void bindMemberBonus(Activity activity,
                                        AppboyInAppMessageView inAppMessageView,
                                        final IInAppMessage inAppMessage,
                                        final MessageType messageType,
                                        final Map<String, String> extras) {
        // Declared as the base view type because only findViewById is needed; the pager and
        // indicator come from the carousel layout.
        HeightWrappingViewPager viewPager = (HeightWrappingViewPager)inAppMessageView.findViewById(R.id.pager);

        ArrayList<V3MemberBonus> memberBonusModelList;

        AppboyDeeplinkingHelper.storeEeid(extras);
        String navigationId = null;
        StoreModel storeModel = null;


        // see if theres storeModels
        if (extras.containsKey("storeModels")) {
            storeModel = StoreModelManager.getStoreModel(AppboyHelper.getLongParameter(extras, "storeModels"));
        }

        // see if theres a navigationId
        if (extras.containsKey("navigationId")) {
            // navigationId stays null when the key is absent and is passed through to the adapter
            // unchanged.
            navigationId = extras.get("navigationId");
        }

        if (storeModel != null) {
            // we only want to display the member bonuses that are for the specified store
            memberBonusModelList = MemberBonusModelManager.getInstance().getMemberBonusesForStore(storeModel.id);
        } else {
            // check for store_ids to pull the appropriate member bonuses
            long[] storeIds = ArrayHelper.parseLongArray(extras.get("storeIds"));
            if (storeIds != null && storeIds.length > 0) {
                memberBonusModelList = MemberBonusModelManager.getInstance().getMemberBonusesForStores(storeIds);
            } else {
                // display all
                memberBonusModelList = MemberBonusModelManager.getInstance().getAllMemberBonuses();
            }
        }

        // Page content and page clicks are handled by the adapter, which receives the message,
        // extras and the other class's MessageType found from this type's code, not by
        // createClickListener.
        MemberBonusAdapter adapter = new MemberBonusAdapter(activity, memberBonusModelList, storeModel, navigationId, inAppMessage, com.jalvator.feature.pushNotification.AppboyInAppMessagingHelper.MessageType.extractMessageType(messageType.getCode()), extras);
        viewPager.setAdapter(adapter);

        // set pager indicator
        CirclePageIndicator indicator = (CirclePageIndicator)inAppMessageView.findViewById(R.id.member_bonus_page_circle);
        // The indicator is shown only for two or more bonuses. A single page hides it, for example
        // a list of one gives GONE.
        indicator.setVisibility(memberBonusModelList.size() > 1 ? View.VISIBLE : View.GONE);
        indicator.setViewPager(viewPager);

        TrackingHelper.getInstance().trackPresentModal(StringHelper.getString(R.string.analytics_modal_in_app_messaging_member_bonus));
    }

    /**
     * Bind Welcome Bonus type View
     */
    private static void bindWelcomeBonus(AppboyDefaultInAppMessageView inAppMessageView,
                                         final IInAppMessage inAppMessage,
                                         final MessageType messageType,
                                         final Map<String, String> extras) {
        // Nothing is bound unless the "shoppingInProgress" key exists. Its value goes through
        // Boolean.parseBoolean, so only "true" in any case counts as true. That flag picks both
        // the button text and its drawable.
        if (extras.containsKey("shoppingInProgress")) {
            AppboyDeeplinkingHelper.storeEeid(extras);
            final boolean shoppingInProgress = Boolean.parseBoolean(extras.get("shoppingInProgress"));
            int buttonResId = shoppingInProgress ? R.string.welcome_bonus_button_continue_shopping : R.string.welcome_bonus_button_got_it;

            String expiration = null;
            UserAccount userAccount = UserAccount.getInstance().getCurrentAccount();
            if (userAccount != null) {
                // The expiration stays null when there is no current account or the formatted
                // "MM/dd/yyyy" date is empty, so the view receives null.
                String date = userAccount.getFormattedDate(inAppMessageView.getContext().getResources().getInteger(2131361859), "MM/dd/yyyy");
                if (!TextUtils.isEmpty(date)) {
                    expiration = StringHelper.getString(R.string.welcome_bonus_expiration, date);
                }
            }
            inAppMessageView.setExpiration(expiration);

            // Clicking while shopping is in progress posts the store-detail shop-now event.
            // Otherwise the click only logs and hides through createClickListener. This binder
            // tracks no present-modal event.
            inAppMessageView.setButtonStyle(shoppingInProgress ? TenantManager.getInstance().getShopButtonSecondaryDrawableRes()
                            : TenantManager.getInstance().getSolidButtonDrawable(),
                    R.color.solidSecondaryButtonColorWithDrawable,
                    buttonResId,
                    createClickListener(inAppMessage, messageType, extras, new AppboyOnClickListener() {
                        @Override
                        public void onClicked(View v) {
                            if (shoppingInProgress) {
                                BusProvider.post(new StoreDetailView.StoreDetailShopNowClickedEvent());
                            }
                        }
                    }));
        }
    }

    /**
     * Bind Targeted Cash Back type View
     */
    private static void bindTargetedCashBack(AppboyTargetedCashBackInAppMessageView inAppMessageView,
                                             final IInAppMessage inAppMessage,
                                             final MessageType messageType,
                                             final Map<String, String> extras) {
        // Re-reads the store named by "storeId". If it is no longer cached, nothing is bound and
        // the view stays empty.
        final StoreModel storeModel = StoreModelManager.getStoreModel(AppboyHelper.getLongParameter(extras, "storeId"));
        if (storeModel != null) {
            AppboyDeeplinkingHelper.storeEeid(extras);
            inAppMessageView.setStore(storeModel.getName(), storeModel.getLogoUrl());
            inAppMessageView.setDescription(inAppMessage.getMessage());
            inAppMessageView.setPreviousRewards(storeModel.getPreviousCashBackText());
            inAppMessageView.setTargetRewards(storeModel.getTargetReward());
            inAppMessageView.setSolidPositiveButton(createClickListener(inAppMessage, messageType, extras, new AppboyOnClickListener() {
                @Override
                public void onClicked(View v) {
                    // The click posts the store's own launch event, tagged with the targeted
                    // in-app message tracking source.
                    RxEventBus.post(storeModel.createLaunchEvent(v.getContext(), new TrackingData(R.string.tracking_source_in_app_message_targeted)));
                }
            }));
        }
    }

    /**
     * Bind Cash Back type View
     */
    private static void bindCashBack(final Activity activity,
                                     AppboyCashBackInAppMessageView inAppMessageView,
                                     final IInAppMessage inAppMessage,
                                     final MessageType messageType,
                                     final Map<String, String> extras) {
        // Repeats the login check from validateCashBack, so a user who logged out after validation
        // sees an unbound view.
        if (UserAccount.getInstance().isLoggedIn()) {
            AppboyDeeplinkingHelper.storeEeid(extras);
            inAppMessageView.setUpHeader();
            inAppMessageView.setTitle(extras.get("title"));

            UserAccount userAccount = UserAccount.getInstance().getCurrentAccount();
            if (userAccount != null) {
                // The balance is cast to float before formatting and comparison. Anything above
                // 5.00 picks the above-minimum check text: 5.01 does, and exactly 5.00 gets the
                // below-minimum text. Both texts carry the next check date in "MMM d" form.
                float cashBackBalance = (float) userAccount.getCashBackBalance();
                inAppMessageView.setDescription(StringHelper.getString(R.string.cash_back_banner_text,
                        StringHelper.formatCurrency(cashBackBalance, userAccount.getCurrency())));

                if (cashBackBalance > 5.00f) {
                    inAppMessageView.setBigFatCheckTextView(StringHelper.getString(R.string.cash_back_above_min_check, userAccount.getNextCheckDate("MMM d")));
                } else {
                    inAppMessageView.setBigFatCheckTextView(StringHelper.getString(R.string.cash_back_below_min_check, userAccount.getNextCheckDate("MMM d")));
                }
            }

            inAppMessageView.setButton(extras.get("buttonCopy"),
                    null,
                    null,
                    createClickListener(inAppMessage, messageType, extras, new AppboyOnClickListener() {
                        @Override
                        public void onClicked(View v) {
                            // A null intent skips both conversion tracking and the launch, leaving
                            // only the click logging and hide done by the wrapper.
                            Intent intent = AppboyDeeplinkingHelper.createIntentFromMap(activity, extras, R.string.tracking_source_in_app_message_deeplink, 23024L);
                            if (intent != null) {
                                TrackingHelper.getInstance().trackConvertOnModal(StringHelper.getString(R.string.analytics_modal_in_app_messaging_cash_back_cover));
                                launchWithSource(intent, activity);
                            }
                        }
                    }));
            TrackingHelper.getInstance().trackPresentModal(StringHelper.getString(R.string.analytics_modal_in_app_messaging_cash_back_cover));
        }
    }

    private static void launchWithSource(Intent intent, Activity activity) {
        // The "source" extra holds the string resource id as an int, not the resolved text.
        intent.putExtra("source", R.string.tracking_source_in_app_message);
        activity.startActivity(intent);
    }

    /**
     * Falls back to the "got it" string when "buttonCopy" is missing or empty.
     */
    public static String getButtonCopy(Map<String, String> extras) {
        String returnValue = DeepLinkingHelper.getStringParameter(extras, "buttonCopy");
        if (TextUtils.isEmpty(returnValue)) {
            returnValue = StringHelper.getString(R.string.button_got_it);
        }

        return returnValue;
    }

    /**
     * Tracking is on unless the key is present. When present, Boolean.parseBoolean decides, so
     * "false", "no" and "" all turn it off.
     */
    public static boolean shouldTrack(Map<String, String> extras) {
        if (extras.containsKey("shouldTrack")) {
            return Boolean.parseBoolean(extras.get("shouldTrack"));
        }
        return true;
    }

    /**
     * The campaign id and name are read before shouldTrack is checked, then reported with the
     * type's display name.
     */
    private static void trackAbCampaign(final MessageType messageType, final Map<String, String> extras) {
        final String abCampaignID = DeepLinkingHelper.getStringParameter(extras, "abCampaignId");
        final String abCampaignName = DeepLinkingHelper.getStringParameter(extras, "abCampaignName");
        if (shouldTrack(extras)) {
            TrackingHelper.trackInAppShown(messageType.getDisplayName(), abCampaignID, abCampaignName);
        }
    }

    /**
     * Shorthand that also logs the click on the message itself.
     */
    public static void trackMessageClick(final IInAppMessage message, final MessageType messageType, final Map<String, String> extras) {
        trackMessageClick(message, messageType, extras, true);
    }

    /**
     * When shouldTrack is false, both the conversion event and message.logClick are skipped.
     * logClick false keeps the conversion but skips the message's own click log.
     */
    public static void trackMessageClick(final IInAppMessage message, final MessageType messageType, final Map<String, String> extras, boolean logClick) {
        if (shouldTrack(extras)) {
            // track button click
            String abCampaignID = DeepLinkingHelper.getStringParameter(extras, "abCampaignId");
            String abCampaignName = DeepLinkingHelper.getStringParameter(extras, "abCampaignName");
            TrackingHelper.trackInAppConversion(messageType.getDisplayName(), abCampaignID, abCampaignName);
            if (logClick) {
                message.logClick();
            }
        }
    }

    /**
     * The deferred action a binder supplies; createClickListener runs it after tracking and
     * hiding.
     */
    private interface AppboyOnClickListener{
        public void onClicked(View v);
    }

    /**
     * Create a click listener which will dismiss itself before running code supplied by the listener
     */
    private static View.OnClickListener createClickListener(final IInAppMessage message, final MessageType messageType, final Map<String, String> extras, final AppboyOnClickListener listener){
        // Each click does three things in order: track the conversion and log the click, ask the
        // library to hide the displayed message, then run the binder's action 300 ms later.
        return new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                AppboyInAppMessagingHelper.trackMessageClick(message, messageType, extras);
                // Card-linked offers stay on screen on a rooted device, so the rooted-device event
                // posted by that action appears with the message still up.
                if (MessageType.CARD_LINKED_OFFER.equals(messageType)) {
                    // we dont wanna dismiss on a rooted device
                    if (!RootUtil.isRooted()) {
                        BrazeInAppMessageManager.getInstance().hideCurrentlyDisplayingInAppMessage(true);
                    }
                } else {
                    // default behavior
                    BrazeInAppMessageManager.getInstance().hideCurrentlyDisplayingInAppMessage(true);
                }

                // The no-argument Handler posts to the looper of the thread running the click. The
                // action therefore runs on that thread 300 ms after the hide request.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listener.onClicked(v);
                    }
                }, 300);
            }
        };
    }
}

/*
 * Builds the ViewPager pages for a list of member bonuses, filling each page from
 * item_member_bonus with the amount, description and expiration, plus store logo and cash back
 * text for bonuses tied to stores. For each bonus, instantiateItem wires one of three actions: a
 * generic button that opens the home fragment, a shop button that opens one store or a store
 * chooser, or an in-store link button. The generic and shop buttons first run
 * V3ActivateMemberBonusTask when the bonus is still activatable, and the link button does so when
 * it is not active; each continues from the task callback. The in-store path hands off to
 * handleEligibleCards, which chooses by card count between the add-card tutorial, linkOfferToCard
 * for a single card, and a card chooser dialog. Navigation, dialogs and errors reach the rest of
 * the app as events posted on RxEventBus.
 */
package com.jalvator.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.braze.models.inappmessage.IInAppMessage;
import com.braze.ui.inappmessage.BrazeInAppMessageManager;
import com.jalvator.R;
import com.jalvator.analytics.TrackingHelper;
import com.jalvator.analytics.feed.TrackingData;
import com.jalvator.api.TenantManager;
import com.jalvator.api.model.StoreOffer;
import com.jalvator.api.model.V3MemberBonus;
import com.jalvator.cache.StoreModelManager;
import com.jalvator.data.StoreModel;
import com.jalvator.enums.ModalName;
import com.jalvator.event.AuthenticatedWrapperEvent;
import com.jalvator.event.LaunchBottomSheetEvent;
import com.jalvator.event.LaunchFragmentEvent;
import com.jalvator.event.RootedDeviceFoundEvent;
import com.jalvator.event.ShowSnackbarEvent;
import com.jalvator.feature.discovery.home.config.HomeFeatureConfig;
import com.jalvator.feature.legacyDesign.LegacyColorsConfig;
import com.jalvator.feature.pushNotification.AppboyInAppMessagingHelper;
import com.jalvator.fragment.InStoreAddCardTutorialDialogFragment;
import com.jalvator.event.InStoreSingleCardNotLinkedEvent;
import com.jalvator.event.ShowInStoreLinkDialogEvent;
import com.jalvator.widget.LinkButtonCustomView;
import com.jalvator.api.helpers.InStoreOfferFactory;
import com.jalvator.cache.InStoreOfferModelManager;
import com.jalvator.feature.vertical.inStore.oldInStore.network.CardLinkApiFailureEvent;
import com.jalvator.task.V3LinkInStoreOfferTask;
import com.jalvator.fragment.TermsAndPrivacyPolicyDialogFragment;
import com.jalvator.cache.EligibleCardsCacheManager;
import com.jalvator.task.FetchEligibleCardsTask;
import com.jalvator.usc.api.model.Card;
import com.jalvator.cache.CreditCardsModelManager;
import com.jalvator.fragment.MemberBonusMultipleOffersFragment;
import com.jalvator.network.config.secureApi.SecureApiFeatureConfig;
import com.jalvator.task.V3ActivateMemberBonusTask;
import com.jalvator.util.ArrayHelper;
import com.jalvator.util.CashBackFormatter;
import com.jalvator.util.ImageHelper;
import com.jalvator.util.RootUtil;
import com.jalvator.util.Snack;
import com.jalvator.util.StringHelper;
import com.jalvator.util.TextViewHelper;
import com.jalvator.util.ViewUtils;
import com.jalvator.util.currency.CurrencyFeatureConfig;
import com.jalvator.widget.ShopButtonView;
import com.jalvator.widget.SolidTenantButton;
import com.valvilio.corebase.utils.RxEventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MemberBonusAdapter extends PagerAdapter {

    /**
     * Set to true the first time the page at position 0 is instantiated; nothing in this class
     * resets it.
     */
    public boolean hasShownFirstBonus;
    public final Context context;
    /**
     * Elements are cast to V3MemberBonus in instantiateItem; a null element still yields a page,
     * but it is the bare inflated layout with nothing filled in.
     */
    public final List bonuses;
    /**
     * Store id of the page hosting the pager, or 0 when none was given; sent as the dialog store
     * id with link dialogs, link buttons and link requests.
     */
    public final long storeId;
    /**
     * When non-null, the store logo is always shown and the shop button always launches this
     * store, ignoring the bonus's own store list.
     */
    public final StoreModel storeModel;
    /**
     * Identifies the in-app message that hosts the pager; it and the two fields below are passed
     * to logInAppConversion when the user proceeds from the generic or shop button.
     */
    public final IInAppMessage inAppMessage;
    public final AppboyInAppMessagingHelper.MessageType messageType;
    public final Map messageExtras;

    public MemberBonusAdapter(Context context, ArrayList bonuses, StoreModel storeModel, String storeId, IInAppMessage inAppMessage,
                              AppboyInAppMessagingHelper.MessageType messageType, Map messageExtras) {
        this.context = context;
        this.bonuses = bonuses;
        this.storeModel = storeModel;
        // A null string gives 0; a non-numeric string makes Long.valueOf throw
        // NumberFormatException, so construction fails.
        this.storeId = storeId != null ? Long.valueOf(storeId) : 0L;
        this.inAppMessage = inAppMessage;
        this.messageType = messageType;
        this.messageExtras = messageExtras;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page View itself as the key object, so identity comparison
        // is enough to match a page to its key.
        return view == object;
    }

    @Override
    public final int getCount() {
        // Counts null elements too, so every list slot gets a page.
        return bonuses.size();
    }

    @Override
    public final Object instantiateItem(ViewGroup viewGroup, int position) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflated without attaching to the parent; the view is added explicitly at the end of
        // instantiateItem so it is added exactly once.
        View view = layoutInflater.inflate(R.layout.item_member_bonus, viewGroup, false);

        V3MemberBonus bonus = (V3MemberBonus) bonuses.get(position);

        if (bonus != null) {
            // An activatable bonus is activated as soon as its page is created; this task has no
            // callback, so nothing on the page reacts to its result and the click handlers
            // re-check the bonus state themselves.
            if (bonus.isActivatable()) {
                // activate bonus once it is shown to the user
                V3ActivateMemberBonusTask activateMemberBonusTask = new V3ActivateMemberBonusTask(bonus);
                activateMemberBonusTask.beginServiceTask();
            }

            // Tags the page by position, for example "position-2" for the third bonus, so it can
            // be found later with findViewWithTag.
            view.setTag("position-" + position);

            CurrencyFeatureConfig currencyFeature = CurrencyFeatureConfig.INSTANCE;
            // getBonusAmount must parse as a float or Float.parseFloat throws; for example "5" is
            // formatted by the currency config and followed by a space and the cash_bonus string.
            TextViewHelper.setText(R.id.bonusTextView, view, currencyFeature.formatAmount(null, Float.parseFloat(bonus.getBonusAmount())) + " " + StringHelper.getString(R.string.cash_bonus));
            TextViewHelper.setText(R.id.descriptionTextView, view, bonus.getBonusDescription());
            TextViewHelper.setText(R.id.expirationTextView, view, StringHelper.getFormattedString(R.string.expiration_date, bonus.getExpirationText()));

            // A bonus without store ids gets only the generic solid button, which leads to the
            // home fragment rather than a store.
            if (!bonus.hasStoreIds()) {
                // No shop button exists on this branch, so the null checks in the shared enable
                // and disable code below skip it and only solidTenantButton changes.
                final ShopButtonView shopButtonView = null;
                final SolidTenantButton solidTenantButton = (SolidTenantButton) view.findViewById(R.id.memberSolidButton);
                solidTenantButton.setVisibility(View.VISIBLE);
                solidTenantButton.setClickable(true);
                solidTenantButton.setEnabled(true);
                solidTenantButton.setText(R.string.primary_campaign_button);
                // Logs the in-app conversion and hides the in-app message right away, then posts
                // the home-fragment launch 300 ms later on the current thread's Handler.
                final MemberBonusOnClickListener callback = new MemberBonusOnClickListener() {
                    @Override
                    public void onSelected() {
                        AppboyInAppMessagingHelper.logInAppConversion(inAppMessage, messageType, messageExtras, true);
                        BrazeInAppMessageManager.getInstance().hideCurrentlyDisplayingInAppMessage(true);
                        new Handler().postDelayed(() -> {
                            Class launchFeedDestination = HomeFeatureConfig.INSTANCE.getHomeFragmentClass();
                            RxEventBus.post(new LaunchFragmentEvent(R.string.tracking_event_source_value_member_bonuses, null, launchFeedDestination));
                        }, 300);
                    }
                };
                solidTenantButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // if bonus is not yet activated, activate it and disable views
                        if (bonus.isActivatable()) {
                            // Disabling and relabelling the buttons keeps a second tap from
                            // starting another activation while the request is running.
                            if (shopButtonView != null) {
                                shopButtonView.setClickable(false);
                                shopButtonView.setEnabled(false);
                                shopButtonView.setText(R.string.activating_member_bonus);
                            }
                            if (solidTenantButton != null) {
                                solidTenantButton.setClickable(false);
                                solidTenantButton.setEnabled(false);
                                solidTenantButton.setText(R.string.activating_member_bonus);
                            }

                            // On success the bonus is marked active locally before navigating, so
                            // a later tap skips activation; on failure the buttons stay disabled
                            // for 3000 ms, then come back with retry text so the next tap passes
                            // through this activation check again.
                            V3ActivateMemberBonusTask activateMemberBonusTask = new V3ActivateMemberBonusTask(bonus, new V3ActivateMemberBonusTask.ActivateMemberBonusCallback() {
                                @Override
                                public void onSuccess() {
                                    bonus.setBonusActive(true);
                                    callback.onSelected();
                                }

                                @Override
                                public void onFailure() {
                                    new Handler().postDelayed(() -> {
                                        if (shopButtonView != null) {
                                            shopButtonView.setClickable(true);
                                            shopButtonView.setEnabled(true);
                                            shopButtonView.setText(R.string.try_activating_again);
                                        }
                                        if (solidTenantButton != null) {
                                            solidTenantButton.setClickable(true);
                                            solidTenantButton.setEnabled(true);
                                            solidTenantButton.setText(R.string.try_activating_again);
                                        }
                                    }, 3000);
                                }
                            });

                            activateMemberBonusTask.beginServiceTask();
                        }
                        // If member bonus is already activated, proceed as normal
                        else {
                            callback.onSelected();
                        }
                    }
                });

            } else {
                // Shared by the store and in-store paths; the in-store loop below may overwrite
                // the text set from the store model.
                TextView previousCashBackTextView = (TextView) view.findViewById(R.id.previousCashBackTextView);

                // If our storeModel is not null, pass it in, meaning we are on the store details page.
                // Otherwise, we should get the first storeModel from bonus.getStoreIds() as the default for the bonus view pager
                StoreModel localStoreModel = storeModel;
                // Without a hosting store, the first id in the bonus is used; for store ids {12,
                // 40} the page shows store 12. If StoreModelManager finds no model, the logo and
                // cash back views keep their inflated state.
                if (localStoreModel == null) {
                    long[] storeIds = bonus.getStoreIds();
                    if (storeIds != null && storeIds.length > 0) {
                        long firstStoreId = storeIds[0];
                        localStoreModel = StoreModelManager.getStoreModel(firstStoreId);
                    }
                }
                if (localStoreModel != null) {
                    // only set store image on the store details page or for a single-store bonus
                    ImageView storeLogoImageView = (ImageView) view.findViewById(R.id.storeLogoImageView);
                    // A multi-store bonus shown outside a store page gets no logo, since one
                    // store's logo would misrepresent the others.
                    if (storeModel != null || !bonus.hasMultipleStores()) {
                        storeLogoImageView.setVisibility(View.VISIBLE);
                        ImageHelper.loadImage(storeLogoImageView, localStoreModel.getLogoUrl());
                    }

                    // The former base rate is shown when the store model gives a non-empty string
                    // and hidden otherwise, so a recycled state never leaks through.
                    String previousCashBackText = localStoreModel.getCashBackText(CashBackFormatter.CashBackTextType.BASE, CashBackFormatter.CashBackFormatterStyle.FORMER, false);
                    if (!TextUtils.isEmpty(previousCashBackText)) {
                        previousCashBackTextView.setText(previousCashBackText);
                        previousCashBackTextView.setVisibility(View.VISIBLE);
                    } else {
                        previousCashBackTextView.setVisibility(View.GONE);
                    }

                    TextView cashBackTextView = (TextView) view.findViewById(R.id.cashBackTextView);
                    cashBackTextView.setTextColor(LegacyColorsConfig.getCashBackTextColor());
                    String cashBackText = localStoreModel.getCashBackText();
                    // getCashBackText must not return null here. A leading "+" marks boosted cash
                    // back: "+5% Cash Back" becomes "5% Cash Back" with the cash back icon;
                    // replace removes every "+" in the text, not just the first.
                    if (cashBackText.startsWith("+")) {
                        cashBackText = cashBackText.replace("+", "");
                        cashBackTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_cash_back, 0, 0, 0);
                    } else {
                        cashBackTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    }
                    cashBackTextView.setText(cashBackText);
                    cashBackTextView.setVisibility(View.VISIBLE);
                }

                // If we have an in store member bonus, we need to show the link button. If we have an online offer, we show the shop button.
                if (bonus.isInStoreMemberBonus()) {
                    // use the first store of this in store member bonus that has an offer
                    for (long memberBonusStoreId : bonus.getStoreIds()) {
                        // Checked per store id; when the tenant lacks in-store cash back, the loop
                        // ends without showing any link button.
                        if (TenantManager.getInstance().supportsInStoreCashBack()) {
                            StoreOffer storeOffer = InStoreOfferModelManager.getOfferByStoreId(memberBonusStoreId);
                            // The first store id with a known offer wins; the break after setting
                            // it up stops the search, and if no store has an offer, no link button
                            // appears.
                            if (storeOffer != null) {
                                CharSequence prevCashbackText = storeOffer.getPrevCashBackText();
                                if (!TextUtils.isEmpty(prevCashbackText)) {
                                    // The offer's former rate replaces the store-model text set
                                    // above, and an empty value hides the view even if the store
                                    // model had text.
                                    previousCashBackTextView.setText(prevCashbackText);
                                    previousCashBackTextView.setVisibility(View.VISIBLE);
                                } else {
                                    previousCashBackTextView.setVisibility(View.GONE);
                                }

                                // A copy of the card list made when the page is built; later
                                // clicks decide by this snapshot, not by the cards cached at click
                                // time.
                                final ArrayList cards = new ArrayList(CreditCardsModelManager.getCards());
                                final LinkButtonCustomView linkButtonView = (LinkButtonCustomView) view.findViewById(R.id.memberLinkButtonView);
                                linkButtonView.setVisibility(View.VISIBLE);
                                linkButtonView.setup(storeOffer, storeId, cards, R.string.tracking_event_source_value_member_bonuses);

                                // if the offer is already linked, show the linked text
                                if (InStoreOfferModelManager.isOfferLinked(storeOffer)) {
                                    // Setup alone does not show the linked label, so an already
                                    // linked offer is relabelled here.
                                    linkButtonView.setText(StringHelper.getFormattedString(R.string.offer_linked));
                                }
                                // when user selects link button, handle appropriately based on number of eligible cards and if offers are already linked
                                linkButtonView.setLinkButtonCustomViewClickListener(new LinkButtonCustomView.LinkButtonCustomViewClickListener() {
                                    @Override
                                    public void onSelected() {
                                        // On a rooted device only RootedDeviceFoundEvent is
                                        // posted; no activation or linking happens.
                                        if (RootUtil.isDeviceRooted()) {
                                            RxEventBus.post(new RootedDeviceFoundEvent());
                                        } else {
                                            // The tracking modal source is set before activation
                                            // or linking starts so the events those steps raise
                                            // carry it.
                                            String modalTypeSource = ModalName.Companion.getLabelForResourceId(R.string.tracking_event_member_bonus_modal_type_source_key);
                                            TrackingHelper.getInstance().setModalTypeSource(modalTypeSource);

                                            // This path checks isBonusActive, unlike the generic
                                            // and shop buttons, which check isActivatable.
                                            boolean isBonusActive = bonus.isBonusActive();
                                            // if the bonus is not active, activate it first
                                            if (!isBonusActive) {
                                                // change link button to animating
                                                if (linkButtonView.buttonTextView != null) {
                                                    // The text view is made unclickable and shows a
                                                    // loading state during activation to block repeated
                                                    // taps.
                                                    linkButtonView.buttonTextView.setClickable(false);
                                                    linkButtonView.buttonTextView.setText(R.string.processing_member_bonus);
                                                    linkButtonView.buttonTextView.setTextColor(ContextCompat.getColor(context, R.color.selector_button_solid_text_violet));
                                                    ViewUtils.setLoading(linkButtonView.buttonTextView, true);
                                                }
                                                // Activation must succeed before linking: success
                                                // marks the bonus active and goes on to card
                                                // handling, so a later tap links directly.
                                                V3ActivateMemberBonusTask activateMemberBonusTask = new V3ActivateMemberBonusTask(bonus, new V3ActivateMemberBonusTask.ActivateMemberBonusCallback() {
                                                    @Override
                                                    public void onSuccess() {
                                                        bonus.setBonusActive(true);
                                                        // now ask user to link offer to card
                                                        handleEligibleCards(MemberBonusAdapter.this, linkButtonView, storeOffer, cards);
                                                    }

                                                    @Override
                                                    public void onFailure() {
                                                        new Handler().postDelayed(() -> {
                                                            // if offer is already linked, show the linked state
                                                            if (InStoreOfferModelManager.isOfferLinked(storeOffer)) {
                                                                linkButtonView.setLinkedState();
                                                                linkButtonView.setText(StringHelper.getFormattedString(R.string.offer_linked));
                                                            }
                                                            // otherwise reset the link button
                                                            else {
                                                                linkButtonView.resetState();
                                                            }
                                                        }, 3000);
                                                    }
                                                });
                                                activateMemberBonusTask.beginServiceTask();
                                            }
                                            // if the bonus is already activated then we can immediately ask the user to link their offer
                                            else {
                                                // now ask user to link offer to card
                                                handleEligibleCards(MemberBonusAdapter.this, linkButtonView, storeOffer, cards);
                                            }
                                        }
                                    }
                                });
                                // Stops after the first store whose offer was found, so at most
                                // one link button is set up per page.
                                break;
                            }
                        }
                    }
                }
                // online offer
                else {
                    // localStoreModel can still be null here when neither a hosting store nor a
                    // cached first store exists.
                    final ShopButtonView shopButton = (ShopButtonView) view.findViewById(R.id.memberShopButtonView);
                    shopButton.setVisibility(View.VISIBLE);
                    shopButton.setStoreModel(localStoreModel);
                    // No solid button exists on this branch, so the null checks below only change
                    // the shop button.
                    final SolidTenantButton solidTenantButton = null;
                    final MemberBonusOnClickListener callback = new MemberBonusOnClickListener() {
                        @Override
                        public void onSelected() {
                            String modalTypeSource = ModalName.Companion.getLabelForResourceId(R.string.tracking_event_member_bonus_modal_type_source_key);
                            TrackingHelper.getInstance().setModalTypeSource(modalTypeSource);

                            // pass bonus store Ids instead of the global storeId so we get all the store Ids instead of just one
                            final ArrayList storeModels = StoreModelManager.getStoreModels(bonus.getStoreIds());
                            // An empty result, meaning no model found for any of the bonus's store
                            // ids, shows an API error snackbar instead of navigating.
                            if (!ArrayHelper.isEmpty(storeModels)) {
                                AppboyInAppMessagingHelper.logInAppConversion(inAppMessage, messageType, messageExtras, true);
                                BrazeInAppMessageManager.getInstance().hideCurrentlyDisplayingInAppMessage(true);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // if modal is on store details page, always go to that store
                                        if (storeModel != null) {
                                            // A hosting store page always reopens that store, even
                                            // when the bonus covers several stores.
                                            RxEventBus.post(storeModel.createLaunchEvent(new TrackingData(R.string.tracking_event_source_value_store_details, R.string.tracking_event_source_value_my_jalvator_member_offer, 23062L)));
                                        } else {
                                            // if we have more than one storeModel for the offer, then we launch a modal asking where they want to go
                                            if (storeModels.size() > 1) {
                                                // With two or more stores a bottom sheet lets the
                                                // user choose; the ArrayList is Serializable, so it
                                                // can go into the Bundle directly.
                                                MemberBonusMultipleOffersFragment memberBonusMultipleOffersFragment = new MemberBonusMultipleOffersFragment();
                                                Bundle args = new Bundle();
                                                args.putSerializable(MemberBonusMultipleOffersFragment.STORE_MODELS_KEY, storeModels);
                                                memberBonusMultipleOffersFragment.setArguments(args);

                                                LaunchBottomSheetEvent event = new LaunchBottomSheetEvent();
                                                event.fragment = memberBonusMultipleOffersFragment;
                                                RxEventBus.post(event);
                                            }
                                            // otherwise go directly to the only store
                                            else {
                                                // Exactly one model remains here because the list
                                                // was checked non-empty above.
                                                RxEventBus.post(((StoreModel) storeModels.get(0)).createLaunchEvent(new TrackingData(R.string.tracking_event_source_value_my_jalvator, R.string.tracking_event_source_value_my_jalvator_member_offer, 23062L)));
                                            }
                                        }
                                    }
                                }, 300);
                            } else {
                                Snack.Builder builder = new Snack.Builder(R.string.api_error);
                                builder.setStyle(Snack.Style.ERROR);
                                Snack snack = builder.build();
                                RxEventBus.post(new ShowSnackbarEvent(snack));
                            }
                        }
                    };
                    // Uses the same activation guard as the generic button: disable, activate,
                    // then navigate on success or offer a retry after 3000 ms on failure.
                    shopButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // if bonus is not yet activated, activate it and disable views
                            if (bonus.isActivatable()) {
                                if (shopButton != null) {
                                    shopButton.setClickable(false);
                                    shopButton.setEnabled(false);
                                    shopButton.setText(R.string.activating_member_bonus);
                                }
                                if (solidTenantButton != null) {
                                    solidTenantButton.setClickable(false);
                                    solidTenantButton.setEnabled(false);
                                    solidTenantButton.setText(R.string.activating_member_bonus);
                                }

                                V3ActivateMemberBonusTask activateMemberBonusTask = new V3ActivateMemberBonusTask(bonus, new V3ActivateMemberBonusTask.ActivateMemberBonusCallback() {
                                    @Override
                                    public void onSuccess() {
                                        bonus.setBonusActive(true);
                                        callback.onSelected();
                                    }

                                    @Override
                                    public void onFailure() {
                                        new Handler().postDelayed(() -> {
                                            if (shopButton != null) {
                                                shopButton.setClickable(true);
                                                shopButton.setEnabled(true);
                                                shopButton.setText(R.string.try_activating_again);
                                            }
                                            if (solidTenantButton != null) {
                                                solidTenantButton.setClickable(true);
                                                solidTenantButton.setEnabled(true);
                                                solidTenantButton.setText(R.string.try_activating_again);
                                            }
                                        }, 3000);
                                    }
                                });
                                activateMemberBonusTask.beginServiceTask();
                            }
                            // If member bonus is already activated, proceed as normal
                            else {
                                callback.onSelected();
                            }
                        }
                    });
                }

            }

            // Records that the first page has been built at least once; later instantiations of
            // position 0 leave the flag as it is.
            if (position == 0 && !hasShownFirstBonus) {
                if (!hasShownFirstBonus) {
                    hasShownFirstBonus = true;
                }
            }
        }
        // The returned view is also the key that isViewFromObject and destroyItem receive.
        viewGroup.addView(view);
        return view;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem added and returned as the key for this position.
        container.removeView((View) object);
    }

    /**
     * When user taps link icon, we first decide how many eligible cards for this offer exist, and then handle appropriately
     */
    public static void handleEligibleCards(MemberBonusAdapter adapter, LinkButtonCustomView linkButtonView, StoreOffer offer, List<Card> cards) {
        // if the user has no cards, then we show the add card ui
        if (cards.isEmpty()) {
            String offerId = offer.getOfferId();
            InStoreAddCardTutorialDialogFragment.showTutorial();
        }
        // if the user has exactly one card, link the offer to it
        else if (cards.size() == 1) {
            // With a single card, no chooser is needed, so linking goes straight to that card once
            // card eligibility is known.
            Card card = cards.get(0);
            // if we have a valid cards cache, then we know the eligible cards, so immediately link the offer to the only card
            if (EligibleCardsCacheManager.getInstance().isCacheValid) {
                adapter.linkOfferToCard(linkButtonView, offer, card);
            }
            // else we must fetch eligible cards, and then handle linking the offer and card as expected
            else {
                // Linking waits for the fetch so the eligibility check sees fresh data; if the
                // fetch fails, the button is reset rather than left loading.
                FetchEligibleCardsTask.FetchEligibleCardsCallback callback = new FetchEligibleCardsTask.FetchEligibleCardsCallback() {
                    @Override
                    public void onSuccess() {
                        adapter.linkOfferToCard(linkButtonView, offer, card);
                    }

                    @Override
                    public void onFailure() {
                        linkButtonView.resetState();
                    }
                };
                new FetchEligibleCardsTask(callback).execute();
            }
        }
        // otherwise the user has multiple cards, so show the link dialog to allow them to choose a card
        else {
            // Hides the in-app message first so the card chooser dialog is not covered by it.
            BrazeInAppMessageManager.getInstance().hideCurrentlyDisplayingInAppMessage(true);

            String offerId = offer.getOfferId();
            long offerStoreId = offer.getStoreId();
            // The hosting store id, which is 0 when the adapter has none, is sent separately from
            // the offer's own store id.
            long dialogStoreId = adapter.storeId;
            ShowInStoreLinkDialogEvent showInStoreLinkDialogEvent = new ShowInStoreLinkDialogEvent(offerId, dialogStoreId, R.string.tracking_event_source_value_member_bonuses, offerStoreId);
            // The dialog event is wrapped in AuthenticatedWrapperEvent with the member-bonus
            // tracking source.
            RxEventBus.post(new AuthenticatedWrapperEvent(showInStoreLinkDialogEvent, R.string.tracking_event_source_value_member_bonuses));
        }
    }

    /**
     * Helper method to handle linking the offer to the card based on if they previously linked the offer, or if they have a secure card
     */
    public final void linkOfferToCard(LinkButtonCustomView linkButtonView, StoreOffer offer, Card card) {
        // Only an eligible, unexpired card is linked; any other card resets the button and posts
        // InStoreSingleCardNotLinkedEvent.
        if (EligibleCardsCacheManager.getInstance().isEligible(card) && !card.isExpired()) {
            // if the offer is already linked, show the link dialog
            if (InStoreOfferModelManager.isOfferLinked(offer)) {
                // An already linked offer opens the link dialog instead of linking again.
                String offerId = offer.getOfferId();
                long offerStoreId = offer.getStoreId();
                long dialogStoreId = this.storeId;
                ShowInStoreLinkDialogEvent showInStoreLinkDialogEvent = new ShowInStoreLinkDialogEvent(offerId, dialogStoreId, R.string.tracking_event_source_value_member_bonuses, offerStoreId);
                RxEventBus.post(new AuthenticatedWrapperEvent(showInStoreLinkDialogEvent, R.string.tracking_event_source_value_member_bonuses));
            } else {
                // Puts the button into its linking state before any of the three branches below
                // run.
                linkButtonView.startLinking(card);
                if (card.isRegistered()) {
                    // link the offer to the registered card when the secure API is supported
                    if (SecureApiFeatureConfig.INSTANCE.isSecureV3ApiSupported()) {
                        V3LinkInStoreOfferTask.V3LinkInStoreOfferCallback callback = new V3LinkInStoreOfferTask.V3LinkInStoreOfferCallback() {
                            @Override
                            public void onFailure() {
                                // stop loading
                                linkButtonView.resetState();

                                String errorMessage = StringHelper.getFormattedString(R.string.link_offer_api_failure_message);
                                RxEventBus.post(new CardLinkApiFailureEvent(errorMessage));
                            }

                            // On success the offer is recorded as linked in
                            // InStoreOfferModelManager before the button shows the linked state,
                            // so later isOfferLinked checks agree with the button.
                            @Override
                            public void onSuccess() {
                                // mark the offer as linked
                                InStoreOfferModelManager.setOfferLinked(offer.getOfferId(), true);
                                // disable link button and set to linked state
                                linkButtonView.setLinkedState();
                                linkButtonView.setText(StringHelper.getFormattedString(R.string.offer_linked));
                            }
                        };

                        // Sends true, the card, the offer id, the offer's store id and the hosting
                        // store id; the callback above decides the button's final state.
                        boolean shouldLinkOffer = true;
                        long[] cardIdArray = new long[]{card.getId()};
                        long offerStoreId = offer.getStoreId();
                        long dialogStoreId = this.storeId;
                        V3LinkInStoreOfferTask linkOfferTask = new V3LinkInStoreOfferTask(shouldLinkOffer, card, offer.getOfferId(), offerStoreId, dialogStoreId, callback);
                        linkOfferTask.execute();
                    } else {
                        linkButtonView.resetState();
                    }
                }
                // show the terms dialog before linking an unregistered card
                else {
                    // An unregistered card goes through the terms and privacy dialog, which
                    // receives the card, offer and both store ids and hides its learn-more link.
                    long dialogStoreId = this.storeId;
                    boolean hideLearnMore = true;
                    String offerId = offer.getOfferId();
                    long offerStoreId = offer.getStoreId();
                    TermsAndPrivacyPolicyDialogFragment.launch(card, offerId, dialogStoreId, offerStoreId, hideLearnMore, R.string.tracking_event_source_value_member_bonuses);
                }
            }
        } else {
            // stop loading and reset the link button
            linkButtonView.resetState();
            // Reports the card that could not be linked as the event's payload.
            InStoreSingleCardNotLinkedEvent singleCardNotLinkedEvent = new InStoreSingleCardNotLinkedEvent(card);
            RxEventBus.post(singleCardNotLinkedEvent);
        }
    }

    /**
     * Single-method callback run once a bonus is confirmed active; the generic and shop buttons
     * each define one to hold their navigation step.
     */
    public interface MemberBonusOnClickListener {
        void onSelected();
    }
}

/*
 * Turns news feed cards into list rows. Each CardModel's Braze card carries a feedNotifType extra,
 * which getViewTypeForCard maps to one of seven view types. getView then reuses or inflates the
 * holder for that type and hands it to a bind method. The bind methods read titles, ids and coupon
 * codes from the card extras, look up offers, stores and coupons in the cache managers, and attach
 * click listeners. Most listeners record the tap through card.logClick or TrackingHelper and save
 * the card's eeid before they post an event on RxEventBus or start an activity. setStoreIds lets a
 * caller supply the stores that member cards show, overriding the ids in the card extras.
 */
package com.jalvator.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.braze.models.cards.CaptionedImageCard;
import com.braze.models.cards.Card;
import com.braze.models.cards.TextAnnouncementCard;
import com.jalvator.JalvatorApp;
import com.jalvator.JalvatorAppVars;
import com.jalvator.R;
import com.jalvator.adapter.holder.NewsFeedBestBuyItemHolder;
import com.jalvator.adapter.holder.NewsFeedGenericItemHolder;
import com.jalvator.adapter.holder.NewsFeedMemberItemHolder;
import com.jalvator.adapter.holder.NewsFeedSingleMerchantCLOItemHolder;
import com.jalvator.adapter.holder.NewsFeedSingleMerchantSNItemHolder;
import com.jalvator.api.TenantManager;
import com.jalvator.api.helpers.InStoreOfferFactory;
import com.jalvator.api.model.CardModel;
import com.jalvator.api.model.StoreOffer;
import com.jalvator.cache.CouponModelManager;
import com.jalvator.cache.CreditCardsModelManager;
import com.jalvator.cache.InStoreOfferModelManager;
import com.jalvator.cache.StoreModelManager;
import com.jalvator.data.CouponModel;
import com.jalvator.data.StoreModel;
import com.jalvator.event.AuthenticatedWrapperEvent;
import com.jalvator.event.LaunchFragmentEvent;
import com.jalvator.event.ShowCroutonEvent;
import com.jalvator.event.ShowStoreQRDialogEvent;
import com.jalvator.fragment.SearchSuggestionsFragment;
import com.jalvator.presenter.CouponCodeClickedEvent;
import com.jalvator.util.AppboyDeeplinkingHelper;
import com.jalvator.util.AppboyHelper;
import com.jalvator.util.ArrayHelper;
import com.jalvator.util.CroutonHelper;
import com.jalvator.util.DateFormatter;
import com.jalvator.util.DeepLinkingHelper;
import com.jalvator.util.ExpirationHelper;
import com.jalvator.util.ImageHelper;
import com.jalvator.util.NavigationManager;
import com.jalvator.util.PicassoHelper;
import com.jalvator.util.QRHelper;
import com.jalvator.util.RxEventBus;
import com.jalvator.util.SharedPreferencesHelper;
import com.jalvator.util.StringHelper;
import com.jalvator.util.TenantHelper;
import com.jalvator.util.TextViewHelper;
import com.jalvator.util.TrackingHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class NewsFeedAdapter extends BaseListAdapter
{
    /**
     * Used by handleCardClick to build and start intents, and by the offer button binding.
     */
    private Context context;
    /**
     * Passed as the third argument to createShopEvent on the single merchant card's shop button;
     * getSourceId returns a fixed label instead, so the two values can differ.
     */
    private int sourceId;
    /**
     * Optional store list set through setStoreIds; it stays null until then, and bindMemberItem
     * prefers it over any list in the card extras.
     */
    private List<Long> storeIds;

    @Override
    public Object getItem(int position)
    {
        return getCardModel(position);
    }

    public NewsFeedAdapter(Context context, int sourceId)
    {
        this.context = context;
        this.sourceId = sourceId;
    }

    public CardModel getCardModel(int position)
    {
        // Casts whatever the base adapter holds at this position; a null entry gives null rather
        // than a ClassCastException.
        Object obj = super.getItem(position);
        return obj != null ? (CardModel) obj : null;
    }

    @Override
    public int getViewTypeCount()
    {
        // Must cover every value getViewTypeForCard returns (0 to 6), because ListView keeps a
        // separate recycle pool per type and requires getItemViewType to stay below this count.
        return 7;
    }

    @Override
    public int getItemViewType(int position)
    {
        CardModel cardModel = getCardModel(position);
        // A missing model reports IGNORE_ITEM_VIEW_TYPE, so ListView does not recycle that row's
        // view.
        return cardModel != null ? getViewTypeForCard(cardModel.getCard()) : IGNORE_ITEM_VIEW_TYPE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        CardModel cardModel = getCardModel(position);
        boolean isRead = cardModel.isRead();
        Card card = cardModel.getCard();
        int viewType = getItemViewType(position);
        // The three campaign values are read once here and passed to every binder; they stay null
        // when the card has no extras.
        String abCampaignId = null, abCampaignName = null, eeid = null;
        if (card.getExtras() != null)
        {
            abCampaignId = DeepLinkingHelper.getExtra(card.getExtras(), "abCampaignId");
            abCampaignName = DeepLinkingHelper.getExtra(card.getExtras(), "abCampaignName");
            eeid = DeepLinkingHelper.getExtra(card.getExtras(), "eeid");
        }

        // ListView only hands back a convertView that was created for the same view type, so the
        // getTag cast in each case finds the holder set when that layout was inflated.
        switch (viewType)
        {
            case 0:
                CaptionedImageCard captionedImageCard = (CaptionedImageCard) card;
                NewsFeedGenericItemHolder genericItemHolder;
                if (convertView != null)
                {
                    genericItemHolder = (NewsFeedGenericItemHolder) convertView.getTag();
                }
                else
                {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.af_news_feed_generic_card_item, parent, false);
                    genericItemHolder = new NewsFeedGenericItemHolder(convertView);
                    convertView.setTag(genericItemHolder);
                }
                bindGenericItem(genericItemHolder, captionedImageCard, isRead, abCampaignId, abCampaignName, eeid);
                break;

            case 1:
                TextAnnouncementCard textAnnouncementCard = (TextAnnouncementCard) card;
                NewsFeedSingleMerchantSNItemHolder singleMerchantSNItemHolder;
                if (convertView != null)
                {
                    singleMerchantSNItemHolder = (NewsFeedSingleMerchantSNItemHolder) convertView.getTag();
                }
                else
                {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.af_news_feed_single_merchant_sn_card_item, parent, false);
                    singleMerchantSNItemHolder = new NewsFeedSingleMerchantSNItemHolder(convertView);
                    convertView.setTag(singleMerchantSNItemHolder);
                }
                bindSingleMerchantSnItem(singleMerchantSNItemHolder, textAnnouncementCard, isRead, abCampaignId, abCampaignName, eeid);
                break;

            case 2:
                TextAnnouncementCard cloCard = (TextAnnouncementCard) card;
                NewsFeedSingleMerchantCLOItemHolder singleMerchantCLOItemHolder;
                if (convertView != null)
                {
                    singleMerchantCLOItemHolder = (NewsFeedSingleMerchantCLOItemHolder) convertView.getTag();
                }
                else
                {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.af_news_feed_single_merchant_clo_card_item, parent, false);
                    singleMerchantCLOItemHolder = new NewsFeedSingleMerchantCLOItemHolder(convertView);
                    convertView.setTag(singleMerchantCLOItemHolder);
                }
                bindSingleMerchantCloItem(singleMerchantCLOItemHolder, cloCard, isRead, abCampaignId, abCampaignName, eeid);
                break;

            // Types 3 and 4 share the member layout, holder and binder; only the feedNotifType
            // value tells them apart.
            case 3:
                CaptionedImageCard newMemberCard = (CaptionedImageCard) card;
                NewsFeedMemberItemHolder memberItemHolder;
                if (convertView != null)
                {
                    memberItemHolder = (NewsFeedMemberItemHolder) convertView.getTag();
                }
                else
                {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.af_news_feed_member_card_item, parent, false);
                    memberItemHolder = new NewsFeedMemberItemHolder(convertView);
                    convertView.setTag(memberItemHolder);
                }
                bindMemberItem(memberItemHolder, newMemberCard, isRead, abCampaignId, abCampaignName, eeid);
                break;

            case 4:
                CaptionedImageCard returnMemberCard = (CaptionedImageCard) card;
                NewsFeedMemberItemHolder returnMemberItemHolder;
                if (convertView != null)
                {
                    returnMemberItemHolder = (NewsFeedMemberItemHolder) convertView.getTag();
                }
                else
                {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.af_news_feed_member_card_item, parent, false);
                    returnMemberItemHolder = new NewsFeedMemberItemHolder(convertView);
                    convertView.setTag(returnMemberItemHolder);
                }
                bindMemberItem(returnMemberItemHolder, returnMemberCard, isRead, abCampaignId, abCampaignName, eeid);
                break;

            case 5:
                CaptionedImageCard qrCard = (CaptionedImageCard) card;
                NewsFeedBestBuyItemHolder bestBuyItemHolder;
                if (convertView != null)
                {
                    bestBuyItemHolder = (NewsFeedBestBuyItemHolder) convertView.getTag();
                }
                else
                {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.af_news_feed_best_buy_card_item, parent, false);
                    bestBuyItemHolder = new NewsFeedBestBuyItemHolder(convertView);
                    convertView.setTag(bestBuyItemHolder);
                }
                bindBestBuyItem(bestBuyItemHolder, qrCard, isRead, abCampaignId, abCampaignName, eeid);
                break;

            case 6:
                // Unknown card types are inflated fresh on every call, with no holder and no data
                // bound.
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.af_news_feed_unknown_card_item, parent, false);
                break;
        }
        return convertView;
    }

    @Override
    protected int getListType()
    {
        // List type passed to createLaunchEvent when a store card is tapped.
        return 0;
    }

    @Override
    public int getSourceId()
    {
        // Label used as the event source by the launch, shop, offer and QR events built here; the
        // member grid adapter returns the same label.
        return R.string.ga_event_label_news_feed;
    }

    /**
     * Binds a free-form card whose banner, title, description and button text all come from the
     * card's image URL and extras. Both the button and the whole card open the extras' deep link
     * through handleCardClick.
     */
    private void bindGenericItem(NewsFeedGenericItemHolder holder, final CaptionedImageCard card, boolean isRead, final String abCampaignId, final String abCampaignName, final String eeid)
    {
        // With no URL the placeholder drawable is still loaded, so a recycled row does not keep
        // the previous card's banner.
        if (!TextUtils.isEmpty(card.getImageUrl()))
        {
            PicassoHelper.getPicasso(holder.bannerImageView.getContext()).load(card.getImageUrl()).placeholder(R.drawable.blue_rectangle).error(R.drawable.blue_rectangle).into(holder.bannerImageView);
        }
        else
        {
            PicassoHelper.getPicasso(holder.bannerImageView.getContext()).load(R.drawable.blue_rectangle).into(holder.bannerImageView);
        }
        // Only applied when the card has no extras.
        int greyDrawableRes = TenantManager.getInstance().getSolidButtonDrawable();

        final Map<String, String> extras = card.getExtras();
        if (extras != null)
        {
            String title = DeepLinkingHelper.getExtra(extras, "title");
            holder.titleTextView.setText(title);
            String description = DeepLinkingHelper.getExtra(extras, "description");
            if (!TextUtils.isEmpty(description))
            {
                holder.descriptionTextView.setVisibility(View.VISIBLE);
                holder.descriptionTextView.setText(description);
            }
            else
            {
                holder.descriptionTextView.setVisibility(View.GONE);
            }

            String buttonCopy = DeepLinkingHelper.getExtra(extras, "buttonCopy");
            holder.buttonCopy.setText(buttonCopy);
            // Button text colour and background come from the tenant, so the button matches the
            // current tenant's shop buttons.
            holder.buttonCopy.setTextColor(JalvatorApp.getInstance().getResources().getColorStateList((TenantManager.getInstance().getShopNowButtonTextColorRes())));
            holder.buttonCopy.setBackgroundResource(TenantManager.getInstance().getShopButtonDrawableRes());

        }
        else
        {
            // Without extras the title is cleared and the description hidden, so nothing from a
            // recycled row's earlier card stays visible.
            holder.titleTextView.setText(null);
            holder.descriptionTextView.setVisibility(View.GONE);
            holder.buttonCopy.setBackgroundResource(greyDrawableRes);
        }

        // The extras map is captured per binding, so each listener acts on the card bound at that
        // moment, not on whatever the recycled row shows later.
        holder.buttonCopy.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                handleCardClick(extras, card, abCampaignId, abCampaignName, eeid);
            }
        });

        holder.cardLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                handleCardClick(extras, card, abCampaignId, abCampaignName, eeid);
            }
        });

        // The unread marker shows until the model reports the card as read.
        holder.unreadImageView.setVisibility(isRead ? View.GONE : View.VISIBLE);
    }

    /**
     * Builds an Intent from the card extras. If NavigationManager can map that intent to a
     * fragment, it posts the resulting LaunchFragmentEvent. Otherwise it starts the intent as an
     * activity. Missing extras or an intent that cannot be built end in a warning crouton.
     */
    private void handleCardClick(Map<String, String> extras, CaptionedImageCard card, String abCampaignId, String abCampaignName, String eeid)
    {
        if (extras != null)
        {
            // Track Click and Open
            TrackingHelper.trackNewsfeedTap(abCampaignId, abCampaignName);
            // Tracking and click logging happen before the intent is built, so both are recorded
            // even when the warning crouton follows.
            card.logClick();
            Intent intent = AppboyDeeplinkingHelper.createIntentFromMap(context, extras, R.string.ga_event_label_news_feed, 23147L);
            if (intent != null)
            {
                // The eeid is saved only once an intent exists, so a failed tap leaves the
                // previously saved value in place.
                saveCampaignId(eeid);
                LaunchFragmentEvent event = NavigationManager.parseLaunchFragmentEvent(intent, R.string.ga_event_label_news_feed);
                if (event != null)
                {
                    RxEventBus.post(event);
                }
                else
                {
                    intent.putExtra("source", R.string.ga_event_label_news_feed);
                    // FLAG_ACTIVITY_NEW_TASK is required when startActivity is called on a Context
                    // that is not an Activity, and this context comes from the constructor.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                // Returning here skips the warning crouton that ends the failure paths.
                return;
            }
        }
        RxEventBus.post(new ShowCroutonEvent(R.string.error_generic_title, CroutonHelper.warningStyle));
    }

    /**
     * Binds an in-store offer card. It looks up the offer from the offerId or storeId extras, then
     * fills in the cashback, previous cashback, store logo, description and link button. When no
     * offer is found, every field is cleared and the button is hidden.
     */
    private void bindSingleMerchantCloItem(NewsFeedSingleMerchantCLOItemHolder holder, final TextAnnouncementCard card, boolean isRead, final String abCampaignId, final String abCampaignName, final String eeid)
    {
        Map<String, String> extras = card.getExtras();
        if (extras == null)
        {
            return;
        }

        String offerId = DeepLinkingHelper.getExtra(extras, "offerId");
        long storeId = AppboyHelper.getLongParameter(extras, "storeId");
        StoreOffer offer;
        // offerId takes priority. When it is empty, a missing or non-numeric storeId (0) finds no
        // offer.
        if (!TextUtils.isEmpty(offerId))
        {
            offer = InStoreOfferModelManager.getOfferById(offerId);
        }
        else
        {
            offer = InStoreOfferModelManager.getOfferByStoreId(storeId);
        }

        if (offer != null)
        {
            // bind cashback values
            holder.cashBackTextView.setText(offer.getCashBackText());
            TenantHelper.setPrimaryTextColor(holder.cashBackTextView);
            // The previous cashback is set to null explicitly when absent; otherwise a recycled
            // row would keep the last card's value.
            CharSequence previousCashBack = offer.getPrevCashBackText();
            if (!TextUtils.isEmpty(previousCashBack))
            {
                holder.previousCashBackTextView.setText(previousCashBack);
            }
            else
            {
                holder.previousCashBackTextView.setText(null);
            }
            // bind store logo
            final StoreModel store = StoreModelManager.getStoreByIdAndName(offer.getStoreId(), offer.getStoreName());
            if (store != null)
            {
                ImageHelper.loadStoreLogo(holder.storeLogoImageView, store);
                // Tapping the card logs the click, saves the eeid, records the newsfeed tap and
                // posts a launch event for the store.
                holder.cardLayout.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        card.logClick();
                        saveCampaignId(eeid);
                        TrackingHelper.trackNewsfeedTap(abCampaignId, abCampaignName);
                        RxEventBus.post(store.createLaunchEvent(getListType(), getSourceId()));
                    }
                });
            }
            else
            {
                // The listener is removed so that a recycled row cannot launch the store of an
                // earlier card.
                holder.cardLayout.setOnClickListener(null);
            }
            // bind description
            holder.descriptionTextView.setText(DeepLinkingHelper.getExtra(extras, "description"));
            // bind offer button
            holder.linkButtonView.setVisibility(View.VISIBLE);
            // The cached offer is converted through InStoreOfferFactory and bound together with
            // the user's cached credit cards and this adapter's source label.
            holder.linkButtonView.bindOffer(context, InStoreOfferFactory.from(offer), 23147L, CreditCardsModelManager.getCards(), getSourceId());
        }
        else
        {
            // Every field the offer branch fills is reset here, because the holder may come from a
            // row that showed another offer.
            holder.cashBackTextView.setText(null);
            holder.previousCashBackTextView.setText(null);
            holder.storeLogoImageView.setImageDrawable(null);
            holder.cardLayout.setOnClickListener(null);
            holder.descriptionTextView.setText(null);
            holder.linkButtonView.setVisibility(View.GONE);
        }
        holder.unreadImageView.setVisibility(isRead ? View.GONE : View.VISIBLE);
    }

    /**
     * Binds a single-merchant card made of a coupon section and a store section. Both sections are
     * keyed by the same storeId extra. The coupon code and its expiry show only when the coupon is
     * found in the cache, and the store section shows only when the store is found.
     */
    private void bindSingleMerchantSnItem(NewsFeedSingleMerchantSNItemHolder holder, final TextAnnouncementCard card, boolean isRead, final String abCampaignId, final String abCampaignName, final String eeid)
    {
        Map<String, String> extras = card.getExtras();
        if (extras == null)
        {
            return;
        }
        // bind coupon section
        final String couponCode = DeepLinkingHelper.getExtra(extras, "couponCode");
        long storeId = AppboyHelper.getLongParameter(extras, "storeId");
        // Either lookup key may be missing: couponCode can be null or empty, and storeId is 0 when
        // the extra is absent or not numeric.
        final CouponModel coupon = CouponModelManager.getCoupon(couponCode, storeId);
        final String couponExpirationDate = DeepLinkingHelper.getExtra(extras, "couponExpirationDate");
        // The expiry line needs both the date extra and a cached coupon; either one alone hides
        // it.
        if (!TextUtils.isEmpty(couponExpirationDate) && coupon != null)
        {
            holder.expirationTextView.setVisibility(View.VISIBLE);
            // The date string is parsed with milliseconds and a numeric zone offset before
            // ExpirationHelper formats it as the expiry text.
            holder.expirationTextView.setText(ExpirationHelper.getExpirationText(DateFormatter.parseDate(couponExpirationDate, "yyyy-MM-dd'T'HH:mm:ss.SSSZ")));
        }
        else
        {
            holder.expirationTextView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(couponCode) && coupon != null)
        {
            holder.couponCodeTextView.setVisibility(View.VISIBLE);
            holder.couponCodeTextView.setText(couponCode);
            TenantHelper.setCouponCodeTextColor(holder.couponCodeTextView);
            TenantHelper.tintCouponCodeBackground(holder.couponCodeTextView);
            // Tapping the code only saves the eeid and posts the code; unlike the other targets,
            // it does not call logClick or record a newsfeed tap.
            holder.couponCodeTextView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    saveCampaignId(eeid);
                    RxEventBus.post(new CouponCodeClickedEvent(couponCode));
                }
            });
        }
        else
        {
            holder.couponCodeTextView.setVisibility(View.GONE);
        }

        // Bind Store model
        final StoreModel store = StoreModelManager.getStore(storeId);
        if (store != null)
        {
            if (coupon != null)
            {
                // The looked-up store is attached to the coupon before the shop button can build
                // the coupon's shop event.
                coupon.setStore(store);
            }
            String cashBack = store.getCashBackText();
            // replace swaps every plus sign for a space and the icon is drawn on the left instead,
            // so "+5%" is shown as an icon followed by " 5%".
            if (cashBack.startsWith("+"))
            {
                // show the plus as a drawable instead of text
                String formattedCashBack = cashBack.replace("+", " ");
                holder.cashBackTextView.setText(formattedCashBack);
                holder.cashBackTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.plus_symbol_icon, 0, 0, 0);
            }
            else
            {
                holder.cashBackTextView.setText(cashBack);
                // Clearing the compound drawable stops a recycled row from keeping the plus icon.
                holder.cashBackTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            // Active cashback uses the tenant's primary colour; inactive cashback is shown in
            // gray.
            if (store.isCashBackActive())
            {
                TenantHelper.setPrimaryTextColor(holder.cashBackTextView);
            }
            else
            {
                TextViewHelper.setTextColor(holder.cashBackTextView, JalvatorApp.getInstance().getResources().getColor(R.color.core_content_gray));
            }
            // Bind Store Logo
            ImageHelper.loadStoreLogo(holder.storeLogoImageView, store);
            // bind store button
            holder.shopButton.setVisibility(View.VISIBLE);
            holder.shopButton.setStore(store);
            // The shop button logs the click and saves the eeid but records no newsfeed tap,
            // unlike the card layout listener below.
            holder.shopButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    card.logClick();
                    saveCampaignId(eeid);
                    // open the coupon if it has a deep link, otherwise the store
                    RxEventBus.post(coupon != null && !TextUtils.isEmpty(coupon.getDeepLink()) ?
                            coupon.createShopEvent(view.getContext(), 23147L, sourceId, getSourceId()) : store.createShopEvent(view.getContext(), 23147L, sourceId, getSourceId()));
                }
            });
            holder.cardLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    card.logClick();
                    TrackingHelper.trackNewsfeedTap(abCampaignId, abCampaignName);
                    saveCampaignId(eeid);
                    RxEventBus.post(store.createLaunchEvent(getListType(), getSourceId()));
                }
            });

        }
        else
        {
            // With no cached store, the cashback is cleared, the shop button hidden and the card
            // tap removed.
            holder.cashBackTextView.setText(null);
            holder.shopButton.setVisibility(View.GONE);
            holder.cardLayout.setOnClickListener(null);
        }
        // The message is set from the description in every case, whether or not a store was found.
        holder.messageTextView.setText(DeepLinkingHelper.getExtra(extras, "description"));
        // bind new tag
        holder.unreadImageView.setVisibility(isRead ? View.GONE : View.VISIBLE);
    }

    /**
     * Binds a member card: header, subheader, title and description from the extras, plus a
     * two-column grid of stores. It fills the grid from the first non-empty source among the
     * setStoreIds list, the fallbackStoreIds extra and the storeIds extra. Its button opens store
     * search.
     */
    private void bindMemberItem(NewsFeedMemberItemHolder holder, final CaptionedImageCard card, boolean isRead, final String abCampaignId, final String abCampaignName, final String eeid)
    {
        final Map<String, String> extras = card.getExtras();
        // Both lists start empty so the isEmpty checks below work when the card has no extras;
        // this local storeIds hides the field of the same name.
        List<Long> fallbackStores = new ArrayList<>();
        List<Long> storeIds = new ArrayList<>();
        if (extras != null)
        {
            // parse fallback stores
            fallbackStores = DeepLinkingHelper.getLongList(extras, "fallbackStoreIds");
            storeIds = DeepLinkingHelper.getLongList(extras, "storeIds");
            // bind header
            holder.headerTextView.setText(DeepLinkingHelper.getExtra(extras, "header"));
            // bind sub header
            holder.subheaderTextView.setText(DeepLinkingHelper.getExtra(extras, "subHeader"));
            // bind title
            holder.titleTextView.setText(DeepLinkingHelper.getExtra(extras, "title"));
            // bind message
            String description = DeepLinkingHelper.getExtra(extras, "description");
            if (!TextUtils.isEmpty(description))
            {
                holder.descriptionTextView.setVisibility(View.VISIBLE);
                holder.descriptionTextView.setText(description);
            }
            else
            {
                holder.descriptionTextView.setVisibility(View.GONE);
            }
        }
        else
        {
            holder.descriptionTextView.setVisibility(View.GONE);
            holder.headerTextView.setText(null);
            holder.subheaderTextView.setText(null);
            holder.titleTextView.setText(null);
        }
        // bind grid
        final NewsFeedMemberCardListViewAdapter memberCardListViewAdapter = new NewsFeedMemberCardListViewAdapter(abCampaignId, abCampaignName, eeid);
        List<StoreModel> stores = new ArrayList<>();
        // The setStoreIds list is used as given, without the cache and pairing filter applied to
        // the lists taken from the extras.
        if (!ArrayHelper.isEmpty(this.storeIds))
        {
            stores = StoreModelManager.getStores(this.storeIds);
        }
        else if (!ArrayHelper.isEmpty(fallbackStores))
        {
            // Fallback ids take priority over the card's own storeIds whenever both are present.
            stores = StoreModelManager.getStores(filterAvailableStoreIds(fallbackStores));
        }
        else if (!ArrayHelper.isEmpty(storeIds))
        {
            stores = StoreModelManager.getStores(filterAvailableStoreIds(storeIds));
        }
        // When no source yields a store, the grid adapter is set with no items.
        if (!ArrayHelper.isEmpty(stores))
        {
            memberCardListViewAdapter.setItems(new ArrayList<>(stores));
        }
        holder.storeListView.setAdapter(memberCardListViewAdapter);
        // bind button
        holder.findStoresButton.setBackgroundResource(TenantManager.getInstance().getShopButtonDrawableRes());
        holder.findStoresButton.setTextColor(JalvatorApp.getInstance().getResources().getColorStateList(TenantManager.getInstance().getShopNowButtonTextColorRes()));

        holder.findStoresButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                card.logClick();
                TrackingHelper.trackNewsfeedTap(abCampaignId, abCampaignName);
                saveCampaignId(eeid);
                // Opens SearchSuggestionsFragment on its tab index 1, with the news feed label as
                // the source.
                LaunchFragmentEvent launchFragmentEvent = new LaunchFragmentEvent(SearchSuggestionsFragment.class, R.string.ga_event_label_news_feed);
                launchFragmentEvent.setTab(1);
                RxEventBus.post(launchFragmentEvent);
            }
        });
        // bind new tag
        holder.unreadImageView.setVisibility(isRead ? View.GONE : View.VISIBLE);
    }

    /**
     * Binds the QR store card: a banner and text taken from the card, and a redeem button whose
     * label depends on whether a QR code is stored. Both the button and the card open the store QR
     * dialog.
     */
    private void bindBestBuyItem(NewsFeedBestBuyItemHolder holder, final CaptionedImageCard card, boolean isRead, final String abCampaignId, final String abCampaignName, final String eeid)
    {
        if (!TextUtils.isEmpty(card.getImageUrl()))
        {
            PicassoHelper.getPicasso(holder.bannerImageView.getContext()).load(card.getImageUrl()).placeholder(R.drawable.blue_rectangle).error(R.drawable.blue_rectangle).into(holder.bannerImageView);
        }
        else
        {
            PicassoHelper.getPicasso(holder.bannerImageView.getContext()).load(R.drawable.blue_rectangle).into(holder.bannerImageView);
        }
        Map<String, String> extras = card.getExtras();
        if (extras != null)
        {
            // Bind title
            String title = DeepLinkingHelper.getExtra(extras, "title");
            holder.titleTextView.setText(title);
            // Bind description
            String description = DeepLinkingHelper.getExtra(extras, "description");
            if (!TextUtils.isEmpty(description))
            {
                holder.descriptionTextView.setVisibility(View.VISIBLE);
                holder.descriptionTextView.setText(description);
            }
            else
            {
                holder.descriptionTextView.setVisibility(View.GONE);
            }
        }
        else
        {
            holder.descriptionTextView.setVisibility(View.GONE);
            holder.titleTextView.setText(null);
        }
        // bind button
        if (QRHelper.hasQrCode(SharedPreferencesHelper.getQrCode(), SharedPreferencesHelper.getQrCodeDate()))
        {
            // "show code" button with secondary colors
            holder.redeemButton.setText(StringHelper.getString(R.string.show_code));
            holder.redeemButton.setBackgroundResource(TenantManager.getInstance().getSolidSecondaryButtonDrawable());
            holder.redeemButton.setTextColor(JalvatorApp.getInstance().getResources().getColorStateList(R.color.ui_background_color));
        }
        else
        {
            // "get code" button with secondary border
            holder.redeemButton.setText(StringHelper.getString(R.string.get_code));
            holder.redeemButton.setBackgroundResource(TenantManager.getInstance().getButtonSecondaryBorderDrawableRes());
            holder.redeemButton.setTextColor(JalvatorApp.getInstance().getResources().getColorStateList(R.color.secondary_button_color));
        }
        // Each tap is tracked twice: once here with store id 4767 as a string and "Best Buy", and
        // again inside showStoreQrDialog with the campaign values.
        holder.redeemButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // track action
                TrackingHelper.trackNewsfeedTap(String.valueOf(4767L), "Best Buy");
                showStoreQrDialog(abCampaignId, abCampaignName, eeid);
            }
        });
        // show store QR dialog on item click
        holder.cardLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // track action
                TrackingHelper.trackNewsfeedTap(String.valueOf(4767L), "Best Buy");
                showStoreQrDialog(abCampaignId, abCampaignName, eeid);
            }
        });
        // bind new tag
        holder.unreadImageView.setVisibility(isRead ? View.GONE : View.VISIBLE);

    }

    /**
     * The parameters named trackingAction and trackingCategory receive abCampaignId and
     * abCampaignName from the best-buy listeners.
     */
    private void showStoreQrDialog(String trackingAction, String trackingCategory, String eeid)
    {
        TrackingHelper.trackNewsfeedTap(trackingAction, trackingCategory);
        saveCampaignId(eeid);
        // Uses the same store id, 4767, that the best-buy listeners track.
        StoreModel store = StoreModelManager.getStore(4767L);
        // The QR dialog event is posted inside an AuthenticatedWrapperEvent rather than on its
        // own.
        RxEventBus.post(new AuthenticatedWrapperEvent(new ShowStoreQRDialogEvent(store, getSourceId()), getSourceId()));
    }

    /**
     * Callers pass the card's eeid despite the parameter name. A null or empty value leaves the
     * previously saved eeid unchanged.
     */
    private void saveCampaignId(String abCampaignId)
    {
        if (!TextUtils.isEmpty(abCampaignId))
        {
            JalvatorAppVars.getInstance().setEeid(abCampaignId);
        }
    }

    /**
     * Maps the feedNotifType extra to a view type by exact, case-sensitive match; for example,
     * "SINGLE MERCHANT LO" gives 2, the offer layout. No extras, no key, a null value or any
     * unlisted text all give 6, the unknown layout.
     */
    private int getViewTypeForCard(Card card)
    {
        Map<String, String> map = card.getExtras();
        if (map != null && map.containsKey("feedNotifType"))
        {
            String feedNotificationType = map.get("feedNotifType");
            // The key can be present with a null value, which the switch on a String cannot
            // accept, so that case falls through to 6.
            if (feedNotificationType != null)
            {
                switch (feedNotificationType)
                {
                    case "GENERIC":
                        return 0;

                    case "SINGLE MERCHANT SN":
                        return 1;

                    case "SINGLE MERCHANT LO":
                        return 2;

                    case "NEW JALVATOR MEMBER":
                        return 3;

                    case "RETURNING JALVATOR MEMBER":
                        return 4;

                    case "BEST BUY ISCB":
                        return 5;
                }
            }
        }
        return 6;
    }

    /**
     * A null or empty list returns member cards to the lists in their extras; notifyDataSetChanged
     * rebinds the visible rows so they pick up the change.
     */
    public void setStoreIds(List<Long> storeIds)
    {
        this.storeIds = storeIds;
        notifyDataSetChanged();
    }

    /**
     * Keeps the ids, in their original order, that are cached in StoreModelManager and not already
     * kept.
     */
    private List<Long> filterAvailableStoreIds(List<Long> storeIdList)
    {
        //This method is to make sure that we can create pairs of cards without any orphan cards
        //If the stores that are given via Braze can't be partnered in pairs of 2, they'll be cut off
        List<Long> filteredStoreIdList = new ArrayList<>();
        if (!ArrayHelper.isEmpty(storeIdList))
        {
            Iterator<Long> iterator = storeIdList.iterator();

            // Testing "<= 6" lets the list reach seven entries before the loop stops. For example,
            // ten cached ids collect seven, and the odd-count trim below leaves six.
            while (filteredStoreIdList.size() <= 6 && iterator.hasNext())
            {
                long currentStoreId = iterator.next();
                //Makes sure a store is not already added
                if (!filteredStoreIdList.contains(currentStoreId) && StoreModelManager.getStore(currentStoreId) != null)
                {
                    filteredStoreIdList.add(currentStoreId);
                }
            }
        }

        // For example, [5, 5, 8, 9] with all three stores cached first becomes [5, 8, 9], an odd
        // count, and ends as [5, 8].
        if (filteredStoreIdList.size() % 2 == 1)
        {
            //Remove the last card for making sure there are no orphan cards
            filteredStoreIdList.remove(filteredStoreIdList.size() - 1);
        }
        return filteredStoreIdList;
    }

}

/*
 * Builds the on-screen view for each Braze in-app message, choosing one of several custom layouts
 * from a message type read out of the message's extras. createInAppMessageView logs the impression
 * and an "in-app shown" event when tracking is allowed. It then either shows a snackbar, delegates
 * to the stock Braze HTML factory, or inflates a custom layout. For a custom layout, it fills the
 * view from the extras and cached store, offer, bonus and account data, sets the button listeners,
 * and sizes the background to the screen. A null return means Braze gets no view for this message.
 */
package com.jalvator.feature.pushNotification

import android.app.Activity
import android.graphics.Point
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.view.Display
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.braze.models.inappmessage.IInAppMessage
import com.braze.ui.inappmessage.BrazeInAppMessageManager
import com.braze.ui.inappmessage.IInAppMessageViewFactory
import com.braze.ui.inappmessage.factories.DefaultInAppMessageHtmlFullViewFactory
import com.braze.ui.inappmessage.listeners.DefaultInAppMessageWebViewClientListener
import com.jalvator.AppFeatureFlags
import com.jalvator.JalvatorApp
import com.jalvator.JalvatorAppVars
import com.jalvator.R
import com.jalvator.adapter.MemberBonusAdapter
import com.jalvator.analytics.TrackingHelper
import com.jalvator.api.model.StoreOffer
import com.jalvator.cache.MemberBonusModelManager
import com.jalvator.cache.StoreModelManager
import com.jalvator.data.StoreModel
import com.jalvator.data.UserAccount
import com.jalvator.enums.ModalName
import com.jalvator.feature.legacyDesign.LegacyColorsConfig
import com.jalvator.feature.vertical.inStore.oldInStore.model.InStoreOfferModelManager
import com.jalvator.feature.vertical.wallet.oldNative.model.CreditCardsModelManager
import com.jalvator.util.ArrayHelper
import com.jalvator.util.CashBackFormatter
import com.jalvator.util.DeepLinkingHelper
import com.jalvator.util.ImageHelper
import com.jalvator.util.SharedPreferencesHelper
import com.jalvator.util.Snack
import com.jalvator.util.SnackbarHelper
import com.jalvator.util.StringHelper
import com.jalvator.util.analytics.JalvatorEvent
import com.jalvator.util.currency.CurrencyFeatureConfig
import com.jalvator.widget.HeightWrappingViewPager
import com.jalvator.widget.RakutenTypefaceSpan
import com.jalvator.widget.ShopButtonView
import com.valvilio.rewards.uikit.util.RrukTypefaceManager
import com.twotoasters.servos.util.Truss
import com.viewpagerindicator.CirclePageIndicator

/**
 * Braze calls this factory once per message to be displayed; it keeps no state between calls.
 */
class AppboyInAppMessageViewFactory : IInAppMessageViewFactory {

	/**
	 * Returns null when the extras are null, when the type is unknown or missing, or for
	 * INSTANT_CASH_BACK, which shows a snackbar instead. Otherwise it returns the HTML view or the
	 * populated custom layout.
	 */
	override fun createInAppMessageView(activity: Activity, inAppMessage: IInAppMessage): View? {
		// The impression is logged before any view is created
		val extras: Map<String, String>? = inAppMessage.extras

		// When there are no extras, the impression is always logged, because there is nothing to
		// check the tracking flag against.
		if (extras == null || AppboyInAppMessagingHelper.isTrackingAllowed(extras)) {
			inAppMessage.logImpression()
		}

		// Stays null unless the HTML branch or the custom-layout branch assigns it.
		var view: View? = null
		if (extras != null) {
			// The type comes from the "appNotifType" extra; a missing or unrecognised value gives
			// null, which skips both tracking and view creation.
			val messageType = AppboyInAppMessagingHelper.MessageType.extractMessageType(DeepLinkingHelper.getParam("appNotifType", extras))
			if (messageType != null) {
				val campaignId: String? = DeepLinkingHelper.getParam("abCampaignId", extras)
				val campaignName: String? = DeepLinkingHelper.getParam("abCampaignName", extras)
				// The same tracking check as for the impression gates the INAPP_SHOWN event, so a
				// message can be shown without being tracked.
				if (AppboyInAppMessagingHelper.isTrackingAllowed(extras)) {
					val trackingMessageType = messageType.messageType
					// The campaign id and name may be null when their extras are absent; they are
					// still put into the map under their keys.
					val props = hashMapOf(
						StringHelper.getString(R.string.tracking_event_appboy_campaign_id_key) to campaignId,
						StringHelper.getString(R.string.tracking_event_appboy_campaign_name_key) to campaignName,
						StringHelper.getString(R.string.tracking_event_appboy_message_type_key) to trackingMessageType,
					)
					TrackingHelper.trackEvent(JalvatorEvent.INAPP_SHOWN, props)
				}
			}
			// The `it` inside this block is the resolved message type; nested lambdas below rely
			// on it, except where an inner `it` shadows it.
			messageType?.let {
				var snackBar: Snack
				// This branch never assigns `view`, so the method returns null and Braze shows
				// nothing of its own; the message appears only as a snackbar.
				if (it == AppboyInAppMessagingHelper.MessageType.INSTANT_CASH_BACK) {
					// The snackbar's action listener gets the message and its type, so clicks can
					// be attributed to this message.
					val messageTypeClickListener = AppboyInAppMessagingHelper.SnackActionListener(activity, inAppMessage, it, inAppMessage.extras)
					val snackBarBuilder = Snack.Builder(inAppMessage.message)
					snackBarBuilder.duration = 10000
					snackBarBuilder.style(Snack.Style.CB)
					snackBarBuilder.snackActionListener = messageTypeClickListener
					snackBar = snackBarBuilder.build()
					val bar = SnackbarHelper.show(activity, snackBar)
					// The snackbar text is restyled only if SnackbarHelper actually returned a
					// shown bar; the font, bell icon and icon padding go on its built-in text
					// view.
					if (bar != null) {
						val snackText = bar.view.findViewById<TextView>(R.id.snackbar_text)
						snackText.typeface = RrukTypefaceManager.getTypeface(JalvatorApp.getContext(), StringHelper.getString(R.string.font_rakuten), StringHelper.getString(R.string.font_weight_regular))
						snackText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_notifications_white, 0, 0, 0)
						snackText.compoundDrawablePadding = activity.resources.getDimensionPixelOffset(R.dimen.standard_padding)
					}
					// Runs only on this branch, after the snackbar has been shown.
					BrazeFeatureConfig.suppressInAppMessages()
				} else if (it == AppboyInAppMessagingHelper.MessageType.HTML) {
					// HTML messages use the stock Braze full-screen HTML factory. They skip the
					// custom layouts, the per-type setup and the background sizing further down.
					view = DefaultInAppMessageHtmlFullViewFactory(DefaultInAppMessageWebViewClientListener()).createInAppMessageView(activity, inAppMessage)
					TrackingHelper.getInstance().trackModal(ModalName.fromStringRes(R.string.tracking_event_html_modal_type_source_key))
				} else {
					var layoutId = 0
					// Each supported type maps to one layout. INSTANT_CASH_BACK and HTML never
					// reach here, and any other type throws.
					when (it) {
						AppboyInAppMessagingHelper.MessageType.CASH_BACK -> layoutId = R.layout.view_appboy_in_app_message_cashback
						AppboyInAppMessagingHelper.MessageType.BFCREFERRAL -> layoutId = R.layout.view_appboy_in_app_message_bfc_referral_raf
						AppboyInAppMessagingHelper.MessageType.TARGET_CASH_BACK -> layoutId = R.layout.view_appboy_in_app_target_cash_back_message
						AppboyInAppMessagingHelper.MessageType.PROMO -> layoutId = R.layout.view_appboy_in_app_message_promo
						AppboyInAppMessagingHelper.MessageType.SHOP_CLO -> layoutId = R.layout.view_appboy_in_app_message_shop_clo
						AppboyInAppMessagingHelper.MessageType.MEMBER_BONUS -> layoutId = R.layout.view_appboy_in_app_member_bonus
						AppboyInAppMessagingHelper.MessageType.PLAYSTORE -> layoutId = R.layout.view_appboy_in_app_message_playstore

						else -> throw AssertionError("Invalid messageType: " + it.value)
					}
					if (layoutId != 0) {
						// Inflated with no parent, so the layout's root parameters are not applied
						// until the view is attached. The background sizing below sets width and
						// height explicitly for this reason.
						view = activity.layoutInflater.inflate(layoutId, null)
					}

					// Every layout listed above must have an AppboyInAppMessageView root, and each
					// branch below casts it to a narrower view class. A layout with a different
					// root would throw a ClassCastException here.
					if (view != null) {
						(view as AppboyInAppMessageView).also { abMessage ->
							inAppMessage.extras?.let { extras ->
								when (it) {
									// The cash-back modal is filled in only when AppFeatureFlags
									// is enabled. When the flag is off, the inflated layout is
									// still returned, but none of these setters or listeners are
									// applied.
									AppboyInAppMessagingHelper.MessageType.CASH_BACK -> {
										abMessage as AppboyCashBackInAppMessageView
										if (AppFeatureFlags.isEnabled()) {
											AppboyDeeplinkingHelper.applyEeid(extras)

											val headerLayoutView = abMessage.findViewById<View>(R.id.headerLayout)
											headerLayoutView?.let { view ->
												LegacyColorsConfig.setHeaderStyle(view)
											}

											// The title is read straight from the "title" extra,
											// so it may be null.
											abMessage.setTitle(extras["title"])

											val userAccount = UserAccount.getInstance().current

											// Without a current account, the description and check
											// text are left as the layout defines them, while the
											// buttons are still wired.
											if (userAccount != null) {
												val amount = CurrencyFeatureConfig.formatCurrency(
													userAccount.currencyCode,
													userAccount.cashBackBalance
												)
												abMessage.setDescription(
													StringHelper.getFormattedString(
														R.string.in_app_message_cash_back_description,
														amount
													)
												)

												// The check text depends on the balance. With a
												// balance of 7.5, which is above 5.0, the plain
												// check text with the "MMM d" date is used. With
												// exactly 5.0 or less, the _min text is used, which
												// also shows 5.0 formatted as an amount.
												if (userAccount.cashBackBalance > 5.0f) {
													abMessage.setBigFatCheckTextView(
														StringHelper.getFormattedString(
															R.string.in_app_message_cash_back_big_fat_check_text,
															userAccount.formatDate("MMM d")
														)
													)
												} else {
													abMessage.setBigFatCheckTextView(
														StringHelper.getFormattedString(
															R.string.in_app_message_cash_back_big_fat_check_text_min,
															userAccount.formatDate("MMM d"),
															CurrencyFeatureConfig.formatAmount(5.0, null)
														)
													)
												}

											}

											abMessage.setSolidNegativeButton { BrazeInAppMessageManager.getInstance().hideCurrentlyDisplayingInAppMessage(true) }

											// The button label comes from "buttonCopy".
											// InAppClickListener wraps the deeplink listener, so
											// the click is attributed to this message before the
											// deeplink runs.
											abMessage.setPositiveButton(
												extras["buttonCopy"],
												AppboyInAppMessagingHelper.InAppClickListener(
													inAppMessage,
													it,
													extras,
													DeeplinkClickListener(activity, extras, 0)
												)
											)

											TrackingHelper.getInstance().trackModal(ModalName.fromStringRes(R.string.tracking_event_cash_back_modal_type_source_key))
										}
									}

									AppboyInAppMessagingHelper.MessageType.BFCREFERRAL -> {
										abMessage as AppboyBfcReferralRafInAppMessageView
										// Each value falls back to an empty string, so the setters
										// always receive non-null text even when the extra, the
										// preference or the app variable is missing.
										val paymentAmount = DeepLinkingHelper.getParam("paymentAmount", extras) ?: ""
										val modeOfPayment = SharedPreferencesHelper.getPreferences().getString("USER_PAYMENT_METHOD", null) ?: ""
										val description = JalvatorAppVars.get().referralDescription ?: ""

										abMessage.setPaymentAmount(paymentAmount)
										abMessage.setModeOfPayment(modeOfPayment)
										abMessage.setDescription(description)

										// All four share buttons use the same listener class, told
										// apart only by the index passed last: 0 for SMS, 1 for
										// email, 2 for Facebook and 3 for copy.
										abMessage.smsButton.setOnClickListener(ShareButtonClickListener(inAppMessage, it, extras, abMessage, activity, 0))
										abMessage.emailButton.setOnClickListener(ShareButtonClickListener(inAppMessage, it, extras, abMessage, activity, 1))
										abMessage.facebookButton.setOnClickListener(ShareButtonClickListener(inAppMessage, it, extras, abMessage, activity, 2))
										abMessage.copyButton.setOnClickListener(ShareButtonClickListener(inAppMessage, it, extras, abMessage, activity, 3))

										abMessage.setSolidNegativeButton { BrazeInAppMessageManager.getInstance().hideCurrentlyDisplayingInAppMessage(true) }
										TrackingHelper.getInstance().trackModal(ModalName.fromStringRes(R.string.tracking_event_bfc_referral_raf_source_key))
									}

									AppboyInAppMessagingHelper.MessageType.TARGET_CASH_BACK -> {
										abMessage as AppboyTargetedCashBackInAppMessageView

										// The store id is read from the "storeId" extra through
										// parseTrimmedLong. If no cached store model matches,
										// nothing is filled in and no buttons are wired, but the
										// view is still returned.
										StoreModelManager.getStoreModel(BrazeFeatureConfig.parseTrimmedLong("storeId", extras))?.let { storeModel ->
											AppboyDeeplinkingHelper.applyEeid(extras)

											val logoUrl = storeModel.logoUrl
											val storeName = storeModel.storeName

											val storeLogoImageView = abMessage.findViewById<ImageView>(R.id.storeLogoImageView)
											// The logo is shown only when the layout has the image
											// view and the store has a non-empty logo URL;
											// otherwise the view keeps its layout visibility.
											if (storeLogoImageView != null && !TextUtils.isEmpty(logoUrl)) {
												storeLogoImageView.visibility = View.VISIBLE
												ImageHelper.load(storeLogoImageView, logoUrl, false, storeName)
											}

											abMessage.setDescription(inAppMessage.message)

											abMessage.setPreviousRewards(
												if (storeModel.isStrikethroughEnabled) {
													Truss().pushSpan(StrikethroughSpan())
														.pushSpan(ForegroundColorSpan(ContextCompat.getColor(JalvatorApp.getContext(), R.color.rakuten_gray)))
														.pushSpan(RakutenTypefaceSpan(RrukTypefaceManager.getTypeface(JalvatorApp.getContext(), StringHelper.getString(R.string.font_rakuten), StringHelper.getString(R.string.font_weight_regular))))
														.append(if (storeModel.isFormerRate) {
																CashBackFormatter.formatTextStyle(
																	CashBackFormatter.CashBackFormatterStyle.FORMER,
																	CashBackFormatter.formatCashBack(CashBackFormatter.CashBackTextType.BASE, storeModel.cashBackRate, storeModel.currency),
																	false,
																	false
																)
															} else {
																storeModel.getCashBackText(
																	CashBackFormatter.CashBackTextType.BASE,
																	CashBackFormatter.CashBackFormatterStyle.FORMER,
																	false
																)
															}
														)
														.build()
												} else {
													null
												}
											)

											abMessage.setTargetRewards(storeModel.getCashBackText(CashBackFormatter.CashBackTextType.CURRENT, CashBackFormatter.CashBackFormatterStyle.STANDARD, true))

											abMessage.setSolidNegativeButton { BrazeInAppMessageManager.getInstance().hideCurrentlyDisplayingInAppMessage(true) }

											// The positive button opens this store through
											// StoreClickHandler, wrapped so the click is
											// attributed to this message.
											abMessage.setSolidPositiveButton(AppboyInAppMessagingHelper.InAppClickListener(inAppMessage, it, extras, AppboyInAppMessagingHelper.StoreClickHandler(storeModel)))
										}
									}

									AppboyInAppMessagingHelper.MessageType.PROMO -> {
										abMessage as AppboyDefaultInAppMessageView
										// The description and banner come from the "description"
										// and "banner@3x" extras; either can be null.
										abMessage.setDescription(DeepLinkingHelper.getParam("description", extras))
										abMessage.setBannerImageUrl(DeepLinkingHelper.getParam("banner@3x", extras))
										abMessage.setSolidNegativeButton { BrazeInAppMessageManager.getInstance().hideCurrentlyDisplayingInAppMessage(true) }
										var ctaText = DeepLinkingHelper.getParam("buttonCopy", extras)
										// A missing or empty "buttonCopy" falls back to the OK
										// string, so the positive button always has a label.
										if (TextUtils.isEmpty(ctaText)) {
											ctaText = StringHelper.getFormattedString(R.string.capital_ok)
										}
										abMessage.setPositiveButton(
											ctaText,
											AppboyInAppMessagingHelper.InAppClickListener(
												inAppMessage,
												it,
												extras,
												DeeplinkClickListener(activity, extras, 1)
											)
										)

										TrackingHelper.getInstance().trackModal(ModalName.fromStringRes(R.string.tracking_event_promo_modal_type_source_key))
									}

									AppboyInAppMessagingHelper.MessageType.SHOP_CLO -> {
										abMessage as AppboyDefaultInAppMessageView
										val offerId = DeepLinkingHelper.getParam("offerId", extras)
										// If no cached offer matches "offerId", the modal is left
										// unfilled and no modal view is tracked, but the view is
										// still returned.
										val offer: StoreOffer? = InStoreOfferModelManager.getOfferById(offerId)

										offer?.let { offer ->
											AppboyDeeplinkingHelper.applyEeid(extras)

											val description = offer.subtitle

											abMessage.setDescription(description)

											abMessage.setExpiration(offer.customExpirationText)

											// The banner, logo, rewards and button are set only
											// for offers with a positive store id that resolves to
											// a cached store model.
											if (offer.storeId > 0) {
												StoreModelManager.getStoreModel(offer.storeId)?.let { storeModel ->
													abMessage.setBannerImageUrl(storeModel.bannerUrl)
													val logoUrl = storeModel.logoUrl
													val merchantName = storeModel.storeName

													val storeLogoImageView = abMessage.findViewById<ImageView>(R.id.storeLogoImageView)
													if (storeLogoImageView != null && !TextUtils.isEmpty(logoUrl)) {
														storeLogoImageView.visibility = View.VISIBLE
														ImageHelper.load(storeLogoImageView, logoUrl, false, merchantName)
													}

													abMessage.setRewards(offer.cashBackText)

													// Start from the violet text and background; only
													// the "linked" case changes both.
													var iamButtonResId = 0
													var iamButtonColor = R.color.selector_button_solid_text_violet
													var iamButtonBkgdResId = R.drawable.selector_button_white_violet
													// The card check comes first. With no saved cards,
													// the button reads "get deals" whatever the link
													// state, and isOfferLinked is not consulted.
													if (CreditCardsModelManager.getCards().isEmpty()) {
														iamButtonResId = R.string.get_deals
													} else if (InStoreOfferModelManager.isOfferLinked(offer)) {
														iamButtonResId = R.string.linked
														iamButtonColor = R.color.rakuten_button_linked_color
														// A zero resource id removes the background, so the
														// linked button shows only its coloured text.
														iamButtonBkgdResId = 0
													} else {
														iamButtonResId = R.string.link_offer
													}
													// The button is configured and wired only when the
													// positiveButton view is a ShopButtonView; any other
													// view is left untouched.
													abMessage.findViewById<View>(R.id.positiveButton).let { positiveButton ->
														if (positiveButton is ShopButtonView) {
															positiveButton.configure(iamButtonResId, true, offer.storeId, true)
															positiveButton.setBackgroundResource(iamButtonBkgdResId)
															positiveButton.setTextColor(iamButtonColor)
															// CampaignIdClickHandler receives the offer id and
															// store id, wrapped so the click is attributed to
															// this message.
															positiveButton.setOnClickListener(
																AppboyInAppMessagingHelper.InAppClickListener(
																	inAppMessage,
																	it,
																	extras,
																	AppboyInAppMessagingHelper.CampaignIdClickHandler(offerId, offer.storeId)
																)
															)
															positiveButton.setShopVisibility(View.VISIBLE)
														}
													}
												}
											}

											TrackingHelper.getInstance().trackModal(ModalName.fromStringRes(R.string.tracking_event_clo_modal_source_key))
										}

									}

									// This branch uses the base view type without a narrower cast,
									// since it only looks up child views by id.
									AppboyInAppMessagingHelper.MessageType.MEMBER_BONUS -> {
										AppboyDeeplinkingHelper.applyEeid(extras)

										var storeModel: StoreModel? = null
										// A single store can be named through "storeModels",
										// parsed as one trimmed long. If it does not resolve, the
										// store-id list or all bonuses are used instead.
										if (extras.containsKey("storeModels")) {
											storeModel = StoreModelManager.getStoreModel(BrazeFeatureConfig.parseTrimmedLong("storeModels", extras))
										}

										val modalIdentifier = if (extras.containsKey("navigationId")) extras["navigationId"] else null

										// Bonus selection runs in this order: a resolved store
										// model gives that store's bonuses; otherwise a non-empty
										// "storeIds" list gives those stores' bonuses. An empty
										// list, or a parse result of null, falls back to every
										// bonus.
										val bonusList = if (storeModel != null) {
											MemberBonusModelManager.getInstance().getBonusesForStore(storeModel.id)
										} else {
											ArrayHelper.toLongArray(extras["storeIds"])?.let { storeIds ->
												if (storeIds.isNotEmpty()) {
													MemberBonusModelManager.getInstance().getBonusesForStores(storeIds)
												} else {
													MemberBonusModelManager.getInstance().allBonuses
												}
											} ?: MemberBonusModelManager.getInstance().allBonuses
										}

										// Inside `also`, `it` is the pager, not the message type,
										// so the adapter is passed `messageType` explicitly. The
										// adapter receives the message, extras and modal
										// identifier so each bonus page can handle its own clicks.
										val viewPager: ViewPager = abMessage.findViewById<HeightWrappingViewPager>(R.id.viewpager).also { it.adapter = MemberBonusAdapter(activity, bonusList, storeModel, modalIdentifier, inAppMessage, messageType, extras) }
										val indicator = abMessage.findViewById<CirclePageIndicator>(R.id.circleIndicator)
										// The page indicator is hidden for zero or one bonus and
										// shown from two upward. For example, three bonuses give
										// three indicator dots.
										indicator.visibility = (if (bonusList.size > 1) View.VISIBLE else View.GONE)
										indicator.setViewPager(viewPager)
										abMessage.setSolidNegativeButton { BrazeInAppMessageManager.getInstance().hideCurrentlyDisplayingInAppMessage(true) }

										TrackingHelper.getInstance().trackModal(ModalName.fromStringRes(R.string.tracking_event_member_bonus_modal_type_source_key))
									}

									AppboyInAppMessagingHelper.MessageType.PLAYSTORE -> {
										// The upgrade modal ignores the text extras and always
										// uses fixed string resources and the update icon.
										abMessage as AppboyPlayStoreInAppMessageView
										val title = StringHelper.getFormattedString(R.string.appboy_in_app_message_version_upgrade_title)
										val description = StringHelper.getStringResource(R.string.appboy_in_app_message_version_upgrade_message)
										val upgradeNowCtaText = StringHelper.getFormattedString(R.string.appboy_in_app_message_button_update_now)
										val updateAppIconResId = R.drawable.ic_update_app

										AppboyDeeplinkingHelper.applyEeid(extras)
										abMessage.setTitle(title)
										abMessage.setDescription(description)
										abMessage.setImageView(updateAppIconResId)
										abMessage.setSolidNegativeButton { BrazeInAppMessageManager.getInstance().hideCurrentlyDisplayingInAppMessage(true) }

										// The positive button opens the app upgrade through
										// UpdateAppClickListener, wrapped so the click is
										// attributed to this PLAYSTORE message.
										val positiveButtonClickListener = UpdateAppClickListener(activity)
										abMessage.setPositiveButton(upgradeNowCtaText, AppboyInAppMessagingHelper.InAppClickListener(inAppMessage, AppboyInAppMessagingHelper.MessageType.PLAYSTORE, extras, positiveButtonClickListener))

										TrackingHelper.getInstance().trackModal(ModalName.fromStringRes(R.string.tracking_event_upgrade_modal_source_key))
									}

									else -> throw AssertionError("Invalid messageType: " + it.value)
								}
							}

							// This block applies to every custom layout, and only if it has a
							// backgroundLayout view with margin layout params.
							abMessage.findViewById<View>(R.id.backgroundLayout)?.let {
								val layoutParams = it.layoutParams as ViewGroup.MarginLayoutParams?
								// Full width, screen height minus the navigation bar
								layoutParams?.let { lp ->
									lp.width = ViewGroup.LayoutParams.MATCH_PARENT
									val display: Display = activity.windowManager.defaultDisplay
									val size = Point()
									// The display size is used instead of the root view's size,
									// because the inflated view has no parent and has not been
									// measured yet.
									display.getSize(size)

									val screenHeight = size.y
									// getIdentifier returns 0 when the platform has no such
									// dimension, so the branch below then uses the full screen
									// height.
									val navigationBarId = activity.resources.getIdentifier("navigation_bar_height", "dimen", "android")
									if (navigationBarId > 0) {
										// For example, a 1920-pixel screen with a 126-pixel
										// navigation bar gives a background height of 1794 pixels.
										lp.height = screenHeight - activity.resources.getDimensionPixelSize(navigationBarId)
									} else {
										lp.height = screenHeight
									}
								}
								// Only the referral modal turns off dismissal by tapping outside
								// it. This is set on the shared Braze manager, not on this view.
								if (messageType == AppboyInAppMessagingHelper.MessageType.BFCREFERRAL) {
									BrazeInAppMessageManager.getInstance().setClickOutsideModalViewDismissInAppMessageView(false)
								}
								// A tap on the background is passed to a listener built from the
								// message type.
								it.setOnClickListener(AppboyInAppMessageView.MessageTypeClickListener(messageType))
							}
						}
					}
				}
			}
		}

		// The value is null for missing extras, unknown types and snackbar messages; otherwise it
		// is the HTML or custom view built above.
		return view
	}
}

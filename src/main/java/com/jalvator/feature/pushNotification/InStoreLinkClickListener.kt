/*
 * Handles a card-linked offer click, with a rooted-device check ahead of the card logic in the
 * class comment. On a rooted device it only posts RootedDeviceFoundEvent, so no modal source is
 * set and no dialog is shown. Otherwise both branches pass the same campaign id, caller-supplied
 * source id, fixed numeric id and in-app-message source string.
 */
package com.jalvator.feature.pushNotification

import android.view.View
import com.jalvator.R
import com.jalvator.analytics.TrackingHelper
import com.jalvator.enums.ModalName
import com.jalvator.event.AuthenticatedWrapperEvent
import com.jalvator.event.RootedDeviceFoundEvent
import com.jalvator.feature.vertical.inStore.oldInStore.addCard.InStoreAddCardTutorialDialogFragment
import com.jalvator.feature.vertical.inStore.oldInStore.linkOffer.event.ShowInStoreLinkDialogEvent
import com.jalvator.feature.vertical.wallet.oldNative.model.CreditCardsModelManager
import com.jalvator.util.RootUtil
import com.valvilio.corebase.utils.RxEventBus

/**
 * Handles a click on the CTA of a card-linked offer in-app message: shows the add-card
 * tutorial when no card is on file, otherwise the link dialog for the offer.
 */
class InStoreLinkClickListener(val campaignId: String, private val sourceId: Long) : AppboyInAppMessagingHelper.AppboyOnClickListener {
    override fun onClick(view: View) {
        if (RootUtil.isRooted()) {
            RxEventBus.post(RootedDeviceFoundEvent())
        } else {
            // The modal source is set once, before the card check, so both the tutorial branch and
            // the link-dialog branch run with it already in place.
            TrackingHelper.getInstance().setModalSource(ModalName.getModalName(R.string.tracking_event_clo_modal_source_key))
            if (CreditCardsModelManager.getCreditCards().isEmpty()) {
                InStoreAddCardTutorialDialogFragment.show(
                    R.string.tracking_event_source_value_in_app_message,
                    sourceId, 23024L,
                    campaignId, null
                )
            } else {
                // The link-dialog event is not posted directly but wrapped in
                // AuthenticatedWrapperEvent, which receives the in-app-message source string as
                // its own second argument.
                RxEventBus.post(
                    AuthenticatedWrapperEvent(
                        ShowInStoreLinkDialogEvent(
                            campaignId,
                            23024L,
                            R.string.tracking_event_source_value_in_app_message, sourceId
                        )
                        , R.string.tracking_event_source_value_in_app_message
                    )
                )
            }
        }
    }
}

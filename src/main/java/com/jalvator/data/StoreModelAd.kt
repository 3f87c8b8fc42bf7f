/*
 * Models a store entry that is also an ad. StoreModelAd takes its display and reward fields from
 * an existing StoreModelBase and adds a StoreAd holding the ad's bid, links and tracking URLs.
 * StoreAd is Parcelable, so toBundle can put it in the Bundle next to the base fields. StoreAd
 * also derives the ad unit id "<adspotValue>/<bidId>", which it appends to each tracking URL.
 * writeToParcel and CREATOR must list the StoreAd fields in the same order.
 */
package com.jalvator.data

import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import com.jalvator.JalvatorApp
import com.jalvator.tracking.TrackingData

class StoreModelAd(
    val storeAd: StoreAd,
    base: StoreModelBase
): StoreModelBase() {

    /**
     * adspotValue, not the enum name, forms the first part of the ad unit id; the enum name is
     * what gets parcelled.
     */
    enum class AdspotId(val adspotValue: String) {
        HYBRID("199"),
        STORE_SEARCH("205")
    }

    data class StoreAd(
        val searchQuery: String?,
        val adspotId: AdspotId,
        val bidId: String,
        val cid: String,
        val eventTrackingUrls: List<String>,
        val sspLink: String,
        val dspLink: String,
        val storeAdDescription: String?,
    ): Parcelable {

        fun getAdUnitId(): String = formatAdUnitId(adspotId, bidId)

        /**
         * Returns a new list in the same order as the stored eventTrackingUrls, which stays
         * untouched; an empty list gives an empty result. Each URL keeps its existing query and
         * gets three parameters appended. The resources are read through JalvatorApp.instance, so
         * the app instance must be in place.
         */
        fun buildEventTrackingUrls(): List<String> {
            val eventTrackingUrls = mutableListOf<String>()
            this.eventTrackingUrls.forEach { eventTrackingUrl ->
                val uriBuilder = Uri.parse(eventTrackingUrl).buildUpon()
                // add `ratAcc`, read from an integer resource
                uriBuilder.appendQueryParameter("ratAcc", JalvatorApp.instance.resources.getInteger(2131427425).toString())
                // add `ratAid`, read from an integer resource
                uriBuilder.appendQueryParameter("ratAid", JalvatorApp.instance.resources.getInteger(2131427426).toString())
                // add `ratAdUnitid`
                uriBuilder.appendQueryParameter("ratAdUnitid", getAdUnitId())
                eventTrackingUrls.add(uriBuilder.build().toString())
            }
            return eventTrackingUrls
        }

        override fun describeContents(): Int = 0

        /**
         * Only searchQuery and storeAdDescription may be written as null, since CREATOR reads
         * every other string with !!. AdspotId.valueOf rejects a name it does not know, so a
         * parcel holding a renamed enum constant cannot be read.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(searchQuery)
            out.writeString(adspotId.name)
            out.writeString(bidId)
            out.writeString(cid)
            out.writeStringList(eventTrackingUrls)
            out.writeString(sspLink)
            out.writeString(dspLink)
            out.writeString(storeAdDescription)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<StoreAd> = object : Parcelable.Creator<StoreAd> {
                override fun createFromParcel(parcel: Parcel) = StoreAd(
                    searchQuery = parcel.readString(),
                    adspotId = AdspotId.valueOf(parcel.readString()!!),
                    bidId = parcel.readString()!!,
                    cid = parcel.readString()!!,
                    eventTrackingUrls = parcel.createStringArrayList()!!,
                    sspLink = parcel.readString()!!,
                    dspLink = parcel.readString()!!,
                    storeAdDescription = parcel.readString(),
                )
                override fun newArray(size: Int): Array<StoreAd?> = arrayOfNulls(size)
            }

            /**
             * For example, HYBRID with bidId "b1" gives "199/b1".
             */
            fun formatAdUnitId(adspotId: AdspotId, bidId: String): String = "${adspotId.adspotValue}/${bidId}"
        }
    }

    /**
     * The assignments after copyFrom run last, so for the listed fields and the two cleared extras
     * they decide the value, whatever copyFrom set.
     */
    init {
        copyFrom(base)
        this.firstExtra = null
        this.secondExtra = null
        this.id = base.id
        this.name = base.name
        this.rewardText = base.rewardText
        this.rewardAmount = base.rewardAmount
        this.previousRewardType = base.previousRewardType
        this.previousRewardText = base.previousRewardText
        this.previousRewardAmount = base.previousRewardAmount
        this.inStoreRewardText = base.inStoreRewardText
        this.inStoreRewardAmount = base.inStoreRewardAmount
        this.bonusRewardType = base.bonusRewardType
        this.bonusRewardText = base.bonusRewardText
        this.bonusRewardAmount = base.bonusRewardAmount
        this.imageUrl = base.imageUrl
        this.isFavorite = base.isFavorite
        this.isFeatured = base.isFeatured
        this.isNew = base.isNew
        this.isInStore = base.isInStore
        this.isSponsored = base.isSponsored
        this.tiers = base.tiers
        this.isTiered = base.isTiered
    }

    /**
     * Adds the StoreAd under the key "storeAd" on top of the base entries; a reader must use that
     * key and gets the object back through StoreAd.CREATOR.
     */
    override fun toBundle(trackingData: TrackingData): Bundle = super.toBundle(trackingData).apply {
        putParcelable("storeAd", storeAd)
    }

}

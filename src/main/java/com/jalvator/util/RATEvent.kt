/*
 * Describes one analytics event and carries it between components. RATEvent.Builder collects page
 * fields through its constructors and RAT parameters through its properties and setters. build()
 * hands both to the RATEvent constructor, which takes the page fields as arguments and reads the
 * RAT parameters off the builder. The builder, not the event, is Parcelable: writeToParcel writes
 * a fixed sequence of fields and presence flags, and CREATOR reads the same sequence back, so both
 * must change together. The RAT parameters are parcelled generically through the ratParams
 * property list with writeValue and readValue.
 */
package com.jalvator.util

import analytics.PageNameCodec
import analytics.PageTypeCodec
import android.os.Parcel
import android.os.Parcelable
import kotlin.reflect.KMutableProperty0

/**
 * Every property is a val set once at construction, so later changes to the builder do not reach
 * an event already built. Array values such as contentIds or itemId are the same array objects the
 * builder holds, so writing into such an array shows in both.
 */
class RATEvent(
    val eventType: EventType,
    val pageName: PageName,
    val pageType: PageType,
    val pageGroup: String?,
    val contentIds: Array<String?>?,
    val productIds: Array<String?>?,
    val categoryIds: Array<String?>?,
    val brandIds: Array<String?>?,
    val ratings: Array<Float?>?,
    val pageUrl: String?,
    val referrer: String?,
    val pageSection: String?,
    val loginState: Int,
    val pageIndex: Int?,
    val resultCount: Int?,
    val pageLimit: Int?,
    val pageOffset: Int?,
    val sortIndex: Int?,
    val filterCount: Int?,
    val searchTerm: String?,
    val experimentId: String?,
    val variantId: String?,
    val channel: String?,
    val campaignId: String?,
    val extraData: String?,
    builder: Builder
) {
    // The RAT parameters, as the builder held them when the event was built.
    val shopId = builder.shopId
    val shopIdList = builder.shopIdList
    val itemId = builder.itemId
    val compId = builder.compId
    val searchResv = builder.searchResv
    val iGenre = builder.iGenre
    val price = builder.price
    val searchQuery = builder.searchQuery
    val abTestTarget = builder.abTestTarget
    val ssc = builder.ssc
    val andOr = builder.andOr
    val totalResults = builder.totalResults
    val sort = builder.sort
    val hits = builder.hits
    val prodResults = builder.prodResults
    val prodHits = builder.prodHits
    val rpgn = builder.rpgn
    val trackingTicket = builder.trackingTicket
    val adItemId = builder.adItemId
    val adUnitId = builder.adUnitId
    val cid = builder.cid
    val queryId = builder.queryId
    val previousQuery = builder.previousQuery
    val topResult = builder.topResult

    /** The event's RAT name ("rat.<type>"). */
    enum class EventType(val type: String) {
        PAGE_VIEW("pv"),
        AD_APPEAR("appear"),
        SCROLL("scroll")
    }

    /**
     * Builder parcels these through PageNameCodec rather than by enum name; PageType goes through
     * PageTypeCodec the same way.
     */
    enum class PageName(val pageName: String) {
        STORE("store"),
        REDIRECT_STORE("redirect_store")
    }

    enum class PageType(val type: String) {
        SEARCH("search"),
        SHOP_ITEM("shop_item")
    }

    /** How the words of a search query were combined. */
    enum class AndOr(val type: String) {
        AND("and"),
        OR("or")
    }

    /**
     * Mutable holder for one event's values, which can be passed in a Parcel and turned into a
     * RATEvent at any point with build().
     */
    class Builder : Parcelable {

        /**
         * Sets every page field; the RAT parameters keep their null defaults until set through the
         * properties or setters.
         */
        constructor(
            eventType: EventType, pageName: PageName, pageType: PageType, pageGroup: String?,
            contentIds: Array<String?>?, productIds: Array<String?>?, categoryIds: Array<String?>?,
            brandIds: Array<String?>?, ratings: Array<Float?>?, pageUrl: String?, referrer: String?,
            pageSection: String?, loginState: Int, pageIndex: Int?, resultCount: Int?, pageLimit: Int?,
            pageOffset: Int?, sortIndex: Int?, filterCount: Int?, searchTerm: String?, experimentId: String?,
            variantId: String?, channel: String?, campaignId: String?, extraData: String?
        ) {
            this.eventType = eventType
            this.pageName = pageName
            this.pageType = pageType
            this.pageGroup = pageGroup
            this.contentIds = contentIds
            this.productIds = productIds
            this.categoryIds = categoryIds
            this.brandIds = brandIds
            this.ratings = ratings
            this.pageUrl = pageUrl
            this.referrer = referrer
            this.pageSection = pageSection
            this.loginState = loginState
            this.pageIndex = pageIndex
            this.resultCount = resultCount
            this.pageLimit = pageLimit
            this.pageOffset = pageOffset
            this.sortIndex = sortIndex
            this.filterCount = filterCount
            this.searchTerm = searchTerm
            this.experimentId = experimentId
            this.variantId = variantId
            this.channel = channel
            this.campaignId = campaignId
            this.extraData = extraData
        }

        /**
         * Leaves every optional page field null and loginState at 0, which writeToParcel treats as
         * no login state.
         */
        constructor(
            eventType: EventType, pageName: PageName, pageType: PageType
        ) : this(
            eventType, pageName, pageType, null, null, null, null, null, null, null, null, null, 0,
            null, null, null, null, null, null, null, null, null, null, null, null
        )

        /**
         * Passes this so the event reads the RAT parameters off the builder; the builder stays
         * usable, and each call gives a new event holding the values current at that call.
         */
        fun build(): RATEvent {
            return RATEvent(
                eventType, pageName, pageType, pageGroup, contentIds, productIds,
                categoryIds, brandIds, ratings, pageUrl, referrer, pageSection,
                loginState, pageIndex, resultCount, pageLimit, pageOffset,
                sortIndex, filterCount, searchTerm, experimentId, variantId,
                channel, campaignId, extraData, this
            )
        }

        // Takes the last "/"-separated segment, removes "-xfas" and turns "_" into "/"
        fun setPageSection(service: String?): Builder {
            // Example: "shop/main-xfas_top" becomes "main-xfas_top", then "main/top". Null stays
            // null, a value without "/" is used whole, and a trailing "/" leaves an empty string.
            this.pageSection = service?.let { it.split("/").last() }?.let {
                it.replace("-xfas", "", false).replace("_", "/", false)
            }
            return this
        }

        override fun describeContents(): Int = 0

        /**
         * Layout: page-field strings, the ratings block, three more strings, then loginState and
         * the six nullable Ints, each preceded by a 0/1 presence flag. After these come six
         * strings and the RAT parameters. CREATOR reads exactly this order, so a field added here
         * must be added there at the same point.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(eventType.name)
            out.writeString(PageNameCodec.toName(pageName))
            out.writeString(PageTypeCodec.toName(pageType))
            out.writeString(pageGroup)
            out.writeStringArray(contentIds)
            out.writeStringArray(productIds)
            out.writeStringArray(categoryIds)
            out.writeStringArray(brandIds)
            // Writes flag 1, the count, then for each element a flag and, if present, the float;
            // [4.5, null] becomes 1, 2, 1, 4.5, 0.
            ratings?.let {
                out.writeInt(1)
                val floatCount = it.size
                out.writeInt(floatCount)
                for (i in 0 until floatCount) {
                    if (it[i] != null) {
                        out.writeInt(1)
                        out.writeFloat(it[i]!!)
                    } else {
                        out.writeInt(0)
                    }
                }
            } ?: apply {
                // The let block ends in a loop and yields Unit, never null, so this branch runs
                // only when ratings is null and writes the single 0 flag.
                out.writeInt(0)
            }
            out.writeString(pageUrl)
            out.writeString(referrer)
            out.writeString(pageSection)
            // 0 means no login state
            if (loginState == 0)
                // A nonzero state follows flag 1 as a decimal string, so 2 is written as 1, "2",
                // and CREATOR parses it back with toInt.
                out.writeInt(0)
            else {
                out.writeInt(1)
                out.writeString(loginState.toString())
            }
            // Each nullable Int is a presence flag followed by the value only when present;
            // CREATOR leaves the property null when it reads flag 0.
            if (pageIndex != null) {
                out.writeInt(1)
                // The !! is needed because pageIndex is a mutable property and cannot be
                // smart-cast after the null check; the same holds for the Ints below.
                out.writeInt(pageIndex!!)
            } else {
                out.writeInt(0)
            }
            if (resultCount != null) {
                out.writeInt(1)
                out.writeInt(resultCount!!)
            } else {
                out.writeInt(0)
            }
            if (pageLimit != null) {
                out.writeInt(1)
                out.writeInt(pageLimit!!)
            } else {
                out.writeInt(0)
            }
            if (pageOffset != null) {
                out.writeInt(1)
                out.writeInt(pageOffset!!)
            } else {
                out.writeInt(0)
            }
            if (sortIndex != null) {
                out.writeInt(1)
                out.writeInt(sortIndex!!)
            } else {
                out.writeInt(0)
            }
            if (filterCount != null) {
                out.writeInt(1)
                out.writeInt(filterCount!!)
            } else {
                out.writeInt(0)
            }
            out.writeString(searchTerm)
            out.writeString(experimentId)
            out.writeString(variantId)
            out.writeString(channel)
            out.writeString(campaignId)
            out.writeString(extraData)
            // Each RAT parameter goes through writeValue in ratParams order, so CREATOR can assign
            // them back by position with readValue.
            ratParams().forEach { out.writeValue(it.get()) }
        }

        /**
         * Sets shopName and returns this so calls can be chained.
         */
        fun setStoreName(storeName: String?): Builder {
            this.shopName = storeName
            return this
        }

        /**
         * The only way to set andOr from outside the builder, since its setter is private.
         */
        fun setAndOr(andOr: AndOr?): Builder {
            this.andOr = andOr
            return this
        }

        /** The RAT parameters, in the order they are parcelled. */
        private fun ratParams(): List<KMutableProperty0<*>> = listOf(
            ::shopId, ::shopName, ::shopIdList, ::itemId, ::compId, ::searchResv, ::iGenre, ::price,
            ::searchQuery, ::abTestTarget, ::ssc, ::andOr, ::totalResults, ::sort, ::hits, ::prodResults,
            ::prodHits, ::rpgn, ::trackingTicket, ::adItemId, ::adUnitId, ::cid, ::queryId,
            ::previousQuery, ::topResult
        )

        /**
         * These three have no default; both constructors assign them.
         */
        var eventType: EventType
        var pageName: PageName
        var pageType: PageType
        var pageGroup: String? = null
        var contentIds: Array<String?>? = null
        var productIds: Array<String?>? = null
        var categoryIds: Array<String?>? = null
        var brandIds: Array<String?>? = null
        var ratings: Array<Float?>? = null
        var pageUrl: String? = null
        var referrer: String? = null
        var pageSection: String? = null
        /**
         * 0 stands for no login state, both here and in the parcel.
         */
        var loginState = 0
        var pageIndex: Int? = null
        var resultCount: Int? = null
        var pageLimit: Int? = null
        var pageOffset: Int? = null
        var sortIndex: Int? = null
        var filterCount: Int? = null
        var searchTerm: String? = null
        var experimentId: String? = null
        var variantId: String? = null
        var channel: String? = null
        var campaignId: String? = null
        var extraData: String? = null
        var shopId: String? = null
        var shopName: String? = null
        var shopIdList: String? = null
        /**
         * Storage for itemIds, which reads and writes this property.
         */
        var itemId: Array<String>? = null
        /** The ids of the items an event reports, sent as its item ids. */
        var itemIds: Array<String>?
            get() = itemId
            set(value) { itemId = value }
        var compId: String? = null
        var searchResv: String? = null
        var iGenre: String? = null
        var price: String? = null
        var searchQuery: String? = null
        var abTestTarget: String? = null
        var ssc: String? = null
        /**
         * The private setter leaves setAndOr as the outside way in; CREATOR still assigns it
         * through the bound reference in ratParams.
         */
        var andOr: AndOr? = null
            private set
        var totalResults: Int? = null
        var sort: String? = null
        var hits: Int? = null
        var prodResults: Int? = null
        var prodHits: Int? = null
        var rpgn: String? = null
        var trackingTicket: String? = null
        var adItemId: String? = null
        var adUnitId: String? = null
        var cid: String? = null
        var queryId: String? = null
        var previousQuery: String? = null
        var topResult: String? = null

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<Builder> = object : Parcelable.Creator<Builder> {
                // Rebuilds a builder from the layout writeToParcel produces. A null event-type
                // string fails on !!, and an unknown name makes valueOf throw.
                override fun createFromParcel(parcel: Parcel): Builder {
                    val builder = Builder(
                        EventType.valueOf(parcel.readString()!!),
                        PageNameCodec.fromName(parcel.readString()),
                        PageTypeCodec.fromName(parcel.readString())
                    )
                    builder.pageGroup = parcel.readString()
                    builder.contentIds = parcel.createStringArray()
                    builder.productIds = parcel.createStringArray()
                    builder.categoryIds = parcel.createStringArray()
                    builder.brandIds = parcel.createStringArray()
                    // Flag 0 means no array. Otherwise it reads the count and, for each slot, a
                    // flag and then a float only when the flag is set.
                    if (parcel.readInt() == 0)
                        builder.ratings = null
                    else {
                        val floatCount = parcel.readInt()
                        val floatArray = arrayOfNulls<Float>(floatCount)
                        for (i in 0 until floatCount) {
                            if (parcel.readInt() == 0)
                                floatArray[i] = null
                            else
                                floatArray[i] = parcel.readFloat()
                        }
                        builder.ratings = floatArray
                    }
                    builder.pageUrl = parcel.readString()
                    builder.referrer = parcel.readString()
                    builder.pageSection = parcel.readString()
                    // Flag 0 leaves loginState at 0; otherwise the next string is parsed as the
                    // state.
                    if (parcel.readInt() != 0)
                        builder.loginState = parcel.readString()!!.toInt()
                    // A 0 flag leaves the property at its null default and consumes no value.
                    if (parcel.readInt() != 0)
                        builder.pageIndex = parcel.readInt()
                    if (parcel.readInt() != 0)
                        builder.resultCount = parcel.readInt()
                    if (parcel.readInt() != 0)
                        builder.pageLimit = parcel.readInt()
                    if (parcel.readInt() != 0)
                        builder.pageOffset = parcel.readInt()
                    if (parcel.readInt() != 0)
                        builder.sortIndex = parcel.readInt()
                    if (parcel.readInt() != 0)
                        builder.filterCount = parcel.readInt()
                    builder.searchTerm = parcel.readString()
                    builder.experimentId = parcel.readString()
                    builder.variantId = parcel.readString()
                    builder.channel = parcel.readString()
                    builder.campaignId = parcel.readString()
                    builder.extraData = parcel.readString()
                    // The cast lets each reference be set with the untyped result of readValue;
                    // the values come back in the order writeValue wrote them, using Builder's
                    // class loader.
                    @Suppress("UNCHECKED_CAST")
                    builder.ratParams().forEach { (it as KMutableProperty0<Any?>).set(parcel.readValue(Builder::class.java.classLoader)) }
                    return builder
                }

                // Array of empty slots for the framework to fill.
                override fun newArray(size: Int): Array<Builder?> = arrayOfNulls(size)
            }
        }
    }
}

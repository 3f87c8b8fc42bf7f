package com.jalvator.constants

/**
 * Holds fixed store lookups that need no database or network access.
 */
object Store {
    /**
     * True for exactly one store id; every other id, including zero and negative ids, gives false.
     */
    fun isSpecialStoreId(id: Long): Boolean {
        return id == 18907L
    }

    /**
     * Keys must match an installed package name exactly and case-sensitively, so "com.ubercab"
     * does not match "com.ubercab.eats". An unlisted package gets null from get. The map is a
     * mutable HashMap, so its iteration order is not the listing order. If a package were listed
     * twice, the later pair would win.
     */
    val appNamesByPackage = hashMapOf(
        // AirBnB
        "com.airbnb.android" to "AirBnB",
        // Amazon Music
        "com.amazon.mp3" to "Amazon Music",
        // ASOS
        "com.asos.app" to "ASOS",
        // Birchbox
        "com.birchbox.birchbox" to "Birchbox",
        // Blue Apron
        "com.blueapron.blueapron.release" to "Blue Apron",
        // Candy Crush Saga
        "com.king.candycrushsaga" to "Candy Crush Saga",
        // Costco
        "com.costco.app.android" to "Costco",
        // Dollar Shave Club
        "com.dollarshaveclub.app" to "Dollar Shave Club",
        // DoorDash
        "com.dd.doordash" to "DoorDash",
        // Dosh
        "com.dosh.client" to "Dosh",
        // eBay
        "com.ebay.mobile" to "eBay",
        // Expedia
        "com.expedia.bookings" to "Expedia",
        // Fitbit
        "com.fitbit.FitbitMobile" to "Fitbit",
        // Groupon
        "com.groupon" to "Groupon",
        // HBO Go
        "com.HBO" to "HBO Go",
        // HBO NOW
        "com.hbo.hbonow" to "HBO NOW",
        // Home Chef
        "com.homechef.android" to "Home Chef",
        // Hotels.com
        "com.hcom.android" to "Hotels.com",
        // HotelTonight
        "com.hoteltonight.android.prod" to "HotelTonight",
        // Hulu
        "com.hulu.plus" to "Hulu",
        // Ibotta
        "com.ibotta.android" to "Ibotta",
        // iHeartRadio
        "com.clearchannel.iheartradio.controller" to "iHeartRadio",
        // Ipsy
        "com.ipsy.mobile.production" to "Ipsy",
        // Loot Crate
        "com.LootCrate.LootLens" to "Loot Crate",
        // Lyft
        "me.lyft.android" to "Lyft",
        // MyFitnessPal
        "com.myfitnesspal.android" to "MyFitnessPal",
        // Netflix
        "com.netflix.mediaclient" to "Netflix",
        // Nike
        "com.nike.omega" to "Nike",
        // Nordstrom
        "com.nordstrom.app" to "Nordstrom",
        // Pandora
        "com.pandora.android" to "Pandora",
        // Poshmark
        "com.poshmark.app" to "Poshmark",
        // Postmates
        "com.postmates.android" to "Postmates",
        // Prime Video
        "com.amazon.avod.thirdpartyclient" to "Prime Video",
        // RetailMeNot
        "com.whaleshark.retailmenot" to "RetailMeNot",
        // SeatGeek
        "com.seatgeek.android" to "SeatGeek",
        // Sephora
        "com.sephora" to "Sephora",
        // Slickdeals
        "net.slickdeals.android" to "Slickdeals",
        // Spotify
        "com.spotify.music" to "Spotify",
        // Starbucks
        "com.starbucks.mobilecard" to "Starbucks",
        // Stitch Fix
        "com.stitchfix.stitchfix" to "Stitch Fix",
        // Target
        "com.target.ui" to "Target",
        // Uber
        "com.ubercab" to "Uber",
        // Uber Eats
        "com.ubercab.eats" to "Uber Eats",
        // Venmo
        "com.venmo" to "Venmo",
        // Walmart
        "com.walmart.android" to "Walmart",
        // WhatsApp
        "com.whatsapp" to "WhatsApp",
        // Wish
        "com.contextlogic.wish" to "Wish",
        // Words with Friends
        "com.zynga.wwf2.free" to "Words with Friends",
        // Yelp
        "com.yelp.android" to "Yelp",
        // YouTube TV
        "com.google.android.apps.youtube.unplugged" to "YouTube TV",
    )
}

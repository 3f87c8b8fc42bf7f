/*
 * Gives out the private preferences file named feature_flags_global, where FeatureFlagManager also
 * keeps each region's saved settings, and stores the refer-a-friend page in two places: every
 * value here under referAFriend keys, and six of them, under other keys, in the preferences of
 * SharedPreferencesHelper.
 */
package com.jalvator.featureFlag.global

import android.content.Context
import android.content.SharedPreferences
import com.jalvator.JalvatorApp
import com.jalvator.util.SharedPreferencesHelper

/**
 * Settings that hold for every region.
 */
object FeatureFlagGlobalStorage {

    /**
     * Values saved under one name are not read under another, so changing this name makes every
     * saved setting read as absent.
     */
    private const val PREFERENCES_NAME = "feature_flags_global"

    /**
     * Each call asks the application context again; Android returns the same SharedPreferences
     * instance for a given name within the process.
     */
    @JvmStatic
    fun getPreferences(): SharedPreferences =
        JalvatorApp.instance.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    /**
     * Keeps the refer-a-friend program. The page's values go where the referral screens read them
     * (the app's preferences); every value is also kept here. Saves nothing and returns false when
     * there is no title.
     */
    fun saveReferAFriendInfo(title: String?, subtitle: String?, description: String?, shareMessage: String?,
                             shareSubject: String?, shareUrl: String?, emailSubject: String?, emailBody: String?,
                             termsText: String?, smsBody: String?, referrerBonus: String?, refereeBonus: String?,
                             qualifyingAmount: String?, buttonText: String?, imageUrl: String?): Boolean {
        // A null or empty title returns before either editor is opened, so values saved earlier
        // stay as they were.
        if (title.isNullOrEmpty()) {
            return false
        }
        // Android's putString treats a null value as a remove, so a null argument clears the value
        // saved earlier under that key; apply writes in the background and reports no result.
        getPreferences().edit()
            .putString("referAFriendTitle", title)
            .putString("referAFriendSubtitle", subtitle)
            .putString("referAFriendDescription", description)
            .putString("referAFriendShareMessage", shareMessage)
            .putString("referAFriendShareSubject", shareSubject)
            .putString("referAFriendShareUrl", shareUrl)
            .putString("referAFriendEmailSubject", emailSubject)
            .putString("referAFriendEmailBody", emailBody)
            .putString("referAFriendTermsText", termsText)
            .putString("referAFriendSmsBody", smsBody)
            .putString("referAFriendReferrerBonus", referrerBonus)
            .putString("referAFriendRefereeBonus", refereeBonus)
            .putString("referAFriendQualifyingAmount", qualifyingAmount)
            .putString("referAFriendButtonText", buttonText)
            .putString("referAFriendImageUrl", imageUrl)
            .apply()
        // Only this second write decides the result: commit writes at once and returns whether it
        // succeeded, and the values land under keys of their own, such as subtitle under
        // tafPageMessage and the referrer bonus under tafBonusAmount.
        return SharedPreferencesHelper.getSharedPreferences().edit()
            .putString("tafPageTitle", title)
            .putString("tafPageMessage", subtitle)
            .putString("tafPageDescription", description)
            .putString("tafBonusAmount", referrerBonus)
            .putString("tagPageImageUrl", imageUrl)
            .putString("termsAndConditionsText", termsText)
            .commit()
    }
}

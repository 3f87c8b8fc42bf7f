/*
 * Reads stored tokens and caches refer-a-friend page content in one private preferences file.
 * Token getters read when called and wrap the value in a Single, while the save method writes on
 * subscription and passes the model through so repositories can chain it.
 */
package com.data.storage

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import com.domain.model.ReferAFriend
import io.reactivex.Single
import javax.inject.Singleton

@Singleton
class SharedPreferencesHelper(private val context: Application) {

    companion object {
        private const val PREFERENCES_NAME = "com.jalvator"

        private const val USER_EBTOKEN_KEY = "USER_EBTOKEN"
        private const val V3_DEVICE_GUID_KEY = "KEY_V3_DEVICE_GUID"

        /**
         * These key strings are what land on disk, so renaming one leaves previously saved values
         * unreachable.
         */
        private const val TAF_PAGE_TITLE = "tafPageTitle"
        private const val TAF_PAGE_MESSAGE = "tafPageMessage"
        private const val TAF_BONUS_AMOUNT = "tafBonusAmount"
        private const val TAF_IMAGE_PHONE_URL = "tafImagePhoneUrl"
        private const val TAG_IMAGE_TABLET_URL = "tagImageTabletUrl"
        private const val TAG_PAGE_IMAGE_URL = "tagPageImageUrl"
        private const val TERMS_AND_CONDITIONS_TEXT = "termsAndConditionsText"
        private const val TAF_PAGE_DESCRIPTION = "tafPageDescription"
    }

    private fun getAppPreferences(): SharedPreferences {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
    }

    /**
     * Single.just reads the preference eagerly, at call time rather than at subscription. An
     * absent key yields the default given here.
     */
    fun getEbtoken(): Single<String> {
        return Single.just(getAppPreferences().getString(USER_EBTOKEN_KEY, ""))
    }

    fun getDeviceGuid(): Single<String> {
        return Single.just(getAppPreferences().getString(V3_DEVICE_GUID_KEY, ""))
    }

    /**
     * Only eight fields are written: storeDetailTitle, storeDetailMessage and referredFriends are
     * not persisted.
     */
    fun saveReferAFriend(referAFriend: ReferAFriend): Single<ReferAFriend> {
        return Single.just(referAFriend)
                .map {
                    // apply() updates the in-memory preferences at once and writes to disk in the
                    // background, so a disk failure is not reported through this Single.
                    getAppPreferences().edit()
                            .putString(TAF_PAGE_TITLE, referAFriend.pageTitle)
                            .putString(TAF_PAGE_MESSAGE, referAFriend.pageMessage)
                            .putString(TAF_BONUS_AMOUNT, referAFriend.bonusAmount)
                            .putString(TAF_IMAGE_PHONE_URL, referAFriend.phone2xImage)
                            .putString(TAG_IMAGE_TABLET_URL, referAFriend.tablet2xImage)
                            .putString(TAG_PAGE_IMAGE_URL, referAFriend.pageImage3x)
                            .putString(TERMS_AND_CONDITIONS_TEXT, referAFriend.conditionsText)
                            .putString(TAF_PAGE_DESCRIPTION, referAFriend.pageDescription)
                            .apply()
                    it
                }
    }

}

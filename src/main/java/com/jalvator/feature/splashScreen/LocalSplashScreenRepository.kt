/*
 * Reads a JSON asset by name and parses it with Gson into the list of promotions.
 */
package com.jalvator.feature.splashScreen

import android.content.Context
import com.google.gson.Gson
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.IOException
import javax.inject.Inject

class LocalSplashScreenRepository @Inject constructor(@ApplicationContext private val context: Context) : SplashScreenRepository {
    private val gson = Gson()

    override fun loadPromotions(filename: String): List<SplashScreenPromotion> {
        var data: SplashScreenData? = null
        // Any read or parse failure, such as a missing file or malformed JSON, is only logged and
        // gives an empty list, so callers fall back to the default promotion.
        try {
            val inputStream = context.assets.open(filename)
            val jsonString = inputStream.bufferedReader().use { it.readText() }
            data = gson.fromJson(jsonString, SplashScreenData::class.java)
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return data?.data ?: emptyList()
    }
}

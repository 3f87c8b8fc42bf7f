/*
 * Picks the splash promotion active now. Promotions are loaded from an asset on the injected
 * dispatcher, the first one whose window contains the instant wins, and the default is used if
 * none match.
 */
package com.jalvator.feature.splashScreen

import java.time.Instant
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext

class GetActiveSplashScreenPromotion @Inject internal constructor(
    private val repository: SplashScreenRepository,
    private val ioScheduler: CoroutineDispatcher,
) {
    suspend fun getActivePromotionInternal(filename: String,instant: Instant): SplashScreenPromotion {
        val allPromotions = withContext(ioScheduler) { repository.loadPromotions(filename) }
        return allPromotions.find { promotion ->
            val startDate = Instant.parse(promotion.startDateString)
            val endDate = Instant.parse(promotion.endDateString)
            // Both bounds are exclusive, so a promotion that starts exactly at the instant is not
            // yet active.
            instant.isAfter(startDate) && instant.isBefore(endDate)
        } ?: DefaultSplashScreenPromotion.defaultPromotion
    }

    /**
     * This is a cold flow: each collection reloads the file and uses the time of collection.
     */
    operator fun invoke(filename: String): Flow<SplashScreenPromotion> {
        return flow {
            val activePromotion = getActivePromotionInternal(filename, Instant.now())
            emit(activePromotion)
        }
    }

}

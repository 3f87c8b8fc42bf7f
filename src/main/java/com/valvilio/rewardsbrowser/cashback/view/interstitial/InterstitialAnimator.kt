/*
 * Animates a two-logo interstitial, then reveals a smaller logo. The constructor looks up four
 * child views once. animateInterstitialView first runs a 200 ms value animation tied to the
 * ViewSwitcher, and only when that ends builds a second stage. That stage moves both large logos
 * onto the center anchor while fading the first one out, then fades in the small logo. A separate
 * static helper fades in a button.
 */
package com.valvilio.rewardsbrowser.cashback.view.interstitial

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.ViewSwitcher
import com.jalvator.feature.canada.browser.oldCashBackBrowser.view.ViewAnimationUpdateListener
import com.valvilio.rewards_browser.R

/**
 * The given view must contain all four ids looked up below; otherwise findViewById yields null and
 * assigning it to these non-null properties throws during construction.
 */
internal class InterstitialAnimator(rakutenWithMerchantView: View) {

    private val centerAnchor: View = rakutenWithMerchantView.findViewById(R.id.centerAnchor)
    private val rakutenLogo: View = rakutenWithMerchantView.findViewById(R.id.rakutenLogo)
    private val merchantLogo: View = rakutenWithMerchantView.findViewById(R.id.merchantLogo)
    private val rakutenLogoSmall: View = rakutenWithMerchantView.findViewById(R.id.rakutenLogoSmall)

    companion object {
        private const val DUR_SLIDESHOW_MS = 800L
        private const val START_VALUE = 0.0f
        private const val END_VALUE = 1.0f

        @JvmStatic
        fun animateInterstitialButton(view: View?) {
            // A null view is ignored; the view is made visible as the 750 ms fade starts, and the
            // fade shows only if its alpha starts below 1.
            view?.apply {
                animate()
                    ?.alpha(1.0f)
                    ?.setDuration(750)
                    ?.setListener(object : Animator.AnimatorListener {

                        override fun onAnimationStart(animation: Animator) {
                            visibility = View.VISIBLE
                        }

                        override fun onAnimationRepeat(animation: Animator) = Unit

                        override fun onAnimationEnd(animation: Animator) = Unit

                        override fun onAnimationCancel(animation: Animator) = Unit
                    })
                    ?.start()
            }
        }
    }

    fun animateInterstitialView(viewSwitcher: ViewSwitcher) {

        val fadeOutRakutenLogoAnimator = ValueAnimator.ofFloat(START_VALUE, END_VALUE)
        fadeOutRakutenLogoAnimator.run {
            addUpdateListener(ViewAnimationUpdateListener(viewSwitcher, 4))
            duration = 200
            addListener(object : AnimatorListenerDef() {
                // Start positions are read here, when the first stage ends, so the logos move from
                // wherever they sit then to the anchor's current x and y.
                override fun onAnimationEnd(animation: Animator) {
                    val animators = mutableListOf(
                        //move the first logo to the truly centered position
                        ObjectAnimator.ofFloat(rakutenLogo, View.X, rakutenLogo.x, centerAnchor.x),
                        ObjectAnimator.ofFloat(rakutenLogo, View.Y, rakutenLogo.y, centerAnchor.y),

                        // fade it out while it moves
                        ObjectAnimator.ofFloat(rakutenLogo, View.ALPHA, END_VALUE, START_VALUE),

                        //move the second logo to the truly centered position
                        ObjectAnimator.ofFloat(merchantLogo, View.X, merchantLogo.x, centerAnchor.x),
                        ObjectAnimator.ofFloat(merchantLogo, View.Y, merchantLogo.y, centerAnchor.y)
                    ).filterNotNull()

                    //fade in the smaller rakuten logo
                    val fadeInRakutenLogoSmallAnimator = ObjectAnimator.ofFloat(
                            rakutenLogoSmall, View.ALPHA, START_VALUE, END_VALUE)

                    val moveAndFadeAnimatorSet = AnimatorSet().apply {
                        playTogether(animators)
                    }

                    // Duration and interpolator on this outer set are applied to each child, so
                    // the move phase and the small-logo fade each last 800 ms, about 1.6 s after
                    // the first stage.
                    AnimatorSet().apply {
                        playSequentially(moveAndFadeAnimatorSet, fadeInRakutenLogoSmallAnimator)
                        interpolator = AccelerateInterpolator()
                        duration = DUR_SLIDESHOW_MS
                        start()
                    }
                }
            })
        }
        // A cancel also triggers onAnimationEnd on Android, so the second stage still runs.
        fadeOutRakutenLogoAnimator.start()
    }

    /**
     * No-op listener base, so the first-stage listener overrides only onAnimationEnd.
     */
    private open class AnimatorListenerDef : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator) = Unit

        override fun onAnimationEnd(animation: Animator) = Unit

        override fun onAnimationCancel(animation: Animator) = Unit

        override fun onAnimationStart(animation: Animator) = Unit
    }
}

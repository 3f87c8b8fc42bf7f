package com.jalvator.feature.splashScreen

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.airbnb.lottie.LottieAnimationView
import com.jalvator.R
import com.jalvator.activity.DrawerActivity
import com.jalvator.api.TenantManager
import com.jalvator.data.UserAccount
import com.jalvator.task.FetchAppSettingsTask
import com.jalvator.util.BranchHelper
import dagger.hilt.android.AndroidEntryPoint
import io.branch.referral.Branch
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * The launcher: shows the splash promotion that is active now (its colour and animation) for at least its
 * minimum time, then hands over: a signed-in member goes to the main screen, a signed-out one to onboarding.
 * The extras the app was opened with (a deep link's screen) go along. A link the app was opened or installed through
 * comes back from the link service's session, and the screen it names (its onboarding or deep link) opens instead.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class SplashScreenActivity : Hilt_SplashScreenActivity() {

    private val viewModel: SplashScreenViewModel by viewModels()
    private val handler = Handler(Looper.getMainLooper())
    private val handOver = Runnable { startApp() }
    /** How long the promotion shows; known once it has loaded. */
    private var showMillis = -1L
    /** The screen of the link this start came through, once the link session has answered. */
    private var linkIntent: Intent? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash_screen)
        // The region's app settings (feature flags) are fetched at each start; a tenant switch fetches them again.
        if (savedInstanceState == null) {
            FetchAppSettingsTask().execute()
        }
        lifecycleScope.launch {
            viewModel.uiState.collect { state ->
                if (state is SplashScreenUiState.Completed) {
                    show(state.promotion)
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        if (TenantManager.getInstance().supportsBranch()) {
            Branch.sessionBuilder(this).withCallback { params, error ->
                if (error == null && params != null) {
                    linkIntent = BranchHelper.getDeepLinkIntent(params)
                }
            }.withData(intent?.data).init()
        }
    }

    override fun onResume() {
        super.onResume()
        if (showMillis >= 0) {
            handler.postDelayed(handOver, showMillis)
        }
    }

    override fun onPause() {
        handler.removeCallbacks(handOver)
        super.onPause()
    }

    private fun show(promotion: SplashScreenPromotion) {
        if (showMillis >= 0) {
            return
        }
        try {
            findViewById<android.view.View>(R.id.splash_screen_root)?.setBackgroundColor(Color.parseColor(promotion.backgroundColor))
        } catch (e: IllegalArgumentException) {
            Timber.e("SplashScreen - bad background colour ${promotion.backgroundColor}")
        }
        findViewById<LottieAnimationView>(R.id.splash_screen_animation)?.apply {
            setFailureListener { Timber.e(it, "SplashScreen - animation ${promotion.getAnimationAssetPath()} not shown") }
            setAnimation(promotion.getAnimationAssetPath())
            playAnimation()
        }
        showMillis = promotion.minimumTimer
        if (lifecycle.currentState.isAtLeast(androidx.lifecycle.Lifecycle.State.RESUMED)) {
            handler.postDelayed(handOver, showMillis)
        }
    }

    /** Opens the link's screen, else the main screen for a signed-in member, else onboarding. */
    private fun startApp() {
        val intent = linkIntent ?: if (UserAccount.getInstance().isLoggedIn) {
            Intent(this, DrawerActivity::class.java)
        } else {
            Intent().setClassName(this, ONBOARDING_ACTIVITY)
        }
        getIntent().extras?.let { intent.putExtras(it) }
        startActivity(intent)
        finish()
    }

    companion object {
        /** Onboarding, the first screen of a signed-out member. */
        const val ONBOARDING_ACTIVITY = "com.jalvator.activity.TutorialActivity"
    }
}

package com.jalvator.feature.splashScreen

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.jalvator.R
import com.jalvator.activity.DrawerActivity

/**
 * The launcher: shows the splash screen, then hands over to the app's start.
 */
class SplashScreenActivity : AppCompatActivity() {

    private val handler = Handler(Looper.getMainLooper())
    private val handOver = Runnable { startApp() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash_screen)
    }

    override fun onResume() {
        super.onResume()
        handler.postDelayed(handOver, SPLASH_DURATION_MILLIS)
    }

    override fun onPause() {
        handler.removeCallbacks(handOver)
        super.onPause()
    }

    /** Opens the main screen, handing on the extras the app was opened with (a deep link's screen). */
    private fun startApp() {
        val intent = Intent(this, DrawerActivity::class.java)
        getIntent().extras?.let { intent.putExtras(it) }
        startActivity(intent)
        finish()
    }

    companion object {
        const val SPLASH_DURATION_MILLIS = 1000L
    }
}

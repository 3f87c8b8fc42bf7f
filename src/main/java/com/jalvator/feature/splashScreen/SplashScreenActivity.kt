package com.jalvator.feature.splashScreen

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.jalvator.R

class SplashScreenActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash_screen)
    }
}

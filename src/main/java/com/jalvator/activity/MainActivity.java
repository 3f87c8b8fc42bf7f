package com.jalvator.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jalvator.feature.splashScreen.SplashScreenActivity;

/**
 * Opens the app as its launcher icon does; used where the app is opened without a screen to show (a push message
 * tapped while the app was not running).
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, SplashScreenActivity.class));
        finish();
    }
}

package com.jalvator.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalvator.R;

/**
 * Tells the member that this version of the app is no longer supported, with a button that opens the app's store
 * page to update it. The app settings post {@link LaunchAppSunsetFragmentEvent} when the version is sunset, and
 * {@link LaunchAppWarningEvent} when it soon will be.
 */
public class AppSunsetFragment extends JalvatorFragment {

    /** This version of the app is no longer supported: the main screen shows this screen. */
    public static class LaunchAppSunsetFragmentEvent {
    }

    /** This version of the app will soon no longer be supported. */
    public static class LaunchAppWarningEvent {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_app_sunset;
    }

    @Override
    public boolean isHomeUpEnabled() {
        return false;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.app_sunset_update).setOnClickListener(v -> openStorePage());
    }

    private void openStorePage() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + requireContext().getPackageName())));
        } catch (ActivityNotFoundException e) {
            // No store app on the device: nothing to open.
        }
    }
}

package com.jalvator;

import android.os.Bundle;

import com.jalvator.event.LaunchFragmentEvent;
import com.valvilio.corebase.utils.RxEventBus;

/**
 * Asks the main screen to show a fragment, by posting a {@link LaunchFragmentEvent} on the bus.
 */
public final class FragmentLauncher {

    private FragmentLauncher() {
    }

    /**
     * @param source        the tracking source of the launch (a string resource), or 0
     * @param args          the fragment's arguments, or null
     * @param fragmentClass the fragment to show
     */
    public static void launch(int source, Bundle args, Class<?> fragmentClass) {
        launch(source, args, fragmentClass, LaunchFragmentEvent.LAUNCH_MODE_DEFAULT);
    }

    /** As {@link #launch(int, Bundle, Class)}, with one of the launch modes of {@link LaunchFragmentEvent}. */
    public static void launch(int source, Bundle args, Class<?> fragmentClass, int launchMode) {
        LaunchFragmentEvent event = new LaunchFragmentEvent(fragmentClass, args, source);
        event.setLaunchMode(launchMode);
        RxEventBus.post(event);
    }

    public static void launchFragment(int source, Bundle args, Class<?> fragmentClass) {
        launch(source, args, fragmentClass);
    }
}

package com.jalvator.view;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.jalvator.R;
import com.valvilio.corebase.utils.RxEventBus;

/**
 * The view of the main screen: the toolbar, the side menu (drawer), the content, the bottom navigation and the
 * progress spinner. The toolbar's button opens the menu on a screen of the menu and goes Up on a screen opened
 * from another one.
 */
public class DrawerView {

    /** The side menu opened or closed; the content is visible while it is closed. */
    public static class DrawerToggledEvent {
        private final boolean contentVisible;

        public DrawerToggledEvent(boolean contentVisible) {
            this.contentVisible = contentVisible;
        }

        public boolean isContentVisible() {
            return contentVisible;
        }
    }

    /** A screen asks to go Up, as if the toolbar's Up button was pressed. */
    public static class UpButtonRequestedEvent {
    }

    private final AppCompatActivity activity;
    private final DrawerLayout drawerLayout;
    private final Toolbar toolbar;
    private final NavigationView navigationView;
    private final BottomNavigationView bottomNavigationView;
    private final View progressSpinner;
    private final ActionBarDrawerToggle drawerToggle;

    public DrawerView(AppCompatActivity activity, View.OnClickListener upListener) {
        this.activity = activity;
        activity.setContentView(R.layout.activity_drawer);
        drawerLayout = activity.findViewById(R.id.drawer_layout);
        toolbar = activity.findViewById(R.id.toolbar);
        navigationView = activity.findViewById(R.id.navigation_view);
        bottomNavigationView = activity.findViewById(R.id.bottom_navigation);
        progressSpinner = activity.findViewById(R.id.progress_spinner);
        activity.setSupportActionBar(toolbar);
        drawerToggle = new ActionBarDrawerToggle(activity, drawerLayout, toolbar,
                R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                RxEventBus.post(new DrawerToggledEvent(false));
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                RxEventBus.post(new DrawerToggledEvent(true));
            }
        };
        drawerToggle.setToolbarNavigationClickListener(upListener);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
    }

    /** Shows the Up arrow instead of the menu button, and locks the menu closed while it shows. */
    public void setUpEnabled(boolean upEnabled) {
        drawerToggle.setDrawerIndicatorEnabled(!upEnabled);
        if (activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(upEnabled);
        }
        drawerLayout.setDrawerLockMode(upEnabled ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED : DrawerLayout.LOCK_MODE_UNLOCKED);
        drawerToggle.syncState();
    }

    public boolean isDrawerOpen() {
        return drawerLayout.isDrawerOpen(GravityCompat.START);
    }

    public void closeDrawer() {
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    public void openDrawer() {
        drawerLayout.openDrawer(GravityCompat.START);
    }

    public void setNavigationItemSelectedListener(@NonNull NavigationView.OnNavigationItemSelectedListener listener) {
        navigationView.setNavigationItemSelectedListener(listener);
    }

    public void showProgressSpinner(boolean show) {
        progressSpinner.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public NavigationView getNavigationView() {
        return navigationView;
    }

    public BottomNavigationView getBottomNavigationView() {
        return bottomNavigationView;
    }
}

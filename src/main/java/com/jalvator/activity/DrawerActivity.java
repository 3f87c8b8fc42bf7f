package com.jalvator.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.JobIntentService;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.jalvator.JalvatorApp;
import com.jalvator.R;
import com.jalvator.adapter.InStoreAdapter;
import com.jalvator.data.ReferModel;
import com.jalvator.data.UserAccount;
import com.jalvator.enums.NavigationItem;
import com.jalvator.event.AuthenticatedWrapperEvent;
import com.jalvator.event.DisplayAuthenticationEvent;
import com.jalvator.event.DisplayWebPageEvent;
import com.jalvator.event.FinishActivityRequestedEvent;
import com.jalvator.event.LaunchAppLinkEvent;
import com.jalvator.event.LaunchBottomSheetEvent;
import com.jalvator.event.LaunchFragmentEvent;
import com.jalvator.event.LaunchNativeBrowserEvent;
import com.jalvator.event.PermissionResultEvent;
import com.jalvator.event.RequestedCloseFragmentEvent;
import com.jalvator.event.ShowMessageDialogEvent;
import com.jalvator.event.ShowProgressSpinnerEvent;
import com.jalvator.event.ShowCroutonEvent;
import com.jalvator.event.ShowShareDialogEvent;
import com.jalvator.event.ShowSnackbarEvent;
import com.jalvator.event.ShowStoreQRDialogEvent;
import com.jalvator.event.StoreLayoutClickedEvent;
import com.jalvator.fragment.AppSunsetFragment;
import com.jalvator.fragment.BrowseFragment;
import com.jalvator.fragment.InStoreInfoDialogFragment;
import com.jalvator.fragment.InStoreRelinkOfferDialogFragment;
import com.jalvator.fragment.JalvatorFragment;
import com.jalvator.fragment.MyJalvatorFragment;
import com.jalvator.fragment.OkMessageDialogFragment;
import com.jalvator.fragment.StoreQRDialogFragment;
import com.jalvator.fragment.WebViewFragment;
import com.jalvator.presenter.MyJalvatorPresenter;
import com.jalvator.service.ScheduledCampaignJobIntentService;
import com.jalvator.util.AppSettingsHelper;
import com.jalvator.util.AuthenticationHelper;
import com.jalvator.util.NavigationManager;
import com.jalvator.util.ReferralHelper;
import com.jalvator.util.ShareIntentHelper;
import com.jalvator.util.SharedPreferencesHelper;
import com.jalvator.util.SnackbarHelper;
import com.jalvator.util.managers.SmartLockManager;
import com.jalvator.view.DrawerView;
import com.squareup.otto.Subscribe;
import com.twotoasters.servos.util.otto.BusProvider;
import com.valvilio.corebase.utils.RxEventBus;

import java.io.Serializable;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import com.jalvator.feature.amex.notificationBanner.AmexNotificationSnackbarManagerFactory;
import dagger.hilt.android.AndroidEntryPoint;
import javax.inject.Inject;

/**
 * The main screen: a toolbar, a side menu and one content area that shows the app's screens (fragments). A screen
 * is opened with a {@link LaunchFragmentEvent} on the bus, or by starting this activity with the fragment's class
 * under "fragment_to_launch" and its arguments under "fragment_to_launch_args" (deep links, push messages, the
 * sign-in flow); an event under "event_to_post" is posted once the screen is shown. Screens opened from another
 * one stack up: Back and Up return, and the toolbar then shows the Up arrow instead of the menu button. Hilt injects
 * the screens that ask for it (an entry point), so they attach here.
 */
@AndroidEntryPoint(BrazeActivity.class)
public class DrawerActivity extends Hilt_DrawerActivity {

    public static final String EXTRA_FRAGMENT_TO_LAUNCH = "fragment_to_launch";
    public static final String EXTRA_FRAGMENT_TO_LAUNCH_ARGS = "fragment_to_launch_args";
    public static final String EXTRA_EVENT_TO_POST = "event_to_post";
    /** The sign-in screen, opened by name: it belongs to the sign-in part of the app. */
    static final String AUTH_ACTIVITY = "com.jalvator.activity.AuthActivity";

    /** Card linking was refused on a rooted device. */
    public static class RootedDeviceFoundEvent extends com.jalvator.event.RootedDeviceFoundEvent {
    }

    /** The member pressed the toolbar's Up button. */
    public static class UpButtonPressedEvent {
    }

    /** The member pressed Back. */
    public static class BackButtonPressedEvent extends com.jalvator.event.BackButtonPressedEvent {
    }

    /** Makes the card-issuer banner's manager, which watches this screen's fragments for the feed screens. */
    @Inject
    AmexNotificationSnackbarManagerFactory amexNotificationSnackbarManagerFactory;

    private DrawerView drawerView;
    /** The intent's "event_to_post", posted once this screen listens on the bus. */
    private Serializable pendingEvent;
    /** The bottom navigation bar; screens that fill the screen hide it while they are shown. */
    public BottomNavigationView bottomNavigationView;
    /** The request that waits for the member to sign in; posted once they have. */
    @Nullable
    private Serializable eventAfterSignIn;
    private final ActivityResultLauncher<Intent> signIn = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                Serializable event = eventAfterSignIn;
                eventAfterSignIn = null;
                if (event != null && AuthenticationHelper.isAuthenticated(result.getResultCode())) {
                    postWhenListening(event);
                }
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JalvatorApp.isAppColdStart = false;
        drawerView = new DrawerView(this, v -> onUpPressed());
        amexNotificationSnackbarManagerFactory.create(this);
        bottomNavigationView = drawerView.getBottomNavigationView();
        drawerView.setNavigationItemSelectedListener(this::onNavigationItemSelected);
        getSupportFragmentManager().addOnBackStackChangedListener(this::updateNavigationButton);
        if (savedInstanceState == null) {
            handleLaunchIntent(getIntent());
            if (SharedPreferencesHelper.isAppSunset()) {
                onLaunchAppSunset(null);
            }
        }
        updateNavigationButton();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleLaunchIntent(intent);
    }

    @Override
    protected void subscribeToEvents() {
        super.subscribeToEvents();
        compositeSubscription.add(RxEventBus.toObservable().subscribe(this::onEvent));
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.jalvator.feature.navigation.NavigationManager.isNavigationActive = true;
        BusProvider.register(this);
        updateAccountItems();
        // the email and password the member just signed in with, which the sign-in screens pass on, saved with Smart Lock
        SmartLockManager.saveCredentialFromIntent(this, getIntent());
        if (pendingEvent != null) {
            Serializable event = pendingEvent;
            pendingEvent = null;
            RxEventBus.post(event);
        }
    }

    @Override
    protected void onPause() {
        com.jalvator.feature.navigation.NavigationManager.isNavigationActive = false;
        BusProvider.unregister(this);
        super.onPause();
    }

    /** The requests that screens and tasks post on the Otto bus, handled as those on the Rx bus. */
    @Subscribe
    public void onRequestedCloseFragment(RequestedCloseFragmentEvent event) {
        onEvent(event);
    }

    @Subscribe
    public void onFinishActivityRequested(FinishActivityRequestedEvent event) {
        onEvent(event);
    }

    @Subscribe
    public void onDisplayWebPage(DisplayWebPageEvent event) {
        onEvent(event);
    }

    /** A screen's sign-in or sign-up button (the fingerprint dialog's, a tenant's sign-up banner): the sign-in screen in its mode. */
    @Subscribe
    public void onDisplayAuthentication(DisplayAuthenticationEvent event) {
        startActivity(new Intent().setClassName(this, AUTH_ACTIVITY)
                .putExtra("EXTRA_REFERRER_ACTIVITY_NAME", getClass().getCanonicalName())
                .putExtra("EXTRA_AUTH_MODE", event.getAuthMode())
                .putExtra("EXTRA_AUTH_SOURCE_ID", event.getAuthSourceId()));
    }

    /** The app settings say this version is no longer supported. */
    @Subscribe
    public void onLaunchAppSunset(AppSunsetFragment.LaunchAppSunsetFragmentEvent event) {
        launchFragment(new LaunchFragmentEvent(AppSunsetFragment.class, null));
    }

    /** Handles the requests that screens post on the bus for the main screen. */
    protected void onEvent(Object event) {
        if (event instanceof LaunchFragmentEvent) {
            launchFragment((LaunchFragmentEvent) event);
        } else if (event instanceof AuthenticatedWrapperEvent) {
            runSignedIn((AuthenticatedWrapperEvent) event);
        } else if (event instanceof RequestedCloseFragmentEvent || event instanceof DrawerView.UpButtonRequestedEvent) {
            com.jalvator.feature.navigation.NavigationManager.isUpNavigationRequested = false;
            closeCurrentFragment();
        } else if (event instanceof FinishActivityRequestedEvent) {
            setResult(((FinishActivityRequestedEvent) event).getResultCode());
            finish();
        } else if (event instanceof ShowProgressSpinnerEvent) {
            drawerView.showProgressSpinner(((ShowProgressSpinnerEvent) event).isShow());
        } else if (event instanceof DisplayWebPageEvent) {
            DisplayWebPageEvent page = (DisplayWebPageEvent) event;
            launchFragment(new LaunchFragmentEvent(WebViewFragment.class, WebViewFragment.newArguments(page.getUrl(), page.getTitle())));
        } else if (event instanceof LaunchBottomSheetEvent) {
            DialogFragment sheet = ((LaunchBottomSheetEvent) event).fragment;
            if (sheet != null) {
                sheet.show(getSupportFragmentManager(), sheet.getClass().getCanonicalName());
            }
        } else if (event instanceof ShowMessageDialogEvent) {
            ShowMessageDialogEvent message = (ShowMessageDialogEvent) event;
            showMessage(message.getTitleResId() != 0 ? getString(message.getTitleResId()) : null,
                    message.getMessageResId() != 0 ? getString(message.getMessageResId()) : null);
        } else if (event instanceof com.jalvator.event.RootedDeviceFoundEvent) {
            showMessage(getString(R.string.rooted_device_title), getString(R.string.rooted_device_message));
        } else if (event instanceof LaunchNativeBrowserEvent) {
            openExternally(((LaunchNativeBrowserEvent) event).getUrl());
        } else if (event instanceof LaunchAppLinkEvent) {
            openExternally(((LaunchAppLinkEvent) event).getUrl());
        } else if (event instanceof MyJalvatorPresenter.LaunchChromeCustomTabsEvent) {
            // My Account opens the page in a custom tab from these arguments
            MyJalvatorPresenter.LaunchChromeCustomTabsEvent tab = (MyJalvatorPresenter.LaunchChromeCustomTabsEvent) event;
            Bundle args = new Bundle();
            args.putBoolean("EXTRA_LAUNCH_CUSTOM_TABS", true);
            args.putString("EXTRA_URL", tab.url);
            args.putString("EXTRA_TITLE", tab.title);
            LaunchFragmentEvent myAccount = new LaunchFragmentEvent(MyJalvatorFragment.class, args);
            myAccount.setLaunchMode(LaunchFragmentEvent.LAUNCH_MODE_REPLACE_CURRENT);
            launchFragment(myAccount);
        } else if (event instanceof ShowShareDialogEvent) {
            share((ShowShareDialogEvent) event);
        } else if (event instanceof ShowCroutonEvent) {
            ShowCroutonEvent crouton = (ShowCroutonEvent) event;
            Crouton.makeText(this, crouton.getText(), crouton.getStyle()).show();
        } else if (event instanceof ShowSnackbarEvent) {
            SnackbarHelper.show(this, ((ShowSnackbarEvent) event).getSnack());
        } else if (event instanceof StoreLayoutClickedEvent) {
            // a store's row in a list whose screen has no row event of its own: the store's detail
            launchFragment(((StoreLayoutClickedEvent) event).getStoreModel().createLaunchEvent(null));
        } else if (event instanceof InStoreAdapter.InStoreInfoClickedEvent) {
            // the info of the in-store offer on a store's detail
            InStoreInfoDialogFragment.show(((InStoreAdapter.InStoreInfoClickedEvent) event).getOffer());
        } else if (event instanceof ShowStoreQRDialogEvent) {
            // a store's in-store code button (once the member is signed in): the code for the cashier
            StoreQRDialogFragment.show(getSupportFragmentManager(), (ShowStoreQRDialogEvent) event);
        } else if (event instanceof com.jalvator.event.RestartStoreSyncIfApplicableEvent
                && com.jalvator.service.storesync.config.StoreSyncFeatureConfig.INSTANCE.isFeatureSupported()) {
            com.jalvator.util.StoreSyncServiceHelper.sync();
        } else if (event instanceof com.jalvator.event.ShowInStoreLinkDialogEvent) {
            // an offer's link button: the dialog that links the offer to the member's cards
            com.jalvator.event.ShowInStoreLinkDialogEvent link = (com.jalvator.event.ShowInStoreLinkDialogEvent) event;
            com.jalvator.fragment.LinkOffersDialogFragment.show(link.getStoreName(), link.getStoreId(), link.getSource(), link.getCouponId());
        } else if (event instanceof com.jalvator.event.LaunchVerifiedCreditCardActivityEvent) {
            // an add-card button: the card wallet's My Wallet, where the member adds a card
            com.jalvator.usc.activity.UscLauncher.launchBillingAndShipping(this, new com.jalvator.util.UscMediatorImpl());
        } else if (event instanceof ScheduledCampaignJobIntentService.StartScheduledCampaignSyncEvent
                || event instanceof AppSettingsHelper.FetchScheduledCampaignsTaskSuccessEvent) {
            // a campaign's countdown ended or the campaigns were fetched: the sync service picks the running one from the saved campaigns
            JobIntentService.enqueueWork(this, ScheduledCampaignJobIntentService.class, ScheduledCampaignJobIntentService.JOB_ID, new Intent());
        }
    }

    /** Shares the member's referral text on the event's channel; channel 0 lets the member pick the app. */
    private void share(ShowShareDialogEvent event) {
        String subject = event.getShareModel() instanceof ReferModel ? ((ReferModel) event.getShareModel()).getShareSubject() : null;
        Intent intent = ShareIntentHelper.createShareIntent(event.getChannel(), this, subject, ReferralHelper.getReferralText(event.getChannel()));
        try {
            startActivity(event.getChannel() == 0 ? Intent.createChooser(intent, null) : intent);
        } catch (ActivityNotFoundException e) {
            showMessage(null, getString(R.string.no_app_for_link));
        }
    }

    //==============================================================================================
    // Screens
    //==============================================================================================

    /**
     * Opens the screen the intent names under "fragment_to_launch"; an intent that names none opens the home screen
     * (its side menu item checked) while no screen is shown, and its arguments, a relink push's, open the relink
     * dialog. Then posts the intent's "event_to_post".
     */
    protected void handleLaunchIntent(@Nullable Intent intent) {
        if (intent == null) {
            return;
        }
        Serializable fragmentClass = intent.getSerializableExtra(EXTRA_FRAGMENT_TO_LAUNCH);
        Bundle args = intent.getBundleExtra(EXTRA_FRAGMENT_TO_LAUNCH_ARGS);
        if (fragmentClass instanceof Class) {
            launchFragment(new LaunchFragmentEvent((Class<?>) fragmentClass, args));
        } else {
            if (getCurrentFragment() == null) {
                launchFragment(NavigationManager.createHomeFragment(false), null);
                drawerView.getNavigationView().setCheckedItem(NavigationItem.getDefault().getLabelResId());
            }
            if (args != null) {
                launchFragment(InStoreRelinkOfferDialogFragment.newInstance(args), null);
            }
        }
        intent.removeExtra(EXTRA_FRAGMENT_TO_LAUNCH);
        intent.removeExtra(EXTRA_FRAGMENT_TO_LAUNCH_ARGS);
        Serializable eventToPost = intent.getSerializableExtra(EXTRA_EVENT_TO_POST);
        if (eventToPost != null) {
            intent.removeExtra(EXTRA_EVENT_TO_POST);
            postWhenListening(eventToPost);
        }
    }

    /**
     * Posts the wrapped request at once for a signed-in member; a signed-out one signs in first (the source of the
     * request tells the sign-in screen where they came from), and the request follows once they have.
     */
    private void runSignedIn(AuthenticatedWrapperEvent event) {
        if (UserAccount.getInstance().isLoggedIn() && !event.forceReAuth) {
            RxEventBus.post(event.payload);
            return;
        }
        eventAfterSignIn = event.payload;
        signIn.launch(new Intent().setClassName(this, AUTH_ACTIVITY)
                .putExtra("EXTRA_REFERRER_ACTIVITY_NAME", getClass().getCanonicalName())
                .putExtra("EXTRA_AUTH_SOURCE_ID", event.requestCode));
    }

    /** Posts the event now if this screen is in front and listening, else once it is. */
    private void postWhenListening(Serializable event) {
        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            RxEventBus.post(event);
        } else {
            pendingEvent = event;
        }
    }

    /** Shows the screen with the given arguments, on top of the one in front. */
    public void launchFragment(Fragment fragment, @Nullable Bundle args) {
        if (args != null) {
            fragment.setArguments(args);
        }
        showFragment(fragment, LaunchFragmentEvent.LAUNCH_MODE_DEFAULT, 0);
    }

    /** Shows the screen the event names: a dialog over the content, any other screen in the content area. */
    public void launchFragment(LaunchFragmentEvent event) {
        Class<?> fragmentClass = event.getFragmentClass();
        if (fragmentClass == null || !Fragment.class.isAssignableFrom(fragmentClass)) {
            return;
        }
        Fragment fragment = getSupportFragmentManager().getFragmentFactory()
                .instantiate(getClassLoader(), fragmentClass.getName());
        fragment.setArguments(event.getArgs());
        showFragment(fragment, event.getLaunchMode(), event.getTransitionType());
    }

    private void showFragment(Fragment fragment, int launchMode, int transitionType) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.isStateSaved()) {
            return;
        }
        String tag = fragment.getClass().getCanonicalName();
        if (fragment instanceof DialogFragment) {
            ((DialogFragment) fragment).show(fragmentManager, tag);
            return;
        }
        drawerView.closeDrawer();
        boolean hasContent = fragmentManager.findFragmentById(R.id.fragment_container) != null;
        if (launchMode == LaunchFragmentEvent.LAUNCH_MODE_REPLACE_CURRENT && fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (transitionType == 1) {
            transaction.setCustomAnimations(R.anim.bottom_up, R.anim.fade_out, R.anim.fade_in, R.anim.bottom_down);
        }
        if (launchMode == LaunchFragmentEvent.LAUNCH_MODE_ADD) {
            // The screen underneath is paused while covered (its presenter leaves the buses), and resumes on Back.
            Fragment covered = fragmentManager.findFragmentById(R.id.fragment_container);
            if (covered != null) {
                transaction.setMaxLifecycle(covered, Lifecycle.State.STARTED);
            }
            transaction.add(R.id.fragment_container, fragment, tag);
        } else {
            transaction.replace(R.id.fragment_container, fragment, tag);
        }
        if (hasContent) {
            transaction.addToBackStack(tag);
        }
        transaction.commit();
    }

    /** The screen in front in the content area, or null. */
    @Nullable
    public Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    protected void closeCurrentFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
        } else {
            finish();
        }
    }

    private void updateNavigationButton() {
        Fragment current = getCurrentFragment();
        boolean stacked = getSupportFragmentManager().getBackStackEntryCount() > 0;
        boolean upEnabled = stacked && (!(current instanceof JalvatorFragment) || ((JalvatorFragment) current).isHomeUpEnabled());
        drawerView.setUpEnabled(upEnabled);
    }

    private void showMessage(@Nullable String title, @Nullable String message) {
        Bundle args = new Bundle();
        args.putString(OkMessageDialogFragment.ARG_TITLE, title);
        args.putString(OkMessageDialogFragment.ARG_MESSAGE, message);
        launchFragment(new LaunchFragmentEvent(OkMessageDialogFragment.class, args));
    }

    private void openExternally(@Nullable String url) {
        if (url == null) {
            return;
        }
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            showMessage(null, getString(R.string.no_app_for_link));
        }
    }

    //==============================================================================================
    // Navigation
    //==============================================================================================

    protected boolean onNavigationItemSelected(@NonNull MenuItem item) {
        drawerView.closeDrawer();
        int itemId = item.getItemId();
        if (itemId == R.id.nav_item_sign_in || itemId == R.id.nav_item_sign_up) {
            Intent intent = new Intent().setClassName(this, AUTH_ACTIVITY)
                    .putExtra("EXTRA_REFERRER_ACTIVITY_NAME", getClass().getCanonicalName());
            if (itemId == R.id.nav_item_sign_up) {
                intent.putExtra("EXTRA_AUTH_MODE", authMode("SIGNUP"));
            }
            startActivity(intent);
            return true;
        }
        if (itemId == R.id.nav_item_sign_out) {
            UserAccount.getInstance().signOut(true);
            updateAccountItems();
            return true;
        }
        NavigationItem navItem = NavigationItem.findByLabelResId(itemId);
        if (navItem == null && itemId == R.id.nav_item_news_feed_tab) {
            navItem = NavigationItem.NEWS_FEED;
        } else if (navItem == null && itemId == R.id.nav_item_refer_an_friend) {
            navItem = NavigationItem.REFER_A_FRIEND;
        }
        if (navItem != null) {
            // The screen the member leaves is the new screen's tracking source.
            Fragment current = getCurrentFragment();
            navItem.setSourceFromClassName(current != null ? current.getClass().getCanonicalName() : null);
            launchFragment(new LaunchFragmentEvent(navItem.getFragmentClass(), navItem.buildArguments()));
            return true;
        }
        return false;
    }

    /** The sign-in screen's mode of the given name (AuthActivity.AuthMode, read by name as the screen is). */
    @Nullable
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Serializable authMode(String name) {
        try {
            return Enum.valueOf((Class) Class.forName(AUTH_ACTIVITY + "$AuthMode"), name);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /**
     * The side menu offers signing in and up to a signed-out member, and signing out, the news feed (with its badge)
     * and the member's screens to a signed-in one.
     */
    private void updateAccountItems() {
        NavigationManager.updateNavigationMenu(drawerView.getNavigationView(), UserAccount.getInstance().isLoggedIn());
    }

    private void onUpPressed() {
        RxEventBus.post(new UpButtonPressedEvent());
        if (isBrowsing()) {
            // the store's browser closes itself, asking first when the shopping session has expired
            BusProvider.post(new UpButtonPressedEvent());
            return;
        }
        closeCurrentFragment();
    }

    /** The store's browser is shown and its presenter listens for Back and Up. */
    private boolean isBrowsing() {
        Fragment current = getCurrentFragment();
        return current instanceof BrowseFragment && ((BrowseFragment) current).canGoBack();
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onBackPressed() {
        if (drawerView.isDrawerOpen()) {
            drawerView.closeDrawer();
            return;
        }
        RxEventBus.post(new BackButtonPressedEvent());
        if (isBrowsing()) {
            // the store's browser goes back a page, or closes as Up does
            BusProvider.post(new BackButtonPressedEvent());
            return;
        }
        Fragment current = getCurrentFragment();
        if (current instanceof WebViewFragment && ((WebViewFragment) current).goBack()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home && getSupportFragmentManager().getBackStackEntryCount() > 0) {
            onUpPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        BusProvider.post(new PermissionResultEvent(requestCode, permissions, grantResults));
    }
}

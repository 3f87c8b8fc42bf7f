/*
 * Tabbed variant of the auth activity view. After the base toolbar setup, it fills a ViewPager2
 * with an AuthPagerAdapter built from the referrer and source fields. It then inflates the tab
 * strip and links it to the pager, with each tab titled from the adapter. Its page callback asks
 * for focus on the first input and reports whether a login or a signup page was picked.
 * referrerActivityName and authSourceId must be set before setupToolbar, because the adapter is
 * built from them there.
 */
package com.jalvator.feature.onboarding.view.view;

import android.text.TextUtils;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.widget.ViewPager2;

import com.jalvator.R;
import com.jalvator.feature.onboarding.view.adapter.AuthPagerAdapter;
import com.jalvator.feature.onboarding.view.fragment.LoginFragment;
import com.jalvator.feature.onboarding.view.fragment.SignupFragment;
import com.jalvator.feature.onboarding.view.fragment.UserAuthFragment;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.valvilio.corebase.utils.RxEventBus;
import com.valvilio.rewards.uikit.tab.horizontal.RrukHorizontalTab;
import com.twotoasters.servos.util.otto.BusProvider;

public class ViewPagerAuthActivityView extends AuthActivityView {
    /**
     * Created once in the constructor and handed to each pager that setupToolbar configures.
     */
    public final ViewPager2.OnPageChangeCallback pageChangeCallback;
    public AuthPagerAdapter pagerAdapter;
    public ViewPager2 viewPager;
    public String referrerActivityName;
    public int authSourceId;

    public ViewPagerAuthActivityView(@NonNull AppCompatActivity activity) {
        super(activity);
        this.pageChangeCallback = new AuthViewPagerChangeCallback();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_auth;
    }

    @Override
    public void setupToolbar() {
        // The base class styles and installs the toolbar first. The pager setup below is skipped
        // when the activity is invalid or the pager is missing.
        super.setupToolbar();
        AppCompatActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        if (isActivityValid()) {
            viewPager = activity.findViewById(R.id.pager);
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            if (viewPager == null || fragmentManager == null) {
                return;
            }

            // The adapter takes a snapshot of the current referrer and source fields, so later
            // changes to them do not reach it.
            pagerAdapter = new AuthPagerAdapter(getActivity(), referrerActivityName, authSourceId);
            viewPager.setAdapter(pagerAdapter);
            viewPager.b(pageChangeCallback);

            ViewStub stub = activity.findViewById(R.id.stub_tabs);
            // ViewStub.inflate can run only once per stub, so this block must not run twice on the
            // same activity layout.
            stub.inflate();

            RrukHorizontalTab tabLayout = activity.findViewById(R.id.pagerSlidingTabStrip);
            TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(tabLayout, viewPager, new TabLayoutMediator.TabConfigurationStrategy() {
                @Override
                public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                    // The title array is indexed by the mediator's position, so it needs an entry
                    // for every page, or the lookup throws.
                    String tabTitle = pagerAdapter.tabTitles[position];
                    if (TextUtils.isEmpty(tab.d) && !TextUtils.isEmpty(tabTitle)) {
                        tab.h.setContentDescription(tabTitle);
                    }
                    tab.c = tabTitle;
                    TabLayout.TabView tabView = tab.h;
                    if (tabView != null) {
                        tabView.d();
                    }
                }
            });
            tabLayoutMediator.a();
        }
    }

    public static final class AuthViewPagerPageSelectedEvent {
        /**
         * A string resource id naming the tracking source for the chosen page, either login or
         * signup.
         */
        public final int sourceValueResId;

        public AuthViewPagerPageSelectedEvent(int sourceValueResId) {
            this.sourceValueResId = sourceValueResId;
        }
    }

    /**
     * Posts on two buses: the focus event on BusProvider and the page event on RxEventBus, so
     * subscribers must listen on the matching bus.
     */
    public class AuthViewPagerChangeCallback extends ViewPager2.OnPageChangeCallback {
        @Override
        public void c(int position) {
            BusProvider.post(new FocusFirstEditTextEvent());

            // The page type is judged by the object that createFragment returns for this position.
            // Any type other than LoginFragment or SignupFragment posts no page event.
            UserAuthFragment fragment = pagerAdapter.createFragment(position);
            if (fragment instanceof LoginFragment) {
                RxEventBus.post(new AuthViewPagerPageSelectedEvent(R.string.tracking_event_source_value_login));
            } else if (fragment instanceof SignupFragment) {
                // Always the plain signup label, even when SignupFragment itself would track a
                // referral signup.
                RxEventBus.post(new AuthViewPagerPageSelectedEvent(R.string.tracking_event_source_value_signup));
            }
        }
    }
}

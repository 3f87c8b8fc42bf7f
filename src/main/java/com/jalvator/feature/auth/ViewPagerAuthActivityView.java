/*
 * Builds the tabbed login and signup pager: setupToolbar attaches an AuthPagerAdapter, a
 * page-change callback and a tab strip whose labels come from the adapter. trackingSource and
 * initialPosition must be set before setupToolbar, since they are handed to the adapter there. On
 * each page selection the callback posts a focus request on the Otto bus and a tracking event on
 * RxEventBus. ViewPagerAuthActivityPresenter turns the tracking event into page-view analytics.
 */
package com.jalvator.feature.auth;

import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.widget.ViewPager2;

import com.jalvator.R;
import com.jalvator.feature.auth.login.LoginFragment;
import com.jalvator.feature.auth.signUp.SignupFragment;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.valvilio.corebase.utils.RxEventBus;
import com.valvilio.rewards.uikit.tab.horizontal.RrukHorizontalTab;
import com.twotoasters.servos.util.otto.BusProvider;

/**
 * The View component of the Model-View-Controller (MVC) design
 * pattern for the {@link AuthActivity}
 */
public class ViewPagerAuthActivityView extends AuthActivityView
{
    /**
     * Read only when setupToolbar builds the adapter; changing them afterwards has no effect on
     * the pager.
     */
    public String trackingSource;
    public int initialPosition;
    public ViewPager2 pager;
    public ViewPager2.OnPageChangeCallback pageChangeCallback;
    public AuthPagerAdapter pagerAdapter;

    public ViewPagerAuthActivityView(AuthActivity authActivity)
    {
        super(authActivity);
    }

    @Override
    public final int getLayoutId()
    {
        return R.layout.activity_auth;
    }

    @Override
    public final void setupToolbar()
    {
        super.setupToolbar();
        // Nothing is wired when the activity is missing or inactive, or when the layout has no
        // pager, leaving pager and pagerAdapter as they were.
        if (getActivity() != null && isActive())
        {
            final AppCompatActivity authActivity = getActivity();
            pager = authActivity.findViewById(R.id.pager);
            FragmentManager fragmentManager = authActivity.getSupportFragmentManager();
            if (pager != null && fragmentManager != null)
            {
                pagerAdapter = new AuthPagerAdapter(getActivity(), trackingSource, initialPosition);
                pager.setAdapter(pagerAdapter);
                pageChangeCallback = new AuthViewPagerChangeCallback();
                pager.registerOnPageChangeCallback(pageChangeCallback);
                // A ViewStub can be inflated only once, so running this block a second time on the
                // same activity fails at inflate.
                ViewStub stub = authActivity.findViewById(R.id.stub_tabs);
                stub.inflate();
                RrukHorizontalTab tabLayout = authActivity.findViewById(R.id.pagerSlidingTabStrip);
                new TabLayoutMediator(tabLayout, pager, new TabLayoutMediator.TabConfigurationStrategy()
                {
                    @Override
                    public void onConfigureTab(@NonNull TabLayout.Tab tab, int position)
                    {
                        // Tab labels are taken from the adapter's tabTitles by position, so that
                        // array needs an entry for every page.
                        tab.setText(pagerAdapter.tabTitles[position]);
                    }
                }).attach();
            }
        }
    }

    /**
     * Implementation of {@link ViewPager2.OnPageChangeCallback} to
     * listen for view pager navigation by swipe
     */
    public class AuthViewPagerChangeCallback extends ViewPager2.OnPageChangeCallback
    {
        @Override
        public final void onPageSelected(final int position)
        {
            BusProvider.post(new FocusFirstEditTextEvent());
            // The page kind is found by asking the adapter to create the fragment for this
            // position and checking its class; a page of any other type posts only the focus
            // request.
            UserAuthFragment fragment = pagerAdapter.createFragment(position);
            if (fragment instanceof LoginFragment)
            {
                RxEventBus.post(new AuthViewPagerPageSelectedEvent(R.string.tracking_event_source_value_login));
            }
            else if (fragment instanceof SignupFragment)
            {
                RxEventBus.post(new AuthViewPagerPageSelectedEvent(R.string.tracking_event_source_value_signup));
            }
        }
    }

    /**
     * Carries the string resource id of the tracking source, which the presenter converts to a
     * screen name.
     */
    public static final class AuthViewPagerPageSelectedEvent
    {
        @StringRes
        public final int sourceResId;

        public AuthViewPagerPageSelectedEvent(@StringRes int sourceResId)
        {
            this.sourceResId = sourceResId;
        }
    }
}

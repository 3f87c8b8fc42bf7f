/*
 * Builds the sign-in screen around a ViewPager. After the base binding, it finds the pager in the
 * activity layout and gives it an adapter built from authMode and initialPage. It then inflates a
 * tab strip, styles it with tenant colors and links it to the pager. Each page change posts a
 * focus event on the Otto bus and, for login or signup pages, a page-selected event on the Rx bus.
 * setAuthMode and setInitialPage only take effect if called before bindViews, because the adapter
 * reads the fields once, when it is created.
 */
package com.jalvator.view;

import android.content.res.ColorStateList;
import android.graphics.Typeface;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.AppCompatActivity;
import android.view.ViewStub;

import com.jalvator.R;
import com.jalvator.adapter.AuthPagerAdapter;
import com.jalvator.api.TenantManager;
import com.jalvator.fragment.LoginFragment;
import com.jalvator.fragment.SignupFragment;
import com.jalvator.util.RxEventBus;
import com.twotoasters.servos.util.otto.BusProvider;

/**
 * Auth activity View led by a ViewPager.
 */
public class ViewPagerAuthActivityView extends AuthActivityView {

    private ViewPager viewPager;
    /**
     * Read only in createPagerAdapter, so a later change does not reach an adapter that already
     * exists.
     */
    protected String authMode;
    protected int initialPage;

    public ViewPagerAuthActivityView(AppCompatActivity appCompatActivity) {
        super(appCompatActivity);
    }

    @Override
    public void bindViews() {
        // The base binding runs first; if no activity is available, the pager and tabs are left
        // unset and viewPager stays null.
        super.bindViews();
        AppCompatActivity appCompatActivity = getActivity();
        if (appCompatActivity == null) {
            return;
        }
        setupViewPager();
    }

    /**
     * Does nothing when the activity is detached, the pager id is not in the layout or there is no
     * fragment manager. In those cases the tab strip stub is not inflated either.
     */
    private void setupViewPager() {
        if (isActivityAttached()) {
            AppCompatActivity appCompatActivity = getActivity();
            viewPager = (ViewPager) appCompatActivity.findViewById(R.id.auth_view_pager);
            final FragmentManager fragmentManager = appCompatActivity.getSupportFragmentManager();
            if (viewPager != null && fragmentManager != null) {
                // The cast requires any override of createPagerAdapter to return an
                // AuthPagerAdapter, or a ClassCastException is thrown here.
                final AuthPagerAdapter pagerAdapter = (AuthPagerAdapter) createPagerAdapter(fragmentManager);
                viewPager.setAdapter(pagerAdapter);
                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        // The focus event is posted for every page, before the page type is
                        // checked.
                        BusProvider.post(new FocusFirstEditTextEvent());
                        // The event chosen depends on the type of fragment the adapter returns for
                        // this position; pages that are neither login nor signup post only the
                        // focus event.
                        Fragment fragment = pagerAdapter.getItem(position);
                        if (fragment instanceof LoginFragment) {
                            RxEventBus.post(new AuthViewPagerPageSelectedEvent(R.string.navigate_swipe_login));
                        } else if (fragment instanceof SignupFragment) {
                            RxEventBus.post(new AuthViewPagerPageSelectedEvent(R.string.navigate_swipe_signup));
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });
                ((ViewStub) appCompatActivity.findViewById(R.id.auth_tab_strip_stub)).inflate();
                // The tab strip only exists in the hierarchy after the stub on the line above has
                // been inflated, so that inflation must come first.
                PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) appCompatActivity.findViewById(R.id.auth_tab_strip);
                ColorStateList tabColors = ContextCompat.getColorStateList(getActivity(), R.color.tab_strip_text_selector);
                // ContextCompat may return null here, and the strip then keeps its default text
                // colors.
                if (tabColors != null) {
                    tabs.setTextColorStateList(tabColors);
                }
                tabs.setBackgroundColor(TenantManager.getInstance().getToolbarColor());
                tabs.setIndicatorColor(TenantManager.getInstance().getViewPagerColor());
                tabs.setTextSize(getActivity().getResources().getDimensionPixelSize(R.dimen.text_size_capital_tab_text));
                tabs.setIndicatorHeight(getActivity().getResources().getDimensionPixelSize(R.dimen.indicator_underline_height));
                tabs.setTabTypefaceStyle(Typeface.NORMAL);
                // This is linked last, after the pager already has its adapter, so the strip can
                // read the pages.
                tabs.setViewPager(viewPager);
            }
        }
    }

    protected PagerAdapter createPagerAdapter(FragmentManager fragmentManager) {
        return new AuthPagerAdapter(fragmentManager, authMode, initialPage);
    }

    /**
     * Out-of-range positions are ignored. With two pages, 0 and 1 switch pages, while -1 or 2 do
     * nothing. The false argument jumps without a smooth scroll.
     */
    public void selectPage(int position) {
        if (isActivityAttached() && viewPager != null) {
            if (viewPager.getAdapter() != null && position >= 0 && position < viewPager.getAdapter().getCount()) {
                viewPager.setCurrentItem(position, false);
            }
        }
    }

    /*Public & Event Bus Methods */

    public void setAuthMode(String authMode) {
        this.authMode = authMode;
    }

    public void setInitialPage(int initialPage) {
        this.initialPage = initialPage;
    }

    /*Inner Class */

    public static final class AuthViewPagerPageSelectedEvent {
        /**
         * A string resource id naming the swipe direction: login or signup.
         */
        private int messageResId;

        AuthViewPagerPageSelectedEvent(int messageResId) {
            this.messageResId = messageResId;
        }

        public int getMessageResId() {
            return messageResId;
        }
    }

    /*Layout*/
    @Override
    protected int getLayoutId() {
        return R.layout.activity_auth_view_pager;
    }
}

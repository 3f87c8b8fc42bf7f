/*
 * Builds and drives a dashboard screen: a header with an optional banner carousel, a tab strip
 * over a ViewPager of pages, a coloured overlay and a subheader that can show an app-update
 * warning. setupViews must run first. It computes the header geometry (headerHeight, scrollRange,
 * parallaxRatio, headerTranslationLimit), wires the carousel, pager, tabs, overlay and CCPA
 * button, and selects the starting page from pendingPageIndex, which restoreState fills. As the
 * visible page scrolls, onScrollChanged uses that geometry to slide and fade the header parts, and
 * syncOtherFragmentScroll moves the hidden pages' lists to the same offset. Selecting the in-store
 * tab can prompt for location and records tracking events.
 */
package com.jalvator.feature.canada.dash.view;

import android.Manifest;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.media3.common.b;
import androidx.viewpager.widget.ViewPager;

import com.braze.ui.inappmessage.d;
import com.jalvator.JalvatorApp;
import com.jalvator.R;
import com.jalvator.activity.CcpaConsentCallback;
import com.jalvator.adapter.CircularPagerAdapter;
import com.jalvator.adapter.DashCarouselPagerAdapter;
import com.jalvator.analytics.TrackingHelper;
import com.jalvator.analytics.feed.TrackingData;
import com.jalvator.enums.BrazeEvent;
import com.jalvator.feature.ccpa.CCPAFeatureConfig;
import com.jalvator.feature.legacyDesign.LegacyColorsConfig;
import com.jalvator.feature.toolbar.ToolbarFeatureConfig;
import com.jalvator.feature.vertical.inStore.oldInStore.viewPager.diningOffersTab.location.LocationPermissionDialogFragment;
import com.jalvator.featureFlag.global.FeatureFlagGlobalStorage;
import com.jalvator.fragment.BaseFeaturedFragment;
import com.jalvator.presenter.BaseFeaturedPresenter;
import com.jalvator.api.TenantManager;
import com.jalvator.util.ColorUtils;
import com.jalvator.util.PermissionHelper;
import com.jalvator.util.ScheduledCampaignHelper;
import com.jalvator.util.SharedPreferencesHelper;
import com.jalvator.util.StickyViewUtils;
import com.jalvator.util.StringHelper;
import com.jalvator.util.ViewUtils;
import com.jalvator.util.analytics.JalvatorEvent;
import com.jalvator.view.BaseView;
import com.jalvator.view.CCPADoNotSellButton;
import com.jalvator.view.FeaturedView;
import com.jalvator.view.PagerSlidingTabStrip;
import com.jalvator.widget.AutoAdvancingViewPager;
import com.github.ksoichiro.android.observablescrollview.ObservableListView;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.github.ksoichiro.android.observablescrollview.Scrollable;
import com.twotoasters.servos.util.otto.BusProvider;

import java.util.HashMap;

public class DashView extends BaseView
{
    /**
     * Upper bound for the subheader's translation in onScrollChanged; it equals headerHeight when
     * the carousel is on, and tabs height minus toolbar and status bar height otherwise.
     */
    public int headerTranslationLimit;
    public AutoAdvancingViewPager carouselPager;
    public DashCarouselPagerAdapter carouselAdapter;
    public View overlayView;
    public ViewPager viewPager;
    public DashPagerAdapter pagerAdapter;
    public TextView titleView;
    public PagerSlidingTabStrip tabsStrip;
    public View tabsView;
    public View tabsDivider;
    public int headerHeight;
    /** View pager index we should have selected when the view args are restored. */
    public int pendingPageIndex;
    public int overlayHeight;
    public View carouselLayout;
    public View subheaderLayout;
    public boolean shouldDisplayInStore;
    public int tabsHeight;

    /**
     * Divisor that makes the carousel move at a different speed from the scroll; set only when the
     * carousel is enabled.
     */
    public float parallaxRatio;

    /**
     * Maximum scroll distance over which the header animates; with the carousel on it equals the
     * banner height.
     */
    public int scrollRange;

    // Banner related variables
    public int bannerHeight;
    /**
     * Found with findOptionalView, so it stays null when the layout has no such button.
     */
    public CCPADoNotSellButton doNotSellButton;

    /**
     * Immutable pair of a scroll position and the Scrollable it came from.
     */
    public static class DashViewScrollChangedEvent
    {
        public final Scrollable scrollable;
        public final int position;

        public DashViewScrollChangedEvent(int position, Scrollable scrollable)
        {
            this.position = position;
            this.scrollable = scrollable;
        }
    }

    // =============================================================================================
    // BaseView Methods
    // =============================================================================================

    public DashView(Fragment fragment, Bundle savedInstanceState)
    {
        super(fragment, savedInstanceState);
    }

    @Override
    public final boolean usesCustomToolbar()
    {
        return false;
    }

    @Override
    public final void onDestroyView()
    {
        // Pairs with the BusProvider.register in setupViews; nulling the field keeps a second call
        // from unregistering twice.
        if(carouselAdapter != null)
        {
            BusProvider.unregister(carouselAdapter);
            carouselAdapter = null;
        }
        super.onDestroyView();
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        inflater.inflate(R.menu.menu_featured, menu);
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu)
    {
        // Skips wiring the news-feed click listener once the view is detached.
        if(!isAttached())
            return;

        MenuItem newsFeedMenuItem = menu.findItem(R.id.menu_news_feed);
        if(newsFeedMenuItem != null)
        {
            newsFeedMenuItem.setOnMenuItemClickListener(new NewsFeedMenuClickListener(this));
        }
    }

    @Override
    public final void restoreState(Bundle savedInstanceState)
    {
        // Pull the args out if we have them
        if(savedInstanceState != null)
        {
            // -1 means no saved page, so setupViews falls back to its default page.
            pendingPageIndex = savedInstanceState.getInt("viewPagerIndex", -1);
            shouldDisplayInStore = savedInstanceState.getBoolean("EXTRA_SHOULD_DISPLAY_IN_STORE");
        }

        super.restoreState(savedInstanceState);
    }

    @Override
    public final void setupViews()
    {
        if(!isAttached())
            return;

        // Header layout
        View headerLayout = findView(R.id.headerView);
        // The header covers the toolbar plus the status bar, so content under it starts below
        // both.
        ViewUtils.setHeight(getToolbarHeight() + getStatusBarHeight(), headerLayout);

        // Calculate the subheader scroll offset
        int subheaderOffset = getToolbarHeight() + getStatusBarHeight();

        int tabLayoutHeight = getResources().getDimensionPixelSize(R.dimen.tabs_height);

        // Example: banner 200px and tabs 48px give headerHeight 248, scrollRange 200 and
        // parallaxRatio 200 / 152, about 1.32.
        if(ViewUtils.isCarouselEnabled())
        {
            // Get the banner layout height from resources
            int bannerLayoutHeight = getActivity().getResources().getDimensionPixelSize(R.dimen.banner_height);

            // Set the scroll parameters
            headerHeight = bannerLayoutHeight + tabLayoutHeight;
            headerTranslationLimit = headerHeight;
            bannerHeight = bannerLayoutHeight;
            overlayHeight = headerHeight;

            // scrollRange is the difference of height between header and tab bar
            scrollRange = headerHeight - tabLayoutHeight;
            parallaxRatio = (float) scrollRange / (scrollRange - tabLayoutHeight);
        }
        else
        {
            // Without a carousel there is no banner, so the overlay only covers the tab row.
            headerHeight = 0;
            bannerHeight = 0;
            overlayHeight = tabLayoutHeight;
            headerTranslationLimit = tabLayoutHeight - subheaderOffset;

        }

        // Calculate tab height
        tabsHeight = tabLayoutHeight;

        // Setup the action bar so we can see our transparent views on top
        AppCompatActivity activity = getActivity();
        ActionBar actionBar = activity != null ? activity.getSupportActionBar() : null;
        // The action bar texts are cleared so only titleView shows a title.
        if(actionBar != null)
        {
            // Clear the action bar texts
            actionBar.M("");
            actionBar.L("");
        }

        // Hide the carousel gradient
        ViewUtils.setVisibility(View.GONE, findView(R.id.carouselGradient));

        // Apply the toolbar color
        setToolbarColor(ToolbarFeatureConfig.INSTANCE.getToolbarColor());

        // Grab the view pager and title bar TextView
        viewPager = (ViewPager) findView(R.id.pager);
        titleView = (TextView) findView(R.id.title);

        // Grab the transparent overlay
        overlayView = findView(R.id.overlay);
        tabsView = findView(R.id.tabsView);
        tabsDivider = findView(R.id.tabsDivider);

        // Grab the tab strip
        tabsStrip = (PagerSlidingTabStrip) findView(R.id.tabsStrip);

        // Grab the carousel layout
        carouselLayout = findView(R.id.carouselLayout);
        carouselPager = carouselLayout.findViewById(R.id.carousel);
        // Auto-rotation is set before the carousel check, so it applies even when the carousel is
        // hidden later.
        carouselPager.setSupportsViewPagerAutoRotate(true);

        if(ViewUtils.isCarouselEnabled())
        {
            // Initialize the carousel adapter and drop it in the ViewPager
            AppCompatActivity carouselActivity = getActivity();
            // The adapter is registered on the bus right after creation; onDestroyView unregisters
            // it.
            carouselAdapter = new DashCarouselPagerAdapter(carouselActivity, TenantManager.getInstance().tenant.carouselId);
            BusProvider.register(carouselAdapter);
            CircularPagerAdapter circularAdapter = new CircularPagerAdapter();
            if (carouselAdapter == null)
            {
                throw new IllegalArgumentException("wrappedAdapter cannot be null.");
            }
            // The circular wrapper gets the carousel adapter as its wrapped adapter and is what
            // the pager actually displays.
            circularAdapter.wrappedAdapter = carouselAdapter;
            carouselPager.setAdapter(circularAdapter);
        }
        else
        {
            carouselAdapter = null;
            // With the carousel off, the pager is hidden and its page listeners are removed.
            ViewUtils.setVisibility(View.GONE, carouselPager);
            carouselPager.clearOnPageChangeListeners();
        }

        setupUpdateWarning();
        // Must run before the tab strip is bound, because setViewPager reads the pager's adapter.
        setupPagerAdapter();

        // Move the tabs within the banner
        tabsView.setTranslationY(bannerHeight);

        // Set up tabs strip
        tabsStrip.setViewPager(viewPager);
        tabsStrip.setTextSize(getResources().getDimensionPixelSize(R.dimen.tabs_textsize));
        // The null check keeps the strip's default colours if the selector cannot be loaded.
        ColorStateList tabsColors = ContextCompat.d(R.color.selector_tab_text, getActivity());
        if (tabsColors != null)
        {
            tabsStrip.setTextColorStateList(tabsColors);
        }
        tabsStrip.setTabTypefaceStyle(Typeface.NORMAL);

        // Add a tracking page change listener
        tabsStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public final void b(float position, int offset, int offsetAsPixels) {}

            @Override
            public final void c(int state) {}

            // Runs when a tab is selected; position 1 is the in-store tab only while
            // shouldDisplayInStore is true.
            @Override
            public final void d(int position)
            {
                // Prompt for location and track visits to the in-store tab
                if(shouldDisplayInStore && 1 == position)
                {
                    // check if you can ask for location permission
                    if(!SharedPreferencesHelper.getPreferences().getBoolean("KEY_APP_PERMISSIONS_LOCATION_VIEW", false)
                            && !PermissionHelper.hasPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION))
                    {
                        // set shared pref to true if user has not seen this view
                        SharedPreferencesHelper.setLocationPermissionViewed(true);
                        b.t(R.string.tracking_event_source_value_in_store_offer_hub, null,
                                LocationPermissionDialogFragment.class);
                    }

                    // Track when the user goes to the in store tab for the first time
                    if(!SharedPreferencesHelper.getPreferences().getBoolean("KEY_CLO_TUTORIAL_VIEWED", false))
                    {
                        b.B("KEY_CLO_TUTORIAL_VIEWED", true);
                        TrackingHelper.trackBrazeEvent(BrazeEvent.FIRST_ISCB_VISIT, new HashMap<>());
                    }

                    HashMap<String, Object> eventPropertiesMap = new HashMap<>();
                    // The source comes from getTrackingSourceValue, which reads the pager's
                    // current item, so it reflects the tab just selected.
                    TrackingData trackingData = new TrackingData(null, getTrackingSourceValue());
                    TrackingHelper.getInstance().addTrackingData(trackingData, eventPropertiesMap);
                    TrackingHelper.trackEvent(JalvatorEvent.VISIT_IN_STORE_CASH_BACK, eventPropertiesMap);
                }
            }
        });

        // Update the tab layout for the current page titles - reflow content if necessary.
        updateTabLayout(true);

        // Go to the proper page index
        if(pendingPageIndex > -1)
        {
            // The restored index is used once and then reset, so a later setupViews call falls
            // back to the default page.
            setCurrentPage(pendingPageIndex, true);
            pendingPageIndex = -1;
        }
        else
        {
            // Default to the third page
            setCurrentPage(2, true);
        }

        // Size the overlay
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) overlayView.getLayoutParams();
        layoutParams.height = overlayHeight;
        overlayView.setLayoutParams(layoutParams);

        // Set the background color of the overlay
        int overlayColor = ViewUtils.isCarouselEnabled() ? ContextCompat.getColor(getActivity(), android.R.color.transparent) : LegacyColorsConfig.INSTANCE.getPrimaryColor();
        overlayView.setBackgroundColor(overlayColor);

        // Initialize the "Do Not Sell" button
        doNotSellButton = (CCPADoNotSellButton) findOptionalView(R.id.ccpaDNSButton);
        if (doNotSellButton != null)
        {
            doNotSellButton.setOnClickListener(new d(6));
            // The button's state follows the do-not-sell LiveData for as long as the fragment's
            // lifecycle is active.
            CCPAFeatureConfig.doNotSellStatus.observe(getFragment(), new CcpaConsentCallback(this, 2));

        }

        //Hide the title at startup
        titleView.setAlpha(ViewUtils.isCarouselEnabled() ? 0f : 1f);
    }

    public final void setupUpdateWarning()
    {
        // Stores the subheader that onScrollChanged translates, so this must run before any scroll
        // callback.
        subheaderLayout = findView(R.id.dashSubheaderViewLayout);
        View appUpdateWarningLayout = findView(R.id.appUpdateWarningLayout);

        //Set up App Update Warning UI
        boolean isEOL = FeatureFlagGlobalStorage.getPreferences().getBoolean("KEY_EOL_WARN", false);
        // The warning layout is shown only when the global KEY_EOL_WARN flag is set, and hidden
        // otherwise.
        if (isEOL)
        {
            ViewUtils.setVisibility(View.VISIBLE, appUpdateWarningLayout);

            TextView description = (TextView) findView(R.id.appUpdateWarningDescriptionTextView);
            description.setText(StringHelper.getString(R.string.app_update_warning_text));

            TextView actionTextView = (TextView) findView(R.id.appUpdateWarningButtonTextView);
            LegacyColorsConfig.applyActionTextColor(actionTextView);
            actionTextView.setOnClickListener(new com.braze.ui.inappmessage.views.a_2(this, 8));
        }
        else
        {
            ViewUtils.setVisibility(View.GONE, appUpdateWarningLayout);
        }
    }

    /**
     * Returns the tracking source string resource for the currently selected page, or 0 if none
     */
    public final int getTrackingSourceValue()
    {
        if (viewPager != null)
        {
            int index = viewPager.getCurrentItem();
            // Index 1 maps to the in-store source only while the in-store tab is shown; otherwise
            // it maps to favorites, like index 3.
            if(index == 0)
                return R.string.tracking_event_source_value_hot_deals;
            else if(index == 1 && shouldDisplayInStore)
                return R.string.tracking_event_source_value_in_store_offer_hub;
            else if(index == 1)
                return R.string.tracking_event_source_value_favorites;
            else if(index == 2)
                return R.string.tracking_event_source_value_sales_promo;
            else if(index == 3)
                return R.string.tracking_event_source_value_favorites;
        }

        // Also returned for a null pager or any index above 3.
        return 0;
    }

    public final void setupPagerAdapter()
    {
        // Create a pager adapter
        pagerAdapter = new DashPagerAdapter(getFragment().getChildFragmentManager());
        // Keeps every page but the current one alive off screen, so syncOtherFragmentScroll can
        // find their views; Math.max stops an empty adapter from giving -1.
        viewPager.setOffscreenPageLimit(Math.max(pagerAdapter.getCount() - 1, 0));
        viewPager.setAdapter(pagerAdapter);
    }

    public final void onScrollChanged(int scrollY)
    {
        if (!isAttached())
            return;

        // Move the sticky bar set
        if(ViewUtils.isCarouselEnabled())
        {
            // Example with scrollRange 200, parallaxRatio about 1.32 and scrollY 100: progress
            // 0.5, and the carousel moves to about -76, clamped to the range -200 to 0.
            float progress = ScrollUtils.getFloat(scrollY / (float)scrollRange, 0f, 1f);
            float translateY = ScrollUtils.getFloat(-scrollY / (float)parallaxRatio, -scrollRange, 0);
            carouselLayout.setTranslationY(translateY);
            overlayView.setBackgroundColor(ColorUtils.getColorWithAlpha(progress, ToolbarFeatureConfig.INSTANCE.getToolbarColor()));
            // The overlay moves one-for-one with the scroll, up to scrollRange; its colour alpha
            // follows progress.
            overlayView.setTranslationY(ScrollUtils.getFloat(-scrollY, -scrollRange, 0));

            titleView.setAlpha(ScrollUtils.getFloat(progress, 0f, 1f));
            if (getActivity() != null && isAttached())
            {
                // Same example: the tabs move from 200 to 100, never above 0, so they stick under
                // the toolbar once the banner has scrolled away.
                float bannerY = ScrollUtils.getFloat(-scrollY + bannerHeight, 0, bannerHeight);
                tabsView.setTranslationY(bannerY);
                tabsDivider.setAlpha(1f - ScrollUtils.getFloat(progress, 0f, 1f));
            }
        }
        // Runs with or without the carousel. With headerTranslationLimit 248, tabs 48 and scrollY
        // 100 the subheader sits at 148, and it stops at 48 once scrollY passes 200.
        float translationY = ScrollUtils.getFloat(-scrollY + headerTranslationLimit, tabsHeight, headerTranslationLimit);
        subheaderLayout.setTranslationY(translationY);
    }

    /**
     * Scrolls the lists of the pages that are not selected to the given scroll position
     */
    public final void syncOtherFragmentScroll(int scrollY)
    {
        if (!isAttached())
            return;

        for(int i = 0; i < pagerAdapter.getCount(); i++)
        {
            // Only the hidden pages are moved; the current page already has this scroll position.
            if (i != viewPager.getCurrentItem())
            {
                // Get the fragment
                BaseFeaturedFragment fragment = (BaseFeaturedFragment)pagerAdapter.createFragment(i);
                if (fragment.getView() != null)
                {
                    // Height of the sticky bar
                    int stickyHeight = StickyViewUtils.getStickyViewHeight(getActivity(), rootView);
                    View parent = fragment.getView();
                    if (parent != null)
                    {
                        ObservableListView listView = parent.findViewById(R.id.observableListView);
                        if (listView != null)
                        {
                            View child = listView.getChildAt(0);
                            if (child != null)
                            {
                                // At or under the sticky height the list stays on item 0, shifted
                                // up by scrollY.
                                int firstItem = 0, offset = scrollY;
                                if(stickyHeight < scrollY)
                                {
                                    // Scrolling down
                                    int heightOfChild = child.getHeight();
                                    // Example: scrollY 250 and rows 80px high give item 3 shifted
                                    // up by 10px, assuming all rows share the first child's
                                    // height.
                                    firstItem = scrollY / heightOfChild;
                                    offset = scrollY % heightOfChild;
                                }
                                listView.setSelectionFromTop(firstItem, -offset);
                            }

                            BaseView baseView = ((BaseFeaturedPresenter) fragment.getPresenter()).view;
                            if (baseView != null && baseView instanceof FeaturedView)
                            {
                                ((FeaturedView) baseView).scrollY = scrollY;
                            }
                        }
                    }
                }
            }
        }
    }

    public final void updateTabLayout(boolean shouldConfigureTabs)
    {
        // Returns early if the adapter is missing, which is the case before setupPagerAdapter has
        // run.
        if (pagerAdapter == null)
        {
            return;
        }

        // Only narrow screens with the carousel are adjusted; other layouts keep the strip's
        // existing settings.
        if (ViewUtils.isCarouselEnabled() && !ViewUtils.isWideScreen())
        {
            String[] titles = (String[]) pagerAdapter.tabTitles.getValue();

            int maxLength = 0;
            if (titles != null)
            {
                for (String title : titles)
                {
                    int curLength = title.length();
                    if (curLength > maxLength)
                    {
                        maxLength = curLength;
                    }
                }
            }
            // A scheduled campaign title stored in preferences also counts toward the longest
            // title.
            if (ScheduledCampaignHelper.hasCampaign())
            {
                String currentCampaignTitle =
                        SharedPreferencesHelper.getPreferences().getString(ScheduledCampaignHelper.currentCampaignTitleKey,
                                null);
                if (currentCampaignTitle != null && currentCampaignTitle.length() > maxLength)
                {
                    maxLength = currentCampaignTitle.length();
                }
            }

            // If the longest title is longer than the tenant's limit, stop expanding the tabs and use fixed padding
            int minimumWidth = getResources().getInteger(TenantManager.getInstance().tenant.maxTabTitleLengthResId);
            // Example: a tenant limit of 10 and a 12-character title turn off tab expansion and
            // apply fixed side padding; equal or shorter titles change nothing.
            if (minimumWidth < maxLength)
            {
                tabsStrip.setShouldExpand(false);
                tabsStrip.setTabPaddingLeftRight(JalvatorApp.instance.getResources().getDimensionPixelOffset(R.dimen.tabs_horizontal_padding));
                if (shouldConfigureTabs)
                {
                    tabsStrip.notifyDataSetChanged();
                }
            }
        }
    }

    public final void setCurrentPage(int indexToSelect, boolean smoothScroll)
    {
        if(!isAttached())
            return;

        // Ignored if the pager has not been found yet; otherwise the ViewPager handles the index.
        if(viewPager != null)
            viewPager.setCurrentItem(indexToSelect, smoothScroll);
    }

}

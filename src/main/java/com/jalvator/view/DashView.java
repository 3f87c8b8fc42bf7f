/*
 * Drives a dashboard screen inside a fragment: a tabbed ViewPager of feed pages, an optional
 * auto-advancing banner carousel, sign up and referral banners, and a header that scrolls away.
 * initialize first turns resource dimensions and the flags read in restoreState into pixel
 * offsets, then setupViews finds the views and places them with those offsets. When the current
 * page's store list scrolls, onScrollChanged clamps the value. applyScrollOffset then moves the
 * carousel, header, tabs and sub header at different rates in the transparent layout, and
 * propagateScroll passes the same value to the other pages so they stay aligned. The refresh
 * methods later rebuild the pager adapter, tabs and banners.
 */
package com.jalvator.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvator.JalvatorApp;
import com.jalvator.R;
import com.jalvator.activity.AuthActivity;
import com.jalvator.activity.TutorialActivity;
import com.jalvator.adapter.CircularPagerAdapter;
import com.jalvator.adapter.DashCarouselPagerAdapter;
import com.jalvator.adapter.DashPagerAdapter;
import com.jalvator.adapter.PersonalizedRecommendedStoresAdapter;
import com.jalvator.api.TenantManager;
import com.jalvator.data.ReferrerDetails;
import com.jalvator.data.StoreBannerInfo;
import com.jalvator.data.UserAccount;
import com.jalvator.event.DisplayAuthenticationEvent;
import com.jalvator.event.LaunchFragmentEvent;
import com.jalvator.fragment.BaseFeaturedFragment;
import com.jalvator.fragment.LocationPermissionDialogFragment;
import com.jalvator.fragment.newsfeed.NewsFeedSecondaryFragment;
import com.jalvator.util.ColorUtils;
import com.jalvator.util.FragmentHelper;
import com.jalvator.util.NewsFeedMenuItemHelper;
import com.jalvator.util.PermissionHelper;
import com.jalvator.util.RxEventBus;
import com.jalvator.util.ScheduledCampaignHelper;
import com.jalvator.util.SharedPreferencesHelper;
import com.jalvator.util.StickyViewUtils;
import com.jalvator.util.StringHelper;
import com.jalvator.util.TenantHelper;
import com.jalvator.util.TrackingHelper;
import com.jalvator.util.ViewUtils;
import com.jalvator.util.managers.AppFeatureManager;
import com.jalvator.util.managers.DisplayStateManager;
import com.jalvator.widget.AutoAdvancingViewPager;
import com.jalvator.widget.RakutenInfoBannerView;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.github.ksoichiro.android.observablescrollview.Scrollable;
import com.nineoldandroids.view.ViewHelper;
import com.twotoasters.servos.util.otto.BusProvider;

import java.util.List;

public class DashView extends BaseView {

    public static final float DEFAULT_TITLE_ALPHA = 1.0f;
    /**
     * Y translation given to the personalized sub header; only set in the transparent layout.
     */
    private int subHeaderOffset;
    /**
     * Page index restored from saved state; -1 means none, so setupTabs opens page 2 and then
     * resets this to -1 once used.
     */
    private int pendingPageIndex = -1;
    /**
     * Written as a side effect of getHeaderTopOffset, so that method must run before the banner is
     * updated in setupViews.
     */
    private boolean isRakutenBannerVisible;
    private boolean supportsCarouselAutoRotate;
    protected boolean supportsPersonalizedRecommendation;

    protected int stickyHeight;
    protected int stickyOffset;
    /**
     * Distance the header can scroll before only the toolbar remains: headerHeight minus toolbar
     * height, transparent layout only.
     */
    protected int scrollRange;
    private int minScrollOffset;
    protected int headerHeight;
    /**
     * Upper clamp for the bottom title translation in translateBottomView.
     */
    protected int headerMaxScroll;
    /**
     * Divisor that slows the carousel and banner relative to the scroll, giving a parallax effect;
     * only set in the transparent layout.
     */
    protected float scrollRatio;
    /**
     * Lower clamp for the bottom title, equal to the toolbar height, so the title stops just under
     * the toolbar.
     */
    private int minTitleOffset;
    private CountDownTimer countDownTimer;
    private ViewPager pager;
    private DashPagerAdapter pagerAdapter;
    private DashCarouselPagerAdapter carouselAdapter;
    /**
     * One dot per real carousel banner, rebuilt each time setCarouselBanners runs with indicators
     * enabled.
     */
    private TextView[] pageIndicators;
    private TextView menuItemTextView;
    private ImageView menuIconView;
    private TextView titleView;
    private PagerSlidingTabStrip tabStrip;
    private View tabContainer;
    private View shadowView;
    private View carouselContainer;
    private View featureTitleContainer;
    private View headerView;
    private LinearLayout rafSubHeader;
    private View subHeaderView;
    private RecyclerView recommendedList;
    private AutoAdvancingViewPager carouselPager;
    private RakutenInfoBannerView rakutenBanner;
    /**
     * Kept so the previous indicator listener can be removed before a new one is added, which
     * stops listeners from piling up on repeated banner updates.
     */
    private ViewPager.OnPageChangeListener pageIndicatorListener;
    /**
     * Wraps the carousel adapter so the carousel can page in a loop; pager positions can therefore
     * exceed the banner count.
     */
    private CircularPagerAdapter carouselCircularAdapter;

    public DashView(Fragment fragment, Bundle savedInstanceState) {
        super(fragment, savedInstanceState);
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Read before initialize runs, because calculateLayoutOffsets and setupViews depend on
            // these flags and on the pending page.
            pendingPageIndex = savedInstanceState.getInt("viewPagerIndex", -1);
            supportsPersonalizedRecommendation = savedInstanceState.getBoolean("supportsPersonalizedRecommendation", false);
            supportsCarouselAutoRotate = savedInstanceState.getBoolean("supportsCarouselAutoRotate", false);
        }
        super.restoreState(savedInstanceState);
    }

    @Override
    public void initialize() {
        if (!isActive()) return;

        // Offsets must exist before setupViews, which reads stickyHeight, stickyOffset and
        // subHeaderOffset to size and place views.
        calculateLayoutOffsets();
        setupViews(getHeaderTopOffset());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-evaluated on every resume so a sign-in made elsewhere hides the bottom sign up
        // banner.
        updateBottomBanner();
    }

    /**
     * @return The height of the Toolbar
     */
    public int getToolbarHeight() {
        return getResources().getDimensionPixelSize(R.dimen.toolbar_height);
    }

    /**
     * @return The top offset of the header
     */
    protected int getHeaderTopOffset() {
        // Stores the banner flag as well as returning the offset, so each call refreshes
        // isRakutenBannerVisible.
        isRakutenBannerVisible = DisplayStateManager.INSTANCE.getDisplayRakutenGlobalHeader();
        return isRakutenBannerVisible ?
                getResources().getDimensionPixelOffset(R.dimen.global_header_height) : getResources().getDimensionPixelOffset(R.dimen.default_header_offset);
    }

    /**
     * @return The height of the sub header
     */
    protected int getSubHeaderHeight() {
        return supportsPersonalizedRecommendation ?
                getResources().getDimensionPixelOffset(R.dimen.personalized_dash_header_height) : getResources().getDimensionPixelOffset(R.dimen.dash_header_height);
    }

    /**
     * @return The height of the tab strip
     */
    protected int getStickyHeaderHeight() {
        return StickyViewUtils.getStickyHeaderHeight(getActivity());
    }

    /**
     * @return {@code true} If we're dealing with a transparent layout
     */
    public boolean isTransparentLayout() {
        return ViewUtils.useTransparentLayout();
    }

    /**
     * Calculates all of the offset and dimensions needed for the layout
     */
    protected void calculateLayoutOffsets() {
        int statusBarHeight = getStatusBarHeight();
        final int toolbarHeight = getToolbarHeight();
        final int headerTopOffset = getHeaderTopOffset();
        final int subHeaderHeight = getSubHeaderHeight();

        if (isTransparentLayout()) {
            final int stickyHeaderHeight = getStickyHeaderHeight();
            // In the transparent layout the header stacks toolbar, top offset, sub header and
            // tabs; for example 56 + 24 + 100 + 48 = 228 px.
            headerHeight = toolbarHeight + headerTopOffset + subHeaderHeight + stickyHeaderHeight;
            headerMaxScroll = headerHeight;
            stickyHeight = headerHeight;
            // With personalization the sub header sits below the top offset and the tab strip
            // height, and the tabs go under it; without it the tabs follow the top offset.
            subHeaderOffset = supportsPersonalizedRecommendation ? headerTopOffset + stickyHeaderHeight : subHeaderHeight;
            stickyOffset = supportsPersonalizedRecommendation ? subHeaderOffset + subHeaderHeight : headerTopOffset + stickyHeaderHeight;
            scrollRange = headerHeight - toolbarHeight;
            // Continuing the example, scrollRange is 228 - 56 = 172 and scrollRatio is 172 / (172
            // - 56) ≈ 1.48, so a 172 px scroll moves the carousel about 116 px.
            scrollRatio = scrollRange / (scrollRange - (float) toolbarHeight);
        } else {
            // The opaque layout has no collapsing header: headerHeight 0 makes onScrollChanged
            // clamp any positive scroll to 0; scrollRange and scrollRatio are left as they were.
            headerHeight = 0;
            stickyHeight = toolbarHeight + headerTopOffset;
            // For example a toolbar of 56, top offset 24 and status bar 24 give a bottom title
            // limit of 8 px.
            headerMaxScroll = toolbarHeight - headerTopOffset - statusBarHeight;
            stickyOffset = 0;
        }

        minTitleOffset = toolbarHeight;
        minScrollOffset = 0;
    }

    /**
     * Sets up member views and logic based on the current layout state
     *
     * @param tabContainerTopMargin the top margin for the tab container
     */
    protected void setupViews(int tabContainerTopMargin) {
        // On the first call pager is still null, so only the news feed badge is refreshed and the
        // data reload is skipped.
        refreshOnResume();
        ViewUtils.setVisibility(findViewById(R.id.rock_the_spots), View.GONE);
        setToolbarColor(TenantManager.getInstance().getToolbarColor());
        subHeaderView = findViewById(R.id.dash_header_container);
        subHeaderView.setVisibility(supportsPersonalizedRecommendation ? View.VISIBLE : View.GONE);
        pager = (ViewPager) findViewById(R.id.pager);
        titleView = (TextView) findViewById(R.id.title);
        headerView = findViewById(R.id.header_view);
        tabContainer = findViewById(R.id.tab_container);
        shadowView = findViewById(R.id.shadow_view);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        rakutenBanner = (RakutenInfoBannerView) findViewById(R.id.rakuten_info_banner_view);
        // Depends on isRakutenBannerVisible, set by the getHeaderTopOffset calls made just before.
        updateRakutenBanner();
        setupCarousel(tabContainerTopMargin);
        setupSignUpBanners();
        // The pager adapter must exist before setupTabs, because the tab strip reads its titles
        // when bound to the pager.
        setupPagerAdapter();
        setupTabs();
        updateHeaderBackground();
        updateTitleAlpha();
        setupRecyclerView();
        updateBottomBanner();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.dash_menu, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        if (!isActive()) return;

        final MenuItem menuItem = menu.findItem(R.id.news_feed);
        if (menuItem != null) {
            View actionView = menuItem.getActionView();
            if (actionView != null) {
                menuItemTextView = (TextView) actionView.findViewById(R.id.badge);
                menuIconView = (ImageView) actionView.findViewById(R.id.news_feed_icon);
                menuIconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        // The tab title resource doubles as the source sent with the news feed
                        // launch event; 0 when no tab matches.
                        int source = getCurrentTabTitleRes();
                        bundle.putInt("source", source);
                        final LaunchFragmentEvent displayNewsFeedEvent = new LaunchFragmentEvent(NewsFeedSecondaryFragment.class, bundle, source);
                        displayNewsFeedEvent.setLaunchType(1);
                        RxEventBus.post(displayNewsFeedEvent);
                    }
                });
                // The badge view is only known once the menu is prepared, so the count is filled
                // in here as well as on resume.
                refreshMenuBadge();
                NewsFeedMenuItemHelper.INSTANCE.updateMenuItem(menuIconView, menuItemTextView, true);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Cancels any running timer and drops the reference before the base view tears down.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    /**
     * Updates and displays the rakuten banner.
     */
    private void updateRakutenBanner() {
        // The text is only updated when the banner is shown; visibility is set in both cases.
        if (isRakutenBannerVisible) {
            rakutenBanner.updateBannerText(getActivity());
        }
        rakutenBanner.setRakutenInfoBannerVisibility(isRakutenBannerVisible);
    }

    private void setupCarousel(final int tabContainerTopMargin) {
        carouselContainer = findViewById(R.id.dash_carousel_container);
        carouselPager = (AutoAdvancingViewPager) carouselContainer.findViewById(R.id.carousel);
        carouselPager.setSupportsViewPagerAutoRotate(supportsCarouselAutoRotate);

        // In the transparent layout the carousel is placed below the header top offset
        if (isTransparentLayout()) {
            // Pushes the carousel below the header top offset so it does not sit under the status
            // area or the info banner.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) carouselContainer.getLayoutParams();
            layoutParams.topMargin = tabContainerTopMargin;
            carouselContainer.setLayoutParams(layoutParams);
            carouselAdapter = new DashCarouselPagerAdapter(getActivity(), TenantManager.getInstance().getCarouselBannerLayoutRes());
            // Registered on the event bus; unregisterCarouselAdapter is the matching call.
            BusProvider.register(carouselAdapter);
            carouselCircularAdapter = new CircularPagerAdapter(carouselAdapter);
            carouselPager.setAdapter(carouselCircularAdapter);
            final ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int state) {
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    StoreBannerInfo banner = carouselAdapter.getBanner(position);
                    if (banner == null || carouselPager == null) {
                        return;
                    }

                    final Rect bounds = new Rect();
                    if (carouselPager.getGlobalVisibleRect(bounds) && carouselPager.getHeight() == bounds.height()) {
                        carouselPager.getWidth();
                        bounds.width();
                    }
                }
            };
            carouselPager.addOnPageChangeListener(onPageChangeListener);
        } else {
            // A null adapter turns setCarouselBanners and unregisterCarouselAdapter into no-ops in
            // the opaque layout.
            carouselAdapter = null;
            ViewUtils.setVisibility(carouselPager, View.GONE);
            carouselPager.addOnPageChangeListener(null);
        }
    }

    private void setupSignUpBanners() {
        featureTitleContainer = findViewById(R.id.explore_title);
        setupFeatureBanner();
        setupPersonalizedRafHeader();
    }

    private void setupPersonalizedRafHeader() {
        rafSubHeader = (LinearLayout) findViewById(R.id.raf_sub_header);
        final TextView rafFeatureBannerTextView = (TextView) findViewById(R.id.raf_header_text);
        rafFeatureBannerTextView.setText(ReferrerDetails.getInstance().getPersonalizedRafText());

        // The referral header appears only for a logged-out user with a stored referrer id, no
        // running campaign, and a tenant that supports it; any one failing hides it.
        if (UserAccount.getInstance().isLoggedIn()
                || ScheduledCampaignHelper.isCampaignRunning()
                || TextUtils.isEmpty(SharedPreferencesHelper.getReferrerId())
                || !TenantManager.getInstance().supportsPersonalizedRAF()) {
            rafSubHeader.setVisibility(View.GONE);
        } else {
            rafSubHeader.setVisibility(View.VISIBLE);
            rafSubHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RxEventBus.post(new PersonalizedRAFSubHeaderClickedEvent());
                }
            });
        }
    }

    private void setupFeatureBanner() {
        View layout = findViewById(R.id.new_feature_layout);
        // Stays hidden unless the stored preference asks for the feature banner.
        if (SharedPreferencesHelper.shouldShowFeatureBanner()) {
            ViewUtils.setVisibility(layout, View.VISIBLE);
            ((TextView) findViewById(R.id.feature_title)).setText(StringHelper.getString(R.string.dash_feature_title));
            TextView feature_link = (TextView) findViewById(R.id.feature_link);
            TenantHelper.setPrimaryTextColor(feature_link);
            feature_link.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Activity activity = DashView.this.getActivity();
                    if (activity == null) return;

                    // Tries the store app link first and, if no activity can handle it, falls back
                    // to the browser URL; a failure there is not caught.
                    Uri marketUri = Uri.parse(StringHelper.getFormattedString(R.string.android_marketplace_url));
                    try {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, marketUri));
                    } catch (ActivityNotFoundException e) {
                        Uri browserUri =
                                Uri.parse(StringHelper.getFormattedString(R.string.browser_marketplace_url));
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, browserUri));
                    }
                }
            });
        } else {
            ViewUtils.setVisibility(layout, View.GONE);
        }
    }

    /**
     * Updates the background and transparent values of the header.
     */
    private void updateHeaderBackground() {
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) headerView.getLayoutParams();
        // The header background spans the whole sticky area: the full header in the transparent
        // layout, toolbar plus top offset otherwise.
        mlp.height = stickyHeight;
        headerView.setLayoutParams(mlp);
        // Transparent in the see-through layout so the carousel shows behind; the tenant primary
        // colour otherwise.
        int color = isTransparentLayout() ? ContextCompat.getColor(getActivity(), android.R.color.transparent) : TenantManager.getInstance().getPrimaryColor();
        headerView.setBackgroundColor(color);
    }

    /**
     * Sets up the tab strip with the correct styling.
     */
    private void setupTabs() {
        // Starts the tabs at their resting offset; updateScrollParallax later moves them up to 0
        // as the page scrolls.
        ViewHelper.setTranslationY(tabContainer, stickyOffset);
        tabStrip.setViewPager(pager);
        int background = isTransparentLayout() ? ContextCompat.getColor(getActivity(), android.R.color.transparent) : TenantManager.getInstance().getPrimaryColor();
        tabStrip.setBackgroundColor(background);
        tabStrip.setIndicatorHeight(getResources().getDimensionPixelSize(R.dimen.pager_indicator_height));
        tabStrip.setTextSize(getResources().getDimensionPixelSize(R.dimen.timeline_header_font_size));
        ColorStateList colorStateList = ContextCompat.getColorStateList(getActivity(), R.color.dash_tabstrip_color);
        if (colorStateList != null) {
            tabStrip.setTextColorStateList(colorStateList);
        }
        tabStrip.setIndicatorColor(ContextCompat.getColor(getActivity(), R.color.rakuten_black));
        tabStrip.setTabTypefaceStyle(Typeface.NORMAL);

        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Register the page view of the selected fragment
                if (AppFeatureManager.Companion.isDisplayModeEnabled()) {
                    // Only used to name the page view; no fragment means no tracking.
                    Fragment fragment = pagerAdapter.createFragment(position);
                    if (fragment != null) {
                        FragmentHelper.INSTANCE.trackPageView(fragment.getClass().getSimpleName());
                    }
                }

                // Page 1 is the in-store cash back tab only when the tenant supports it.
                if (TenantManager.getInstance().supportsInStoreCashBack() && 1 == position) {
                    if (SharedPreferencesHelper.shouldShowLocationPermissionDialog()){
                        if (!PermissionHelper.hasPermission(getActivity(), "android.permission.ACCESS_FINE_LOCATION")) {
                            // The flag is saved before showing, so the dialog is offered once even
                            // if the user dismisses it.
                            SharedPreferencesHelper.setLocationPermissionDialogShown(true);
                            LocationPermissionDialogFragment.show();
                        }
                    }
                    // The first-visit event is tracked once, because the visited flag is set
                    // first.
                    if (SharedPreferencesHelper.isFirstIscbVisit()) {
                        SharedPreferencesHelper.setIscbVisited();
                        TrackingHelper.trackFirstIscbVisit();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Runs after the pager is bound so the collapse check reads the current adapter's titles.
        updateTabStrip(true);
        // A restored page wins over the default; it is consumed so later calls fall back to page
        // 2.
        if (pendingPageIndex > -1) {
            selectPage(pendingPageIndex, true);
            pendingPageIndex = -1;
        } else selectPage(2, true);
    }

    private void updateBottomBanner() {
        View view = findViewById(R.id.bottom_banner_modal);

        // The layout may lack the bottom banner, in which case nothing changes.
        if (view == null) return;

        // Create the layout params that will be adjusted
        FrameLayout.LayoutParams layoutparams = (FrameLayout.LayoutParams) pager.getLayoutParams();
        // If we should display the bottom signup banner and the user is not logged in we need to update the bottom banner state
        if (TenantManager.getInstance().shouldDisplayBottomSignUpBonusBannerOnFeaturePage() && !UserAccount.getInstance().isLoggedIn()) {
            // The pager's bottom margin is set to the status bar height while the banner shows,
            // and reset to 0 when it is hidden.
            layoutparams.bottomMargin = getStatusBarHeight();
            ViewUtils.setVisible(view, true);
            // Set the click listener to display the sign up flow
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BusProvider.post(new DisplayAuthenticationEvent(AuthActivity.AuthMode.SIGNUP, 0));
                }
            });
        } else {
            // Reset the default state for the pager.
            layoutparams.bottomMargin = 0;
            ViewUtils.setVisible(view, false);
        }
    }

    /**
     * Stops the tabs from expanding when the longest tab title is below the threshold
     *
     * @param animate {@code true} to refresh the tab strip afterwards
     */
    private void updateTabStrip(boolean animate) {
        // In refreshData this runs before the adapter is rebuilt, so it measures the previous
        // adapter's titles.
        if (pagerAdapter == null) return;
        // Only small screens in the transparent layout are checked; elsewhere the tabs keep their
        // expand setting.
        if (ViewUtils.useTransparentLayout() && !ViewUtils.isLargeScreen()) {
            int maxLength = pagerAdapter.getMaxTitleLength();

            // A campaign title longer than every page title becomes the length that is measured.
            if (ScheduledCampaignHelper.hasCampaignFeed()) {
                final String campaignFeedTabText = ScheduledCampaignHelper.getCampaignFeedTitle();
                if (campaignFeedTabText != null && campaignFeedTabText.length() > maxLength) {
                    maxLength = campaignFeedTabText.length();
                }
            }

            int measurePhoneWidthThreshold;
            if (TenantManager.getInstance().supportsInStoreCashBack()) {
                measurePhoneWidthThreshold = getResources().getInteger(R.integer.min_title_length_threshold_isb_tab);
            } else {
                measurePhoneWidthThreshold = getResources().getInteger(R.integer.min_title_length_threshold);
            }

            // For example, a longest title of 8 characters against a threshold of 10 stops the
            // tabs from expanding and gives them fixed padding; at 10 or more nothing changes
            // here.
            if (!isThresholdReached(maxLength, measurePhoneWidthThreshold)) {
                tabStrip.setShouldExpand(false);
                tabStrip.setTabPaddingLeftRight(JalvatorApp.getInstance().getResources().getDimensionPixelOffset(R.dimen.tabstrip_tab_padding_left_right));
                if (animate) {
                    tabStrip.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Updates the title alpha, which is used when hiding the view in transparent mode
     */
    private void updateTitleAlpha() {
        // Transparent mode starts with the title hidden; fadeTitle raises it as the header scrolls
        // away.
        titleView.setAlpha(isTransparentLayout() ? 0 : DEFAULT_TITLE_ALPHA);
    }

    /**
     * Sets up the pager used to swipe between the fragments for this view
     */
    private void setupPagerAdapter() {
        // Setup the pager adapter
        pagerAdapter = createPagerAdapter();
        // Keeps every page alive off screen so propagateScroll can reach their views; max guards
        // an empty adapter.
        pager.setOffscreenPageLimit(Math.max(pagerAdapter.getCount() - 1, 0));
        pager.setAdapter(pagerAdapter);
    }

    /**
     * Creates an instance of {@link DashPagerAdapter}
     *
     * @return new instance of {@link DashPagerAdapter}
     */
    protected DashPagerAdapter getDashPagerAdapter() {
        // Returns the adapter built by the last setupPagerAdapter call, or null before setupViews.
        return pagerAdapter;
    }

    protected DashPagerAdapter createPagerAdapter() {
        // Uses the fragment's child manager so the pages belong to the dashboard fragment;
        // subclasses may return another adapter.
        return new DashPagerAdapter(getFragment().getChildFragmentManager());
    }

    private void setupRecyclerView() {
        subHeaderView = findViewById(R.id.dash_header_container);
        subHeaderView.setVisibility(supportsPersonalizedRecommendation ? View.VISIBLE : View.GONE);
        recommendedList = (RecyclerView) findViewById(R.id.recommended_list);
        // Places the sub header at its resting offset, matching the position translateSubHeader
        // uses at zero scroll.
        ViewHelper.setTranslationY(subHeaderView, subHeaderOffset);
    }

    /**
     * Update the page indicator to highlight the current page.
     *
     * @param page The current page.
     */
    private void highlightPageIndicator(int page) {
        // Every dot is reset to white before the selected one takes the primary colour, so exactly
        // one stays highlighted.
        for (int i = 0; i < carouselAdapter.getCount(); i++) {
            pageIndicators[i].setTextColor(ContextCompat.getColor(JalvatorApp.getInstance(), R.color.white));
        }
        pageIndicators[page].setTextColor(TenantManager.getInstance().getPrimaryColor());
    }

    public void refreshMenuBadge() {
        // The badge view exists only after onPrepareOptionsMenu, so earlier calls do nothing.
        if (isActive() && menuItemTextView != null) {
            NewsFeedMenuItemHelper.INSTANCE.showNewsFeedCount(menuItemTextView);
        }
    }

    /**
     * Updates the data for the carousel view pager
     *
     * @param carouselBanners the list of {@link StoreBannerInfo} used for the carousel
     */
    public void setCarouselBanners(List<StoreBannerInfo> carouselBanners) {
        if (carouselAdapter != null) {
            // Resetting the circular adapter on the pager makes it rebuild its pages from the new
            // banner list.
            carouselAdapter.setBanners(carouselBanners);
            if (this.carouselPager != null) {
                carouselPager.setAdapter(carouselCircularAdapter);

                if (TenantManager.getInstance().shouldDisplayPagerIndicatorOnDashCarousel()) {
                    // set up pager indicator
                    pageIndicators = new TextView[carouselAdapter.getCount()];
                    LinearLayout indicatorLayout = (LinearLayout) carouselContainer.findViewById(R.id.carousel_pager_indicator);
                    indicatorLayout.removeAllViews();

                    for (int i = 0; i < carouselAdapter.getCount(); i++) {
                        pageIndicators[i] = new TextView(carouselContainer.getContext());
                        pageIndicators[i].setText(".");
                        pageIndicators[i].setTextSize(32);
                        pageIndicators[i].setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                        pageIndicators[i].setPadding(0, 0, 3, 0);
                        indicatorLayout.addView(pageIndicators[i]);
                    }
                    // An empty banner list leaves no dots and nothing to highlight.
                    if (pageIndicators.length > 0) {
                        highlightPageIndicator(0);
                    }

                    if (pageIndicatorListener != null) {
                        carouselPager.removeOnPageChangeListener(pageIndicatorListener);
                    }
                    pageIndicatorListener = new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        }

                        @Override
                        public void onPageSelected(int position) {
                            if (pageIndicators.length > 0) {
                                // Maps looping pager positions back to a banner: with 3 banners,
                                // position 7 highlights dot 1.
                                highlightPageIndicator(position % pageIndicators.length);
                            }
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {
                        }
                    };
                    carouselPager.addOnPageChangeListener(pageIndicatorListener);
                }

                // Reapplied on every banner update along with the adapter.
                carouselPager.setPageTransformer(false, new AutoAdvancingViewPager.DashCarouselPageTransformer(carouselContainer.getContext()));
            }
        }
    }

    public void startCarouselAutoAdvance() {
        if (carouselPager != null) {
            carouselPager.startAutoAdvance();
        }
    }

    public void stopCarouselAutoAdvance() {
        if (carouselPager != null) {
            carouselPager.stopAutoAdvance();
        }
    }

    /**
     * Unregisters the carousel view pager from the otto event bus
     */
    public void unregisterCarouselAdapter() {
        // Only the transparent layout registered an adapter, so nothing is unregistered otherwise.
        if (carouselAdapter != null) {
            BusProvider.unregister(carouselAdapter);
        }
    }

    public void selectPage(int position, boolean smoothScroll) {
        // Ignored before setupViews or when the view is inactive.
        if (isActive() && pager != null) {
            pager.setCurrentItem(position, smoothScroll);
        }
    }

    public void refreshAndShowCampaignFeed() {
        refreshData();
        if (ScheduledCampaignHelper.hasCampaignFeed()) {
            // Page 2 is the feed tab (see getCurrentTabTitleRes), where the campaign feed appears.
            selectPage(2, true);
        }
    }

    public void refresh() {
        refreshData();
    }

    /**
     * Brings the screen up to date with the session when it is shown again: the news feed badge, and once the
     * pager exists its tabs, pages and sign up banners (a campaign may have started or ended).
     */
    public void refreshOnResume() {
        refreshMenuBadge();
        // Skips the reload until setupViews has created the pager and tab strip.
        if (isActive() && pager != null && tabStrip != null) {
            refreshData();
        }
    }

    /**
     * The member's account changed (signed in, display mode): the sign up banners and the bottom banner are
     * set up again for it.
     */
    public void resetAccountPage(Bundle args) {
        // Skipped until the pager exists; the args are not read.
        if (isActive() && pager != null) {
            setupSignUpBanners();
            updateBottomBanner();
        }
    }

    /**
     * Refreshes the tab strip, pager and sign up banners
     */
    private void refreshData() {
        updateTabStrip(false);
        // Rebuilds the adapter from scratch, so pages are recreated from the current campaign and
        // tenant state.
        setupPagerAdapter();
        setupSignUpBanners();
        // Tells the strip to redraw its tabs from the new adapter's titles.
        tabStrip.notifyDataSetChanged();
    }

    public void onScrollChanged(int scrollY, Scrollable scrollable) {
        if (!isActive()) return;

        // Only scrolls from the current page's store list count; other scrollables are ignored.
        Fragment fragment = pagerAdapter.createFragment(pager.getCurrentItem());
        if (fragment == null) return;

        View view = fragment.getView();
        if (view == null) return;

        Scrollable listScrollable = (Scrollable) view.findViewById(R.id.feature_store_list);
        if (listScrollable == null) return;

        if (listScrollable == scrollable) {
            // Caps the scroll at the header height: in the transparent example, 300 becomes 228,
            // and in the opaque layout any positive value becomes 0.
            scrollY = Math.min(scrollY, headerHeight);
            applyScrollOffset(scrollY);
            propagateScroll(scrollY);
        }
    }

    public void applyScrollOffset(int dy) {
        if (!isActive()) return;

        if (isTransparentLayout()) {
            float dyf = dy;
            // Fraction of the collapsible range scrolled, clamped to 0..1: 86 px over a range of
            // 172 gives 0.5.
            float ratio = ScrollUtils.getFloat(dyf / scrollRange, 0, 1);

            translateCarousel(dyf);
            translateRakutenBanner(dyf);
            updateToolbarScroll(dy, ratio);
            fadeTitle(ratio);
            translateSubHeader(dyf);
            updateScrollParallax(dy, ratio);
        }
        // Runs in both layouts, unlike the header and carousel moves above.
        translateBottomView(dy);
    }

    /**
     * Updates the tab strip's scroll parallax performed with the provided {@code dy}
     *
     * @param dy
     */
    private void updateScrollParallax(int dy, float ratio) {
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (activity == null || !isActive()) return;

        //tab strip background should move at a slower pace, making the background to reveal from bottom to top
        final float tabStripTrY = ScrollUtils.getFloat(-dy + stickyOffset, minScrollOffset, stickyOffset);
        ViewHelper.setTranslationY(tabContainer, tabStripTrY);

        //shadow view should fade when changing with the scroll
        final float shadowAlpha = 1 - ScrollUtils.getFloat(ratio, 0f, 1f);
        ViewHelper.setAlpha(shadowView, shadowAlpha);
        applyTabStripColor(ContextCompat.getColor(activity, R.color.tabstrip_back_fade));
    }

    private void applyTabStripColor(int color) {
        // Repeats the tab styling from setupTabs on every scroll, then swaps in the fade
        // background colour.
        tabStrip.setIndicatorHeight(getResources().getDimensionPixelSize(R.dimen.pager_indicator_height));
        tabStrip.setTextSize(getResources().getDimensionPixelSize(R.dimen.timeline_header_font_size));
        ColorStateList colorStateList = ContextCompat.getColorStateList(getActivity(), R.color.dash_tabstrip_color);
        if (colorStateList != null) {
            tabStrip.setTextColorStateList(colorStateList);
        }
        tabStrip.setIndicatorColor(ContextCompat.getColor(getActivity(), R.color.rakuten_black));
        tabStrip.setTabTypefaceStyle(Typeface.NORMAL);

        tabStrip.setBackgroundColor(color);
    }

    private void translateBottomView(int dy) {
        // Translate bottom title
        final float bottomViewTrY = ScrollUtils.getFloat(-dy + headerMaxScroll, minTitleOffset, headerMaxScroll);
        ViewHelper.setTranslationY(featureTitleContainer, bottomViewTrY);
    }

    /**
     * Adjusts the alpha of the title based on the current ratio
     *
     * @param ratio the current ratio
     */
    private void fadeTitle(float ratio) {
        // The title alpha follows the scroll ratio, so at half scroll it is half visible.
        ViewHelper.setAlpha(titleView, ScrollUtils.getFloat(ratio, 0, DEFAULT_TITLE_ALPHA));
    }

    /**
     * Translates the carousel given the calculated offset
     *
     * @param dyf the dy value of the scroll
     */
    private void translateCarousel(float dyf) {
        // Dividing by scrollRatio makes the carousel lag the scroll; the clamp keeps it between
        // -scrollRange and 0.
        final float carouselTrY = ScrollUtils.getFloat(-dyf / scrollRatio, -scrollRange, 0);
        ViewHelper.setTranslationY(carouselContainer, carouselTrY);
    }

    private void translateSubHeader(float dyf) {
        if (supportsPersonalizedRecommendation) {
            // Moves the sub header up from its resting offset one pixel per scrolled pixel,
            // stopping at -scrollRange.
            final float subHeaderTrY = ScrollUtils.getFloat(-dyf + subHeaderOffset, -scrollRange, subHeaderOffset);
            ViewHelper.setTranslationY(subHeaderView, subHeaderTrY);
        }
    }

    /**
     * Performs the toolbar scroll
     *
     * @param dy
     * @param ratio the current ratio
     */
    private void updateToolbarScroll(int dy, float ratio) {
        // Without personalization the header gains toolbar colour as the ratio rises, from clear
        // at 0 to opaque at 1.
        if (!supportsPersonalizedRecommendation) {
            headerView.setBackgroundColor(ColorUtils.getColorWithAlpha(ratio, TenantManager.getInstance().getToolbarColor()));
        }

        // Translate the header with the scroll
        final float toolbarTrY = ScrollUtils.getFloat(-dy, -scrollRange, 0);
        ViewHelper.setTranslationY(headerView, toolbarTrY);
    }

    /**
     * Translate the rakuten banner based on the scroll value
     *
     * @param dyf the dy value of the scroll
     */
    private void translateRakutenBanner(float dyf) {
        if (isRakutenBannerVisible) {
            // Uses the same lagged translation as the carousel so the banner stays with it.
            final float rakutenAreaTrY = ScrollUtils.getFloat(-dyf / scrollRatio, -scrollRange, 0);
            ViewHelper.setTranslationY(rakutenBanner, rakutenAreaTrY);
        }
    }

    /**
     * Calculates the offset used for the tab strip to layout the content under the tab strip
     *
     * @return the calculated offset for the tab strip
     */
    protected int getStickyOffset() {
        // Computed by StickyViewUtils and separate from the stickyOffset field; it is sent to the
        // other pages so their content lines up under the tabs.
        return StickyViewUtils.getStickyOffset(getActivity(), supportsPersonalizedRecommendation);
    }

    public void propagateScroll(int dy) {
        if (!isActive()) return;

        // Every non-current page is cast to BaseFeaturedFragment, so each page in the adapter must
        // be one; pages without a view are skipped.
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            if (i != pager.getCurrentItem()) {
                BaseFeaturedFragment fragment =
                        (BaseFeaturedFragment) pagerAdapter.createFragment(i);
                if (fragment != null && fragment.getView() != null) {
                    fragment.onParentScrolled(dy, getStickyOffset());
                }
            }
        }
    }

    public void setRecommendedAdapter(PersonalizedRecommendedStoresAdapter recommendedAdapter) {
        if (isActive() && recommendedList != null) {
            // A horizontal list of recommended stores; ignored before setupViews or when inactive.
            final LinearLayoutManager layoutManager =
                    new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            recommendedList.setLayoutManager(layoutManager);
            recommendedList.setItemAnimator(new DefaultItemAnimator());
            recommendedList.setAdapter(recommendedAdapter);
            recommendedList.getAdapter().notifyDataSetChanged();
        }
    }

    public int getCurrentTabTitleRes() {
        if (pager != null) {
            // Positions map to tabs as 0 new and hot, 1 cash back, featured or all stores by
            // tenant, 2 feed, 3 all stores.
            switch (pager.getCurrentItem()) {
                case 0: {
                    return R.string.explore_new_and_hot;
                }
                case 1: {
                    if (TenantManager.getInstance().supportsInStoreCashBack()) {
                        return R.string.ISCB_tab_title;
                    } else if (TenantManager.getInstance().supportsSecondaryCampaign()){
                        return R.string.explore_featured;
                    } else {
                        return R.string.explore_all_stores;
                    }
                }
                case 2: {
                    return R.string.dash_feed;
                }
                case 3: {
                    return R.string.explore_all_stores;
                }
            }
        }
        // Returned when there is no pager or the position has no mapping.
        return 0;
    }

    public void openTutorial() {
        final Activity activity = getActivity();
        if (activity != null) {
            // Passes the calling activity's class name so the tutorial knows where it was opened
            // from; the result comes back under request code 2701.
            activity.startActivityForResult(
                    new Intent(activity, TutorialActivity.class)
                            .putExtra("EXTRA_REFERRER_ACTIVITY_NAME",
                                    activity.getClass().getCanonicalName()),
                    2701);
            activity.overridePendingTransition(R.anim.slide_up, R.anim.fade_out);
        }
    }

    /**
     * Carries a scroll position and the scrollable that produced it, matching the arguments of
     * onScrollChanged.
     */
    public static class DashViewScrollChangedEvent {
        private int scrollY;
        private Scrollable scrollable;

        public DashViewScrollChangedEvent(int scrollY, Scrollable scrollable) {
            this.scrollY = scrollY;
            this.scrollable = scrollable;
        }

        /**
         * Leaves scrollY at 0 and scrollable null.
         */
        public DashViewScrollChangedEvent() {
        }

        public int getScrollY() {
            return scrollY;
        }

        public Scrollable getScrollable() {
            return scrollable;
        }
    }

    public boolean isSignUpVisible() {
        // True only while the referral sub header is on screen in an active view.
        return isActive() && rafSubHeader != null && rafSubHeader.getVisibility() == View.VISIBLE;
    }

    protected boolean isThresholdReached(int dataLength, int thresholdToCompare) {
        // Inclusive: a length of 10 against a threshold of 10 counts as reached, so the tabs keep
        // expanding.
        return dataLength >= thresholdToCompare;
    }

    /**
     * Posted when the referral sub header is tapped.
     */
    public static class PersonalizedRAFSubHeaderClickedEvent {
    }
}

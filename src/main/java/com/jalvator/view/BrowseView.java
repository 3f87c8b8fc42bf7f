/*
 * Runs the in-app store browser screen, from the first interstitial card through the WebView with
 * its navigation bar to the sliding dealboard of deals. showTiers builds the card,
 * initNavigationButtons switches the ViewSwitcher to the browser and wires the back, forward and
 * reload buttons, and updateWebClients attaches the WebView clients before binding the dealboard
 * panel. The minimizedBrowser flag, read from saved state, decides which WebView id is used,
 * whether a second toolbar replaces the activity's, and whether the panel overlays the content.
 * The view holds the WebView, the popup WebView, the pager adapter and the page indicator in
 * fields, each looked up or created once and then reused. It tells the rest of the app what
 * happened by posting small event objects on the bus, and it answers back presses by closing a
 * popup, going back in history or asking to close.
 */
package com.jalvator.view;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import com.google.android.material.appbar.AppBarLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.jalvator.JalvatorApp;
import com.jalvator.adapter.DealboardPagerAdapter;
import com.jalvator.adapter.TierAdapter;
import com.jalvator.api.TenantManager;
import com.jalvator.api.model.Tier;
import com.jalvator.data.Deal;
import com.jalvator.data.DealInfo;
import com.jalvator.data.StoreModel;
import com.jalvator.event.RequestedCloseFragmentEvent;
import com.jalvator.fragment.BrowseRedirectDialogFragment;
import com.jalvator.fragment.ExitBrowserPopUpConfirmation;
import com.jalvator.usc.R;
import com.jalvator.util.DrawableHelper;
import com.jalvator.util.KeyboardHelper;
import com.jalvator.util.SharedPreferencesHelper;
import com.jalvator.util.StringHelper;
import com.jalvator.util.TenantHelper;
import com.jalvator.util.TextViewHelper;
import com.jalvator.util.ViewUtils;
import com.jalvator.util.anim.AnimationHelper;
import com.jalvator.util.comparator.TierRewardsComparator;
import com.jalvator.widget.BrowsePopupWebView;
import com.jalvator.widget.BrowseWebChromeClient;
import com.jalvator.widget.BrowseWebView;
import com.jalvator.widget.BrowseWebViewClient;
import com.jalvator.widget.NumericPageIndicator;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.twotoasters.servos.util.otto.BusProvider;

import org.json.JSONObject;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

/**
 * Many public methods return early unless isAttached() holds, so calls made while the view is not
 * attached change nothing; the view fields stay null until the method that looks them up has run.
 */
public class BrowseView extends BaseView {
    /**
     * Picks the dark icon and coupon-background variants, turns on nav-bar recolouring in
     * onPanelSlide, and is handed to the pager adapter when it is first created.
     */
    private boolean lightTheme;
    /**
     * Created lazily by getPagerAdapter with the lightTheme value current at that moment, then
     * reused for every later deal binding.
     */
    private DealboardPagerAdapter pagerAdapter;
    private View topBar;
    private View navBar;
    private View badgeView;
    private JalvatorCircularProgressBar progressBar;
    private TextView titleText;
    private TextView primaryLabel;
    private TextView subtitleText;
    private ImageButton goBackButton;
    private ImageButton goForwardButton;
    private ImageButton reloadButton;
    private ViewSwitcher viewSwitcher;
    private CardView contentCard;
    private ImageView logoView;
    /**
     * When true, back navigation and the close check need the history index to pass 0 rather than
     * 1, so one more page counts as history.
     */
    private boolean skipFirstHistory;
    private Button interstitialButton;
    /**
     * Mirrors whether the copied bubble is showing; toggleCodeCopiedBubble compares against it so
     * that repeated requests for the same state do nothing.
     */
    private boolean codeCopiedShown = false;
    /**
     * Read by showCouponCode, which shows no code while this is false, so setSlidingEnabled(true)
     * must come first.
     */
    private boolean slidingEnabled;
    /**
     * Cache filled by getBrowseWebView; most WebView calls go through that getter so the lookup by
     * id happens once.
     */
    private BrowseWebView browseWebView;
    /**
     * At most one popup exists at a time: openPopup removes any earlier one and removePopupView
     * nulls this field.
     */
    private BrowsePopupWebView popupWebView;
    private NumericPageIndicator pageIndicator;
    private ViewGroup popupContainer;
    private int stateCode = 0;
    private Toolbar customToolbar;
    /**
     * Chooses the minimized layout: the other WebView id, the custom toolbar swap, the coordinator
     * and app-bar listener, and an overlayed sliding panel.
     */
    private boolean minimizedBrowser;
    /**
     * Set in setupSlidingPanel and read by the app-bar offset listener, which does nothing while
     * it is still null.
     */
    private SlidingUpPanelLayout slidingPanel;
    private int toolbarHeight;
    /**
     * One shared listener instance lets setupSlidingPanel remove it before adding it, so repeated
     * setup never stacks duplicate listeners on the panel.
     */
    private final DealboardSlideListener slideListener = new DealboardSlideListener();

    /**
     * Posted when the tiers list's button is tapped; like the other empty events here, its type
     * alone carries the meaning.
     */
    public static final class InterstitialButtonClickedEvent {
    }

    /**
     * Posted by DelayedDealboardOpener once the transition delay from scheduleDealboardOpen has
     * passed.
     */
    public static final class DealboardOpenRequestEvent {
    }

    /**
     * Posted by the dealboard's close button and by CloseDealboardRunnable after a delayed close.
     */
    public static final class DealboardCloseRequestEvent {
    }

    /**
     * Posted by the slide listener each time the dealboard reaches the expanded state.
     */
    public static final class CloseKeyboardRequestedEvent {
    }

    /**
     * Posted by the slide listener each time the dealboard reaches the collapsed state.
     */
    public static final class DealboardClosedEvent {
    }

    /**
     * Posted when the welcome message in the menu action view is tapped.
     */
    public static final class ShowWelcomeBonusInAppMessageEvent {
    }

    /**
     * Posted when the coupon box filled in by showCouponCode is tapped.
     */
    public static final class BrowseCouponCodeClickedEvent {
    }

    /**
     * Carries the wanted bubble state; CodeCopiedBubbleHider posts it with false after the show
     * delay.
     */
    public static final class ShowCodeCopiedBubbleEvent {
        private boolean visible;

        public ShowCodeCopiedBubbleEvent(boolean visible) {
            this.visible = visible;
        }

        public boolean getVisible() {
            return this.visible;
        }
    }

    public BrowseView(Fragment fragment, Bundle savedInstanceState) {
        super(fragment, savedInstanceState);
    }

    /**
     * Reads the flag before calling super; with a null bundle or no key the field keeps its
     * current value, false on a fresh view.
     */
    @Override
    public void readMinimizedFlag(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey("use_minimized_browser")) {
            this.minimizedBrowser = savedInstanceState.getBoolean("use_minimized_browser");
        }
        super.readMinimizedFlag(savedInstanceState);
    }

    /**
     * Caches the switcher, content card and popup container that later methods null-check, and
     * applies the default colours before any interstitial is shown.
     */
    @Override
    protected void setupViews() {
        if (!isAttached()) {
            return;
        }

        toolbarHeight = getResources().getDimensionPixelSize(R.dimen.view_toolbar_height);

        setStatusBarColor(ContextCompat.getColor(getActivity(), R.color.browse_status_bar));

        applyDefaultColors();

        viewSwitcher = (ViewSwitcher) findView(R.id.view_switcher);
        contentCard = (CardView) findView(R.id.content_card);
        popupContainer = (ViewGroup) findView(R.id.popupContainer);
        // The coordinator holding the app bar and custom toolbar appears only in minimized mode.
        findView(R.id.coordinator).setVisibility(minimizedBrowser ? View.VISIBLE: View.GONE);

        final AppBarLayout appBar = (AppBarLayout) findView(R.id.app_bar);
        // The offset listener is registered only in minimized mode, where the app bar can scroll
        // away.
        if (minimizedBrowser) {
            appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                    // AppBarLayout reports offsets from 0 down to minus its scroll range, so
                    // negating moves the nav bar down by the same amount: an offset of -40 gives a
                    // translationY of 40.
                    if (slidingPanel != null
                            && slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                        // keep the nav bar in step with the app bar offset
                        navBar.setTranslationY(-offset);
                    }
                }
            });
        }
    }

    /**
     * Writes the base state first and the WebView's history into the same bundle, so
     * restoreBrowserState can read both back from it.
     */
    @Override
    public void saveBrowserState(Bundle outState) {
        super.saveBrowserState(outState);

        browseWebView = getBrowseWebView();
        if (browseWebView != null) {
            browseWebView.saveState(outState);
        }
    }

    /**
     * Mirrors saveBrowserState: the base state is read first, then the WebView rebuilds its
     * back/forward list from the bundle.
     */
    @Override
    public void restoreBrowserState(Bundle savedState) {
        super.restoreBrowserState(savedState);

        browseWebView = getBrowseWebView();
        if (browseWebView != null) {
            browseWebView.restoreState(savedState);
        }
    }

    @Override
    public void inflateMenu(Menu menu, MenuInflater menuInflater) {
        if (!isAttached()) {
            return;
        }
        menuInflater.inflate(R.menu.browse, menu);
    }

    /**
     * Colours come from the tenant's menu-item colour and are applied through setPrimaryTextColor
     * rather than item by item.
     */
    @Override
    public void applyMenuColor(Menu menu) {
        if (!isAttached()) {
            return;
        }
        setPrimaryTextColor(TenantManager.getInstance().getToolbarMenuItemColor());
    }

    /**
     * In minimized mode the title views are found among the custom toolbar's children: the
     * secondary lookup returns the first TextView and the primary lookup the second. With children
     * [button, A, B], forSecondary gives A and the primary lookup gives B; with fewer TextViews
     * the result is null.
     */
    @Override
    protected View findToolbarTitleView(boolean forSecondary) {
        if (customToolbar != null && minimizedBrowser) {
            int titleCount = 0;
            for (int i = 0; i < customToolbar.getChildCount(); i++) {
                View v = customToolbar.getChildAt(i);
                if (v instanceof TextView) {
                    if (forSecondary || titleCount == 1) {
                        return v;
                    } else {
                        titleCount += 1;
                    }
                }
            }
            return null;
        } else {
            return super.findToolbarTitleView(forSecondary);
        }
    }

    /**
     * In minimized mode the colour goes to the custom toolbar; otherwise the base view's toolbar
     * handling applies, so every caller goes through here and hits the right bar.
     */
    @Override
    public void setToolbarBackground(int color) {
        if (customToolbar != null && minimizedBrowser) {
            customToolbar.setBackgroundColor(color);
        } else {
            super.setToolbarBackground(color);
        }
    }

    /**
     * Sets the white background, a dark primary tint and the tenant's secondary text colour;
     * called on setup and again whenever the toolbar is restored.
     */
    private void applyDefaultColors() {
        applyBackground(android.R.color.white);
        tintPrimaryBackground(getResources().getColor(R.color.rakuten_black));
        setSecondaryTextColor(TenantManager.getInstance().getSecondaryColor());
    }

    /**
     * Undoes swapToToolbar: the custom toolbar fades out and its reference is dropped so the next
     * swap looks it up again, and the activity toolbar fades back in.
     */
    private void restoreToolbar() {
        if (minimizedBrowser) {
            if (customToolbar != null) {
                customToolbar.animate().alpha(0f);
                customToolbar = null;
            }

            Toolbar toolbar = getToolbar();
            if (toolbar != null) {
                toolbar.animate().alpha(1f);
                toolbar.setVisibility(View.VISIBLE);

                // The sliding panel listeners are bound again, with the root view passed as the
                // layout.
                initDealboard();
            }
        }

        // Runs in both modes, so the default colours come back even when no toolbar was swapped.
        applyDefaultColors();
    }

    /**
     * Only acts in minimized mode, and only when the activity toolbar exists to copy from.
     */
    private void swapToToolbar() {
        if (!isAttached()) {
            return;
        }

        if (minimizedBrowser) {
            if (customToolbar == null) {
                customToolbar = (Toolbar) findView(R.id.app_toolbar);
            }

            Toolbar toolbar = getToolbar();
            if (toolbar != null) {
                int textColor = TenantManager.getInstance().getToolbarMenuItemColor();
                // The custom toolbar takes over the title and subtitle text, so the change of bars
                // is not visible in the text shown.
                customToolbar.setTitle(toolbar.getTitle());
                customToolbar.setTitleTextColor(textColor);
                customToolbar.setSubtitle(toolbar.getSubtitle());
                customToolbar.setSubtitleTextColor(TenantManager.getInstance().getSecondaryColor());

                setToolbarBackground(TenantManager.getInstance().getToolbarColor());

                customToolbar.animate().alpha(1f);

                // The old toolbar is hidden as its fade begins, so only the custom one takes space
                // in the layout.
                toolbar.animate().alpha(0f);
                toolbar.setVisibility(View.GONE);

                AppCompatActivity activity = getAppCompatActivity();
                if (activity != null) {
                    // Making the custom toolbar the support action bar sends menu inflation and
                    // the up button to it instead of the hidden bar.
                    activity.setSupportActionBar(customToolbar);
                }

                ActionBar actionBar = getSupportActionBar();
                if (actionBar != null) {
                    actionBar.setDisplayHomeAsUpEnabled(true);
                }

                setPrimaryTextColor(textColor);
            }
        }
    }

    /**
     * Expands without animation so the app bar is fully shown at once; does nothing outside
     * minimized mode.
     */
    public void expandAppBar() {
        if (isAttached() && minimizedBrowser) {
            AppBarLayout appBar = (AppBarLayout) findView(R.id.app_bar);
            appBar.setExpanded(true, false);
        }
    }

    public void setLightTheme(boolean lightTheme) {
        this.lightTheme = lightTheme;
    }

    /**
     * Builds the interstitial card shown before the store page. With hasVip the tier list is
     * sorted in place in the caller's list and the card becomes the list's header; otherwise the
     * card is centred in contentCard. In both layouts the badge, labels, logo and progress fields
     * are taken from the same card view, so later calls like animateBadgeIn work either way.
     */
    public void showTiers(String codeResponse, List<Tier> tiers, boolean hasVip) {
        if (!isAttached() || viewSwitcher == null || contentCard == null) {
            return;
        }

        // Brings back the activity toolbar and default colours before the card is built.
        restoreToolbar();

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View containerView = inflater.inflate(R.layout.interstitial_coupon_code, null, false);
        if (containerView == null) {
            return;
        }

        // with tiers the header goes into a list, otherwise it is centered in the card
        boolean hasInterstitial = true;
        // If the list layout fails to inflate, hasInterstitial stays true and the plain centred
        // card is used instead.
        if (hasVip) {
            Collections.sort(tiers, new TierRewardsComparator());
            View listView = inflater.inflate(R.layout.interstitial_tiers, null, false);
            if (listView != null) {
                ListView lv = (ListView) listView.findViewById(R.id.tiers_list_view);

                // add the dialog to the list view as a header
                View onboarding = containerView.findViewById(R.id.onboarding_text);
                onboarding.setVisibility(View.VISIBLE);

                TextView tiersText = (TextView) containerView.findViewById(R.id.tiers_of_rewards);
                tiersText.setVisibility(View.VISIBLE);
                TenantHelper.applyTenantStyle(tiersText);

                // The header is added before setAdapter, which older ListView versions require for
                // headers to show.
                lv.addHeaderView(containerView);

                // add the footer to scroll under the button
                View footer = new View(getActivity());
                // AbsListView.LayoutParams is used because a ListView rejects other layout params
                // on its children; the height equals the button size.
                footer.setLayoutParams(new AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        getResources().getDimensionPixelOffset(R.dimen.interstitial_button_size)));
                lv.addFooterView(footer);

                // hook the button up if we have it
                interstitialButton = (Button) listView.findViewById(R.id.interstitial_button);
                // The listener clears itself on the first tap, so a quick double tap posts only
                // one InterstitialButtonClickedEvent.
                interstitialButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (interstitialButton != null) {
                            interstitialButton.setOnClickListener(null);
                        }
                        BusProvider.post(new InterstitialButtonClickedEvent());
                    }
                });

                lv.setAdapter(new TierAdapter(tiers));

                contentCard.addView(listView);

                hasInterstitial = false;
            }
        }

        // Reached when there are no VIP tiers or when the tiers layout did not inflate.
        if (hasInterstitial) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            contentCard.addView(containerView, layoutParams);
        }

        badgeView = containerView.findViewById(R.id.promo_badge);
        primaryLabel = (TextView) containerView.findViewById(R.id.coupon_code);
        subtitleText = (TextView) containerView.findViewById(R.id.select_more);

        TextView couponTitle = (TextView) containerView.findViewById(R.id.coupon_title);
        couponTitle.setText(codeResponse);

        ImageView headerLogo = (ImageView) containerView.findViewById(R.id.white_header);
        // When the header logo is not wanted, the coupon title is hidden with it, so codeResponse
        // is set but not shown.
        if (ViewUtils.shouldShowHeaderLogo()) {
            Drawable logoOverlay = ContextCompat.getDrawable(JalvatorApp.getAppContext(), TenantManager.getInstance().getLargeLogoDrawableRes());
            headerLogo.setImageDrawable(logoOverlay);
        } else {
            headerLogo.setVisibility(View.GONE);
            couponTitle.setVisibility(View.GONE);
        }

        // fade in the view switcher
        ValueAnimator da = ValueAnimator.ofFloat(0f, 1f);
        // Drives the switcher's alpha from 0 to 1 over 200 ms, checking for null on every frame
        // since the field can change while the animation runs.
        da.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (viewSwitcher != null) {
                    viewSwitcher.setAlpha((Float) animation.getAnimatedValue());
                }
            }
        });
        da.setDuration(200);
        da.start();

        logoView = (ImageView) containerView.findViewById(R.id.logo);
        titleText = (TextView) containerView.findViewById(R.id.activation_text);
        progressBar = (JalvatorCircularProgressBar) containerView.findViewById(R.id.loading_progress);
        progressBar.setProgressColor(getResources().getColor(R.color.jalvator_red));
        titleText.setTextColor(ContextCompat.getColor(getActivity(), R.color.rakuten_black));
    }

    /**
     * The button exists only after showTiers took the tiers branch; it fades to full alpha over
     * 750 ms and is made visible as the fade starts.
     */
    public void fadeInButton() {
        if (!isAttached() || interstitialButton == null) {
            return;
        }

        interstitialButton.animate().alpha(1f).setDuration(750).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                ViewUtils.setVisible(interstitialButton, true);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        }).start();
    }

    /**
     * A new spring starts at 1.5 and settles at 1.0, scaling the badge and title together; setting
     * the end value is what starts the motion, and each update re-checks both views.
     */
    public void animateBadgeIn() {
        if (!isAttached() || badgeView == null || titleText == null) {
            return;
        }

        badgeView.setVisibility(View.VISIBLE);
        titleText.setVisibility(View.VISIBLE);

        Spring scaleSpring = SpringSystem.create().createSpring();
        scaleSpring.addListener(new SimpleSpringListener() {
            @Override
            public void onSpringUpdate(Spring spring) {
                float scaleValue = (float) spring.getCurrentValue();
                if (badgeView != null) {
                    badgeView.setScaleX(scaleValue);
                    badgeView.setScaleY(scaleValue);
                }

                if (titleText != null) {
                    titleText.setScaleX(scaleValue);
                    titleText.setScaleY(scaleValue);
                }
            }
        });
        scaleSpring.setCurrentValue(1.5d);
        scaleSpring.setEndValue(1.0d);
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden label frees its space in the card.
     */
    public void showPrimaryLabel(boolean show) {
        setViewVisibility(primaryLabel, show ? View.VISIBLE : View.GONE);
    }

    public void setSecondaryText(String text) {
        TextViewHelper.setText(subtitleText, text);
    }

    public void hideBadge() {
        setViewVisibility(badgeView, View.GONE);
        setViewVisibility(titleText, View.GONE);
    }

    /**
     * Moves from the interstitial to the browser: the toolbar swap runs first (it has its own
     * attach check), then the switcher shows child 1 and the card is hidden. Icons use dark
     * variants in the light theme, then all three are tinted with the tenant's menu colour.
     */
    public void initNavigationButtons() {
        swapToToolbar();

        if (!isAttached()) {
            return;
        }

        if (viewSwitcher != null) {
            viewSwitcher.setDisplayedChild(1);
        }
        setViewVisibility(contentCard, View.GONE);

        navBar = findView(R.id.nav_bar);
        topBar = findView(R.id.top_bar);

        if (lightTheme) {
            topBar.setBackgroundColor(TenantManager.getInstance().getToolbarColor());
        }

        reloadButton = (ImageButton)findView(R.id.reload_button);
        reloadButton.setImageDrawable(ContextCompat.getDrawable(JalvatorApp.getAppContext(),
                lightTheme ? R.drawable.ic_refresh_dark
                        : R.drawable.ic_refresh_button));
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button handler resolves the WebView through the cached getter rather than a
                // captured reference.
                browseWebView = getBrowseWebView();
                if (browseWebView != null) {
                    browseWebView.reload();
                }
            }
        });
        goBackButton = (ImageButton)findView(R.id.go_back_button);
        goBackButton.setImageDrawable(ContextCompat.getDrawable(JalvatorApp.getAppContext(),
                lightTheme ? R.drawable.ic_back_arrow_dark
                        : R.drawable.ic_back_arrow_button));
        goBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                browseWebView = getBrowseWebView();

                // A back tap first closes an open popup and goes back in the page history only
                // when there was no popup to remove.
                if (!removePopupView() && browseWebView != null) {
                    browseWebView.goBack();
                }
            }
        });
        goForwardButton = (ImageButton)findView(R.id.go_forward_button);
        goForwardButton.setImageDrawable(ContextCompat.getDrawable(JalvatorApp.getAppContext(),
                lightTheme ? R.drawable.ic_forward_arrow_dark
                        : R.drawable.ic_forward_arrow_button));
        goForwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                browseWebView = getBrowseWebView();

                if (browseWebView != null) {
                    browseWebView.goForward();
                }
            }
        });

        DrawableHelper.tint(goBackButton, TenantManager.getInstance().getToolbarMenuItemColor());
        DrawableHelper.tint(goForwardButton, TenantManager.getInstance().getToolbarMenuItemColor());
        DrawableHelper.tint(reloadButton, TenantManager.getInstance().getToolbarMenuItemColor());

        DrawableHelper.tint(navBar, TenantManager.getInstance().getToolbarColor());
        // Changes the existing params in place, so the new height takes effect on the next layout
        // pass.
        navBar.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.nav_bar_height);

        // The top bar is pushed down by the status-bar height because the window is laid out in
        // screen (see getWindowFlags).
        ViewGroup.MarginLayoutParams topMargin = (ViewGroup.MarginLayoutParams) topBar.getLayoutParams();
        topMargin.setMargins(0, getResources().getDimensionPixelSize(R.dimen.browse_status_bar_height), 0, 0);
    }

    /**
     * New clients are attached on each call, so the browsing and coupon flags take effect at once,
     * and the dealboard panel is bound again over the same container.
     */
    public void updateWebClients(boolean isBrowsing, boolean detectCoupons) {
        View view = getWebContainer();
        if (view != null) {
            attachWebClients(view, isBrowsing, detectCoupons);

            setupSlidingPanel(view);
        }
    }

    /**
     * The WebView client gets the browsing and button flags; the chrome client gets both progress
     * views so it can report loading.
     */
    private void attachWebClients(View browserLayout, boolean isBrowsing, boolean enableButton) {
        View progressBar = browserLayout.findViewById(R.id.loading_indicator);
        ProgressBar horizontalBar = (ProgressBar) browserLayout.findViewById(R.id.horizontal_progress);

        browseWebView = getBrowseWebView();
        if (browseWebView != null) {
            BrowseWebViewClient theBrowseWebClient = new BrowseWebViewClient(isBrowsing, enableButton);
            browseWebView.setWebViewClient(theBrowseWebClient);

            BrowseWebChromeClient theBrowseChromeClient = new
                    BrowseWebChromeClient(getActivity(), horizontalBar, progressBar, isBrowsing);
            browseWebView.setWebChromeClient(theBrowseChromeClient);
        }
    }

    /**
     * The steps run in order: toolbar colour animation, dark status bar, logo fade, then the card
     * slides up and is hidden.
     */
    public void animateToolbarTransition(boolean hasPromo, boolean hasInterstitial, boolean hasError) {
        AppCompatActivity activity = getAppCompatActivity();
        if (activity == null || contentCard == null) {
            return;
        }

        animateColorTransition(activity, hasPromo, hasInterstitial, hasError);
        setStatusBarColor(TenantManager.getInstance().getStatusBarDarkColor());

        animateDealboardFrame(activity);

        hideToolbarWithAnimation(activity);
    }

    /**
     * Animates from a fixed dark colour to the tenant's toolbar colour over 500 ms. The update
     * listener is added only when the toolbar or the error frame should follow it. With hasError,
     * the toolbar is set to the error colour before the animator starts; if hasPromo is also true,
     * each frame then paints the animated colour over it.
     */
    private void animateColorTransition(final Activity theActivity, boolean hasPromo, boolean hasInterstitial, boolean hasError) {
        int startColor = ContextCompat.getColor(theActivity, R.color.jalvator_black);
        int endColor = TenantManager.getInstance().getToolbarColor();
        ValueAnimator colorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(),
                startColor, endColor);

        final boolean tintToolbar = hasPromo;
        final boolean tintContent = hasInterstitial;

        if (tintToolbar || tintContent) {
            final View errorFrame = findView(R.id.error_frame);
            colorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator animator) {
                    if (!isAttached()) {
                        return;
                    }

                    int iColor = (Integer) animator.getAnimatedValue();
                    if (tintToolbar) {
                        setToolbarBackground(iColor);
                    }

                    if (tintContent) {
                        ViewUtils.setBackgroundColor(errorFrame, iColor);
                    }
                }
            });
        }

        if (hasError) {
            colorAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    // Skipped when detached or when the card or subtitle is missing, so the slide
                    // starts only when both views exist.
                    if (!isAttached() || contentCard == null || subtitleText == null) {
                        return;
                    }

                    // Starts the subtitle half the card's height below its place and moves it to
                    // zero; with a 400 px card it slides up from 200 px over 500 ms, and fillAfter
                    // keeps the end position.
                    TranslateAnimation animate = new TranslateAnimation(0,0,contentCard.getHeight()/2,0);
                    animate.setDuration(500);
                    animate.setFillAfter(true);
                    subtitleText.startAnimation(animate);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // The badge is hidden only when the colour animation ends, after the subtitle
                    // has begun its slide.
                    setViewVisibility(badgeView, View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });

            setToolbarBackground(getResources().getColor(R.color.error_background));
        }
        colorAnimator.setDuration(500);
        colorAnimator.start();
    }

    /**
     * The title starts getLabelOffset() away and slides back to its place over 300 ms; only a
     * TextView title is animated.
     */
    public void animateLabelSlide() {
        if (!isAttached()) {
            return;
        }

        View labelView = getTitleView();
        if (labelView != null & labelView instanceof TextView) {
            float distance = getLabelOffset();

            TranslateAnimation animate = new TranslateAnimation(0, 0, distance, 0);
            animate.setDuration(300);
            labelView.startAnimation(animate);
        }
    }

    /**
     * Fades out the logo and hides the badge when the fade ends; does nothing unless both views
     * exist, which needs showTiers to have run.
     */
    private void animateDealboardFrame(Activity theActivity) {
        if (badgeView == null || logoView == null) {
            return;
        }

        Animation anim = AnimationUtils.loadAnimation(theActivity, R.anim.anim_fade_out);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setViewVisibility(badgeView, View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        logoView.startAnimation(anim);
    }

    /**
     * Starts the slide-up animation on the card and marks it GONE in the same step.
     */
    private void hideToolbarWithAnimation(Activity theActivity) {
        Animation anim = AnimationUtils.loadAnimation(theActivity, R.anim.up);
        contentCard.startAnimation(anim);
        contentCard.setVisibility(View.GONE);
    }

    /** The menu's actions show once the store's page shows (state 1), not while it loads (0). */
    public void setupMenu(Menu menu, int state) {
        if (menu == null) {
            return;
        }
        for (int i = 0; i < menu.size(); i++) {
            menu.getItem(i).setVisible(state != 0);
        }
        applyMenuColor(menu);
    }

    /** The store's name in the toolbar, over the status bar colour of its theme. */
    public void showStoreHeader(String title, int statusBarColor) {
        Toolbar toolbar = getToolbar();
        if (toolbar != null) {
            toolbar.setTitle(title);
        }
        setStatusBarColor(statusBarColor);
    }

    /**
     * Goes through setToolbarBackground, so in minimized mode the store colour lands on the custom
     * toolbar.
     */
    public void setThemePrimaryColor(int color) {
        setToolbarBackground(color);
    }

    public void setThemeSecondaryColor(int color) {
        Toolbar toolbar = getToolbar();
        if (toolbar != null) {
            toolbar.setSubtitleTextColor(color);
        }
    }

    /**
     * Deals are dropped until getPagerAdapter has created the adapter; bindDeal creates it on
     * demand instead.
     */
    public void setDeals(List<Deal> deals) {
        if (pagerAdapter != null) {
            pagerAdapter.setDeals(deals);
        }
    }

    /**
     * Delegates to showRedirectDialog, which launches the dialog with 0 as its last argument.
     */
    public void showGoogleRedirectDialog(String storeName, String url) {
        showRedirectDialog(storeName, url);
    }

    /**
     * Same path as the other redirect dialog method: both launch the same dialog with 0 as its
     * last argument.
     */
    public void showPaypalRedirectDialog(String storeName, String url) {
        showRedirectDialog(storeName, url);
    }

    public void showPageProgress() {
        setViewVisibility(progressBar, View.VISIBLE);
    }

    /** The store's page could not be opened: the error frame shows over the browser. */
    public void showError() {
        // The loading spinner is hidden before the error frame is shown, so they never appear
        // together.
        hideProgress();
        setViewVisibility(findView(R.id.error_frame), View.VISIBLE);
    }

    /** The interstitial (the shopping trip's card) has done its part: the browser shows. */
    public void showBrowser() {
        // ViewSwitcher.showNext wraps around after the last child, so it is called only while
        // child 0 is shown; repeated calls leave the browser in place.
        if (viewSwitcher != null && viewSwitcher.getDisplayedChild() == 0) {
            viewSwitcher.showNext();
        }
    }

    public void hideInterstitial() {
        setViewVisibility(contentCard, View.GONE);
    }

    public void showWebView() {
        setViewVisibility(getBrowseWebView(), View.VISIBLE);
    }

    /** The store's colours take over the toolbar (the presenter then sets them). */
    public void applyStoreTheme() {
        // Only the flag changes; icons, coupon backgrounds and nav-bar colours read it when they
        // are next built or updated.
        setLightTheme(false);
    }

    /** The tenant's own colours. */
    public void applyDefaultTheme() {
        // Sets the flag and paints the toolbar at once with the tenant's colour.
        setLightTheme(true);
        setToolbarBackground(TenantManager.getInstance().getToolbarColor());
    }

    public void collapseCouponBar() {
        setViewVisibility(findView(R.id.coupon_box), View.GONE);
    }

    /** The deal banner over the browser's top bar. */
    public void showBanner() {
        setViewVisibility(badgeView, View.VISIBLE);
    }

    /** The reward summary under the title (the welcome-bonus store shows what it earns). */
    public void showRewardSummary(String summary) {
        setSecondaryText(summary);
        showPrimaryLabel(true);
    }

    /** The dealboard panel is found and its listeners bound before deals are shown in it. */
    public void initDealboard() {
        // Binding is skipped when the root has no sliding layout, as setupSlidingPanel assumes the
        // panel views exist.
        View root = getView();
        if (root != null && root.findViewById(R.id.sliding_layout) != null) {
            setupSlidingPanel(root);
        }
    }

    public void hideProgress() {
        setViewVisibility(progressBar, View.INVISIBLE);
    }

    /**
     * Binds the dealboard inside the given layout; it can run more than once (from
     * updateWebClients and initDealboard), and the remove-then-add keeps a single slide listener.
     */
    private void setupSlidingPanel(View browserLayout) {
        slidingPanel = (SlidingUpPanelLayout) browserLayout.findViewById(R.id.sliding_layout);
        slidingPanel.setOverlayed(minimizedBrowser);
        slidingPanel.removePanelSlideListener(slideListener);
        slidingPanel.addPanelSlideListener(slideListener);

        ImageView closeView = (ImageView) browserLayout.findViewById(R.id.close_button_view);
        closeView.setOnClickListener(new CloseDealboardClickListener());

        Resources resources = JalvatorApp.getAppContext().getResources();
        boolean isPortrait = resources.getBoolean(R.bool.is_portrait);

        ViewPager pager = (ViewPager) browserLayout.findViewById(R.id.view_pager);
        // In portrait the pager spans the width; otherwise it takes the fixed panel width from
        // resources.
        pager.getLayoutParams().width = isPortrait ? ViewGroup.LayoutParams.MATCH_PARENT
                : (int) resources.getDimension(R.dimen.panel_width);
        pager.setPageTransformer(false, new DealboardPageTransformer());
        // The same cached adapter is set on every bind, so deals already loaded stay after a
        // rebind.
        pager.setAdapter(getPagerAdapter());

        pageIndicator = getPageIndicator();
        pageIndicator.setViewPager(pager);

        DrawableHelper.tint(closeView, TenantManager.getInstance().getToolbarMenuItemColor());

        browserLayout.findViewById(R.id.flipper_container).setVisibility(View.VISIBLE);
        browserLayout.findViewById(R.id.dealboard_pager_frame).setVisibility(View.VISIBLE);

        pageIndicator.setTextColor(TenantManager.getInstance().getToolbarMenuItemColor());
        pageIndicator.setPageNumberTextColor(TenantManager.getInstance().getToolbarMenuItemColor());

        // The indicator always gets the night icon variants, whatever the theme.
        pageIndicator.setStartButtonImageDrawable(getResources().getDrawable(R.drawable.ic_chevron_first_night));
        pageIndicator.setEndButtonImageDrawable(getResources().getDrawable(R.drawable.ic_chevron_last_night));
        pageIndicator.setPreviousButtonImageDrawable(getResources().getDrawable(R.drawable.ic_keyboard_arrow_left_night));
        pageIndicator.setNextButtonImageDrawable(getResources().getDrawable(R.drawable.ic_keyboard_arrow_right_night));
    }

    /**
     * Returns null while detached with no adapter yet, which is why every caller checks the
     * result.
     */
    private DealboardPagerAdapter getPagerAdapter() {
        if (isAttached() && pagerAdapter == null) {
            pagerAdapter = new DealboardPagerAdapter(getFragment().getActivity(),
                    R.layout.browse_deal_info, lightTheme);
        }
        return pagerAdapter;
    }

    /**
     * Looked up by id once while attached; returns null until then.
     */
    private NumericPageIndicator getPageIndicator() {
        if (pageIndicator == null && isAttached()) {
            pageIndicator = (NumericPageIndicator) findView(R.id.indicator);
        }
        return pageIndicator;
    }

    /**
     * Binds online or all deals depending on the flag; the indicator is refreshed even when no
     * deals were bound.
     */
    public void bindDeal(DealInfo dealInfo, boolean isOnline) {
        if (getPagerAdapter() != null && dealInfo != null) {
            getPagerAdapter().setDeals(isOnline ? dealInfo.getOnlineDeals() : dealInfo.getDeals());
        }
        refreshPageIndicator();
    }

    /**
     * Negative page numbers are ignored; valid ones scroll smoothly, and the indicator is
     * refreshed in both cases.
     */
    public void setCurrentPage(int pageNumber) {
        ViewPager pager = (ViewPager) findView(R.id.view_pager);
        if (pager != null && pageNumber >= 0) {
            pager.setCurrentItem(pageNumber, true);
        }
        refreshPageIndicator();
    }

    /**
     * Re-applies the indicator's own text template and refreshes it; called after deals change and
     * after page moves.
     */
    private void refreshPageIndicator() {
        if (getPageIndicator() != null) {
            getPageIndicator().setTextTemplate(getPageIndicator().getTextTemplate());
            getPageIndicator().refresh();
        }
    }

    public void setAdapterLoading(boolean dataLoading) {
        if (getPagerAdapter() != null) {
            getPagerAdapter().setLoading(dataLoading);
        }
    }

    /**
     * Both values must be non-empty. The generated script sets the element's value and then fires
     * a change event, so scripts on the page see the new value. For identifier id1 and value abc
     * it runs document.getElementById("id1").value="abc"; followed by the dispatch, inside an
     * immediately called function loaded as a javascript: URL.
     */
    public void injectFormValue(String injectValue, String identifier) {

        if (!TextUtils.isEmpty(injectValue) && !TextUtils.isEmpty(identifier)) {

            browseWebView = getBrowseWebView();
            if (browseWebView != null) {

                // values are quoted as JS string literals so they cannot break out of the script
                String inject = "document.getElementById(" + JSONObject.quote(identifier) + ").value="
                        + JSONObject.quote(injectValue) + ";";
                String changeEvent = "document.getElementById(" + JSONObject.quote(identifier) +
                        ").dispatchEvent(new Event('change'));";
                String jsCode = "javascript: (function() { " + inject + changeEvent + " })()";
                browseWebView.loadUrl(jsCode);
            }
        }
    }

    public void setSkipFirstHistory(boolean skipFirst) {
        this.skipFirstHistory = skipFirst;
    }

    /**
     * A null user agent is ignored, so the WebView keeps its current one.
     */
    public void setUserAgent(String userAgent) {
        if (userAgent == null) {
            return;
        }

        browseWebView = getBrowseWebView();
        if (browseWebView != null) {
            browseWebView.setWebUserAgentString(userAgent);
        }
    }

    /**
     * Only stops loading while attached; the WebView's own stopBrowsing does the work.
     */
    public void stopLoading() {
        if (isAttached()) {
            browseWebView = getBrowseWebView();
            if (browseWebView != null) {
                browseWebView.stopBrowsing();
            }
        }
    }

    public void loadUrl(String url) {
        loadUrlWithHeaders(url, null);
    }

    public void loadUrlWithHeaders(String url, Map<String, String> headers) {
        browseWebView = getBrowseWebView();

        // Load the URL only if the WebView does not already
        // have one loaded and one is supplied.
        if (browseWebView != null && TextUtils.isEmpty(browseWebView.getUrl()) && !TextUtils.isEmpty(url)) {
            // Set the WebView's content description
            browseWebView.setContentDescription(url);
            // With headers the two-argument load sends them with the request; null selects the
            // plain overload.
            if (headers != null) {
                browseWebView.loadUrl(url, headers);
            } else {
                browseWebView.loadUrl(url);
            }
        }
    }

    /**
     * One history snapshot serves both the back and the reload state; reload is enabled only when
     * hasBackHistory finds earlier pages.
     */
    public void updateNavigationButtons() {
        browseWebView =  getBrowseWebView();

        WebBackForwardList historySnapshot = copyHistory(browseWebView);

        if (browseWebView != null) {
            ViewUtils.setEnabled(goBackButton, canNavigateBack(browseWebView, historySnapshot));
            ViewUtils.setEnabled(goForwardButton, canNavigateForward(browseWebView));
            ViewUtils.setEnabled(reloadButton, hasBackHistory(historySnapshot));
        }
    }

    /**
     * The current index must pass 1, or 0 when skipFirstHistory is set. With skipFirstHistory
     * false, index 2 allows back and index 1 does not; with it true, index 1 already allows back.
     * The WebView must also report canGoBack.
     */
    private boolean canNavigateBack(WebView theView, WebBackForwardList historySnapshot) {
        int backMinCount = !skipFirstHistory ? 1 : 0;
        return historySnapshot != null && historySnapshot.getCurrentIndex() > backMinCount
                && theView != null && theView.canGoBack();
    }

    private boolean canNavigateForward(WebView theView) {
        return theView != null && theView.canGoForward();
    }

    private boolean hasBackHistory(WebBackForwardList historySnapshot) {
        return hasPreviousPage(historySnapshot);
    }

    /**
     * Copies the back/forward list so the checks read one consistent snapshot; a null view gives
     * null, which every check treats as no history.
     */
    private WebBackForwardList copyHistory(WebView theView) {
        return theView != null ? theView.copyBackForwardList() : null;
    }

    /**
     * At index 0 with more than one entry (only forward pages), the result stays false.
     */
    private boolean hasPreviousPage(WebBackForwardList history) {
        boolean hasPrevious = false;

        if (history != null) {
            // Past the first entry there is history; a single entry counts
            // unless its URL contains "xfas?".
            String url;
            if (history.getCurrentIndex() > 0) {
                hasPrevious = true;
            } else if (history.getSize() == 1) {
                WebHistoryItem item = history.getItemAtIndex(0);
                url = item.getUrl();
                if (url != null) {
                    // A single entry counts as history only if its URL lacks the marker string; a
                    // null URL leaves the result false.
                    hasPrevious = !url.contains("xfas?");
                }
            }

            return hasPrevious;
        } else {
            return false;
        }
    }

    /**
     * Stores the flag for showCouponCode and enables or disables dragging on the panel when it is
     * present.
     */
    public void setSlidingEnabled(boolean enabled) {
        this.slidingEnabled = enabled;

        SlidingUpPanelLayout panel = (SlidingUpPanelLayout) findView(R.id.sliding_layout);
        if (panel != null) {
            panel.setEnabled(enabled);
        }
    }

    /**
     * Returns without change when the box or text view is missing or sliding is off, so the
     * background chosen below is always the tap variant. Each call sets a new click listener on
     * the box, replacing the old one.
     */
    public void showCouponCode(String couponCode) {
        View textBoxView = findView(R.id.coupon_box);
        if (textBoxView == null) {
            return;
        }

        TextView couponCodeText = (TextView) findView(R.id.coupon_code_text);
        if (couponCodeText == null || !slidingEnabled) {
            return;
        }

        couponCodeText.setBackgroundResource(getCouponBackgroundRes(slidingEnabled));
        DrawableHelper.tint(couponCodeText, TenantManager.getInstance().getToolbarMenuItemColor());
        couponCodeText.setTextColor(JalvatorApp.getAppContext().getResources().getColor(R.color.rakuten_black));
        couponCodeText.setText(couponCode);
        couponCodeText.setVisibility(View.VISIBLE);
        couponCodeText.requestLayout();

        textBoxView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BusProvider.post(new BrowseCouponCodeClickedEvent());
            }
        });
    }

    /**
     * Only the tap variant depends on the theme; the no-tap background is the same for both.
     */
    private int getCouponBackgroundRes(boolean isSlidingEnabled) {
        if (lightTheme) {
            return isSlidingEnabled ? R.drawable.browse_coupon_code_single_tap_background_night
                    : R.drawable.browse_coupon_code_no_tap_background;
        } else {
            return isSlidingEnabled ? R.drawable.browse_coupon_code_single_tap_background
                    : R.drawable.browse_coupon_code_no_tap_background;
        }
    }

    public void invalidateMenu() {
        AppCompatActivity activity = getAppCompatActivity();
        if (activity != null) {
            activity.invalidateOptionsMenu();
        }
    }

    /**
     * Plays the welcome-bonus sequence in the menu: 100 ms after setup the icon starts its
     * rotation; 200 ms after that begins, the toolbar subtitle slides in; 100 ms after the
     * rotation ends, the icon fades out while the message fades in, and the icon is gone once the
     * fade ends. A new action view is set on each call, and the menu must not be null.
     */
    public void showWelcomeBonusAnimation(Menu menu, boolean visible) {
        if (!isAttached()) {
            return;
        }

        MenuItem bonusMenuItem = menu.findItem(R.id.menu_welcome_bonus);
        if (bonusMenuItem != null) {
            bonusMenuItem.setVisible(visible);
            bonusMenuItem.setActionView(R.layout.browse_menu_item_welcome_bonus);

            View bonusMenuActionView = bonusMenuItem.getActionView();
            if (bonusMenuActionView != null) {
                final ImageView welcomeIcon = (ImageView) bonusMenuActionView.findViewById(R.id.welcome_icon);
                final ImageView welcomeMessage = (ImageView) bonusMenuActionView.findViewById(R.id.welcome_message);

                final Animation bounceIn = AnimationHelper.createRotateAnimation(15.0f, -15.0f, 0.5f, 0.5f, 300,
                        2, 2);
                final Animation animFadeOut =
                        AnimationUtils.loadAnimation(getWebContainer().getContext(), R.anim.anim_fade_out);

                // One handler on the calling thread's looper runs every delayed step, so all the
                // animation calls stay on that thread.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        welcomeIcon.startAnimation(bounceIn);
                    }
                }, 100);

                bounceIn.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                Toolbar theToolbar = getToolbar();
                                if (theToolbar != null) {
                                    theToolbar.setSubtitle(R.string.claim_welcome_bonus);
                                    // Starting at the toolbar's width and ending at 0 slides the
                                    // subtitle in from the right edge: with a 1080 px toolbar it
                                    // starts 1080 px to the right and arrives in 370 ms.
                                    TranslateAnimation animate = new TranslateAnimation(theToolbar.getWidth(),
                                            0,
                                            0,
                                            0);

                                    View subtitleView = getSubtitleView();
                                    if (subtitleView != null & subtitleView instanceof TextView) {
                                        animate.setDuration(370);
                                        subtitleView.startAnimation(animate);
                                    }
                                }
                            }
                        }, 200);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        // The icon's fade is not scheduled once the view is detached.
                        if (isAttached()) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    welcomeIcon.startAnimation(animFadeOut);
                                }
                            }, 100);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });

                animFadeOut.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        // The message fades in as the icon's fade-out begins, so the two overlap
                        // instead of running one after the other.
                        Animation animFadeIn =
                                AnimationUtils.loadAnimation(getWebContainer().getContext(), R.anim.anim_fade_in);
                        welcomeMessage.setVisibility(View.VISIBLE);
                        welcomeMessage.startAnimation(animFadeIn);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        welcomeIcon.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });

                welcomeMessage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BusProvider.post(new ShowWelcomeBonusInAppMessageEvent());
                    }
                });
            }
        }
    }

    /**
     * Acts only when the wanted state differs from the current one. The translation uses the old
     * state: showing from hidden moves to 0, and hiding from shown moves by the bubble height
     * (with 48 px, hiding goes to translationY 48 at alpha 0). The flag flips after the animation
     * is started.
     */
    public void toggleCodeCopiedBubble(boolean show) {
        if (show != codeCopiedShown) {
            Runnable hideRunnable = new CodeCopiedBubbleHider();
            float dpValue = JalvatorApp.getAppContext().getResources().getDimension(R.dimen.browse_bubble_dp_height);
            float translation = dpValue * (codeCopiedShown ? 1 : 0);
            animateBubble(show, R.id.copied_bubble, translation, hideRunnable);
            codeCopiedShown = !codeCopiedShown;
        }
    }

    /**
     * Static, so the delayed post holds no reference to the view; it only posts the hide request
     * on the bus.
     */
    private static class CodeCopiedBubbleHider implements Runnable {
        public void run() {
            BusProvider.post(new ShowCodeCopiedBubbleEvent(false));
        }
    }

    /**
     * Moves and fades the bubble over the switch duration from resources; when showing, it posts
     * the hider on the view after the close delay, so the bubble asks to hide itself.
     */
    private void animateBubble(boolean show, int bubbleId, float translation, Runnable hider) {
        View theView = findView(bubbleId);
        if (theView != null) {
            Resources resources = JalvatorApp.getAppContext().getResources();

            ViewPropertyAnimator animator = theView.animate();
            animator.translationY(translation)
                    .alpha(show ? 1f : 0f)
                    .setDuration(resources.getInteger(R.integer.switch_duration))
                    .start();

            // The interpolator is chosen only on API 22 and later; older versions keep the
            // animator's default.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                animator.setInterpolator(show ? new DecelerateInterpolator() : new AccelerateInterpolator());
            }

            animator.start();

            if (show) {
                theView.postDelayed(hider, resources.getInteger(R.integer.duration_close_delay));
            }
        }
    }

    public void setDealboardClickable(boolean clickable) {
        View mainButton = findView(R.id.coupon_box);
        if (mainButton != null) {
            mainButton.setClickable(clickable);
        }
    }

    /**
     * Opens the dealboard only after the transition duration, by posting an open-request event
     * rather than expanding the panel here.
     */
    public void scheduleDealboardOpen() {
        long startDelay = JalvatorApp.getAppContext().getResources().getInteger(R.integer.duration_transition);
        Runnable openRunnable = new DelayedDealboardOpener();
        new Handler().postDelayed(openRunnable, startDelay);
    }

    public void expandDealboard() {
        SlidingUpPanelLayout panel = (SlidingUpPanelLayout) findView(R.id.sliding_layout);
        if (panel != null) {
            panel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        }
    }

    public void collapseDealboard() {
        this.closeDealboard(false);
    }

    /**
     * False when the panel is missing, so callers can treat a missing panel as closed.
     */
    public boolean isDealboardExpanded() {
        SlidingUpPanelLayout panel = (SlidingUpPanelLayout) findView(R.id.sliding_layout);
        return panel != null && panel.getPanelState().equals(SlidingUpPanelLayout.PanelState.EXPANDED);
    }

    /**
     * A delayed close posts a close-request event after the deal transition duration; an immediate
     * close sets COLLAPSED, which makes the slide listener post DealboardClosedEvent. Without a
     * panel neither path runs.
     */
    public void closeDealboard(boolean delay) {
        SlidingUpPanelLayout panel = (SlidingUpPanelLayout) findView(R.id.sliding_layout);
        if (panel != null) {
            if (delay) {
                long startDelay = JalvatorApp.getAppContext().getResources().getInteger(R.integer.duration_deal_transition);
                Runnable closeRunnable = new CloseDealboardRunnable();
                new Handler().postDelayed(closeRunnable, startDelay);
            } else {
                panel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        }
    }

    /**
     * Back is handled in three steps: an open popup is closed first, then the page history is used
     * with the same rule as the back button, and only then is a close requested.
     */
    public void handleBack(StoreModel storeModel) {
        // First, check if there is a browse popup to remove.
        if (!removePopupView()) {
            // Back out only if there are previous pages.
            browseWebView = getBrowseWebView();
            WebBackForwardList backList = copyHistory(browseWebView);
            if (browseWebView != null && canNavigateBack(browseWebView, backList)) {
                browseWebView.goBack();
            } else {
                this.requestClose(storeModel);
            }
        }
    }

    /**
     * Decides between closing and asking. An ineligible store closes at once. Otherwise history
     * counts as empty when the snapshot is null or the index does not pass 0 (skipFirstHistory) or
     * 1. Empty history with no forward page closes; any other case closes unless more than a
     * minute has passed since browsing started, and then the leave dialog is shown. With
     * skipFirstHistory false, index 3 and a session 90 s old, the dialog appears.
     */
    public void requestClose(StoreModel storeModel) {
        // Close right away unless the browsing session has expired; then ask for confirmation.
        browseWebView = getBrowseWebView();
        WebBackForwardList historySnapShot = copyHistory(browseWebView);
        boolean isNotLiveSite =  skipFirstHistory;
        boolean isEmptyHistory = (historySnapShot != null
                && historySnapShot.getCurrentIndex() > (isNotLiveSite ? 0 : 1) ? false : true);

        // The keyboard is hidden before any branch, so it is gone whether the screen closes or the
        // dialog opens.
        hideKeyboard();

        if (storeModel != null && !storeModel.isEligible()) {
            BusProvider.post(new RequestedCloseFragmentEvent());
        }
        else if (isEmptyHistory && !canNavigateForward(browseWebView)) {
            BusProvider.post(new RequestedCloseFragmentEvent());
        }
        else if (isEmptyHistory && canNavigateForward(browseWebView) && !isSessionExpired()) {
            BusProvider.post(new RequestedCloseFragmentEvent());
        }
        else if (!isEmptyHistory && !isSessionExpired()) {
            BusProvider.post(new RequestedCloseFragmentEvent());
        } else {
            // The dialog needs an attached fragment, a fragment manager and a store model; without
            // them nothing happens.
            if (isAttached()) {
                FragmentManager manager = getFragment().getFragmentManager();
                if (manager != null && storeModel != null) {
                    ExitBrowserPopUpConfirmation popupConfirmation =
                            ExitBrowserPopUpConfirmation.newInstance(storeModel.id,
                                    storeModel.isEligible(), storeModel.name, storeModel.getReward(),
                                    0L,
                                    100);

                    popupConfirmation.setBody(StringHelper.getString(R.string.store_in_progress_popup_confirmation_body));
                    popupConfirmation.setPositiveButtonText(R.string.leave);
                    popupConfirmation.show(manager, "leave_confirmation_dialog");
                }
            }
        }
    }
    /**
     * Hide the keyboard if it is visible
     */
    private void hideKeyboard() {
        if (getActivity() == null) {
            return;
        }
        KeyboardHelper.hideKeyboard(getActivity());
    }

    /**
     * The id depends on minimizedBrowser at the first lookup; after that the cached view is
     * returned even if the flag changes. The view is made visible when first found.
     */
    public BrowseWebView getBrowseWebView() {
        if (browseWebView == null) {
            if (minimizedBrowser) {
                browseWebView = (BrowseWebView) findView(R.id.minimized_browser_web_view);
            } else {
                browseWebView = (BrowseWebView) findView(R.id.browse_web_view);
            }

            if (browseWebView != null) {
                browseWebView.setVisibility(View.VISIBLE);
            }

            return browseWebView;
        } else {
            return browseWebView;
        }
    }

    public String getCurrentUrl() {
        browseWebView = getBrowseWebView();
        return (browseWebView != null ? browseWebView.getUrl() : null);
    }

    /**
     * Serves a WebView's request for a new window: the message carries a WebViewTransport, and
     * setting the new popup on it and sending the message gives the page its new window. Any
     * earlier popup is removed first.
     */
    public void openPopup(Message message, boolean disableNavigation, boolean isBrowsing) {
        if (!isAttached() || popupContainer == null) {
            return;
        }

        removePopupView();

        popupWebView = new BrowsePopupWebView(getActivity(), disableNavigation, isBrowsing);
        popupWebView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        popupContainer.addView(popupWebView);

        WebView.WebViewTransport transport = (WebView.WebViewTransport) message.obj;
        transport.setWebView(popupWebView);
        message.sendToTarget();
    }

    public void closePopup() {
        if (isAttached()) {
            removePopupView();
        }
    }

    /**
     * Returns true when a popup was removed, which tells the back handlers that the press is used
     * up and the page should not go back.
     */
    private boolean removePopupView() {
        Timber.i("removeBrowsePopupView");
        if (popupContainer == null || popupWebView == null) {
            return false;
        } else {
            popupContainer.removeView(popupWebView);
            popupWebView = null;
            return true;
        }
    }

    private static class CloseDealboardClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            BusProvider.post(new DealboardCloseRequestEvent());
        }
    }

    /**
     * A page fades with its distance from the centre: position 0 gives alpha 1, ±0.3 gives 0.7,
     * and −1.5 computes to −0.5 and is clamped to 0.
     */
    private static class DealboardPageTransformer implements ViewPager.PageTransformer {

        @Override
        public void transformPage(View page, float position) {
            float alpha = position > 0 ? 1 - position : position + 1;
            alpha = Math.max(0f, Math.min(alpha, 1f));
            page.setAlpha(alpha);
        }
    }

    /**
     * Launches the dialog with 0 as its last argument, the same path as both redirect methods.
     */
    public void showRedirectDialog(String identifier, String linkUrl) {
        BrowseRedirectDialogFragment
                .launch(identifier, linkUrl, 0);
    }

    /**
     * The same dialog launch as showRedirectDialog, but with 1 as its last argument and the
     * merchant name in place of the link.
     */
    public void showConfirmRedirectDialog(String uid, String merchantName) {
        BrowseRedirectDialogFragment
                .launch(uid, merchantName,
                1);
    }

    /**
     * Static runnable so the handler's delayed post keeps no reference to this view.
     */
    private static class DelayedDealboardOpener implements Runnable {
        public void run() {
            BusProvider.post(new DealboardOpenRequestEvent());
        }
    }

    public static class CloseDealboardRunnable implements Runnable {
        public void run() {
            BusProvider.post(new DealboardCloseRequestEvent());
        }
    }

    public void resumeWebView() {
        // A local variable here shadows the field, but it still goes through the cached getter.
        BrowseWebView browseWebView = getBrowseWebView();
        if (browseWebView != null) {
            browseWebView.resumeBrowsing();
            // Each tick on a checkout page reads the page again for the order confirmation.
            browseWebView.extractOrderConfirmation();
        }
    }

    private boolean isSessionExpired() {
        // A missing timestamp reads as 0, so the difference is huge and the session counts as
        // expired.
        long startTimestamp = SharedPreferencesHelper.getPreferences().getLong("browser_started_timestamp", 0);
        long difference = System.currentTimeMillis() - startTimestamp;

        // Expired once more than a minute has passed since browsing started.
        return Math.abs(difference) > 60000L;
    }

    @Override
    protected int getWindowFlags() {
        // Lays the window out in screen; initNavigationButtons offsets the top bar by the
        // status-bar height to match.
        return WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
    }

    /**
     * An inner class, because the slide handling reads lightTheme and the outer nav-button fields.
     */
    private class DealboardSlideListener implements SlidingUpPanelLayout.PanelSlideListener {

        /** The library reports state changes in one call: expanded, collapsed, anchored, hidden. */
        @Override
        public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState,
                                        SlidingUpPanelLayout.PanelState newState) {
            // The library reports every state change through this one call; each state is passed
            // to its own handler, and the anchored and hidden handlers do nothing.
            if (newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                onPanelExpanded(panel);
            } else if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                onPanelCollapsed(panel);
            } else if (newState == SlidingUpPanelLayout.PanelState.ANCHORED) {
                onPanelAnchored(panel);
            } else if (newState == SlidingUpPanelLayout.PanelState.HIDDEN) {
                onPanelHidden(panel);
            }
        }

        public void onPanelExpanded(View panel) {
            BusProvider.post(new CloseKeyboardRequestedEvent());
        }

        public void onPanelCollapsed(View panel) {
            BusProvider.post(new DealboardClosedEvent());
        }

        public void onPanelAnchored(View panel) {
        }

        public void onPanelHidden(View panel) {
        }

        @Override
        public void onPanelSlide(View panel, float slideOffset) {
            // The library's offset runs from 0 when collapsed to 1 when expanded; this flips it,
            // so below 1 means collapsed and 0 means fully expanded.
            slideOffset = Math.abs(slideOffset - 1f);

            // update navbar if light theme
            if (lightTheme) {
                int startColor = slideOffset != 1f ? TenantManager
                        .getInstance().getToolbarColor() : TenantManager
                        .getInstance().getToolbarColor();

                int endColor = slideOffset != 1f ? TenantManager
                                .getInstance().getToolbarColor() : TenantManager
                                .getInstance().getToolbarColor();

                ArgbEvaluator evaluator = new ArgbEvaluator();
                // The colour is blended by the flipped offset and painted on the three buttons and
                // both bars.
                int currentColor = (int) evaluator.evaluate(slideOffset, endColor, startColor);

                ViewUtils.setBackgroundColor(reloadButton, currentColor);
                ViewUtils.setBackgroundColor(goBackButton, currentColor);
                ViewUtils.setBackgroundColor(goForwardButton, currentColor);
                ViewUtils.setBackgroundColor(topBar, currentColor);
                ViewUtils.setBackgroundColor(navBar, currentColor);
            }

            // The flipped range is split in halves. In the collapsed half (0.5 to 1), the nav
            // buttons and coupon box fade in: 0.75 gives 0.5 and 1 gives 1. In the expanded half
            // (0 to 0.5), the close button fades in: 0.25 gives 0.5 and 0 gives 1.
            boolean expanding = slideOffset < 0.5f;
            float halfOffset = 0f;
            if (!expanding) {
                halfOffset = (slideOffset - 0.5f) * 2f;
            }

            float inversedOffset = 0f;
            if (expanding) {
                inversedOffset = (0.5f - slideOffset) * 2f;
            }

            setAlphaById(panel, R.id.go_back_button, halfOffset);
            setAlphaById(panel, R.id.go_forward_button, halfOffset);
            setAlphaById(panel, R.id.reload_button, halfOffset);
            setAlphaById(panel, R.id.close_button_view, inversedOffset);
            // The pager fades opposite to the flipped offset: fully shown when expanded, invisible
            // when collapsed.
            setAlphaById(panel, R.id.view_pager, 1f-slideOffset);
            setAlphaById(panel, R.id.coupon_box, halfOffset);

            setTranslationById(panel, R.id.coupon_box, slideOffset);

            // Fully expanded removes the coupon box and top bar; fully collapsed removes the close
            // button. Between the two, all three stay visible so their alpha fades can be seen.
            boolean fullyOpen = slideOffset == 0f;
            setVisibilityById(panel, R.id.coupon_box, fullyOpen ? View.GONE : View.VISIBLE);
            setVisibilityById(panel, R.id.top_bar, fullyOpen ? View.GONE : View.VISIBLE);
            setVisibilityById(panel, R.id.close_button_view, slideOffset == 1f ? View.GONE : View.VISIBLE);
        }

        private void setAlphaById(View panel, int id, float alpha) {
            View view = panel.findViewById(id);
            if (view != null) {
                view.setAlpha(alpha);
            }
        }

        /**
         * Runs on every slide frame; views already in the wanted state are left alone.
         */
        private void setVisibilityById(View panel, int id, int visibility) {
            View view = panel.findViewById(id);
            if (view != null && view.getVisibility() != visibility) {
                view.setVisibility(visibility);
            }
        }

        /**
         * Slides the view from its place toward the left edge as the panel opens. With a 1000 px
         * panel and a 200 px view, offsetPixels is 400 − 800 = −400, so the view is at 0 when
         * collapsed and −400 when expanded, which moves a centred view to the left edge.
         */
        private void setTranslationById(View panel, int id, float offset) {
            View view = panel.findViewById(id);
            if (view != null) {
                float distance = panel.getWidth() / 2f - view.getWidth() / 2f;
                float offsetPixels = distance - (panel.getWidth() - view.getWidth());
                view.setTranslationX((1.0f - offset) * offsetPixels);
            }
        }
    }
}

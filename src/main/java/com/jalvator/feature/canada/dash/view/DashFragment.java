/*
 * Hosts the dash screen: it creates DashPresenter with a fresh DashModel and DashView, hands the
 * presenter a one-time initial tab index and source screen name, and records a featured-visit
 * event. While its view exists the toolbar is flattened, and onDestroyView restores the saved
 * elevation. Carousel auto-advance follows pause and resume, Otto registration lasts from onStart
 * to onStop, and the search menu item opens search suggestions.
 */
package com.jalvator.feature.canada.dash.view;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.media3.common.b;

import com.jalvator.R;
import com.jalvator.analytics.TrackingHelper;
import com.jalvator.analytics.feed.TrackingData;
import com.jalvator.enums.ScreenName;
import com.jalvator.feature.canada.dash.model.DashModel;
import com.jalvator.feature.canada.dash.presenter.DashPresenter;
import com.jalvator.feature.vertical.inStore.config.InStoreNativeFeatureConfig;
import com.jalvator.fragment.BaseFragment;
import com.jalvator.fragment.SearchSuggestionsFragment;
import com.jalvator.presenter.BasePresenter;
import com.jalvator.util.analytics.JalvatorEvent;
import com.jalvator.view.BaseView;
import com.jalvator.widget.AutoAdvancingViewPager;
import com.twotoasters.servos.util.otto.BusProvider;

public class DashFragment extends BaseFragment {
    /**
     * Toolbar elevation saved in onCreateView and restored in onDestroyView.
     */
    public float toolbarElevation;
    /**
     * Derived in onCreate from trackingData.sourceId and sent to the presenter together with the
     * initial tab index.
     */
    public String sourceScreenName;

    @Override
    public final int getActionBarTitleResId() {
        return 0;
    }

    @Override
    public final int getLayoutResourceId() {
        return R.layout.fragment_dash;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        Bundle fragmentArguments = getArguments();
        // When getArguments() is null, the default index below is written only into this local
        // Bundle, so createPresenterArguments, which reads getArguments(), passes no index.
        BaseBundle arguments = fragmentArguments == null ? new Bundle() : fragmentArguments;
        InStoreNativeFeatureConfig instance = InStoreNativeFeatureConfig.INSTANCE;
        if (instance.isFeatureSupported()) {
            instance.initialize();
        }
        // -1 marks an absent index. The default is page 2, which DashPagerAdapter builds as
        // PrimaryCampaignFragment.
        if (arguments.getInt("viewPagerIndex", -1) == -1) {
            arguments.putInt("viewPagerIndex", 2);
        }
        TrackingData t = this.trackingData;
        TrackingHelper.getInstance().getClass();
        TrackingHelper.trackEvent(t, JalvatorEvent.VISIT_FEATURED);
        sourceScreenName = ScreenName.Companion.fromId(this.trackingData.sourceId).screenName;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View toolbar = getToolbar();
        if (toolbar != null) {
            // The elevation is saved before it is zeroed so that onDestroyView can put it back.
            toolbarElevation = toolbar.getElevation();
            toolbar.setElevation(0.0f);
        }
        return super.onCreateView(layoutInflater, viewGroup, bundle);
    }

    @Override
    public final void onDestroyView() {
        View toolbar = getToolbar();
        if (toolbar != null) {
            toolbar.setElevation(toolbarElevation);
        }
        super.onDestroyView();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_search) {
            BasePresenter presenter = this.presenter;
            if (presenter != null) {
                // The source value falls back to 0 when the presenter has no view.
                int sourceIdValue = 0;
                if (presenter != null) {
                    BaseView view = ((DashPresenter) presenter).view;
                    if (view != null) {
                        sourceIdValue = ((DashView) view).getTrackingSourceValue();
                    }
                }
                Bundle args = new Bundle();
                // The bundle carries TrackingData with the view's source value under
                // "tracking_data"; returning true marks the item as handled.
                args.putSerializable("tracking_data", new TrackingData(null, sourceIdValue));
                b.u(sourceIdValue, args, SearchSuggestionsFragment.class, 1);
                return true;
            }
        }
        // Other items, and search while there is no presenter, go to the base class.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPause() {
        BasePresenter presenter = this.presenter;
        if (presenter != null) {
            AutoAdvancingViewPager carouselPager = ((DashView)((DashPresenter)presenter).view).carouselPager;
            if (carouselPager != null) {
                // Removes the pending auto-advance so the carousel does not page while the
                // fragment is paused.
                carouselPager.autoAdvanceHandler.removeCallbacks(carouselPager.autoAdvanceRunnable);
            }
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        BasePresenter presenter = this.presenter;
        if (presenter != null) {
            AutoAdvancingViewPager carouselPager = ((DashView)((DashPresenter)presenter).view).carouselPager;
            // Restarts only when auto-advance is on. Removing the callback first leaves at most
            // one pending runnable, so repeated resumes don't speed up paging.
            if (carouselPager != null && carouselPager.isAutoAdvancing) {
                carouselPager.autoAdvanceHandler.removeCallbacks(carouselPager.autoAdvanceRunnable);
                carouselPager.autoAdvanceHandler.postDelayed(carouselPager.autoAdvanceRunnable, carouselPager.autoAdvanceDelay);
            }
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Registration from onStart to onStop limits bus events to while the fragment is started.
        BusProvider.register(this);
    }

    @Override
    public final void onStop() {
        BusProvider.unregister(this);
        super.onStop();
    }

    @Override
    public final boolean showActionBarTitle() {
        return false;
    }

    @Override
    public final BasePresenter createPresenter() {
        // An existing presenter is reused. A new one gets a DashModel with sawPromotions false and
        // a DashView with pendingPageIndex -1.
        if (this.presenter == null) {
            DashModel model = new DashModel();
            model.sawPromotions = false;
            DashView view = new DashView(this, createPresenterArguments());
            view.pendingPageIndex = -1;
            this.presenter = new DashPresenter(model, view);
        }
        return this.presenter;
    }

    @Override
    public final Bundle createPresenterArguments() {
        Bundle bundle = super.createPresenterArguments();
        Bundle arguments = getArguments();
        if (arguments != null && arguments.containsKey("viewPagerIndex")) {
            bundle.putInt("viewPagerIndex", arguments.getInt("viewPagerIndex"));
            // The index is removed after being copied, so later calls don't apply the initial tab
            // again; the source screen name is sent only together with an index.
            arguments.remove("viewPagerIndex");
            bundle.putString("EXTRA_SOURCE_SCREEN_NAME", sourceScreenName);
        }
        return bundle;
    }
}

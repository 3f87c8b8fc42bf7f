/*
 * Hosts the dash screen: at creation it reads two feature flags, then lazily builds a
 * DashPresenter from a DashModel and a DashView that receive those flags and a one-shot pager
 * index. While its view exists it sets the toolbar's elevation to zero and restores it on view
 * teardown. It registers with the BusProvider bus between start and stop, and asks the presenter
 * to scroll forward on resume and back on pause. The search menu action posts an event that opens
 * search suggestions at the current page index.
 */
package com.jalvator.fragment;

import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.jalvator.R;
import com.jalvator.event.LaunchFragmentEvent;
import com.jalvator.model.DashModel;
import com.jalvator.presenter.BasePresenter;
import com.jalvator.presenter.DashPresenter;
import com.jalvator.util.ApptimizeHelper;
import com.jalvator.util.RxEventBus;
import com.jalvator.util.managers.AppFeatureManager;
import com.jalvator.view.DashView;
import com.twotoasters.servos.util.otto.BusProvider;

public class DashFragment extends BaseFragment
{
    /**
     * Toolbar elevation saved in onCreateView so that onDestroyView can put back the value it
     * replaced with zero.
     */
    private float toolbarElevation;
    private boolean supportsPersonalizedRecommendation;
    private boolean supportsCarouselAutoRotate;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        Bundle args = getArguments();
        if (args == null) {
            args = new Bundle();
        }

        // Both flags are read once per creation and reused by createPresenter and
        // buildViewArguments, so the model and the view see the same values for the fragment's
        // lifetime.
        supportsPersonalizedRecommendation = AppFeatureManager.isEngagerSearchTrayEnabled();
        supportsCarouselAutoRotate = !ApptimizeHelper.getInstance().isCarouselAutoRotateDisabled();

        // getInt returns the -1 default when the key is absent, and only then is index 2 written,
        // so an index passed in by the caller takes precedence.
        if (args.getInt("viewPagerIndex", -1) == -1) {
            args.putInt("viewPagerIndex", 2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Toolbar toolbar = getToolbar();
        if (toolbar != null) {
            toolbarElevation = toolbar.getElevation();
            // Flattened while this fragment's view exists; onDestroyView restores the saved value.
            toolbar.setElevation(0f);
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Balanced by the unregister call in onStop.
        BusProvider.register(this);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // scrollToNextPage on each resume is paired with scrollToPreviousPage on each pause; the
        // null check covers lifecycle calls before a presenter exists.
        if (presenter != null) {
            ((DashPresenter) presenter).scrollToNextPage();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Handles the search action only once a presenter exists; otherwise, and for any other
        // item, the superclass decides. Returning true marks the item as consumed.
        if (item.getItemId() == R.id.action_search && presenter != null) {
            LaunchFragmentEvent launchFragmentEvent = new LaunchFragmentEvent(SearchSuggestionsFragment.class, getCurrentPageIndex());
            launchFragmentEvent.setLaunchMode(1);
            RxEventBus.post(launchFragmentEvent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause()
    {
        if (presenter != null) {
            ((DashPresenter) presenter).scrollToPreviousPage();
        }
        super.onPause();
    }

    @Override
    public void onStop()
    {
        // Unregisters before the superclass stop, mirroring the order in onStart.
        BusProvider.unregister(this);
        super.onStop();
    }

    @Override
    public void onDestroyView()
    {
        Toolbar toolbar = getToolbar();
        if (toolbar != null) {
            toolbar.setElevation(toolbarElevation);
        }
        super.onDestroyView();
    }

    @Override
    protected BasePresenter createPresenter()
    {
        // Built once; later calls return the same presenter, so buildViewArguments runs at most
        // once through this path.
        if (presenter == null) {
            presenter = new DashPresenter(
                    new DashModel(supportsPersonalizedRecommendation),
                    new DashView(this, buildViewArguments()));
        }
        return presenter;
    }

    @Override
    protected Bundle buildViewArguments()
    {
        Bundle args = new Bundle();
        args.putBoolean("supportsPersonalizedRecommendation", supportsPersonalizedRecommendation);
        args.putBoolean("supportsCarouselAutoRotate", supportsCarouselAutoRotate);

        Bundle fragArgs = getArguments();
        // The index is copied and then removed from the fragment's own arguments, so it is used
        // once. With arguments {viewPagerIndex=2}, the first call yields view args holding 2, and
        // a later call yields view args without the key.
        if (fragArgs != null && fragArgs.containsKey("viewPagerIndex")) {
            args.putInt("viewPagerIndex", fragArgs.getInt("viewPagerIndex"));
            fragArgs.remove("viewPagerIndex");
        }

        return args;
    }

    private int getCurrentPageIndex()
    {
        // Falls back to page 0 before a presenter exists.
        return presenter != null ? ((DashPresenter) presenter).getCurrentPageIndex(): 0;
    }

    @Override
    protected int getTitleResId()
    {
        return 0;
    }

    @Override
    protected int getLayoutResId()
    {
        return R.layout.fragment_dash;
    }

    @Override
    public boolean isHomeUpEnabled() {
        return false;
    }
}

/*
 * Builds and runs the in-store cash back screen, and starts geofence scheduling once fine-location
 * permission is granted. The factory method stores two display flags in the fragment arguments,
 * and the header and title overrides both switch on shouldShowDashHeaders. Between onStart and
 * onStop the fragment is registered on the Otto bus, so permission results reach
 * onPermissionResultEvent only while it is started. The presenter is created lazily and only once,
 * pairing a fresh InStoreModel with an InStoreView built from this fragment.
 */
package com.jalvator.fragment.instore;

import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;

import com.jalvator.R;
import com.jalvator.event.PermissionResultEvent;
import com.jalvator.fragment.BaseFeaturedFragment;
import com.jalvator.model.InStoreModel;
import com.jalvator.presenter.BasePresenter;
import com.jalvator.presenter.InStorePresenter;
import com.jalvator.feature.geofence.GeofenceFeatureConfig;
import com.jalvator.util.PermissionHelper;
import com.jalvator.view.InStoreView;
import com.squareup.otto.Subscribe;
import com.twotoasters.servos.util.otto.BusProvider;

public class InStoreFragment extends BaseFeaturedFragment
{
    /**
     * @param showDashHeaders True to show the header, false otherwise
     * @param showSortOptions True if the sort options should be displayed, false otherwise.
     */
    public static InStoreFragment newInstance(boolean showDashHeaders, boolean showSortOptions)
    {
        // The flags go into the arguments bundle, which Android keeps when it recreates the
        // fragment, not into fields that would be lost.
        Bundle args = new Bundle();
        args.putBoolean("EXTRA_SHOULD_SHOW_DASH_HEADERS", showDashHeaders);
        args.putBoolean("EXTRA_SHOULD_SHOW_SORT_OPTIONS", showSortOptions);
        InStoreFragment fragment = new InStoreFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean isHeaderEnabled()
    {
        // The standard header and the dash headers exclude each other: the header is enabled
        // exactly when dash headers are off.
        return !shouldShowDashHeaders;
    }

    @Override protected int getTitleResId()
    {
        // With dash headers shown, 0 is returned instead of a string resource, so no title string
        // is supplied.
        return shouldShowDashHeaders ? 0 : R.string.in_store_header;
    }

    @Subscribe
    public void onPermissionResultEvent(PermissionResultEvent event)
    {
        // A bus event can be delivered while the fragment is not attached, and scheduling needs
        // the activity as its context, so both are checked first.
        if (isAdded())
        {
            FragmentActivity activity = getActivity();
            if (activity != null)
            {
                // Two checks are needed: the result must include fine location, and that entry
                // must be granted. Results for other permissions, or a denial, schedule nothing.
                boolean isFineLocationPermissionResult = PermissionHelper.containsPermission(event.getPermissions(),
                                                                            android.Manifest.permission.ACCESS_FINE_LOCATION);
                if (isFineLocationPermissionResult
                        && PermissionHelper.isPermissionGranted(
                        android.Manifest.permission.ACCESS_FINE_LOCATION, event.getPermissions(), event.getGrantResults()))
                {
                    GeofenceFeatureConfig.INSTANCE.scheduleGeofenceJob(activity);
                }
            }
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Registered after super.onStart and unregistered before super.onStop, so events arrive
        // only while the fragment is started.
        BusProvider.register(this);
    }

    @Override
    public void onStop()
    {
        BusProvider.unregister(this);
        super.onStop();
    }

    @Override protected BasePresenter createPresenter()
    {
        // The null check makes repeated calls return the same presenter; model is set only here,
        // so the cast to InStoreModel always holds.
        if (presenter == null)
        {
            model = new InStoreModel(shouldShowDashHeaders, R.string.instore_cash_back_screen_name);
            presenter = new InStorePresenter((InStoreModel) model, new InStoreView(this, buildViewArguments()));
        }
        return presenter;
    }
}

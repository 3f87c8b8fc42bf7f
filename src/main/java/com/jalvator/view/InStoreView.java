/*
 * Lists in-store offers through an InStoreAdapter and manages two optional list headers: one that
 * asks for the location permission and one that opens the add card tutorial. Each header is
 * inflated at most once. Its add method does nothing while the field is set, and its remove method
 * detaches it and clears the field so it can be added again. Calls made while the view is
 * detached, or with no host activity, are ignored. The toolbar takes the tenant color only when
 * the screen stands alone.
 */
package com.jalvator.view;

import android.Manifest;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.appcompat.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvator.R;
import com.jalvator.activity.DrawerActivity;
import com.jalvator.adapter.InStoreAdapter;
import com.jalvator.api.TenantManager;
import com.jalvator.fragment.BaseFeaturedFragment;
import com.jalvator.fragment.InStoreAddCardTutorialDialogFragment;
import com.jalvator.fragment.instore.InStoreFragment;
import com.jalvator.util.PermissionHelper;
import com.jalvator.util.RootUtil;
import com.jalvator.util.RxEventBus;
import com.jalvator.util.SharedPreferencesHelper;
import com.jalvator.util.StringHelper;

public class InStoreView extends FeaturedView
{

    private View tutorialHeader;
    private View locationHeader;

    public InStoreView(InStoreFragment fragment, Bundle savedInstanceState)
    {
        super(fragment, savedInstanceState);
    }

    /** Shown as a tab of the dash rather than as a screen of its own. */
    private boolean isEmbedded()
    {
        Bundle args = getFragment() != null ? getFragment().getArguments() : null;
        return args != null && args.getBoolean(BaseFeaturedFragment.EXTRA_SHOULD_SHOW_DASH_HEADERS, false);
    }

    @Override
    protected void initViews()
    {
        super.initViews();
        // Embedded in the dash, the toolbar keeps whatever color the host set.
        if (!isEmbedded())
        {
            setToolbarColor(TenantManager.getInstance().getToolbarColor());
        }
    }

    @Override
    protected BaseAdapter createAdapter()
    {
        // Built lazily and only while attached, so this returns null before attachment; later
        // calls return the same adapter.
        if (adapter == null && isAttached())
        {
            adapter = new InStoreAdapter();
        }
        return adapter;
    }

    public void addLocationHeader()
    {
        // Read once and captured by the click listener below.
        final Activity activity = getHostActivity();
        if (isAttached() && locationHeader == null && activity != null)
        {
            locationHeader = LayoutInflater.from(activity).inflate(R.layout.location_error_header, null);
            // Tinted with the tenant's primary color and placed at the start of the error text.
            Drawable mapPltIcon = DrawableCompat.wrap(ContextCompat.getDrawable(activity, R.drawable.ic_map_plt));
            DrawableCompat.setTint(mapPltIcon, TenantManager.getInstance().getPrimaryColor());
            TextView textView = (TextView) locationHeader.findViewById(R.id.location_error);
            textView.setCompoundDrawablesWithIntrinsicBounds(mapPltIcon, null, null, null);
            locationHeader.findViewById(R.id.location_error_action).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The prompt flag is set false before the request, whatever the request's
                    // outcome.
                    SharedPreferencesHelper.setShowLocationPrompt(false);
                    PermissionHelper.requestPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION, null);
                }
            });
            listView.addHeaderView(locationHeader);
        }
    }

    public void addTutorialHeader()
    {
        // The cast runs before the null check; a null host activity casts without error and the
        // check then rejects it.
        AppCompatActivity activity = (AppCompatActivity) getHostActivity();
        if (isAttached() && tutorialHeader == null && activity != null)
        {
            tutorialHeader = LayoutInflater.from(activity).inflate(R.layout.tutorial_header, null);
            TextView tutorialIcon = (TextView) tutorialHeader.findViewById(R.id.tutorial_icon);
            Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.ic_ic_help_outline_24px);
            // A missing drawable is passed on as null, which leaves the text without an icon.
            if (drawable != null)
            {
                drawable = DrawableCompat.wrap(drawable);
                DrawableCompat.setTint(drawable, TenantManager.getInstance()
                                                        .getPrimaryColor());
            }

            tutorialIcon.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            TextView tutorialLink = (TextView) tutorialHeader.findViewById(R.id.action_link);
            tutorialLink.setText(StringHelper.getString(R.string.view_tutorial));
            tutorialLink.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Rooted devices get the rooted event instead of the tutorial.
                    if (RootUtil.isRooted())
                    {
                        RxEventBus.post(new DrawerActivity.RootedDeviceFoundEvent());
                    }
                    else
                    {
                        InStoreAddCardTutorialDialogFragment.showTutorial();
                    }
                }
            });
            listView.addHeaderView(tutorialHeader);
        }
    }

    public void removeTutorialHeader()
    {
        if (isAttached() && tutorialHeader != null && listView != null)
        {
            // Clearing the field lets addTutorialHeader inflate a fresh header later;
            // removeLocationHeader does the same for its header.
            listView.removeHeaderView(tutorialHeader);
            tutorialHeader = null;
        }
    }

    public void removeLocationHeader()
    {
        if (isAttached() && listView != null && locationHeader != null)
        {
            listView.removeHeaderView(locationHeader);
            locationHeader = null;
        }
    }

    /**
     * After a link failed, the rows are bound again so their link buttons leave the linking state.
     */
    public void resetLinkingState()
    {
        // Does nothing if createAdapter never built an adapter.
        if (adapter != null)
        {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getScreenId()
    {
        return 213;
    }

    @Override
    protected int getTitleResId()
    {
        return R.string.ab_instore;
    }
}

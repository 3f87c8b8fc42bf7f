/*
 * Shows the onboarding list of stores the user can mark as favorites. bindViews builds the adapter
 * with the subclass's selection flag, wraps it in an EmptyView shown when the list is empty,
 * attaches both to the ListView and styles the toolbar. createMenu adds a confirm checkmark and a
 * search item that stays visible only when the subclass enables search. A checkmark tap disables
 * the item and posts OnboardingCheckmarkClickedEvent on RxEventBus. The public setters feed
 * stores, selections, header text and checkmark visibility back in, and they do nothing while
 * detached or before the views or menu exist.
 */
package com.jalvator.view;

import android.content.Intent;
import android.content.res.Resources;
import androidx.core.view.MenuItemCompat;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvator.R;
import com.jalvator.adapter.OnboardingFavoritesAdapter;
import com.jalvator.data.StoreModel;
import com.jalvator.util.RxEventBus;
import com.jalvator.util.SearchViewHelper;
import com.jalvator.util.StringHelper;
import com.jalvator.util.TenantHelper;
import com.jalvator.widget.EmptyView;

import java.util.List;
import java.util.Set;

public abstract class OnboardingFavoritesView extends BaseActivityView {

    /**
     * Null until createMenu runs, so setCheckmarkVisible before the menu is built has no effect.
     */
    private MenuItem checkmarkItem;
    /**
     * Created in bindViews with the selection flag, which cannot change afterwards.
     */
    private OnboardingFavoritesAdapter storesAdapter;
    private TextView headerText;

    public OnboardingFavoritesView(AppCompatActivity activity) {
        super(activity);
    }

    /**
     * emptyView is an inherited field; it is given the list container id and the adapter so it can
     * switch between the list and the not-found message.
     */
    @Override
    public void bindViews() {

        final AppCompatActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        // Setup empty view
        View emptyContainer = activity.findViewById(R.id.root_empty_view_container);
        headerText = (TextView) activity.findViewById(R.id.onboarding_favorites_header);
        storesAdapter = new OnboardingFavoritesAdapter(isSelectionEnabled());
        emptyView = new EmptyView(emptyContainer, R.id.root_list_view_container, storesAdapter, 0);
        emptyView.setEmptyDescriptionText(R.string.onboarding_favorites_search_not_found);
        emptyView.init();

        // List view
        ListView storesList = (ListView) activity.findViewById(R.id.stores_list);
        storesList.setEmptyView(emptyView);
        storesList.setAdapter(storesAdapter);

        // Action bar
        setupToolbar(getActivity());
    }


    /**
     * Returning true lets the menu show; when detached the base class decides instead.
     */
    @Override
    public boolean createMenu(Menu menu) {
        if(isActivityAttached()) {
            final AppCompatActivity activity = getActivity();

            // Save the checkmark item
            activity.getMenuInflater().inflate(R.menu.menu_onboarding_confirm, menu);
            checkmarkItem = menu.findItem(R.id.onboarding_confirm_menu_item);

            // Set up the favorites search
            MenuItem searchItem = menu.findItem(R.id.onboarding_favorites_search_menu_item);
            // Search is configured only when enabled; otherwise the inflated item is just hidden,
            // not removed.
            if (isSearchEnabled()) {
                final SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
                SearchViewHelper.setupSearchItem(searchItem, searchView, activity);
                SearchViewHelper.setupSearchView(searchView);
            } else {
                searchItem.setVisible(false);
            }

            return true;
        } else {
            return super.createMenu(menu);
        }
    }

    /**
     * Tints only while attached, but returns true in every case.
     */
    @Override
    public boolean prepareMenu(Menu menu) {
        if(isActivityAttached()) {
            TenantHelper.tintToolbarMenu(menu);
        }
        return true;
    }

    /**
     * The checkmark is disabled before posting so that a second tap cannot post a second event;
     * nothing in this class enables it again.
     */
    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        if(isActivityAttached()) {
            // Disable the checkmark and post the click
            if (item.getItemId() == R.id.onboarding_confirm_menu_item) {
                if (null != checkmarkItem) {
                    checkmarkItem.setEnabled(false);
                }
                RxEventBus.post(new OnboardingCheckmarkClickedEvent());
                return true;
            }
        }
        return super.onMenuItemSelected(item);
    }

    public void setCheckmarkVisible(boolean isVisible) {
        if(isActivityAttached()) {
            if (null != checkmarkItem) {
                checkmarkItem.setVisible(isVisible);
            }
        }
    }

    /**
     * notifyDataSetChanged is needed so rows already on screen redraw their favorite state from
     * the new set.
     */
    public void setSelectedStoreIds(Set<Long> selectedStoreIds) {
        if(isActivityAttached()) {
            if (null != storesAdapter) {
                storesAdapter.setFavoriteStoreIds(selectedStoreIds);
                storesAdapter.notifyDataSetChanged();
            }
        }
    }

    public void setHeaderText(String headerTextStr) {
        if(isActivityAttached()) {
            if (null != headerText) {
                headerText.setText(headerTextStr);
            }
        }
    }

    public void setStores(List<StoreModel> stores) {
        if(isActivityAttached()) {
            if (null != storesAdapter) {
                storesAdapter.setItems(stores);
            }
        }
    }

    /**
     * Does nothing if no activity is attached; otherwise starts the intent and finishes this
     * screen.
     */
    public void startActivityAndFinish(Intent openActivity) {
        AppCompatActivity activity =  getActivity();
        if(null != activity) {
            activity.startActivity(openActivity);
            activity.finish();
        }
    }

    /**
     * The same offset is used for both the start and end insets; home-as-up is turned on so the
     * toolbar shows a back arrow.
     */
    private void setupToolbar(AppCompatActivity activity) {
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.action_bar);
        if (toolbar != null) {
            // Set the toolbar offset
            Resources resources = activity.getResources();
            int toolbarOffset =
                    resources.getDimensionPixelSize(R.dimen.brand_list_toolbar_side_offset);
            toolbar.setContentInsetsRelative(toolbarOffset, toolbarOffset);

            // Set the background color
            TenantHelper.setToolbarBackground(toolbar);

            // Set the toolbar as the support action bar, and the title
            activity.setSupportActionBar(toolbar);
            ActionBar actionBar = activity.getSupportActionBar();
            if (null != actionBar) {
                actionBar.setTitle(StringHelper.getString(R.string.onboarding_favorites_title));
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_onboarding_favorites;
    }

    /** Whether the store search capability is enabled for this mode. */
    protected abstract boolean isSearchEnabled();

    /** Whether the store selection is enabled or disabled. */
    protected abstract boolean isSelectionEnabled();

    //------------------------------------------
    // Events
    //------------------------------------------

    public static final class OnboardingCheckmarkClickedEvent { }
}

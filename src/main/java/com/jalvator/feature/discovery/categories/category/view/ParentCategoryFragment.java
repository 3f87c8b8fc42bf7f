/*
 * Category screen fragment that reads its category and deep-link settings from the arguments in
 * onCreate, logs a categories visit, and builds a CategoryPresenter once. The presenter gets a
 * CategoryStoreModel copied from these fields together with a CategoryView. createPresenter
 * therefore depends on onCreate having run first.
 */
package com.jalvator.feature.discovery.categories.category.view;

import android.os.BaseBundle;
import android.os.Bundle;

import com.jalvator.R;
import com.jalvator.analytics.TrackingHelper;
import com.jalvator.feature.discovery.categories.category.model.CategoryStoreModel;
import com.jalvator.feature.discovery.categories.category.presenter.CategoryPresenter;
import com.jalvator.fragment.BaseFragment;
import com.jalvator.presenter.BasePresenter;
import com.jalvator.util.analytics.JalvatorEvent;

import java.util.HashMap;

public class ParentCategoryFragment extends BaseFragment
{
    /**
     * -1 stands for no category and is also used when the categoryId argument is missing.
     */
    public int categoryId = -1;

    public String categoryTitle;

    public int deepLinkCategoryId;

    public int deepLinkSubCategoryId;

    public boolean isDeeplink;

    @Override
    public final int getActionBarTitleResId()
    {
        return R.string.category_parent_title;
    }

    @Override
    public final int getLayoutResourceId()
    {
        return R.layout.fragment_category;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        BaseBundle args = getArguments();
        // Without a categoryId argument the screen falls back to -1 and the all-stores title.
        if (args != null && args.containsKey("categoryId"))
        {
            this.categoryId = args.getInt("categoryId", -1);
            // Bundle.getString returns the all-stores text when the key is absent or mapped to
            // null.
            this.categoryTitle = args.getString("categoryTitle", getString(R.string.all_stores));
        }
        else
        {
            this.categoryId = -1;
            this.categoryTitle = getString(R.string.all_stores);
        }

        // isDeeplink is assigned inside the test. With null arguments it keeps its prior value,
        // false on a new instance, and the deep-link ids stay at their field default 0 rather than
        // -1.
        if (args != null && (this.isDeeplink = args.getBoolean("isDeeplink")))
        {
            this.deepLinkCategoryId = args.getInt("deepLinkCategoryId", -1);
            this.deepLinkSubCategoryId = args.getInt("deepLinkSubCategoryId", -1);
        }

        TrackingHelper.getInstance();
        HashMap map = new HashMap<>();
        TrackingHelper.addTrackingData(this.trackingData, map);
        TrackingHelper.trackEvent(JalvatorEvent.VISIT_CATEGORIES, map);
    }

    @Override
    public final BasePresenter createPresenter()
    {
        // The presenter is built only once; later calls return it unchanged, even if the fields
        // change afterwards.
        if (presenter == null)
        {
            CategoryStoreModel model = new CategoryStoreModel();
            model.categoryId = categoryId;
            model.categoryTitle = categoryTitle;
            model.deepLinkCategoryId = deepLinkCategoryId;
            model.deepLinkSubCategoryId = deepLinkSubCategoryId;
            model.isDeeplink = isDeeplink;
            CategoryView view = new CategoryView(this, getViewBundle());
            presenter = new CategoryPresenter(model, view);
        }

        return presenter;
    }
}

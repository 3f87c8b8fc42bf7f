/*
 * Binds category entries into list rows and reuses inflated rows through a holder stored in each
 * row's tag. Each row shows the item's categoryName in a badged name widget, and the divider is
 * hidden on every row.
 */
package com.jalvator.feature.discovery.categories.category.view;

import android.view.View;
import android.view.ViewGroup;

import com.jalvator.R;
import com.jalvator.adapter.BaseListAdapter;
import com.jalvator.feature.discovery.categories.category.model.CategoryModel;
import com.jalvator.widget.BadgedStoreNameWidget;

public class CategoryAdapter extends BaseListAdapter
{
    /**
     * Caches the two child views of a row so recycled rows skip the findViewById lookups.
     */
    public class CategoryViewHolder
    {
        public BadgedStoreNameWidget nameWidget;

        public View dividerView;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent)
    {
        View view;
        CategoryViewHolder holder;

        // A null convertView means there is no recycled row, so one is inflated, its children are
        // looked up once, and the holder is set as the tag that later reuse reads back.
        if (convertView == null)
        {
            view = androidx.media3.common.b.e(parent, R.layout.item_category, parent, false);
            holder = new CategoryViewHolder();
            holder.nameWidget = (BadgedStoreNameWidget) view.findViewById(R.id.categoryNameTextView);
            holder.dividerView = view.findViewById(R.id.dividerView);
            view.setTag(holder);
        }
        else
        {
            view = convertView;
            holder = (CategoryViewHolder) view.getTag();
        }

        // Items must be CategoryModel instances; any other type makes this cast fail.
        CategoryModel categoryModel = (CategoryModel) getItem(position);
        holder.nameWidget.setText(categoryModel.categoryName);
        // Set on every bind, so a recycled row never keeps a visible divider.
        holder.dividerView.setVisibility(View.GONE);

        return view;
    }
}

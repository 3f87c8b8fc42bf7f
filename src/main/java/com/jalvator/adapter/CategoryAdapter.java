/*
 * Shows each CategoryModel as one row with its name and a hidden divider. Rows are reused through
 * a CategoryViewHolder stored as the view tag, and the list declares no header or footer rows.
 */
package com.jalvator.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.jalvator.R;
import com.jalvator.data.CategoryModel;
import com.jalvator.widget.BadgedStoreNameWidget;

public class CategoryAdapter extends BaseListAdapter {

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CategoryViewHolder holder;
        // A row is inflated only when none is recycled. The holder is stored as the tag, so
        // recycled rows skip the view lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_category, parent, false);
            holder = new CategoryViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CategoryViewHolder) convertView.getTag();
        }

        // Items are cast to CategoryModel, so the list must hold only categories.
        CategoryModel category = (CategoryModel) getItem(position);

        holder.categoryNameTextView.setText(category.getCategoryName());
        // Hidden on every bind, recycled rows included.
        holder.dividerView.setVisibility(View.GONE);

        return convertView;
    }

    @Override
    protected int getHeaderCount() {
        return 0;
    }

    @Override
    protected int getFooterCount() {
        return 0;
    }

    /*** ViewHolder ***/

    public class CategoryViewHolder {

        public BadgedStoreNameWidget categoryNameTextView;

        public View dividerView;

        public CategoryViewHolder(View view) {
            // Fills the two public fields from the row view; injection needs those fields to stay
            // non-private.
            ButterKnife.inject(this, view);
        }
    }
}

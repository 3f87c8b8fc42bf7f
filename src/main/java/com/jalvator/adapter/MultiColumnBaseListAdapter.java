package com.jalvator.adapter;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.jalvator.adapter.holder.MultiColumnListViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter that shows its items in a grid: each row of the list holds up to {@link #columnCount} cells,
 * side by side with {@link #horizontalSpacing} between them. A subclass creates a cell's view (with its
 * {@link MultiColumnListViewHolder} in the view's tag) and binds an item to it. The constructor's resource names
 * the number of columns (an integer resource); {@link #getSpanCount()} can give it instead.
 */
public abstract class MultiColumnBaseListAdapter extends BaseAdapter {

    protected List itemList = new ArrayList();
    protected final int columnsResId;
    protected int columnCount;
    protected int numColumns;
    protected int horizontalSpacing;
    protected int verticalSpacing;
    protected int columnSpacing;
    protected int rowSpacing;
    private boolean dimensionsSet;

    public MultiColumnBaseListAdapter() {
        this(0);
    }

    public MultiColumnBaseListAdapter(int columnsResId) {
        this.columnsResId = columnsResId;
    }

    // Items ---------------------------------------------------------------------------------------------------

    @SuppressWarnings("unchecked")
    public void setItems(List items) {
        itemList = items != null ? new ArrayList(items) : new ArrayList();
        notifyDataSetChanged();
    }

    /** The stores the grid shows (see {@link #setItems(List)}). */
    public void setStores(List stores) {
        setItems(stores);
    }

    public List getItems() {
        return itemList;
    }

    /** The number of items (cells), not of rows. */
    public int getItemCount() {
        return itemList.size();
    }

    /** The item of a cell, by its index among the items. */
    @Override
    public Object getItem(int position) {
        return position >= 0 && position < itemList.size() ? itemList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** The number of rows. */
    @Override
    public int getCount() {
        int columns = getColumnCount();
        return (itemList.size() + columns - 1) / columns;
    }

    public int getColumnCount() {
        if (columnCount <= 0) {
            int span = getSpanCount();
            if (span > 0) {
                columnCount = span;
            } else if (columnsResId != 0) {
                Resources resources = com.jalvator.JalvatorApp.getInstance().getResources();
                columnCount = "integer".equals(resources.getResourceTypeName(columnsResId)) ? resources.getInteger(columnsResId) : 1;
            }
            columnCount = Math.max(columnCount, 1);
            numColumns = columnCount;
        }
        return columnCount;
    }

    // The grid --------------------------------------------------------------------------------------------------

    @Override
    public View getView(int row, View convertView, ViewGroup parent) {
        if (!dimensionsSet) {
            dimensionsSet = true;
            initDimensions();
            initSpacing();
        }
        int columns = getColumnCount();
        LinearLayout rowLayout = new LinearLayout(parent.getContext());
        rowLayout.setOrientation(LinearLayout.HORIZONTAL);
        int spacing = getVerticalSpacing();
        rowLayout.setPadding(0, row == 0 ? 0 : spacing / 2, 0, row == getCount() - 1 ? 0 : spacing / 2);
        for (int column = 0; column < columns; column++) {
            int position = row * columns + column;
            View cell;
            if (position < itemList.size()) {
                cell = createView(rowLayout, position);
                Object tag = cell.getTag();
                MultiColumnListViewHolder holder = tag instanceof MultiColumnListViewHolder
                        ? (MultiColumnListViewHolder) tag : new MultiColumnListViewHolder(cell);
                bindViewHolder(rowLayout, position, holder);
            } else {
                cell = new FrameLayout(parent.getContext());
            }
            rowLayout.addView(cell, createLayoutParams(column));
        }
        return rowLayout;
    }

    /** A cell of the column: equal widths, half the spacing on each inner side. */
    protected LinearLayout.LayoutParams createLayoutParams(int position) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        int spacing = getHorizontalSpacing();
        params.leftMargin = position == 0 ? 0 : spacing / 2;
        params.rightMargin = position == getColumnCount() - 1 ? 0 : spacing / 2;
        return params;
    }

    /** Sets the spacings from the resources, once, before the first row is shown. */
    protected void initDimensions() {
    }

    protected void initSpacing() {
    }

    protected int getHorizontalSpacing() {
        return horizontalSpacing > 0 ? horizontalSpacing : columnSpacing;
    }

    protected int getVerticalSpacing() {
        return verticalSpacing > 0 ? verticalSpacing : rowSpacing;
    }

    // A cell -----------------------------------------------------------------------------------------------------

    /** The view of the cell at the position, with its holder in the view's tag. */
    protected View createView(ViewGroup parent, int position) {
        return createItemView(parent, position);
    }

    protected View createItemView(ViewGroup parent, int position) {
        return new FrameLayout(parent.getContext());
    }

    /** Shows the item of the position in its cell. */
    protected void bindViewHolder(ViewGroup parent, int position, MultiColumnListViewHolder holder) {
        bindItemView(parent, position, holder);
    }

    protected void bindItemView(ViewGroup parent, int position, MultiColumnListViewHolder holder) {
        bindView(parent, position, holder);
    }

    protected void bindView(ViewGroup parent, int position, MultiColumnListViewHolder holder) {
        bindGridItemView(parent, position, holder);
    }

    protected void bindGridItemView(ViewGroup parent, int position, MultiColumnListViewHolder holder) {
    }

    protected Class<? extends MultiColumnListViewHolder> getViewHolderClass() {
        return MultiColumnListViewHolder.class;
    }

    // What the list shows around the grid ----------------------------------------------------------------------------

    /** The number of columns, when the subclass gives it; 0 reads it from the constructor's resource. */
    protected int getSpanCount() {
        return 0;
    }

    /** The layout of the screen that holds the grid, or 0. */
    protected int getLayoutId() {
        return 0;
    }

    /** The title of the grid's header, or 0. */
    protected int getTitleRes() {
        return 0;
    }

    /** The tracking source of taps in the grid (a string resource), or 0. */
    protected int getSourceId() {
        return 0;
    }

    /** Whether a cell shows its label (a store's name) under its image. */
    protected boolean isLabelVisible() {
        return true;
    }

    protected boolean isHeaderShown() {
        return isHeaderEnabled();
    }

    protected boolean isHeaderEnabled() {
        return false;
    }

    protected boolean isSectionEnabled() {
        return false;
    }

    protected boolean isFooterEnabled() {
        return false;
    }
}

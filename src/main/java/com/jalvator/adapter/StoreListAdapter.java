package com.jalvator.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.jalvator.R;
import com.jalvator.adapter.holder.StoreGridViewHolder;
import com.jalvator.adapter.holder.MultiColumnListViewHolder;
import com.jalvator.adapter.holder.StoreListViewHolder;
import com.jalvator.cache.FavoriteModelManager;
import com.jalvator.data.StoreModel;
import com.jalvator.event.StoreLayoutClickedEvent;
import com.jalvator.util.ImageHelper;
import com.jalvator.util.RxEventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of stores ({@link StoreModel}): each row shows the store's logo, name and cash back with its favourite
 * heart; a tap on the row opens the store ({@link #onLayoutClicked}), a tap on the heart asks to add or remove the
 * favourite ({@link FavoriteButtonClickedEvent}). Subclasses draw rows of their own.
 */
public class StoreListAdapter extends BaseListAdapter {

    /** The member tapped the heart of a store; isFavorite is the state before the tap. */
    public static class FavoriteButtonClickedEvent {
        public final long storeId;
        public final boolean isFavorite;

        public FavoriteButtonClickedEvent(long storeId, boolean isFavorite) {
            this.storeId = storeId;
            this.isFavorite = isFavorite;
        }
    }

    /** The stores the list shows, in order. */
    protected List<StoreModel> storeList = new ArrayList<>();
    /** The row last tapped, when selection is enabled; -1 for none. */
    protected int selectedPosition = -1;
    /** The layout of a store's cell ({@link StoreListViewHolder} views), or 0 for the plain row. */
    protected final int cellLayoutId;

    public StoreListAdapter() {
        this(0);
    }

    /** A list whose stores are drawn in cells of this layout. */
    public StoreListAdapter(int cellLayoutId) {
        this.cellLayoutId = cellLayoutId;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setItems(List items) {
        storeList = items != null ? new ArrayList<StoreModel>(items) : new ArrayList<StoreModel>();
        super.setItems(items);
    }

    /** The store at this position, or null past the end. */
    public StoreModel getStoreAt(int position) {
        return storeList != null && position >= 0 && position < storeList.size() ? storeList.get(position) : null;
    }

    /** The tracking source that the sign-in screen is told about when a signed-out member taps a heart. */
    protected int getAuthRequestCode() {
        return 0;
    }

    /** The id of this list among the lists of one screen. */
    protected long getListId() {
        return 0;
    }

    /** Whether a tapped row stays marked as selected. */
    protected boolean isSelectionEnabled() {
        return false;
    }

    /** The rows the list shows above this adapter's first row. */
    protected int getSectionOffset() {
        return 0;
    }

    /** A tap on a store's row: marks it when selection is enabled, then opens it. */
    protected void handleStoreClick(int position, StoreModel store) {
        if (isSelectionEnabled()) {
            selectedPosition = position;
            notifyDataSetChanged();
        }
        onLayoutClicked(position, store);
    }

    protected void onLayoutClicked(int position, StoreModel store) {
        RxEventBus.post(new StoreLayoutClickedEvent(store));
    }

    // Cells of a layout of their own -------------------------------------------------------------------------

    /** A cell of the cell layout, with its holder in the view's tag. */
    public View createItemView(ViewGroup parent, int position) {
        View view = LayoutInflater.from(parent.getContext()).inflate(cellLayoutId, parent, false);
        view.setTag(isGridEnabled() ? new StoreGridViewHolder(view) : new StoreListViewHolder(view));
        if (dropShadowEnabled) {
            ViewCompat.setElevation(view, view.getResources().getDisplayMetrics().density * 2);
        }
        return view;
    }

    public void bindViewHolder(ViewGroup parent, int position, MultiColumnListViewHolder holder) {
        bindRow(parent, position, holder);
    }

    /** Binds one cell; subclasses add their own values after the store's. */
    protected void bindRow(ViewGroup parent, int position, MultiColumnListViewHolder holder) {
        bindItemView(parent, position, holder);
    }

    /** Whether the cells are grid cells ({@link StoreGridViewHolder}). */
    protected boolean isGridEnabled() {
        return false;
    }

    /** The cells draw a shadow under them. */
    protected boolean dropShadowEnabled;

    /** The store's cash back as a cell shows it, with or without its label. */
    protected String getDisplayText(StoreModel store, boolean withLabel) {
        return store != null ? store.getCashBackText(withLabel) : null;
    }

    /** What a tap on the store's cell does; null for the list's own handling. */
    protected View.OnClickListener getStoreClickListener(StoreModel store) {
        return null;
    }

    /** Shows the store of the position in its cell: logo, name, cash back, the heart (unless hidden). */
    protected void bindItemView(ViewGroup parent, final int position, MultiColumnListViewHolder holder) {
        final StoreModel store = getStoreAt(position);
        if (store == null || !(holder instanceof StoreListViewHolder)) {
            return;
        }
        StoreListViewHolder cell = (StoreListViewHolder) holder;
        if (cell.logoImageView != null) {
            ImageHelper.loadStoreLogo(cell.logoImageView, store);
        }
        if (cell.storeNameTextView != null) {
            cell.storeNameTextView.setText(store.getDisplayName());
        }
        if (cell.cashBackTextView != null) {
            cell.cashBackTextView.setText(store.getCashBackText());
        }
        if (cell.favoriteLayout != null) {
            final boolean favorite = FavoriteModelManager.isFavorite(store.getStoreId());
            cell.favoriteLayout.setVisibility(isFavoriteHidden() ? View.GONE : View.VISIBLE);
            cell.favoriteLayout.setSelected(favorite);
            cell.favoriteLayout.setOnClickListener(v -> RxEventBus.post(new FavoriteButtonClickedEvent(store.getStoreId(), favorite)));
        }
        cell.itemLayout.setSelected(isSelectable() && position == selectedPosition);
        View.OnClickListener storeClickListener = getStoreClickListener(store);
        cell.itemLayout.setOnClickListener(storeClickListener != null ? storeClickListener : v -> handleStoreClick(position, store));
    }

    public Class getViewHolderClass() {
        return StoreListViewHolder.class;
    }

    /** Whether the list can be narrowed by filters. */
    public boolean isFilterable() {
        return false;
    }

    /** Whether a tapped cell stays marked (see {@link #isSelectionEnabled()}). */
    public boolean isSelectable() {
        return isSelectionEnabled();
    }

    /** Whether the cells hide the favourite heart. */
    protected boolean isFavoriteHidden() {
        return false;
    }

    /** The layout of the screen that holds the list, or 0. */
    protected int getLayoutId() {
        return 0;
    }

    /** The number of columns of the grid the list sits in, or 0 for the screen's default. */
    protected int getSpanCount() {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (cellLayoutId != 0) {
            View cell = convertView != null ? convertView : createItemView(parent, position);
            bindViewHolder(parent, position, (MultiColumnListViewHolder) cell.getTag());
            return cell;
        }
        View view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.multi_list_single_item, parent, false);
        final StoreModel store = getStoreAt(position);
        if (store == null) {
            return view;
        }
        ImageHelper.loadStoreLogo((ImageView) view.findViewById(R.id.multiListStoreLogo), store);
        ((TextView) view.findViewById(R.id.multiListStoreName)).setText(store.getDisplayName());
        ((TextView) view.findViewById(R.id.multiListStoreCashBack)).setText(store.getCashBackText());
        final boolean favorite = FavoriteModelManager.isFavorite(store.getStoreId());
        View heart = view.findViewById(R.id.multiListStoreFavorite);
        heart.setSelected(favorite);
        heart.setOnClickListener(v -> RxEventBus.post(new FavoriteButtonClickedEvent(store.getStoreId(), favorite)));
        view.setSelected(isSelectionEnabled() && position == selectedPosition);
        view.setOnClickListener(v -> handleStoreClick(position, store));
        return view;
    }
}

/*
 * A ListView adapter for rows of mixed kinds, each a MultiListModel whose view type picks one of
 * four binders. ListView hands back a recycled view only for a row of the same type, so each
 * binder can reuse the view, and the holder stored in its tag, as is. Taps post events on
 * RxEventBus; the sort header also writes the shared sort type in JalvatorAppVars and redraws the
 * list. Subclasses adjust behaviour through getSectionOffset and getAuthRequestCode.
 */
package com.jalvator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvator.JalvatorAppVars;
import com.jalvator.R;
import com.jalvator.cache.FavoriteModelManager;
import com.jalvator.data.StoreModel;
import com.jalvator.event.AuthenticatedWrapperEvent;
import com.jalvator.event.RequestedAddFavoriteStoreEvent;
import com.jalvator.event.RequestedRemoveFavoriteStoreEvent;
import com.jalvator.event.StoreLayoutClickedEvent;
import com.jalvator.model.MultiListGroupModel;
import com.jalvator.model.MultiListHeaderModel;
import com.jalvator.model.MultiListModel;
import com.jalvator.model.MultiListSingleModel;
import com.jalvator.util.ImageHelper;
import com.jalvator.util.RxEventBus;
import com.jalvator.view.FeaturedView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The list of a campaign or a featured tab that mixes kinds of rows ({@link MultiListModel}): section titles, the
 * sort choice, stores with their favourite heart, and groups of items that scroll sideways. Screens with rows of
 * their own subclass it and draw those, leaving the others to it.
 */
public class MultiListAdapter extends BaseAdapter {

    /** The member tapped "See all" on the group with this title. */
    public static class SeeAllButtonClickedEvent {
        /**
         * The title of the group whose "See all" was tapped, as the group model gives it.
         */
        public final String title;

        public SeeAllButtonClickedEvent(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }
    }

    /** The views of a group row. */
    public static class MultiListGroupHolder {
        public final TextView groupTitleTextView;
        public final RecyclerView groupRecyclerView;

        public MultiListGroupHolder(Context context, View view) {
            groupTitleTextView = view.findViewById(R.id.groupTitleTextView);
            groupRecyclerView = view.findViewById(R.id.groupRecyclerView);
            // The sideways layout manager is set once, when the holder is created, and recycled
            // group rows keep it.
            groupRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        }
    }

    /**
     * Kept in the row's tag, so a recycled store row skips the view lookups.
     */
    private static class StoreHolder {
        final ImageView logo;
        final TextView name;
        final TextView cashBack;
        final ImageView favorite;

        StoreHolder(View view) {
            logo = view.findViewById(R.id.multiListStoreLogo);
            name = view.findViewById(R.id.multiListStoreName);
            cashBack = view.findViewById(R.id.multiListStoreCashBack);
            favorite = view.findViewById(R.id.multiListStoreFavorite);
        }
    }

    /**
     * Every item must be a MultiListModel, because getItemViewType and getView cast to it.
     */
    protected List<Object> items = new ArrayList<>();
    /** Whether store rows show their details (share, shop now, subtitle). */
    protected boolean detailsVisible = true;
    /** Whether offer rows show their action buttons. */
    protected boolean showActions = true;
    /** Whether offer rows show the previous cash back with their info and link buttons. */
    protected boolean showPreviousCashBack = true;

    /**
     * Copied on the way in; a null list gives an empty list.
     */
    public void setItems(List<Object> items) {
        this.items = items != null ? new ArrayList<>(items) : new ArrayList<>();
        notifyDataSetChanged();
    }

    /**
     * Does not notify, so the change shows only when rows are next bound.
     */
    public void setShowActions(boolean showActions) {
        this.showActions = showActions;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Not bounds-checked; the list asks only for positions below getCount.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // ListView needs every value returned by getItemViewType to be below this count.
        return MultiListModel.TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // Must match the dispatch in getView, so that recycled views reach the binder that created
        // them.
        return ((MultiListModel) getItem(position)).getViewType();
    }

    /** The rows the list shows above this adapter's first row. */
    protected int getSectionOffset() {
        return 0;
    }

    /** The tracking source that the sign-in screen is told about when a signed-out member taps a heart. */
    protected int getAuthRequestCode() {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MultiListModel model = (MultiListModel) getItem(position);
        // Single and primary-essentials rows share the store binder; group and updated-group rows
        // share the group binder.
        switch (model.getViewType()) {
            case MultiListModel.TYPE_HEADER:
                return bindHeader((MultiListHeaderModel) model, convertView, parent);
            case MultiListModel.TYPE_SORT_HEADER:
                return bindSortHeader(convertView, parent);
            case MultiListModel.TYPE_SINGLE:
            case MultiListModel.TYPE_PRIMARY_ESSENTIALS:
                return bindStore(((MultiListSingleModel) model).getStore(), convertView, parent);
            case MultiListModel.TYPE_GROUP:
            case MultiListModel.TYPE_UPDATED_GROUP:
                return bindGroup((MultiListGroupModel) model, convertView, parent);
            default:
                // Any other type gets the placeholder layout, which is reused unchanged.
                return convertView != null ? convertView
                        : inflate(R.layout.multi_list_sort_placeholder_item, parent);
        }
    }

    private View bindHeader(MultiListHeaderModel model, View convertView, ViewGroup parent) {
        // A recycled view of this type already has the header layout, so only the title changes.
        View view = convertView != null ? convertView : inflate(R.layout.multi_list_header_item, parent);
        ((TextView) view.findViewById(R.id.multiListHeaderTitle)).setText(model.getTitle());
        return view;
    }

    /** The three sorts of the featured lists: featured order (0), by cash back (1), by name (2). */
    private View bindSortHeader(View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : inflate(R.layout.multi_list_sort_header_item, parent);
        // The array index is the sort type value, so the buttons' order must follow 0, 1, 2.
        int[] options = {R.id.multiListSortFeatured, R.id.multiListSortCashBack, R.id.multiListSortName};
        // Read on each bind; the selected button moves because a tap calls notifyDataSetChanged.
        int current = JalvatorAppVars.getInstance().sortType;
        for (int sortType = 0; sortType < options.length; sortType++) {
            // A final copy of the loop index, for the lambda to capture.
            final int option = sortType;
            View button = view.findViewById(options[sortType]);
            button.setSelected(option == current);
            button.setOnClickListener(v -> {
                // The shared value is written before the event is posted and the list redrawn.
                JalvatorAppVars.getInstance().sortType = option;
                RxEventBus.post(new FeaturedView.SortOptionSelectedEvent(option));
                notifyDataSetChanged();
            });
        }
        return view;
    }

    private View bindStore(final StoreModel store, View convertView, ViewGroup parent) {
        View view = convertView;
        StoreHolder holder;
        if (view == null) {
            view = inflate(R.layout.multi_list_single_item, parent);
            holder = new StoreHolder(view);
            view.setTag(holder);
        } else {
            // The tag is a StoreHolder because only store types inflate this layout, and views are
            // recycled per type.
            holder = (StoreHolder) view.getTag();
        }
        ImageHelper.loadStoreLogo(holder.logo, store);
        holder.name.setText(store.getDisplayName());
        holder.cashBack.setText(store.getCashBackText());
        final long storeId = store.getStoreId();
        // Read at bind time and captured by the listener: a favourite row's tap asks for removal
        // and any other row's tap asks for addition. The heart changes only when the row is bound
        // again.
        final boolean favorite = FavoriteModelManager.isFavorite(storeId);
        holder.favorite.setSelected(favorite);
        holder.favorite.setOnClickListener(v -> {
            Serializable request = favorite ? new RequestedRemoveFavoriteStoreEvent(storeId)
                    : new RequestedAddFavoriteStoreEvent(new long[]{storeId});
            // The wrapper carries the subclass's code, so the sign-in screen knows the source if
            // the member is signed out.
            RxEventBus.post(new AuthenticatedWrapperEvent(request, getAuthRequestCode()));
        });
        // A tap anywhere else on the row opens the store.
        view.setOnClickListener(v -> RxEventBus.post(new StoreLayoutClickedEvent(store)));
        return view;
    }

    private View bindGroup(final MultiListGroupModel model, View convertView, ViewGroup parent) {
        View view = convertView;
        MultiListGroupHolder holder;
        if (view == null) {
            // The layout comes from the model; a recycled view keeps the layout it was first
            // inflated with.
            view = inflate(model.getLayoutResId(), parent);
            holder = new MultiListGroupHolder(parent.getContext(), view);
            view.setTag(holder);
        } else {
            holder = (MultiListGroupHolder) view.getTag();
        }
        holder.groupTitleTextView.setText(model.getTitle());
        // Set on every bind, replacing the adapter of whichever group last used this view.
        holder.groupRecyclerView.setAdapter(model.getAdapter());
        View seeAll = view.findViewById(R.id.groupSeeAllTextView);
        // Group layouts may leave out "See all"; without it the row has no such tap.
        if (seeAll != null) {
            seeAll.setOnClickListener(v -> RxEventBus.post(new SeeAllButtonClickedEvent(model.getTitle())));
        }
        return view;
    }

    @NonNull
    private static View inflate(int layout, ViewGroup parent) {
        // Not attached here; the ListView adds the returned row itself.
        return LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
    }
}

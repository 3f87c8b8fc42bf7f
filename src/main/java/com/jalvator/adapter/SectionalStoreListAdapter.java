/*
 * Base list adapter for stores grouped under the first letter of their name, and the source of the
 * ListView fast-scroll index through SectionIndexer. When the subclass enables dividers,
 * buildSections records the first position of each letter in sectionsByPosition and copies those
 * titles, in position order, into sectionTitles. This runs in the constructor and again in every
 * notifyDataSetChanged, before the superclass notification. getView recycles rows and leaves the
 * binding to bindItemView, which subclasses extend. bindItemView shows a section label, and a
 * divider, only at positions where a section starts.
 */
package com.jalvator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalvator.R;
import com.jalvator.adapter.holder.JalvatorViewHolder;
import com.jalvator.data.StoreModel;
import com.jalvator.util.ArrayHelper;
import com.jalvator.util.StringHelper;
import com.jalvator.util.TenantHelper;
import com.jalvator.util.ViewUtils;
import com.jalvator.util.anim.HeartAnimationHelper;
import com.jalvator.widget.BadgedStoreNameWidget;

import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Store list grouped into sections by the first letter of the store name.
 * Subclasses decide via {@link #showsSectionDividers()} whether sections are built and dividers shown.
 */
public abstract class SectionalStoreListAdapter extends SimpleStoreListAdapter implements SectionIndexer {

    /**
     * Maps the first position of each section to its title. TreeMap keeps the keys in ascending
     * order, which makes values() come out in list order.
     */
    protected SortedMap<Integer, String> sectionsByPosition;
    /**
     * The same titles as sectionsByPosition's values, as an array indexed by section number; only
     * buildSections fills it.
     */
    private String[] sectionTitles;

    public SectionalStoreListAdapter(){
        this.sectionsByPosition = new TreeMap<>();
        if (showsSectionDividers()) {
            buildSections();
        }
    }

    @Override
    public Object[] getSections() {
        // Section titles used by the fast-scroll overlay of the ListView
        return sectionsByPosition.values().toArray(new Object[sectionsByPosition.size()]);
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Looks up the title by index, then scans for the entry holding that title to get its
        // start position. An index past the end, or a title with no entry, gives position 0.
        // Example: titles [A, B] with entries {0=A, 3=B}, so index 1 returns 3.
        if (sectionIndex < sectionTitles.length) {
            String sectionTitle = sectionTitles[sectionIndex];
            for (Map.Entry<Integer,String> positionSectionMapping : sectionsByPosition.entrySet()) {
                if (positionSectionMapping.getValue().equals(sectionTitle)) {
                    return positionSectionMapping.getKey();
                }
            }
        }
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Recomputes the store's letter and finds its index by a linear search of sectionTitles; a
        // missing store or an unlisted letter maps to section 0.
        StoreModel storeModel = getStoreAt(position);
        if (storeModel != null) {
            final String sectionName = getSectionName(storeModel);
            for (int sectionIndex = 0; sectionIndex < sectionTitles.length; sectionIndex++) {
                if (sectionTitles[sectionIndex].equals(sectionName)) {
                    return sectionIndex;
                }
            }
        }

        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SectionalItemViewHolder viewHolder;
        // A recycled row reuses its tagged holder. A new row is inflated from getItemLayoutRes, so
        // a subclass may supply another layout, but that layout must still contain every view the
        // holder injects.
        if (convertView != null) {
            viewHolder = (SectionalItemViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(parent.getContext()).inflate(getItemLayoutRes(), parent, false);
            viewHolder = new SectionalItemViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        final StoreModel store = getStoreAt(position);
        // A position without a store keeps its row but makes it INVISIBLE and unclickable, so the
        // row keeps its space but shows nothing and ignores taps.
        if (store != null) {
            ViewUtils.setVisibility(viewHolder.itemLayout, View.VISIBLE);
            viewHolder.itemLayout.setClickable(true);

            bindItemView(parent.getContext(), viewHolder, store, position);

        } else {
            ViewUtils.setVisibility(viewHolder.itemLayout, View.INVISIBLE);
            viewHolder.itemLayout.setClickable(false);
        }
        return convertView;
    }

    /**
     * Builds the sections for this Adapter from the current data list.
     */
    private void buildSections() {
        synchronized (this) {
            // A fresh map is built on every call, so letters from an earlier list never remain.
            sectionsByPosition = new TreeMap<>();
            if (!ArrayHelper.isEmpty(storeList)) {
                for (int position = 0; position < storeList.size(); position++) {
                    StoreModel store = getStoreAt(position);
                    String sectionName = getSectionName(store);
                    // Only the first store for each letter is recorded. Example: Apple, Avis, Best
                    // give {0=A, 2=B}. If the list is not grouped by letter, a letter that comes
                    // back later gets no second entry, so its later rows carry no label.
                    if (!sectionsByPosition.containsValue(sectionName)) {
                        sectionsByPosition.put(position, sectionName);
                    }
                }
            }

            // Titles come out in position order because the TreeMap iterates by ascending key.
            sectionTitles = sectionsByPosition.values().toArray(new String[sectionsByPosition.size()]);

            if (sectionsByPosition == null) {
                sectionsByPosition = new TreeMap<>();
            }
        }
    }

    /**
     * Returns the upper-case first letter of the store name, or "#" if the name is empty.
     */
    protected String getSectionName(StoreModel store) {
        // Example: "best" gives "B". A null store, or a name StringHelper treats as empty, gives
        // "#".
        String storeName = "";
        if (store != null) {
            storeName = store.getName();
        }
        return StringHelper.isNotEmpty(storeName) ? storeName.toUpperCase().substring(0, 1) : "#";
    }

    /**
     * @return true if section dividers should be shown
     */
    protected abstract boolean showsSectionDividers();

    protected int getItemLayoutRes() {
        return R.layout.sectional_store_list_item;
    }

    @Override
    public void notifyDataSetChanged() {
        // Sections are rebuilt before the superclass notifies observers, so rows that are rebound
        // as a result read the new map.
        if (showsSectionDividers()) {
            buildSections();
        }
        super.notifyDataSetChanged();
    }

    /**
     * Binds stateful information to the viewHolder's contents.
     */
    protected void bindItemView(Context context, SectionalItemViewHolder viewHolder, final StoreModel store, final int position) {
        TenantHelper.applySectionNameStyle(viewHolder.sectionNameTextView);
        // The label is set on every bind, and is empty for rows that do not start a section,
        // because the view may be recycled from a row that did.
        viewHolder.sectionNameTextView.setText(sectionsByPosition.containsKey(position) ? sectionsByPosition.get(position) : "");
        // The divider shows only when dividers are enabled and the row starts a section, and never
        // on the very first row. Example: with {0=A, 2=B}, only position 2 shows a divider.
        viewHolder.sectionDividerView.setVisibility(
                showsSectionDividers()
                        && sectionsByPosition.containsKey(position)
                        && position > 0
                        ? View.VISIBLE
                        : View.GONE);
        viewHolder.storeNameTextView.setStoreInfo(store.getName());

        // Captures this row's position and store; a subclass that sets its own listener after
        // calling super replaces this one.
        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SectionalStoreListAdapter.this.handleStoreClick(position, store);
            }
        });
    }

    public static class SectionalItemViewHolder extends JalvatorViewHolder {

        public View itemLayout;
        public View sectionDividerView;
        public TextView sectionNameTextView;
        public BadgedStoreNameWidget storeNameTextView;
        public TextView cashBackTextView;
        public View favoriteLayout;
        public ImageView favoriteImageView;
        public ImageView favoriteImageContour;

        /**
         * Created once per holder rather than injected, so it stays with the recycled view from
         * one bind to the next.
         */
        public HeartAnimationHelper.FavoriteHeartTracker favoriteTracker;

        public SectionalItemViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
            favoriteTracker = new HeartAnimationHelper.FavoriteHeartTracker();
        }

    }

}

// Stand-in for SectionCursorAdapter's SectionArrayAdapter (com.twotoasters:sectioncursoradapter is not served by the
// registry): a ListView adapter of sections, each a header row followed by its item rows.
package com.twotoasters.sectioncursoradapter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.twotoasters.sectioncursoradapter.adapter.viewholder.ViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the sections of a map in its order: a header row for each key, then a row for each of its items. Rows are
 * made from the section and item layouts (or newSectionView/newItemView) and keep their ViewHolder as the tag.
 *
 * @param <T> item type
 * @param <S> section type
 */
public abstract class SectionArrayAdapter<T, S> extends BaseAdapter {

    private static final int TYPE_SECTION = 0;
    private static final int TYPE_ITEM = 1;

    protected final Context context;
    protected final LayoutInflater inflater;
    private final int sectionLayoutResId;
    private final int itemLayoutResId;

    protected final List<S> sections = new ArrayList<>();
    private final List<List<T>> sectionItems = new ArrayList<>();
    /** For each row: {section index, item index or -1 for the header}. */
    private final List<int[]> rows = new ArrayList<>();

    public SectionArrayAdapter(Context context, int sectionLayoutResId, int itemLayoutResId) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.sectionLayoutResId = sectionLayoutResId;
        this.itemLayoutResId = itemLayoutResId;
    }

    /** Replaces the data; null shows an empty list. */
    public void setDataMapWithArray(LinkedHashMap<S, T[]> data) {
        LinkedHashMap<S, List<T>> lists = new LinkedHashMap<>();
        if (data != null) {
            for (Map.Entry<S, T[]> e : data.entrySet()) {
                lists.put(e.getKey(), e.getValue() == null ? new ArrayList<>() : Arrays.asList(e.getValue()));
            }
        }
        setDataMapWithList(lists);
    }

    /** Replaces the data; null shows an empty list. */
    public void setDataMapWithList(LinkedHashMap<S, List<T>> data) {
        sections.clear();
        sectionItems.clear();
        rows.clear();
        if (data != null) {
            for (Map.Entry<S, List<T>> e : data.entrySet()) {
                int section = sections.size();
                List<T> items = e.getValue() == null ? new ArrayList<>() : new ArrayList<>(e.getValue());
                sections.add(e.getKey());
                sectionItems.add(items);
                rows.add(new int[]{section, -1});
                for (int i = 0; i < items.size(); i++) {
                    rows.add(new int[]{section, i});
                }
            }
        }
    }

    public int getSectionSize(int section) {
        return sectionItems.get(section).size();
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        int[] row = rows.get(position);
        return row[1] < 0 ? sections.get(row[0]) : sectionItems.get(row[0]).get(row[1]);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position)[1] < 0 ? TYPE_SECTION : TYPE_ITEM;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return getItemViewType(position) == TYPE_ITEM;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int[] row = rows.get(position);
        S section = sections.get(row[0]);
        View view = convertView;
        if (row[1] < 0) {
            if (view == null) {
                view = newSectionView(parent, section);
                view.setTag(createSectionViewHolder(view, section));
            }
            bindSectionViewHolder(row[0], (ViewHolder) view.getTag(), parent, section);
        } else {
            T item = sectionItems.get(row[0]).get(row[1]);
            if (view == null) {
                view = newItemView(row[0], parent, item);
                view.setTag(createItemViewHolder(row[0], view, item));
            }
            bindItemViewHolder(row[0], row[1], (ViewHolder) view.getTag(), parent, item);
        }
        return view;
    }

    public View newSectionView(ViewGroup parent, S section) {
        return inflater.inflate(sectionLayoutResId, parent, false);
    }

    public View newItemView(int section, ViewGroup parent, T item) {
        return inflater.inflate(itemLayoutResId, parent, false);
    }

    /** The section that an item belongs to. */
    public abstract Object getSectionFromItem(T item);

    public abstract ViewHolder createSectionViewHolder(View view, S section);

    public abstract ViewHolder createItemViewHolder(int section, View view, T item);

    public abstract void bindSectionViewHolder(int section, ViewHolder holder, ViewGroup parent, S sectionObject);

    public abstract void bindItemViewHolder(int section, int position, ViewHolder holder, ViewGroup parent, T item);
}

/*
 * Groups the store list into alphabetical sections for a fast-scroll SectionIndexer and draws a
 * header with the section letter above the first store of each section. updateSections rebuilds
 * the position-to-letter map and the ordered title array from the current items, and
 * notifyDataSetChanged calls it first so both stay in step with the list. Rows are recycled
 * through a view holder kept in each row's tag. Subclasses add their own binding on top of
 * bindStoreView and react to clicks through onStoreClicked.
 */
package com.jalvator.feature.canada.allStores.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.media3.common.b;

import com.jalvator.R;
import com.jalvator.adapter.holder.JalvatorViewHolder;
import com.jalvator.data.StoreModel;
import com.jalvator.feature.legacyDesign.LegacyColorsConfig;
import com.jalvator.util.ArrayHelper;
import com.jalvator.util.ViewUtils;
import com.jalvator.widget.BadgedStoreNameWidget;

import java.util.Map;
import java.util.TreeMap;

public abstract class SectionalStoreListAdapter extends SimpleStoreListAdapter implements SectionIndexer
{
    /**
     * Returned whenever a section or position cannot be resolved, and also used as the index of a
     * name's first character.
     */
    public static final int DEFAULT_SECTION_INDEX = 0;
    //Section titles keyed by the position of their first item
    public TreeMap<Integer, String> sectionsByPosition;
    //Section titles in order
    public String[] sectionTitles;

    public SectionalStoreListAdapter()
    {

    }

    @Override
    public final int getPositionForSection(int sectionIndex)
    {
        // Sections past the end map to position 0; with sections {0:A, 2:B}, section 1 scans the
        // map for "B" and returns 2.
        if (sectionIndex < this.sectionTitles.length)
        {
            String slug = sectionTitles[sectionIndex];
            for (Map.Entry<Integer, String> currentEntry : sectionsByPosition.entrySet())
            {
                if (currentEntry.getValue().equals(slug))
                {
                    return currentEntry.getKey();
                }
            }
        }
        return DEFAULT_SECTION_INDEX;
    }

    @Override
    public final int getSectionForPosition(int position)
    {
        // Recomputes the item's letter and looks it up in sectionTitles: with titles [A, B], a
        // store named "avis" gives "A" and so section 0.
        StoreModel storeModel = getItem(position);
        if (storeModel != null)
        {
            final String storeNameFirstChar = getFirstCharOfStoreName(storeModel);
            for (int i = 0; i < sectionTitles.length; i++)
            {
                if (sectionTitles[i].equals(storeNameFirstChar))
                {
                    return i;
                }
            }
        }
        return DEFAULT_SECTION_INDEX;
    }

    @Override
    public final Object[] getSections()
    {
        // Titles come out in position order, the same order as sectionTitles.
        return sectionsByPosition.values().toArray(new Object[sectionsByPosition.size()]);
    }

    @Override
    public final View getView(int pos, View convertView, ViewGroup parent)
    {
        Context context = parent.getContext();
        SectionalItemViewHolder holder;
        // A recycled row already carries its holder in the tag, which is set below when the row is
        // first inflated.
        if (convertView != null)
        {
            holder = (SectionalItemViewHolder) convertView.getTag();
        }
        else
        {
            convertView = b.e(parent, R.layout.item_sectional_stores, parent, false);
            holder = new SectionalItemViewHolder();
            holder.itemLayout = convertView.findViewById(R.id.itemLayout);
            holder.sectionDivider = convertView.findViewById(R.id.sectionDividerView);
            holder.sectionName = (TextView) convertView.findViewById(R.id.sectionNameTextView);
            holder.storeName = (BadgedStoreNameWidget) convertView.findViewById(R.id.storeNameTextView);
            holder.cashBack = (TextView) convertView.findViewById(R.id.cashBackTextView);
            convertView.findViewById(R.id.favoriteLayout);
            convertView.findViewById(R.id.favoriteImageView);
            convertView.findViewById(R.id.imgHeartContour);
            convertView.setTag(holder);
        }
        StoreModel storeModel = getItem(pos);
        // Null items keep their row's space but are hidden and cannot be clicked.
        if (storeModel != null)
        {
            ViewUtils.setVisibility(View.VISIBLE, holder.itemLayout);
            holder.itemLayout.setClickable(true);
            bindStoreView(context, holder, storeModel, pos);
        }
        else
        {
            ViewUtils.setVisibility(View.INVISIBLE, holder.itemLayout);
            holder.itemLayout.setClickable(false);
        }
        return convertView;
    }

    public final void updateSections()
    {
        // Locks on the adapter so two rebuilds cannot interleave their writes to the map and the
        // title array.
        synchronized (this)
        {
            sectionsByPosition = new TreeMap<>();
            if (!ArrayHelper.isEmpty(this.items))
            {
                for (int i = 0; i < this.items.size(); i++)
                {
                    final StoreModel storeModel = getItem(i);
                    String storeNameFirstChar = getFirstCharOfStoreName(storeModel);
                    // Only the first position of each letter is recorded, so sections are
                    // contiguous only when items are sorted by name; for Apple, Avis, Best Buy the
                    // map becomes {0:A, 2:B}.
                    if (!this.sectionsByPosition.containsValue(storeNameFirstChar))
                    {
                        this.sectionsByPosition.put(i, storeNameFirstChar);
                    }
                }
            }
            // The array follows the map's key order, so titles are ordered by first position, not
            // alphabetically.
            sectionTitles = (String[]) this.sectionsByPosition.values().toArray(new String[this.sectionsByPosition.size()]);
            if (this.sectionsByPosition == null)
            {
                this.sectionsByPosition = new TreeMap<>();
            }
        }
    }

    public void bindStoreView(Context context, SectionalItemViewHolder holder, final StoreModel storeModel, final int position)
    {
        LegacyColorsConfig.styleSectionHeader(holder.sectionName);

        String sectionName = "";
        // Header text appears only on the row where a section starts; other rows get an empty
        // header.
        if (this.sectionsByPosition.containsKey(position))
        {
            sectionName = (String) this.sectionsByPosition.get(position);
        }
        holder.sectionName.setText(sectionName);

        int sectionDividerVisibilityId = View.GONE;
        // No divider above the first section, since nothing comes before position 0.
        if (this.sectionsByPosition.containsKey(position) && position > 0)
        {
            sectionDividerVisibilityId = View.VISIBLE;
        }
        holder.sectionDivider.setVisibility(sectionDividerVisibilityId);
        holder.storeName.setStoreInfo(storeModel.name);
        // A new listener is set on each bind, so a recycled row always reports the store it
        // currently shows.
        holder.itemLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onStoreClicked(storeModel);
            }
        });
    }

    @Override
    public final void notifyDataSetChanged()
    {
        // Sections are rebuilt before the list redraws; otherwise headers would stay at the old
        // positions.
        updateSections();
        super.notifyDataSetChanged();
    }

    protected String getFirstCharOfStoreName(StoreModel storeModel)
    {
        // Null or empty names, and names whose first char sorts below 'A', fall under "#":
        // "7-Eleven" gives "#", while "amazon" gives "A".
        String slug = "#";
        String storeName = storeModel != null ? storeModel.name : "";
        if (!TextUtils.isEmpty(storeName) && 'A' <= storeName.charAt(DEFAULT_SECTION_INDEX))
        {
            slug = storeName.toUpperCase().substring(DEFAULT_SECTION_INDEX, DEFAULT_SECTION_INDEX + 1);
        }
        return slug;
    }

    public static class SectionalItemViewHolder extends JalvatorViewHolder
    {

        public View itemLayout;
        public View sectionDivider;
        public TextView sectionName;
        public BadgedStoreNameWidget storeName;
        public TextView cashBack;

    }

}

/*
 * Shows a sectioned settings list in which each row is a PreferenceSwitch and each header is a
 * text title. newItemView builds the switch in code and tags it with its holder, and
 * bindItemViewHolder fills it from a SettingsItem. An item with a preference key gets a toggle
 * row, and any other item gets a plain clickable row. Toggle rows are gathered in the switches
 * set, and switchesDisabled decides whether they can be flipped. notifyDataSetChanged resets both
 * before the base adapter refreshes.
 */
package com.jalvator.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.appcompat.app.AppCompatActivity;

import com.jalvator.JalvatorApp;
import com.jalvator.R;
import com.jalvator.adapter.holder.SettingsItemViewHolder;
import com.jalvator.adapter.holder.SettingsSectionViewHolder;
import com.jalvator.enums.SettingsItem;
import com.jalvator.feature.legacyDesign.LegacyColorsConfig;
import com.jalvator.widget.PreferenceSwitch;
import com.twotoasters.sectioncursoradapter.adapter.SectionArrayAdapter;
import com.twotoasters.sectioncursoradapter.adapter.viewholder.ViewHolder;

import java.util.HashSet;

/**
 * Adapter that represents both(items and titles) in a list with support for section headers
 * using a hashed map
 * Extend SectionArrayAdapter
 */
public class SettingsAdapter extends SectionArrayAdapter {
    /**
     * Read only at bind time, so flipping it affects rows bound afterwards, not switches already
     * on screen; notifyDataSetChanged sets it back to false.
     */
    public boolean switchesDisabled = false;

    /**
     * Collects every switch bound as a toggle row; being a set, a recycled view rebound as a
     * toggle is held once, and a view later reused for a plain row stays here until the next
     * clear.
     */
    public final HashSet<PreferenceSwitch> switches = new HashSet<>();

    public SettingsAdapter(AppCompatActivity activity) {
        super(activity, R.layout.item_jalvator_section, 0);
    }

    /**
     * The row is built in code rather than inflated, and its elevation comes from the app-wide
     * resources; the section and item arguments are not used.
     */
    @Override
    public final View newItemView(int section, ViewGroup parent, Object item) {
        Context context = parent.getContext();
        PreferenceSwitch preferenceSwitch = new PreferenceSwitch(context, null, 0);
        preferenceSwitch.init(context, null);
        preferenceSwitch.setElevation(JalvatorApp.Companion.getInstance().getResources().getDimension(R.dimen.elevation_switch));
        // Keeps the holder on the view itself so it travels with the view when the list reuses it.
        preferenceSwitch.setTag(new SettingsItemViewHolder(preferenceSwitch));
        return preferenceSwitch;
    }

    @Override
    public final ViewHolder createItemViewHolder(int section, View view, Object item) {
        return new SettingsItemViewHolder(view);
    }

    /**
     * Reconfigures every property that differs between toggle and plain rows in both branches,
     * because a recycled view may arrive set up for the other kind.
     */
    @Override
    public final void bindItemViewHolder(int section, int position, ViewHolder holder, ViewGroup parent, Object item) {
        final SettingsItem settingsItem = (SettingsItem) item;
        SettingsItemViewHolder settingsHolder = (SettingsItemViewHolder) holder;

        settingsHolder.preferenceSwitch.setText(settingsItem.getTitle());
        settingsHolder.preferenceSwitch.setSecondaryText(settingsItem.getDescription());

        // drop the previous listener so rebinding the switch does not report a change
        settingsHolder.preferenceSwitch.setOnCheckedChangeListener(null);

        final String settingsKey = settingsItem.getPreferenceKey();
        // TextUtils.isEmpty treats null and "" alike, so an item whose key is null or empty
        // becomes a plain row.
        final boolean hasSwitch = !TextUtils.isEmpty(settingsKey);

        if (hasSwitch) {
            settingsHolder.preferenceSwitch.setSwitchEnabled(!switchesDisabled);
            settingsHolder.preferenceSwitch.setOnLayoutClickedListener(false);
            settingsHolder.preferenceSwitch.setSwitchButtonVisibility(View.VISIBLE);
            settingsHolder.preferenceSwitch.bindPreference(settingsKey, true);
            settingsHolder.preferenceSwitch.setSubtitleTextViewVisibility(View.VISIBLE);
            // Toggle rows wrap their content so the visible subtitle sets the height.
            settingsHolder.preferenceSwitch.setLayoutParams(
                    new AbsListView.LayoutParams(
                            AbsListView.LayoutParams.MATCH_PARENT,
                            AbsListView.LayoutParams.WRAP_CONTENT
                    )
            );
            // Registers the row so the adapter's holders can reach every switch currently bound as
            // a toggle.
            switches.add(settingsHolder.preferenceSwitch);
        } else {
            // Plain row: the whole layout takes clicks, the switch and subtitle are hidden, and
            // the height is a fixed dimension, converted to int by truncation.
            settingsHolder.preferenceSwitch.setOnLayoutClickedListener(true);
            settingsHolder.preferenceSwitch.setSwitchButtonVisibility(View.GONE);
            settingsHolder.preferenceSwitch.setSubtitleTextViewVisibility(View.GONE);
            settingsHolder.preferenceSwitch.setLayoutParams(
                    new AbsListView.LayoutParams(
                            AbsListView.LayoutParams.MATCH_PARENT,
                            (int) parent.getResources().getDimension(R.dimen.my_jalvator_item_height_without_subtitle)
                    )
            );
        }

        final int color = settingsItem.getTitleColor();
        // Any color other than 0 is applied; opaque colors are negative ints. For 0 the switch
        // keeps its current text color.
        if (color != 0) {
            settingsHolder.preferenceSwitch.setTextColor(color);
        }

        // Attached only after bindPreference has set the switch state, so that state is not
        // reported as a change; it receives the adapter, whether the row has a toggle, and the
        // item.
        settingsHolder.preferenceSwitch.setOnCheckedChangeListener(
                new SettingsItemCheckedChangeListener(this, hasSwitch, settingsItem));
        int sectionSize = getSectionSize(section);

        // Divider shows only on the last row of a section: with sectionSize 4, positions 0 to 2
        // hide it and position 3 shows it.
        settingsHolder.preferenceSwitch.setDividerVisibility(
                position >= sectionSize - 1 ?
                        View.VISIBLE :
                        View.GONE
        );
    }

    /**
     * Always throws; per its message, sections are supplied as a map and are never derived from an
     * item.
     */
    @Override
    public final Object getSectionFromItem(Object item) {
        throw new IllegalStateException("As we set a map, getSectionsFromItem should not be call");
    }

    @Override
    public final ViewHolder createSectionViewHolder(View view, Object section) {
        return new SettingsSectionViewHolder(view);
    }

    /**
     * The section object is cast to String, so any other type throws ClassCastException; the
     * legacy style is applied after the text is set.
     */
    @Override
    public final void bindSectionViewHolder(int section, ViewHolder holder, ViewGroup parent, Object object) {
        SettingsSectionViewHolder settingsSectionHolder = (SettingsSectionViewHolder) holder;
        String title = (String) object;
        settingsSectionHolder.sectionTitleView.setText(title);
        LegacyColorsConfig.applySectionTitleStyle(settingsSectionHolder.sectionTitleView);
    }

    /**
     * Clears the flag and the set before the base call, so only rows bound after this refresh
     * repopulate switches.
     */
    @Override
    public final void notifyDataSetChanged() {
        switchesDisabled = false;
        switches.clear();
        super.notifyDataSetChanged();
    }

    /**
     * Event to notify that a setting was clicked
     */
    public static class SettingsItemClickedEvent {

        /**
         * The setting whose row was clicked.
         */
        public final SettingsItem item;
        /**
         * Checked state reported with the click.
         */
        public final boolean checked;

        public SettingsItemClickedEvent(SettingsItem item, boolean checked) {
            this.item = item;
            this.checked = checked;
        }
    }
}

package com.jalvator.adapter;

import android.widget.CompoundButton;

import com.jalvator.enums.SettingsItem;
import com.valvilio.corebase.utils.RxEventBus;

/**
 * Hands a settings row's tap, or its switch's change, to the settings screen as a
 * {@link SettingsAdapter.SettingsItemClickedEvent}. A switch change disables every switch until the adapter is
 * refreshed with the server's answer, so that one change is saved at a time.
 */
public class SettingsItemCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    private final SettingsAdapter adapter;
    private final boolean hasSwitch;
    private final SettingsItem item;

    public SettingsItemCheckedChangeListener(SettingsAdapter adapter, boolean hasSwitch, SettingsItem item) {
        this.adapter = adapter;
        this.hasSwitch = hasSwitch;
        this.item = item;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        if (hasSwitch) {
            adapter.switchesDisabled = true;
            for (com.jalvator.widget.PreferenceSwitch preferenceSwitch : adapter.switches) {
                preferenceSwitch.setSwitchEnabled(false);
            }
        }
        RxEventBus.post(new SettingsAdapter.SettingsItemClickedEvent(item, checked));
    }
}

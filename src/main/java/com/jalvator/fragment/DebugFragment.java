/*
 * Builds the debug menu: onViewCreated takes a vertical list from the layout and adds one
 * full-width button per debug screen. A tap on a button hands that screen's class to
 * FragmentLauncher with no arguments Bundle.
 */
package com.jalvator.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import com.jalvator.FragmentLauncher;
import com.jalvator.R;
import com.jalvator.abExperiment.debug.DebugABExperimentFragment;

/**
 * The debug menu (opened from Settings): one button per debug screen.
 */
public class DebugFragment extends JalvatorFragment {

    /**
     * Overrides the first layout hook of JalvatorFragment, so onCreateView inflates this layout
     * and never reaches getLayoutId.
     */
    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_debug_menu;
    }

    /**
     * getActionBarTitle falls back to this resource because getTitle returns null here.
     */
    @Override
    protected int getActionBarTitleResId() {
        return R.string.debug_menu_title;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinearLayout items = view.findViewById(R.id.debug_menu_items);
        // Each addView appends, so the order of these calls is the order of the buttons from top
        // to bottom.
        addItem(items, R.string.debug_set_ebtoken, DebugSetEbtokenFragment.class);
        addItem(items, R.string.debug_campaigns, DebugCampaignFragment.class);
        addItem(items, R.string.debug_scheduled_campaigns, DebugScheduledCampaignFragment.class);
        addItem(items, R.string.debug_force_password_reset, DebugForcePasswordResetFragment.class);
        addItem(items, R.string.debug_appboy, DebugAppboyInAppMessagingFragment.class);
        addItem(items, R.string.debug_ab_experiments, DebugABExperimentFragment.class);
    }

    private void addItem(LinearLayout items, @StringRes int title, Class<? extends Fragment> screen) {
        Button button = new Button(items.getContext());
        button.setText(title);
        // Keeps the title's case as written in the string resource.
        button.setAllCaps(false);
        // The lambda captures screen, so each button opens only its own class.
        button.setOnClickListener(v -> FragmentLauncher.launch(0, null, screen));
        items.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}

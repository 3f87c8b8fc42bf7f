/*
 * Lists PIN settings in a RecyclerView and turns each row tap into an action. Change, create and
 * toggle launch FESDKMainActivity with intent extras that select the flow, and "forgot" pushes
 * FEForgotPinFragment. setupUI picks the rows from the preference store: a lone create row when
 * the PIN is the default or missing, or change, forgot and an "every time" toggle otherwise. The
 * list is rebuilt whenever a launched activity returns with one of the three request codes or the
 * back stack changes, so it reflects the new PIN state.
 */
package com.quatalor.embedded.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatalor.analytics.AnalyticsEvent;
import com.quatalor.core.BaseFragment;
import com.quatalor.core.R;
import com.quatalor.core.analytics.FillrAnalyticsServiceBuilder;
import com.quatalor.embedded.browsersdk.activity.FESDKMainActivity;
import com.quatalor.embedded.settings.adapter.PinSettingsAdapter;

import java.util.ArrayList;

import net.oneformapp.ProfileStore;
import net.oneformapp.ProfileStore_;
import net.oneformapp.preferences.AuthenticationStore_;

public class FEPinSettingsFragment extends BaseFragment {

    public static final String TAG = "FEPinSettingsFragment";

    /**
     * Request codes for startActivityForResult; onActivityResult refreshes the list only for these
     * three.
     */
    public static final int REQUEST_CODE_CREATE_NEW_PIN  = 0;
    public static final int REQUEST_CODE_CHAGE_PIN  = 1;
    public static final int REQUEST_CODE_TOGGLE_PIN  = 2;
    
    private RecyclerView settingsList;

    private PinSettingsAdapter adapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private AuthenticationStore_ store;
    /**
     * Package-private; set in onViewCreated.
     */
    ProfileStore profileStore;
    

    /**
     * Reads the row view's tag back as an Integer position and looks the item up in the current
     * adapter, so the tag has to hold that position.
     */
    PinSettingsAdapter.SettingsListItemClicked onItemclicked = new PinSettingsAdapter.SettingsListItemClicked() {
        @Override
        public void onMenuItemClicked(View v) {
            int position = (int) v.getTag();
            PinSettingsAdapter.SettingsListItem item = adapter.getItem(position);
            processClick(item.getId(), item);
        }
    };

    public static FEPinSettingsFragment newInstance() {
        return new FEPinSettingsFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fe_pin_settings_fragment, container, false);

        settingsList = v.findViewById(R.id.id_menu_list);

        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mLayoutManager = new LinearLayoutManager(getActivity());
        settingsList.setLayoutManager(mLayoutManager);

        // Both stores are fetched before setupUI, because getViewPinExists reads
        // store.requestPin().
        profileStore = ProfileStore_.getInstance_(getContext());
        store = AuthenticationStore_.getInstance_(getContext());
        setupUI();

        AnalyticsEvent analyticsEvent = new AnalyticsEvent();
        analyticsEvent.setScreen("Pin Settings Screen");
        analyticsEvent.setCategory("SCREEN_VIEW");
        analyticsEvent.setEmbeddedSdkVersion("10.5.0");
        FillrAnalyticsServiceBuilder.build().sendEvent(getContext(), analyticsEvent);
    }

    private void setupUI() {
        ArrayList<PinSettingsAdapter.SettingsListItem> listItems = null;
        // A default PIN counts as no PIN: with isDefaultPin true and hasPinSetup true, only the
        // create row is shown.
        if (mPreferenceStore.isDefaultPin() || !mPreferenceStore.hasPinSetup()) {
            listItems = getViewCreatePin();
        } else if (mPreferenceStore.hasPinSetup()) {
            listItems = getViewPinExists();
        }

        // Each call builds a new adapter over a fresh list and replaces the previous one, then
        // sets the action bar title.
        adapter = new PinSettingsAdapter(getContext(), listItems, onItemclicked);
        settingsList.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        setFillrActionBarTitleTitle(getString(R.string.fillr_settings_menu_autofill_pin_settings));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked, so a cancelled flow still rebuilds the list.
        if (REQUEST_CODE_CREATE_NEW_PIN == requestCode || REQUEST_CODE_CHAGE_PIN == requestCode || REQUEST_CODE_TOGGLE_PIN == requestCode) {
            setupUI();
        }
    }

    @Override
    public void onBackStackChanged() {
        setupUI();
    }

    private ArrayList<PinSettingsAdapter.SettingsListItem> getViewPinExists() {
        ArrayList<PinSettingsAdapter.SettingsListItem> listItems = new ArrayList<>();
        // Item ids 1, 2 and 3 here, and 4 below, are the cases in processClick.
        listItems.add(new PinSettingsAdapter.SettingsListItem(1, getString(R.string.fillr_change_autofill_pin), "", false));
        listItems.add(new PinSettingsAdapter.SettingsListItem(2, getString(R.string.fillr_forgot_autofill_pin), "", false));
        // The toggle row starts checked when the authentication store says a PIN is requested.
        listItems.add(new PinSettingsAdapter.SettingsListItem(3, getString(R.string.request_pin_everytime), "", store.requestPin()));
        return listItems;
    }

    private ArrayList<PinSettingsAdapter.SettingsListItem> getViewCreatePin() {
        ArrayList<PinSettingsAdapter.SettingsListItem> listItems = new ArrayList<>();
        listItems.add(new PinSettingsAdapter.SettingsListItem(4, getString(R.string.fillr_create_pin), "", false));
        return listItems;
    }

    private void processClick(int id, PinSettingsAdapter.SettingsListItem item) {

        switch (id) {
            case 1:
                Intent changeIntent = new Intent(getActivity(), FESDKMainActivity.class);
                changeIntent.putExtra("FESDKMainActivity_EXTRA_CHANGE_PASSWORD", true);

                // Returns with REQUEST_CODE_CHAGE_PIN, which makes onActivityResult rebuild the
                // list.
                startActivityForResult(changeIntent, REQUEST_CODE_CHAGE_PIN);
                break;
            case 2:
                // Forgot PIN stays in this activity by pushing a fragment tagged with
                // FEForgotPinFragment.TAG.
                getMainActivity().
                    pushFragmentOntoStack(FEForgotPinFragment.
                        newInstance(), true, FEForgotPinFragment.TAG);
                break;
            case 3:
                // Inverts the row's current state; for example, a checked row gives enabled false,
                // which sends DO_NOT_REQUEST_PIN.
                boolean enabled = !item.isChecked();

                startPinToggleActivity(enabled);
                break;
            case 4:
                Intent pinIntent = new Intent(getActivity(), FESDKMainActivity.class);
                pinIntent.putExtra("FESDKMainActivity_EXTRA_CREATE_PASSWORD", true);
                pinIntent.putExtra("FESDKMainActivity_EXTRA_ORIGINATING_VIEW", TAG);
                // The create flow also passes REQUEST_PIN as the toggle value, together with this
                // fragment's TAG as the originating view.
                pinIntent.putExtra("FESDKMainActivity_EXTRA_TOGGLE_PASSWORD", FESDKMainActivity.REQUEST_PIN);

                startActivityForResult(pinIntent, REQUEST_CODE_CREATE_NEW_PIN);
                break;
        }
    }

    private void startPinToggleActivity(boolean enabled) {
        Intent toggleIntent = new Intent(getActivity(), FESDKMainActivity.class);
        // The toggle goes through a profile load flow and carries the new toggle value plus this
        // fragment's TAG and REQUEST_CODE_TOGGLE_PIN as the originating view and code.
        toggleIntent.putExtra("FESDKMainActivity_EXTRA_LOAD_PROFILE", true);
        toggleIntent.putExtra("FESDKMainActivity_EXTRA_TOGGLE_PASSWORD", enabled ? FESDKMainActivity.REQUEST_PIN : FESDKMainActivity.DO_NOT_REQUEST_PIN);
        toggleIntent.putExtra("FESDKMainActivity_EXTRA_ORIGINATING_VIEW", TAG);
        toggleIntent.putExtra("FESDKMainActivity_EXTRA_ORIGINATING_CODE", REQUEST_CODE_TOGGLE_PIN);

        startActivityForResult(toggleIntent, REQUEST_CODE_TOGGLE_PIN);

        // Logged when the activity is launched, before any result, so it records the requested
        // change rather than its outcome.
        analyticsEventPin(enabled);

    }

    private void analyticsEventPin(boolean enabled) {
        AnalyticsEvent analyticsEvent = new AnalyticsEvent();
        analyticsEvent.setScreen("Pin Settings Screen");
        analyticsEvent.setCategory("Pin Request Toggle");
        // The action text follows the requested value: "Pin Request On" when enabled, "Pin Request
        // Off" otherwise.
        analyticsEvent.setAction(enabled ? "Pin Request On" : "Pin Request Off");
        analyticsEvent.setEmbeddedSdkVersion("10.5.0");
        FillrAnalyticsServiceBuilder.build().sendEvent(getActivity(), analyticsEvent);
    }

}

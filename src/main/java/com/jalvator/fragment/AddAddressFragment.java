/*
 * Fragment showing the add-address form. onCreate reads the method, code and mail-deeplink flag
 * from its arguments and logs a form visit. getPresenter later builds the model, view and
 * presenter once from those fields, so it must run after onCreate to see them. The keyboard is
 * shown on resume and hidden on pause.
 */
package com.jalvator.fragment;

import android.os.Bundle;

import com.jalvator.R;
import com.jalvator.analytics.TrackingHelper;
import com.jalvator.analytics.data.JalvatorEvent;
import com.jalvator.model.AddAddressModel;
import com.jalvator.presenter.AddAddressPresenter;
import com.jalvator.presenter.BasePresenter;
import com.jalvator.util.KeyboardHelper;
import com.jalvator.util.StringHelper;
import com.jalvator.view.AddAddressView;

public class AddAddressFragment extends BaseFragment
{
    /**
     * Defaults to "Check", the same fallback onCreate uses when the argument key is absent.
     */
    public String method = "Check";
    public String code;
    public boolean mailAddressDeeplink = false;

    @Override
    public final int getLayoutResourceId()
    {
        return R.layout.fragment_add_address;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Bundle argumentsBundle = getArguments();
        if (argumentsBundle != null)
        {
            method = argumentsBundle.getString("EXTRA_METHOD", "Check");
            mailAddressDeeplink = argumentsBundle.getBoolean("isMailAddressDeeplink");
            // code stays null when the arguments lack it.
            code = argumentsBundle.getString("code");
        }
        TrackingHelper.getInstance().trackEvent(trackingData, JalvatorEvent.VISIT_ADDRESS_FORM);
    }

    @Override
    public final void onPause()
    {
        super.onPause();
        KeyboardHelper.hideKeyboard(getActivity());
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        KeyboardHelper.showKeyboard(getActivity());
    }

    @Override
    public final BasePresenter getPresenter()
    {
        // Lazily built and cached, so later calls return the same presenter with the values read
        // at the first call.
        if (presenter == null)
        {
            AddAddressModel addAddressModel = new AddAddressModel(method, code, mailAddressDeeplink);
            AddAddressView addAddressView = new AddAddressView(this, null);
            // The button is disabled only when the view asks for it and the button reference
            // exists.
            if (addAddressView.shouldDisableAddButton() && addAddressView.addAddressButton != null)
            {
                addAddressView.addAddressButton.setEnabled(false);
            }
            addAddressView.setupViews();
            presenter = new AddAddressPresenter(addAddressModel, addAddressView);
        }
        return presenter;
    }

    @Override
    public final String getActionBarTitle()
    {
        return StringHelper.getString(R.string.payment_settings_add_address_title);
    }

    @Override
    public final void setToolbarTitleTextAppearance(int styleId)
    {
        // The passed styleId is ignored; the small toolbar title style is always used.
        super.setToolbarTitleTextAppearance(R.style.ToolbarTitleTextStyleSmall);
    }
}

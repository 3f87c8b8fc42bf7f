/*
 * Builds and drives the add-address form screen. setupViews looks up the widgets and wires the
 * country and state suggestion lists. It installs a character filter on every field, with a
 * two-character limit on state, and sets up the toolbar, buttons, underlined links and the
 * fold-out military address text. Last of all, it attaches a text watcher to each of the eight
 * fields. Every edit makes a watcher post an AddressChangeEvent with the field's view id and full
 * text, which is how typed input leaves this view. populateFields and setFieldText fill the form
 * from a stored address.
 */
package com.jalvator.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import callbacks.DismissClickListener;
import listeners.ViewClickListener;

import com.jalvator.R;
import com.jalvator.adapter.AddAddressAutoSuggestAdapter;
import com.jalvator.adapter.CountryListAdapter;
import com.jalvator.adapter.StatesListAdapter;
import com.jalvator.api.model.AddressModel;
import com.jalvator.fragment.OkMessageDialogFragment;
import com.jalvator.model.CountryStateModelManager;
import com.jalvator.presenter.AddAddressPresenter;
import com.jalvator.util.StringHelper;
import com.valvilio.corebase.utils.RxEventBus;
import com.valvilio.rewards.uikit.RrukButton;
import com.valvilio.rewards.uikit.designtoken.DesignTokenHelper;
import com.valvilio.rewards.uikit.formfield.RrukFormField;
import com.valvilio.rewards.uikit.text.RrukSubheaderLTextView;

import java.util.List;

public class AddAddressView extends BaseView {
    /**
     * Whether the military description is currently shown. Only that link's click handler changes
     * it.
     */
    public boolean militaryAddressExpanded;

    public RrukFormField address2Field;

    public RrukButton addAddressButton;

    public RrukFormField firstNameField;

    public RrukFormField lastNameField;

    public AutoCompleteTextView address1Field;

    public RrukFormField cityField;

    public RrukSubheaderLTextView descriptionTextView;

    public RrukFormField zipField;

    public AutoCompleteTextView countryField;

    public AutoCompleteTextView stateField;
    public AddAddressAutoSuggestAdapter autoSuggestAdapter;
    public CountryListAdapter countryAdapter;
    /**
     * Assigned in setupViews. Until then, setFieldText and setStates leave existing filters in
     * place.
     */
    public InputFilter specialCharFilter;

    /**
     * Keeps its field's view id, which is the same id that the model's updateField compares
     * against.
     */
    public static class AddressDetailsTextWatcher implements TextWatcher {
        public final int fieldId;

        public AddressDetailsTextWatcher(int fieldId) {
            this.fieldId = fieldId;
        }

        @Override // android.text.TextWatcher
        public final void afterTextChanged(Editable s) {
            // Fires after every change, including text set in code by setFieldText. It always
            // posts the whole current text, so an emptied field posts an empty string.
            RxEventBus.post(new AddAddressPresenter.AddressChangeEvent(this.fieldId, s.toString()));
        }

        @Override // android.text.TextWatcher
        public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override // android.text.TextWatcher
        public final void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }

    public AddAddressView(Fragment fragment, Bundle bundle) {
        super(fragment, bundle);
    }

    /** The save button starts disabled: it is enabled once every required field holds a value. */
    public boolean shouldDisableAddButton() {
        return true;
    }

    /**
     * A non-empty country code that is not supported shows an OK dialog with the localized error,
     * and filling stops after the two names. An empty code skips the check. Nothing happens while
     * the view is not attached.
     */
    public final void populateFields(AddressModel addressModel) {
        if (isAttached()) {
            setFieldText(this.firstNameField, addressModel.getFirstName());
            setFieldText(this.lastNameField, addressModel.getLastName());
            if (!TextUtils.isEmpty(addressModel.getCountryCode()) && !CountryStateModelManager.isSupportedCountry(addressModel.getCountryCode())) {
                String message = StringHelper.getLocalizedString(R.string.add_address_eea_country_error_message);
                Bundle bundle = new Bundle();
                bundle.putString(OkMessageDialogFragment.ARG_TITLE, "");
                bundle.putString(OkMessageDialogFragment.ARG_MESSAGE, message);
                com.jalvator.FragmentLauncher.launch(0, bundle, OkMessageDialogFragment.class);
                return;
            }
            setFieldText(this.address1Field, addressModel.getAddress1());
            setFieldText(this.address2Field, addressModel.getAddress2());
            setFieldText(this.cityField, addressModel.getCity());
            setFieldText(this.stateField, addressModel.getState());
            setFieldText(this.zipField, addressModel.getZip());
            setFieldText(this.countryField, addressModel.getCountry());
        }
    }

    /**
     * A threshold of 1 shows suggestions after one typed character. The adapter is created on the
     * first call and cleared and refilled on later ones. A null list or a missing field changes
     * nothing.
     */
    public final void setCountries(List list) {
        if (isAttached() && this.countryField != null && list != null) {
            this.countryField.setThreshold(1);
            if (this.countryAdapter == null) {
                this.countryAdapter = new CountryListAdapter(getActivity(), list);
            } else {
                this.countryAdapter.clear();
                this.countryAdapter.addAll(list);
            }
            this.countryField.setAdapter(this.countryAdapter);
            this.countryField.setOnItemClickListener(new CatalogBalanceCallback(this, 0));
        }
    }

    public final void setFieldText(EditText editText, String text) {
        // Empty or null text is skipped, so a blank stored value never clears what the field
        // shows. The field is made visible before it is filled.
        if (editText != null && !TextUtils.isEmpty(text)) {
            editText.setVisibility(View.VISIBLE);
            editText.setText(text);
            if (this.specialCharFilter != null) {
                // setFilters replaces the whole filter list, so the state keeps its length filter.
                editText.setFilters(editText == this.stateField
                        ? new InputFilter[]{new InputFilter.LengthFilter(2), this.specialCharFilter}
                        : new InputFilter[]{this.specialCharFilter});
            }
        }
    }

    /**
     * Caps state input at two characters, which matches the model's two-letter state check. The
     * filter pair is set only once specialCharFilter exists. Each call builds a new
     * StatesListAdapter.
     */
    public final void setStates(List list) {
        if (isAttached() && this.stateField != null && list != null) {
            this.stateField.setThreshold(1);
            if (this.specialCharFilter != null) {
                this.stateField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2), this.specialCharFilter});
            }
            this.stateField.setAdapter(new StatesListAdapter(getActivity(), list));
            this.stateField.setOnItemClickListener(new CatalogBalanceCallback(this, 1));
        }
    }

    @Override // com.jalvator.view.BaseView
    public final void setupViews() {
        if (isAttached()) {
            this.descriptionTextView = (RrukSubheaderLTextView) findView(R.id.descriptionTextView);
            this.descriptionTextView.setTextColor(DesignTokenHelper.getColor(getView().getContext(), R.color.radiantColorTextPrimary));
            this.firstNameField = (RrukFormField) findView(R.id.firstNameEditText);
            this.lastNameField = (RrukFormField) findView(R.id.lastNameEditText);
            this.address1Field = (AutoCompleteTextView) findView(R.id.streetAddress1EditText);
            this.address2Field = (RrukFormField) findView(R.id.streetAddress2EditText);
            this.cityField = (RrukFormField) findView(R.id.cityEditText);
            this.stateField = (AutoCompleteTextView) findView(R.id.stateEditText);
            this.zipField = (RrukFormField) findView(R.id.zipCodeEditText);
            this.countryField = (AutoCompleteTextView) findView(R.id.countryEditText);
            this.addAddressButton = (RrukButton) findView(R.id.addAddressButton);
            RrukButton addLaterButton = (RrukButton) findView(R.id.addLaterButton);
            // Runs before specialCharFilter exists, so setStates sets no state filters here; the
            // state filters are set further down.
            setCountries(CountryStateModelManager.countries);
            setStates(CountryStateModelManager.states);
            // Drops input that is one of the characters not allowed in address fields
            InputFilter inputFilter = new InputFilter() {
                @Override // android.text.InputFilter
                public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    // The check is whether the inserted text appears in the blocked list. A single
                    // typed '$' or '|' therefore returns "" and is dropped, while returning null
                    // accepts the input as it is.
                    if (source != null && "|\\/\"<>$;!".contains(source)) {
                        return "";
                    }
                    return null;
                }
            };
            this.specialCharFilter = inputFilter;
            // All the fields set from this array share the same array instance.
            InputFilter[] inputFilterArr = {inputFilter};
            this.firstNameField.setFilters(inputFilterArr);
            this.lastNameField.setFilters(inputFilterArr);
            this.address1Field.setFilters(inputFilterArr);
            this.address2Field.setFilters(inputFilterArr);
            this.cityField.setFilters(inputFilterArr);
            // State gets its own array, because setFilters replaces the list instead of adding to
            // it.
            this.stateField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2), this.specialCharFilter});
            this.zipField.setFilters(inputFilterArr);
            this.countryField.setFilters(inputFilterArr);
            AppCompatActivity activity = getAppCompatActivity();
            Toolbar toolbar = getToolbar();
            // The action bar is set up only when the screen has a toolbar and an AppCompat
            // activity.
            if (toolbar != null) {
                AppCompatActivity toolbarActivity = getAppCompatActivity();
                if (toolbarActivity != null) {
                    toolbarActivity.setSupportActionBar(toolbar);
                }
                AppCompatActivity actionBarActivity = getAppCompatActivity();
                if (actionBarActivity != null) {
                    ActionBar supportActionBar = actionBarActivity.getSupportActionBar();
                    if (supportActionBar != null) {
                        supportActionBar.setDisplayShowCustomEnabled(true);
                        supportActionBar.setDisplayHomeAsUpEnabled(true);
                        supportActionBar.setDisplayShowTitleEnabled(false);
                        supportActionBar.setDisplayShowHomeEnabled(true);
                    }
                }
            }
            View view = getView();
            this.addAddressButton.setOnClickListener(new ViewClickListener(20));
            addLaterButton.setOnClickListener(new ViewClickListener(21));
            TextView textView = (TextView) view.findViewById(R.id.privacyPolicyTextView);
            SpannableString spannableString = new SpannableString(StringHelper.getString(R.string.payment_settings_add_address_view_privacy_policy_text));
            // The underline covers the whole text, from index 0 to its length.
            spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), 0);
            textView.setText(spannableString);
            textView.setOnClickListener(new DismissClickListener(this, 21));
            TextView militaryAddressTextView = (TextView) view.findViewById(R.id.militaryAddressTextView);
            SpannableString militaryAddressText = new SpannableString(StringHelper.getString(R.string.payment_settings_add_address_military_address_text));
            militaryAddressText.setSpan(new UnderlineSpan(), 0, militaryAddressText.length(), 0);
            militaryAddressTextView.setText(militaryAddressText);
            final TextView militaryAddressDescriptionTextView = (TextView) view.findViewById(R.id.militaryAddressDescriptionTextView);
            // Both animations are loaded once and reused on every toggle.
            final Animation fadeIn = AnimationUtils.loadAnimation(activity, R.anim.fade_in);
            final Animation fadeOut = AnimationUtils.loadAnimation(activity, R.anim.fade_out);
            // Hides the description only after the fade-out ends. View.INVISIBLE keeps
            // its layout space.
            fadeOut.setAnimationListener(new Animation.AnimationListener() {
                @Override // android.view.animation.Animation.AnimationListener
                public final void onAnimationEnd(Animation animation) {
                    if (militaryAddressDescriptionTextView != null) {
                        militaryAddressDescriptionTextView.setVisibility(View.INVISIBLE);
                    }
                }

                @Override // android.view.animation.Animation.AnimationListener
                public final void onAnimationRepeat(Animation animation) {
                }

                @Override // android.view.animation.Animation.AnimationListener
                public final void onAnimationStart(Animation animation) {
                }
            });
            militaryAddressTextView.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public final void onClick(View v) {
                    // Collapsing starts the fade-out and clears the flag at once. The view stays
                    // visible until the fade-out listener hides it.
                    if (AddAddressView.this.militaryAddressExpanded) {
                        militaryAddressDescriptionTextView.startAnimation(fadeOut);
                        AddAddressView.this.militaryAddressExpanded = false;
                    } else {
                        // Made visible as the fade-in starts.
                        militaryAddressDescriptionTextView.startAnimation(fadeIn);
                        militaryAddressDescriptionTextView.setVisibility(View.VISIBLE);
                        AddAddressView.this.militaryAddressExpanded = true;
                    }
                }
            });
            // Added last, after filters and adapters are in place. Each watcher carries its own
            // field's view id.
            this.firstNameField.addTextChangedListener(new AddressDetailsTextWatcher(this.firstNameField.getId()));
            this.lastNameField.addTextChangedListener(new AddressDetailsTextWatcher(this.lastNameField.getId()));
            this.address1Field.addTextChangedListener(new AddressDetailsTextWatcher(this.address1Field.getId()));
            this.address2Field.addTextChangedListener(new AddressDetailsTextWatcher(this.address2Field.getId()));
            this.cityField.addTextChangedListener(new AddressDetailsTextWatcher(this.cityField.getId()));
            this.stateField.addTextChangedListener(new AddressDetailsTextWatcher(this.stateField.getId()));
            this.zipField.addTextChangedListener(new AddressDetailsTextWatcher(this.zipField.getId()));
            this.countryField.addTextChangedListener(new AddressDetailsTextWatcher(this.countryField.getId()));
        }
    }
}

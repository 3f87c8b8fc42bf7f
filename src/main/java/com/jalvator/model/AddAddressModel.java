/*
 * Keeps the state of a postal-address form: the AddressModel being built, a map from field view id
 * to whether that field's current text passes the checks here, and the payment context the screen
 * was opened with. Typed text enters only through updateField, which writes the value into
 * addressModel and resets that field's flag. isAddressComplete looks only at whether the seven
 * main AddressModel values are non-empty. loadReferenceData starts the country and state fetches
 * that the form's suggestion lists depend on.
 */
package com.jalvator.model;

import android.text.TextUtils;

import com.jalvator.R;
import com.jalvator.api.model.AddressModel;
import com.jalvator.api.responses.CountriesResponse;
import com.jalvator.task.V3FetchCountriesTask;
import com.jalvator.task.V3FetchStatesTask;

import java.util.HashMap;
import java.util.HashSet;

public class AddAddressModel extends BaseModel
{
    /**
     * Keyed by field view id. Every entry starts FALSE, and only updateField changes one. The
     * second street line never gets an entry.
     */
    public final HashMap fieldValidityMap;

    /**
     * Holds only the first street line's id.
     */
    public final HashSet requiredFieldIds;

    public final String paymentType;

    public final String electronicAddressId;

    public final boolean fromDeeplink;

    public AddressModel addressModel;

    /**
     * The presenter reads paymentType and electronicAddressId to choose which save task runs. When
     * fromDeeplink is true, the deeplink description is picked whatever the payment type is.
     */
    public AddAddressModel(String paymentType, String electronicAddressId, boolean fromDeeplink) {
        super();
        this.paymentType = paymentType;
        this.electronicAddressId = electronicAddressId;
        this.fromDeeplink = fromDeeplink;
        this.addressModel = new AddressModel();
        // Prefilled so isAddressComplete can pass without the user touching the country input.
        // updateField later sets the code of the listed country whose name is entered.
        addressModel.setCountry("UNITED STATES");
        this.addressModel.setCountryCode("US");
        this.fieldValidityMap = new HashMap();
        fieldValidityMap.put(R.id.firstNameEditText, Boolean.FALSE);
        fieldValidityMap.put(R.id.lastNameEditText, Boolean.FALSE);
        fieldValidityMap.put(R.id.streetAddress1EditText, Boolean.FALSE);
        fieldValidityMap.put(R.id.cityEditText, Boolean.FALSE);
        fieldValidityMap.put(R.id.stateEditText, Boolean.FALSE);
        fieldValidityMap.put(R.id.zipCodeEditText, Boolean.FALSE);
        fieldValidityMap.put(R.id.countryEditText, Boolean.FALSE);
        this.requiredFieldIds = new HashSet();
        requiredFieldIds.add(Integer.valueOf(R.id.streetAddress1EditText));
    }

    /**
     * Reads addressModel values, not fieldValidityMap. A state of "Texas" therefore fails its
     * two-letter flag but still counts here. Country is never empty, because the constructor
     * prefills it.
     */
    public final boolean isAddressComplete() {
        return !TextUtils.isEmpty(this.addressModel.getFirstName()) && !TextUtils.isEmpty(this.addressModel.getLastName()) && !TextUtils.isEmpty(this.addressModel.getAddress1()) && !TextUtils.isEmpty(this.addressModel.getCity()) && !TextUtils.isEmpty(this.addressModel.getState()) && !TextUtils.isEmpty(this.addressModel.getZip()) && !TextUtils.isEmpty(this.addressModel.getCountry());
    }

    /**
     * Empty or null text is ignored completely. Clearing a field keeps its previous model value
     * and its validity flag.
     */
    public final void updateField(int fieldId, String text) {
        if (!TextUtils.isEmpty(text)) {
            // Every id except streetAddress2EditText enters this branch, because that id has no
            // map entry. The second street line is stored with no validity flag.
            if (this.fieldValidityMap.containsKey(Integer.valueOf(fieldId)) || fieldId != R.id.streetAddress2EditText) {
                if (fieldId == R.id.stateEditText) {
                    // Exactly two characters: "TX" gives true and "Tex" gives false. The text is
                    // stored in both cases.
                    this.fieldValidityMap.put(Integer.valueOf(R.id.stateEditText), text.length() == 2);
                    this.addressModel.setState(text);
                } else if (fieldId == R.id.zipCodeEditText) {
                    // At least five characters: "9021" gives false, while "90210" and "90210-1234"
                    // give true.
                    this.fieldValidityMap.put(Integer.valueOf(R.id.zipCodeEditText), text.length() >= 5);
                    this.addressModel.setZip(text);
                } else if (fieldId == R.id.countryEditText) {
                    this.fieldValidityMap.put(Integer.valueOf(R.id.countryEditText), text.length() > 0);
                    this.addressModel.setCountry(text);
                    // The code follows the listed country of that name; other text keeps the code.
                    for (Object country : CountryStateModelManager.countries) {
                        // Matching ignores case, so "canada" matches a listed "Canada". Entries
                        // that are not Country objects are skipped. If two entries share a name,
                        // the later one's code wins.
                        if (country instanceof CountriesResponse.Country && text.equalsIgnoreCase(((CountriesResponse.Country) country).getName())) {
                            this.addressModel.setCountryCode(((CountriesResponse.Country) country).getCode());
                        }
                    }
                } else {
                    if (fieldId == R.id.streetAddress1EditText) {
                        this.fieldValidityMap.put(Integer.valueOf(R.id.streetAddress1EditText), text.length() > 0);
                        this.addressModel.setAddress1(text);
                    } else if (fieldId == R.id.firstNameEditText) {
                        this.addressModel.setFirstName(text);
                    } else if (fieldId == R.id.lastNameEditText) {
                        this.addressModel.setLastName(text);
                    } else if (fieldId == R.id.cityEditText) {
                        this.addressModel.setCity(text);
                    }
                    // Runs for the four ids above and for any other id passed in, which then gains
                    // a map entry. The text is non-empty here, so the flag is always true.
                    this.fieldValidityMap.put(Integer.valueOf(fieldId), text.length() > 0);
                }
            } else {
                this.addressModel.setAddress2(text);
            }
        }
    }

    @Override // com.jalvator.model.BaseModel
    public final void loadReferenceData(String... savedServices) {
        super.loadReferenceData(savedServices);
        V3FetchCountriesTask v3FetchCountriesTask = new V3FetchCountriesTask();
        this.serviceTask = v3FetchCountriesTask;
        v3FetchCountriesTask.beginServiceTask();
        V3FetchStatesTask usStatesTask = new V3FetchStatesTask("US");
        this.serviceTask = usStatesTask;
        usStatesTask.beginServiceTask();
        V3FetchStatesTask canadaStatesTask = new V3FetchStatesTask("CA");
        this.serviceTask = canadaStatesTask;
        canadaStatesTask.beginServiceTask();
    }
}

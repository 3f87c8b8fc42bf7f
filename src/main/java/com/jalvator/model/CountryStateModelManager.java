package com.jalvator.model;

import com.jalvator.api.responses.CountriesResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The countries and states an address can name, as the server last listed them. The address form
 * offers them as suggestions; a country that is not listed can't be used for a payout address.
 */
public final class CountryStateModelManager {

    /** The countries (CountriesResponse.Country), in the server's order. */
    public static final List countries = new ArrayList();

    /** The states (StatesResponse.State) of every country fetched so far. */
    public static final List states = new ArrayList();

    private CountryStateModelManager() {
    }

    public static void setCountries(List newCountries) {
        countries.clear();
        if (newCountries != null) {
            countries.addAll(newCountries);
        }
    }

    public static void addStates(List newStates) {
        if (newStates != null) {
            states.addAll(newStates);
        }
    }

    /** Whether the country code (such as "US") is one the server lists. */
    public static boolean isSupportedCountry(String countryCode) {
        for (Object country : countries) {
            if (country instanceof CountriesResponse.Country
                    && ((CountriesResponse.Country) country).getCode() != null
                    && ((CountriesResponse.Country) country).getCode().equalsIgnoreCase(countryCode)) {
                return true;
            }
        }
        return false;
    }
}

package com.jalvator.api.responses;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The countries an address can be in.
 */
public class CountriesResponse {

    @SerializedName("countries")
    private List<Country> countries;

    public List<Country> getCountries() {
        return countries;
    }

    /** A country: its ISO code ("US") and its name. */
    public static class Country {
        @SerializedName("code")
        private String code;
        @SerializedName("name")
        private String name;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}

package com.jalvator.api.responses;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The states of a country an address can be in.
 */
public class StatesResponse {

    @SerializedName("states")
    private List<State> states;

    public List<State> getStates() {
        return states;
    }

    /** A state or province: its two-letter code ("CA") and its name. */
    public static class State {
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
            return code;
        }
    }
}

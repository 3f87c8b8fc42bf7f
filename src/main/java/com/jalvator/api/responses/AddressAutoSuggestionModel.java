package com.jalvator.api.responses;

/**
 * One row of the address suggestion list: a suggested address, or the footer that offers entering
 * the address by hand.
 */
public abstract class AddressAutoSuggestionModel {

    public static class AddressSuggestionResult extends AddressAutoSuggestionModel {
        public String suggestion;

        public AddressSuggestionResult(String suggestion) {
            this.suggestion = suggestion;
        }
    }

    public static class AddressAutoSuggestionFooter extends AddressAutoSuggestionModel {
    }
}

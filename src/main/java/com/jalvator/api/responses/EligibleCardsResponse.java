/*
 * Holds the card types eligible for linking and the provider details sent with them. Only the
 * first provider in the list is used. Each provider getter reads that entry and falls back to 0
 * for the id, or null for the text and URL fields, when the list is null or empty. Provider stays
 * private, so callers see these flat getters instead of the list.
 */
package com.jalvator.api.responses;

import com.jalvator.usc.api.model.UscCardType;
import com.jalvator.util.ArrayHelper;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EligibleCardsResponse {

    /**
     * The JSON key is singular although it holds a list; only index 0 is read here.
     */
    @SerializedName("provider")
    private List<Provider> providers;

    @SerializedName("cards")
    protected List<UscCardType> cards;

    /**
     * Returns the deserialized list as is, which is null when the cards key is absent.
     */
    public List<UscCardType> getCards() {
        return cards;
    }

    public int getProviderId() {
        // Returns 0 both when there is no provider and when the first provider's id is 0, so the
        // value alone cannot tell these cases apart.
        return !ArrayHelper.isEmpty(providers) ? providers.get(0).getProviderId() : 0;
    }

    public String getProviderName() {
        return !ArrayHelper.isEmpty(providers) ? providers.get(0).getProviderName() : null;
    }

    public String getTermsString() {
        return !ArrayHelper.isEmpty(providers) ? providers.get(0).getTermsString() : null;
    }

    public String getTermsUrl() {
        return !ArrayHelper.isEmpty(providers) ? providers.get(0).getTermsUrl() : null;
    }

    public String getPrivacyString() {
        return !ArrayHelper.isEmpty(providers) ? providers.get(0).getPrivacyString() : null;
    }

    public String getPrivacyUrl() {
        return !ArrayHelper.isEmpty(providers) ? providers.get(0).getPrivacyUrl() : null;
    }

    public String getLogoUrl() {
        return !ArrayHelper.isEmpty(providers) ? providers.get(0).getLogoUrl() : null;
    }

    /**
     * JSON keys spell ID and URL in upper case, unlike the field names.
     */
    private static class Provider {

        @SerializedName("providerID")
        private int providerId;

        @SerializedName("providerName")
        private String providerName;

        @SerializedName("termsString")
        private String termsString;

        @SerializedName("termsURL")
        private String termsUrl;

        @SerializedName("privacyString")
        private String privacyString;

        @SerializedName("privacyURL")
        private String privacyUrl;

        @SerializedName("logoURL")
        private String logoUrl;

        private int getProviderId() {
            return providerId;
        }

        private String getProviderName() {
            return providerName;
        }

        private String getTermsString() {
            return termsString;
        }

        private String getTermsUrl() {
            return termsUrl;
        }

        private String getPrivacyString() {
            return privacyString;
        }

        private String getPrivacyUrl() {
            return privacyUrl;
        }

        private String getLogoUrl() {
            return logoUrl;
        }
    }
}

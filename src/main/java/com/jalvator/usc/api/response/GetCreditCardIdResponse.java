/*
 * Response with a success flag and a vault card holding an id and a key. It is valid only when
 * success is true and the id is positive; a missing card counts as id 0 and a null key.
 */
package com.jalvator.usc.api.response;

public class GetCreditCardIdResponse {

    private boolean success;
    private VaultCard card;

    public boolean isValid() {
        return success && getCreditCardId() > 0;
    }

    public long getCreditCardId() {
        return card != null ? card.getId() : 0;
    }

    public String getVaultKey() {
        return card != null ? card.getKey() : null;
    }

    private static class VaultCard {

        private long id;
        private String key;

        public long getId() {
            return id;
        }

        public String getKey() {
            return key;
        }
    }
}

// Stand-in for the PaymentKit card-entry library's CardType (com.paymentkit is not served by the registry):
// the card brands that the card wallet maps to its own codes, each with its display name.
package com.paymentkit;

public enum CardType {
    VISA("Visa"),
    MASTERCARD("Mastercard"),
    AMERICAN_EXPRESS("American Express"),
    DISCOVER("Discover"),
    UNKNOWN_CARD("Unknown");

    private final String name;

    CardType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

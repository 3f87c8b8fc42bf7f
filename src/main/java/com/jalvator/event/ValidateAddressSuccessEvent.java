package com.jalvator.event;

/**
 * The address service answered a payout address check; the body holds the verified or suggested address.
 */
public class ValidateAddressSuccessEvent {
    private final Object body;

    public ValidateAddressSuccessEvent(Object body) {
        this.body = body;
    }

    public Object getBody() {
        return body;
    }
}

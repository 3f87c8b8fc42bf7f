package com.valvilio.network.cashback.model;

/**
 * A store tier as the legacy store list returns it; it has the fields of {@link USTier}.
 */
public class TierLegacy extends USTier {

    public TierLegacy() {
        super(new TierBuilder(0, null));
    }
}

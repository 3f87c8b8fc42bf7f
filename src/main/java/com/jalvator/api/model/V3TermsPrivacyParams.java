package com.jalvator.api.model;

/**
 * Body of the V3 terms and privacy acceptance.
 */
public class V3TermsPrivacyParams {
}

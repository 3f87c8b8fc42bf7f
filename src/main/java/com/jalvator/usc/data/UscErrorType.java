/*
 * Error categories; UscError maps each one to the title string shown with the error.
 */
package com.jalvator.usc.data;

public enum UscErrorType {

    UNKNOWN,
    FATAL_CANNOT_LOAD_SHIPPING_ADDRESSES,
    FATAL_CANNOT_LOAD_CREDIT_CARDS,
    MEMBER_AUTH_MISSING_PARAMETERS,
    DEVICE_PROVISIONING_FAILED,
    DEVICE_TOKEN_NOT_AUTHORIZED,
}

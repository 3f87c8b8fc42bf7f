/*
 * Common view of error responses; UscErrorResponse and ValidateCreditCardResponse each return
 * their own message field.
 */
package com.jalvator.usc.api.response;

public interface IUscErrorResponse {

    String getErrorMessage();
}

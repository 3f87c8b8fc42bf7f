package com.jalvator.usc.data;

/**
 * The error codes and their semantics.
 *
 * This is a combination of official USC error codes and local errors. The point of this
 * is to have only one enum be translated to a message to display to the end user.
 */
public enum UscErrorCode {

    ///// Local Errors /////
    UNKNOWN(0),

    /**
     *  The specific operation requested has been canceled. Another USC operation overrode yours,
     *  or you cancelled.
     */
    LOCAL_OPERATION_CANCELED(1001),

    /**
     * The operation cannot be completed because one of the preconditions hasn't been met,
     * i.e. you tried to enable cashback on a page before it was identified as a supported site.
     */
    LOCAL_OPERATION_PRECONDITION_FAILURE(1002),


    ///// Local/Network Errors /////
    /**
     * The requested method name was not implemented in the version indicated.
     */
    API_METHOD_NOT_FOUND(2001),

    /**
     * A non-recoverable internal server error has occurred. Try the operation later.
     */
    SERVER_ERROR(2002),

    /**
     * The current member has USC disabled, so some operations are disabled.
     */
    USC_DISABLED(2003),

    /**
     * The partner app is in an invalid state known only to the server.
     */
    INVALID_SERVER_APP_STATE(2004),

    /**
     * A generic user error to which the description should be presented to the user.
     */
    USER_ERROR(2005),

    /**
     * Indicates an error has occurred in processing the recipe.
     */
    RECIPE_ERROR(2006),

    /**
     * Indicates an error has occurred in some error handling code.
     */
    DEBUG_ERROR(2007),


    ///// Merchant Errors /////
    /**
     * The merchant requested by the Recipe's siteCode is offline or unavailable.
     */
    MERCHANT_SITE_OFFLINE(3101),


    ///// Cashback Errors //////
    /**
     * Cashback on this page cannot be enabled.
     */
    CASHBACK_CANNOT_BE_ENABLED(3201),


    /**
     * A request has been sent to the server for a page that has been sent multiple times. Only
     * one request can be in-flight at a time.
     */
    RATE_LIMIT_EXCEEDED(3301),


    /**
     * The job id sent did not map to a real job in the server.
     */
    INVALID_JOB_ID(3999),


    ///// Order Total Errors /////
    /**
     * The shipping address which is used for the purchases as well as credit card billing
     * could not be retrieved.
     */
    SHIPPING_ADDRESS_NOT_FOUND(6001),

    /**
     * The billing address set by the member could not be retrieved.
     */
    BILLING_ADDRESS_NOT_FOUND(6002);

    /**
     * Codes are grouped by range: 1xxx local, 2xxx local/network, 31xx merchant, 32xx–39xx
     * cashback and job, 6xxx order total.
     */
    private int numericCode = 0;

    UscErrorCode(int numericCode) {
        this.numericCode = numericCode;
    }
}

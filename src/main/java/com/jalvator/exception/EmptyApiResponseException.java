package com.jalvator.exception;

/**
 * Thrown when an API response object is null or empty.
 */
public class EmptyApiResponseException extends RuntimeException {

    public EmptyApiResponseException() {
    }

    /**
     * Unchecked; the message uses the class's simple name, so clazz must be non-null.
     */
    public EmptyApiResponseException(Class<?> clazz) {
        super(clazz.getSimpleName()+" was null or empty");
    }

}

/*
 * An event object that carries one message string, set at construction and read back.
 */
package com.jalvator.task;

public class CardLinkingFlowApiFailureEvent {

    private String message;

    public CardLinkingFlowApiFailureEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

}

package com.jalvator.enums;

/**
 * How a feed's list changed: replaced as a whole (a first load or a refresh), or grown by a further page.
 */
public enum DataUpdateType {
    REFRESH,
    APPEND
}

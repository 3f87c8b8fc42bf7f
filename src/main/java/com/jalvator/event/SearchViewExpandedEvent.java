/*
 * A marker event with no fields; listeners act on its type.
 */
package com.jalvator.event;

public class SearchViewExpandedEvent {
}

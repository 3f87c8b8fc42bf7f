/*
 * Class with no members, so only its type carries meaning.
 */
package com.jalvator.event

class AddCardHeaderClickedEvent

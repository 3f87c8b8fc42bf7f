/*
 * Declares an empty class with no members, state or behavior.
 */
package com.jalvator.feature.vertical.inStore.hub

class InStoreFragmentResultHelper {
}

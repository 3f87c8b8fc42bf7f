/*
 * Declares an empty class with no members, state or behavior.
 */
package com.jalvator.feature.vertical.inStore.network.params

class ZipCodeByLocation {
}

// Stand-in for the autofill SDK's (com.quatalor, not served) AddressUtility.
package com.quatalor.profile;

public class AddressUtility {
}

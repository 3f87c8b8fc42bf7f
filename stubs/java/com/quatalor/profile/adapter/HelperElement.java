// Stand-in for the autofill SDK's (com.quatalor, not served) HelperElement.
package com.quatalor.profile.adapter;

public class HelperElement {
}

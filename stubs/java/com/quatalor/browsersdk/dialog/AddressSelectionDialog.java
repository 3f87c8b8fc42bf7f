// Stand-in for the autofill SDK's (com.quatalor, not served) AddressSelectionDialog.
package com.quatalor.browsersdk.dialog;

public class AddressSelectionDialog {
}

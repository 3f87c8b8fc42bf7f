// Stand-in for the autofill SDK's (com.quatalor, not served) InputFragmentDialog.
package com.quatalor.browsersdk.dialog;

public class InputFragmentDialog {
}

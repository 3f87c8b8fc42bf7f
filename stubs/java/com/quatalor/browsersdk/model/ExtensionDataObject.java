// Stand-in for the autofill SDK's (com.quatalor, not served) ExtensionDataObject.
package com.quatalor.browsersdk.model;

public class ExtensionDataObject {
}

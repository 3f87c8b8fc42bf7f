// Stand-in for the autofill SDK's (com.quatalor, not served) Fillr.
package com.quatalor.browsersdk;

public class Fillr {
}

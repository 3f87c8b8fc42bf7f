// Stand-in for the autofill SDK's profile library (net.oneformapp, not served) HelperFunctions.
package net.oneformapp.helper;

public class HelperFunctions {
}

// Stand-in for the autofill SDK's profile library (net.oneformapp, not served) DialogUtil.
package net.oneformapp.helper;

public class DialogUtil {
}

// Stand-in for the autofill SDK's profile library (net.oneformapp, not served) AuthenticationStore_.
package net.oneformapp.preferences;

public class AuthenticationStore_ {
}

// Stand-in for the autofill SDK's profile library (net.oneformapp, not served) ProfileManager.
package net.oneformapp.schema;

public class ProfileManager {
}

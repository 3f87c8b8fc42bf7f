// Stand-in for the autofill SDK's profile library (net.oneformapp, not served) ProfileStoreInterface.
package net.oneformapp;

public interface ProfileStoreInterface {
}

// Stand-in for the autofill SDK's profile library (net.oneformapp, not served) ProfileStore.
package net.oneformapp;

public class ProfileStore {
}

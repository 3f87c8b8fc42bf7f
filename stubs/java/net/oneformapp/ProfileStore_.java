// Stand-in for the autofill SDK's profile library (net.oneformapp, not served) ProfileStore_.
package net.oneformapp;

public class ProfileStore_ {
}

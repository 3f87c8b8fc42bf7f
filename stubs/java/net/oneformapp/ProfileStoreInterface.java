// Stand-in for the autofill SDK's profile library (net.oneformapp, not served) ProfileStoreInterface: the member's profile values by field path.
package net.oneformapp;

public interface ProfileStoreInterface {

    String getData(String path);

    void setData(String path, String value);
}

// Stand-in for the autofill SDK's profile library (net.oneformapp, not served) ImageResourceLoader.
package net.oneformapp.helper;

public class ImageResourceLoader {
}

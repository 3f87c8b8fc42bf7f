// Stand-in for the autofill SDK's profile library (net.oneformapp, not served) SchemaDownloader.
package net.oneformapp.helper;

public class SchemaDownloader {
}

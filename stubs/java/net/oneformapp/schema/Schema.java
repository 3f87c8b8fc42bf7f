// Stand-in for the autofill SDK's profile library (net.oneformapp, not served) Schema.
package net.oneformapp.schema;

public class Schema {
}

// Stand-in for the autofill SDK's profile library (net.oneformapp, not served) Schema_.
package net.oneformapp.schema;

public class Schema_ {
}

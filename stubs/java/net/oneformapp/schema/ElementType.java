// Stand-in for the autofill SDK's profile library (net.oneformapp, not served) ElementType.
package net.oneformapp.schema;

public enum ElementType {
}

// Stand-in for the autofill SDK's profile library (net.oneformapp, not served) BaseSchema.
package net.oneformapp.schema;

public class BaseSchema {
}

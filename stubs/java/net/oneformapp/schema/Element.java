// Stand-in for the autofill SDK's (net.oneformapp, not served) schema Element: one field or group of the member's
// autofill profile, named by its path in the profile schema.
package net.oneformapp.schema;

import java.io.Serializable;

public class Element implements Serializable {
}

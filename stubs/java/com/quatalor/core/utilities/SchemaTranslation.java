// Stand-in for the autofill SDK's (com.quatalor, not served) SchemaTranslation.
package com.quatalor.core.utilities;

public class SchemaTranslation {
}

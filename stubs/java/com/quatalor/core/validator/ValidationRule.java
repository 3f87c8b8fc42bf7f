// Stand-in for the autofill SDK's (com.quatalor, not served) ValidationRule.
package com.quatalor.core.validator;

public class ValidationRule {
}

/*
 * Holds an annotation type kept only in source; it is not present at runtime for reflection.
 */
package com.jalvator.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class V3AuthErrorCode {

    @Retention(RetentionPolicy.SOURCE)
    public @interface V3AuthErrorCodeType {
    }
}

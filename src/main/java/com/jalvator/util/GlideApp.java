/*
 * An empty final class with no fields or methods, so it cannot be extended.
 */
package com.jalvator.util;

public final class GlideApp {
}

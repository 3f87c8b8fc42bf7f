/*
 * Argument and state checks that throw with String.valueOf of the message, so a null message reads
 * "null".
 */
package com.jalvator.usc.util;

public final class Preconditions {

  public static <T> T checkNotNull(T reference, Object errorMessage) {
    if (reference == null) {
      throw new NullPointerException(String.valueOf(errorMessage));
    }
    return reference;
  }

  public static void checkState(boolean expression, Object errorMessage) {
    if (!expression) {
      throw new IllegalStateException(String.valueOf(errorMessage));
    }
  }
}

/*
 * Thin static wrappers that forward every check to Guava's Preconditions with the same arguments.
 */
package com.google.android.libraries.healthdata.internal;

/** Argument and state checks, as in Guava's Preconditions. */
public final class Preconditions {

  public static void checkArgument(boolean expression) {
    // Throws IllegalArgumentException with no message when expression is false.
    com.google.common.base.Preconditions.checkArgument(expression);
  }

  public static void checkArgument(boolean expression, Object errorMessage) {
    com.google.common.base.Preconditions.checkArgument(expression, errorMessage);
  }

  /**
   * Each %s in the template is replaced by an argument, and the message is built only when the
   * check fails.
   */
  public static void checkArgument(boolean expression, String template, Object arg) {
    com.google.common.base.Preconditions.checkArgument(expression, template, arg);
  }

  public static void checkArgument(boolean expression, String template, Object arg1, Object arg2) {
    com.google.common.base.Preconditions.checkArgument(expression, template, arg1, arg2);
  }

  /**
   * The checkState variants throw IllegalStateException instead. They are for a wrong object state
   * rather than a bad argument.
   */
  public static void checkState(boolean expression) {
    com.google.common.base.Preconditions.checkState(expression);
  }

  public static void checkState(boolean expression, Object errorMessage) {
    com.google.common.base.Preconditions.checkState(expression, errorMessage);
  }

  private Preconditions() {}
}

/*
 * Static checks run before a numeric value is stored; each fails through
 * Preconditions.checkArgument when the value is null or outside the field's own range.
 */
package com.google.android.libraries.healthdata.data;

import com.google.android.libraries.healthdata.internal.Preconditions;

/** Checks that a value fits its numeric field; nothing is stored. */
final class ValueRangeChecker {

  static void checkInRange(DoubleField field, Double value) {
    // The null test comes first, so isInRange is never called with null, and the failure message
    // still shows the value.
    Preconditions.checkArgument(
        value != null && field.isInRange(value), "Value %s out of range for %s", value, field);
  }

  static void checkInRange(LongField field, Long value) {
    Preconditions.checkArgument(
        value != null && field.isInRange(value), "Value %s out of range for %s", value, field);
  }

  private ValueRangeChecker() {}
}

/*
 * Declares a numeric field of long values that also carries a unit string, and checks its value
 * range when it is constructed.
 */
package com.google.android.libraries.healthdata.data;

import com.google.android.libraries.healthdata.internal.Preconditions;

public final class LongField extends NumericField<Long> {
  private final String unit;

  public LongField(String fieldName, String unit, boolean isRequired) {
    // Public callers get a writable field that accepts the full long range.
    this(fieldName, unit, isRequired, false);
  }

  @Override
  public String toString() {
    String parentString = super.toString();
    // Adds the unit after the parent's text; for example, a unit of ms gives the parent text
    // followed by " (ms)".
    return parentString + " (" + unit + ")";
  }

  LongField(String fieldName, String unit, boolean isRequired, long minValue, long maxValue) {
    this(fieldName, unit, isRequired, false, minValue, maxValue);
  }

  LongField(String fieldName, String unit, boolean isRequired, boolean isReadOnly) {
    this(fieldName, unit, isRequired, isReadOnly, Long.MIN_VALUE, Long.MAX_VALUE);
  }

  LongField(
      String fieldName,
      String unit,
      boolean isRequired,
      boolean isReadOnly,
      long minValue,
      long maxValue) {
    super(fieldName, isRequired, isReadOnly, minValue, maxValue);
    // The range must be strictly increasing, so equal bounds such as 5 and 5 fail, while the
    // default Long.MIN_VALUE to Long.MAX_VALUE passes.
    Preconditions.checkArgument(minValue < maxValue, "minValue must be less than maxValue");
    this.unit = unit;
  }

  /** Units that a {@code LongField} may have. */
  public @interface Type {
    String BEATS_PER_MIN = "beats/min";
    String DATE_DAY = "day";
    String DATE_MONTH = "month";
    String DATE_YEAR = "year";
    String MILLISECONDS = "ms";
    String COUNT = "count";
  }
}

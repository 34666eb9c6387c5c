/*
 * Defines a numeric field that carries a unit label and a bounded range of allowed double values.
 * The public constructor opens the range as wide as finite doubles go and marks the field
 * writable.
 */
package com.google.android.libraries.healthdata.data;

import com.google.android.libraries.healthdata.internal.Preconditions;

/** {@link Field} definition for values of numeric type. */
public final class DoubleField extends NumericField<Double> {
  /** Internal representation of units associated with {@link DoubleField}. */
  public @interface Type {
    String COUNT_PER_MIN = "count/min";
    String DEGREES_CELSIUS = "degrees Celsius";
    String DEGREES = "degrees";
    String FLOORS = "floors";
    String GRAMS = "grams";
    String KCAL = "kcal";
    String KG = "kg";
    String LITERS = "liters";
    String METERS = "meters";
    String METERS_PER_SEC = "meters/sec";
    String MILLILITERS = "ml";
    String MILLISECONDS = "milliseconds";
    String MINUTES_PER_KM = "min/km";
    String MMHG = "mmHg";
    String MMOL_PER_L = "mmol/L";
    String PERCENTAGE = "percentage";
    String WATTS = "watts";
  }

  /** {@link Double} field constructor. */
  public DoubleField(String name, String unit, boolean isRequired) {
    // -Double.MAX_VALUE is the most negative finite double, unlike Double.MIN_VALUE, which is the
    // smallest positive one.
    this(name, unit, isRequired, false, -Double.MAX_VALUE, Double.MAX_VALUE);
  }

  private final String unit;

  DoubleField(
      String name,
      String unit,
      boolean isRequired,
      boolean isReadOnly,
      double minValue,
      double maxValue) {
    super(name, isRequired, isReadOnly, minValue, maxValue);
    // The check is strict, so equal bounds such as 5.0 and 5.0 are rejected.
    Preconditions.checkArgument(
        minValue < maxValue, "minValue must be less than maxValue");
    this.unit = unit;
  }

  @Override
  public String toString() {
    String defaultToString = super.toString();
    // Appends the unit in parentheses, e.g. a unit of "kg" adds " (kg)" after the superclass text.
    return defaultToString + " (" + unit + ")";
  }
}

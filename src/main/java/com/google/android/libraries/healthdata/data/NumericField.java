/*
 * Base class for numeric fields. It keeps a name, the required and read-only flags, and inclusive
 * bounds, answers range checks with compareTo against both bounds, and builds a readable
 * description.
 */
package com.google.android.libraries.healthdata.data;

/** A numeric {@link Field} whose values must lie within [minValue, maxValue]. */
abstract class NumericField<T extends Comparable<T>> implements Field {
  private final String name;
  private final boolean required;
  private final boolean readOnly;
  private final T minValue;
  private final T maxValue;

  NumericField(String name, boolean required, boolean readOnly, T minValue, T maxValue) {
    this.name = name;
    this.required = required;
    this.readOnly = readOnly;
    this.minValue = minValue;
    this.maxValue = maxValue;
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public boolean isRequired() {
    return required;
  }

  @Override
  public boolean isReadOnly() {
    return readOnly;
  }

  /** Whether the value lies within the field's bounds, both included. */
  boolean isInRange(T value) {
    // With bounds 0 and 100, both 0 and 100 pass and 101 fails. A null value throws
    // NullPointerException from compareTo.
    return value.compareTo(minValue) >= 0 && value.compareTo(maxValue) <= 0;
  }

  /** For example "Required LongField STEPS"; subclasses append the unit. */
  @Override
  public String toString() {
    // The read-only prefix comes first, then Required or Optional. For example, a read-only
    // optional field gives "Read only Optional " followed by its class's simple name, a space and
    // its name.
    return (readOnly ? "Read only " : "")
        + (required ? "Required " : "Optional ")
        + getClass().getSimpleName()
        + " "
        + name;
  }
}

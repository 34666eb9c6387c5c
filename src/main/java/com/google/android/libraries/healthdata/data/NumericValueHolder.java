/*
 * Gives read access to a record's numeric values by field. It has shortcut getters for types with
 * just one long or one double field, and map views of the long and double values.
 */
package com.google.android.libraries.healthdata.data;

import java.util.Map;

/** Holds the long and double values of a {@link DataType}. */
public interface NumericValueHolder {
  DataType getDataType();

  boolean isFieldSet(Field field);

  /** The value of a type with a single {@link LongField}. */
  Long getLongValue();

  /** The value of a type with a single {@link DoubleField}. */
  Double getDoubleValue();

  Long getLongValue(LongField field);

  Double getDoubleValue(DoubleField field);

  Map<LongField, Long> getLongValues();

  Map<DoubleField, Double> getDoubleValues();
}

/*
 * Gives a data type's string values as one value, by field, or as a map keyed by field.
 */
package com.google.android.libraries.healthdata.data;

import java.util.Map;

/** Holds the string values of a {@link DataType}. */
public interface StringValueHolder {
  /** The value of a type with a single {@link StringField}. */
  String getStringValue();

  String getStringValue(StringField field);

  Map<StringField, String> getStringValues();
}

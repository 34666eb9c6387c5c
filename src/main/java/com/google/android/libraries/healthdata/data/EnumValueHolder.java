/*
 * Exposes a data type's enum values, either one by field or all at once as a map.
 */
package com.google.android.libraries.healthdata.data;

import java.util.Map;

/** Holds the enum values of a {@link DataType}. */
public interface EnumValueHolder {
  /** The value of a type with a single {@link EnumField}. */
  String getEnumValue();

  String getEnumValue(EnumField field);

  Map<EnumField, String> getEnumValues();
}

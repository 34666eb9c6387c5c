/*
 * Describes a named field of a data type, with required and read-only flags.
 */
package com.google.android.libraries.healthdata.data;

/** A named value of a {@link DataType}. */
public interface Field {
  String getName();

  /** Whether data of the type must set this field. */
  boolean isRequired();

  boolean isReadOnly();
}

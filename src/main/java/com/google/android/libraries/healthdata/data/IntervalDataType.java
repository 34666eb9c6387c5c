/*
 * Base class for interval data types. Its package-private constructor hands the name and fields to
 * AbstractDataType.
 */
package com.google.android.libraries.healthdata.data;

/** Type of {@link IntervalData}: values over a time range. */
public abstract class IntervalDataType extends AbstractDataType {
  IntervalDataType(String name, Field... fields) {
    super(name, fields);
  }
}

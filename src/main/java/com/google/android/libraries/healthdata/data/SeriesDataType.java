/*
 * Abstract base that marks a data type as series-shaped and hands its name and fields to
 * AbstractDataType.
 */
package com.google.android.libraries.healthdata.data;

/** Type of {@link SeriesData}: a series of values over a time range. */
public abstract class SeriesDataType extends AbstractDataType {
  /**
   * Package-private, so only classes in this package can subclass it.
   */
  SeriesDataType(String name, Field... fields) {
    super(name, fields);
  }
}

/*
 * Abstract base that marks a data type as sample-shaped and hands its name and fields to
 * AbstractDataType.
 */
package com.google.android.libraries.healthdata.data;

/** Type of {@link SampleData}: values at one point in time. */
public abstract class SampleDataType extends AbstractDataType {
  /**
   * Package-private, so only classes in this package can subclass it.
   */
  SampleDataType(String name, Field... fields) {
    super(name, fields);
  }
}

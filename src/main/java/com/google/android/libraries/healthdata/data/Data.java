/*
 * Ties each data object to its type through the generic parameter T.
 */
package com.google.android.libraries.healthdata.data;

/** A piece of health data of one {@link DataType}. */
public interface Data<T extends DataType> {
  T getDataType();
}

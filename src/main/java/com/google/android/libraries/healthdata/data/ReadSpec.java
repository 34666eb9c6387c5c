/*
 * Gives the data type, origin, limit, page size, page token and ordering of one read.
 */
package com.google.android.libraries.healthdata.data;

/** What to read of one {@link DataType}. */
public interface ReadSpec<T extends DataType> {
  T getDataType();

  DataOrigin getDataOrigin();

  int getLimit();

  int getPageSize();

  String getPageToken();

  int getOrdering();
}

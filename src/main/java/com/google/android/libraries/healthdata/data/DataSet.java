/*
 * Groups data of one type over a time span, giving both instant and local date-time bounds.
 */
package com.google.android.libraries.healthdata.data;

import java.time.Instant;
import java.time.LocalDateTime;
import java.util.List;

/** Data of one {@link DataType} within a time range. */
public interface DataSet<T extends DataType, D extends Data<T>> {
  List<D> getData();

  T getDataType();

  Instant getStartTime();

  Instant getEndTime();

  LocalDateTime getStartLocalDateTime();

  LocalDateTime getEndLocalDateTime();
}

/*
 * Read-only view of data aggregated over a time range, giving its bounds both as instants and as
 * local date-times.
 */
package com.google.android.libraries.healthdata.data;

import java.time.Instant;
import java.time.LocalDateTime;

/** Data aggregated over a time range. */
public interface AggregatedData<T extends DataType> extends Data<T> {
  Instant getStartTime();

  Instant getEndTime();

  LocalDateTime getStartLocalDateTime();

  LocalDateTime getEndLocalDateTime();
}

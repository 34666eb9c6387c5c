/*
 * Adds store metadata to Data: the uid, update time, data origin and zone offset of a stored
 * record.
 */
package com.google.android.libraries.healthdata.data;

import java.time.Instant;
import java.time.ZoneOffset;

/** Data as it was written to the store. */
public interface RawData<T extends DataType> extends Data<T> {
  String getUid();

  Instant getUpdateTime();

  DataOrigin getDataOrigin();

  ZoneOffset getZoneOffset();
}

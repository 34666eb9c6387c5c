/*
 * Turns the epoch milliseconds and ISO text that the parcelled classes write back into Instant and
 * LocalDateTime for their parcel constructors.
 */
package com.google.android.libraries.healthdata.data;

import java.time.Instant;
import java.time.LocalDateTime;

/** Turns parcelled times back into time objects; null stays null. */
final class TimeConverter {

  /** Reverses {@code Instant.toEpochMilli()}. */
  static Instant toInstant(Long epochMillis) {
    return epochMillis == null ? null : Instant.ofEpochMilli(epochMillis);
  }

  /** Reverses {@code LocalDateTime.toString()}. */
  static LocalDateTime toLocalDateTime(String text) {
    // Text that is not a valid ISO local date-time throws DateTimeParseException.
    return text == null ? null : LocalDateTime.parse(text);
  }

  /**
   * Private, so this static helper cannot be instantiated.
   */
  private TimeConverter() {}
}

/*
 * Checks the rules the data model's builders enforce when they build or accept values, and the
 * name lookups of the type registries. Each test builds objects through the public builders and
 * asserts which exception a bad input raises. IllegalStateException marks a missing, repeated or
 * mismatched part. IllegalArgumentException marks a value or type that does not fit. The shared
 * fields give every test the same start instant and the typed fields of steps and distance.
 */
package com.google.android.libraries.healthdata.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.time.Instant;
import java.time.LocalDateTime;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules of the data model's builders and of the type registries. */
@RunWith(RobolectricTestRunner.class)
public class DataModelTest {
  /**
   * Fixed start instant, so intervals and time specs do not depend on the clock.
   */
  private static final Instant START = Instant.parse("2026-12-01T08:00:00Z");
  /**
   * getFieldFromName returns a general field; the cast is needed because setLongValues takes a map
   * keyed by LongField.
   */
  private static final LongField STEPS =
      (LongField) IntervalDataTypes.STEPS.getFieldFromName("STEPS");
  /**
   * Used both as a valid field of distance data and as a field that steps data must refuse.
   */
  private static final DoubleField DISTANCE =
      (DoubleField) IntervalDataTypes.DISTANCE.getFieldFromName("DISTANCE");

  @Test
  public void data_needsItsRequiredValueAndAnOrderedRange() {
    // Start and end are set but the required steps value is not, so build fails with
    // IllegalStateException.
    IntervalData.Builder noValue =
        IntervalData.builder(IntervalDataTypes.STEPS).setStartTime(START).setEndTime(START.plusSeconds(1));
    assertThrows(IllegalStateException.class, noValue::build);

    // The value is present but start equals end, and build refuses this zero-length interval with
    // IllegalArgumentException, whereas TimeSpec accepts equal bounds in
    // timeSpecs_areOrderedOfOneKindAndBoundedWhereNeeded.
    IntervalData.Builder empty =
        IntervalData.builder(IntervalDataTypes.STEPS)
            .setStartTime(START)
            .setEndTime(START)
            .setLongValues(Map.of(STEPS, 1L));
    assertThrows(IllegalArgumentException.class, empty::build);

    // Sample data with its value but no time fails to build.
    assertThrows(IllegalStateException.class,
        () -> SampleData.builder(SampleDataTypes.HEART_RATE).setLongValues(
            Map.of((LongField) SampleDataTypes.HEART_RATE.getFieldFromName("HEART_RATE"), 60L))
            .build());
    // The uid may be set only once; the second setUid throws at once, before build is reached.
    assertThrows(IllegalStateException.class,
        () -> IntervalData.builder(IntervalDataTypes.STEPS).setUid("a").setUid("b"));
  }

  @Test
  public void values_mustFitTheirFieldAndType() {
    // The setter itself refuses NaN, so no builder is left holding it.
    assertThrows(IllegalArgumentException.class,
        () -> AggregatedValue.builder(IntervalDataTypes.DISTANCE).setDoubleValue(Double.NaN));
    // Distance aggregates hold doubles, so a long value is refused with IllegalStateException
    // rather than converted.
    assertThrows(IllegalStateException.class,
        () -> AggregatedValue.builder(IntervalDataTypes.DISTANCE).setLongValue(3));
    // The distance field does not belong to the steps type, so the map is refused even though its
    // values are doubles as the field expects.
    assertThrows(IllegalArgumentException.class,
        () -> IntervalData.builder(IntervalDataTypes.STEPS).setDoubleValues(Map.of(DISTANCE, 1.0)));
    // A built value answers only for its own kind: asking for a long throws, and asking for a
    // double returns 5.0.
    AggregatedValue meters = AggregatedValue.builder(IntervalDataTypes.DISTANCE).setDoubleValue(5).build();
    assertThrows(IllegalStateException.class, meters::getLongValue);
    assertEquals(Double.valueOf(5), meters.getDoubleValue());
    // The value 0 counts as in range for a field whose last two constructor arguments are 0 and 1.
    assertTrue(new LongField("LAPS", LongField.Type.COUNT, true, 0, 1).isInRange(0L));
  }

  @Test
  public void dataOfAnotherType_isRefused() {
    // A valid distance interval, so the failures below come only from the type mismatch.
    IntervalData distance =
        IntervalData.builder(IntervalDataTypes.DISTANCE)
            .setStartTime(START)
            .setEndTime(START.plusSeconds(60))
            .setDoubleValues(Map.of(DISTANCE, 10.0))
            .build();
    assertThrows(IllegalArgumentException.class,
        () -> IntervalDataSet.builder(IntervalDataTypes.STEPS).addData(distance));
    // A heart-rate sample aggregate is refused as a heart-rate series minimum, so matching types
    // must be identical, not merely about the same measurement.
    AggregatedValue heartRate =
        AggregatedValue.builder(SampleDataTypes.HEART_RATE).setLongValue(60).build();
    assertThrows(IllegalArgumentException.class,
        () -> SeriesData.builder(SeriesDataTypes.HEART_RATE_SERIES).setMin(heartRate));
    assertThrows(IllegalArgumentException.class,
        () -> CumulativeData.builder(IntervalDataTypes.STEPS).setTotal(
            AggregatedValue.builder(IntervalDataTypes.DISTANCE).setDoubleValue(1).build()));
  }

  @Test
  public void timeSpecs_areOrderedOfOneKindAndBoundedWhereNeeded() {
    // A range must use instants or local date-times throughout; mixing them fails.
    assertThrows(IllegalStateException.class,
        () -> TimeSpec.builder().setStartTime(START).setEndLocalDateTime(LocalDateTime.now()).build());
    // An end before the start fails at build.
    assertThrows(IllegalStateException.class,
        () -> TimeSpec.builder().setStartTime(START).setEndTime(START.minusSeconds(1)).build());
    // With no end the spec is open-ended, and an end equal to the start makes it closed and still
    // valid.
    TimeSpec openEnded = TimeSpec.builder().setStartTime(START).build();
    assertTrue(openEnded.isOpenEnded());
    assertFalse(TimeSpec.builder().setStartTime(START).setEndTime(START).build().isOpenEnded());

    // A data set needs an end time, although a TimeSpec does not.
    assertThrows(IllegalStateException.class,
        () -> IntervalDataSet.builder(IntervalDataTypes.STEPS).setStartTime(START).build());
    // A read request needs a time spec, and an open-ended one is accepted only when the read spec
    // sets a page size, as the successful build below shows.
    assertThrows(IllegalStateException.class,
        () -> ReadDataRequest.builder()
            .addIntervalReadSpec(IntervalReadSpec.builder(IntervalDataTypes.STEPS).build())
            .build());
    assertThrows(IllegalStateException.class,
        () -> ReadDataRequest.builder()
            .addIntervalReadSpec(IntervalReadSpec.builder(IntervalDataTypes.STEPS).build())
            .setTimeSpec(openEnded)
            .build());
    ReadDataRequest.builder()
        .addIntervalReadSpec(IntervalReadSpec.builder(IntervalDataTypes.STEPS).setPageSize(10).build())
        .setTimeSpec(openEnded)
        .build();
    // A time group spec with a start and a standard duration but no end fails, whereas ParcelTest
    // builds one with both bounds.
    assertThrows(IllegalStateException.class,
        () -> TimeGroupSpec.builder().setStartTime(START).setStandardDuration(4).build());
  }

  @Test
  public void types_areFoundByTheirUniqueNames() {
    // Lookup returns the same registered instance, not an equal copy, from each of the three
    // registries.
    assertSame(IntervalDataTypes.STEPS, DataTypeHelper.dataTypeFromName("STEPS"));
    assertSame(SampleDataTypes.HEART_RATE, DataTypeHelper.dataTypeFromName("HEART_RATE"));
    assertSame(SeriesDataTypes.HEART_RATE_SERIES, DataTypeHelper.dataTypeFromName("HEART_RATE_SERIES"));
    // Names must match exactly, and each registry finds only its own types: STEPS is not a sample
    // type.
    assertThrows(IllegalArgumentException.class, () -> DataTypeHelper.dataTypeFromName("STEP"));
    assertThrows(IllegalArgumentException.class, () -> SampleDataTypes.fromName("STEPS"));
    // A sample type maps to the series type that records the same measurement over time.
    assertSame(SeriesDataTypes.HEART_RATE_SERIES,
        SampleDataTypes.getCorrespondingSeriesDataType(SampleDataTypes.HEART_RATE));

    // Collecting every name into a set reveals repeats, because a name shared within or across the
    // registries would leave the set short of 56.
    Set<String> names = new HashSet<>();
    IntervalDataTypes.getAllDataTypes().forEach(type -> names.add(type.getName()));
    SampleDataTypes.getAllDataTypes().forEach(type -> names.add(type.getName()));
    names.add(SeriesDataTypes.HEART_RATE_SERIES.getName());
    assertEquals(17 + 38 + 1, names.size());
  }
}

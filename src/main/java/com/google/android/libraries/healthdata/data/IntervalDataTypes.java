/*
 * Registry of the seventeen interval data types. Each type is a single shared constant, and a
 * static initializer indexes the constants by name. IntervalData and IntervalDataSet carry only
 * the type name in a parcel, and fromName maps that name back to the same constant. fromName,
 * getAllDataTypes and hasName all read that one map, which is filled once at class load and not
 * changed afterwards.
 */
package com.google.android.libraries.healthdata.data;

import com.google.android.libraries.healthdata.internal.FieldSet;
import com.google.android.libraries.healthdata.internal.FieldMap;
import com.google.android.libraries.healthdata.internal.FieldValueMapBuilder;

import java.util.Set;

public final class IntervalDataTypes {
  /**
   * These constants must stay above the static block. Java runs static initializers in source
   * order, so moving the block up would register null values.
   */
  public static final DataType.ActiveEnergyDataType ACTIVE_ENERGY_BURNED =
      new DataType.ActiveEnergyDataType();

  public static final DataType.ActiveTimeDataType ACTIVE_TIME =
      new DataType.ActiveTimeDataType();

  public static final DataType.ActivityEventDataType ACTIVITY_EVENT =
      new DataType.ActivityEventDataType();

  public static final DataType.ActivityLapDataType ACTIVITY_LAP =
      new DataType.ActivityLapDataType();

  public static final DataType.ActivitySessionDataType ACTIVITY_SESSION =
      new DataType.ActivitySessionDataType();

  public static final DataType.BasalEnergyDataType BASAL_ENERGY_BURNED =
      new DataType.BasalEnergyDataType();

  public static final DataType.DistanceDataType DISTANCE =
      new DataType.DistanceDataType();

  public static final DataType.ElevationGainedDataType ELEVATION_GAINED =
      new DataType.ElevationGainedDataType();

  public static final DataType.FloorsClimbedDataType FLOORS_CLIMBED =
      new DataType.FloorsClimbedDataType();

  public static final DataType.HydrationDataType HYDRATION =
      new DataType.HydrationDataType();

  public static final DataType.NutritionDataType NUTRITION =
      new DataType.NutritionDataType();

  public static final DataType.RepetitionsDataType REPETITIONS =
      new DataType.RepetitionsDataType();

  public static final DataType.SleepSessionDataType SLEEP_SESSION =
      new DataType.SleepSessionDataType();

  public static final DataType.SleepStageDataType SLEEP_STAGE =
      new DataType.SleepStageDataType();

  public static final DataType.StepsDataType STEPS =
      new DataType.StepsDataType();

  public static final DataType.SwimmingStrokesDataType SWIMMING_STROKES =
      new DataType.SwimmingStrokesDataType();

  public static final DataType.TotalEnergyDataType TOTAL_ENERGY_BURNED =
      new DataType.TotalEnergyDataType();

  /**
   * Keyed by each type's getName(). A new constant must also be put here, or fromName rejects its
   * name and parcels naming it cannot be read.
   */
  private static final FieldMap<String, IntervalDataType> typesByName;
  static {
    FieldValueMapBuilder<String, IntervalDataType> builder
        = new FieldValueMapBuilder<>();
    builder.put(IntervalDataTypes.ACTIVE_ENERGY_BURNED.getName(), IntervalDataTypes.ACTIVE_ENERGY_BURNED);
    builder.put(IntervalDataTypes.ACTIVE_TIME.getName(), IntervalDataTypes.ACTIVE_TIME);
    builder.put(IntervalDataTypes.ACTIVITY_EVENT.getName(), IntervalDataTypes.ACTIVITY_EVENT);
    builder.put(IntervalDataTypes.ACTIVITY_LAP.getName(), IntervalDataTypes.ACTIVITY_LAP);
    builder.put(IntervalDataTypes.ACTIVITY_SESSION.getName(), IntervalDataTypes.ACTIVITY_SESSION);
    builder.put(IntervalDataTypes.BASAL_ENERGY_BURNED.getName(), IntervalDataTypes.BASAL_ENERGY_BURNED);
    builder.put(IntervalDataTypes.DISTANCE.getName(), IntervalDataTypes.DISTANCE);
    builder.put(IntervalDataTypes.ELEVATION_GAINED.getName(), IntervalDataTypes.ELEVATION_GAINED);
    builder.put(IntervalDataTypes.FLOORS_CLIMBED.getName(), IntervalDataTypes.FLOORS_CLIMBED);
    builder.put(IntervalDataTypes.HYDRATION.getName(), IntervalDataTypes.HYDRATION);
    builder.put(IntervalDataTypes.NUTRITION.getName(), IntervalDataTypes.NUTRITION);
    builder.put(IntervalDataTypes.REPETITIONS.getName(), IntervalDataTypes.REPETITIONS);
    builder.put(IntervalDataTypes.SLEEP_STAGE.getName(), IntervalDataTypes.SLEEP_STAGE);
    builder.put(IntervalDataTypes.SLEEP_SESSION.getName(), IntervalDataTypes.SLEEP_SESSION);
    builder.put(IntervalDataTypes.STEPS.getName(), IntervalDataTypes.STEPS);
    builder.put(IntervalDataTypes.SWIMMING_STROKES.getName(), IntervalDataTypes.SWIMMING_STROKES);
    builder.put(IntervalDataTypes.TOTAL_ENERGY_BURNED.getName(), IntervalDataTypes.TOTAL_ENERGY_BURNED);
    typesByName = builder.build();
  }

  /** Gets the {@code IntervalDataType} with the specified name. */
  public static IntervalDataType fromName(String name) {
    // The lookup uses the exact name string. A null or unregistered name throws
    // IllegalArgumentException whose message ends with that name.
    IntervalDataType type = typesByName.get(name);
    if (type == null) {
      throw new java.lang.IllegalArgumentException("No IntervalDataType named " + name);
    } else {
      return type;
    }
  }

  /**
   * Gets all known {@link IntervalDataType}.
   *
   * @return An unmodifiable set of all known {@link IntervalDataType}.
   */
  public static Set<IntervalDataType> getAllDataTypes() {
    // Built from the map's values, so the set holds one entry for each type registered in the
    // static block.
    return FieldSet.unmodifiableSet(typesByName.valueCollection());
  }

  /** Returns {@code true} if the given name matches an {@code IntervalDataType}. */
  static boolean hasName(String name) {
    // Unlike fromName, it returns false for an unknown name instead of throwing. It is
    // package-private.
    return typesByName.containsKey(name);
  }
  /**
   * The private constructor means the class is never instantiated; it is used only through its
   * static members.
   */
  private IntervalDataTypes() {}
}

/*
 * Defines the health data types as final nested classes, each built from a type name and one value
 * field whose name is the same literal. Each type derives from IntervalDataType, SampleDataType or
 * SeriesDataType. A few also carry CumulativeDataType or StatisticalDataType, which sets them
 * apart from siblings sharing the same base. Constructors are package-private, so instances can
 * only come from code in this package. The value field's class, LongField, DoubleField or
 * StringField, is what DataTypeChecker.checkFieldType matches against.
 */
package com.google.android.libraries.healthdata.data;

import java.util.List;

/**
 * A kind of health data and its fields. Every type is a single instance, found by its name, which
 * is unique across the interval, sample and series types. Each type holds one required value field
 * that has the type's name.
 */
public interface DataType {
  /**
   * Name used to look the type up; in every type below it equals the value field's name.
   */
  String getName();

  /** @throws IllegalArgumentException if the type has no field of that name */
  Field getFieldFromName(String name);

  /**
   * DataTypeChecker.singleField adds this list's size to the size of getOptionalFields and treats
   * any total other than 1 as having no single field.
   */
  List<Field> getRequiredFields();

  List<Field> getOptionalFields();

  /**
   * Interval type with a DoubleField in KCAL; unlike DistanceDataType, it does not implement
   * CumulativeDataType.
   */
  final class ActiveEnergyDataType extends IntervalDataType {
    ActiveEnergyDataType() {
      // The name literal appears twice, once for the type and once for its field, so a rename has
      // to change both.
      super("ACTIVE_ENERGY_BURNED", new DoubleField("ACTIVE_ENERGY_BURNED", DoubleField.Type.KCAL, true));
    }
  }

  /**
   * One of three cumulative types here, along with DISTANCE and STEPS; its value is a LongField in
   * MILLISECONDS.
   */
  final class ActiveTimeDataType extends IntervalDataType implements CumulativeDataType {
    ActiveTimeDataType() {
      super("ACTIVE_TIME", new LongField("ACTIVE_TIME", LongField.Type.MILLISECONDS, true));
    }
  }

  /**
   * StringField value; every StringField type in this file passes the same two booleans, true then
   * false.
   */
  final class ActivityEventDataType extends IntervalDataType {
    ActivityEventDataType() {
      super("ACTIVITY_EVENT", new StringField("ACTIVITY_EVENT", true, false));
    }
  }

  /**
   * Counted with a LongField of Type COUNT, like REPETITIONS, STEPS and SWIMMING_STROKES.
   */
  final class ActivityLapDataType extends IntervalDataType {
    ActivityLapDataType() {
      super("ACTIVITY_LAP", new LongField("ACTIVITY_LAP", LongField.Type.COUNT, true));
    }
  }

  /**
   * Session types, here and SLEEP_SESSION, hold a StringField value rather than a number.
   */
  final class ActivitySessionDataType extends IntervalDataType {
    ActivitySessionDataType() {
      super("ACTIVITY_SESSION", new StringField("ACTIVITY_SESSION", true, false));
    }
  }

  /**
   * ACTIVE, BASAL and TOTAL energy types share KCAL DoubleFields, and none of them is marked
   * cumulative.
   */
  final class BasalEnergyDataType extends IntervalDataType {
    BasalEnergyDataType() {
      super("BASAL_ENERGY_BURNED", new DoubleField("BASAL_ENERGY_BURNED", DoubleField.Type.KCAL, true));
    }
  }

  /**
   * Cumulative type with a DoubleField in METERS; ELEVATION_GAINED uses the same unit without the
   * cumulative marker.
   */
  final class DistanceDataType extends IntervalDataType implements CumulativeDataType {
    DistanceDataType() {
      super("DISTANCE", new DoubleField("DISTANCE", DoubleField.Type.METERS, true));
    }
  }

  final class ElevationGainedDataType extends IntervalDataType {
    ElevationGainedDataType() {
      super("ELEVATION_GAINED", new DoubleField("ELEVATION_GAINED", DoubleField.Type.METERS, true));
    }
  }

  /**
   * FLOORS_CLIMBED is a DoubleField in FLOORS, so fractional values fit, whereas the count types
   * use LongField.
   */
  final class FloorsClimbedDataType extends IntervalDataType {
    FloorsClimbedDataType() {
      super("FLOORS_CLIMBED", new DoubleField("FLOORS_CLIMBED", DoubleField.Type.FLOORS, true));
    }
  }

  /**
   * HYDRATION takes LITERS; NUTRITION below reuses the KCAL unit of the energy types.
   */
  final class HydrationDataType extends IntervalDataType {
    HydrationDataType() {
      super("HYDRATION", new DoubleField("HYDRATION", DoubleField.Type.LITERS, true));
    }
  }

  final class NutritionDataType extends IntervalDataType {
    NutritionDataType() {
      super("NUTRITION", new DoubleField("NUTRITION", DoubleField.Type.KCAL, true));
    }
  }

  final class RepetitionsDataType extends IntervalDataType {
    RepetitionsDataType() {
      super("REPETITIONS", new LongField("REPETITIONS", LongField.Type.COUNT, true));
    }
  }

  final class SleepSessionDataType extends IntervalDataType {
    SleepSessionDataType() {
      super("SLEEP_SESSION", new StringField("SLEEP_SESSION", true, false));
    }
  }

  final class SleepStageDataType extends IntervalDataType {
    SleepStageDataType() {
      super("SLEEP_STAGE", new StringField("SLEEP_STAGE", true, false));
    }
  }

  /**
   * Cumulative and counted with a LongField; DataTypeChecker.checkFieldType with LongField.class
   * returns this field when it is the type's only one.
   */
  final class StepsDataType extends IntervalDataType implements CumulativeDataType {
    StepsDataType() {
      super("STEPS", new LongField("STEPS", LongField.Type.COUNT, true));
    }
  }

  final class SwimmingStrokesDataType extends IntervalDataType {
    SwimmingStrokesDataType() {
      super("SWIMMING_STROKES", new LongField("SWIMMING_STROKES", LongField.Type.COUNT, true));
    }
  }

  final class TotalEnergyDataType extends IntervalDataType {
    TotalEnergyDataType() {
      super("TOTAL_ENERGY_BURNED", new DoubleField("TOTAL_ENERGY_BURNED", DoubleField.Type.KCAL, true));
    }
  }

  /**
   * First sample type; it reuses KCAL, the unit of BASAL_ENERGY_BURNED, but derives from
   * SampleDataType instead.
   */
  final class BasalMetabolicRateDataType extends SampleDataType {
    BasalMetabolicRateDataType() {
      super("BASAL_METABOLIC_RATE", new DoubleField("BASAL_METABOLIC_RATE", DoubleField.Type.KCAL, true));
    }
  }

  final class BloodGlucoseDataType extends SampleDataType {
    BloodGlucoseDataType() {
      super("BLOOD_GLUCOSE", new DoubleField("BLOOD_GLUCOSE", DoubleField.Type.MMOL_PER_L, true));
    }
  }

  /**
   * BLOOD_PRESSURE holds a single DoubleField in MMHG, so one value is kept per sample.
   */
  final class BloodPressureDataType extends SampleDataType {
    BloodPressureDataType() {
      super("BLOOD_PRESSURE", new DoubleField("BLOOD_PRESSURE", DoubleField.Type.MMHG, true));
    }
  }

  final class BodyFatDataType extends SampleDataType {
    BodyFatDataType() {
      super("BODY_FAT", new DoubleField("BODY_FAT", DoubleField.Type.PERCENTAGE, true));
    }
  }

  /**
   * BODY_TEMPERATURE is in DEGREES_CELSIUS, while BODY_FAT and OXYGEN_SATURATION use PERCENTAGE.
   */
  final class BodyTemperatureDataType extends SampleDataType {
    BodyTemperatureDataType() {
      super("BODY_TEMPERATURE", new DoubleField("BODY_TEMPERATURE", DoubleField.Type.DEGREES_CELSIUS, true));
    }
  }

  final class BoneMassDataType extends SampleDataType {
    BoneMassDataType() {
      super("BONE_MASS", new DoubleField("BONE_MASS", DoubleField.Type.KG, true));
    }
  }

  /**
   * Sample types with a StringField value are CERVICAL_MUCUS, CERVICAL_POSITION, GENDER,
   * MENSTRUATION, OVULATION_TEST and SEXUAL_ACTIVITY.
   */
  final class CervicalMucusDataType extends SampleDataType {
    CervicalMucusDataType() {
      super("CERVICAL_MUCUS", new StringField("CERVICAL_MUCUS", true, false));
    }
  }

  final class CervicalPositionDataType extends SampleDataType {
    CervicalPositionDataType() {
      super("CERVICAL_POSITION", new StringField("CERVICAL_POSITION", true, false));
    }
  }

  final class CyclingPedalingCadenceDataType extends SampleDataType {
    CyclingPedalingCadenceDataType() {
      super("CYCLING_PEDALING_CADENCE", new DoubleField("CYCLING_PEDALING_CADENCE", DoubleField.Type.COUNT_PER_MIN, true));
    }
  }

  /**
   * DATE_OF_BIRTH is a LongField with Type DATE_YEAR, the only type here using that unit.
   */
  final class DateOfBirthDataType extends SampleDataType {
    DateOfBirthDataType() {
      super("DATE_OF_BIRTH", new LongField("DATE_OF_BIRTH", LongField.Type.DATE_YEAR, true));
    }
  }

  final class GenderDataType extends SampleDataType {
    GenderDataType() {
      super("GENDER", new StringField("GENDER", true, false));
    }
  }

  /**
   * The only sample type that implements StatisticalDataType; RESTING_HEART_RATE shares its
   * BEATS_PER_MIN LongField without that marker.
   */
  final class HeartRateDataType extends SampleDataType implements StatisticalDataType {
    HeartRateDataType() {
      super("HEART_RATE", new LongField("HEART_RATE", LongField.Type.BEATS_PER_MIN, true));
    }
  }

  final class HeightDataType extends SampleDataType {
    HeightDataType() {
      super("HEIGHT", new DoubleField("HEIGHT", DoubleField.Type.METERS, true));
    }
  }

  final class HipCircumferenceDataType extends SampleDataType {
    HipCircumferenceDataType() {
      super("HIP_CIRCUMFERENCE", new DoubleField("HIP_CIRCUMFERENCE", DoubleField.Type.METERS, true));
    }
  }

  /**
   * The HRV_ types all hold a DoubleField in MILLISECONDS and differ only in their name literal,
   * which must stay unique for lookup.
   */
  final class HrvDifferentialIndexDataType extends SampleDataType {
    HrvDifferentialIndexDataType() {
      super("HRV_DIFFERENTIAL_INDEX", new DoubleField("HRV_DIFFERENTIAL_INDEX", DoubleField.Type.MILLISECONDS, true));
    }
  }

  final class HrvRmssdDataType extends SampleDataType {
    HrvRmssdDataType() {
      super("HRV_RMSSD", new DoubleField("HRV_RMSSD", DoubleField.Type.MILLISECONDS, true));
    }
  }

  final class HrvSDataType extends SampleDataType {
    HrvSDataType() {
      super("HRV_S", new DoubleField("HRV_S", DoubleField.Type.MILLISECONDS, true));
    }
  }

  final class HrvSd2DataType extends SampleDataType {
    HrvSd2DataType() {
      super("HRV_SD2", new DoubleField("HRV_SD2", DoubleField.Type.MILLISECONDS, true));
    }
  }

  final class HrvSdannDataType extends SampleDataType {
    HrvSdannDataType() {
      super("HRV_SDANN", new DoubleField("HRV_SDANN", DoubleField.Type.MILLISECONDS, true));
    }
  }

  final class HrvSdnnIndexDataType extends SampleDataType {
    HrvSdnnIndexDataType() {
      super("HRV_SDNN_INDEX", new DoubleField("HRV_SDNN_INDEX", DoubleField.Type.MILLISECONDS, true));
    }
  }

  final class HrvSdnnDataType extends SampleDataType {
    HrvSdnnDataType() {
      super("HRV_SDNN", new DoubleField("HRV_SDNN", DoubleField.Type.MILLISECONDS, true));
    }
  }

  final class HrvSdsdDataType extends SampleDataType {
    HrvSdsdDataType() {
      super("HRV_SDSD", new DoubleField("HRV_SDSD", DoubleField.Type.MILLISECONDS, true));
    }
  }

  final class HrvTinnDataType extends SampleDataType {
    HrvTinnDataType() {
      super("HRV_TINN", new DoubleField("HRV_TINN", DoubleField.Type.MILLISECONDS, true));
    }
  }

  final class LeanBodyMassDataType extends SampleDataType {
    LeanBodyMassDataType() {
      super("LEAN_BODY_MASS", new DoubleField("LEAN_BODY_MASS", DoubleField.Type.KG, true));
    }
  }

  /**
   * LOCATION holds one DoubleField in DEGREES, a single number per sample.
   */
  final class LocationDataType extends SampleDataType {
    LocationDataType() {
      super("LOCATION", new DoubleField("LOCATION", DoubleField.Type.DEGREES, true));
    }
  }

  final class MenstruationDataType extends SampleDataType {
    MenstruationDataType() {
      super("MENSTRUATION", new StringField("MENSTRUATION", true, false));
    }
  }

  final class OvulationTestDataType extends SampleDataType {
    OvulationTestDataType() {
      super("OVULATION_TEST", new StringField("OVULATION_TEST", true, false));
    }
  }

  final class OxygenSaturationDataType extends SampleDataType {
    OxygenSaturationDataType() {
      super("OXYGEN_SATURATION", new DoubleField("OXYGEN_SATURATION", DoubleField.Type.PERCENTAGE, true));
    }
  }

  /**
   * PACE uses MINUTES_PER_KM while SPEED uses METERS_PER_SEC, each with its own type and field.
   */
  final class PaceDataType extends SampleDataType {
    PaceDataType() {
      super("PACE", new DoubleField("PACE", DoubleField.Type.MINUTES_PER_KM, true));
    }
  }

  final class PowerDataType extends SampleDataType {
    PowerDataType() {
      super("POWER", new DoubleField("POWER", DoubleField.Type.WATTS, true));
    }
  }

  /**
   * RESPIRATORY_RATE, STEPS_CADENCE and CYCLING_PEDALING_CADENCE share the COUNT_PER_MIN unit on a
   * DoubleField.
   */
  final class RespiratoryRateDataType extends SampleDataType {
    RespiratoryRateDataType() {
      super("RESPIRATORY_RATE", new DoubleField("RESPIRATORY_RATE", DoubleField.Type.COUNT_PER_MIN, true));
    }
  }

  final class RestingHeartRateDataType extends SampleDataType {
    RestingHeartRateDataType() {
      super("RESTING_HEART_RATE", new LongField("RESTING_HEART_RATE", LongField.Type.BEATS_PER_MIN, true));
    }
  }

  final class SexualActivityDataType extends SampleDataType {
    SexualActivityDataType() {
      super("SEXUAL_ACTIVITY", new StringField("SEXUAL_ACTIVITY", true, false));
    }
  }

  final class SpeedDataType extends SampleDataType {
    SpeedDataType() {
      super("SPEED", new DoubleField("SPEED", DoubleField.Type.METERS_PER_SEC, true));
    }
  }

  final class StepsCadenceDataType extends SampleDataType {
    StepsCadenceDataType() {
      super("STEPS_CADENCE", new DoubleField("STEPS_CADENCE", DoubleField.Type.COUNT_PER_MIN, true));
    }
  }

  final class Vo2MaxDataType extends SampleDataType {
    Vo2MaxDataType() {
      super("VO2_MAX", new DoubleField("VO2_MAX", DoubleField.Type.MILLILITERS, true));
    }
  }

  final class WaistCircumferenceDataType extends SampleDataType {
    WaistCircumferenceDataType() {
      // WAIST_CIRCUMFERENCE and HIP_CIRCUMFERENCE, like HEIGHT, use METERS.
      super("WAIST_CIRCUMFERENCE", new DoubleField("WAIST_CIRCUMFERENCE", DoubleField.Type.METERS, true));
    }
  }

  /**
   * WEIGHT, BONE_MASS and LEAN_BODY_MASS share the KG unit.
   */
  final class WeightDataType extends SampleDataType {
    WeightDataType() {
      super("WEIGHT", new DoubleField("WEIGHT", DoubleField.Type.KG, true));
    }
  }

  /** Heart rate as a series, the counterpart of the heart rate samples. */
  final class HeartRateSeriesDataType extends SeriesDataType {
    /**
     * The only series type; its BEATS_PER_MIN LongField matches HeartRateDataType, but the name
     * HEART_RATE_SERIES keeps it distinct.
     */
    HeartRateSeriesDataType() {
      super("HEART_RATE_SERIES", new LongField("HEART_RATE_SERIES", LongField.Type.BEATS_PER_MIN, true));
    }
  }
}

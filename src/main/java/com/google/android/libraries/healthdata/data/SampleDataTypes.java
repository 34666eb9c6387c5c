/*
 * Holds one shared instance of each built-in sample data type and a name index over them, so that
 * a type can be turned into its name and back. SampleDataSet.writeToParcel writes
 * dataType.getName(), and SampleDataSet's parcel constructor passes that name back through
 * fromName to recover the same instance. All lookups go through the static byName map, which is
 * filled once when the class loads and is only read after that. The class has no instances and no
 * mutable state.
 */
package com.google.android.libraries.healthdata.data;

import com.google.android.libraries.healthdata.internal.FieldValueMapBuilder;
import com.google.android.libraries.healthdata.internal.FieldMap;
import com.google.android.libraries.healthdata.internal.FieldSet;

import java.util.Set;

/**
 * Utility class that contains definitions of all {@link SampleDataType}s that are supported
 * by the Health API.
 */
public final class SampleDataTypes {

  /**
   * Each constant is a single shared instance, so code that gets a type back from fromName,
   * getAllDataTypes or the SampleDataSet parcel constructor receives one of these same objects
   * rather than a fresh copy.
   */
  public static final DataType.BasalMetabolicRateDataType BASAL_METABOLIC_RATE =
      new DataType.BasalMetabolicRateDataType();
  public static final DataType.BloodGlucoseDataType BLOOD_GLUCOSE =
      new DataType.BloodGlucoseDataType();
  public static final DataType.BloodPressureDataType BLOOD_PRESSURE =
      new DataType.BloodPressureDataType();
  public static final DataType.BodyFatDataType BODY_FAT = new DataType.BodyFatDataType();
  public static final DataType.BodyTemperatureDataType BODY_TEMPERATURE =
      new DataType.BodyTemperatureDataType();
  public static final DataType.BoneMassDataType BONE_MASS = new DataType.BoneMassDataType();
  public static final DataType.CervicalMucusDataType CERVICAL_MUCUS =
      new DataType.CervicalMucusDataType();
  public static final DataType.CervicalPositionDataType CERVICAL_POSITION =
      new DataType.CervicalPositionDataType();
  public static final DataType.CyclingPedalingCadenceDataType CYCLING_PEDALING_CADENCE =
      new DataType.CyclingPedalingCadenceDataType();
  public static final DataType.DateOfBirthDataType DATE_OF_BIRTH =
      new DataType.DateOfBirthDataType();
  public static final DataType.GenderDataType GENDER = new DataType.GenderDataType();
  public static final DataType.HeartRateDataType HEART_RATE = new DataType.HeartRateDataType();
  public static final DataType.HeightDataType HEIGHT = new DataType.HeightDataType();
  public static final DataType.HipCircumferenceDataType HIP_CIRCUMFERENCE =
      new DataType.HipCircumferenceDataType();
  public static final DataType.HrvDifferentialIndexDataType HRV_DIFFERENTIAL_INDEX =
      new DataType.HrvDifferentialIndexDataType();
  public static final DataType.HrvRmssdDataType HRV_RMSSD = new DataType.HrvRmssdDataType();
  public static final DataType.HrvSDataType HRV_S = new DataType.HrvSDataType();
  public static final DataType.HrvSd2DataType HRV_SD2 = new DataType.HrvSd2DataType();
  public static final DataType.HrvSdannDataType HRV_SDANN = new DataType.HrvSdannDataType();
  public static final DataType.HrvSdnnIndexDataType HRV_SDNN_INDEX =
      new DataType.HrvSdnnIndexDataType();
  public static final DataType.HrvSdnnDataType HRV_SDNN = new DataType.HrvSdnnDataType();
  public static final DataType.HrvSdsdDataType HRV_SDSD = new DataType.HrvSdsdDataType();
  public static final DataType.HrvTinnDataType HRV_TINN = new DataType.HrvTinnDataType();
  public static final DataType.LeanBodyMassDataType LEAN_BODY_MASS =
      new DataType.LeanBodyMassDataType();
  public static final DataType.LocationDataType LOCATION = new DataType.LocationDataType();
  public static final DataType.MenstruationDataType MENSTRUATION =
      new DataType.MenstruationDataType();
  public static final DataType.OvulationTestDataType OVULATION_TEST =
      new DataType.OvulationTestDataType();
  public static final DataType.OxygenSaturationDataType OXYGEN_SATURATION =
      new DataType.OxygenSaturationDataType();
  public static final DataType.PaceDataType PACE = new DataType.PaceDataType();
  public static final DataType.PowerDataType POWER = new DataType.PowerDataType();
  public static final DataType.RespiratoryRateDataType RESPIRATORY_RATE =
      new DataType.RespiratoryRateDataType();
  public static final DataType.RestingHeartRateDataType RESTING_HEART_RATE =
      new DataType.RestingHeartRateDataType();
  public static final DataType.SexualActivityDataType SEXUAL_ACTIVITY =
      new DataType.SexualActivityDataType();
  public static final DataType.SpeedDataType SPEED = new DataType.SpeedDataType();
  public static final DataType.StepsCadenceDataType STEPS_CADENCE =
      new DataType.StepsCadenceDataType();
  public static final DataType.Vo2MaxDataType VO2_MAX = new DataType.Vo2MaxDataType();
  public static final DataType.WaistCircumferenceDataType WAIST_CIRCUMFERENCE =
      new DataType.WaistCircumferenceDataType();
  public static final DataType.WeightDataType WEIGHT = new DataType.WeightDataType();


  /**
   * Keyed by each constant's own getName(). Java runs static initializers in source order, so this
   * map must stay below the constants; moved above them, every constant would still be null here
   * and getName() would throw while the class loads. A new constant must also get a put line here,
   * or fromName, hasName and getAllDataTypes will not see it, and a parcelled SampleDataSet of
   * that type could not be read back.
   */
  private static final FieldMap<String, SampleDataType> byName =
      new FieldValueMapBuilder<String, SampleDataType>()
          .put(BASAL_METABOLIC_RATE.getName(), BASAL_METABOLIC_RATE)
          .put(BLOOD_GLUCOSE.getName(), BLOOD_GLUCOSE)
          .put(BLOOD_PRESSURE.getName(), BLOOD_PRESSURE)
          .put(BODY_FAT.getName(), BODY_FAT)
          .put(BODY_TEMPERATURE.getName(), BODY_TEMPERATURE)
          .put(BONE_MASS.getName(), BONE_MASS)
          .put(CERVICAL_MUCUS.getName(), CERVICAL_MUCUS)
          .put(CERVICAL_POSITION.getName(), CERVICAL_POSITION)
          .put(CYCLING_PEDALING_CADENCE.getName(), CYCLING_PEDALING_CADENCE)
          .put(DATE_OF_BIRTH.getName(), DATE_OF_BIRTH)
          .put(GENDER.getName(), GENDER)
          .put(HEART_RATE.getName(), HEART_RATE)
          .put(HEIGHT.getName(), HEIGHT)
          .put(HIP_CIRCUMFERENCE.getName(), HIP_CIRCUMFERENCE)
          .put(HRV_DIFFERENTIAL_INDEX.getName(), HRV_DIFFERENTIAL_INDEX)
          .put(HRV_RMSSD.getName(), HRV_RMSSD)
          .put(HRV_S.getName(), HRV_S)
          .put(HRV_SD2.getName(), HRV_SD2)
          .put(HRV_SDANN.getName(), HRV_SDANN)
          .put(HRV_SDNN_INDEX.getName(), HRV_SDNN_INDEX)
          .put(HRV_SDNN.getName(), HRV_SDNN)
          .put(HRV_SDSD.getName(), HRV_SDSD)
          .put(HRV_TINN.getName(), HRV_TINN)
          .put(LEAN_BODY_MASS.getName(), LEAN_BODY_MASS)
          .put(LOCATION.getName(), LOCATION)
          .put(MENSTRUATION.getName(), MENSTRUATION)
          .put(OVULATION_TEST.getName(), OVULATION_TEST)
          .put(OXYGEN_SATURATION.getName(), OXYGEN_SATURATION)
          .put(PACE.getName(), PACE)
          .put(POWER.getName(), POWER)
          .put(RESPIRATORY_RATE.getName(), RESPIRATORY_RATE)
          .put(RESTING_HEART_RATE.getName(), RESTING_HEART_RATE)
          .put(SEXUAL_ACTIVITY.getName(), SEXUAL_ACTIVITY)
          .put(SPEED.getName(), SPEED)
          .put(STEPS_CADENCE.getName(), STEPS_CADENCE)
          .put(VO2_MAX.getName(), VO2_MAX)
          .put(WAIST_CIRCUMFERENCE.getName(), WAIST_CIRCUMFERENCE)
          .put(WEIGHT.getName(), WEIGHT)
          .build();

  /**
   * Finds the {@link SampleDataType} with the given name.
   *
   * @param name of the SampleDataType
   * @return corresponding SampleDataType
   * @throws IllegalArgumentException if not found
   */
  public static SampleDataType fromName(String name) {
    // The lookup is by exact name string. For example, fromName(HEART_RATE.getName()) returns the
    // HEART_RATE instance because that pair was registered above.
    SampleDataType dataType = byName.get(name);
    // A name that was never registered makes the lookup return null. This check turns that case
    // into an exception, so callers never receive a null type.
    if (dataType == null) {
      // The unknown name is put in the message, so a failed parcel read shows which type name
      // could not be resolved.
      throw new IllegalArgumentException("No SampleDataType named " + name);
    }
    return dataType;
  }

  /**
   * Returns a set of all supported data types.
   */
  public static Set<SampleDataType> getAllDataTypes() {
    // Built from the map's values, so the set holds exactly the registered types. It is wrapped as
    // unmodifiable, so callers cannot add or remove types through it.
    return FieldSet.unmodifiableSet(byName.valueCollection());
  }

  /**
   * Gets the {@link SeriesDataType} corresponding to the provided {@link SampleDataType}, if one
   * exists.
   */
  public static SeriesDataType getCorrespondingSeriesDataType(SampleDataType dataType) {
    // Delegates to the sample-to-series mapping kept in SeriesDataTypes.CorrespondingTypes. The
    // result for a type with no series counterpart is whatever that map's get returns for a
    // missing key.
    return SeriesDataTypes.CorrespondingTypes.bySampleType().get(dataType);
  }

  /**
   * Lets package code check a name before resolving it, instead of relying on the
   * IllegalArgumentException thrown by fromName.
   */
  static boolean hasName(String name) {
    return byName.containsKey(name);
  }

  /**
   * The private constructor keeps the class from being instantiated, so it is used only through
   * its static members.
   */
  private SampleDataTypes() {}
}

/*
 * Exercises every HealthDataClient operation end to end under Robolectric. setUp installs a
 * HealthDataProviderStandIn into the test application and takes a client from
 * HealthDataService.getClient. Each test inserts data through the client, reads or changes it, and
 * checks both the answers and the error codes the provider gives. Small helpers turn an Instant
 * and a number into one-minute steps or distance intervals, heart rate samples and heart rate
 * series, so the numbers asserted follow directly from those inputs. Failures surface as an
 * ExecutionException from the future's get, and assertErrorCode unwraps the HealthDataException
 * inside it.
 */
package com.google.android.libraries.healthdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Build;

import com.google.android.libraries.healthdata.data.CountAggregationSpec;
import com.google.android.libraries.healthdata.data.CumulativeAggregationSpec;
import com.google.android.libraries.healthdata.data.CumulativeData;
import com.google.android.libraries.healthdata.data.DeleteDataRangeRequest;
import com.google.android.libraries.healthdata.data.DeleteDataRequest;
import com.google.android.libraries.healthdata.data.DoubleField;
import com.google.android.libraries.healthdata.data.HealthDataException;
import com.google.android.libraries.healthdata.data.InsertDataRequest;
import com.google.android.libraries.healthdata.data.InsertDataResponse;
import com.google.android.libraries.healthdata.data.IntervalData;
import com.google.android.libraries.healthdata.data.IntervalDataType;
import com.google.android.libraries.healthdata.data.IntervalDataTypes;
import com.google.android.libraries.healthdata.data.IntervalReadSpec;
import com.google.android.libraries.healthdata.data.LongField;
import com.google.android.libraries.healthdata.data.ReadAggregatedDataRequest;
import com.google.android.libraries.healthdata.data.ReadAggregatedDataResponse;
import com.google.android.libraries.healthdata.data.ReadAssociatedDataRequest;
import com.google.android.libraries.healthdata.data.ReadAssociatedDataResponse;
import com.google.android.libraries.healthdata.data.ReadDataRequest;
import com.google.android.libraries.healthdata.data.ReadDataResponse;
import com.google.android.libraries.healthdata.data.ReadGroupAggregatedDataResponse;
import com.google.android.libraries.healthdata.data.ReadIntervalDataRequest;
import com.google.android.libraries.healthdata.data.ReadSampleDataRequest;
import com.google.android.libraries.healthdata.data.ReadSeriesDataRequest;
import com.google.android.libraries.healthdata.data.ReadTimeGroupAggregatedDataRequest;
import com.google.android.libraries.healthdata.data.SampleData;
import com.google.android.libraries.healthdata.data.SampleDataTypes;
import com.google.android.libraries.healthdata.data.SampleReadSpec;
import com.google.android.libraries.healthdata.data.SeriesData;
import com.google.android.libraries.healthdata.data.SeriesDataTypes;
import com.google.android.libraries.healthdata.data.SeriesReadSpec;
import com.google.android.libraries.healthdata.data.SeriesValue;
import com.google.android.libraries.healthdata.data.StatisticalAggregationSpec;
import com.google.android.libraries.healthdata.data.StatisticalData;
import com.google.android.libraries.healthdata.data.StringField;
import com.google.android.libraries.healthdata.data.TimeGroupSpec;
import com.google.android.libraries.healthdata.data.TimeSpec;
import com.google.android.libraries.healthdata.data.UpdateDataRequest;
import com.google.android.libraries.healthdata.device.Device;
import com.google.android.libraries.healthdata.device.GetDeviceRequest;
import com.google.android.libraries.healthdata.device.RegisterDeviceRequest;
import com.google.android.libraries.healthdata.notification.DataChangeNotificationRequest;
import com.google.android.libraries.healthdata.permission.Permission;
import com.google.common.util.concurrent.ListenableFuture;

import java.time.Duration;
import java.time.Instant;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

import provider.HealthDataProviderStandIn;

/** Each client call, from HealthDataService.getClient, against the provider stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HealthDataClientTest {
  private static final Instant DAY_1 = Instant.parse("2026-12-01T00:00:00Z");
  /**
   * The days are one day apart. Ranges that end at a later DAY_n include or exclude data that
   * starts exactly on that instant.
   */
  private static final Instant DAY_2 = DAY_1.plus(Duration.ofDays(1));
  private static final Instant DAY_3 = DAY_2.plus(Duration.ofDays(1));
  private static final Instant DAY_4 = DAY_3.plus(Duration.ofDays(1));
  /**
   * The cast runs when the class loads. If the named field were of another field class, every test
   * here would fail with an initialization error.
   */
  private static final LongField STEPS =
      (LongField) IntervalDataTypes.STEPS.getFieldFromName("STEPS");
  private static final DoubleField DISTANCE =
      (DoubleField) IntervalDataTypes.DISTANCE.getFieldFromName("DISTANCE");
  private static final LongField HEART_RATE =
      (LongField) SampleDataTypes.HEART_RATE.getFieldFromName("HEART_RATE");

  private final Application application = RuntimeEnvironment.getApplication();
  private HealthDataProviderStandIn provider;
  private HealthDataClient client;

  @Before
  public void setUp() {
    // Runs before each test, so every test starts from a newly installed provider and a new
    // client.
    provider = HealthDataProviderStandIn.install(application);
    client = HealthDataService.getClient(application);
  }

  @Test
  public void availability_needsSamsungAtApi26AndAProviderPackage() {
    assertTrue(HealthDataService.isHealthDataApiSupported());

    // Changing only the manufacturer makes the API unsupported. getClient then throws
    // IllegalStateException instead of returning a client.
    ShadowBuild.setManufacturer("Google");
    assertFalse(HealthDataService.isHealthDataApiSupported());
    assertThrows(IllegalStateException.class, () -> HealthDataService.getClient(application));

    ShadowBuild.setManufacturer("samsung");
    int sdk = Build.VERSION.SDK_INT;
    // API level 25 is one below the 26 the test name requires. The finally block restores the real
    // value so later tests see the original SDK level.
    ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 25);
    try {
      assertFalse(HealthDataService.isHealthDataApiSupported());
      assertThrows(IllegalStateException.class, () -> HealthDataService.getClient(application));
    } finally {
      ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
    }
    // This overload rejects these arguments with IllegalArgumentException, a different type from
    // the unsupported-platform failures above.
    assertThrows(
        IllegalArgumentException.class,
        () -> HealthDataService.getClient(application, "Other", "", "action"));
  }

  @Test
  public void devices_registeredOnesAreFoundBesideTheLocalOne() throws Exception {
    Device band = Device.builder().setManufacturer("Acme").setModel("Band 2").setType(1).build();
    String uid =
        client.registerDevice(RegisterDeviceRequest.builder().setDevice(band).build()).get()
            .getDeviceUid();
    // A second device with only a model set. It adds to the count checked below but is never
    // looked up by uid.
    client.registerDevice(
        RegisterDeviceRequest.builder().setDevice(Device.builder().setModel("Scale").build())
            .build()).get();

    Device found =
        client.getDevice(GetDeviceRequest.builder().setDeviceUid(uid).build()).get().getDevice();
    assertEquals(uid, found.getUid());
    assertEquals("Band 2", found.getModel());
    assertEquals("samsung", client.getLocalDevice().get().getDevice().getManufacturer());
    // Three devices: the two registered above plus the local device that getLocalDevice returns.
    assertEquals(3, client.getDevices().get().getDevices().size());
    assertErrorCode(
        HealthDataProviderStandIn.NOT_FOUND,
        client.getDevice(GetDeviceRequest.builder().setDeviceUid("unknown").build()));
  }

  @Test
  public void permissions_requestGrantsWhatTheUserAccepts() throws Exception {
    Permission stepsRead = Permission.create(IntervalDataTypes.STEPS, Permission.AccessType.READ);
    Permission distanceRead =
        Permission.create(IntervalDataTypes.DISTANCE, Permission.AccessType.READ);
    Permission stepsWrite =
        Permission.create(IntervalDataTypes.STEPS, Permission.AccessType.WRITE);
    Set<Permission> asked = Set.of(stepsRead, distanceRead, stepsWrite);
    // Makes the provider decline stepsWrite when the permission screen is answered, so the request
    // grants only the two read permissions.
    provider.refuse(stepsWrite);

    // Nothing is granted before requestPermissions, so this check returns an empty set rather than
    // failing.
    assertEquals(Set.of(), client.getGrantedPermissions(asked).get());
    assertEquals(Set.of(stepsRead, distanceRead), client.requestPermissions(asked).get());
    // The request also started an activity with the provider's permission screen action, which
    // Robolectric records instead of launching.
    assertEquals(
        HealthDataProviderStandIn.PERMISSION_SCREEN,
        shadowOf(application).getNextStartedActivity().getAction());
    // The grant persists after the request, and asking for a subset returns just that subset.
    assertEquals(Set.of(stepsRead), client.getGrantedPermissions(Set.of(stepsRead)).get());
  }

  @Test
  public void insert_answersAUidForEachData() throws Exception {
    InsertDataResponse response =
        client.insertData(
            InsertDataRequest.builder()
                .addIntervalData(steps(DAY_1, 100))
                .addIntervalData(steps(DAY_2, 200))
                .addSampleData(heartRate(DAY_1, 60))
                .addSeriesData(heartRateSeries(DAY_1, 70, 80))
                .build()).get();

    // Each kind gets one uid per inserted item: two intervals, one sample and one series.
    assertEquals(2, response.getIntervalUids().size());
    assertEquals(1, response.getSampleUids().size());
    assertEquals(1, response.getSeriesUids().size());
    Set<String> uids = new HashSet<>(response.getIntervalUids());
    uids.addAll(response.getSampleUids());
    uids.addAll(response.getSeriesUids());
    // Four distinct uids in the merged set show that no uid repeats across the interval, sample
    // and series lists.
    assertEquals(4, uids.size());
  }

  @Test
  public void read_returnsTheDataOfTheTypeInTheRange() throws Exception {
    // Steps on days 1 to 3 plus one distance interval on day 1. The distance must not appear in
    // the STEPS results.
    insert(steps(DAY_1, 100), steps(DAY_2, 200), steps(DAY_3, 300), distance(DAY_1, 1000));
    client.insertData(InsertDataRequest.builder().addSampleData(heartRate(DAY_2, 61))
        .addSeriesData(heartRateSeries(DAY_2, 70, 90)).build()).get();
    TimeSpec days1And2 = TimeSpec.builder().setStartTime(DAY_1).setEndTime(DAY_3).build();

    ReadDataResponse all =
        client.readData(
            ReadDataRequest.builder()
                .addIntervalReadSpec(IntervalReadSpec.builder(IntervalDataTypes.STEPS).build())
                .addSampleReadSpec(SampleReadSpec.builder(SampleDataTypes.HEART_RATE).build())
                .setTimeSpec(days1And2)
                .build()).get();
    // The steps at DAY_1 and DAY_2 fall in the range. The DAY_3 interval starts at the range end
    // and is left out, giving 2 of the 3.
    assertEquals(2, all.getIntervalDataSets().get(0).getData().size());
    assertEquals(
        Long.valueOf(61), all.getSampleDataSets().get(0).getData().get(0).getLongValue());

    // An open-ended range from DAY_2 is accepted here only because setLimit(1) bounds it, as the
    // assertThrows at the end of this test shows.
    List<IntervalData> limited =
        client.readIntervalData(
            ReadIntervalDataRequest.builder()
                .addIntervalReadSpec(
                    IntervalReadSpec.builder(IntervalDataTypes.STEPS).setLimit(1).build())
                .setTimeSpec(TimeSpec.builder().setStartTime(DAY_2).build())
                .build()).get().getIntervalDataSets().get(0).getData();
    // With a limit of one, the single result is the DAY_2 interval of 200 steps, not the later
    // DAY_3 one.
    assertEquals(List.of(200L), List.of(limited.get(0).getLongValue()));
    assertEquals(
        1,
        client.readSampleData(
                ReadSampleDataRequest.builder()
                    .addSampleReadSpec(SampleReadSpec.builder(SampleDataTypes.HEART_RATE).build())
                    .setTimeSpec(days1And2)
                    .build()).get().getSampleDataSets().get(0).getData().size());
    SeriesData series =
        client.readSeriesData(
                ReadSeriesDataRequest.builder()
                    .addSeriesReadSpec(
                        SeriesReadSpec.builder(SeriesDataTypes.HEART_RATE_SERIES).build())
                    .setTimeSpec(days1And2)
                    .build()).get().getSeriesDataSets().get(0).getData().get(0);
    // Both series values, 70 and 90, come back, and the update time is the DAY_2 start that the
    // series helper set.
    assertEquals(2, series.getValues().size());
    assertEquals(DAY_2, series.getUpdateTime());
    // An open-ended range without a limit or page size is refused before it is sent.
    assertThrows(
        IllegalStateException.class,
        () -> ReadIntervalDataRequest.builder()
            .addIntervalReadSpec(IntervalReadSpec.builder(IntervalDataTypes.STEPS).build())
            .setTimeSpec(TimeSpec.builder().setStartTime(DAY_2).build())
            .build());
  }

  @Test
  public void aggregate_sumsCountsAndSummarizesTheRange() throws Exception {
    // The 999 steps on DAY_4 lie outside the DAY_1 to DAY_3 range and must not reach the total.
    insert(steps(DAY_1, 100), steps(DAY_2, 250), steps(DAY_4, 999));
    client.insertData(InsertDataRequest.builder().addSampleData(heartRate(DAY_1, 60))
        .addSampleData(heartRate(DAY_2, 90)).addSampleData(heartRate(DAY_2.plusSeconds(5), 75))
        .build()).get();

    ReadAggregatedDataResponse response =
        client.readAggregatedData(
            ReadAggregatedDataRequest.builder()
                .addCumulativeAggregationSpec(
                    CumulativeAggregationSpec.builder(IntervalDataTypes.STEPS).build())
                .addStatisticalAggregationSpec(
                    StatisticalAggregationSpec.builder(SampleDataTypes.HEART_RATE).build())
                .addCountAggregationSpec(
                    CountAggregationSpec.builder(SampleDataTypes.HEART_RATE).build())
                .setTimeSpec(TimeSpec.builder().setStartTime(DAY_1).setEndTime(DAY_3).build())
                .build()).get();

    // 100 + 250 = 350 steps. The heart rates 60, 90 and 75 give min 60, max 90 and average (60 +
    // 90 + 75) / 3 = 75, with a count of 3.
    assertEquals(Long.valueOf(350), response.getCumulativeDataList().get(0).getTotal().getLongValue());
    StatisticalData heartRate = response.getStatisticalDataList().get(0);
    assertEquals(Long.valueOf(60), heartRate.getMin().getLongValue());
    assertEquals(Long.valueOf(90), heartRate.getMax().getLongValue());
    assertEquals(Long.valueOf(75), heartRate.getAvg().getLongValue());
    assertEquals(3, response.getCountDataList().get(0).getCount());
    // A request that holds only a count spec over STEPS and no time spec is refused when it is
    // built.
    assertThrows(IllegalStateException.class,
        () -> ReadAggregatedDataRequest.builder()
            .addCountAggregationSpec(CountAggregationSpec.builder(IntervalDataTypes.STEPS).build())
            .build());
  }

  @Test
  public void timeGroupAggregate_givesOneTotalPerDay() throws Exception {
    // Two steps intervals an hour apart on DAY_1 (100 and 50), none on DAY_2, 300 on DAY_3, and
    // 1500.5 meters of distance on DAY_1.
    insert(steps(DAY_1, 100), steps(DAY_1.plusSeconds(3600), 50), steps(DAY_3, 300),
        distance(DAY_1, 1500.5));

    ReadGroupAggregatedDataResponse response =
        client.readTimeGroupAggregatedData(groupRequest(4)).get();

    List<CumulativeData> steps = response.getCumulativeDataSets().get(0).getData();
    // Three groups for the three days from DAY_1 to DAY_4, with the second starting at DAY_2.
    assertEquals(3, steps.size());
    assertEquals(DAY_2, steps.get(1).getStartTime());
    // The same-day intervals add up to 100 + 50 = 150. The empty DAY_2 group has a null total, not
    // zero.
    assertEquals(Long.valueOf(150), steps.get(0).getTotal().getLongValue());
    assertNull(steps.get(1).getTotal());
    assertEquals(Long.valueOf(300), steps.get(2).getTotal().getLongValue());
    // Data set index 1 is DISTANCE because groupRequest adds its cumulative specs in the order
    // STEPS, DISTANCE.
    assertEquals(
        Double.valueOf(1500.5),
        response.getCumulativeDataSets().get(1).getData().get(0).getTotal().getDoubleValue());
    // With a standard duration of 99, the provider fails the call with INVALID_ARGUMENT instead of
    // returning groups.
    assertErrorCode(
        HealthDataProviderStandIn.INVALID_ARGUMENT,
        client.readTimeGroupAggregatedData(groupRequest(99)));
  }

  @Test
  public void associatedData_isReadWithinTheSourceRange() throws Exception {
    // A two-hour walk session starting at DAY_1 defines the window in which associated data is
    // read.
    IntervalData session =
        IntervalData.builder(IntervalDataTypes.ACTIVITY_SESSION)
            .setStartTime(DAY_1)
            .setEndTime(DAY_1.plusSeconds(7200))
            .setStringValues(Map.of(
                (StringField)
                    IntervalDataTypes.ACTIVITY_SESSION.getFieldFromName("ACTIVITY_SESSION"),
                "walk"))
            .build();
    // The session is inserted first, so its uid is at index 0. The steps at 10 and 60 minutes fall
    // inside its two hours, and the DAY_2 steps do not.
    String sessionUid = insert(session, steps(DAY_1.plusSeconds(600), 40),
        steps(DAY_1.plusSeconds(3600), 60), steps(DAY_2, 500)).getIntervalUids().get(0);

    ReadAssociatedDataResponse response =
        client.readAssociatedData(
            ReadAssociatedDataRequest.builder()
                .setSourceDataUid(sessionUid)
                .setSourceDataType(IntervalDataTypes.ACTIVITY_SESSION)
                .addIntervalDataType(IntervalDataTypes.STEPS)
                .addCumulativeDataType(IntervalDataTypes.STEPS)
                .build()).get();

    assertEquals(DAY_1, response.getStartTime());
    // Two interval items lie inside the session, and their cumulative total is 40 + 60 = 100. The
    // response starts at the session start, DAY_1.
    assertEquals(2, response.getIntervalDataSets().get(0).getData().size());
    assertEquals(Long.valueOf(100), response.getCumulativeData().get(0).getTotal().getLongValue());
    assertErrorCode(
        HealthDataProviderStandIn.NOT_FOUND,
        client.readAssociatedData(
            ReadAssociatedDataRequest.builder()
                .setSourceDataUid("unknown")
                .setSourceDataType(IntervalDataTypes.ACTIVITY_SESSION)
                .build()));
  }

  @Test
  public void update_replacesTheDataWithTheSameUid() throws Exception {
    String uid = insert(steps(DAY_1, 100), steps(DAY_2, 200)).getIntervalUids().get(0);
    // Reads the stored record back so the update carries the uid the provider assigned. The DAY_1
    // item comes first in time order, matching uid index 0.
    IntervalData stored = readSteps().get(0);

    // toBuilder keeps the uid, which is what updateData matches to find the record to replace.
    IntervalData changed = stored.toBuilder().setLongValues(Map.of(STEPS, 120L)).build();
    client.updateData(UpdateDataRequest.builder().addIntervalData(changed).build()).get();

    IntervalData updated = readSteps().get(0);
    assertEquals(uid, updated.getUid());
    assertEquals(Long.valueOf(120), updated.getLongValue());
    // An item whose uid the provider never issued is not added as new; the update fails with
    // NOT_FOUND.
    assertErrorCode(
        HealthDataProviderStandIn.NOT_FOUND,
        client.updateData(
            UpdateDataRequest.builder()
                .addIntervalData(steps(DAY_3, 1).toBuilder().setUid("unknown").build())
                .build()));
  }

  @Test
  public void delete_removesByUidAndByRange() throws Exception {
    InsertDataResponse inserted =
        insert(steps(DAY_1, 100), steps(DAY_2, 200), steps(DAY_3, 300), distance(DAY_2, 10));

    // Deleting by uid removes only the DAY_1 record, leaving 200 and 300 in time order.
    client.deleteData(
        DeleteDataRequest.builder()
            .addUid(IntervalDataTypes.STEPS, inserted.getIntervalUids().get(0))
            .build()).get();
    List<IntervalData> left = readSteps();
    assertEquals(List.of(200L, 300L), List.of(left.get(0).getLongValue(),
        left.get(1).getLongValue()));

    // The range DAY_2 to DAY_3 removes the DAY_2 steps and keeps the DAY_3 steps, which start at
    // its end. It leaves DISTANCE alone because only STEPS is named.
    client.deleteDataRange(
        DeleteDataRangeRequest.builder()
            .setTimeSpec(TimeSpec.builder().setStartTime(DAY_2).setEndTime(DAY_3).build())
            .addDataType(IntervalDataTypes.STEPS)
            .build()).get();
    left = readSteps();
    assertEquals(1, left.size());
    assertEquals(Long.valueOf(300), left.get(0).getLongValue());
    assertEquals(1, readAll(IntervalDataTypes.DISTANCE).size());
    // A delete request with no uid is refused when it is built.
    assertThrows(IllegalStateException.class, () -> DeleteDataRequest.builder().build());
  }

  @Test
  public void changeNotification_isRecordedForTheCallingPackage() throws Exception {
    DataChangeNotificationRequest request =
        DataChangeNotificationRequest.builder().addDataType(IntervalDataTypes.STEPS).build();

    // onSuccess of this callback carries no value, so the completed future holds null.
    assertNull(client.requestDataChangeNotification(request).get());

    // The provider files notification requests per package, and this client's request is stored
    // under the test application's package name.
    assertEquals(
        List.of(request), provider.getNotificationRequests(application.getPackageName()));
    assertThrows(IllegalStateException.class,
        () -> DataChangeNotificationRequest.builder().build());
  }

  @Test
  public void aServiceThatCannotBeBound_failsTheCall() {
    // A client for a service that nobody installed is still created. The failure appears only when
    // a call tries to bind, as the cause of the future's ExecutionException.
    HealthDataClient other =
        HealthDataService.getClient(application, "Other", "com.other", "com.other.BIND");

    ExecutionException e = assertThrows(ExecutionException.class, () -> other.getDevices().get());
    assertTrue(e.getCause() instanceof IllegalStateException);
  }

  /**
   * Inserts interval data only; tests that need samples or series build their InsertDataRequest
   * inline.
   */
  private InsertDataResponse insert(IntervalData... data) throws Exception {
    InsertDataRequest.Builder request = InsertDataRequest.builder();
    for (IntervalData interval : data) {
      request.addIntervalData(interval);
    }
    return client.insertData(request.build()).get();
  }

  private List<IntervalData> readSteps() throws Exception {
    return readAll(IntervalDataTypes.STEPS);
  }

  /**
   * Reads every item of the type between DAY_1 and DAY_4. The closed range needs no limit, unlike
   * the open-ended read that is refused above.
   */
  private List<IntervalData> readAll(IntervalDataType type) throws Exception {
    return client.readData(
            ReadDataRequest.builder()
                .addIntervalReadSpec(IntervalReadSpec.builder(type).build())
                .setTimeSpec(TimeSpec.builder().setStartTime(DAY_1).setEndTime(DAY_4).build())
                .build()).get().getIntervalDataSets().get(0).getData();
  }

  /**
   * The order of the cumulative specs fixes the order of data sets in the response: STEPS at index
   * 0 and DISTANCE at index 1.
   */
  private static ReadTimeGroupAggregatedDataRequest groupRequest(int standardDuration) {
    return ReadTimeGroupAggregatedDataRequest.builder()
        .setTimeGroupSpec(
            TimeGroupSpec.builder()
                .setStartTime(DAY_1)
                .setEndTime(DAY_4)
                .setStandardDuration(standardDuration)
                .build())
        .addCumulativeAggregationSpec(
            CumulativeAggregationSpec.builder(IntervalDataTypes.STEPS).build())
        .addCumulativeAggregationSpec(
            CumulativeAggregationSpec.builder(IntervalDataTypes.DISTANCE).build())
        .build();
  }

  /**
   * The cast fails the test with ClassCastException if the future failed with anything other than
   * a HealthDataException.
   */
  private static void assertErrorCode(int code, ListenableFuture<?> future) {
    ExecutionException e = assertThrows(ExecutionException.class, future::get);
    assertEquals(code, ((HealthDataException) e.getCause()).getErrorCode());
  }

  /**
   * Each steps interval lasts 60 seconds from its start, so an interval starting at a range's end
   * lies wholly outside that range.
   */
  private static IntervalData steps(Instant start, long count) {
    return IntervalData.builder(IntervalDataTypes.STEPS)
        .setStartTime(start)
        .setEndTime(start.plusSeconds(60))
        .setLongValues(Map.of(STEPS, count))
        .build();
  }

  private static IntervalData distance(Instant start, double meters) {
    return IntervalData.builder(IntervalDataTypes.DISTANCE)
        .setStartTime(start)
        .setEndTime(start.plusSeconds(60))
        .setDoubleValues(Map.of(DISTANCE, meters))
        .build();
  }

  private static SampleData heartRate(Instant time, long beatsPerMinute) {
    return SampleData.builder(SampleDataTypes.HEART_RATE)
        .setTime(time)
        .setLongValues(Map.of(HEART_RATE, beatsPerMinute))
        .build();
  }

  /**
   * Values are one second apart starting at start, and the series update time is also start, which
   * readSeriesData reports back.
   */
  private static SeriesData heartRateSeries(Instant start, long... beatsPerMinute) {
    SeriesData.Builder series =
        SeriesData.builder(SeriesDataTypes.HEART_RATE_SERIES).setUpdatedTime(start);
    for (int i = 0; i < beatsPerMinute.length; i++) {
      series.addValue(
          SeriesValue.builder(SeriesDataTypes.HEART_RATE_SERIES)
              .setTime(start.plusSeconds(i))
              .setLongValue(beatsPerMinute[i])
              .build());
    }
    return series.build();
  }
}

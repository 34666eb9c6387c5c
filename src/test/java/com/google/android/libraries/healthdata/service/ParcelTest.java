/*
 * Checks what the client and the service exchange with each other. Every request and response type
 * must come back from a Parcel equal to the object written. An ErrorStatus read from a Parcel must
 * keep the PendingIntent that lets HealthDataException start its resolution. A call made through
 * the service's AIDL proxy must reach the provider and answer through a callback proxy. Each
 * Parcel is written with writeTypedObject, rewound to position 0 before it is read, and recycled
 * afterwards. Robolectric supplies Parcel, PendingIntent and the activity shadow that records
 * started intent senders.
 */
package com.google.android.libraries.healthdata.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.libraries.healthdata.data.AggregatedValue;
import com.google.android.libraries.healthdata.data.CountAggregationSpec;
import com.google.android.libraries.healthdata.data.CountData;
import com.google.android.libraries.healthdata.data.CountDataSet;
import com.google.android.libraries.healthdata.data.CumulativeAggregationSpec;
import com.google.android.libraries.healthdata.data.CumulativeData;
import com.google.android.libraries.healthdata.data.CumulativeDataSet;
import com.google.android.libraries.healthdata.data.DataOrigin;
import com.google.android.libraries.healthdata.data.DeleteDataRangeRequest;
import com.google.android.libraries.healthdata.data.DeleteDataRequest;
import com.google.android.libraries.healthdata.data.ErrorStatus;
import com.google.android.libraries.healthdata.data.HealthDataException;
import com.google.android.libraries.healthdata.data.InsertDataRequest;
import com.google.android.libraries.healthdata.data.InsertDataResponse;
import com.google.android.libraries.healthdata.data.IntervalData;
import com.google.android.libraries.healthdata.data.IntervalDataSet;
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
import com.google.android.libraries.healthdata.data.ReadIntervalDataResponse;
import com.google.android.libraries.healthdata.data.ReadSampleDataRequest;
import com.google.android.libraries.healthdata.data.ReadSampleDataResponse;
import com.google.android.libraries.healthdata.data.ReadSeriesDataRequest;
import com.google.android.libraries.healthdata.data.ReadSeriesDataResponse;
import com.google.android.libraries.healthdata.data.ReadTimeGroupAggregatedDataRequest;
import com.google.android.libraries.healthdata.data.RequestContext;
import com.google.android.libraries.healthdata.data.SampleData;
import com.google.android.libraries.healthdata.data.SampleDataSet;
import com.google.android.libraries.healthdata.data.SampleDataTypes;
import com.google.android.libraries.healthdata.data.SampleReadSpec;
import com.google.android.libraries.healthdata.data.SeriesData;
import com.google.android.libraries.healthdata.data.SeriesDataSet;
import com.google.android.libraries.healthdata.data.SeriesDataTypes;
import com.google.android.libraries.healthdata.data.SeriesReadSpec;
import com.google.android.libraries.healthdata.data.SeriesValue;
import com.google.android.libraries.healthdata.data.StatisticalAggregationSpec;
import com.google.android.libraries.healthdata.data.StatisticalData;
import com.google.android.libraries.healthdata.data.StatisticalDataSet;
import com.google.android.libraries.healthdata.data.TimeGroupSpec;
import com.google.android.libraries.healthdata.data.TimeSpec;
import com.google.android.libraries.healthdata.data.UpdateDataRequest;
import com.google.android.libraries.healthdata.device.Device;
import com.google.android.libraries.healthdata.device.GetDeviceRequest;
import com.google.android.libraries.healthdata.device.GetDeviceResponse;
import com.google.android.libraries.healthdata.device.GetDevicesResponse;
import com.google.android.libraries.healthdata.device.RegisterDeviceRequest;
import com.google.android.libraries.healthdata.device.RegisterDeviceResponse;
import com.google.android.libraries.healthdata.notification.DataChangeNotificationRequest;
import com.google.android.libraries.healthdata.permission.Permission;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import provider.HealthDataProviderStandIn;

/** What the client and the service send each other, through a Parcel and across a binder. */
@RunWith(RobolectricTestRunner.class)
public class ParcelTest {
  /**
   * START has a sub-second part, so the round trip carries timestamps that are not whole seconds;
   * END lies one hour later.
   */
  private static final Instant START = Instant.parse("2026-12-01T08:00:00.123456Z");
  private static final Instant END = START.plusSeconds(3600);

  @Test
  public void requestsAndResponses_comeBackEqualFromAParcel() throws Exception {
    // Every optional part is set here (uid, zone offset, data origin), so each of them is written,
    // read and compared.
    IntervalData steps =
        IntervalData.builder(IntervalDataTypes.STEPS)
            .setUid("steps-1")
            .setStartTime(START)
            .setEndTime(END)
            .setZoneOffset(ZoneOffset.ofHours(2))
            .setDataOrigin(DataOrigin.fromApp("com.evmedor"))
            .setLongValues(
                Map.of((LongField) IntervalDataTypes.STEPS.getFieldFromName("STEPS"), 1234L))
            .build();
    // Its origin series uid matches the uid of the series built below.
    SampleData heartRate =
        SampleData.builder(SampleDataTypes.HEART_RATE)
            .setTime(START)
            .setOriginSeriesUid("series-1")
            .setLongValues(
                Map.of((LongField) SampleDataTypes.HEART_RATE.getFieldFromName("HEART_RATE"), 61L))
            .build();
    // Two points an hour apart, with a max of 90 that equals the higher point.
    SeriesData series =
        SeriesData.builder(SeriesDataTypes.HEART_RATE_SERIES)
            .setUid("series-1")
            .addValue(value(START, 70))
            .addValue(value(END, 90))
            .setMax(AggregatedValue.builder(SeriesDataTypes.HEART_RATE_SERIES).setLongValue(90).build())
            .build();
    // Two kinds of range: a closed one between instants and an open-ended one that starts at a
    // local midnight.
    TimeSpec range = TimeSpec.builder().setStartTime(START).setEndTime(END).build();
    TimeSpec localRange =
        TimeSpec.builder().setStartLocalDateTime(LocalDateTime.of(2026, 12, 1, 0, 0)).build();
    // The double value 1609.3 checks that fractional doubles cross the Parcel unchanged.
    AggregatedValue meters =
        AggregatedValue.builder(IntervalDataTypes.DISTANCE).setDoubleValue(1609.3).build();
    // Cumulative, statistical and count results share one range, so they can also be grouped into
    // data sets below.
    CumulativeData distance =
        CumulativeData.builder(IntervalDataTypes.DISTANCE).setStartTime(START).setEndTime(END)
            .setTotal(meters).build();
    StatisticalData heartRates =
        StatisticalData.builder(SampleDataTypes.HEART_RATE).setStartTime(START).setEndTime(END)
            .setAvg(AggregatedValue.builder(SampleDataTypes.HEART_RATE).setLongValue(72).build())
            .build();
    CountData count =
        CountData.builder(SampleDataTypes.HEART_RATE).setStartTime(START).setEndTime(END)
            .setCount(3).build();
    // The heart-rate set is bounded by local date-times a day apart, while the other sets use
    // instants, so both kinds of bound are sent.
    IntervalDataSet stepsSet = IntervalDataSet.builder(IntervalDataTypes.STEPS)
        .setStartTime(START).setEndTime(END).addData(steps).build();
    SampleDataSet heartRateSet = SampleDataSet.builder(SampleDataTypes.HEART_RATE)
        .setStartLocalDateTime(LocalDateTime.of(2026, 12, 1, 0, 0))
        .setEndLocalDateTime(LocalDateTime.of(2026, 12, 2, 0, 0)).addData(heartRate).build();
    SeriesDataSet seriesSet = SeriesDataSet.builder(SeriesDataTypes.HEART_RATE_SERIES)
        .setStartTime(START).setEndTime(END).addData(series).build();
    // Device d1, which the device requests and responses below refer to.
    Device band = Device.builder().setUid("d1").setManufacturer("Acme").setModel("Band").setType(2)
        .build();

    // One object of each type the client and the service send each other. The loop compares each
    // copy with its original through equals, so every type must compare by content. The
    // ReadIntervalDataRequest uses the open-ended local range and therefore sets a page size,
    // which DataModelTest shows such a range requires.
    List<Parcelable> sent = new ArrayList<>(List.of(
        RequestContext.create("com.evmedor"),
        InsertDataRequest.builder().addIntervalData(steps).addSampleData(heartRate)
            .addSeriesData(series).build(),
        InsertDataResponse.builder().addIntervalUid("a").addSampleUid("b").addSeriesUid("c").build(),
        ReadDataRequest.builder()
            .addIntervalReadSpec(IntervalReadSpec.builder(IntervalDataTypes.STEPS).setLimit(5)
                .setDataOrigin(DataOrigin.all()).build())
            .addSampleReadSpec(SampleReadSpec.builder(SampleDataTypes.HEART_RATE).build())
            .addSeriesReadSpec(SeriesReadSpec.builder(SeriesDataTypes.HEART_RATE_SERIES).build())
            .setTimeSpec(range).build(),
        ReadDataResponse.builder().addIntervalDataSet(stepsSet).addSampleDataSet(heartRateSet)
            .addSeriesDataSet(seriesSet).build(),
        ReadIntervalDataRequest.builder()
            .addIntervalReadSpec(IntervalReadSpec.builder(IntervalDataTypes.STEPS).setPageSize(2)
                .build())
            .setTimeSpec(localRange).build(),
        ReadIntervalDataResponse.builder().addIntervalDataSet(stepsSet).build(),
        ReadSampleDataRequest.builder()
            .addSampleReadSpec(SampleReadSpec.builder(SampleDataTypes.HEART_RATE).build())
            .setTimeSpec(range).build(),
        ReadSampleDataResponse.builder().addSampleDataSet(heartRateSet).build(),
        ReadSeriesDataRequest.builder()
            .addSeriesReadSpec(SeriesReadSpec.builder(SeriesDataTypes.HEART_RATE_SERIES).build())
            .setTimeSpec(range).build(),
        ReadSeriesDataResponse.builder().addSeriesDataSet(seriesSet).build(),
        ReadAggregatedDataRequest.builder()
            .addCumulativeAggregationSpec(
                CumulativeAggregationSpec.builder(IntervalDataTypes.STEPS).build())
            .addStatisticalAggregationSpec(
                StatisticalAggregationSpec.builder(SampleDataTypes.HEART_RATE).build())
            .addCountAggregationSpec(CountAggregationSpec.builder(IntervalDataTypes.STEPS).build())
            .setTimeSpec(range).build(),
        ReadAggregatedDataResponse.builder().addCumulativeData(distance)
            .addStatisticalData(heartRates).addCountData(count).build(),
        ReadTimeGroupAggregatedDataRequest.builder()
            .setTimeGroupSpec(TimeGroupSpec.builder().setStartTime(START).setEndTime(END)
                .setStandardDuration(4).build())
            .addCumulativeAggregationSpec(
                CumulativeAggregationSpec.builder(IntervalDataTypes.DISTANCE).build())
            .build(),
        ReadGroupAggregatedDataResponse.builder()
            .addCumulativeDataSet(CumulativeDataSet.builder(IntervalDataTypes.DISTANCE)
                .setStartTime(START).setEndTime(END).addData(distance).build())
            .addStatisticalDataSet(StatisticalDataSet.builder(SampleDataTypes.HEART_RATE)
                .setStartTime(START).setEndTime(END).addData(heartRates).build())
            .addCountDataSet(CountDataSet.builder(SampleDataTypes.HEART_RATE)
                .setStartTime(START).setEndTime(END).addData(count).build())
            .build(),
        ReadAssociatedDataRequest.builder().setSourceDataUid("s")
            .setSourceDataType(IntervalDataTypes.ACTIVITY_SESSION)
            .addIntervalDataType(IntervalDataTypes.STEPS)
            .addCumulativeDataType(IntervalDataTypes.DISTANCE)
            .addStatisticalDataType(SampleDataTypes.HEART_RATE)
            .addCountDataType(IntervalDataTypes.STEPS).build(),
        ReadAssociatedDataResponse.builder().setStartTime(START).setEndTime(END)
            .addCumulativeData(distance).addCountData(count).build(),
        UpdateDataRequest.builder().addIntervalData(steps).build(),
        DeleteDataRequest.builder().addUid(IntervalDataTypes.STEPS, "a")
            .addUid(SampleDataTypes.HEART_RATE, "b").build(),
        DeleteDataRangeRequest.builder().setTimeSpec(range).addDataType(IntervalDataTypes.STEPS)
            .build(),
        DataChangeNotificationRequest.builder().addDataType(IntervalDataTypes.STEPS).build(),
        RegisterDeviceRequest.builder().setDevice(band).build(),
        RegisterDeviceResponse.builder().setDeviceUid("d1").build(),
        GetDeviceRequest.builder().setDeviceUid("d1").build(),
        GetDeviceResponse.builder().setDevice(band).build(),
        GetDevicesResponse.builder().addDevice(band).build(),
        Permission.create(IntervalDataTypes.STEPS, Permission.AccessType.READ),
        ErrorStatus.create(5, "No device d1")));

    // Each value gets its own Parcel, so a fault in one type cannot shift the reads of the next.
    for (Parcelable value : sent) {
      Parcel parcel = Parcel.obtain();
      // writeTypedObject writes a marker for null or present before the value's fields, and flags
      // 0 means no special write context.
      parcel.writeTypedObject(value, 0);
      // Without the rewind, the read would begin after the written bytes and find nothing.
      parcel.setDataPosition(0);
      // CREATOR is read by reflection from the runtime class, so each type's own creator is used.
      // get(null) works because the field is static, and getField throws if a class has no public
      // CREATOR.
      Parcelable.Creator<?> creator =
          (Parcelable.Creator<?>) value.getClass().getField("CREATOR").get(null);
      // readTypedObject reads the marker and then calls the creator; equality proves that every
      // field survived.
      assertEquals(value, parcel.readTypedObject(creator));
      // Returns the Parcel to the pool once the value has been checked.
      parcel.recycle();
    }
  }

  @Test
  public void errorStatusFromAParcel_startsItsResolution() throws Exception {
    // An immutable pending intent for an activity action; only its IntentSender is compared below.
    PendingIntent resolution = PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0,
        new Intent("com.evmedor.RESOLVE"), PendingIntent.FLAG_IMMUTABLE);
    Parcel parcel = Parcel.obtain();
    // The error carries a resolution and goes through a Parcel, so the PendingIntent must survive
    // the round trip.
    parcel.writeTypedObject(ErrorStatus.create(9, "Consent needed", resolution), 0);
    parcel.setDataPosition(0);
    HealthDataException resolvable =
        new HealthDataException(parcel.readTypedObject(ErrorStatus.CREATOR));
    parcel.recycle();
    // The same code with no resolution, used to show that nothing is started.
    HealthDataException unresolvable = new HealthDataException(ErrorStatus.create(9, "Gone"));
    // The activity is taken through its lifecycle so it can start intent senders and record them
    // in its shadow.
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    // Without a resolution, startResolutionForResult starts nothing, so the shadow has no intent
    // sender request.
    assertFalse(unresolvable.hasResolution());
    unresolvable.startResolutionForResult(activity, 7);
    assertNull(shadowOf(activity).getLastIntentSenderRequest());

    // The message joins the code and the text with a colon and a space: 9 and "Consent needed"
    // give "9: Consent needed".
    assertEquals("9: Consent needed", resolvable.getMessage());
    assertTrue(resolvable.hasResolution());
    // The resolution starts the sender of the pending intent read back from the Parcel, passing
    // request code 7, and the shadow records both.
    resolvable.startResolutionForResult(activity, 7);
    ShadowActivity.IntentSenderRequest started = shadowOf(activity).getLastIntentSenderRequest();
    assertEquals(resolution.getIntentSender(), started.intentSender);
    assertEquals(7, started.requestCode);
  }

  @Test
  public void serviceCalls_crossTheBinderBothWays() throws Exception {
    // The proxy wraps the provider binder directly, so each call is marshalled by the proxy, sent
    // through transact and unmarshalled by the provider in the same process.
    IHealthDataService service = new IHealthDataService.Stub.Proxy(new HealthDataProviderStandIn());
    List<Object> answers = new ArrayList<>();
    // On success the callback records how many interval uids came back, and on error it records
    // the status, so the list shows which path ran.
    IInsertDataCallback.Stub inserted =
        new IInsertDataCallback.Stub() {
          @Override
          public void onSuccess(InsertDataResponse response) {
            answers.add(response.getIntervalUids().size());
          }

          @Override
          public void onError(ErrorStatus errorStatus) {
            answers.add(errorStatus);
          }
        };
    IntervalData steps =
        IntervalData.builder(IntervalDataTypes.STEPS).setStartTime(START).setEndTime(END)
            .setLongValues(
                Map.of((LongField) IntervalDataTypes.STEPS.getFieldFromName("STEPS"), 10L))
            .build();

    // The same record is inserted twice, and the reply also crosses a binder through the callback
    // proxy. answers is checked as soon as the call returns, so the callback must run before
    // insertData returns.
    service.insertData(
        RequestContext.create("com.evmedor"),
        InsertDataRequest.builder().addIntervalData(steps).addIntervalData(steps).build(),
        new IInsertDataCallback.Stub.Proxy(inserted));

    // A single success with two interval uids shows that the repeated record was not merged and
    // that no error was reported.
    assertEquals(List.of(2), answers);
    // getApiVersion also crosses the binder and must report the version the interface declares as
    // current.
    assertEquals(IHealthDataService.CURRENT_API_VERSION, service.getApiVersion());
  }

  /**
   * Builds one heart-rate series point at the given time, with the beats per minute as a long
   * value.
   */
  private static SeriesValue value(Instant time, long beatsPerMinute) {
    return SeriesValue.builder(SeriesDataTypes.HEART_RATE_SERIES).setTime(time)
        .setLongValue(beatsPerMinute).build();
  }
}

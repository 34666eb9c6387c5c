/*
 * Implements the provider's IHealthDataService binder in process. It holds inserted data,
 * registered devices, granted permissions and notification requests in memory, in one Store per
 * calling package, so each new instance starts empty. install sets the device manufacturer and
 * installs the provider package in Robolectric, then maps the bind intent to this object.
 * bindService then calls onServiceConnected directly inside the call, where Android would call it
 * later on the main thread.
 */
package provider;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.RemoteException;

import com.google.android.libraries.healthdata.data.AbstractDataSetBuilder;
import com.google.android.libraries.healthdata.data.AggregatedValue;
import com.google.android.libraries.healthdata.data.CountAggregationSpec;
import com.google.android.libraries.healthdata.data.CountData;
import com.google.android.libraries.healthdata.data.CountDataSet;
import com.google.android.libraries.healthdata.data.CumulativeAggregationSpec;
import com.google.android.libraries.healthdata.data.CumulativeData;
import com.google.android.libraries.healthdata.data.CumulativeDataSet;
import com.google.android.libraries.healthdata.data.CumulativeDataType;
import com.google.android.libraries.healthdata.data.DataOrigin;
import com.google.android.libraries.healthdata.data.DataType;
import com.google.android.libraries.healthdata.data.DeleteDataRangeRequest;
import com.google.android.libraries.healthdata.data.DeleteDataRequest;
import com.google.android.libraries.healthdata.data.DeleteDataResponse;
import com.google.android.libraries.healthdata.data.ErrorStatus;
import com.google.android.libraries.healthdata.data.InsertDataRequest;
import com.google.android.libraries.healthdata.data.InsertDataResponse;
import com.google.android.libraries.healthdata.data.IntervalData;
import com.google.android.libraries.healthdata.data.IntervalDataSet;
import com.google.android.libraries.healthdata.data.IntervalReadSpec;
import com.google.android.libraries.healthdata.data.LongField;
import com.google.android.libraries.healthdata.data.NumericValueHolder;
import com.google.android.libraries.healthdata.data.RawData;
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
import com.google.android.libraries.healthdata.data.ReadSpec;
import com.google.android.libraries.healthdata.data.ReadTimeGroupAggregatedDataRequest;
import com.google.android.libraries.healthdata.data.RequestContext;
import com.google.android.libraries.healthdata.data.SampleData;
import com.google.android.libraries.healthdata.data.SampleDataSet;
import com.google.android.libraries.healthdata.data.SampleReadSpec;
import com.google.android.libraries.healthdata.data.SeriesData;
import com.google.android.libraries.healthdata.data.SeriesDataSet;
import com.google.android.libraries.healthdata.data.SeriesReadSpec;
import com.google.android.libraries.healthdata.data.StatisticalAggregationSpec;
import com.google.android.libraries.healthdata.data.StatisticalData;
import com.google.android.libraries.healthdata.data.StatisticalDataSet;
import com.google.android.libraries.healthdata.data.StatisticalDataType;
import com.google.android.libraries.healthdata.data.TimeGroupSpec;
import com.google.android.libraries.healthdata.data.TimeSpec;
import com.google.android.libraries.healthdata.data.UpdateDataRequest;
import com.google.android.libraries.healthdata.data.UpdateDataResponse;
import com.google.android.libraries.healthdata.device.Device;
import com.google.android.libraries.healthdata.device.GetDeviceRequest;
import com.google.android.libraries.healthdata.device.GetDeviceResponse;
import com.google.android.libraries.healthdata.device.GetDevicesResponse;
import com.google.android.libraries.healthdata.device.RegisterDeviceRequest;
import com.google.android.libraries.healthdata.device.RegisterDeviceResponse;
import com.google.android.libraries.healthdata.notification.DataChangeNotificationRequest;
import com.google.android.libraries.healthdata.permission.Permission;
import com.google.android.libraries.healthdata.service.IDeleteDataCallback;
import com.google.android.libraries.healthdata.service.IGetDeviceCallback;
import com.google.android.libraries.healthdata.service.IGetDevicesCallback;
import com.google.android.libraries.healthdata.service.IGetGrantedPermissionsCallback;
import com.google.android.libraries.healthdata.service.IGetRequestPermissionsIntentCallback;
import com.google.android.libraries.healthdata.service.IHealthDataService;
import com.google.android.libraries.healthdata.service.IInsertDataCallback;
import com.google.android.libraries.healthdata.service.IReadAggregatedDataCallback;
import com.google.android.libraries.healthdata.service.IReadAssociatedDataCallback;
import com.google.android.libraries.healthdata.service.IReadDataCallback;
import com.google.android.libraries.healthdata.service.IReadGroupAggregatedDataCallback;
import com.google.android.libraries.healthdata.service.IReadIntervalDataCallback;
import com.google.android.libraries.healthdata.service.IReadSampleDataCallback;
import com.google.android.libraries.healthdata.service.IReadSeriesDataCallback;
import com.google.android.libraries.healthdata.service.IRegisterDeviceCallback;
import com.google.android.libraries.healthdata.service.IRequestDataChangeNotificationCallback;
import com.google.android.libraries.healthdata.service.IUpdateDataCallback;

import org.robolectric.shadows.ShadowBuild;

import java.time.Duration;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.DoubleSummaryStatistics;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Stand-in for the provider app's health data service, which cannot be had here. It serves the
 * example and the tests only: one in-process IHealthDataService that keeps what it is given in
 * memory, per calling package, and answers every call from that. install() also stands in for the
 * device: a samsung phone with the provider app installed.
 */
public final class HealthDataProviderStandIn extends IHealthDataService.Stub {
  public static final String PACKAGE = "com.samsung.android.service.health";
  public static final String ACTION = "com.samsung.android.service.health.data.hsp.BIND";
  /** The action of this stand-in's own permission screen. */
  public static final String PERMISSION_SCREEN = PACKAGE + ".REQUEST_PERMISSIONS";
  /** Error codes this stand-in answers with. */
  public static final int INVALID_ARGUMENT = 3;
  public static final int NOT_FOUND = 5;

  /** Standard duration code 4: groups of one day. */
  private static final Map<Integer, Duration> STANDARD_DURATIONS = Map.of(4, Duration.ofDays(1));

  /** What one calling package has stored, registered, been granted and asked to be told of. */
  private static final class Store {
    final List<IntervalData> intervals = new ArrayList<>();
    final List<SampleData> samples = new ArrayList<>();
    final List<SeriesData> series = new ArrayList<>();
    final Map<String, Device> devices = new LinkedHashMap<>();
    final Set<Permission> granted = new HashSet<>();
    final List<DataChangeNotificationRequest> notificationRequests = new ArrayList<>();
  }

  private final Map<String, Store> stores = new HashMap<>();
  private final Set<Permission> refused = new HashSet<>();

  /**
   * Stands in for the device (a samsung phone with the provider installed) and registers this
   * service for the client's bindService, which then connects at once.
   */
  public static HealthDataProviderStandIn install(Application application) {
    ShadowBuild.setManufacturer("samsung");
    PackageInfo info = new PackageInfo();
    info.packageName = PACKAGE;
    info.applicationInfo = new ApplicationInfo();
    info.applicationInfo.packageName = PACKAGE;
    shadowOf(application.getPackageManager()).installPackage(info);
    HealthDataProviderStandIn service = new HealthDataProviderStandIn();
    shadowOf(application)
        .setComponentNameAndServiceForBindServiceForIntent(
            new Intent(ACTION).setPackage(PACKAGE),
            new ComponentName(PACKAGE, PACKAGE + ".HealthDataService"),
            service);
    shadowOf(application).setBindServiceCallsOnServiceConnectedDirectly(true);
    return service;
  }

  /** Stands for the user saying no to these permissions on the permission screen. */
  public synchronized void refuse(Permission... permissions) {
    refused.addAll(List.of(permissions));
  }

  /** The notification requests a package has made. */
  public synchronized List<DataChangeNotificationRequest> getNotificationRequests(String pkg) {
    return new ArrayList<>(store(pkg).notificationRequests);
  }

  private Store store(String pkg) {
    return stores.computeIfAbsent(pkg, key -> new Store());
  }

  private Store store(RequestContext context) {
    return store(context.getCallingPackage());
  }

  // Permissions.

  @Override
  public synchronized void getRequestPermissionsIntent(
      RequestContext context, List<Permission> permissions,
      IGetRequestPermissionsIntentCallback callback) throws RemoteException {
    // Grants each requested permission that refuse() has not named, at once and before any screen
    // is shown. The real provider grants only what the user accepts on the screen the returned
    // intent opens; here, this call alone is enough for getGrantedPermissions to report the
    // permissions.
    for (Permission permission : permissions) {
      if (!refused.contains(permission)) {
        store(context).granted.add(permission);
      }
    }
    callback.onSuccess(new Intent(PERMISSION_SCREEN).setPackage(PACKAGE));
  }

  @Override
  public synchronized void getGrantedPermissions(
      RequestContext context, List<Permission> permissions,
      IGetGrantedPermissionsCallback callback) throws RemoteException {
    Set<Permission> granted = store(context).granted;
    callback.onSuccess(
        permissions.stream().filter(granted::contains).collect(Collectors.toList()));
  }

  // Insert, update and delete.

  @Override
  public synchronized void insertData(
      RequestContext context, InsertDataRequest request, IInsertDataCallback callback)
      throws RemoteException {
    // No call here checks store.granted before storing or reading data, so everything works with
    // no permission granted. The real provider turns down access to data types the app holds no
    // permission for.
    Store store = store(context);
    InsertDataResponse.Builder response = InsertDataResponse.builder();
    for (SampleData sample : request.getSampleDataList()) {
      SampleData stored = sample.getUid() == null ? sample.toBuilder().setUid(newUid()).build() : sample;
      store.samples.add(stored);
      response.addSampleUid(stored.getUid());
    }
    for (IntervalData interval : request.getIntervalDataList()) {
      IntervalData stored =
          interval.getUid() == null ? interval.toBuilder().setUid(newUid()).build() : interval;
      store.intervals.add(stored);
      response.addIntervalUid(stored.getUid());
    }
    for (SeriesData series : request.getSeriesDataList()) {
      SeriesData stored = series.getUid() == null ? series.toBuilder().setUid(newUid()).build() : series;
      store.series.add(stored);
      response.addSeriesUid(stored.getUid());
    }
    callback.onSuccess(response.build());
  }

  @Override
  public synchronized void updateData(
      RequestContext context, UpdateDataRequest request, IUpdateDataCallback callback)
      throws RemoteException {
    Store store = store(context);
    List<RawData<?>> all = new ArrayList<>();
    all.addAll(request.getSampleDataList());
    all.addAll(request.getIntervalDataList());
    all.addAll(request.getSeriesDataList());
    for (RawData<?> data : all) {
      if (!replace(store.samples, data) && !replace(store.intervals, data)
          && !replace(store.series, data)) {
        callback.onError(ErrorStatus.create(NOT_FOUND, "No data with UID " + data.getUid()));
        return;
      }
    }
    callback.onSuccess(UpdateDataResponse.builder().build());
  }

  @SuppressWarnings("unchecked")
  private static <D extends RawData<?>> boolean replace(List<D> stored, RawData<?> data) {
    for (int i = 0; i < stored.size(); i++) {
      if (stored.get(i).getUid().equals(data.getUid())
          && stored.get(i).getClass() == data.getClass()) {
        stored.set(i, (D) data);
        return true;
      }
    }
    return false;
  }

  @Override
  public synchronized void deleteData(
      RequestContext context, DeleteDataRequest request, IDeleteDataCallback callback)
      throws RemoteException {
    Set<String> uids = new HashSet<>(request.getUids());
    removeFrom(store(context), data -> uids.contains(data.getUid()));
    callback.onSuccess(DeleteDataResponse.builder().build());
  }

  @Override
  public synchronized void deleteDataRange(
      RequestContext context, DeleteDataRangeRequest request, IDeleteDataCallback callback)
      throws RemoteException {
    List<DataType> types = request.getDataTypes();
    TimeSpec range = request.getTimeSpec();
    removeFrom(
        store(context),
        data ->
            (request.getDeleteAllDataTypes() || types.contains(data.getDataType()))
                && overlaps(range, data));
    callback.onSuccess(DeleteDataResponse.builder().build());
  }

  private static void removeFrom(Store store, Predicate<RawData<?>> matches) {
    store.samples.removeIf(matches::test);
    store.intervals.removeIf(matches::test);
    store.series.removeIf(matches::test);
  }

  // Reads.

  @Override
  public synchronized void readData(
      RequestContext context, ReadDataRequest request, IReadDataCallback callback)
      throws RemoteException {
    Store store = store(context);
    TimeSpec range = request.getTimeSpec();
    ReadDataResponse.Builder response = ReadDataResponse.builder();
    for (SampleReadSpec spec : request.getSampleReadSpecs()) {
      response.addSampleDataSet(sampleSet(store, spec, range));
    }
    for (IntervalReadSpec spec : request.getIntervalReadSpecs()) {
      response.addIntervalDataSet(intervalSet(store, spec, range));
    }
    for (SeriesReadSpec spec : request.getSeriesReadSpecs()) {
      response.addSeriesDataSet(seriesSet(store, spec, range));
    }
    callback.onSuccess(response.build());
  }

  @Override
  public synchronized void readSampleData(
      RequestContext context, ReadSampleDataRequest request, IReadSampleDataCallback callback)
      throws RemoteException {
    Store store = store(context);
    ReadSampleDataResponse.Builder response = ReadSampleDataResponse.builder();
    for (SampleReadSpec spec : request.getSampleReadSpecs()) {
      response.addSampleDataSet(sampleSet(store, spec, request.getTimeSpec()));
    }
    callback.onSuccess(response.build());
  }

  @Override
  public synchronized void readIntervalData(
      RequestContext context, ReadIntervalDataRequest request, IReadIntervalDataCallback callback)
      throws RemoteException {
    Store store = store(context);
    ReadIntervalDataResponse.Builder response = ReadIntervalDataResponse.builder();
    for (IntervalReadSpec spec : request.getIntervalReadSpecs()) {
      response.addIntervalDataSet(intervalSet(store, spec, request.getTimeSpec()));
    }
    callback.onSuccess(response.build());
  }

  @Override
  public synchronized void readSeriesData(
      RequestContext context, ReadSeriesDataRequest request, IReadSeriesDataCallback callback)
      throws RemoteException {
    Store store = store(context);
    ReadSeriesDataResponse.Builder response = ReadSeriesDataResponse.builder();
    for (SeriesReadSpec spec : request.getSeriesReadSpecs()) {
      response.addSeriesDataSet(seriesSet(store, spec, request.getTimeSpec()));
    }
    callback.onSuccess(response.build());
  }

  private static SampleDataSet sampleSet(Store store, SampleReadSpec spec, TimeSpec range) {
    SampleDataSet.Builder set = SampleDataSet.builder(spec.getDataType());
    read(store.samples, spec, range).forEach(set::addData);
    return withRange(set, range).build();
  }

  private static IntervalDataSet intervalSet(Store store, IntervalReadSpec spec, TimeSpec range) {
    IntervalDataSet.Builder set = IntervalDataSet.builder(spec.getDataType());
    read(store.intervals, spec, range).forEach(set::addData);
    return withRange(set, range).build();
  }

  private static SeriesDataSet seriesSet(Store store, SeriesReadSpec spec, TimeSpec range) {
    SeriesDataSet.Builder set = SeriesDataSet.builder(spec.getDataType());
    read(store.series, spec, range).forEach(set::addData);
    return withRange(set, range).build();
  }

  /** The stored data of the spec's type in the range, at most the spec's limit of them. */
  private static <D extends RawData<?>> List<D> read(
      List<D> stored, ReadSpec<?> spec, TimeSpec range) {
    return stored.stream()
        .filter(data -> data.getDataType().equals(spec.getDataType()) && overlaps(range, data))
        .limit(spec.getLimit() > 0 ? spec.getLimit() : Long.MAX_VALUE)
        .collect(Collectors.toList());
  }

  /** Gives a data set the request's range; a missing bound becomes the epoch or now. */
  private static <B extends AbstractDataSetBuilder<B, ?, ?, ?>> B withRange(B set, TimeSpec range) {
    if (range.getStartLocalDateTime() != null || range.getEndLocalDateTime() != null) {
      LocalDateTime start = range.getStartLocalDateTime();
      LocalDateTime end = range.getEndLocalDateTime();
      return set.setStartLocalDateTime(start != null ? start : LocalDateTime.of(1970, 1, 1, 0, 0))
          .setEndLocalDateTime(end != null ? end : LocalDateTime.now());
    }
    return set.setStartTime(range.getStartTime() != null ? range.getStartTime() : Instant.EPOCH)
        .setEndTime(range.getEndTime() != null ? range.getEndTime() : Instant.now());
  }

  // Aggregates.

  @Override
  public synchronized void readAggregatedData(
      RequestContext context, ReadAggregatedDataRequest request,
      IReadAggregatedDataCallback callback) throws RemoteException {
    Store store = store(context);
    TimeSpec range = request.getTimeSpec();
    Instant start = range.getStartTime() != null ? range.getStartTime() : Instant.EPOCH;
    Instant end = range.getEndTime() != null ? range.getEndTime() : Instant.now();
    ReadAggregatedDataResponse.Builder response = ReadAggregatedDataResponse.builder();
    for (CumulativeAggregationSpec<?> spec : request.getCumulativeAggregationSpecs()) {
      response.addCumulativeData(cumulative(store, spec.getDataType(), start, end));
    }
    for (StatisticalAggregationSpec<?> spec : request.getStatisticalAggregationSpecs()) {
      response.addStatisticalData(statistical(store, spec.getDataType(), start, end));
    }
    for (CountAggregationSpec spec : request.getCountAggregationSpecs()) {
      response.addCountData(count(store, spec.getDataType(), start, end));
    }
    callback.onSuccess(response.build());
  }

  @Override
  public synchronized void readTimeGroupAggregatedData(
      RequestContext context, ReadTimeGroupAggregatedDataRequest request,
      IReadGroupAggregatedDataCallback callback) throws RemoteException {
    TimeGroupSpec groups = request.getTimeGroupSpec();
    Duration duration = STANDARD_DURATIONS.get(groups.getStandardDuration());
    if (duration == null) {
      callback.onError(
          ErrorStatus.create(
              INVALID_ARGUMENT, "Unknown standard duration " + groups.getStandardDuration()));
      return;
    }
    Store store = store(context);
    List<Instant> starts = new ArrayList<>();
    for (Instant t = groups.getStartTime(); t.isBefore(groups.getEndTime()); t = t.plus(duration)) {
      starts.add(t);
    }
    ReadGroupAggregatedDataResponse.Builder response = ReadGroupAggregatedDataResponse.builder();
    for (CumulativeAggregationSpec<?> spec : request.getCumulativeAggregationSpecs()) {
      CumulativeDataSet.Builder set =
          CumulativeDataSet.builder(spec.getDataType())
              .setStartTime(groups.getStartTime())
              .setEndTime(groups.getEndTime());
      for (Instant t : starts) {
        set.addData(cumulative(store, spec.getDataType(), t, groupEnd(t, duration, groups)));
      }
      response.addCumulativeDataSet(set.build());
    }
    for (StatisticalAggregationSpec<?> spec : request.getStatisticalAggregationSpecs()) {
      StatisticalDataSet.Builder set =
          StatisticalDataSet.builder(spec.getDataType())
              .setStartTime(groups.getStartTime())
              .setEndTime(groups.getEndTime());
      for (Instant t : starts) {
        set.addData(statistical(store, spec.getDataType(), t, groupEnd(t, duration, groups)));
      }
      response.addStatisticalDataSet(set.build());
    }
    for (CountAggregationSpec spec : request.getCountAggregationSpecs()) {
      CountDataSet.Builder set =
          CountDataSet.builder(spec.getDataType())
              .setStartTime(groups.getStartTime())
              .setEndTime(groups.getEndTime());
      for (Instant t : starts) {
        set.addData(count(store, spec.getDataType(), t, groupEnd(t, duration, groups)));
      }
      response.addCountDataSet(set.build());
    }
    callback.onSuccess(response.build());
  }

  private static Instant groupEnd(Instant start, Duration duration, TimeGroupSpec groups) {
    Instant end = start.plus(duration);
    return end.isAfter(groups.getEndTime()) ? groups.getEndTime() : end;
  }

  /** The sum of the type's value over the interval data that start in [start, end). */
  private static CumulativeData cumulative(
      Store store, CumulativeDataType type, Instant start, Instant end) {
    List<IntervalData> data =
        store.intervals.stream()
            .filter(d -> d.getDataType().equals(type) && within(d.getStartTime(), start, end))
            .collect(Collectors.toList());
    CumulativeData.Builder result =
        CumulativeData.builder(type).setStartTime(start).setEndTime(end);
    if (!data.isEmpty()) {
      result.setTotal(total(type, data));
    }
    return result.build();
  }

  private static AggregatedValue total(DataType type, List<? extends NumericValueHolder> data) {
    AggregatedValue.Builder total = AggregatedValue.builder(type);
    if (holdsLong(type)) {
      total.setLongValue(data.stream().mapToLong(NumericValueHolder::getLongValue).sum());
    } else {
      total.setDoubleValue(data.stream().mapToDouble(NumericValueHolder::getDoubleValue).sum());
    }
    return total.build();
  }

  /** Minimum, maximum and average of the type's value over the samples in [start, end). */
  private static StatisticalData statistical(
      Store store, StatisticalDataType type, Instant start, Instant end) {
    DoubleSummaryStatistics values =
        store.samples.stream()
            .filter(d -> d.getDataType().equals(type) && within(d.getTime(), start, end))
            .mapToDouble(d -> value(type, d))
            .summaryStatistics();
    StatisticalData.Builder result =
        StatisticalData.builder(type).setStartTime(start).setEndTime(end);
    if (values.getCount() > 0) {
      result
          .setMin(aggregate(type, values.getMin()))
          .setMax(aggregate(type, values.getMax()))
          .setAvg(aggregate(type, values.getAverage()));
    }
    return result.build();
  }

  private static double value(DataType type, NumericValueHolder data) {
    return holdsLong(type) ? data.getLongValue() : data.getDoubleValue();
  }

  private static AggregatedValue aggregate(DataType type, double value) {
    AggregatedValue.Builder result = AggregatedValue.builder(type);
    if (holdsLong(type)) {
      result.setLongValue(Math.round(value));
    } else {
      result.setDoubleValue(value);
    }
    return result.build();
  }

  /** Whether the type's value is a long rather than a double. */
  private static boolean holdsLong(DataType type) {
    return type.getRequiredFields().get(0) instanceof LongField;
  }

  /** How many data of the type lie in [start, end). */
  private static CountData count(Store store, DataType type, Instant start, Instant end) {
    long count =
        Stream.of(store.samples, store.intervals, store.series)
            .flatMap(List::stream)
            .filter(d -> d.getDataType().equals(type) && within(startOf(d), start, end))
            .count();
    return CountData.builder(type).setStartTime(start).setEndTime(end).setCount(count).build();
  }

  @Override
  public synchronized void readAssociatedData(
      RequestContext context, ReadAssociatedDataRequest request,
      IReadAssociatedDataCallback callback) throws RemoteException {
    Store store = store(context);
    IntervalData source =
        store.intervals.stream()
            .filter(
                d ->
                    d.getUid().equals(request.getSourceDataUid())
                        && d.getDataType().equals(request.getSourceDataType()))
            .findFirst()
            .orElse(null);
    if (source == null) {
      callback.onError(
          ErrorStatus.create(NOT_FOUND, "No source data " + request.getSourceDataUid()));
      return;
    }
    Instant start = source.getStartTime();
    Instant end = source.getEndTime();
    TimeSpec range = TimeSpec.builder().setStartTime(start).setEndTime(end).build();
    ReadAssociatedDataResponse.Builder response =
        ReadAssociatedDataResponse.builder().setStartTime(start).setEndTime(end);
    request.getIntervalDataTypes().forEach(
        type -> response.addIntervalDataSet(
            intervalSet(store, IntervalReadSpec.builder(type).build(), range)));
    request.getSampleDataTypes().forEach(
        type -> response.addSampleDataSet(
            sampleSet(store, SampleReadSpec.builder(type).build(), range)));
    request.getSeriesDataTypes().forEach(
        type -> response.addSeriesDataSet(
            seriesSet(store, SeriesReadSpec.builder(type).build(), range)));
    request.getCumulativeDataTypes().forEach(
        type -> response.addCumulativeData(cumulative(store, type, start, end)));
    request.getStatisticalDataTypes().forEach(
        type -> response.addStatisticalData(statistical(store, type, start, end)));
    request.getCountDataTypes().forEach(
        type -> response.addCountData(count(store, type, start, end)));
    callback.onSuccess(response.build());
  }

  // Time ranges.

  private static boolean within(Instant time, Instant start, Instant end) {
    return !time.isBefore(start) && time.isBefore(end);
  }

  private static Instant startOf(RawData<?> data) {
    if (data instanceof SampleData) {
      return ((SampleData) data).getTime();
    }
    return data instanceof IntervalData
        ? ((IntervalData) data).getStartTime()
        : ((SeriesData) data).getStartTime();
  }

  private static Instant endOf(RawData<?> data) {
    if (data instanceof SampleData) {
      return ((SampleData) data).getTime();
    }
    return data instanceof IntervalData
        ? ((IntervalData) data).getEndTime()
        : ((SeriesData) data).getEndTime();
  }

  /**
   * Whether the data lies in the range, which is given as Instants or as local date-times read
   * at the data's own offset; a missing bound is open. A sample lies in [start, end).
   */
  private static boolean overlaps(TimeSpec range, RawData<?> data) {
    ZoneOffset offset = data.getZoneOffset();
    Instant start =
        range.getStartTime() != null
            ? range.getStartTime()
            : range.getStartLocalDateTime() != null
                ? range.getStartLocalDateTime().toInstant(offset)
                : Instant.MIN;
    Instant end =
        range.getEndTime() != null
            ? range.getEndTime()
            : range.getEndLocalDateTime() != null
                ? range.getEndLocalDateTime().toInstant(offset)
                : Instant.MAX;
    Instant dataStart = startOf(data);
    Instant dataEnd = endOf(data);
    return dataStart.equals(dataEnd)
        ? within(dataStart, start, end)
        : dataStart.isBefore(end) && dataEnd.isAfter(start);
  }

  // Notifications.

  @Override
  public synchronized void requestDataChangeNotification(
      RequestContext context, DataChangeNotificationRequest request,
      IRequestDataChangeNotificationCallback callback) throws RemoteException {
    // Only records the request, for getNotificationRequests to return. No notification is ever
    // sent when data later changes, as the real provider does for a registered request.
    store(context).notificationRequests.add(request);
    callback.onSuccess();
  }

  @Override
  public int getApiVersion() {
    return CURRENT_API_VERSION;
  }

  // Devices.

  @Override
  public synchronized void registerDevice(
      RequestContext context, RegisterDeviceRequest request, IRegisterDeviceCallback callback)
      throws RemoteException {
    Device device = request.getDevice();
    String uid = "device-" + newUid();
    store(context)
        .devices
        .put(
            uid,
            Device.builder()
                .setUid(uid)
                .setManufacturer(device.getManufacturer())
                .setModel(device.getModel())
                .setType(device.getType())
                .build());
    callback.onSuccess(RegisterDeviceResponse.builder().setDeviceUid(uid).build());
  }

  @Override
  public synchronized void getDevice(
      RequestContext context, GetDeviceRequest request, IGetDeviceCallback callback)
      throws RemoteException {
    Device device =
        DataOrigin.LOCAL_DEVICE.equals(request.getDeviceUid())
            ? localDevice()
            : store(context).devices.get(request.getDeviceUid());
    if (device == null) {
      callback.onError(ErrorStatus.create(NOT_FOUND, "No device " + request.getDeviceUid()));
      return;
    }
    callback.onSuccess(GetDeviceResponse.builder().setDevice(device).build());
  }

  @Override
  public synchronized void getLocalDevice(RequestContext context, IGetDeviceCallback callback)
      throws RemoteException {
    callback.onSuccess(GetDeviceResponse.builder().setDevice(localDevice()).build());
  }

  @Override
  public synchronized void getDevices(RequestContext context, IGetDevicesCallback callback)
      throws RemoteException {
    List<Device> devices = new ArrayList<>();
    devices.add(localDevice());
    devices.addAll(store(context).devices.values());
    callback.onSuccess(GetDevicesResponse.builder().addDevices(devices).build());
  }

  /** This phone. */
  private static Device localDevice() {
    return Device.builder()
        .setUid(DataOrigin.LOCAL_DEVICE)
        .setManufacturer(Build.MANUFACTURER)
        .setModel(Build.MODEL)
        .build();
  }

  private static String newUid() {
    return UUID.randomUUID().toString();
  }
}

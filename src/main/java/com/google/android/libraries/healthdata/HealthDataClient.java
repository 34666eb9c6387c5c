package com.google.android.libraries.healthdata;

import com.google.android.libraries.healthdata.data.DeleteDataRangeRequest;
import com.google.android.libraries.healthdata.data.DeleteDataRequest;
import com.google.android.libraries.healthdata.data.DeleteDataResponse;
import com.google.android.libraries.healthdata.data.InsertDataRequest;
import com.google.android.libraries.healthdata.data.InsertDataResponse;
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
import com.google.android.libraries.healthdata.data.UpdateDataRequest;
import com.google.android.libraries.healthdata.data.UpdateDataResponse;
import com.google.android.libraries.healthdata.device.GetDeviceRequest;
import com.google.android.libraries.healthdata.device.GetDeviceResponse;
import com.google.android.libraries.healthdata.device.GetDevicesResponse;
import com.google.android.libraries.healthdata.device.RegisterDeviceRequest;
import com.google.android.libraries.healthdata.device.RegisterDeviceResponse;
import com.google.android.libraries.healthdata.notification.DataChangeNotificationRequest;
import com.google.android.libraries.healthdata.permission.Permission;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.Set;

/**
 * Client with APIs to read and write health data.
 *
 * @see HealthDataService
 */
public interface HealthDataClient {

  /** Registers a device. */
  ListenableFuture<RegisterDeviceResponse> registerDevice(RegisterDeviceRequest request);

  /** Retrieves a device. */
  ListenableFuture<GetDeviceResponse> getDevice(GetDeviceRequest request);

  /** Retrieves the local device. */
  ListenableFuture<GetDeviceResponse> getLocalDevice();

  /** Retrieves all the known devices. */
  ListenableFuture<GetDevicesResponse> getDevices();

  /**
   * Requests permissions for the app.
   *
   * @param permissions the permissions to request access to
   */
  ListenableFuture<Set<Permission>> requestPermissions(Set<Permission> permissions);

  /**
   * Gets the set of permissions that are already granted.
   *
   * @param permissions the permissions to check for
   */
  ListenableFuture<Set<Permission>> getGrantedPermissions(Set<Permission> permissions);

  /**
   * Inserts data into the healthdata store.
   *
   * @param request containing data to be inserted
   */
  ListenableFuture<InsertDataResponse> insertData(InsertDataRequest request);

  /** Reads DataSet of Data from the datastore. */
  ListenableFuture<ReadDataResponse> readData(ReadDataRequest request);

  /** Reads DataSet of IntervalData from the datastore. */
  ListenableFuture<ReadIntervalDataResponse> readIntervalData(ReadIntervalDataRequest request);

  /** Reads DataSet of SeriesData from the datastore. */
  ListenableFuture<ReadSeriesDataResponse> readSeriesData(ReadSeriesDataRequest request);

  /** Reads DataSet of SampleData from the datastore. */
  ListenableFuture<ReadSampleDataResponse> readSampleData(ReadSampleDataRequest request);

  /** Reads aggregated data from the datastore. */
  ListenableFuture<ReadAggregatedDataResponse> readAggregatedData(ReadAggregatedDataRequest request);

  /** Reads associated data from the datastore. */
  ListenableFuture<ReadAssociatedDataResponse> readAssociatedData(ReadAssociatedDataRequest request);

  /** Reads aggregated data grouped by time from the datastore. */
  ListenableFuture<ReadGroupAggregatedDataResponse> readTimeGroupAggregatedData(
      ReadTimeGroupAggregatedDataRequest request);

  /** Requests notification when data in the datastore changes. */
  ListenableFuture<Void> requestDataChangeNotification(DataChangeNotificationRequest request);

  /** Updates existing data in the datastore. */
  ListenableFuture<UpdateDataResponse> updateData(UpdateDataRequest request);

  /** Deletes data from the datastore. */
  ListenableFuture<DeleteDataResponse> deleteData(DeleteDataRequest request);

  /** Deletes a range of data from the datastore. */
  ListenableFuture<DeleteDataResponse> deleteDataRange(DeleteDataRangeRequest request);
}

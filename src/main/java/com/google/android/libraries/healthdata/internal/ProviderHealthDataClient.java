/*
 * Implements the health data client by forwarding each call over binder to the provider's
 * IHealthDataService. The first call goes through connect, which binds once with an intent built
 * from the ProviderConfig and returns a future for the service. execute chains each call onto that
 * future, registers a SettableFuture in inFlight, and sends the request with a callback stub that
 * completes the future. The ServiceConnection callbacks either complete the service future or go
 * to fail, which fails the service future and every call still in flight with one
 * IllegalStateException.
 */
package com.google.android.libraries.healthdata.internal;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.google.android.libraries.healthdata.HealthDataClient;
import com.google.android.libraries.healthdata.data.DeleteDataRangeRequest;
import com.google.android.libraries.healthdata.data.DeleteDataRequest;
import com.google.android.libraries.healthdata.data.DeleteDataResponse;
import com.google.android.libraries.healthdata.data.ErrorStatus;
import com.google.android.libraries.healthdata.data.HealthDataException;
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
import com.google.android.libraries.healthdata.data.RequestContext;
import com.google.android.libraries.healthdata.data.UpdateDataRequest;
import com.google.android.libraries.healthdata.data.UpdateDataResponse;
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
import com.google.common.collect.ImmutableSet;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.SettableFuture;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * {@link HealthDataClient} that sends every call to the provider's health service. It binds once,
 * on its first call, and holds calls until the service is connected. Each call completes its
 * future from the service's callback; an {@link ErrorStatus} fails it with a {@link
 * HealthDataException}.
 */
public final class ProviderHealthDataClient implements HealthDataClient {
  /**
   * Used to bind the service and to start the permission screen. Its package name also seeds
   * requestContext.
   */
  private final Context context;
  private final ProviderConfig config;
  /**
   * Built once from the caller's package name and passed with every service call.
   */
  private final RequestContext requestContext;
  /** Calls sent whose callback has not answered yet. */
  private final Set<SettableFuture<?>> inFlight = ConcurrentHashMap.newKeySet();
  /**
   * Null until the first call. connect creates it and never replaces it, so all calls share one
   * binding.
   */
  private SettableFuture<IHealthDataService> service;

  /**
   * These callbacks either deliver the service or fail it. They rely on connect having created
   * service before the bind.
   */
  private final ServiceConnection connection =
      new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
          IHealthDataService connected = IHealthDataService.Stub.asInterface(binder);
          // A null interface is treated the same as onNullBinding.
          if (connected == null) {
            fail("returned no binder");
          } else {
            // Completing this future runs, on this thread, every call waiting in execute.
            service.set(connected);
          }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
          // Calls still waiting for a callback fail, since their answers can no longer arrive over
          // this binding.
          fail("disconnected");
        }

        @Override
        public void onBindingDied(ComponentName name) {
          // Handled the same way as a disconnect.
          fail("died");
        }

        @Override
        public void onNullBinding(ComponentName name) {
          fail("returned no binder");
        }
      };

  public ProviderHealthDataClient(Context context, ProviderConfig config) {
    this.context = context;
    this.config = config;
    this.requestContext = RequestContext.create(context.getPackageName());
  }

  /** Sends one call to the service; its callback completes the future. */
  private interface ServiceCall<T> {
    /**
     * Called once with the connected service. It must pass the future to a callback or fail it;
     * otherwise the call never completes.
     */
    void send(IHealthDataService service, RequestContext context, SettableFuture<T> future)
        throws RemoteException;
  }

  private <T> ListenableFuture<T> execute(ServiceCall<T> call) {
    // The lambda runs on whichever thread completes connect(): the caller's thread if the service
    // is already connected, otherwise the thread of onServiceConnected. A failed connection skips
    // the lambda and fails the returned future with the same exception.
    return Futures.transformAsync(
        connect(),
        connected -> {
          SettableFuture<T> future = SettableFuture.create();
          // Registered before sending, so a failure during or after the send also fails this call.
          inFlight.add(future);
          // The listener runs on any completion, including cancel, so inFlight holds only
          // unanswered calls.
          future.addListener(() -> inFlight.remove(future), MoreExecutors.directExecutor());
          try {
            call.send(connected, requestContext, future);
          } catch (RemoteException | RuntimeException e) {
            // A send that throws, for example because the binder is dead, fails the call at once
            // instead of waiting for a callback.
            future.setException(e);
          }
          // A SettableFuture keeps its first result, so a callback that arrives after cancel or
          // fail does nothing.
          return future;
        },
        MoreExecutors.directExecutor());
  }

  /**
   * Synchronized, so two first calls that race here create only one future and bind only once.
   */
  private synchronized ListenableFuture<IHealthDataService> connect() {
    if (service == null) {
      // Assigned before bindService, so the connection callbacks and the fail call below always
      // find it non-null.
      service = SettableFuture.create();
      Intent intent =
          new Intent(config.getHealthServiceActionName())
              .setPackage(config.getProviderPackageName());
      // BIND_AUTO_CREATE starts the provider's service if it is not running. A false return means
      // no service matched or the bind was refused.
      if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
        fail("cannot be bound");
      }
    }
    return service;
  }

  /** Fails the connection, if it is still pending, and every call waiting for its callback. */
  private void fail(String reason) {
    // One exception object is shared by the connection and every call it fails. Its message reads
    // like "The <name> health service died".
    IllegalStateException e =
        new IllegalStateException("The " + config.getName() + " health service " + reason);
    service.setException(e);
    // Iterates over a snapshot, because each setException runs the listener that removes that
    // future from inFlight.
    for (SettableFuture<?> future : new ArrayList<>(inFlight)) {
      future.setException(e);
    }
  }

  @Override
  public ListenableFuture<RegisterDeviceResponse> registerDevice(RegisterDeviceRequest request) {
    // Every method below follows this pattern. The lambda passes requestContext and the request to
    // the service with a callback stub. onSuccess completes the future, and onError fails it with
    // a HealthDataException wrapping the provider's ErrorStatus.
    return execute(
        (service, context, future) ->
            service.registerDevice(
                context,
                request,
                new IRegisterDeviceCallback.Stub() {
                  @Override
                  public void onSuccess(RegisterDeviceResponse response) {
                    // A second answer from the service is ignored, because the future keeps its
                    // first result.
                    future.set(response);
                  }

                  @Override
                  public void onError(ErrorStatus errorStatus) {
                    future.setException(new HealthDataException(errorStatus));
                  }
                }));
  }

  @Override
  public ListenableFuture<GetDeviceResponse> getDevice(GetDeviceRequest request) {
    // DeviceCallback is shared with getLocalDevice, because both answer with a GetDeviceResponse.
    return execute(
        (service, context, future) ->
            service.getDevice(context, request, new DeviceCallback(future)));
  }

  @Override
  public ListenableFuture<GetDeviceResponse> getLocalDevice() {
    // No request object is sent, only the request context.
    return execute(
        (service, context, future) -> service.getLocalDevice(context, new DeviceCallback(future)));
  }

  @Override
  public ListenableFuture<GetDevicesResponse> getDevices() {
    // Also sends only the request context. All devices come back in one GetDevicesResponse.
    return execute(
        (service, context, future) ->
            service.getDevices(
                context,
                new IGetDevicesCallback.Stub() {
                  @Override
                  public void onSuccess(GetDevicesResponse response) {
                    future.set(response);
                  }

                  @Override
                  public void onError(ErrorStatus errorStatus) {
                    future.setException(new HealthDataException(errorStatus));
                  }
                }));
  }

  /**
   * Starts the provider's permission screen, then answers with the permissions that are granted
   * once it has been started.
   */
  @Override
  public ListenableFuture<Set<Permission>> requestPermissions(Set<Permission> permissions) {
    // First step: ask the service for the intent of its permission screen, passing a list copy of
    // the permissions.
    ListenableFuture<Intent> intent =
        execute(
            (service, context, future) ->
                service.getRequestPermissionsIntent(
                    context,
                    new ArrayList<>(permissions),
                    new IGetRequestPermissionsIntentCallback.Stub() {
                      @Override
                      public void onSuccess(Intent value) {
                        future.set(value);
                      }

                      @Override
                      public void onError(ErrorStatus errorStatus) {
                        future.setException(new HealthDataException(errorStatus));
                      }
                    }));
    // The second step runs only after the intent arrives. A failure in the first step skips it and
    // fails the result.
    return Futures.transformAsync(
        intent,
        value -> {
          // A null intent skips the screen and goes straight to the granted-permissions query.
          if (value != null) {
            // NEW_TASK is needed because context may not be an Activity, and Android requires the
            // flag to start an activity from any other context.
            context.startActivity(value.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
          }
          // Sent as soon as startActivity returns, without waiting for the screen to close.
          return getGrantedPermissions(permissions);
        },
        MoreExecutors.directExecutor());
  }

  @Override
  public ListenableFuture<Set<Permission>> getGrantedPermissions(Set<Permission> permissions) {
    // The set is copied into a list, because the service call takes a List.
    ListenableFuture<List<Permission>> granted =
        execute(
            (service, context, future) ->
                service.getGrantedPermissions(
                    context,
                    new ArrayList<>(permissions),
                    new IGetGrantedPermissionsCallback.Stub() {
                      @Override
                      public void onSuccess(List<Permission> value) {
                        future.set(value);
                      }

                      @Override
                      public void onError(ErrorStatus errorStatus) {
                        future.setException(new HealthDataException(errorStatus));
                      }
                    }));
    // Converts the service's list to an ImmutableSet. Duplicates collapse, and a null list becomes
    // an empty set.
    return Futures.transform(
        granted,
        value -> value == null ? ImmutableSet.of() : ImmutableSet.copyOf(value),
        MoreExecutors.directExecutor());
  }

  @Override
  public ListenableFuture<InsertDataResponse> insertData(InsertDataRequest request) {
    // The response is passed to the caller exactly as the service sent it.
    return execute(
        (service, context, future) ->
            service.insertData(
                context,
                request,
                new IInsertDataCallback.Stub() {
                  @Override
                  public void onSuccess(InsertDataResponse response) {
                    future.set(response);
                  }

                  @Override
                  public void onError(ErrorStatus errorStatus) {
                    future.setException(new HealthDataException(errorStatus));
                  }
                }));
  }

  @Override
  public ListenableFuture<ReadDataResponse> readData(ReadDataRequest request) {
    return execute(
        (service, context, future) ->
            service.readData(
                context,
                request,
                new IReadDataCallback.Stub() {
                  @Override
                  public void onSuccess(ReadDataResponse response) {
                    future.set(response);
                  }

                  @Override
                  public void onError(ErrorStatus errorStatus) {
                    future.setException(new HealthDataException(errorStatus));
                  }
                }));
  }

  @Override
  public ListenableFuture<ReadIntervalDataResponse> readIntervalData(
      ReadIntervalDataRequest request) {
    return execute(
        (service, context, future) ->
            service.readIntervalData(
                context,
                request,
                new IReadIntervalDataCallback.Stub() {
                  @Override
                  public void onSuccess(ReadIntervalDataResponse response) {
                    future.set(response);
                  }

                  @Override
                  public void onError(ErrorStatus errorStatus) {
                    future.setException(new HealthDataException(errorStatus));
                  }
                }));
  }

  @Override
  public ListenableFuture<ReadSeriesDataResponse> readSeriesData(ReadSeriesDataRequest request) {
    return execute(
        (service, context, future) ->
            service.readSeriesData(
                context,
                request,
                new IReadSeriesDataCallback.Stub() {
                  @Override
                  public void onSuccess(ReadSeriesDataResponse response) {
                    future.set(response);
                  }

                  @Override
                  public void onError(ErrorStatus errorStatus) {
                    future.setException(new HealthDataException(errorStatus));
                  }
                }));
  }

  @Override
  public ListenableFuture<ReadSampleDataResponse> readSampleData(ReadSampleDataRequest request) {
    return execute(
        (service, context, future) ->
            service.readSampleData(
                context,
                request,
                new IReadSampleDataCallback.Stub() {
                  @Override
                  public void onSuccess(ReadSampleDataResponse response) {
                    future.set(response);
                  }

                  @Override
                  public void onError(ErrorStatus errorStatus) {
                    future.setException(new HealthDataException(errorStatus));
                  }
                }));
  }

  @Override
  public ListenableFuture<ReadAggregatedDataResponse> readAggregatedData(
      ReadAggregatedDataRequest request) {
    return execute(
        (service, context, future) ->
            service.readAggregatedData(
                context,
                request,
                new IReadAggregatedDataCallback.Stub() {
                  @Override
                  public void onSuccess(ReadAggregatedDataResponse response) {
                    future.set(response);
                  }

                  @Override
                  public void onError(ErrorStatus errorStatus) {
                    future.setException(new HealthDataException(errorStatus));
                  }
                }));
  }

  @Override
  public ListenableFuture<ReadAssociatedDataResponse> readAssociatedData(
      ReadAssociatedDataRequest request) {
    return execute(
        (service, context, future) ->
            service.readAssociatedData(
                context,
                request,
                new IReadAssociatedDataCallback.Stub() {
                  @Override
                  public void onSuccess(ReadAssociatedDataResponse response) {
                    future.set(response);
                  }

                  @Override
                  public void onError(ErrorStatus errorStatus) {
                    future.setException(new HealthDataException(errorStatus));
                  }
                }));
  }

  @Override
  public ListenableFuture<ReadGroupAggregatedDataResponse> readTimeGroupAggregatedData(
      ReadTimeGroupAggregatedDataRequest request) {
    // Answers through IReadGroupAggregatedDataCallback with a ReadGroupAggregatedDataResponse,
    // whose name does not follow the request's.
    return execute(
        (service, context, future) ->
            service.readTimeGroupAggregatedData(
                context,
                request,
                new IReadGroupAggregatedDataCallback.Stub() {
                  @Override
                  public void onSuccess(ReadGroupAggregatedDataResponse response) {
                    future.set(response);
                  }

                  @Override
                  public void onError(ErrorStatus errorStatus) {
                    future.setException(new HealthDataException(errorStatus));
                  }
                }));
  }

  @Override
  public ListenableFuture<Void> requestDataChangeNotification(
      DataChangeNotificationRequest request) {
    return execute(
        (service, context, future) ->
            service.requestDataChangeNotification(
                context,
                request,
                new IRequestDataChangeNotificationCallback.Stub() {
                  @Override
                  public void onSuccess() {
                    // Success carries no value, so the Void future completes with null.
                    future.set(null);
                  }

                  @Override
                  public void onError(ErrorStatus errorStatus) {
                    future.setException(new HealthDataException(errorStatus));
                  }
                }));
  }

  @Override
  public ListenableFuture<UpdateDataResponse> updateData(UpdateDataRequest request) {
    return execute(
        (service, context, future) ->
            service.updateData(
                context,
                request,
                new IUpdateDataCallback.Stub() {
                  @Override
                  public void onSuccess(UpdateDataResponse response) {
                    future.set(response);
                  }

                  @Override
                  public void onError(ErrorStatus errorStatus) {
                    future.setException(new HealthDataException(errorStatus));
                  }
                }));
  }

  @Override
  public ListenableFuture<DeleteDataResponse> deleteData(DeleteDataRequest request) {
    // DeleteCallback is shared with deleteDataRange, because both answer with a
    // DeleteDataResponse.
    return execute(
        (service, context, future) ->
            service.deleteData(context, request, new DeleteCallback(future)));
  }

  @Override
  public ListenableFuture<DeleteDataResponse> deleteDataRange(DeleteDataRangeRequest request) {
    return execute(
        (service, context, future) ->
            service.deleteDataRange(context, request, new DeleteCallback(future)));
  }

  /** Answers getDevice and getLocalDevice. */
  private static final class DeviceCallback extends IGetDeviceCallback.Stub {
    /**
     * Completed by whichever of onSuccess or onError arrives first. A later answer is ignored.
     */
    private final SettableFuture<GetDeviceResponse> future;

    DeviceCallback(SettableFuture<GetDeviceResponse> future) {
      this.future = future;
    }

    @Override
    public void onSuccess(GetDeviceResponse response) {
      future.set(response);
    }

    @Override
    public void onError(ErrorStatus errorStatus) {
      // The provider's ErrorStatus stays inside the HealthDataException for the caller to inspect.
      future.setException(new HealthDataException(errorStatus));
    }
  }

  /** Answers deleteData and deleteDataRange. */
  private static final class DeleteCallback extends IDeleteDataCallback.Stub {
    /**
     * Completed by the first answer, as in DeviceCallback.
     */
    private final SettableFuture<DeleteDataResponse> future;

    DeleteCallback(SettableFuture<DeleteDataResponse> future) {
      this.future = future;
    }

    @Override
    public void onSuccess(DeleteDataResponse response) {
      future.set(response);
    }

    @Override
    public void onError(ErrorStatus errorStatus) {
      // Wraps the provider's ErrorStatus so the caller sees a HealthDataException.
      future.setException(new HealthDataException(errorStatus));
    }
  }
}

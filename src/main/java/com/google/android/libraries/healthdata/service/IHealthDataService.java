package com.google.android.libraries.healthdata.service;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.libraries.healthdata.data.DeleteDataRangeRequest;
import com.google.android.libraries.healthdata.data.DeleteDataRequest;
import com.google.android.libraries.healthdata.data.InsertDataRequest;
import com.google.android.libraries.healthdata.data.ReadAggregatedDataRequest;
import com.google.android.libraries.healthdata.data.ReadAssociatedDataRequest;
import com.google.android.libraries.healthdata.data.ReadDataRequest;
import com.google.android.libraries.healthdata.data.ReadIntervalDataRequest;
import com.google.android.libraries.healthdata.data.ReadSampleDataRequest;
import com.google.android.libraries.healthdata.data.ReadSeriesDataRequest;
import com.google.android.libraries.healthdata.data.ReadTimeGroupAggregatedDataRequest;
import com.google.android.libraries.healthdata.data.RequestContext;
import com.google.android.libraries.healthdata.data.UpdateDataRequest;
import com.google.android.libraries.healthdata.device.GetDeviceRequest;
import com.google.android.libraries.healthdata.device.RegisterDeviceRequest;
import com.google.android.libraries.healthdata.internal.BaseProxy;
import com.google.android.libraries.healthdata.internal.BaseStub;
import com.google.android.libraries.healthdata.notification.DataChangeNotificationRequest;
import com.google.android.libraries.healthdata.permission.Permission;

import java.util.List;

/**
 * Binding interface for the Health Data API service.
 */
public interface IHealthDataService extends IInterface {
  /** The current API version. */
  static final int CURRENT_API_VERSION = 1;

  /** The minimum supported API version. */
  static final int MIN_API_VERSION = 1;

  /**
   * Reads data based on a read data request. The response is returned through the callback.
   *
   * @param context The entity making the request.
   * @param request The read data request to be made.
   * @param callback The callback to be invoked with the read result.
   */
  public abstract void readData(
      RequestContext context, ReadDataRequest request, IReadDataCallback callback)
      throws RemoteException;

  /**
   * Reads sample data based on a read sample data request. The response is returned through the
   * callback.
   *
   * @param context The entity making the request.
   * @param request The read sample data request to be made.
   * @param callback The callback to be invoked with the read result.
   */
  public abstract void readSampleData(
      RequestContext context, ReadSampleDataRequest request, IReadSampleDataCallback callback)
      throws RemoteException;

  /**
   * Reads series data based on a read series data request. The response is returned through the
   * callback.
   *
   * @param context The entity making the request.
   * @param request The read series data request to be made.
   * @param callback The callback to be invoked with the read result.
   */
  public abstract void readSeriesData(
      RequestContext context, ReadSeriesDataRequest request, IReadSeriesDataCallback callback)
      throws RemoteException;

  /**
   * Reads interval data based on a read interval data request. The response is returned through the
   * callback.
   *
   * @param context The entity making the request.
   * @param request The read interval data request to be made.
   * @param callback The callback to be invoked with the read result.
   */
  public abstract void readIntervalData(
      RequestContext context, ReadIntervalDataRequest request, IReadIntervalDataCallback callback)
      throws RemoteException;

  /**
   * Reads aggregated data based on an aggregated data read request. The response is returned
   * through the callback.
   *
   * @param context The entity making the request.
   * @param request The aggregated data read request to be made.
   * @param callback The callback to be invoked with the read result.
   */
  public abstract void readAggregatedData(
      RequestContext context, ReadAggregatedDataRequest request,
      IReadAggregatedDataCallback callback) throws RemoteException;

  /**
   * Inserts data into the data store based on an insert data request. The response is returned
   * through the callback.
   *
   * @param context The entity making the request.
   * @param request The insert data request to be made.
   * @param callback The callback to be invoked with the insert result.
   */
  public abstract void insertData(
      RequestContext context, InsertDataRequest request, IInsertDataCallback callback)
      throws RemoteException;

  /**
   * Deletes data based on a delete data request. The result is returned through the callback.
   *
   * @param context The entity making the request.
   * @param request The delete data request to be made.
   * @param callback The callback to be invoked with the delete result.
   */
  public abstract void deleteData(
      RequestContext context, DeleteDataRequest request, IDeleteDataCallback callback)
      throws RemoteException;

  /**
   * Updates data in the data store based on an update data request. The response is returned
   * through the callback.
   *
   * @param context The entity making the request.
   * @param request The update data request to be made.
   * @param callback The callback to be invoked with the update result.
   */
  public abstract void updateData(
      RequestContext context, UpdateDataRequest request, IUpdateDataCallback callback)
      throws RemoteException;

  /**
   * Gets the intent for requesting the specified permissions.
   *
   * @param context The entity making the request.
   * @param permissions The list of permissions for which the intent is requested.
   * @param callback The callback to be invoked with the request permissions intent for the given
   *     list of permissions.
   */
  public abstract void getRequestPermissionsIntent(
      RequestContext context, List<Permission> permissions,
      IGetRequestPermissionsIntentCallback callback) throws RemoteException;

  /**
   * Gets the list of granted permissions from the given list of permissions.
   *
   * @param context The entity making the request.
   * @param permissions The list of permissions for which the granted permissions are requested.
   * @param callback The callback to be invoked with the list of permissions that are granted from
   *     the requested list of permissions.
   */
  public abstract void getGrantedPermissions(RequestContext context,
      List<Permission> permissions, IGetGrantedPermissionsCallback callback) throws RemoteException;

  /**
   * Deletes data in a time range based on a delete data range request. The result is returned
   * through the callback.
   *
   * @param context The entity making the request.
   * @param request The delete data range request to be made.
   * @param callback The callback to be invoked with the delete result.
   */
  public abstract void deleteDataRange(RequestContext context, DeleteDataRangeRequest request,
        IDeleteDataCallback callback) throws RemoteException;

  /**
   * Requests a data change notification. The result is returned through the callback.
   *
   * @param context The entity making the request.
   * @param request The request holding the notification parameters.
   * @param callback The callback to be invoked with the request result.
   */
  public abstract void requestDataChangeNotification(
      RequestContext context,
      DataChangeNotificationRequest request,
      IRequestDataChangeNotificationCallback callback)
      throws RemoteException;

  /**
   * Reads associated data based on an associated data request. The response is returned through the
   * callback.
   *
   * @param context The entity making the request.
   * @param request The associated data request to be made.
   * @param callback The callback to be invoked with the read result.
   */
  public abstract void readAssociatedData(
      RequestContext context, ReadAssociatedDataRequest request,
      IReadAssociatedDataCallback callback) throws RemoteException;

  /** Returns the API version provided by the service. */
  public abstract int getApiVersion() throws RemoteException;

  /**
   * Reads aggregated data grouped by time period, based on a grouped aggregated data request. The
   * response is returned through the callback.
   *
   * @param context The entity making the request.
   * @param request The grouped aggregated data read request to be made.
   * @param callback The callback to be invoked with the read result.
   */
  public abstract void readTimeGroupAggregatedData(RequestContext context,
      ReadTimeGroupAggregatedDataRequest request, IReadGroupAggregatedDataCallback callback)
          throws RemoteException;

  /**
   * Get the provided device for the corresponding request. The response is returned through the
   * callback.
   *
   * @param context The entity making this request.
   * @param request The request to get the device information.
   * @param callback The callback to be invoked with the result.
   */
  public abstract void getDevice(RequestContext context, GetDeviceRequest request,
      IGetDeviceCallback callback) throws RemoteException;

  /**
   * Get the local device info for the calling application. The response is returned through the
   * callback.
   *
   * @param context The entity making this request.
   * @param callback The callback to be invoked with the result.
   */
  public abstract void getLocalDevice(RequestContext context, IGetDeviceCallback callback)
      throws RemoteException;

  /**
   * Get the list of all the devices available to the calling application. The response is returned
   * through the callback.
   *
   * @param context The entity making this request.
   * @param callback The callback to be invoked with the result.
   */
  public abstract void getDevices(RequestContext context, IGetDevicesCallback callback)
      throws RemoteException;

  /**
   * Register a device. The response is returned through the callback.
   *
   * @param context The entity making this request.
   * @param request The request to register a device.
   * @param callback The callback to be invoked with the result.
   */
  public abstract void registerDevice(RequestContext context, RegisterDeviceRequest request,
      IRegisterDeviceCallback callback) throws RemoteException;

  /** Base stub implementation for the health data service. */
  public abstract static class Stub extends BaseStub implements IHealthDataService {
    /**
     * The same descriptor string appears here, in asInterface and in Proxy. All three must stay
     * identical, or the two sides of the binder will not agree on which interface they speak.
     */
    public Stub() {
      super("com.google.android.libraries.healthdata.service.IHealthDataService");
    }

    /**
     * Returns the local implementation behind the binder, or a proxy for a remote one.
     *
     * @param binder The binder used to back the interface.
     * @return An instance of {@link IHealthDataService} corresponding to the given binder.
     */
    public static IHealthDataService asInterface(IBinder binder) {
      // A null binder yields null rather than a proxy, so callers must check the result.
      if (binder == null) {
        return null;
      }

      // When the binder belongs to this process, the lookup can return the stub object itself, and
      // calls then skip parceling entirely. The string must match the one passed in the
      // constructor.
      IInterface iInterface = binder.queryLocalInterface(
          "com.google.android.libraries.healthdata.service.IHealthDataService");
      if (iInterface instanceof IHealthDataService) {
        return ((IHealthDataService) iInterface);
      } else {
        // Any other binder is wrapped in a Proxy that sends every call as a transaction. This
        // includes a local object that does not implement this interface.
        return new IHealthDataService.Stub.Proxy(binder);
      }
    }

    /**
     * Each case must read its arguments in exactly the order the matching Proxy method writes
     * them: context first, then the request or permission list, then the callback binder. Parcel
     * reads are positional, so a mismatch shifts every later value.
     */
    @Override
    protected boolean dispatchTransaction(
        int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      // Transaction codes must equal those used in Proxy. They are not contiguous and do not
      // follow declaration order, so changing one on only one side sends calls to the wrong
      // method.
      switch (code) {
        case 1: {
          // No result travels in the reply. The service reports it later through the callback, and
          // the reply carries only the exception status. A null callback binder reaches the
          // implementation as null, because asInterface returns null for it.
          readData(data.readTypedObject(RequestContext.CREATOR),
              data.readTypedObject(ReadDataRequest.CREATOR),
              IReadDataCallback.Stub.asInterface(data.readStrongBinder()));
          reply.writeNoException();
          return true;
        }
        case 2: {
          readSampleData(data.readTypedObject(RequestContext.CREATOR),
              data.readTypedObject(ReadSampleDataRequest.CREATOR),
              IReadSampleDataCallback.Stub.asInterface(data.readStrongBinder()));
          reply.writeNoException();
          return true;
        }
        // readSeriesData uses code 20 although it is declared third. The code, not the position in
        // the interface, is what both sides must agree on.
        case 20: {
          readSeriesData(data.readTypedObject(RequestContext.CREATOR),
              data.readTypedObject(ReadSeriesDataRequest.CREATOR),
              IReadSeriesDataCallback.Stub.asInterface(data.readStrongBinder()));
          reply.writeNoException();
          return true;
        }
        case 3: {
          readIntervalData(data.readTypedObject(RequestContext.CREATOR),
              data.readTypedObject(ReadIntervalDataRequest.CREATOR),
              IReadIntervalDataCallback.Stub.asInterface(data.readStrongBinder()));
          reply.writeNoException();
          return true;
        }
        case 4: {
          readAggregatedData(data.readTypedObject(RequestContext.CREATOR),
              data.readTypedObject(ReadAggregatedDataRequest.CREATOR),
              IReadAggregatedDataCallback.Stub.asInterface(data.readStrongBinder()));
          reply.writeNoException();
          return true;
        }
        case 5: {
          insertData(data.readTypedObject(RequestContext.CREATOR),
              data.readTypedObject(InsertDataRequest.CREATOR),
              IInsertDataCallback.Stub.asInterface(data.readStrongBinder()));
          reply.writeNoException();
          return true;
        }
        case 6: {
          deleteData(data.readTypedObject(RequestContext.CREATOR),
              data.readTypedObject(DeleteDataRequest.CREATOR),
              IDeleteDataCallback.Stub.asInterface(data.readStrongBinder()));
          reply.writeNoException();
          return true;
        }
        case 7: {
          updateData(data.readTypedObject(RequestContext.CREATOR),
              data.readTypedObject(UpdateDataRequest.CREATOR),
              IUpdateDataCallback.Stub.asInterface(data.readStrongBinder()));
          reply.writeNoException();
          return true;
        }
        // The permission list is read with createTypedArrayList, which pairs with writeTypedList
        // in the Proxy. A null list sent by the caller arrives as null, and an empty list arrives
        // as an empty list.
        case 9: {
          getRequestPermissionsIntent(data.readTypedObject(RequestContext.CREATOR),
              data.createTypedArrayList(Permission.CREATOR),
              IGetRequestPermissionsIntentCallback.Stub.asInterface(data.readStrongBinder()));
          reply.writeNoException();
          return true;
        }
        case 10: {
          getGrantedPermissions(data.readTypedObject(RequestContext.CREATOR),
              data.createTypedArrayList(Permission.CREATOR),
              IGetGrantedPermissionsCallback.Stub.asInterface(data.readStrongBinder()));
          reply.writeNoException();
          return true;
        }
        // deleteDataRange reuses IDeleteDataCallback, so both kinds of delete report through the
        // same callback type.
        case 11: {
          deleteDataRange(data.readTypedObject(RequestContext.CREATOR),
              data.readTypedObject(DeleteDataRangeRequest.CREATOR),
              IDeleteDataCallback.Stub.asInterface(data.readStrongBinder()));
          reply.writeNoException();
          return true;
        }
        case 12: {
          requestDataChangeNotification(data.readTypedObject(RequestContext.CREATOR),
              data.readTypedObject(DataChangeNotificationRequest.CREATOR),
              IRequestDataChangeNotificationCallback.Stub.asInterface(data.readStrongBinder()));
          reply.writeNoException();
          return true;
        }
        case 13: {
          readAssociatedData(data.readTypedObject(RequestContext.CREATOR),
              data.readTypedObject(ReadAssociatedDataRequest.CREATOR),
              IReadAssociatedDataCallback.Stub.asInterface(data.readStrongBinder()));
          reply.writeNoException();
          return true;
        }
        // This is the only call that returns a value in the reply. writeNoException must come
        // before writeInt, because the Proxy checks the exception status first and only then reads
        // the int.
        case 14: {
          int version = getApiVersion();
          reply.writeNoException();
          reply.writeInt(version);
          return true;
        }
        case 15: {
          readTimeGroupAggregatedData(data.readTypedObject(RequestContext.CREATOR),
              data.readTypedObject(ReadTimeGroupAggregatedDataRequest.CREATOR),
              IReadGroupAggregatedDataCallback.Stub.asInterface(data.readStrongBinder()));
          reply.writeNoException();
          return true;
        }
        case 16: {
          getDevice(data.readTypedObject(RequestContext.CREATOR),
              data.readTypedObject(GetDeviceRequest.CREATOR),
              IGetDeviceCallback.Stub.asInterface(data.readStrongBinder()));
          reply.writeNoException();
          return true;
        }
        // getLocalDevice and getDevices carry no request object. Only the context and the callback
        // are read, mirroring their Proxy methods.
        case 17: {
          getLocalDevice(data.readTypedObject(RequestContext.CREATOR),
              IGetDeviceCallback.Stub.asInterface(data.readStrongBinder()));
          reply.writeNoException();
          return true;
        }
        case 18: {
          getDevices(data.readTypedObject(RequestContext.CREATOR),
              IGetDevicesCallback.Stub.asInterface(data.readStrongBinder()));
          reply.writeNoException();
          return true;
        }
        case 19: {
          registerDevice(data.readTypedObject(RequestContext.CREATOR),
              data.readTypedObject(RegisterDeviceRequest.CREATOR),
              IRegisterDeviceCallback.Stub.asInterface(data.readStrongBinder()));
          reply.writeNoException();
          return true;
        }
        // Any code not listed above returns false and is left unhandled by this stub; no method
        // uses code 8.
        default: return false;
      }
    }

    /**
     * Used for binders outside this process. Each method writes the interface token, then its
     * arguments in the order dispatchTransaction reads them, then sends the transaction under the
     * code its Stub case expects.
     */
    public static class Proxy extends BaseProxy implements IHealthDataService {
      Proxy(IBinder remote) {
        super(remote, "com.google.android.libraries.healthdata.service.IHealthDataService");
      }

      @Override
      public void readData(
          RequestContext context, ReadDataRequest request,
          IReadDataCallback callback) throws RemoteException {
        // Keep the writes in the order context, request, callback; case 1 reads them back in that
        // order.
        Parcel data = obtainAndWriteInterfaceToken();
        data.writeTypedObject(context, 0);
        data.writeTypedObject(request, 0);
        data.writeStrongInterface(callback);
        // Code 1 must match case 1 in dispatchTransaction. Only an exception status comes back
        // here; the read result arrives through the callback.
        transactAndReadExceptionReturnVoid(1, data);
      }

      @Override
      public void readSampleData(
          RequestContext context, ReadSampleDataRequest request,
          IReadSampleDataCallback callback) throws RemoteException {
        Parcel data = obtainAndWriteInterfaceToken();
        data.writeTypedObject(context, 0);
        data.writeTypedObject(request, 0);
        data.writeStrongInterface(callback);
        transactAndReadExceptionReturnVoid(2, data);
      }

      @Override
      public void readSeriesData(
          RequestContext context, ReadSeriesDataRequest request,
          IReadSeriesDataCallback callback) throws RemoteException {
        Parcel data = obtainAndWriteInterfaceToken();
        data.writeTypedObject(context, 0);
        data.writeTypedObject(request, 0);
        data.writeStrongInterface(callback);
        // This call uses code 20, not 3, matching its case in dispatchTransaction.
        transactAndReadExceptionReturnVoid(20, data);
      }

      @Override
      public void readIntervalData(
          RequestContext context, ReadIntervalDataRequest request,
          IReadIntervalDataCallback callback) throws RemoteException {
        Parcel data = obtainAndWriteInterfaceToken();
        data.writeTypedObject(context, 0);
        data.writeTypedObject(request, 0);
        data.writeStrongInterface(callback);
        transactAndReadExceptionReturnVoid(3, data);
      }

      @Override
      public void readAggregatedData(
          RequestContext context, ReadAggregatedDataRequest request,
          IReadAggregatedDataCallback callback) throws RemoteException {
        Parcel data = obtainAndWriteInterfaceToken();
        data.writeTypedObject(context, 0);
        data.writeTypedObject(request, 0);
        data.writeStrongInterface(callback);
        transactAndReadExceptionReturnVoid(4, data);
      }

      @Override
      public void insertData(
          RequestContext context, InsertDataRequest request,
          IInsertDataCallback callback) throws RemoteException {
        Parcel data = obtainAndWriteInterfaceToken();
        data.writeTypedObject(context, 0);
        data.writeTypedObject(request, 0);
        data.writeStrongInterface(callback);
        transactAndReadExceptionReturnVoid(5, data);
      }

      @Override
      public void deleteData(
          RequestContext context, DeleteDataRequest request,
          IDeleteDataCallback callback) throws RemoteException {
        Parcel data = obtainAndWriteInterfaceToken();
        data.writeTypedObject(context, 0);
        data.writeTypedObject(request, 0);
        data.writeStrongInterface(callback);
        transactAndReadExceptionReturnVoid(6, data);
      }

      @Override
      public void updateData(
          RequestContext context, UpdateDataRequest request,
          IUpdateDataCallback callback) throws RemoteException {
        Parcel data = obtainAndWriteInterfaceToken();
        data.writeTypedObject(context, 0);
        data.writeTypedObject(request, 0);
        data.writeStrongInterface(callback);
        transactAndReadExceptionReturnVoid(7, data);
      }

      @Override
      public void getRequestPermissionsIntent(
          RequestContext context, List<Permission> permissions,
          IGetRequestPermissionsIntentCallback callback) throws RemoteException {
        Parcel data = obtainAndWriteInterfaceToken();
        data.writeTypedObject(context, 0);
        // writeTypedList pairs with createTypedArrayList on the receiving side. A null list is
        // written as null and read back as null.
        data.writeTypedList(permissions);
        data.writeStrongInterface(callback);
        transactAndReadExceptionReturnVoid(9, data);
      }

      @Override
      public void getGrantedPermissions(
          RequestContext context, List<Permission> permissions,
          IGetGrantedPermissionsCallback callback) throws RemoteException {
        Parcel data = obtainAndWriteInterfaceToken();
        data.writeTypedObject(context, 0);
        data.writeTypedList(permissions);
        data.writeStrongInterface(callback);
        transactAndReadExceptionReturnVoid(10, data);
      }

      @Override
      public void deleteDataRange(
          RequestContext context, DeleteDataRangeRequest request,
          IDeleteDataCallback callback) throws RemoteException {
        Parcel data = obtainAndWriteInterfaceToken();
        data.writeTypedObject(context, 0);
        data.writeTypedObject(request, 0);
        data.writeStrongInterface(callback);
        transactAndReadExceptionReturnVoid(11, data);
      }

      @Override
      public void requestDataChangeNotification(
          RequestContext context, DataChangeNotificationRequest request,
          IRequestDataChangeNotificationCallback callback) throws RemoteException {
        Parcel data = obtainAndWriteInterfaceToken();
        data.writeTypedObject(context, 0);
        data.writeTypedObject(request, 0);
        data.writeStrongInterface(callback);
        transactAndReadExceptionReturnVoid(12, data);
      }

      @Override
      public void readAssociatedData(
          RequestContext context, ReadAssociatedDataRequest request,
          IReadAssociatedDataCallback callback) throws RemoteException {
        Parcel data = obtainAndWriteInterfaceToken();
        data.writeTypedObject(context, 0);
        data.writeTypedObject(request, 0);
        data.writeStrongInterface(callback);
        transactAndReadExceptionReturnVoid(13, data);
      }

      @Override
      public int getApiVersion() throws RemoteException {
        Parcel data = obtainAndWriteInterfaceToken();
        // Unlike the other calls, this one needs the reply contents. It reads the int after the
        // exception check and recycles the reply itself before returning.
        Parcel reply = transactAndReadException(14, data);
        int value = reply.readInt();
        reply.recycle();
        return value;
      }

      @Override
      public void readTimeGroupAggregatedData(
          RequestContext context, ReadTimeGroupAggregatedDataRequest request,
          IReadGroupAggregatedDataCallback callback) throws RemoteException {
        Parcel data = obtainAndWriteInterfaceToken();
        data.writeTypedObject(context, 0);
        data.writeTypedObject(request, 0);
        data.writeStrongInterface(callback);
        transactAndReadExceptionReturnVoid(15, data);
      }

      @Override
      public void getDevice(
          RequestContext context, GetDeviceRequest request, IGetDeviceCallback callback)
          throws RemoteException {
        Parcel data = obtainAndWriteInterfaceToken();
        data.writeTypedObject(context, 0);
        data.writeTypedObject(request, 0);
        data.writeStrongInterface(callback);
        transactAndReadExceptionReturnVoid(16, data);
      }

      @Override
      public void getLocalDevice(
          RequestContext context, IGetDeviceCallback callback) throws RemoteException {
        // No request is written here, so case 17 reads only the context and the callback.
        Parcel data = obtainAndWriteInterfaceToken();
        data.writeTypedObject(context, 0);
        data.writeStrongInterface(callback);
        transactAndReadExceptionReturnVoid(17, data);
      }

      @Override
      public void getDevices(RequestContext context, IGetDevicesCallback callback)
          throws RemoteException {
        Parcel data = obtainAndWriteInterfaceToken();
        data.writeTypedObject(context, 0);
        data.writeStrongInterface(callback);
        transactAndReadExceptionReturnVoid(18, data);
      }

      @Override
      public void registerDevice(
          RequestContext context, RegisterDeviceRequest request, IRegisterDeviceCallback callback)
          throws RemoteException {
        Parcel data = obtainAndWriteInterfaceToken();
        data.writeTypedObject(context, 0);
        data.writeTypedObject(request, 0);
        data.writeStrongInterface(callback);
        transactAndReadExceptionReturnVoid(19, data);
      }
    }
  }
}

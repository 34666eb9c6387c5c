/*
 * Returns the result of an aggregated read to the caller over a binder, with the same shape as the
 * insert callback. asInterface hands the service either the local object or a Proxy. The Proxy
 * writes the interface token and the response or error parcelable, then sends it one-way under
 * code 1 or 2. On the receiving side, dispatchTransaction reads that parcelable back with its
 * CREATOR and calls the matching abstract method.
 */
package com.google.android.libraries.healthdata.service;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.libraries.healthdata.data.ErrorStatus;
import com.google.android.libraries.healthdata.data.ReadAggregatedDataResponse;
import com.google.android.libraries.healthdata.internal.BaseProxy;
import com.google.android.libraries.healthdata.internal.BaseStub;

/**
 * Callback interface for read aggregated data requests.
 */
public interface IReadAggregatedDataCallback extends IInterface {
  /**
   * Called with any errors that occurred during the read request.
   *
   * @param errorStatus Holds information about what error occurred.
   */
  void onError(ErrorStatus errorStatus) throws RemoteException;

  /**
   * Called when an aggregated data read request has successfully been processed.
   *
   * @param response Holds the aggregated data.
   */
  void onSuccess(ReadAggregatedDataResponse response) throws RemoteException;

  /** Base stub implementation for an aggregated data read callback. */
  public abstract static class Stub extends BaseStub implements IReadAggregatedDataCallback {
    public Stub() {
      super("com.google.android.libraries.healthdata.service.IReadAggregatedDataCallback");
    }

    /**
     * Returns null for a null binder, the stub itself when it is local to this process, and
     * otherwise a new Proxy around the remote binder.
     */
    public static IReadAggregatedDataCallback asInterface(IBinder binder) {
      if (binder == null) {
        return null;
      }

      IInterface iInterface = binder.queryLocalInterface(
          "com.google.android.libraries.healthdata.service.IReadAggregatedDataCallback");
      if (iInterface instanceof IReadAggregatedDataCallback) {
        return ((IReadAggregatedDataCallback) iInterface);
      } else {
        return new IReadAggregatedDataCallback.Stub.Proxy(binder);
      }
    }

    @Override
    protected boolean dispatchTransaction(
        int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      // Only codes 1 and 2 are handled. Since the proxy never waits for an answer, neither case
      // touches reply. Any other code falls to default and returns false.
      switch (code) {
        case 1: {
          // The parcelable is read with the same type the proxy wrote, so onSuccess receives a
          // ReadAggregatedDataResponse rebuilt from the parcel.
          onSuccess(data.readTypedObject(ReadAggregatedDataResponse.CREATOR));
          return true;
        }
        case 2: {
          onError(data.readTypedObject(ErrorStatus.CREATOR));
          return true;
        }
        default: return false;
      }
    }

    public static class Proxy extends BaseProxy implements IReadAggregatedDataCallback {
      Proxy(IBinder remote) {
        super(remote, "com.google.android.libraries.healthdata.service.IReadAggregatedDataCallback");
      }

      @Override
      public void onSuccess(ReadAggregatedDataResponse response) throws RemoteException {
        // The interface token comes first, then the response written with flags 0. The stub reads
        // them in that order, so the two sides must keep the same layout.
        Parcel data = obtainAndWriteInterfaceToken();
        data.writeTypedObject(response, 0);
        transactOneway(1, data);
      }

      @Override
      public void onError(ErrorStatus errorStatus) throws RemoteException {
        Parcel data = obtainAndWriteInterfaceToken();
        data.writeTypedObject(errorStatus, 0);
        transactOneway(2, data);
      }
    }
  }
}

/*
 * Defines a binder callback that reports the result of a grouped aggregated read as a
 * ReadGroupAggregatedDataResponse or an ErrorStatus. Stub receives: asInterface gives back a local
 * object or wraps a remote binder in a Proxy, and dispatchTransaction turns code 1 into onSuccess
 * and code 2 into onError after reading the typed argument. Proxy sends: it writes the interface
 * token and the argument, then makes a one-way transaction with the matching code. Changing a code
 * or the descriptor on one side alone breaks delivery.
 */
package com.google.android.libraries.healthdata.service;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.libraries.healthdata.data.ErrorStatus;
import com.google.android.libraries.healthdata.data.ReadGroupAggregatedDataResponse;
import com.google.android.libraries.healthdata.internal.BaseProxy;
import com.google.android.libraries.healthdata.internal.BaseStub;

/**
 * Callback interface for grouped aggregated data read requests.
 */
public interface IReadGroupAggregatedDataCallback extends IInterface {
  /**
   * Called with any errors that occurred during the read request.
   *
   * @param errorStatus Holds information about what error occurred.
   */
  void onError(ErrorStatus errorStatus) throws RemoteException;

  /**
   * Called when a grouped aggregated data read request has successfully been processed.
   *
   * @param response Response that contains the grouped aggregated data.
   */
  void onSuccess(ReadGroupAggregatedDataResponse response) throws RemoteException;

  /** Base stub implementation for a grouped aggregated data callback. */
  public abstract static class Stub extends BaseStub implements IReadGroupAggregatedDataCallback {
    public Stub() {
      // Must match the descriptor that asInterface queries and that Proxy uses.
      super("com.google.android.libraries.healthdata.service.IReadGroupAggregatedDataCallback");
    }

    /**
     * Returns null for a null binder. It returns the callback object itself when the lookup finds
     * it in this process, and a Proxy otherwise.
     */
    public static IReadGroupAggregatedDataCallback asInterface(IBinder binder) {
      if (binder == null) {
        return null;
      }

      // Returns an object only for a binder in this process that has a local interface under this
      // descriptor; otherwise it returns null.
      IInterface iInterface = binder.queryLocalInterface(
          "com.google.android.libraries.healthdata.service.IReadGroupAggregatedDataCallback");
      if (iInterface instanceof IReadGroupAggregatedDataCallback) {
        return ((IReadGroupAggregatedDataCallback) iInterface);
      } else {
        return new IReadGroupAggregatedDataCallback.Stub.Proxy(binder);
      }
    }

    /**
     * onSuccess uses code 1 and onError uses code 2, whatever the declaration order. Nothing is
     * written to reply, because the Proxy sends both calls one-way.
     */
    @Override
    protected boolean dispatchTransaction(
        int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      switch (code) {
        case 1: {
          // readTypedObject reads a presence marker first, so a null response written by the Proxy
          // arrives here as null.
          onSuccess(data.readTypedObject(ReadGroupAggregatedDataResponse.CREATOR));
          return true;
        }
        case 2: {
          onError(data.readTypedObject(ErrorStatus.CREATOR));
          return true;
        }
        // Returning false reports the code as not handled.
        default: return false;
      }
    }

    public static class Proxy extends BaseProxy implements IReadGroupAggregatedDataCallback {
      Proxy(IBinder remote) {
        // Must equal the Stub's descriptor for the two sides to pair.
        super(remote, "com.google.android.libraries.healthdata.service.IReadGroupAggregatedDataCallback");
      }

      @Override
      public void onSuccess(ReadGroupAggregatedDataResponse response) throws RemoteException {
        Parcel data = obtainAndWriteInterfaceToken();
        data.writeTypedObject(response, 0);
        // Sent one-way, so the sender does not wait for onSuccess to finish and gets no reply.
        transactOneway(1, data);
      }

      @Override
      public void onError(ErrorStatus errorStatus) throws RemoteException {
        Parcel data = obtainAndWriteInterfaceToken();
        data.writeTypedObject(errorStatus, 0);
        // Code 2 must stay in step with the error case in dispatchTransaction.
        transactOneway(2, data);
      }
    }
  }
}

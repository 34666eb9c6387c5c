package com.google.android.libraries.healthdata.service;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.libraries.healthdata.data.DeleteDataResponse;
import com.google.android.libraries.healthdata.data.ErrorStatus;
import com.google.android.libraries.healthdata.internal.BaseProxy;
import com.google.android.libraries.healthdata.internal.BaseStub;

/**
 * Binder callback that receives either a {@link DeleteDataResponse} or an {@link ErrorStatus}.
 */
public interface IDeleteDataCallback extends IInterface {
  void onSuccess(DeleteDataResponse value) throws RemoteException;

  void onError(ErrorStatus value) throws RemoteException;

  /**
   * Local-side IPC implementation stub class.
   */
  abstract class Stub extends BaseStub implements IDeleteDataCallback {
    /**
     * Constructs the stub with this interface's descriptor.
     */
    public Stub() {
      // This descriptor must equal the string in asInterface and Proxy, because local interfaces
      // are looked up by it.
      super("com.google.android.libraries.healthdata.service.IDeleteDataCallback");
    }

    /**
     * Cast an IBinder object into an IDeleteDataCallback interface, generating a proxy if needed.
     */
    public static IDeleteDataCallback asInterface(IBinder binder) {
      // A null binder yields null rather than a proxy.
      if (binder == null) {
        return null;
      }
      // Within the same process this returns the stub itself, so calls skip parceling entirely.
      IInterface iInterface = binder.queryLocalInterface(
          "com.google.android.libraries.healthdata.service.IDeleteDataCallback");
      if (iInterface instanceof IDeleteDataCallback) {
        return ((IDeleteDataCallback) iInterface);
      }
      // Otherwise, calls on the result are parceled and sent through the remote binder.
      return new Proxy(binder);
    }

    /** {@inheritDoc} */
    @Override
    protected boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
      // Unknown codes return false to report the transaction as unhandled. Nothing is ever written
      // to reply.
      switch (code) {
        case TRANSACTION_onSuccess: {
          DeleteDataResponse response;
          // Reads with readTypedObject what Proxy.onSuccess writes with writeTypedObject, so the
          // two must stay paired.
          response = data.readTypedObject(DeleteDataResponse.CREATOR);
          onSuccess(response);
          break;
        }
        case TRANSACTION_onError: {
          ErrorStatus status;
          status = data.readTypedObject(ErrorStatus.CREATOR);
          onError(status);
          break;
        }
        default:
          return false;
      }
      return true;
    }

    /** Implementation of {@link IDeleteDataCallback} that proxies IPC calls. */
    public static class Proxy extends BaseProxy implements IDeleteDataCallback {
      Proxy(IBinder remote) {
        super(remote, "com.google.android.libraries.healthdata.service.IDeleteDataCallback");
      }

      /** {@inheritDoc} */
      @Override
      public void onSuccess(DeleteDataResponse value) throws RemoteException {
        Parcel parcel = obtainAndWriteInterfaceToken();
        parcel.writeTypedObject(value, 0);
        transactOneway(Stub.TRANSACTION_onSuccess, parcel);
      }

      /** {@inheritDoc} */
      @Override
      public void onError(ErrorStatus value) throws RemoteException {
        Parcel parcel = obtainAndWriteInterfaceToken();
        parcel.writeTypedObject(value, 0);
        transactOneway(Stub.TRANSACTION_onError, parcel);
      }
    }

    /**
     * Both sides must agree on these codes, so neither renumber nor reorder them.
     */
    static final int TRANSACTION_onSuccess = (IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_onError = (IBinder.FIRST_CALL_TRANSACTION + 1);
  }
}

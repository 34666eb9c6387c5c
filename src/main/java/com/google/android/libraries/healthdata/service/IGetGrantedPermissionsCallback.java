/*
 * Defines a binder callback that passes either a list of granted Permission objects or an
 * ErrorStatus between processes. Stub receives each transaction and routes it by code to onSuccess
 * or onError. asInterface returns the local object when one is registered and otherwise wraps the
 * binder in a Proxy. Proxy writes the interface token and the payload, then sends them one-way
 * under the matching code, so each Proxy write must mirror the Stub read for the same code.
 */
package com.google.android.libraries.healthdata.service;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.libraries.healthdata.data.ErrorStatus;
import com.google.android.libraries.healthdata.internal.BaseProxy;
import com.google.android.libraries.healthdata.internal.BaseStub;
import com.google.android.libraries.healthdata.permission.Permission;

import java.util.List;

/**
 * Binder callback that receives either a list of granted {@link Permission}s or an
 * {@link ErrorStatus}.
 */
public interface IGetGrantedPermissionsCallback extends IInterface {
  void onSuccess(List<Permission> value) throws RemoteException;

  void onError(ErrorStatus value) throws RemoteException;

  /**
   * Local-side IPC implementation stub class.
   */
  abstract class Stub extends BaseStub implements IGetGrantedPermissionsCallback {
    /**
     * Constructs the stub with this interface's descriptor.
     */
    public Stub() {
      super("com.google.android.libraries.healthdata.service.IGetGrantedPermissionsCallback");
    }

    /**
     * Cast an IBinder object into an IGetGrantedPermissionsCallback interface, generating a proxy
     * if needed.
     */
    public static IGetGrantedPermissionsCallback asInterface(IBinder binder) {
      // A null binder yields null rather than a Proxy wrapping nothing.
      if (binder == null) {
        return null;
      }
      // A match here means the callback lives in this process, so calls go straight to it without
      // parceling.
      IInterface iInterface = binder.queryLocalInterface(
          "com.google.android.libraries.healthdata.service.IGetGrantedPermissionsCallback");
      if (iInterface instanceof IGetGrantedPermissionsCallback) {
        return ((IGetGrantedPermissionsCallback) iInterface);
      }
      return new Proxy(binder);
    }

    /** {@inheritDoc} */
    @Override
    protected boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
      switch (code) {
        case TRANSACTION_onSuccess: {
          List<Permission> permissions;
          // Must stay paired with writeTypedList in Proxy.onSuccess; a null list written there
          // comes back as null here.
          permissions = data.createTypedArrayList(Permission.CREATOR);
          onSuccess(permissions);
          break;
        }
        case TRANSACTION_onError: {
          ErrorStatus status;
          status = data.readTypedObject(ErrorStatus.CREATOR);
          onError(status);
          break;
        }
        default:
          // Returning false marks any other code as not handled by this interface.
          return false;
      }
      return true;
    }

    /** Implementation of {@link IGetGrantedPermissionsCallback} that proxies IPC calls. */
    public static class Proxy extends BaseProxy implements IGetGrantedPermissionsCallback {
      Proxy(IBinder remote) {
        super(remote, "com.google.android.libraries.healthdata.service.IGetGrantedPermissionsCallback");
      }

      /** {@inheritDoc} */
      @Override
      public void onSuccess(List<Permission> value) throws RemoteException {
        Parcel parcel = obtainAndWriteInterfaceToken();
        // The element count is written before the elements, which is the layout
        // createTypedArrayList expects.
        parcel.writeTypedList(value);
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
     * Stub and Proxy both use these constants, so changing either value changes the codes on both
     * sides.
     */
    static final int TRANSACTION_onSuccess = (IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_onError = (IBinder.FIRST_CALL_TRANSACTION + 1);
  }
}

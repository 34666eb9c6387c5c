/*
 * Tells a caller whether its request for data change notifications was registered, using a binder
 * callback with two one-way calls. onSuccess has no payload and onError carries an ErrorStatus.
 * The registering side obtains a Proxy from asInterface. The Proxy sends transaction 1 with only
 * the interface token, or transaction 2 with the token and the error. The Stub's
 * dispatchTransaction maps the code back to the subclass's method, reading an ErrorStatus only for
 * code 2. The descriptor string and both codes must match on the two sides.
 */
package com.google.android.libraries.healthdata.service;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.libraries.healthdata.data.ErrorStatus;
import com.google.android.libraries.healthdata.internal.BaseProxy;
import com.google.android.libraries.healthdata.internal.BaseStub;

/**
 * Callback interface for data change notification requests.
 */
public interface IRequestDataChangeNotificationCallback extends IInterface {
  /**
   * Called with any errors that occurred while registering the notification request.
   *
   * @param errorStatus Holds information about what error occurred.
   */
  void onError(ErrorStatus errorStatus) throws RemoteException;

  /**
   * Called when a data change notification request has successfully been registered. It carries
   * no response object.
   */
  void onSuccess() throws RemoteException;

  /** Base stub implementation for a data change notification callback. */
  public abstract static class Stub extends BaseStub
      implements IRequestDataChangeNotificationCallback {
    public Stub() {
      // The descriptor is written out again in asInterface and in the Proxy constructor. All
      // copies must be identical for the in-process lookup to find this object.
      super("com.google.android.libraries.healthdata.service.IRequestDataChangeNotificationCallback");
    }

    /**
     * Returns null for a null binder. It returns the callback object itself when the lookup finds
     * it in this process, and a Proxy otherwise.
     */
    public static IRequestDataChangeNotificationCallback asInterface(IBinder binder) {
      if (binder == null) {
        return null;
      }

      IInterface iInterface = binder.queryLocalInterface(
          "com.google.android.libraries.healthdata.service.IRequestDataChangeNotificationCallback");
      if (iInterface instanceof IRequestDataChangeNotificationCallback) {
        return ((IRequestDataChangeNotificationCallback) iInterface);
      } else {
        return new IRequestDataChangeNotificationCallback.Stub.Proxy(binder);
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
          // Only the interface token was sent, so there is nothing more to read.
          onSuccess();
          return true;
        }
        case 2: {
          // A null ErrorStatus written by the sender is read back as null, so onError can receive
          // null.
          onError(data.readTypedObject(ErrorStatus.CREATOR));
          return true;
        }
        // Returning false tells the caller that codes other than 1 and 2 were not handled here.
        default: return false;
      }
    }

    public static class Proxy extends BaseProxy implements IRequestDataChangeNotificationCallback {
      /**
       * Proxy instances for other packages come only from asInterface, since this constructor is
       * package-private.
       */
      Proxy(IBinder remote) {
        super(remote,
            "com.google.android.libraries.healthdata.service.IRequestDataChangeNotificationCallback");
      }

      @Override
      public void onSuccess() throws RemoteException {
        // Only the token is written. The receiving case 1 reads nothing more, so adding an
        // argument here needs a matching read in dispatchTransaction.
        Parcel data = obtainAndWriteInterfaceToken();
        // Sent one-way, so the sender does not wait for onSuccess to finish and gets no reply.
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

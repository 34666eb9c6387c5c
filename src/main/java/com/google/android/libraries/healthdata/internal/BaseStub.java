/*
 * Server-side half of a binder interface and the counterpart of BaseProxy: onTransact checks the
 * interface token that BaseProxy writes, then hands the call to dispatchTransaction, which
 * subclasses override.
 */
package com.google.android.libraries.healthdata.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Base of the binder stubs. Attaching the interface lets asInterface find the stub itself in this
 * process; a transaction from a proxy has its token checked and is handed to dispatchTransaction.
 */
public class BaseStub extends Binder implements IInterface {
  private final String descriptor;

  protected BaseStub(String descriptor) {
    this.descriptor = descriptor;
    // Registers this stub under the descriptor, so a lookup in the same process finds the object
    // directly instead of a proxy.
    attachInterface(this, descriptor);
  }

  @Override
  public IBinder asBinder() {
    return this;
  }

  @Override
  public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException {
    // Codes above LAST_CALL_TRANSACTION are the framework's own transactions. They go to Binder
    // without a token check.
    if (code > LAST_CALL_TRANSACTION) {
      return super.onTransact(code, data, reply, flags);
    }
    // enforceInterface throws SecurityException when the parcel does not start with this
    // descriptor, so a parcel meant for another interface is never dispatched.
    data.enforceInterface(descriptor);
    return dispatchTransaction(code, data, reply, flags);
  }

  /** Handles one call; subclasses return false for a code they do not know. */
  protected boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException {
    return false;
  }
}

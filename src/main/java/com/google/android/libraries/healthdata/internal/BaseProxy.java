/*
 * Client-side half of a binder interface. Each call builds a Parcel that starts with the interface
 * token, sends it through the remote IBinder and, for two-way calls, checks the reply for an
 * exception thrown by the remote. Every helper recycles the request parcel itself, so a caller
 * must not touch a parcel after passing it in.
 */
package com.google.android.libraries.healthdata.internal;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Base of the binder proxies: writes the interface token and sends transactions to the remote. */
public class BaseProxy implements IInterface {
  private final IBinder remote;
  private final String descriptor;

  protected BaseProxy(IBinder remote, String descriptor) {
    this.remote = remote;
    this.descriptor = descriptor;
  }

  @Override
  public IBinder asBinder() {
    return remote;
  }

  /** Obtains a Parcel that starts with this interface's token, which the Stub checks. */
  protected Parcel obtainAndWriteInterfaceToken() {
    Parcel data = Parcel.obtain();
    // BaseStub.onTransact checks this token before it dispatches the call.
    data.writeInterfaceToken(descriptor);
    return data;
  }

  /** Sends a call and returns its reply, whose exception status has been read; the caller recycles it. */
  protected Parcel transactAndReadException(int code, Parcel data) throws RemoteException {
    Parcel reply = Parcel.obtain();
    try {
      remote.transact(code, data, reply, 0);
      // readException rethrows here an exception that the remote wrote into the reply, before any
      // result is read.
      reply.readException();
      return reply;
    } catch (RuntimeException | RemoteException e) {
      // On failure the reply is recycled here, because the caller never receives it.
      reply.recycle();
      throw e;
    } finally {
      // The request parcel is recycled whether the call succeeded or threw.
      data.recycle();
    }
  }

  /** Sends a call whose reply carries nothing but its exception status. */
  protected void transactAndReadExceptionReturnVoid(int code, Parcel data) throws RemoteException {
    transactAndReadException(code, data).recycle();
  }

  /** Sends a one-way call, which has no reply. */
  protected void transactOneway(int code, Parcel data) throws RemoteException {
    try {
      // FLAG_ONEWAY returns without waiting for the remote, so there is no reply to read and no
      // remote exception to see.
      remote.transact(code, data, null, IBinder.FLAG_ONEWAY);
    } finally {
      data.recycle();
    }
  }
}

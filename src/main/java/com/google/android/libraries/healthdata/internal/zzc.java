package com.google.android.libraries.healthdata.internal;

import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

/** Writes and reads nullable Parcelables and callback binders in a transaction's Parcel. */
public final class zzc {

  /** Reads what {@link #zzb} wrote: a presence flag, then the object. */
  public static <T extends Parcelable> T zza(Parcel parcel, Parcelable.Creator<T> creator) {
    return parcel.readInt() == 0 ? null : creator.createFromParcel(parcel);
  }

  /** Writes 0 for null, else 1 followed by the object. */
  public static void zzb(Parcel parcel, Parcelable value) {
    if (value == null) {
      parcel.writeInt(0);
    } else {
      parcel.writeInt(1);
      value.writeToParcel(parcel, 0);
    }
  }

  /** Writes the binder of a callback, or null. */
  public static void zzc(Parcel parcel, IInterface callback) {
    parcel.writeStrongBinder(callback == null ? null : callback.asBinder());
  }

  private zzc() {}
}

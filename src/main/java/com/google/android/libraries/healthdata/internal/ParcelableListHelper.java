/*
 * Turns each item into bytes by writing it to a fresh Parcel and marshalling it, then stores those
 * bytes as one row of a single-column ParcelBundle. fromParcelBundle reverses this with a Creator.
 * Both sides must agree on that Creator, because the bytes carry no type of their own.
 */
package com.google.android.libraries.healthdata.internal;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.collect.ImmutableList;

import java.util.List;

/** Carries a list of Parcelables in one {@link ParcelBundle}, one marshalled item per row. */
public final class ParcelableListHelper {
  private static final String COLUMN = "parcel";

  public static ParcelBundle toParcelBundle(Iterable<? extends Parcelable> items) {
    ParcelBundle.Builder builder = ParcelBundle.builder(new String[] {COLUMN});
    for (Parcelable item : items) {
      Parcel parcel = Parcel.obtain();
      try {
        // Flags 0 write the item as a plain value, not as a return value.
        item.writeToParcel(parcel, 0);
        ContentValues row = new ContentValues();
        row.put(COLUMN, parcel.marshall());
        builder.addRow(row);
      } finally {
        // The parcel is recycled even when writing the item throws.
        parcel.recycle();
      }
    }
    return builder.build();
  }

  /** Reads the items back with their Creator; an absent bundle reads as an empty list. */
  public static <T> List<T> fromParcelBundle(ParcelBundle bundle, Parcelable.Creator<T> creator) {
    if (bundle == null) {
      return ImmutableList.of();
    }
    ImmutableList.Builder<T> items = ImmutableList.builder();
    for (int row = 0; row < bundle.getCount(); row++) {
      // Each cell holds bytes written by toParcelBundle. getCount throws if the bundle has been
      // closed.
      byte[] bytes = bundle.getByteArray(COLUMN, row, bundle.getWindowIndex(row));
      Parcel parcel = Parcel.obtain();
      try {
        parcel.unmarshall(bytes, 0, bytes.length);
        // unmarshall leaves the position at the end of the data, so it must be rewound before the
        // Creator reads.
        parcel.setDataPosition(0);
        // The list keeps the row order, which is the order of the original items.
        items.add(creator.createFromParcel(parcel));
      } finally {
        parcel.recycle();
      }
    }
    return items.build();
  }

  private ParcelableListHelper() {}
}

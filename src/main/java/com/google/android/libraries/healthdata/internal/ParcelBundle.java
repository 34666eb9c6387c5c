/*
 * Packs rows of ContentValues, together with their column names, into a SafeParcelable table that
 * ParcelBundleCreator rebuilds on the other side. The Builder copies the column array and each row
 * as they are added, and build hands the arrays to the package-private constructor. Reads go
 * through get, which checks the window; that check calls getWindowIndex, which checks the row
 * range through getCount, which checks that the table is open. close only sets a flag and frees
 * nothing.
 */
package com.google.android.libraries.healthdata.internal;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.List;

/**
 * A parcelable table: named columns and rows of values. All rows sit in one window, index 0.
 * Reading a closed table throws IllegalStateException.
 */
public final class ParcelBundle extends AbstractSafeParcelable implements Closeable {
  public static final Parcelable.Creator<ParcelBundle> CREATOR = new ParcelBundleCreator();

  private final String[] columns;
  private final ContentValues[] rows;
  /**
   * Set by close and never cleared. It is not written to the parcel, so an unparcelled copy starts
   * open.
   */
  private boolean closed;

  ParcelBundle(String[] columns, ContentValues[] rows) {
    this.columns = columns;
    this.rows = rows;
  }

  /** Starts a table with the given columns. */
  public static Builder builder(String[] columns) {
    return new Builder(columns);
  }

  /** Number of rows. */
  public int getCount() {
    Preconditions.checkState(!closed, "ParcelBundle is closed");
    return rows.length;
  }

  /** The window that holds the row. */
  public int getWindowIndex(int row) {
    // With 3 rows, row 3 or -1 throws IllegalArgumentException, and rows 0 to 2 all return 0.
    Preconditions.checkArgument(row >= 0 && row < getCount(), "Row %s out of range", row);
    return 0;
  }

  public String getString(String column, int row, int window) {
    // Throws ClassCastException if the cell holds something other than a String.
    return (String) get(column, row, window);
  }

  public byte[] getByteArray(String column, int row, int window) {
    return (byte[]) get(column, row, window);
  }

  private Object get(String column, int row, int window) {
    // Callers pass getWindowIndex(row). Any window other than 0 throws IllegalArgumentException.
    Preconditions.checkArgument(window == getWindowIndex(row), "Row %s is not in window", row);
    // A column missing from the row throws instead of reading as null. The column array is not
    // consulted here.
    Preconditions.checkArgument(rows[row].containsKey(column), "No column %s", column);
    return rows[row].get(column);
  }

  public boolean isClosed() {
    return closed;
  }

  @Override
  public void close() {
    // Calling close again leaves the table closed.
    closed = true;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    int start = SafeParcelWriter.beginObjectHeader(parcel);
    // Field ids 1 and 2 must match the cases in ParcelBundleCreator.
    SafeParcelWriter.writeStringArray(parcel, 1, columns, false);
    SafeParcelWriter.writeTypedArray(parcel, 2, rows, flags, false);
    SafeParcelWriter.finishObjectHeader(parcel, start);
  }

  /** Adds rows to a table. */
  public static final class Builder {
    private final String[] columns;
    private final List<ContentValues> rows = new ArrayList<>();

    Builder(String[] columns) {
      // The array is cloned, so later changes to the caller's array do not reach the table.
      this.columns = columns.clone();
    }

    public Builder addRow(ContentValues row) {
      // The row is copied, so the caller may reuse or change its ContentValues after adding it.
      rows.add(new ContentValues(row));
      return this;
    }

    public ParcelBundle build() {
      // Rows keep the order in which addRow was called.
      return new ParcelBundle(columns, rows.toArray(new ContentValues[0]));
    }
  }
}

package com.google.android.libraries.healthdata.data;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.libraries.healthdata.internal.zzaq;
import com.google.android.libraries.healthdata.internal.zzat;
import com.google.android.libraries.healthdata.internal.zzby;
import com.google.android.libraries.healthdata.internal.zzbz;
import com.google.android.libraries.healthdata.internal.zzck;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Response object for a {@link InsertDataRequest}. Contains {@link IntervalData}, {@link
 * SampleData} and {@link SeriesData} UIDs.
 *
 * <p>Use {@link InsertDataResponse#getSampleUids()}, {@link InsertDataResponse#getIntervalUids},
 * and {@link InsertDataResponse#getSeriesUids} to retrieve inserted UIDs.
 */
public final class InsertDataResponse extends AbstractSafeParcelable {

  /** A Builder for {@link InsertDataResponse}. */
  public static final class Builder {
    private final zzck<String> sampleUids;
    private final zzck<String> intervalUids;
    private final zzck<String> seriesUids;

    public Builder() {
      sampleUids = new zzck<>();
      intervalUids = new zzck<>();
      seriesUids = new zzck<>();
    }

    /** Add sample UID to the response. */
    public Builder addSampleUid(String sampleUid) {
      // Each add checks its UID before storing it.
      zzby.zze(
          !zzbz.zzc(sampleUid), "Sample UID can not be null or empty");
      sampleUids.zze(sampleUid);
      return this;
    }

    /** Add interval UID to the response. */
    public Builder addIntervalUid(String intervalUid) {
      zzby.zze(
          !zzbz.zzc(intervalUid), "Interval UID can not be null or empty");
      intervalUids.zze(intervalUid);
      return this;
    }

    /** Add series UID to the response. */
    public Builder addSeriesUid(String seriesUid) {
      zzby.zze(
          !zzbz.zzc(seriesUid), "Series UID can not be null or empty");
      seriesUids.zze(seriesUid);
      return this;
    }

    /** Creates and returns an {@link InsertDataResponse}. */
    public InsertDataResponse build() {
      return new InsertDataResponse(this);
    }
  }

  InsertDataResponse(
      zzat sampleUids,
      zzat intervalUids,
      zzat seriesUids) {
    this.sampleUids = readUids(sampleUids);
    this.intervalUids = readUids(intervalUids);
    this.seriesUids = readUids(seriesUids);
  }

  public static final Parcelable.Creator<InsertDataResponse> CREATOR = new InsertDataResponseCreator();

  private final List<String> sampleUids;
  private final List<String> intervalUids;
  private final List<String> seriesUids;

  private InsertDataResponse(Builder builder) {
    this.sampleUids = Collections.unmodifiableList(builder.sampleUids.zzg());
    this.intervalUids = Collections.unmodifiableList(builder.intervalUids.zzg());
    this.seriesUids = Collections.unmodifiableList(builder.seriesUids.zzg());
  }

  /** Reads the "uid" column of every row and closes the table. */
  private static List<String> readUids(zzat uidBundle) {
    // An absent table reads as an empty list.
    if (uidBundle == null) {
      return Collections.emptyList();
    }
    zzby.zzj(!uidBundle.zzf());
    List<String> uids = new ArrayList<>(uidBundle.zza());
    for (int i = 0; i < uidBundle.zza(); ++i) {
      // Reads column "uid" of row i. The name must match the one toTable writes.
      uids.add(uidBundle.zzd("uid", i, uidBundle.zzb(i)));
    }
    // The table is closed here, so the passed object is not usable afterwards.
    uidBundle.close();
    return Collections.unmodifiableList(uids);
  }

  /** Builds a single-column "uid" table from the given UIDs. */
  private static zzat toTable(List<String> uids) {
    // A single "uid" column. An empty list still produces a table with zero rows, which reads back
    // as an empty list.
    zzaq builder = zzat.zzc(new String[] {"uid"});
    for (String uid : uids) {
      ContentValues values = new ContentValues();
      values.put("uid", uid);
      builder.zza(values);
    }
    return builder.zzb();
  }

  /** Creates and returns a new {@link Builder}. */
  public static Builder builder() {
    return new Builder();
  }

  /** Returns the list of inserted interval UIDs. */
  public List<String> getIntervalUids() {
    return intervalUids;
  }

  /** Returns the list of inserted sample UIDs. */
  public List<String> getSampleUids() {
    return sampleUids;
  }

  /** Returns the list of inserted series UIDs. */
  public List<String> getSeriesUids() {
    return seriesUids;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof InsertDataResponse)) {
      return false;
    }
    InsertDataResponse other = (InsertDataResponse) obj;
    return Objects.equals(sampleUids, other.sampleUids)
        && Objects.equals(intervalUids, other.intervalUids)
        && Objects.equals(seriesUids, other.seriesUids);
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(new Object[] {sampleUids, intervalUids, seriesUids});
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    flags |= Parcelable.PARCELABLE_WRITE_RETURN_VALUE;
    int start = SafeParcelWriter.beginObjectHeader(parcel);
    // Field ids 1 to 3 hold sample, interval and series UIDs and must stay stable.
    SafeParcelWriter.writeParcelable(parcel, 1, toTable(sampleUids), flags, false);
    SafeParcelWriter.writeParcelable(parcel, 2, toTable(intervalUids), flags, false);
    SafeParcelWriter.writeParcelable(parcel, 3, toTable(seriesUids), flags, false);
    SafeParcelWriter.finishObjectHeader(parcel, start);
  }
}

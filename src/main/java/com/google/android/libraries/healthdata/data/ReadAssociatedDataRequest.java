package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.libraries.healthdata.internal.zzby;
import com.google.android.libraries.healthdata.internal.zzbz;
import com.google.android.libraries.healthdata.internal.zzck;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * <p>Instances of this class are immutable.
 */
public final class ReadAssociatedDataRequest extends AbstractSafeParcelable {
    /**
     * Data types are kept as their names, not as type objects. Each getter resolves the names
     * again on every call and returns a newly built list.
     */
    private final String sourceDataUid;
    private final String sourceDataType;

    private final List<String> intervalDataTypes;
    private final List<String> sampleDataTypes;

    private final List<String> cumulativeDataTypes;
    private final List<String> statisticalDataTypes;
    private final List<String> countDataTypes;

    private final List<String> seriesDataTypes;
    public static final Parcelable.Creator<ReadAssociatedDataRequest> CREATOR =
            new ReadAssociatedDataRequestCreator();

    /**
     * Each list is wrapped, not copied, so none may be null: Collections.unmodifiableList throws
     * NullPointerException on a null list.
     */
    ReadAssociatedDataRequest(
            String sourceDataUid,
            String sourceDataType,
            List<String> intervalDataTypes, List<String> sampleDataTypes,
            List<String> cumulativeDataTypes,
            List<String> statisticalDataTypes,
            List<String> countDataTypes,
            List<String> seriesDataTypes) {
        this.sourceDataUid = sourceDataUid;
        this.sourceDataType = sourceDataType;
        this.intervalDataTypes = Collections.unmodifiableList(intervalDataTypes);
        this.sampleDataTypes = Collections.unmodifiableList(sampleDataTypes);
        this.cumulativeDataTypes = Collections.unmodifiableList(cumulativeDataTypes);
        this.statisticalDataTypes = Collections.unmodifiableList(statisticalDataTypes);
        this.countDataTypes = Collections.unmodifiableList(countDataTypes);
        this.seriesDataTypes = Collections.unmodifiableList(seriesDataTypes);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof ReadAssociatedDataRequest)) {
            return false;
        }

        ReadAssociatedDataRequest that = (ReadAssociatedDataRequest) o;
        // The lists compare element by element. The same types in another order, or with one
        // repeated, make two requests unequal.
        return RequestFieldEquality.equal(this.sourceDataUid, that.sourceDataUid)
                && RequestFieldEquality.equal(this.sourceDataType, that.sourceDataType)
                && RequestFieldEquality.equal(this.intervalDataTypes, that.intervalDataTypes)
                && RequestFieldEquality.equal(this.sampleDataTypes, that.sampleDataTypes)
                && RequestFieldEquality.equal(this.cumulativeDataTypes, that.cumulativeDataTypes)
                && RequestFieldEquality.equal(
                this.statisticalDataTypes, that.statisticalDataTypes)
                && RequestFieldEquality.equal(this.countDataTypes, that.countDataTypes)
                && RequestFieldEquality.equal(this.seriesDataTypes, that.seriesDataTypes);
    }

    /**
     * Resolves each stored name again. The result is a new list on every call.
     */
    public List<DataType> getCountDataTypes() {
        zzck<DataType> builder = new zzck<>();
        for (String countDataType : countDataTypes) {
            builder.zze(DataTypeHelper.dataTypeFromName(countDataType));
        }
        return builder.zzg();
    }

    /**
     * The cast needs every stored cumulative name to resolve to a CumulativeDataType. Any other
     * type throws ClassCastException here, not when the request is built.
     */
    public List<CumulativeDataType> getCumulativeDataTypes() {
        zzck<CumulativeDataType> builder = new zzck<>();
        for (String cumulativeDataType : cumulativeDataTypes) {
            builder.zze((CumulativeDataType) DataTypeHelper.dataTypeFromName(cumulativeDataType));
        }
        return builder.zzg();
    }

    public List<IntervalDataType> getIntervalDataTypes() {
        zzck<IntervalDataType> builder = new zzck<>();
        for (String intervalDataType : intervalDataTypes) {
            builder.zze(IntervalDataTypes.fromName(intervalDataType));
        }
        return builder.zzg();
    }

    public List<SampleDataType> getSampleDataTypes() {
        zzck<SampleDataType> builder = new zzck<>();
        for (String sampleDataType : sampleDataTypes) {
            builder.zze(SampleDataTypes.fromName(sampleDataType));
        }
        return builder.zzg();
    }

    public List<SeriesDataType> getSeriesDataTypes() {
        zzck<SeriesDataType> builder = new zzck<>();
        for (String seriesDataType : seriesDataTypes) {
            builder.zze(SeriesDataTypes.fromName(seriesDataType));
        }
        return builder.zzg();
    }

    /**
     * Only an interval type can be the source. The stored name is resolved on each call.
     */
    public IntervalDataType getSourceDataType() {
        return IntervalDataTypes.fromName(sourceDataType);
    }

    /**
     * As with cumulative types, each name must resolve to a StatisticalDataType or the cast throws
     * ClassCastException.
     */
    public List<StatisticalDataType> getStatisticalDataTypes() {
        zzck<StatisticalDataType> builder = new zzck<>();
        for (String statisticalDataType : statisticalDataTypes) {
            builder.zze((StatisticalDataType) DataTypeHelper.dataTypeFromName(statisticalDataType));
        }
        return builder.zzg();
    }

    @Override
    public int hashCode() {
        // Hashes the same eight fields that equals compares, so equal requests share a hash.
        return Arrays.hashCode(
                new Object[]{
                        sourceDataUid,
                        sourceDataType,
                        intervalDataTypes,
                        sampleDataTypes,
                        cumulativeDataTypes,
                        statisticalDataTypes,
                        countDataTypes,
                        seriesDataTypes
                });
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Field ids 1 to 8 identify each value in the parcel. Renumbering or reusing an id changes
        // what a reader keyed on that id receives.
        int token = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 1, getSourceDataUid(), false);
        SafeParcelWriter.writeString(parcel, 2, sourceDataType, false);
        SafeParcelWriter.writeStringList(parcel, 3, intervalDataTypes, false);
        SafeParcelWriter.writeStringList(parcel, 4, sampleDataTypes, false);
        SafeParcelWriter.writeStringList(parcel, 5, cumulativeDataTypes, false);
        SafeParcelWriter.writeStringList(parcel, 6, statisticalDataTypes, false);
        SafeParcelWriter.writeStringList(parcel, 7, countDataTypes, false);
        SafeParcelWriter.writeStringList(parcel, 8, seriesDataTypes, false);
        SafeParcelWriter.finishObjectHeader(parcel, token);
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getSourceDataUid() {
        return sourceDataUid;
    }

    /**
     * Collects source and data type names before build(). Each add method reads getName() at once,
     * so a null argument throws NullPointerException.
     */
    public static final class Builder {
        private final zzck<String> intervalDataTypes = new zzck<>();
        private final zzck<String> sampleDataTypes = new zzck<>();
        private final zzck<String> cumulativeDataTypes = new zzck<>();
        private final zzck<String> statisticalDataTypes = new zzck<>();
        private final zzck<String> countDataTypes = new zzck<>();
        private final zzck<String> seriesDataTypes = new zzck<>();

        private String sourceDataUid;
        private String sourceDataType;

        public Builder addCountDataType(DataType dataType) {
            countDataTypes.zze(dataType.getName());
            return this;
        }

        public Builder addCumulativeDataType(CumulativeDataType dataType) {
            cumulativeDataTypes.zze(dataType.getName());
            return this;
        }

        public Builder addIntervalDataType(IntervalDataType dataType) {
            intervalDataTypes.zze(dataType.getName());
            return this;
        }

        public Builder addSampleDataType(SampleDataType dataType) {
            sampleDataTypes.zze(dataType.getName());
            return this;
        }

        public Builder addSeriesDataType(SeriesDataType dataType) {
            seriesDataTypes.zze(dataType.getName());
            return this;
        }

        public Builder addStatisticalDataType(StatisticalDataType dataType) {
            statisticalDataTypes.zze(dataType.getName());
            return this;
        }

        /**
         * Only the source UID and source type are checked. Every data type list may be left empty.
         */
        public ReadAssociatedDataRequest build() {
            zzby.zzk(zzbz.zzc(sourceDataUid) != true,
                    "Source UID needs to be set.");
            zzby.zzk(zzbz.zzc(sourceDataType) != true,
                    "Source data type needs to be set.");
            return new ReadAssociatedDataRequest(
                    sourceDataUid,
                    sourceDataType,

                    intervalDataTypes.zzg(),
                    sampleDataTypes.zzg(),

                    cumulativeDataTypes.zzg(),
                    statisticalDataTypes.zzg(),
                    countDataTypes.zzg(),
                    seriesDataTypes.zzg()
            );
        }

        /**
         * The null check must come before getName() on the next line, which dereferences the
         * argument.
         */
        public Builder setSourceDataType(IntervalDataType sourceDataType) {
            zzby.zze(sourceDataType != null, "Source data type can not be null");
            this.sourceDataType = sourceDataType.getName();
            return this;
        }

        /**
         * The UID passes through the same null-or-empty check here and again in build().
         */
        public Builder setSourceDataUid(String sourceDataUid) {
            zzby.zze(!zzbz.zzc(sourceDataUid),
                    "Source UID can not be null or empty");
            this.sourceDataUid = sourceDataUid;
            return this;
        }
    }
}

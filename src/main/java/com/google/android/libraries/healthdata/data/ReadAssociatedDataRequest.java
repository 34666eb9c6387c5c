/*
 * Describes a request to read data associated with one source record, which is identified by a UID
 * and an interval data type, along with six categories of associated data types to fetch. The
 * Builder collects each data type as its string name and checks that both source fields are set.
 * It then hands plain name lists to the package-private constructor, which wraps each list in an
 * unmodifiable view. The getters turn the stored names back into type objects on every call, while
 * equals, hashCode and writeToParcel all work on the raw strings.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.libraries.healthdata.internal.Preconditions;
import com.google.android.libraries.healthdata.internal.Strings;
import com.google.android.libraries.healthdata.internal.DataCollector;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * <p>Instances of this class are immutable.
 */
public final class ReadAssociatedDataRequest extends AbstractSafeParcelable {
    /**
     * Both source fields are plain strings; Builder.build rejects null or empty values, so any
     * instance made through the Builder has them set.
     */
    private final String sourceDataUid;
    private final String sourceDataType;

    /**
     * Each category is kept as a list of type names rather than type objects, so the parcel can
     * carry them as string lists and equality compares names.
     */
    private final List<String> intervalDataTypes;
    private final List<String> sampleDataTypes;

    private final List<String> cumulativeDataTypes;
    private final List<String> statisticalDataTypes;
    private final List<String> countDataTypes;

    private final List<String> seriesDataTypes;
    /**
     * Android looks up this public static CREATOR to rebuild instances from a parcel; its field
     * ids must match those used in writeToParcel.
     */
    public static final Parcelable.Creator<ReadAssociatedDataRequest> CREATOR =
            new ReadAssociatedDataRequestCreator();

    /**
     * Package-private, so code outside this package must go through Builder; the constructor does
     * no validation of its own and trusts build to have checked the source fields.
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
        // Collections.unmodifiableList wraps rather than copies, so the argument lists belong to
        // this object from now on and must not be changed by whoever passed them in.
        this.intervalDataTypes = Collections.unmodifiableList(intervalDataTypes);
        this.sampleDataTypes = Collections.unmodifiableList(sampleDataTypes);
        this.cumulativeDataTypes = Collections.unmodifiableList(cumulativeDataTypes);
        this.statisticalDataTypes = Collections.unmodifiableList(statisticalDataTypes);
        this.countDataTypes = Collections.unmodifiableList(countDataTypes);
        this.seriesDataTypes = Collections.unmodifiableList(seriesDataTypes);
    }

    /**
     * Two requests are equal when all eight fields match; RequestFieldEquality.equal treats two
     * nulls as equal and otherwise uses the lists' own equals, so the same types added in a
     * different order make unequal requests.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // instanceof is false for null, so equals(null) returns false without reaching the field
        // comparisons.
        if (!(o instanceof ReadAssociatedDataRequest)) {
            return false;
        }

        ReadAssociatedDataRequest that = (ReadAssociatedDataRequest) o;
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
     * Resolves each stored name through DataTypeHelper.dataTypeFromName on every call and adds the
     * results in stored order, so each call builds a new list.
     */
    public List<DataType> getCountDataTypes() {
        DataCollector<DataType> builder = new DataCollector<>();
        for (String countDataType : countDataTypes) {
            builder.add(DataTypeHelper.dataTypeFromName(countDataType));
        }
        return builder.build();
    }

    public List<CumulativeDataType> getCumulativeDataTypes() {
        DataCollector<CumulativeDataType> builder = new DataCollector<>();
        for (String cumulativeDataType : cumulativeDataTypes) {
            // The cast throws ClassCastException if a name resolves to a type that is not a
            // CumulativeDataType; the Builder only stores names taken from CumulativeDataType
            // arguments.
            builder.add((CumulativeDataType) DataTypeHelper.dataTypeFromName(cumulativeDataType));
        }
        return builder.build();
    }

    public List<IntervalDataType> getIntervalDataTypes() {
        DataCollector<IntervalDataType> builder = new DataCollector<>();
        for (String intervalDataType : intervalDataTypes) {
            // Interval, sample and series names resolve through their own fromName lookups, which
            // return the subtype directly, so no cast is needed here.
            builder.add(IntervalDataTypes.fromName(intervalDataType));
        }
        return builder.build();
    }

    public List<SampleDataType> getSampleDataTypes() {
        DataCollector<SampleDataType> builder = new DataCollector<>();
        for (String sampleDataType : sampleDataTypes) {
            builder.add(SampleDataTypes.fromName(sampleDataType));
        }
        return builder.build();
    }

    public List<SeriesDataType> getSeriesDataTypes() {
        DataCollector<SeriesDataType> builder = new DataCollector<>();
        for (String seriesDataType : seriesDataTypes) {
            builder.add(SeriesDataTypes.fromName(seriesDataType));
        }
        return builder.build();
    }

    /**
     * The source type is looked up again on each call; setSourceDataType only accepts an
     * IntervalDataType, which is why the lookup goes through IntervalDataTypes.
     */
    public IntervalDataType getSourceDataType() {
        return IntervalDataTypes.fromName(sourceDataType);
    }

    public List<StatisticalDataType> getStatisticalDataTypes() {
        DataCollector<StatisticalDataType> builder = new DataCollector<>();
        for (String statisticalDataType : statisticalDataTypes) {
            // Same cast rule as the cumulative getter: a name that resolves to a type that is not
            // a StatisticalDataType throws ClassCastException.
            builder.add((StatisticalDataType) DataTypeHelper.dataTypeFromName(statisticalDataType));
        }
        return builder.build();
    }

    /**
     * Hashes the same eight fields that equals compares, so equal requests get equal hash codes;
     * Arrays.hashCode counts a null element as 0.
     */
    @Override
    public int hashCode() {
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
        // The token marks where the header begins, and finishObjectHeader uses it to record the
        // written length, so every field write must sit between these two calls.
        int token = SafeParcelWriter.beginObjectHeader(parcel);
        // Fields are keyed by ids 1 to 8, and the creator must read the same ids; the false
        // argument means a null value is left out rather than written as a null entry.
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
     * Accumulates names in six separate collectors; each add method calls dataType.getName(), so a
     * null argument throws NullPointerException before anything is stored.
     */
    public static final class Builder {
        private final DataCollector<String> intervalDataTypes = new DataCollector<>();
        private final DataCollector<String> sampleDataTypes = new DataCollector<>();
        private final DataCollector<String> cumulativeDataTypes = new DataCollector<>();
        private final DataCollector<String> statisticalDataTypes = new DataCollector<>();
        private final DataCollector<String> countDataTypes = new DataCollector<>();
        private final DataCollector<String> seriesDataTypes = new DataCollector<>();

        private String sourceDataUid;
        private String sourceDataType;

        /**
         * Unlike the other add methods, this one accepts any DataType, and getCountDataTypes
         * likewise returns plain DataType objects.
         */
        public Builder addCountDataType(DataType dataType) {
            countDataTypes.add(dataType.getName());
            return this;
        }

        public Builder addCumulativeDataType(CumulativeDataType dataType) {
            cumulativeDataTypes.add(dataType.getName());
            return this;
        }

        public Builder addIntervalDataType(IntervalDataType dataType) {
            intervalDataTypes.add(dataType.getName());
            return this;
        }

        public Builder addSampleDataType(SampleDataType dataType) {
            sampleDataTypes.add(dataType.getName());
            return this;
        }

        public Builder addSeriesDataType(SeriesDataType dataType) {
            seriesDataTypes.add(dataType.getName());
            return this;
        }

        public Builder addStatisticalDataType(StatisticalDataType dataType) {
            statisticalDataTypes.add(dataType.getName());
            return this;
        }

        /**
         * Rechecks the source fields because the setters may never have been called; checkState
         * fails with the given message if either is still null or empty, while all six type lists
         * may be empty.
         */
        public ReadAssociatedDataRequest build() {
            Preconditions.checkState(Strings.isNullOrEmpty(sourceDataUid) != true,
                    "Source UID needs to be set.");
            Preconditions.checkState(Strings.isNullOrEmpty(sourceDataType) != true,
                    "Source data type needs to be set.");
            return new ReadAssociatedDataRequest(
                    sourceDataUid,
                    sourceDataType,

                    intervalDataTypes.build(),
                    sampleDataTypes.build(),

                    cumulativeDataTypes.build(),
                    statisticalDataTypes.build(),
                    countDataTypes.build(),
                    seriesDataTypes.build()
            );
        }

        /**
         * Rejects null up front so that the getName call below cannot fail; only the name is kept,
         * and calling this again replaces the earlier value.
         */
        public Builder setSourceDataType(IntervalDataType sourceDataType) {
            Preconditions.checkArgument(sourceDataType != null, "Source data type can not be null");
            this.sourceDataType = sourceDataType.getName();
            return this;
        }

        /**
         * Checked here and again in build, so an empty or null UID is refused as soon as it is
         * passed, not only when build runs.
         */
        public Builder setSourceDataUid(String sourceDataUid) {
            Preconditions.checkArgument(!Strings.isNullOrEmpty(sourceDataUid),
                    "Source UID can not be null or empty");
            this.sourceDataUid = sourceDataUid;
            return this;
        }
    }
}

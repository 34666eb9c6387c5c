/*
 * Holds the result of reading associated data: a time window plus six groups of returned records,
 * namely interval, sample and series data sets and cumulative, statistical and count data. The
 * Builder collects the records and millisecond-truncated start and end instants, and checks that
 * the window is set and ordered. It then passes epoch milliseconds to the package-private
 * constructor, which turns them back into Instants through TimeConverter and wraps each list in an
 * unmodifiable view. equals, hashCode, toString and writeToParcel all read the same eight fields,
 * and the parcel carries the times as epoch milliseconds under ids 1 and 2 and the lists under ids
 * 3 to 8.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.libraries.healthdata.internal.Preconditions;
import com.google.android.libraries.healthdata.internal.DataCollector;

import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Response containing associated data that may be requested by {@link
 * ReadAssociatedDataRequest}.
 */
public final class ReadAssociatedDataResponse extends AbstractSafeParcelable {
    /**
     * The times are stored as Instants, but the constructor rebuilds them from epoch milliseconds,
     * so no finer precision is carried.
     */
    private final Instant startTime;
    private final Instant endTime;

    private final List<IntervalDataSet> intervalDataSets;
    private final List<SampleDataSet> sampleDataSets;

    private final List<CumulativeData> cumulativeData;
    private final List<StatisticalData> statisticalData;
    private final List<CountData> countData;

    private final List<SeriesDataSet> seriesDataSets;
    /**
     * Android looks up this public static CREATOR to rebuild instances from a parcel; the ids it
     * reads must match those written in writeToParcel.
     */
    public static final Parcelable.Creator<ReadAssociatedDataResponse> CREATOR =
            new ReadAssociatedDataResponseCreator();

    /**
     * Takes epoch milliseconds, the same unit writeToParcel emits; it does not check that start is
     * before end, since Builder.build has already done so.
     */
    ReadAssociatedDataResponse(
            long startTimeMs,
            long endTimeMs,
            List<IntervalDataSet> intervalDataSets,
            List<SampleDataSet> sampleDataSets,
            List<CumulativeData> cumulativeData,
            List<StatisticalData> statisticalData,
            List<CountData> countData,
            List<SeriesDataSet> seriesDataSets) {
        this.startTime = TimeConverter.toInstant(startTimeMs);
        this.endTime = TimeConverter.toInstant(endTimeMs);

        // Each list is wrapped rather than copied, so the passed-in lists belong to this object
        // and must not be changed afterwards.
        this.intervalDataSets = Collections.unmodifiableList(intervalDataSets);
        this.sampleDataSets = Collections.unmodifiableList(sampleDataSets);
        this.cumulativeData = Collections.unmodifiableList(cumulativeData);
        this.statisticalData = Collections.unmodifiableList(statisticalData);
        this.countData = Collections.unmodifiableList(countData);
        this.seriesDataSets = Collections.unmodifiableList(seriesDataSets);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof ReadAssociatedDataResponse)) {
            return false;
        }

        ReadAssociatedDataResponse that = (ReadAssociatedDataResponse) obj;
        // Compares all eight fields with ResponseFieldEquality, which treats two nulls as equal;
        // the lists compare element by element in order.
        return ResponseFieldEquality.equal(this.startTime, that.startTime)
                && ResponseFieldEquality.equal(this.endTime, that.endTime)
                && ResponseFieldEquality.equal(this.intervalDataSets, that.intervalDataSets)
                && ResponseFieldEquality.equal(this.sampleDataSets, that.sampleDataSets)
                && ResponseFieldEquality.equal(this.cumulativeData, that.cumulativeData)
                && ResponseFieldEquality.equal(this.statisticalData, that.statisticalData)
                && ResponseFieldEquality.equal(this.countData, that.countData)
                && ResponseFieldEquality.equal(this.seriesDataSets, that.seriesDataSets);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields equals compares, keeping equal responses at equal hash codes.
        return Arrays.hashCode(
                new Object[]{
                        startTime,
                        endTime,
                        intervalDataSets,
                        sampleDataSets,
                        cumulativeData,
                        statisticalData,
                        countData,
                        seriesDataSets
                });
    }

    /**
     * Prints the sections in the order interval, sample, series, cumulative, statistical, count,
     * which differs from the field and parcel order. Each element is followed by a comma and a
     * space, so two sample sets a and b print as [a, b, ] and an empty list prints as [].
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(this.getClass().getSimpleName());

        builder.append(" ");
        builder.append(getStartTime());
        builder.append(" - ");
        builder.append(getEndTime());
        builder.append("\nIntervalDataSets: [");
        intervalDataSets.stream().forEach(v -> builder.append(v).append(", "));
        builder.append("]\nSampleDataSets: [");
        sampleDataSets.stream().forEach(v -> builder.append(v).append(", "));
        builder.append("]\nSeriesDataSets: [");
        seriesDataSets.stream().forEach(v -> builder.append(v).append(", "));
        builder.append("]\nCumulativeData: [");
        cumulativeData.stream().forEach(v -> builder.append(v).append(", "));
        builder.append("]\nStatisticalData: [");
        statisticalData.stream().forEach(v -> builder.append(v).append(", "));
        builder.append("]\nCountData: [");
        countData.stream().forEach(v -> builder.append(v).append(", "));
        builder.append("]");

        return builder.toString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int token = SafeParcelWriter.beginObjectHeader(parcel);
        // Times go out as Long objects of epoch milliseconds, matching the constructor's long
        // parameters; toEpochMilli loses nothing because the Builder already truncated to
        // milliseconds.
        SafeParcelWriter.writeLongObject(parcel, 1, startTime.toEpochMilli(), false);
        SafeParcelWriter.writeLongObject(parcel, 2, endTime.toEpochMilli(), false);
        // writeTypedList writes each element through its own Parcelable writing, so every element
        // type must be Parcelable; ids 3 to 8 must stay in step with the creator.
        SafeParcelWriter.writeTypedList(parcel, 3, getIntervalDataSets(), false);
        SafeParcelWriter.writeTypedList(parcel, 4, getSampleDataSets(), false);
        SafeParcelWriter.writeTypedList(parcel, 5, getCumulativeData(), false);
        SafeParcelWriter.writeTypedList(parcel, 6, getStatisticalData(), false);
        SafeParcelWriter.writeTypedList(parcel, 7, getCountData(), false);
        SafeParcelWriter.writeTypedList(parcel, 8, getSeriesDataSets(), false);
        SafeParcelWriter.finishObjectHeader(parcel, token);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * The getters return the unmodifiable views themselves, so a caller's add or remove on them
     * throws UnsupportedOperationException.
     */
    public List<CountData> getCountData() {
        return countData;
    }

    public List<CumulativeData> getCumulativeData() {
        return cumulativeData;
    }

    public Instant getEndTime() {
        return endTime;
    }

    /**
     * Gets all interval data sets.
     *
     * @return the list of interval data sets
     */
    public List<IntervalDataSet> getIntervalDataSets() {
        return intervalDataSets;
    }

    /**
     * @return the list of sample data sets
     */
    public List<SampleDataSet> getSampleDataSets() {
        return sampleDataSets;
    }

    public List<SeriesDataSet> getSeriesDataSets() {
        return seriesDataSets;
    }

    public Instant getStartTime() {
        return startTime;
    }

    public List<StatisticalData> getStatisticalData() {
        return statisticalData;
    }

    /**
     * Collects records in six collectors and holds the two times; nothing is checked until build,
     * so records and times can be added in any order.
     */
    public static final class Builder {
        private final DataCollector<IntervalDataSet> intervalDataSets = new DataCollector<>();
        private final DataCollector<SampleDataSet> sampleDataSets = new DataCollector<>();
        private final DataCollector<CumulativeData> cumulativeData = new DataCollector<>();
        private final DataCollector<StatisticalData> statisticalData = new DataCollector<>();
        private final DataCollector<CountData> countData = new DataCollector<>();
        private final DataCollector<SeriesDataSet> seriesDataSets = new DataCollector<>();

        private Instant startTime;
        private Instant endTime;

        public Builder addCountData(CountData countData) {
            this.countData.add(countData);
            return this;
        }

        public Builder addCumulativeData(CumulativeData cumulativeData) {
            this.cumulativeData.add(cumulativeData);
            return this;
        }

        /**
         * Adds an {@link IntervalDataSet} to this builder.
         */
        public Builder addIntervalDataSet(IntervalDataSet set) {
            this.intervalDataSets.add(set);
            return this;
        }

        /**
         * Adds an {@link SampleDataSet} to this builder.
         */
        public Builder addSampleDataSet(SampleDataSet set) {
            this.sampleDataSets.add(set);
            return this;
        }

        /**
         * Adds an {@link SeriesDataSet} to this builder.
         */
        public Builder addSeriesDataSet(SeriesDataSet set) {
            this.seriesDataSets.add(set);
            return this;
        }

        public Builder addStatisticalData(StatisticalData statisticalData) {
            this.statisticalData.add(statisticalData);
            return this;
        }

        /**
         * Both times must be set, and start must be strictly before end, so equal instants fail.
         * Since the times are compared after truncation, a start at 10:00:00.0004 and an end at
         * 10:00:00.0009 both become 10:00:00.000 and fail, while an end at 10:00:00.001 passes.
         */
        public ReadAssociatedDataResponse build() {
            Preconditions.checkState(startTime != null, "startTime must be set");
            Preconditions.checkState(endTime != null, "endTime must be set");
            Preconditions.checkState(
                    startTime.isBefore(endTime), "startTime must be earlier than endTime");
            return new ReadAssociatedDataResponse(
                    startTime.toEpochMilli(),
                    endTime.toEpochMilli(),
                    intervalDataSets.build(),
                    sampleDataSets.build(),
                    cumulativeData.build(),
                    statisticalData.build(),
                    countData.build(),
                    seriesDataSets.build());
        }

        public Builder setEndTime(Instant time) {
            // Truncation drops sub-millisecond digits, so 12:00:00.123456789 becomes 12:00:00.123
            // and survives the epoch-millisecond round trip exactly; a null time throws
            // NullPointerException here.
            this.endTime = time.truncatedTo(ChronoUnit.MILLIS);
            return this;
        }

        public Builder setStartTime(Instant time) {
            // Uses the same truncation as setEndTime, and calling it again replaces the earlier
            // start; the check against the end time waits until build.
            this.startTime = time.truncatedTo(ChronoUnit.MILLIS);
            return this;
        }
    }
}

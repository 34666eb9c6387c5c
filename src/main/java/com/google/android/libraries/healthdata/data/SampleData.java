/*
 * Represents one health data sample taken at a single instant. It holds the data type,
 * identifiers, origin, an optional time-zone offset, and typed values in four maps keyed by long,
 * double, enum and string fields. Samples come either from a Builder, which truncates the time to
 * milliseconds and requires it to be set, or from the package-private constructor that rebuilds
 * them from parcel values. toBuilder turns a sample back into a Builder for editing. writeToParcel
 * sends times as epoch milliseconds and the maps as Bundles, which that constructor turns back
 * into FieldMaps using the data type looked up by name.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.libraries.healthdata.internal.FieldMap;
import com.google.android.libraries.healthdata.internal.Preconditions;
import com.google.android.libraries.healthdata.internal.Strings;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.Map;

public final class SampleData extends AbstractSafeParcelable implements RawData<SampleDataType>, NumericValueHolder, StringValueHolder, EnumValueHolder {
    /**
     * Factory the parcel machinery uses to recreate samples, as the counterpart of writeToParcel.
     */
    public static final Parcelable.Creator<SampleData> CREATOR = new SampleDataCreator();
    private final SampleDataType dataType;
    private final DataOrigin dataOrigin;
    private final FieldMap<DoubleField, Double> doubleValues;
    private final FieldMap<EnumField, String> enumValues;
    private final FieldMap<LongField, Long> longValues;
    /**
     * Null unless it was set once on the builder or restored from a parcel.
     */
    private final String originSeriesUid;
    private final Instant time;
    private final FieldMap<StringField, String> stringValues;
    private final String uid;
    private final Instant updateTime;
    /**
     * May be null, in which case getZoneOffset falls back to the device's current offset.
     */
    private final ZoneOffset zoneOffset;

    /**
     * Adds the sample's time and origin series UID to the shared state of the base data builder.
     * getBuiltInstance is the hook that turns the collected values into a SampleData.
     */
    public static final class Builder extends AbstractDataBuilder<Builder, SampleData, SampleDataType> {
        private Instant time;
        private String originSeriesUid;

        Builder(SampleDataType sampleDataType) {
            super(sampleDataType);
        }

        /**
         * Used by the SampleData constructor to read these builder fields.
         */
        static String originSeriesUidOf(Builder builder) {
            return builder.originSeriesUid;
        }

        static Instant timeOf(Builder builder) {
            return builder.time;
        }

        /**
         * Write-once: a second call fails the checkState even with the same value, and null or
         * empty input fails the checkArgument.
         */
        public Builder setOriginSeriesUid(String originSeriesUid) {
            Preconditions.checkState(this.originSeriesUid == null, "Origin series UID is read only");
            Preconditions.checkArgument(!Strings.isNullOrEmpty(originSeriesUid), "Origin series UID cannot be null or empty");
            this.originSeriesUid = originSeriesUid;
            return this;
        }

        /**
         * Truncates to whole milliseconds so the time survives the epoch-millisecond round trip
         * through a parcel unchanged. For example, 10:00:00.123456789Z becomes 10:00:00.123Z. A
         * null instant throws NullPointerException here.
         */
        public Builder setTime(Instant instant) {
            this.time = instant.truncatedTo(ChronoUnit.MILLIS);
            return this;
        }

        @Override
        protected SampleData getBuiltInstance() {
            // Refuses to build a sample whose time was never set.
            Preconditions.checkState(this.time != null, "time must be set");
            return new SampleData(this);
        }

        protected Builder getThis() {
            return this;
        }
    }

    /**
     * Copies the shared values from the base builder and asks its field value helper for the four
     * typed maps.
     */
    SampleData(Builder builder) {
        this.dataType = builder.dataType;
        this.uid = builder.uid;
        this.originSeriesUid = Builder.originSeriesUidOf(builder);
        this.dataOrigin = builder.dataOrigin;
        this.zoneOffset = builder.zoneOffset;
        this.updateTime = builder.updateTime;
        this.time = Builder.timeOf(builder);
        this.longValues = builder.fieldValueSetterHelper.buildLongValues();
        this.doubleValues = builder.fieldValueSetterHelper.buildDoubleValues();
        this.enumValues = builder.fieldValueSetterHelper.buildEnumValues();
        this.stringValues = builder.fieldValueSetterHelper.buildStringValues();
    }

    public static Builder builder(SampleDataType sampleDataType) {
        return new Builder(sampleDataType);
    }

    /**
     * Formats one field for toString as "name = value, ". It returns an empty string when the
     * field has no value, so unset fields add nothing.
     */
    private final String describeField(com.google.android.libraries.healthdata.data.Field field) {
        if (!isFieldSet(field)) {
            return "";
        }
        String description = field.getName() + " = ";
        // Dispatches on the field's subclass to pick the matching map. A field of any other kind
        // that isFieldSet reports as set would get only its name, but isFieldSet returns false for
        // such fields.
        if (field instanceof LongField) {
            description += this.longValues.get(field);
        } else if (field instanceof DoubleField) {
            description += this.doubleValues.get(field);
        } else if (field instanceof EnumField) {
            description += this.enumValues.get(field);
        } else if (field instanceof StringField) {
            description += this.stringValues.get(field);
        }
        return description + ", ";
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof SampleData)) {
            return false;
        }
        SampleData sampleData = (SampleData) object;
        // Compares all eleven stored values. zoneOffset is compared as stored, so a null offset is
        // not equal to an explicit offset even when getZoneOffset would return the same value for
        // both.
        if (SampleDataEquality.areEqual(this.updateTime, sampleData.updateTime) && SampleDataEquality.areEqual(this.time, sampleData.time) && SampleDataEquality.areEqual(this.dataType, sampleData.dataType) && SampleDataEquality.areEqual(this.uid, sampleData.uid) && SampleDataEquality.areEqual(this.originSeriesUid, sampleData.originSeriesUid) && SampleDataEquality.areEqual(this.dataOrigin, sampleData.dataOrigin) && SampleDataEquality.areEqual(this.zoneOffset, sampleData.zoneOffset) && SampleDataEquality.areEqual(this.longValues, sampleData.longValues) && SampleDataEquality.areEqual(this.doubleValues, sampleData.doubleValues) && SampleDataEquality.areEqual(this.enumValues, sampleData.enumValues) && SampleDataEquality.areEqual(this.stringValues, sampleData.stringValues)) {
            return true;
        }
        return false;
    }

    @Override
    public DataOrigin getDataOrigin() {
        return this.dataOrigin;
    }

    @Override
    public SampleDataType getDataType() {
        return this.dataType;
    }

    @Override
    public Map<DoubleField, Double> getDoubleValues() {
        return this.doubleValues;
    }

    @Override
    public Double getDoubleValue() {
        // Like the other no-argument value getters, this first consults DataTypeChecker with the
        // expected field class, then lets DataValueHelper read a single value from the matching
        // map.
        DataTypeChecker.checkFieldType(getDataType(), DoubleField.class);
        return DataValueHelper.singleDoubleValue(this.doubleValues);
    }

    @Override
    public Double getDoubleValue(DoubleField doubleField) {
        return DataValueHelper.getDoubleFieldValue(this.doubleValues, doubleField);
    }

    @Override
    public Map<EnumField, String> getEnumValues() {
        return this.enumValues;
    }

    @Override
    public String getEnumValue() {
        DataTypeChecker.checkFieldType(getDataType(), EnumField.class);
        return DataValueHelper.singleEnumValue(this.enumValues);
    }

    @Override
    public String getEnumValue(EnumField enumField) {
        return DataValueHelper.getEnumFieldValue(this.enumValues, enumField);
    }

    public LocalDateTime getLocalDateTime() {
        // Goes through getZoneOffset, so when no offset is stored the local time depends on the
        // device's time zone at the moment of the call.
        return getTime().atZone(getZoneOffset()).toLocalDateTime();
    }

    @Override
    public Long getLongValue() {
        DataTypeChecker.checkFieldType(getDataType(), LongField.class);
        return DataValueHelper.singleLongValue(this.longValues);
    }

    @Override
    public Long getLongValue(LongField longField) {
        return DataValueHelper.getLongFieldValue(this.longValues, longField);
    }

    @Override
    public Map<LongField, Long> getLongValues() {
        return this.longValues;
    }

    public String getOriginSeriesUid() {
        return this.originSeriesUid;
    }

    @Override
    public Map<StringField, String> getStringValues() {
        return this.stringValues;
    }

    @Override
    public String getStringValue() {
        DataTypeChecker.checkFieldType(getDataType(), StringField.class);
        return DataValueHelper.singleStringValue(this.stringValues);
    }

    @Override
    public String getStringValue(StringField stringField) {
        return DataValueHelper.getStringFieldValue(this.stringValues, stringField);
    }

    public Instant getTime() {
        return this.time;
    }

    @Override
    public String getUid() {
        return this.uid;
    }

    @Override
    public Instant getUpdateTime() {
        return this.updateTime;
    }

    @Override
    public ZoneOffset getZoneOffset() {
        // With no stored offset this returns the system default zone's offset at the current
        // instant, not at the sample time. In a zone with daylight saving, a sample taken in
        // winter and read in summer can therefore come out an hour off.
        return this.zoneOffset == null ? ZoneId.systemDefault().getRules().getOffset(Instant.now()) : this.zoneOffset;
    }

    public ZonedDateTime getZonedDateTime() {
        return getTime().atZone(getZoneOffset());
    }

    @Override
    public int hashCode() {
        // Leaves out originSeriesUid, which equals does check. Equal samples still get equal
        // hashes because every hashed value is also compared.
        return Arrays.hashCode(new Object[]{this.dataType, this.uid, this.dataOrigin, this.zoneOffset, this.updateTime, this.time, this.longValues, this.doubleValues, this.enumValues, this.stringValues});
    }

    @Override
    public boolean isFieldSet(com.google.android.libraries.healthdata.data.Field field) {
        if (field instanceof LongField) {
            return this.longValues.containsKey(field);
        }
        if (field instanceof DoubleField) {
            return this.doubleValues.containsKey(field);
        }
        if (field instanceof EnumField) {
            return this.enumValues.containsKey(field);
        }
        if (field instanceof StringField) {
            return this.stringValues.containsKey(field);
        }
        return false;
    }

    /**
     * Copies each stored value back into a fresh builder so the sample can be edited and rebuilt.
     */
    public Builder toBuilder() {
        Builder builder = builder(getDataType());
        builder.setTime(getTime());
        // Time is already truncated, so setTime keeps it unchanged.
        Builder builder2 = builder.setDataOrigin(getDataOrigin()).setDoubleValues(getDoubleValues()).setLongValues(getLongValues()).setEnumValues(getEnumValues()).setStringValues(getStringValues());
        // Assigned directly on the builder field instead of through a setter.
        builder2.updateTime = this.updateTime;
        // uid, originSeriesUid and zoneOffset are copied only when present. setOriginSeriesUid
        // rejects null, so calling it unconditionally would throw for samples without one.
        if (this.uid != null) {
            builder2.setUid(getUid());
        }
        String str = this.originSeriesUid;
        if (str != null) {
            builder2.setOriginSeriesUid(str);
        }
        ZoneOffset zoneOffset2 = this.zoneOffset;
        if (zoneOffset2 != null) {
            builder2.setZoneOffset(zoneOffset2);
        }
        return builder2;
    }

    @Override
    public String toString() {
        // Produces text such as "TypeName <time> <offset> (a = 1, b = 2)". Required fields come
        // before optional ones, and unset fields are skipped.
        StringBuilder sb = new StringBuilder(this.dataType.getName());
        sb.append(" ");
        sb.append(getTime());
        sb.append(" ");
        sb.append(getZoneOffset());
        sb.append(" (");
        getDataType().getRequiredFields().stream().forEach(field -> sb.append(describeField(field)));
        getDataType().getOptionalFields().stream().forEach(field -> sb.append(describeField(field)));
        // drops the trailing ", " separator
        sb.delete(sb.length() - 2, sb.length());
        sb.append(")");
        return sb.toString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int beginObjectHeader = SafeParcelWriter.beginObjectHeader(parcel);
        // Field ids 1 to 11 tag each value. The type travels by name, and the Bundle constructor
        // looks it up again with SampleDataTypes.fromName.
        SafeParcelWriter.writeString(parcel, 1, this.dataType.getName(), false);
        SafeParcelWriter.writeString(parcel, 2, getUid(), false);
        SafeParcelWriter.writeParcelable(parcel, 3, getDataOrigin(), flags, false);
        // Both times are sent as epoch milliseconds, which is why setTime truncates to
        // milliseconds.
        SafeParcelWriter.writeLongObject(parcel, 4, this.updateTime.toEpochMilli(), false);
        SafeParcelWriter.writeLongObject(parcel, 5, this.time.toEpochMilli(), false);
        SafeParcelWriter.writeBundle(parcel, 6, DataValueHelper.toLongBundle(this.longValues), false);
        SafeParcelWriter.writeBundle(parcel, 7, DataValueHelper.toDoubleBundle(this.doubleValues), false);
        SafeParcelWriter.writeBundle(parcel, 8, DataValueHelper.toEnumBundle(this.enumValues), false);
        SafeParcelWriter.writeBundle(parcel, 9, DataValueHelper.toStringBundle(this.stringValues), false);
        ZoneOffset zoneOffset2 = this.zoneOffset;
        // A missing offset is sent as a null Integer so the reading constructor can restore null
        // instead of inventing an offset. For example, +05:30 is sent as 19800 seconds.
        SafeParcelWriter.writeIntegerObject(parcel, 10, zoneOffset2 != null ? Integer.valueOf(zoneOffset2.getTotalSeconds()) : null, false);
        SafeParcelWriter.writeString(parcel, 11, getOriginSeriesUid(), false);
        SafeParcelWriter.finishObjectHeader(parcel, beginObjectHeader);
    }

    /**
     * Rebuilds a sample from raw parcel values. The type is found by name and the times come from
     * epoch milliseconds via TimeConverter. Each Bundle becomes a FieldMap read against that type.
     */
    SampleData(String dataTypeName, String uid, String originSeriesUid, DataOrigin dataOrigin, Integer zoneOffsetSeconds, long updateTimeMillis, long timeMillis, Bundle longValues, Bundle doubleValues, Bundle enumValues, Bundle stringValues) {
        this.dataType = SampleDataTypes.fromName(dataTypeName);
        this.uid = uid;
        this.originSeriesUid = originSeriesUid;
        this.dataOrigin = dataOrigin;
        // Null keeps the offset unset, so getZoneOffset later falls back to the system zone. A
        // value of 3600 becomes +01:00.
        this.zoneOffset = zoneOffsetSeconds == null ? null : ZoneOffset.ofTotalSeconds(zoneOffsetSeconds);
        this.updateTime = TimeConverter.toInstant(updateTimeMillis);
        this.time = TimeConverter.toInstant(timeMillis);
        this.longValues = DataValueHelper.longValuesFromBundle(SampleDataTypes.fromName(dataTypeName), longValues);
        this.doubleValues = DataValueHelper.doubleValuesFromBundle(SampleDataTypes.fromName(dataTypeName), doubleValues);
        this.enumValues = DataValueHelper.enumValuesFromBundle(SampleDataTypes.fromName(dataTypeName), enumValues);
        this.stringValues = DataValueHelper.stringValuesFromBundle(SampleDataTypes.fromName(dataTypeName), stringValues);
    }
}

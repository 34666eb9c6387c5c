package com.google.android.libraries.healthdata.data;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.libraries.healthdata.internal.Preconditions;
import com.google.android.libraries.healthdata.internal.Strings;
import com.google.android.libraries.healthdata.internal.FieldValueMapBuilder;
import com.google.android.libraries.healthdata.internal.FieldMap;
import com.google.common.collect.ImmutableSet;
import com.google.android.libraries.healthdata.internal.FieldSet;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Request to delete {@link DataType} instances in storage, identified by their UIDs.
 */
public final class DeleteDataRequest extends AbstractSafeParcelable {
  /** A builder for {@link DeleteDataRequest}. */
  public static final class Builder {

    /**
     * One UID collection per type. A type gets an entry only once a UID is added for it.
     */
    private final Map<DataType, ImmutableSet.Builder<String>> uidsByType = new HashMap<>();

    public Builder() {}

    /**
     * Adds a given {@code uid} of the provided {@code type}.
     *
     * <p>Every UID added defines a record that will be deleted from storage.
     *
     * @param type {@link DataType} definition for the requested UID.
     * @param uid identifier of a {@link SampleData} or {@link IntervalData} instance to delete.
     * @return this builder instance
     */
    public Builder addUid(DataType type, String uid) {
      // The check runs before the map is touched, so a rejected UID never leaves an entry for its
      // type.
      Preconditions.checkArgument(!Strings.isNullOrEmpty(uid), "UID cannot be null or empty");
      ImmutableSet.Builder<String> uids;
      if (uidsByType.containsKey(type)) {
        uids = uidsByType.get(type);
      } else {
        uids = ImmutableSet.builder();
        uidsByType.put(type, uids);
      }
      uids.add(uid);
      return this;
    }

    /**
     * Builds and returns a {@link DeleteDataRequest}.
     *
     * <p>No UIDs of any type having been added is rejected.
     */
    public DeleteDataRequest build() {
      // A request with no types at all is rejected. Each type present got here through addUid.
      Preconditions.checkState(!uidsByType.isEmpty(), "UIDs cannot be empty");
      FieldValueMapBuilder<DataType, Set<String>> uidMapBuilder = new FieldValueMapBuilder<>();
      // Each type's collected UIDs become a set, so repeats of a UID under one type collapse.
      uidsByType.forEach(
          (type, uids) -> uidMapBuilder.put(type, FieldSet.unmodifiableSet(uids.build())));
      return new DeleteDataRequest(uidMapBuilder.build());
    }
  }

  private DeleteDataRequest(FieldMap<DataType, Set<String>> uidsByType) {
    this.uidsByType = uidsByType;
  }

  public static final Parcelable.Creator<DeleteDataRequest> CREATOR = new DeleteDataRequestCreator();
  private final FieldMap<DataType, Set<String>> uidsByType;

  /** Creates and returns a new {@link Builder} for {@link DeleteDataRequest}. */
  public static Builder builder() {
    return new Builder();
  }

  public Map<DataType, Set<String>> getUidsMap() {
    return uidsByType;
  }

  public List<String> getUids() {
    // Flattens the per-type collections into one list. Nothing is de-duplicated here, and the
    // order follows the map's iteration.
    return uidsByType.valueCollection().stream().flatMap(Collection::stream).collect(Collectors.toList());
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof DeleteDataRequest)) {
      return false;
    }
    DeleteDataRequest other = (DeleteDataRequest) obj;
    // Equality depends only on the type-to-UIDs map.
    return Objects.equals(uidsByType, other.uidsByType);
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(uidsByType);
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    int start = SafeParcelWriter.beginObjectHeader(parcel);
    // The bundle is keyed by type name. Its initial capacity is the number of types.
    Bundle uidsByTypeBundle = new Bundle(uidsByType.size());
    Iterator<Map.Entry<DataType, Set<String>>> iterator = uidsByType.entrySet().iterator();
    while (iterator.hasNext()) {
      Map.Entry<DataType, Set<String>> entry = iterator.next();
      // The key is getName(), and the reading constructor resolves it back with
      // DataTypeHelper.dataTypeFromName. Names must therefore be distinct and resolvable. A second
      // type with the same name would replace the first entry.
      uidsByTypeBundle.putStringArray(
          entry.getKey().getName(), entry.getValue().toArray(new String[0]));
    }
    // The field id marks this bundle in the parcel, so it must stay stable for reading.
    SafeParcelWriter.writeBundle(parcel, 1, uidsByTypeBundle, false);
    SafeParcelWriter.finishObjectHeader(parcel, start);
  }

  DeleteDataRequest(
      Bundle uidsByTypeBundle) {
    FieldValueMapBuilder<DataType, Set<String>> uidsByTypeMapBuilder = new FieldValueMapBuilder<>();
    for (String type : uidsByTypeBundle.keySet()) {
      String[] uids = uidsByTypeBundle.getStringArray(type);
      // Types whose array is missing or empty are dropped, so they never appear in the rebuilt
      // map.
      if (uids != null && uids.length > 0) {
        uidsByTypeMapBuilder.put(
            DataTypeHelper.dataTypeFromName(type), FieldSet.unmodifiableSet(Arrays.asList(uids)));
      }
    }
    uidsByType = uidsByTypeMapBuilder.build();
  }
}

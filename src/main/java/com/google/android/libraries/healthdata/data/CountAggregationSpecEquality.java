/*
 * CountAggregationSpec.equals uses this for type and origin: areEqual(null, null) is true, and
 * areEqual(null, x) is false.
 */
package com.google.android.libraries.healthdata.data;

public final class CountAggregationSpecEquality {
    /**
     * Null-safe equality: true for the same reference or two nulls, otherwise a.equals(b).
     */
    public static boolean areEqual(Object a, Object b) {
        return (a == b) || (a != null && a.equals(b));
    }
}

/*
 * Null-tolerant equality: two nulls or the same reference are equal, and otherwise a.equals(b)
 * decides.
 */
package com.google.android.libraries.healthdata.data;

public final class InsertDataRequestEquality {
    public static boolean areEqual(Object a, Object b) {
        if (a == b) {
            return true;
        }
        return a != null && a.equals(b);
    }
}

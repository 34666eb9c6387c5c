/*
 * Null-safe equality: true for the same reference or when first.equals(second).
 */
package com.google.android.libraries.healthdata.data;

public final class SeriesDataSetEquality {

    public static boolean areEqual(Object first, Object second) {
        return first == second || (first != null && first.equals(second));
    }
}

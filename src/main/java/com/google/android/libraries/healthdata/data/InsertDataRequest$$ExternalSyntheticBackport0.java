package com.google.android.libraries.healthdata.data;

public final class InsertDataRequest$$ExternalSyntheticBackport0 {
    public static boolean objectsEqual(Object a, Object b) {
        if (a == b) {
            return true;
        }
        return a != null && a.equals(b);
    }
}

package com.google.android.libraries.healthdata.data;

import java.util.function.BiConsumer;

public final class SeriesData$$ExternalSyntheticLambda2 implements BiConsumer {
    public StringBuilder f$0;

    public SeriesData$$ExternalSyntheticLambda2(StringBuilder sb) {
        this.f$0 = sb;
    }

    @Override
    public final void accept(Object key, Object value) {
        // Each value is followed by ", "; SeriesData.toString trims the last one.
        this.f$0.append(value).append(", ");
    }
}

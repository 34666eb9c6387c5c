package com.google.android.libraries.healthdata.data;

import java.util.function.Consumer;

public final class SeriesDataSet$$ExternalSyntheticLambda1 implements Consumer {
    public StringBuilder f$0;

    public SeriesDataSet$$ExternalSyntheticLambda1(StringBuilder sb) {
        this.f$0 = sb;
    }

    @Override
    public final void accept(Object obj) {
        // Each series is followed by ", ", so the result ends with a trailing separator.
        this.f$0.append(((SeriesData) obj).toShortString()).append(", ");
    }
}

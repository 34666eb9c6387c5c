package com.google.android.libraries.healthdata.data;

import java.util.function.Consumer;

public final class AbstractDataType$$ExternalSyntheticLambda3 implements Consumer {
    public StringBuilder f$0;

    public AbstractDataType$$ExternalSyntheticLambda3(StringBuilder sb) {
        this.f$0 = sb;
    }

    @Override
    public final void accept(Object obj) {
        // Each field is followed by ", ", so the result ends with a trailing separator.
        this.f$0.append((Field) obj).append(", ");
    }
}

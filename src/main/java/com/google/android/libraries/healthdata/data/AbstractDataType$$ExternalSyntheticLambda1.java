package com.google.android.libraries.healthdata.data;

import com.google.android.libraries.healthdata.internal.FieldCollector;

import java.util.function.Consumer;

/**
 * Records the name of every field, then puts each field into exactly one of the required or
 * optional collectors.
 */
public final class AbstractDataType$$ExternalSyntheticLambda1 implements Consumer {
    public FieldCollector requiredCollector;
    public FieldCollector optionalCollector;
    public FieldCollector nameCollector;

    public AbstractDataType$$ExternalSyntheticLambda1(FieldCollector nameCollector, FieldCollector requiredCollector, FieldCollector optionalCollector) {
        this.nameCollector = nameCollector;
        this.requiredCollector = requiredCollector;
        this.optionalCollector = optionalCollector;
    }

    @Override
    public final void accept(Object obj) {
        FieldCollector fieldCollector = this.nameCollector;
        FieldCollector fieldCollector2 = this.requiredCollector;
        FieldCollector fieldCollector3 = this.optionalCollector;
        Field field = (Field) obj;
        fieldCollector.add(field.getName());
        // isRequired alone decides which collector receives the field.
        if (field.isRequired()) {
            fieldCollector2.add(field);
        } else {
            fieldCollector3.add(field);
        }
    }
}

package com.garrivik.milestone.deserialiser;

import com.garrivik.milestone.models.OrderDataDateRange;
import com.garrivik.milestone.models.ValueFormat;

import hc.e_2;
import hc.f_2;
import hc.i_2;
import hc.j_2;
import hc.k_2;

import java.lang.reflect.Type;

import org.jetbrains.annotations.Nullable;

/**
 * ValueFormat fields use ValueFormatDeserializer. The builder is set up like those in
 * PostParserDeserializer and TemplateDataDeserializer, and empty input gives null.
 */
public final class OrderDataDateDeserializer implements j_2<OrderDataDateRange> {

    @Override
    @Nullable
    public OrderDataDateRange deserialize(@Nullable k_2 json, @Nullable Type typeOfT, @Nullable i_2 context) {
        if (json != null) {
            if (!json.n()) {
                f_2 builder = new f_2();
                e_2 gson = builder.c(16, 128, 8).d(ValueFormat.class, new ValueFormatDeserializer()).b();
                OrderDataDateRange dateRange = gson.g(json, OrderDataDateRange.class);
                return dateRange;
            }
        }

        return null;
    }
}

/*
 * Parses an OrderDataDateRange with a Gson that skips final, transient and static fields and hands
 * ValueFormat values to ValueFormatDeserializer. A null or JSON-null element yields null.
 */
package com.garrivik.milestone.deserialiser;

import com.garrivik.milestone.models.OrderDataDateRange;
import com.garrivik.milestone.models.ValueFormat;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

import org.jetbrains.annotations.Nullable;

public final class OrderDataDateDeserializer implements JsonDeserializer<OrderDataDateRange> {

    @Override
    @Nullable
    public OrderDataDateRange deserialize(@Nullable JsonElement json, @Nullable Type typeOfT, @Nullable JsonDeserializationContext context) {
        if (json != null) {
            if (!json.isJsonNull()) {
                GsonBuilder builder = new GsonBuilder();
                // 16, 128 and 8 are java.lang.reflect.Modifier.FINAL, TRANSIENT and STATIC, so
                // fields carrying any of these modifiers are neither read nor written by this
                // Gson.
                Gson gson = builder.excludeFieldsWithModifiers(16, 128, 8).registerTypeAdapter(ValueFormat.class, new ValueFormatDeserializer()).create();
                OrderDataDateRange dateRange = gson.fromJson(json, OrderDataDateRange.class);
                return dateRange;
            }
        }

        return null;
    }
}

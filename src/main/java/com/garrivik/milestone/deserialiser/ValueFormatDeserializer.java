/*
 * Turns a JSON element into a ValueFormat with Gson and returns null when the element is missing
 * or is JSON null.
 */
package com.garrivik.milestone.deserialiser;

import com.garrivik.milestone.adapters.DateTypeAdapter;
import com.garrivik.milestone.models.ValueFormat;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.Date;

import org.jetbrains.annotations.Nullable;

public final class ValueFormatDeserializer implements JsonDeserializer<ValueFormat> {

    @Nullable
    @Override
    public ValueFormat deserialize(@Nullable final JsonElement json, @Nullable final Type typeOfT,
                                  @Nullable final JsonDeserializationContext context) {
        if (json == null || json.isJsonNull()) {
            return null;
        }
        // A new Gson is built on each call instead of using the passed context. It skips final,
        // transient and static fields, reads Date fields through DateTypeAdapter, and reads
        // ValueFormat by plain reflection because this deserializer is not registered on it.
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC);
        gsonBuilder.registerTypeAdapter(Date.class, new DateTypeAdapter());
        return gsonBuilder.create().fromJson(json, ValueFormat.class);
    }
}

/*
 * Wraps any JSON element in a RichText whose data is the element's raw JSON text, so the structure
 * is kept as a string rather than mapped to fields.
 */
package com.garrivik.milestone.deserialiser;

import com.garrivik.milestone.models.RichText;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RichTextDeserializer implements JsonDeserializer<RichText> {

    @Override
    @NotNull
    public RichText deserialize(@Nullable JsonElement json, @Nullable Type typeOfT, @Nullable JsonDeserializationContext context) {
        RichText richText = new RichText();
        // toString serialises the element as JSON, so a string value keeps its quotes; the value
        // "hi" is stored as "hi" with the quote marks.
        String data = json != null ? json.toString() : null;
        richText.setData(data == null ? "" : data);
        return richText;
    }
}

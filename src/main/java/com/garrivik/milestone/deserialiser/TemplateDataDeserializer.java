/*
 * Parses TemplateData while keeping its descriptionRichText as raw JSON text. A Gson that skips
 * final, transient and static fields maps the template, using RichTextDeserializer for RichText
 * and OrderDataDateDeserializer for date ranges. The description is then replaced with a fresh
 * RichText built straight from the input's descriptionRichText element, so it is non-null after
 * parsing even when the key is absent. A null or JSON-null element yields null.
 */
package com.garrivik.milestone.deserialiser;

import com.garrivik.milestone.models.OrderDataDateRange;
import com.garrivik.milestone.models.RichText;
import com.garrivik.milestone.models.TemplateData;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

import org.jetbrains.annotations.Nullable;

public final class TemplateDataDeserializer implements JsonDeserializer<TemplateData> {

    @Override
    @Nullable
    public TemplateData deserialize(@Nullable JsonElement json, @Nullable Type typeOfT, @Nullable JsonDeserializationContext context) {
        if (json != null) {
            if (!json.isJsonNull()) {
                GsonBuilder builder = new GsonBuilder();
                // 16, 128 and 8 are Modifier.FINAL, TRANSIENT and STATIC, so those fields are
                // skipped during the parse.
                Gson gson = builder.excludeFieldsWithModifiers(16, 128, 8).registerTypeAdapter(RichText.class, new RichTextDeserializer()).registerTypeAdapter(OrderDataDateRange.class, new OrderDataDateDeserializer()).create();
                TemplateData templateData = gson.fromJson(json, TemplateData.class);
                // Whatever the parse put in descriptionRichText is discarded here; the data is
                // rebuilt below from the source JSON.
                templateData.setDescriptionRichText(new RichText());
                RichText descriptionRichText = templateData.getDescriptionRichText();
                if (descriptionRichText != null) {
                    String description = null;
                    // getAsJsonObject throws IllegalStateException if the element is not a JSON
                    // object, so this path expects an object such as
                    // {"descriptionRichText":{...}}.
                    JsonObject jsonObject = json.getAsJsonObject();
                    if (jsonObject != null) {
                        JsonElement jsonObjectDescription = jsonObject.get("descriptionRichText");
                        if (jsonObjectDescription != null) {
                            // Stores the element's raw JSON: {"descriptionRichText":{"ops":[]}}
                            // yields the text {"ops":[]}.
                            description = jsonObjectDescription.toString();
                        }
                    }
                    // A missing descriptionRichText key leaves description null, which becomes ""
                    // so the RichText data is never null.
                    String value = description == null ? "" : description;
                    descriptionRichText.setData(value);
                }
                return templateData;
            }
        }
        return null;
    }

}

/*
 * Parses TemplateData with a Gson that only adds DateTypeAdapter for Date fields. It returns null
 * for a missing or JSON-null element. Unlike TemplateDataDeserializer it registers no RichText or
 * date-range adapters, so those fields use Gson's default reflective mapping.
 */
package com.garrivik.milestone.deserialiser;

import com.garrivik.milestone.adapters.DateTypeAdapter;
import com.garrivik.milestone.models.TemplateData;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Date;

public class TempelateInfoDeserialiser implements JsonDeserializer<TemplateData> {

    @Override
    public TemplateData deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
        if (json != null && !json.isJsonNull()) {
            Gson myGson = new GsonBuilder()
                    .registerTypeAdapter(Date.class, new DateTypeAdapter()).create();
            // The result is a TemplateData even though the variable is named placeInfo.
            TemplateData placeInfo = myGson.fromJson(json, TemplateData.class);
            return placeInfo;
        }
        return null;
    }
}

/*
 * Parses SponsoredData with one Gson shared by all instances, obtained once from
 * ResponseUtils.getGson. It returns null for a missing or JSON-null element.
 */
package com.garrivik.milestone.deserialiser;

import app.network.ResponseUtils;

import com.garrivik.milestone.models.SponsoredData;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class SponsoredDataDeserialiser implements JsonDeserializer<SponsoredData> {

    /**
     * Assigned when the class is loaded, so every deserialize call reuses the same Gson instead of
     * building one per call.
     */
    static Gson gson = ResponseUtils.getGson();

    @Override
    public SponsoredData deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
        if (json != null && !json.isJsonNull()) {
            SponsoredData sponsoredData = gson.fromJson(json, SponsoredData.class);
            return sponsoredData;
        }

        return null;
    }
}

/*
 * Parses an SCGeoLocation with a Gson that adds DateTypeAdapter for Date fields. It returns null
 * when the element is missing or JSON null.
 */
package com.garrivik.milestone.deserialiser;

import com.garrivik.milestone.adapters.DateTypeAdapter;
import com.garrivik.milestone.models.SCGeoLocation;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Date;

public class SCGeofenceDeserialser implements JsonDeserializer<SCGeoLocation> {

    @Override
    public SCGeoLocation deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
        if (json != null && !json.isJsonNull()) {
            // A new Gson without this deserializer registered, so parsing the location doesn't
            // call back into this method.
            Gson myGson = new GsonBuilder()
                    .registerTypeAdapter(Date.class, new DateTypeAdapter())
                    .create();
            SCGeoLocation placeInfo = myGson.fromJson(json, SCGeoLocation.class);
            return placeInfo;
        }
        return null;
    }
}

/*
 * Parses a SpotUser with a Gson that adds DateTypeAdapter for Date fields, returning null for a
 * missing or JSON-null element. The other deserializers in this package register it for nested
 * user objects.
 */
package com.garrivik.milestone.deserialiser;

import com.garrivik.milestone.adapters.DateTypeAdapter;
import com.garrivik.milestone.models.SpotUser;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Date;

public class UserDeseriliser implements JsonDeserializer<SpotUser> {

    @Override
    public SpotUser deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
        if (json != null && !json.isJsonNull()) {
            // Built per call and without this deserializer registered, so the user object is
            // mapped reflectively rather than recursing here.
            Gson myGson = new GsonBuilder()
                    .registerTypeAdapter(Date.class, new DateTypeAdapter())
                    .create();
            SpotUser user = myGson.fromJson(json, SpotUser.class);
            return user;
        }

        return null;
    }
}

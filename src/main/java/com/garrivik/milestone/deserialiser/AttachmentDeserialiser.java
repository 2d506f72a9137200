/*
 * Turns a JSON element into an Attachment, returning null for a missing or JSON-null element. It
 * parses with its own Gson that has a DateTypeAdapter for Date fields, so this deserializer is not
 * invoked again on the same element.
 */
package com.garrivik.milestone.deserialiser;

import com.garrivik.milestone.adapters.DateTypeAdapter;
import com.garrivik.milestone.models.Attachment;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Date;

public class AttachmentDeserialiser implements JsonDeserializer<Attachment> {

    @Override
    public Attachment deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
        if (json != null && !json.isJsonNull()) {
            // A fresh Gson is built on every call, so settings changed here affect only this
            // parse.
            Gson myGson = new GsonBuilder()
                    .registerTypeAdapter(Date.class, new DateTypeAdapter())
                    .create();
            Attachment attachment = myGson.fromJson(json, Attachment.class);
            return attachment;
        }
        return null;
    }
}

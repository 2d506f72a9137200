/*
 * Turns a JSON element into a BotAttachmentResponse, returning null when the element is absent or
 * JSON null. Parsing uses a separate Gson with a DateTypeAdapter, so Date fields go through that
 * adapter and this deserializer isn't re-entered for the same object.
 */
package com.garrivik.milestone.deserialiser;

import com.garrivik.milestone.adapters.DateTypeAdapter;
import com.garrivik.milestone.bramerio.models.BotAttachmentResponse;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Date;

public class BotAttachmentResponseDeserialiser implements JsonDeserializer<BotAttachmentResponse> {

    @Override
    public BotAttachmentResponse deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
        if (json != null && !json.isJsonNull()) {
            Gson myGson = new GsonBuilder()
                    .registerTypeAdapter(Date.class, new DateTypeAdapter())
                    .create();
            // Fields other than Date are filled by Gson's default field mapping.
            BotAttachmentResponse attachment = myGson.fromJson(json, BotAttachmentResponse.class);
            return attachment;
        }
        return null;
    }
}

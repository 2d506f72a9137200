/*
 * Parses a CommentCreateResponse by delegating nested types to the other deserializers in this
 * package. Date goes to DateTypeAdapter, SpotUser to UserDeseriliser, Attachment to
 * AttachmentDeserialiser and Post to PostDeserializer. Each of those builds its own Gson for its
 * subtree. A missing or JSON-null element yields null.
 */
package com.garrivik.milestone.deserialiser;

import com.garrivik.milestone.adapters.DateTypeAdapter;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.SpotUser;
import com.garrivik.milestone.models.request.CommentCreateResponse;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Date;

public class CommentCreateDeserialiser implements JsonDeserializer<CommentCreateResponse> {

    @Override
    public CommentCreateResponse deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
        if (json != null && !json.isJsonNull()) {
            Gson myGson = new GsonBuilder()
                    .registerTypeAdapter(Date.class, new DateTypeAdapter())
                    .registerTypeAdapter(SpotUser.class, new UserDeseriliser())
                    .registerTypeAdapter(Attachment.class, new AttachmentDeserialiser())
                    .registerTypeAdapter(Post.class, new PostDeserializer()).create();
            // Any SpotUser, Attachment or Post value nested at any depth in the response is routed
            // to its registered deserializer.
            return myGson.fromJson(json, CommentCreateResponse.class);
        }
        return null;
    }
}

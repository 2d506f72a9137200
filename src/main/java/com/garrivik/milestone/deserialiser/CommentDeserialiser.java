/*
 * Parses a Comment with a dedicated Gson that handles Date via DateTypeAdapter, SpotUser via
 * UserDeseriliser and Attachment via AttachmentDeserialiser. It returns null when the element is
 * missing or JSON null. The separate Gson means this deserializer is not applied recursively to
 * the comment itself.
 */
package com.garrivik.milestone.deserialiser;

import com.garrivik.milestone.adapters.DateTypeAdapter;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.Comment;
import com.garrivik.milestone.models.SpotUser;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Date;

public class CommentDeserialiser implements JsonDeserializer<Comment> {

    @Override
    public Comment deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
        if (json != null && !json.isJsonNull()) {
            Gson myGson = new GsonBuilder()
                    .registerTypeAdapter(Date.class, new DateTypeAdapter())
                    .registerTypeAdapter(SpotUser.class, new UserDeseriliser())
                    .registerTypeAdapter(Attachment.class, new AttachmentDeserialiser()).create();
            // Nested SpotUser and Attachment values inside the comment go through their registered
            // deserializers.
            Comment comment = myGson.fromJson(json, Comment.class);
            return comment;
        }
        return null;
    }
}

/*
 * Parses a Post with its own Gson, giving Date fields to DateTypeAdapter, nested Comment values to
 * CommentDeserialiser and SpotUser values to UserDeseriliser. A missing or JSON-null element
 * yields null. CommentDeserialiser handles the comments' users and attachments in turn.
 */
package com.garrivik.milestone.deserialiser;

import com.garrivik.milestone.adapters.DateTypeAdapter;
import com.garrivik.milestone.models.Comment;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.SpotUser;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Date;

public class PostDeserializer implements JsonDeserializer<Post> {

    @Override
    public Post deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
        if (json != null && !json.isJsonNull()) {
            Gson myGson = new GsonBuilder()
                    .registerTypeAdapter(Date.class, new DateTypeAdapter())
                    .registerTypeAdapter(Comment.class, new CommentDeserialiser())
                    .registerTypeAdapter(SpotUser.class, new UserDeseriliser())
                    .registerTypeAdapter(AttachmentDeserialiser.class, new AttachmentDeserialiser()).create();
            // The returned post's comments and author objects were each built by their own
            // deserializer's Gson.
            Post post = myGson.fromJson(json, Post.class);
            return post;
        }
        return null;
    }
}

/*
 * Parses a NewLike, sending nested Post values to PostDeserializer and nested Comment values to
 * CommentDeserialiser. Those in turn handle users and attachments. Date fields use
 * DateTypeAdapter, and a missing or JSON-null element yields null.
 */
package com.garrivik.milestone.deserialiser;

import com.garrivik.milestone.adapters.DateTypeAdapter;
import com.garrivik.milestone.models.Comment;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.request.NewLike;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Date;

public class LikeDeserialiser implements JsonDeserializer<NewLike> {

    @Override
    public NewLike deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
        if (json != null && !json.isJsonNull()) {
            Gson myGson = new GsonBuilder()
                    .registerTypeAdapter(Date.class, new DateTypeAdapter())
                    .registerTypeAdapter(Post.class, new PostDeserializer())
                    .registerTypeAdapter(Comment.class, new CommentDeserialiser())
                    .create();
            // The like's own fields use Gson's default field mapping; only Date, Post and Comment
            // have custom handling.
            NewLike like = myGson.fromJson(json, NewLike.class);
            return like;
        }
        return null;
    }
}

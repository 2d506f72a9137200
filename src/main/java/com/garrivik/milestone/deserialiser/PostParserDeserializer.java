/*
 * An alternative Post parser that skips final, transient and static fields. It routes RichText
 * values to RichTextDeserializer and TemplateData values to TemplateDataDeserializer, and returns
 * null for a null or JSON-null element.
 */
package com.garrivik.milestone.deserialiser;

import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.RichText;
import com.garrivik.milestone.models.TemplateData;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

import org.jetbrains.annotations.Nullable;

public final class PostParserDeserializer implements JsonDeserializer<Post> {

    @Override
    @Nullable
    public Post deserialize(@Nullable JsonElement json, @Nullable Type typeOfT, @Nullable JsonDeserializationContext context) {
        if (json != null && !json.isJsonNull()) {
            GsonBuilder builder = new GsonBuilder();
            // 16, 128 and 8 are Modifier.FINAL, TRANSIENT and STATIC. Unlike PostDeserializer, no
            // Date, Comment or SpotUser adapter is registered here.
            Gson gson = builder.excludeFieldsWithModifiers(16, 128, 8).registerTypeAdapter(RichText.class, new RichTextDeserializer()).registerTypeAdapter(TemplateData.class, new TemplateDataDeserializer()).create();
            Post post = gson.fromJson(json, Post.class);
            return post;
        }
        return null;
    }
}

package com.garrivik.milestone.deserialiser;

import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.RichText;
import com.garrivik.milestone.models.TemplateData;

import hc.e_2;
import hc.f_2;
import hc.i_2;
import hc.j_2;
import hc.k_2;

import java.lang.reflect.Type;

import org.jetbrains.annotations.Nullable;

/**
 * RichText and TemplateData fields use their own deserialisers, so rich text keeps the input's raw
 * text instead of being parsed.
 */
public final class PostParserDeserializer implements j_2<Post> {

    @Override
    @Nullable
    public Post deserialize(@Nullable k_2 json, @Nullable Type typeOfT, @Nullable i_2 context) {
        if (json != null && !json.n()) {
            f_2 builder = new f_2();
            e_2 gson = builder.c(16, 128, 8).d(RichText.class, new RichTextDeserializer()).d(TemplateData.class, new TemplateDataDeserializer()).b();
            Post post = gson.g(json, Post.class);
            return post;
        }
        return null;
    }
}

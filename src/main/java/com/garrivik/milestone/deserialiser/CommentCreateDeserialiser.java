package com.garrivik.milestone.deserialiser;

import com.garrivik.milestone.adapters.DateTypeAdapter;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.SpotUser;
import com.garrivik.milestone.models.request.CommentCreateResponse;

import hc.e_2;
import hc.f_2;
import hc.i_2;
import hc.j_2;
import hc.k_2;
import hc.o_2;

import java.lang.reflect.Type;
import java.util.Date;

/**
 * Nested SpotUser, Attachment and Post values go through their own deserialisers, so the same
 * null-for-empty rule applies at every level.
 */
public class CommentCreateDeserialiser implements j_2<CommentCreateResponse> {

    @Override
    public CommentCreateResponse deserialize(k_2 json, Type type, i_2 context) throws o_2 {
        if (json != null && !json.n()) {
            e_2 myGson = new f_2()
                    .d(Date.class, new DateTypeAdapter())
                    .d(SpotUser.class, new UserDeseriliser())
                    .d(Attachment.class, new AttachmentDeserialiser())
                    .d(Post.class, new PostDeserializer()).b();
            return myGson.g(json, CommentCreateResponse.class);
        }
        return null;
    }
}

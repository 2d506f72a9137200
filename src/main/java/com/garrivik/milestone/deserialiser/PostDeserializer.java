package com.garrivik.milestone.deserialiser;

import com.garrivik.milestone.adapters.DateTypeAdapter;
import com.garrivik.milestone.models.Comment;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.SpotUser;

import hc.e_2;
import hc.f_2;
import hc.i_2;
import hc.j_2;
import hc.k_2;
import hc.o_2;

import java.lang.reflect.Type;
import java.util.Date;

/**
 * Comment and SpotUser fields go through their own deserialisers. Null input, or input for which
 * n() is true, gives null.
 */
public class PostDeserializer implements j_2<Post> {

    @Override
    public Post deserialize(k_2 json, Type type, i_2 context) throws o_2 {
        if (json != null && !json.n()) {
            e_2 myGson = new f_2()
                    .d(Date.class, new DateTypeAdapter())
                    .d(Comment.class, new CommentDeserialiser())
                    .d(SpotUser.class, new UserDeseriliser())
                    .d(AttachmentDeserialiser.class, new AttachmentDeserialiser()).b();
            Post post = myGson.g(json, Post.class);
            return post;
        }
        return null;
    }
}

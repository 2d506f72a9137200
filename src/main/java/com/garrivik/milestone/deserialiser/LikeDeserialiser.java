package com.garrivik.milestone.deserialiser;

import com.garrivik.milestone.adapters.DateTypeAdapter;
import com.garrivik.milestone.models.Comment;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.request.NewLike;

import hc.e_2;
import hc.f_2;
import hc.i_2;
import hc.j_2;
import hc.k_2;
import hc.o_2;

import java.lang.reflect.Type;
import java.util.Date;

/**
 * Post and Comment fields go through PostDeserializer and CommentDeserialiser, which in turn
 * handle their nested users and dates.
 */
public class LikeDeserialiser implements j_2<NewLike> {

    @Override
    public NewLike deserialize(k_2 json, Type type, i_2 context) throws o_2 {
        if (json != null && !json.n()) {
            e_2 myGson = new f_2()
                    .d(Date.class, new DateTypeAdapter())
                    .d(Post.class, new PostDeserializer())
                    .d(Comment.class, new CommentDeserialiser())
                    .b();
            NewLike like = myGson.g(json, NewLike.class);
            return like;
        }
        return null;
    }
}

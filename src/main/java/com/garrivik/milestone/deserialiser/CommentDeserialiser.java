package com.garrivik.milestone.deserialiser;

import com.garrivik.milestone.adapters.DateTypeAdapter;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.Comment;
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
 * SpotUser and Attachment fields use their own deserialisers. Null input, or input for which n()
 * is true, gives null.
 */
public class CommentDeserialiser implements j_2<Comment> {

    @Override
    public Comment deserialize(k_2 json, Type type, i_2 context) throws o_2 {
        if (json != null && !json.n()) {
            e_2 myGson = new f_2()
                    .d(Date.class, new DateTypeAdapter())
                    .d(SpotUser.class, new UserDeseriliser())
                    .d(Attachment.class, new AttachmentDeserialiser()).b();
            Comment comment = myGson.g(json, Comment.class);
            return comment;
        }
        return null;
    }
}

package com.garrivik.milestone.deserialiser;

import com.garrivik.milestone.adapters.DateTypeAdapter;
import com.garrivik.milestone.models.Attachment;

import hc.e_2;
import hc.f_2;
import hc.i_2;
import hc.j_2;
import hc.k_2;
import hc.o_2;

import java.lang.reflect.Type;
import java.util.Date;

/**
 * Null input, or input for which n() is true, gives null. Otherwise a fresh builder with
 * DateTypeAdapter for Date parses it.
 */
public class AttachmentDeserialiser implements j_2<Attachment> {

    @Override
    public Attachment deserialize(k_2 json, Type type, i_2 context) throws o_2 {
        if (json != null && !json.n()) {
            e_2 myGson = new f_2()
                    .d(Date.class, new DateTypeAdapter())
                    .b();
            Attachment attachment = myGson.g(json, Attachment.class);
            return attachment;
        }
        return null;
    }
}

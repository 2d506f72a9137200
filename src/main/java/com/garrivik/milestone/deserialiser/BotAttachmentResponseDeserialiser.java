package com.garrivik.milestone.deserialiser;

import com.garrivik.milestone.adapters.DateTypeAdapter;
import com.garrivik.milestone.bramerio.models.BotAttachmentResponse;

import hc.e_2;
import hc.f_2;
import hc.i_2;
import hc.j_2;
import hc.k_2;
import hc.o_2;

import java.lang.reflect.Type;
import java.util.Date;

/**
 * Same rules as AttachmentDeserialiser: null for empty input, and a new builder with
 * DateTypeAdapter for Date on every call.
 */
public class BotAttachmentResponseDeserialiser implements j_2<BotAttachmentResponse> {

    @Override
    public BotAttachmentResponse deserialize(k_2 json, Type type, i_2 context) throws o_2 {
        if (json != null && !json.n()) {
            e_2 myGson = new f_2()
                    .d(Date.class, new DateTypeAdapter())
                    .b();
            BotAttachmentResponse attachment = myGson.g(json, BotAttachmentResponse.class);
            return attachment;
        }
        return null;
    }
}

package com.garrivik.milestone.deserialiser;

import com.garrivik.milestone.adapters.DateTypeAdapter;
import com.garrivik.milestone.models.TemplateData;

import hc.e_2;
import hc.f_2;
import hc.i_2;
import hc.j_2;
import hc.k_2;
import hc.o_2;

import java.lang.reflect.Type;
import java.util.Date;

/**
 * Only Date gets a custom adapter here. Rich text is not handled, unlike in
 * TemplateDataDeserializer.
 */
public class TempelateInfoDeserialiser implements j_2<TemplateData> {

    @Override
    public TemplateData deserialize(k_2 json, Type type, i_2 context) throws o_2 {
        if (json != null && !json.n()) {
            e_2 myGson = new f_2()
                    .d(Date.class, new DateTypeAdapter()).b();
            TemplateData placeInfo = myGson.g(json, TemplateData.class);
            return placeInfo;
        }
        return null;
    }
}

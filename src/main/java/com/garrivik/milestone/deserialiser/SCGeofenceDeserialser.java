package com.garrivik.milestone.deserialiser;

import com.garrivik.milestone.adapters.DateTypeAdapter;
import com.garrivik.milestone.models.SCGeoLocation;

import hc.e_2;
import hc.f_2;
import hc.i_2;
import hc.j_2;
import hc.k_2;
import hc.o_2;

import java.lang.reflect.Type;
import java.util.Date;

/**
 * Same pattern as AttachmentDeserialiser, applied to SCGeoLocation, with DateTypeAdapter for Date.
 */
public class SCGeofenceDeserialser implements j_2<SCGeoLocation> {

    @Override
    public SCGeoLocation deserialize(k_2 json, Type type, i_2 context) throws o_2 {
        if (json != null && !json.n()) {
            e_2 myGson = new f_2()
                    .d(Date.class, new DateTypeAdapter())
                    .b();
            SCGeoLocation placeInfo = myGson.g(json, SCGeoLocation.class);
            return placeInfo;
        }
        return null;
    }
}

package com.garrivik.milestone.deserialiser;

import app.network.ResponseUtils;

import com.garrivik.milestone.models.SponsoredData;

import hc.e_2;
import hc.i_2;
import hc.j_2;
import hc.k_2;
import hc.o_2;

import java.lang.reflect.Type;

/**
 * Shares one converter from ResponseUtils across all calls, unlike the other deserialisers, which
 * build a new one each time.
 */
public class SponsoredDataDeserialiser implements j_2<SponsoredData> {

    static e_2 gson = ResponseUtils.getGson();

    @Override
    public SponsoredData deserialize(k_2 json, Type type, i_2 context) throws o_2 {
        if (json != null && !json.n()) {
            SponsoredData sponsoredData = gson.g(json, SponsoredData.class);
            return sponsoredData;
        }

        return null;
    }
}

package com.garrivik.milestone.deserialiser;

import com.garrivik.milestone.adapters.DateTypeAdapter;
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
 * Null input, or input for which n() is true, gives null. Otherwise a new builder with
 * DateTypeAdapter for Date is made on each call.
 */
public class UserDeseriliser implements j_2<SpotUser> {

    @Override
    public SpotUser deserialize(k_2 json, Type type, i_2 context) throws o_2 {
        if (json != null && !json.n()) {
            e_2 myGson = new f_2()
                    .d(Date.class, new DateTypeAdapter())
                    .b();
            SpotUser user = myGson.g(json, SpotUser.class);
            return user;
        }

        return null;
    }
}

/*
 * JSONObject subclass that declares four private fields and adds no methods or constructors of its
 * own.
 */
package com.garrivik.milestone.models;

import com.garrivik.milestone.core.user.models.UserAgent;

import org.json.JSONObject;

public class ScHelperUserInfoFilterResponse extends JSONObject {

    private String _id;
    private UserAgent user_agent;
    private String name;
    private String email;
}
